/*
 * Registers a user. After checking both fields, it signs in anonymously with Firebase Auth and, in
 * the completion callback, writes the profile twice: once under the new uid, and once under the
 * phone number so that a number leads to its uid. It then opens the main menu and closes itself.
 * The writes and the navigation happen only inside the callback, because the uid exists only after
 * sign-in.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

//This is the sign up: the user signs in and is kept under Users/<uid> and Users/Number/<number>
public class Signup extends AppCompatActivity {

    EditText username, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        username = findViewById(R.id.username);
        number = findViewById(R.id.number);
    }

    public void Signupbtn(View v) {
        // The name is trimmed, but the phone field is only stripped by the pattern below.
        final String name = username.getText().toString().trim();
        // Stripped as the contact screens strip a contact's number
        final String phone = number.getText().toString().replaceAll("[\\s*#.]", "");
        // The check runs after stripping, so a field holding only separators or spaces counts as
        // empty.
        if (name.isEmpty() || phone.isEmpty()) {
            Toast.makeText(this, "Please enter your name and phone number", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                String uid = task.getResult().getUser().getUid();
                // The default picture is an android.resource URI built from the package name and
                // the resource id of the bundled user_logo drawable.
                String picture = "android.resource://" + getPackageName() + "/" + R.drawable.user_logo;
                DatabaseReference userref = FirebaseDatabase.getInstance().getReference().child("Users");

                HashMap<String, Object> user = new HashMap<>();
                user.put("Username", name);
                user.put("Number", phone);
                user.put("Picture", picture);
                // The new user starts online; the main menu sets the flag again each time it is
                // created.
                user.put("online", true);
                userref.child(uid).setValue(user);

                HashMap<String, Object> numberuser = new HashMap<>();
                numberuser.put("Username", name);
                numberuser.put("Picture", picture);
                numberuser.put("uid", uid);
                // This node sits among the uid keys under Users and uses the stripped number as
                // its key, so it stores name, picture and uid but not the number itself.
                userref.child("Number").child(phone).setValue(numberuser);

                startActivity(new Intent(Signup.this, MainMenuActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                // Finishing keeps Back from the main menu from returning to this form.
                finish();
            }
        });
    }
}

/*
 * Hosts the main menu and marks the signed-in user as online. The menu fragment is added into
 * mainmenuFragment only on a fresh start, and the online flag under Users/<uid> is set to true on
 * every creation.
 */
package com.dorvovex.com.Anonymousmessaging.Main_Menu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorvovex.com.Anonymousmessaging.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

//This is the main menu; its screens and the chats open in mainmenuFragment
public class MainMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // After a recreation the fragment manager restores the menu by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainmenuFragment, new MainMenuFragment()).commit();
        }

        // MyApplication sets it back to false when the connection ends
        FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getUid()).child("online").setValue(true);
    }
}

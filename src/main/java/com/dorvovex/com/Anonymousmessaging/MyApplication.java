/*
 * At process start, turns on the realtime database's offline disk persistence. If a user is
 * already signed in, it watches that user's Users record. On every change it registers a
 * server-side onDisconnect write that sets online to false.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.app.Application;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MyApplication extends Application {


    DatabaseReference userdatabase;
    FirebaseAuth mauth;

    @Override
    public void onCreate() {
        super.onCreate();
        // Persistence must be enabled before any other use of the database instance, which is why
        // it comes first.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        // These locals shadow the same-named fields, so the fields keep their default null.
        FirebaseAuth mauth = FirebaseAuth.getInstance();
        if (mauth.getCurrentUser() != null) {
            DatabaseReference userdatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(mauth.getCurrentUser().getUid());
            userdatabase.addValueEventListener(new ValueEventListener() {
                @Override

                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The onDisconnect write is stored on the server and applied when this
                    // client's connection drops.
                    userdatabase.child("online").onDisconnect().setValue(false);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }
}

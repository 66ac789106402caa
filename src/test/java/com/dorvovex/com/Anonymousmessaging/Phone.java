/*
 * All test state lives in statics: the FirebaseDatabase and FirebaseAuth singletons, which reset
 * drops, and the contacts list, which the Contacts provider serves. put and get wrap the in-memory
 * database, and get can return at once only because its listener runs before the call returns.
 * tab, row and texts read what the main menu shows, so tests can compare it with plain strings.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: what a phone gives the app under Robolectric (its Play store, its contacts) and a
 * new database and sign-in for each test.
 */
public class Phone {
    /**
     * Each entry holds name, number and photo URI, in the column order of the cursor that
     * Contacts.query builds; the photo is always null.
     */
    static final ArrayList<String[]> contacts = new ArrayList<>();

    /** A new, empty database and nobody signed in; the contacts are emptied too. */
    static void reset() throws Exception {
        // Sets each class's private static instance to null by reflection, so the next getInstance
        // builds an empty database, or an auth with nobody signed in. A class without that field
        // makes this throw.
        for (Class<?> standIn : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class}) {
            Field instance = standIn.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Emptying the list also makes the next contact call register the provider again for the
        // new test.
        contacts.clear();
    }

    /** Binds the Play billing stand-in where the billing library looks for the store. */
    static InAppBillingService bindStore() {
        InAppBillingService store = new InAppBillingService();
        // Maps the billing library's bind intent to this service object, so bindService connects
        // straight to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        // Runs AsyncTasks on the calling thread, so billing work that a test starts has finished
        // when the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return store;
    }

    static String signIn() {
        // getResult works at once because the sign-in task is already complete; the new user also
        // becomes the current one.
        return FirebaseAuth.getInstance().signInAnonymously().getResult().getUser().getUid();
    }

    /** A registered user, as sign-up keeps it. */
    static void user(String uid, String name, String number, boolean online) {
        String picture = "android.resource://com.dorvovex.com.Anonymousmessaging/" + R.drawable.user_logo;
        put("Users/" + uid, "Username", name, "Number", number, "Picture", picture, "online", online);
        // The second record indexes the user by number and points back to the uid.
        put("Users/Number/" + number, "Username", name, "Picture", picture, "uid", uid);
    }

    /**
     * Arguments alternate key and value: ("msg", "hi", "status", "0") gives {msg=hi, status=0}.
     * Keys must be strings, an odd count throws at the missing value, and setValue replaces
     * whatever was stored at path.
     */
    static void put(String path, Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseDatabase.getInstance().getReference().child(path).setValue(map);
    }

    static Object get(String path) {
        // The one-slot array lets the listener pass its value out of the anonymous class.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Null when nothing is stored at path.
        return value[0];
    }

    /** The phone's contacts, in name order, read through the contacts provider. */
    static void contact(String name, String number) {
        // Registers the provider only with the first contact of a test; later contacts just add
        // rows.
        if (contacts.isEmpty()) {
            Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        }
        contacts.add(new String[]{name, number, null});
    }

    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the URI, projection, selection and sort order: every query gets all
            // contacts, in the order they were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI});
            for (String[] contact : contacts) {
                cursor.addRow(contact);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not kept: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The fragment of this type that the main menu's tabs show. */
    static <T extends Fragment> T tab(MainMenuActivity activity, Class<T> type) {
        // Throws ClassCastException if the container holds another fragment, as it does after a
        // click has opened another screen.
        MainMenuFragment menu = (MainMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainmenuFragment);
        // The first child of the type wins; null when no such child exists.
        for (Fragment fragment : menu.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The row at this position of a fragment's list. */
    static View row(Fragment fragment, int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so asking
        // for such a position throws NullPointerException.
        return ((RecyclerView) fragment.getView().findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts that a view shows, in order, joined by " | ". */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Skipping empty parts keeps separators single: children "Bob", "" and "hi" give
                // "Bob | hi".
                if (!text.isEmpty()) {
                    texts.append(texts.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return texts.toString();
    }
}

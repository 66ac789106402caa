/*
 * Builds a list of the phone's contacts and marks which numbers belong to registered users by
 * looking each one up in the Firebase "Users/Number" node. onCreateView sets up an empty list
 * shared with the adapter, then asks for READ_CONTACTS. Once it is granted, getContactList walks a
 * contacts cursor one row per call, and each database answer triggers the next call, so one lookup
 * runs at a time. Tapping a registered user opens a chat fragment with both ids. Tapping the
 * invite button of an unregistered contact opens a dialog that sends the store link by SMS or
 * through a share chooser.
 */
package com.dorvovex.com.Anonymousmessaging.Peoples;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorvovex.com.Anonymousmessaging.Chat.Chat_Activity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.dorvovex.com.Anonymousmessaging.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

//This is the All People fragment
//This will show the contact list on phone with app status
public class AllPeople extends RootFragment {

    View view;
    Context context;
    RecyclerView userRecylerview;
    ArrayList<AllPeople_GetSet> userlist;
    AllPeopleAdapter allPeopleAdapter;
    private DatabaseReference userref;
    String userid;
    ProgressBar progressBar;
    /**
     * Normalised numbers already looked up in the current scan, so a number stored on several
     * contact rows produces one list entry.
     */
    ArrayList<String> numberlist = new ArrayList<>();
    /**
     * Request code matched in onRequestPermissionsResult; both places read this same field, so
     * they stay in step.
     */
    int Contact_permission_code = 111;
    /**
     * Contact cursor driving getContactList; null means no scan is running.
     */
    Cursor phones = null;

    //Here this will inflate the view along with selecting the database path along with setting layout to recycler view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_all_user, container, false);

        context = getContext();
        userid = FirebaseAuth.getInstance().getUid();

        // Registered users are keyed by phone number under this node, so getContactList can look a
        // contact up directly by its digits.
        userref = FirebaseDatabase.getInstance().getReference().child("Users").child("Number");

        progressBar = view.findViewById(R.id.pbar);
        progressBar.setVisibility(View.VISIBLE);
        userRecylerview = view.findViewById(R.id.usersrecylerview);

        LinearLayoutManager layout = new LinearLayoutManager(context);
        userRecylerview.setLayoutManager(layout);
        userRecylerview.setHasFixedSize(false);

        // The adapter holds this same list object, so later adds in getContactList appear after
        // notifyDataSetChanged without handing over a new list.
        userlist = new ArrayList<>();

        allPeopleAdapter = new AllPeopleAdapter(context, userid, userlist, new AllPeopleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllPeople_GetSet item, View view) {
                // Registered contacts carry a non-empty uid, and unregistered ones get "" in
                // getContactList, so the uid decides between chatting and inviting. Tapping the
                // row of an unregistered contact does nothing, because only the invite button's id
                // passes the check below.
                if (!item.getUid().equals("")) {
                    chatFragment(userid, item.getUid());
                } else {
                    if (view.getId() == R.id.invite_contact) {
                        share_Dialog(item);
                    }
                }
            }
        });
        userRecylerview.setAdapter(allPeopleAdapter);

        // Runs last so the adapter and list exist before any contact is added.
        askForContactPermission();
        return view;
    }

    public void askForContactPermission() {
        // Before API 23 permissions are granted at install time, so the scan starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED) {

                // True when the user has denied the permission before; the explanation dialog is
                // shown, and the request is made only after it is dismissed.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]
                                            {Manifest.permission.READ_CONTACTS}
                                    , Contact_permission_code);
                        }
                    });
                    builder.show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, Contact_permission_code);
                }
            } else {
                // Permission already granted, so the scan starts without asking.
                getContactList();
            }
        } else {
            getContactList();
        }
    }

    //Here we handle the result of the contacts permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults may be empty when the request is interrupted, hence the length check before
        // reading index 0.
        if (requestCode == Contact_permission_code) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getContactList();
            } else {
                // Denied: no scan will run, so the spinner is hidden here. Dismissing the dialog
                // opens this app's system settings page, where the permission can be granted by
                // hand.
                progressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Contacts access needed");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setMessage("please confirm Contacts access");
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + "com.dorvovex.com.Anonymousmessaging")));
                    }
                });
                builder.show();
            }
        }
    }

    //Here we fetch the contact list from phone
    @SuppressLint("Recycle")
    public void getContactList() {
        // Each call handles at most one cursor row, and the next call comes from the database
        // callback or directly, so rows are processed in order. A null cursor means a fresh scan:
        // both lists are emptied, the query sorted by display name starts, and the method calls
        // itself to read the first row.
        if (phones == null) {
            numberlist.clear();
            userlist.clear();
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            getContactList();
        } else if (phones.getPosition() < phones.getCount() - 1) {
            phones.moveToNext();
            final String phonenumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Strips whitespace, '*', '#' and '.', so "+1 555.123 4567" becomes "+15551234567" and
            // matches the key form used in the database; dashes and parentheses are kept.
            String number = phonenumber.replaceAll("[\\s*#.]", "");
            // Numbers of 7 characters or fewer, and numbers already seen in this scan, skip the
            // lookup and move straight to the next row.
            if (number.length() > 7 && (!numberlist.contains(number))) {
                numberlist.add(number);
                // One-shot read: the listener fires once and is not kept, so each lookup advances
                // the scan a single step.
                userref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // Registered: name, picture and uid come from the database record,
                            // while the number shown is the contact's original unstripped form.
                            AllPeople_GetSet user = new AllPeople_GetSet();
                            user.setUsername(dataSnapshot.child("Username").getValue().toString());
                            user.setNumber(phonenumber);
                            user.setPicture(dataSnapshot.child("Picture").getValue().toString());
                            user.setUid(dataSnapshot.child("uid").getValue().toString());
                            user.setIsexits(true);
                            userlist.add(user);
                            allPeopleAdapter.notifyDataSetChanged();
                            getContactList();
                        } else {
                            // Not registered: name and photo are read from the cursor. It still
                            // sits on this contact's row because the next row is read only after
                            // this callback. The empty uid marks the entry for inviting.
                            AllPeople_GetSet user = new AllPeople_GetSet();
                            user.setUsername(phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                            user.setNumber(phonenumber);
                            user.setPicture(phones.getString(phones.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                            user.setUid("");
                            user.setIsexits(false);
                            userlist.add(user);
                            allPeopleAdapter.notifyDataSetChanged();
                            getContactList();
                        }
                    }

                    // A failed lookup skips this contact and the scan goes on.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        getContactList();
                    }
                });
            } else {
                getContactList();
            }
        } else {
            // Last row reached: hide the spinner and release the cursor; null lets the next call
            // start a new scan.
            progressBar.setVisibility(View.GONE);
            phones.close();
            phones = null;
        }
    }

    //Here this will show the dialog box to open the invite dialog
    private void share_Dialog(final AllPeople_GetSet allPeople_getSet) {

        // The click handler compares option text, so a label changed here must also change in the
        // checks below.
        final CharSequence[] options = {"Invite via Message", "Invite via Social App", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle("Invite Contacts");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Invite via Message")) {
                    invite_by_message(allPeople_getSet.getNumber());
                } else if (options[item].equals("Invite via Social App")) {
                    Share_through_app();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    //Here this will share the app link to the particular contact
    public void invite_by_message(String number) {
        // smsto: opens a messaging app addressed to the number with the store link prefilled as
        // the body. The number is the one shown for the contact, not the stripped form.
        Uri sms_uri = Uri.parse("smsto:" + number);
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        sms_intent.putExtra("sms_body", "https://play.google.com/store/apps/details?id=com.dorvovex.com.Anonymousmessaging");
        startActivity(sms_intent);
    }

    public void Share_through_app() {
        // Sends the same store link as plain text through whichever app the user picks from the
        // chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dorvovex.com.Anonymousmessaging");
        startActivity(Intent.createChooser(intent, ""));
    }

    //Here this will open the particular chat fragment
    public void chatFragment(String senderid, String receiverid) {
        // Chat_Activity is used as a fragment here; the two ids are passed as the "Sender_Id" and
        // "Receiver_Id" arguments.
        Chat_Activity chat_activity = new Chat_Activity();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("Sender_Id", senderid);
        bundle.putString("Receiver_Id", receiverid);
        chat_activity.setArguments(bundle);
        // The back stack entry lets Back return to this list, and the last two custom animations
        // play on that pop.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.mainmenuFragment, chat_activity).commit();
    }
}

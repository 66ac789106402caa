/*
 * Shows the device's phone contacts that have no entry under Users/Number in Firebase Realtime
 * Database, so the user can invite them. onCreateView sets up the list and adapter, then
 * askForContactPermission either loads at once or asks for READ_CONTACTS, with the answer arriving
 * in onRequestPermissionsResult. getContactList keeps one cursor in the phones field across calls
 * and calls itself again from each database callback, so rows are checked strictly one after
 * another. The progress bar hides when the cursor runs out. Tapping a row's invite control opens
 * share_Dialog, which sends the store link by SMS or through a share chooser.
 */
package com.dorvovex.com.Anonymousmessaging.Profile;

import android.Manifest;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorvovex.com.Anonymousmessaging.Peoples.AllPeopleAdapter;
import com.dorvovex.com.Anonymousmessaging.Peoples.AllPeople_GetSet;
import com.dorvovex.com.Anonymousmessaging.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Invite_Contacts_F extends Fragment {

    RecyclerView userRecylerview;
    /**
     * Backing list shared with allPeopleAdapter; entries are appended during the contact walk, and
     * the adapter is notified after each one.
     */
    ArrayList<AllPeople_GetSet> userlist;
    AllPeopleAdapter allPeopleAdapter;
    private DatabaseReference userref;
    /**
     * Normalized numbers already seen in this walk, so a number stored on several contact rows is
     * looked up and listed only once.
     */
    ArrayList<String> numberlist = new ArrayList<>();
    View view;
    /**
     * Must match the check in onRequestPermissionsResult, or a granted permission would never
     * start loading.
     */
    int Contact_permission_code = 111;
    Context context;
    String userid;
    ProgressBar progressBar;
    /**
     * Null means no walk is running; non-null holds the open cursor whose position marks how far
     * the walk has got between asynchronous calls.
     */
    Cursor phones = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_invite_contacts, container, false);
        context = getContext();
        view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        userid = FirebaseAuth.getInstance().getUid();
        // Children of this node are keyed by normalized phone number, which getContactList uses
        // for a direct existence lookup.
        userref = FirebaseDatabase.getInstance().getReference().child("Users").child("Number");
        progressBar=view.findViewById(R.id.pbar);
        // Stays visible until getContactList reaches the last row or the permission is refused.
        progressBar.setVisibility(View.VISIBLE);
        userRecylerview = view.findViewById(R.id.usersrecylerview);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        userRecylerview.setLayoutManager(layout);
        userRecylerview.setHasFixedSize(false);
        userlist = new ArrayList<>();
        allPeopleAdapter = new AllPeopleAdapter(context, userid, userlist,
                new AllPeopleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(AllPeople_GetSet item, View view) {
                        // The adapter reports clicks on several child views, and only the invite
                        // control opens the share dialog.
                        if(view.getId() == R.id.invite_contact ){
                            share_Dialog(item);

                        }
                    }
                });
        userRecylerview.setAdapter(allPeopleAdapter);
        askForContactPermission();

        return view;
    }

    public void askForContactPermission() {
        // Below API 23 the permission is granted at install time, so loading starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // True when the user refused before, so an explanation is shown first and the
                // request is made once the dialog closes, whichever way it is dismissed.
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
                            // Fragment.requestPermissions delivers the result to this fragment,
                            // as the request below does. Both use code 111.
                            requestPermissions(
                                    new String[]
                                            {Manifest.permission.READ_CONTACTS}
                                    , Contact_permission_code);
                        }
                    });
                    builder.show();
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_CONTACTS},
                            Contact_permission_code);
                }
            } else {
               getContactList();
            }
        } else {
            getContactList();
        }
    }

    //Here the contacts permission's answer arrives: the list loads once it is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Contact_permission_code) {
            // An empty result array counts as a refusal, and the spinner is hidden so the screen
            // does not appear to keep loading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getContactList();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    // Walks the contacts cursor one row at a time; each row continues only after its database lookup returns.
    public void getContactList() {
           // Lists are cleared only when a new cursor is opened, so a fresh walk does not add
           // duplicates to a previous result.
           if (phones == null) {
               numberlist.clear();
               userlist.clear();
            // A null projection returns all columns; rows are sorted by display name, which sets
            // the order entries appear in the list.
            phones = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        }
        // A new cursor sits at position -1. For 3 rows the walk advances from -1, 0 and 1 and
        // stops at 2; for 0 rows, -1 < -1 is false and it ends immediately.
        if (phones.getPosition() < (phones.getCount() - 1)) {
            phones.moveToNext();
            final String phonenumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Strips whitespace, asterisks, hashes and dots, so "555 123.4567" becomes
            // "5551234567".
            String number = phonenumber.replaceAll("[\\s*#.]", "");
            // Numbers of 7 characters or fewer are skipped. A number is recorded before its
            // lookup, so a later duplicate row is skipped without waiting.
            if(number.length()>7 && !numberlist.contains(number)){
                 numberlist.add(number);
                 userref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                     @Override
                     public void onDataChange(DataSnapshot dataSnapshot) {
                         // An existing node means the number already has an account, so the row is
                         // skipped and not listed.
                         if(dataSnapshot.exists()){
                             getContactList();
                         }else {
                             AllPeople_GetSet user = new AllPeople_GetSet();
                             // Reading from the cursor here is valid because the walk does not
                             // move it until getContactList is called again below.
                             user.setUsername(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                             user.setNumber(phonenumber);
                             user.setPicture(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
                             // The empty uid and false flag record that no account node was found
                             // for this number.
                             user.setUid("");
                             user.setIsexits(false);
                             userlist.add(user);
                             allPeopleAdapter.notifyDataSetChanged();
                             getContactList();
                         }
                     }

                     @Override
                     public void onCancelled(DatabaseError databaseError) {
                         // A failed lookup skips this row instead of stalling the walk, so the
                         // contact is left out of the list.
                         getContactList();
                     }
                 });
            }else {
                getContactList();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            // Closing and clearing the field lets the next call open a new query.
            phones.close();
            phones = null;
        }

    }
    private void share_Dialog(final AllPeople_GetSet allPeople_getSet) {
        final CharSequence[] Options = {"Invite via Message", "Invite via Social App", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustom);
        builder.setTitle("Invite Contacts");
        builder.setItems(Options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The chosen item is matched by its label text, so these strings must stay
                // identical to those in Options.
                if (Options[item].equals("Invite via Message")) {
                    invite_by_message(allPeople_getSet.getNumber());
                } else if (Options[item].equals("Invite via Social App")) {
                    Share_through_app();
                } else if (Options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void invite_by_message(String number) {
        // The smsto scheme with ACTION_SENDTO opens an SMS app addressed to this contact, and
        // sms_body prefills the store link.
        Uri sms_uri = Uri.parse("smsto:" + number);
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        sms_intent.putExtra("sms_body", "https://play.google.com/store/apps/details?id=com.dorvovex.com.Anonymousmessaging");
        startActivity(sms_intent);
    }

    public void Share_through_app() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dorvovex.com.Anonymousmessaging");
        // A chooser is shown with an empty title, so the user picks the target app each time.
        startActivity(Intent.createChooser(intent, ""));
    }

}

/*
 * Finds which of the device's phone contacts have accounts in the realtime database and opens a
 * chat when one of them is tapped. After the view is set up, the fragment asks for READ_CONTACTS.
 * Once the permission is held, getContactList walks the contacts cursor one row at a time. For
 * each row it normalizes the number and looks it up under Users/Number, and it moves to the next
 * row only after that lookup answers. The cursor field phones is the shared state: null means no
 * walk is running. Matches are appended to userlist, and the adapter is refreshed as each one
 * arrives.
 */
package com.dorvovex.com.Anonymousmessaging.Available_People;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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

public class Available_People_F extends RootFragment {


    Context context;
    View view;
    String userid;
    private DatabaseReference userref;
    RecyclerView userRecylerview;
    ProgressBar progressBar;
    ArrayList<AllPeople_GetSet> userlist;
    AllPeopleAdapter allPeopleAdapter;
    /**
     * Normalized numbers already queried in the current walk, so a number stored on several
     * contacts is looked up once. It is cleared when a new walk starts.
     */
    ArrayList<String> numberlist = new ArrayList<>();
    /**
     * Request code matched in onRequestPermissionsResult to recognise this permission request.
     */
    int Contact_permission_code = 111;
    /**
     * Null when no walk is running. Open while contacts are being processed, and closed and reset
     * to null when the last row is done.
     */
    Cursor phones = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_available__people, container, false);
        context = getContext();


        view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });



        userid = FirebaseAuth.getInstance().getUid();
        // Accounts are keyed by their normalized phone number under Users/Number.
        userref = FirebaseDatabase.getInstance().getReference().child("Users").child("Number");
        progressBar = view.findViewById(R.id.pbar);
        // The spinner stays visible until the walk finishes or the permission is refused.
        progressBar.setVisibility(View.VISIBLE);
        userRecylerview = view.findViewById(R.id.usersrecylerview);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        userRecylerview.setLayoutManager(layout);
        userRecylerview.setHasFixedSize(false);

        userlist = new ArrayList<>();
        allPeopleAdapter = new AllPeopleAdapter(context, userid, userlist, new AllPeopleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllPeople_GetSet item, View view) {
                // Entries with an empty uid do not open a chat.
                if (!item.getUid().equals("")) {
                    chatFragment(userid, item.getUid());

                }
            }
        });
        userRecylerview.setAdapter(allPeopleAdapter);
        askForContactPermission();
        return view;
    }

    //check user have contact permission or not
    public void askForContactPermission() {

        // Runtime permission requests exist from API 23 (M). Below that, the install-time grant is
        // enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                // When a rationale is due, a dialog explains the need first. The request fires
                // from its dismiss listener, so pressing OK or backing out both lead to the
                // request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.READ_CONTACTS)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onDismiss(DialogInterface dialog) {
                            // Calling the fragment's own requestPermissions sends the answer to
                            // this fragment's onRequestPermissionsResult.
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
                getContactList();//if permission is allready grandted
            }

        } else {
            //below API 23 there is no need to ask for permission at runtime
            getContactList();
        }
    }

    //Here the contacts permission's answer arrives: the list loads once it is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Contact_permission_code) {
            // An empty grantResults array, as from an interrupted request, counts as a refusal and
            // only hides the spinner.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getContactList();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    // creating contact list
    public void getContactList() {
        // Each call handles one cursor row and then calls itself, directly or from a database
        // callback. The first call opens the cursor sorted by display name and clears both lists.
        if (phones == null) {
            numberlist.clear();
            userlist.clear();
            phones = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                    , null, null, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            getContactList();
        } else if (phones.getPosition() < (phones.getCount() - 1)) {
            // A new cursor sits at position -1, and a row is processed while position < count - 1.
            // With 3 rows, calls at -1, 0 and 1 advance, and the call at 2 ends the walk. With 0
            // rows, -1 < -1 is false, so the walk ends at once.
            phones.moveToNext();
            String phonenumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Strips whitespace, '*', '#' and '.', but keeps '+', '-' and parentheses. For
            // example, "555 123.4567" becomes "5551234567".
            String number = phonenumber.replaceAll("[\\s*#.]", "");

            // Numbers of 7 or fewer characters, and numbers already queried, skip the lookup
            // entirely.
            if (number.length() > 7 && !numberlist.contains(number)) {
                numberlist.add(number);
                // A single-value listener fires once. The next row is processed only from this
                // callback, so lookups run one after another in contact-name order.
                userref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override

                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            AllPeople_GetSet user = new AllPeople_GetSet();
                            // The code expects the matched record to have Username, Picture and
                            // uid children.
                            user.setUsername(dataSnapshot.child("Username").getValue().toString());
                            // The contact's number as written on the device is shown, not the
                            // normalized key used for the lookup.
                            user.setNumber(phonenumber);
                            user.setPicture(dataSnapshot.child("Picture").getValue().toString());
                            user.setUid(dataSnapshot.child("uid").getValue().toString());
                            user.setIsexits(true);

                            userlist.add(user);
                            // Each match triggers a full list refresh, so results appear while the
                            // walk is still running.
                            allPeopleAdapter.notifyDataSetChanged();

                            getContactList();

                        } else {
                            getContactList();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed lookup drops this contact and carries on with the next row.
                        getContactList();
                    }
                });
            } else {
                // Skipped rows move straight to the next row without a database call.
                getContactList();
            }


        } else {
            // Resetting phones to null makes the next call query the contacts again and clear both
            // lists.
            progressBar.setVisibility(View.GONE);
            phones.close();
            phones = null;
        }
    }

    /**
     * Opens Chat_Activity in the mainmenuFragment container and passes the two ids as Sender_Id
     * and Receiver_Id. Adding the transaction to the back stack makes back return to this list.
     * The four animations are enter, exit, pop-enter and pop-exit.
     */
    public void chatFragment(String senderid, String receiverid) {
        Chat_Activity chat_activity = new Chat_Activity();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putString("Sender_Id", senderid);
        args.putString("Receiver_Id", receiverid);
        chat_activity.setArguments(args);
        transaction.addToBackStack(null);
        transaction.replace(R.id.mainmenuFragment, chat_activity).commit();
    }


}

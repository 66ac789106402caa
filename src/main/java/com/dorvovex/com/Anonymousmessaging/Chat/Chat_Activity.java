/*
 * Shows and sends the messages of one conversation stored in the Firebase Realtime Database.
 * onCreateView reads the two ids from the arguments, loads both user records once, marks the
 * sender's inbox entry as read if it exists, and keeps a live listener on the sender's copy of the
 * chat that rebuilds the list on every change. SendMessage writes to both users' chat copies and
 * replaces both inbox entries; the listener then shows the new message, so sending never touches
 * the list itself. onDestroyView detaches the listener that onCreateView registered.
 */
package com.dorvovex.com.Anonymousmessaging.Chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvovex.com.Anonymousmessaging.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.dorvovex.com.Anonymousmessaging.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

//This is the chat of Sender_Id with Receiver_Id; each message is kept in chat/<sender>-<receiver> of both users
public class Chat_Activity extends RootFragment {

    View view;
    String senderid, receiverid;
    DatabaseReference rootref, chatref, inboxref;
    /**
     * Filled by the one-time reads in onCreateView and null until they answer; the chat listener
     * takes display names from them, and SendMessage builds both inbox entries from them.
     */
    DataSnapshot sender, receiver;
    ArrayList<String> messages = new ArrayList<>();
    ArrayAdapter<String> adapter;
    ValueEventListener chatlistener;
    EditText message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat, container, false);
        senderid = getArguments().getString("Sender_Id");
        receiverid = getArguments().getString("Receiver_Id");
        rootref = FirebaseDatabase.getInstance().getReference();
        // This is the sender's copy of the chat; the receiver's copy reverses the ids, so ids a
        // and b give chat/a-b here and chat/b-a for the other user.
        chatref = rootref.child("chat").child(senderid + "-" + receiverid);
        // The sender's own inbox entry about the receiver, which is marked read on opening and
        // overwritten on each send.
        inboxref = rootref.child("Inbox").child(senderid).child(receiverid);

        message = view.findViewById(R.id.msgedittext);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, messages);
        ((ListView) view.findViewById(R.id.chatlist)).setAdapter(adapter);

        view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.sendbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMessage();
            }
        });

        // Read once, so the name, picture and number used here are the ones stored when the chat
        // opens; later profile changes are not picked up.
        rootref.child("Users").child(senderid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                sender = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        rootref.child("Users").child(receiverid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                receiver = dataSnapshot;
                ((TextView) view.findViewById(R.id.username)).setText(dataSnapshot.child("Username").getValue().toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Opening the chat reads it
        inboxref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The check keeps the opening of a chat that has never been used from creating
                    // an inbox entry that holds only a status field.
                    inboxref.child("status").setValue("1");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // addValueEventListener returns the listener it registered, which is kept so onDestroyView
        // can remove that exact object.
        chatlistener = chatref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every change delivers the whole chat node rather than only the new message, so
                // without clearing the list every earlier message would appear again.
                messages.clear();
                // Push keys sort by creation time, so iterating the children lists the messages in
                // the order they were sent.
                for (DataSnapshot chat : dataSnapshot.getChildren()) {
                    // Both chat copies store the author's id, so each side labels correctly: a
                    // message whose sender equals senderid takes the sender snapshot's Username
                    // and any other message takes the receiver's.
                    DataSnapshot from = chat.child("sender").getValue().equals(senderid) ? sender : receiver;
                    messages.add(from.child("Username").getValue() + ": " + chat.child("text").getValue());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops updates to a list whose view is gone; each onCreateView registers a fresh
        // listener, so the two calls must stay paired.
        chatref.removeEventListener(chatlistener);
        super.onDestroyView();
    }

    //Here the message goes to both users' chat and inbox; the receiver's inbox entry is unread
    public void SendMessage() {
        String text = message.getText().toString();
        // Only a completely empty field is skipped; the text is not trimmed, so whitespace alone
        // is still sent.
        if (text.isEmpty()) {
            return;
        }
        // Day-month-year with a 24-hour clock in the device's default time zone; the same string
        // goes into both inbox entries.
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        HashMap<String, Object> chat = new HashMap<>();
        chat.put("sender", senderid);
        chat.put("text", text);
        chatref.push().setValue(chat);
        // The same map is pushed a second time under the reversed key, so each user keeps a full
        // copy of the conversation.
        rootref.child("chat").child(receiverid + "-" + senderid).push().setValue(chat);

        // setValue replaces the whole entry, so each inbox keeps only the latest message: the
        // sender's entry describes the receiver and is read ("1"), the receiver's entry describes
        // the sender and is unread ("0").
        inboxref.setValue(inbox(receiver, text, date, "1"));
        rootref.child("Inbox").child(receiverid).child(senderid).setValue(inbox(sender, text, date, "0"));
        message.setText("");
    }

    // An inbox entry about the user, holding the last message
    HashMap<String, Object> inbox(DataSnapshot user, String msg, String date, String status) {
        // rid is the snapshot's key, which is the user's uid; name, pic and number are copied from
        // that user's record as loaded when the chat opened.
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("rid", user.getKey());
        entry.put("name", user.child("Username").getValue());
        entry.put("pic", user.child("Picture").getValue());
        entry.put("number", user.child("Number").getValue());
        entry.put("msg", msg);
        entry.put("date", date);
        entry.put("status", status);
        return entry;
    }
}

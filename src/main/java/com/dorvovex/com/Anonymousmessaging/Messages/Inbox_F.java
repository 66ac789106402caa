/*
 * Lists the signed-in user's conversations from Inbox/<uid> and keeps the list up to date. A value
 * listener rebuilds the shared list on every change, then starts one read per row for the
 * partner's online flag, and each of those reads refreshes the adapter when it answers. A tap
 * hands the row's partner id to the adapter to open the chat, and a long tap asks before removing
 * the entry. onDestroyView detaches the listener that onCreateView registered.
 */
package com.dorvovex.com.Anonymousmessaging.Messages;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvovex.com.Anonymousmessaging.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.dorvovex.com.Anonymousmessaging.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

//This is the Messages tab: one row for each conversation under Inbox/<uid>
public class Inbox_F extends RootFragment {

    View view;
    Context context;
    String userid;
    RecyclerView inboxRecylerview;
    ArrayList<Inbox_Get_Set> inboxlist = new ArrayList<>();
    InboxUserAdapter inboxUserAdapter;
    DatabaseReference inboxref, userref;
    ValueEventListener inboxlistener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chat_inbox, container, false);
        context = getContext();
        userid = FirebaseAuth.getInstance().getUid();
        inboxref = FirebaseDatabase.getInstance().getReference().child("Inbox").child(userid);
        userref = FirebaseDatabase.getInstance().getReference().child("Users");

        inboxRecylerview = view.findViewById(R.id.inboxrecylerview);
        inboxRecylerview.setLayoutManager(new LinearLayoutManager(context));
        inboxUserAdapter = new InboxUserAdapter(context, userid, inboxlist, new InboxUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Inbox_Get_Set item) {
                // The current user becomes the sender and the row's key the receiver, the two ids
                // the chat screen reads from its arguments.
                inboxUserAdapter.chatFragment(userid, item.getRid());
            }
        }, new InboxUserAdapter.OnLongClickListener() {
            @Override
            public void onLongclick(Inbox_Get_Set item) {
                delete_Dialog(item);
            }
        });
        inboxRecylerview.setAdapter(inboxUserAdapter);

        inboxlistener = inboxref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change delivers the whole inbox, so the list is rebuilt from empty rather
                // than patched.
                inboxlist.clear();
                // The adapter shows its header at index 0
                if (dataSnapshot.exists()) {
                    // With entries present, row 0 is this blank item and conversation i sits at
                    // index i+1; an empty inbox shows no rows at all, not even the header.
                    inboxlist.add(new Inbox_Get_Set());
                }
                // Children arrive in key order, which is the order of the partners' uids, not of
                // the dates.
                for (DataSnapshot chat : dataSnapshot.getChildren()) {
                    final Inbox_Get_Set item = new Inbox_Get_Set();
                    item.setRid(chat.getKey());
                    // All seven fields are read as text, matching the entry that the chat screen
                    // writes in one setValue.
                    item.setName(chat.child("name").getValue().toString());
                    item.setPic(chat.child("pic").getValue().toString());
                    item.setNumber(chat.child("number").getValue().toString());
                    item.setMsg(chat.child("msg").getValue().toString());
                    item.setDate(chat.child("date").getValue().toString());
                    item.setStatus(chat.child("status").getValue().toString());
                    inboxlist.add(item);
                    // A single read, so a partner who comes online later does not change this row
                    // until the inbox itself changes and the list is rebuilt.
                    userref.child(item.getRid()).child("online").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Only a stored Boolean true counts as online; a missing or
                            // non-Boolean value gives false.
                            item.online = Boolean.TRUE.equals(dataSnapshot.getValue());
                            // The final item lets the late answer update the object already in the
                            // list; if the list was rebuilt in the meantime, this refresh only
                            // redraws the current rows.
                            inboxUserAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
                inboxUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        inboxref.removeEventListener(inboxlistener);
        super.onDestroyView();
    }

    //Here this will ask whether to delete the conversation
    public void delete_Dialog(final Inbox_Get_Set item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle("Delete the conversation with " + item.getName() + "?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes only this user's entry; the partner's entry and both chat copies stay,
                // so the row comes back when either side sends again.
                inboxref.child(item.getRid()).removeValue();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}

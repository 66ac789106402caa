/*
 * Inflates the inbox layout and gives its RecyclerView a vertical LinearLayoutManager; no adapter
 * is attached in this class. The list view is kept in a public static field, so any class can
 * reach the view from the most recent onCreateView.
 */
package com.dorvovex.com.Anonymousmessaging.Active;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvovex.com.Anonymousmessaging.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.dorvovex.com.Anonymousmessaging.R;

public class Active_friends_F extends RootFragment {

    /**
     * Reassigned on every onCreateView, so after the view is recreated it refers to the newest
     * list, not the first one.
     */
    public static RecyclerView inboxRecylerview;
    Context context;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chat_inbox, container, false);
        context = getContext();


        inboxRecylerview = view.findViewById(R.id.inboxrecylerview);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        inboxRecylerview.setLayoutManager(layout);
        // False tells the RecyclerView that adapter changes may alter its size, so it re-measures
        // itself when items change.
        inboxRecylerview.setHasFixedSize(false);


        return view;
    }




    @Override
    public void onStart() {
        super.onStart();



    }

}

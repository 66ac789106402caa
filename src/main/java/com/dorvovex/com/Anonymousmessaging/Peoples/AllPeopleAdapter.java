/*
 * Shows one row per entry of the list supplied by AllPeople, which keeps adding to that same list
 * object. Each row shows name, number and picture, plus a green tick for registered users or an
 * invite button for others. Both the row and the invite button report clicks through one listener,
 * which also receives the clicked view so the caller can tell the two apart.
 */
package com.dorvovex.com.Anonymousmessaging.Peoples;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvovex.com.Anonymousmessaging.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllPeopleAdapter extends RecyclerView.Adapter<AllPeopleAdapter.CustomViewHolder> {
    public Context context;
    ArrayList<AllPeople_GetSet> user_dataList = new ArrayList<>();

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(AllPeople_GetSet item, View view);
    }


    /**
     * Reference to this user's "Inbox" node, set once in the constructor from the given user id.
     */
    DatabaseReference userref;

    public AllPeopleAdapter(Context context, String userid, ArrayList<AllPeople_GetSet> peoples_data_List, OnItemClickListener listener) {
        this.context = context;
        // Keeps the caller's list rather than a copy, so additions made by the fragment appear
        // after notifyDataSetChanged.
        this.user_dataList = peoples_data_List;
        this.listener = listener;
        userref = FirebaseDatabase.getInstance().getReference().child("Inbox").child(userid);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        // Inflated with a null parent, so the layout's root params are lost; the explicit params
        // make the row fill the width and wrap its height.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_alluser_list_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return user_dataList.size();

    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        final AllPeople_GetSet item = user_dataList.get(position);
        holder.bind(item, listener);
        // Both branches set the visibility of both views because recycled holders keep the
        // previous row's state. Setting only one would leave a tick or button from another
        // contact.
        if (item.getIsexits()){
            holder.invite_contact.setVisibility(View.GONE);
            holder.contactimage.setVisibility(View.VISIBLE);
            holder.contactimage.setImageDrawable(context.getResources().getDrawable(R.drawable.green_tick));
        }else {
            holder.invite_contact.setVisibility(View.VISIBLE);
            holder.contactimage.setVisibility(View.GONE);
        }

        // The picture is a database value for registered users and a contact photo URI for others.
        // The placeholder shows while loading, and images are resized to 100x100 pixels.
        Picasso.with(context).load(item.getPicture())
                .placeholder(R.drawable.user_logo).resize(100, 100).into(holder.user_image);
        holder.number.setText(item.getNumber());
        holder.user_name.setText(item.getUsername());

    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView number, user_name,invite_contact;
        ImageView user_image, contactimage;

        public CustomViewHolder(View view) {
            super(view);

            user_name = view.findViewById(R.id.username);
            user_image = view.findViewById(R.id.userimage);
            number = view.findViewById(R.id.number);
            contactimage = view.findViewById(R.id.contactimage);
            invite_contact = view.findViewById(R.id.invite_contact);
        }

        /**
         * Called on every bind, so the listeners always capture the item now shown in this holder
         * rather than one from a recycled position.
         */
        public void bind(final AllPeople_GetSet item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item,v);
                }
            });

            invite_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item,v);
                }
            });
        }

    }


}

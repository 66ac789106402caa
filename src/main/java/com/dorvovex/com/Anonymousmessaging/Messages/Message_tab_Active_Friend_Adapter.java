/*
 * Feeds the horizontal strip of online contacts at the top of the inbox, showing each contact's
 * picture and name. It keeps a reference to the list it is given, so entries added or removed by
 * the inbox adapter appear here once notifyDataSetChanged is called. The constructor casts the
 * context to Activity to read the screen width, so it must be given an Activity.
 */
package com.dorvovex.com.Anonymousmessaging.Messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvovex.com.Anonymousmessaging.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Message_tab_Active_Friend_Adapter extends RecyclerView.Adapter<Message_tab_Active_Friend_Adapter.CustomViewHolder> {

    ArrayList<Inbox_Get_Set> user_dataList = new ArrayList<>();
    public Context context;
    int width;

    /**
     * The list is stored by reference and is shared with the inbox adapter and the Active tab
     * adapter.
     */
    public Message_tab_Active_Friend_Adapter(Context context, ArrayList<Inbox_Get_Set> user_dataList) {
        this.context = context;
        this.user_dataList = user_dataList;
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width of the default display in pixels.
        width = size.x;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        View view;

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_msg_active_single_layout, null);
        // Inflated with no parent, so both dimensions are set to wrap the content, which keeps
        // each strip item only as wide as its picture and name.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return user_dataList.size();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {
        final Inbox_Get_Set item = user_dataList.get(i);
        // Picasso shows the user_logo placeholder while loading and scales the picture to 100 by
        // 100 pixels.
        Picasso.with(context).load(item.getPic()).placeholder(R.drawable.user_logo).resize(100, 100).into(holder.user_image);

        holder.user_name.setText(item.getName());
    }

    /**
     * Looks up the name text and the two image views in a strip item.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView user_name;
        ImageView user_image,contactimage;

        public CustomViewHolder(View view) {
            super(view);
            user_name = view.findViewById(R.id.username);
            user_image = view.findViewById(R.id.userimage);
            contactimage = view.findViewById(R.id.contactimage);
        }
    }
}

/*
 * Binds a list of Inbox_Get_Set entries to rows that show a profile picture, a name and a number,
 * and forwards each row tap to a listener given by the caller. The constructor stores the caller's
 * list by reference. The owner can change that list, and the rows update after a notify call on
 * this adapter. The view holder keeps the row's views and attaches the click handler each time a
 * row is bound.
 */
package com.dorvovex.com.Anonymousmessaging.Active;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvovex.com.Anonymousmessaging.Messages.Inbox_Get_Set;
import com.dorvovex.com.Anonymousmessaging.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

public class Active_tab_Friend_Adapter extends RecyclerView.Adapter<Active_tab_Friend_Adapter.CustomViewHolder> {

    public Context context;
    ArrayList<Inbox_Get_Set> user_dataList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Holds the day of the month (1 to 31), read once when the adapter is built. It does not
     * change if the adapter stays alive past midnight.
     */
    Integer today_day = 0;
    /**
     * Points at the Users node of the realtime database. Creating the reference does not read or
     * listen to anything.
     */
    DatabaseReference userref=FirebaseDatabase.getInstance().getReference().child("Users");

    public Active_tab_Friend_Adapter(Context context, ArrayList<Inbox_Get_Set> list, OnItemClickListener clickListener) {

        this.context = context;
        this.user_dataList = list;
        this.listener = clickListener;
        today_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public interface OnItemClickListener {
        void onItemClick(Inbox_Get_Set item);
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        // Inflating with a null parent drops the layout params from the XML root. The next two
        // lines replace them with full width and wrapped height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_active_user_list_layout, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {

        return user_dataList.size();
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // The position is always within the list because getItemCount reports the same list's
        // size.
        final Inbox_Get_Set item = user_dataList.get(position);
        // Rebinding the click listener on every bind makes a recycled row report the item it shows
        // now, not the item it showed before.
        holder.bind(item, listener);
        //user profile pic
        Picasso.with(context).load(item.getPic()).placeholder(R.drawable.user_logo).resize(100, 100).into(holder.user_image);
        holder.user_name.setText(item.getName());
        holder.number.setText(item.getNumber());



    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView user_name, date_created, number;
        ImageView user_image, onlineimage;


        public CustomViewHolder(View view) {
            super(view);
            user_name = view.findViewById(R.id.username);
            number = view.findViewById(R.id.number);
            date_created = view.findViewById(R.id.datetxt);
            user_image = view.findViewById(R.id.userimage);
            onlineimage = view.findViewById(R.id.onlineimage);

        }

        public void bind(final Inbox_Get_Set item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is captured when the row is bound, so a tap reports the entry that
                    // was on screen at that time.
                    listener.onItemClick(item);
                }
            });
        }
    }

}

/*
 * Drives the inbox list, where row 0 is a header holding a horizontal strip of online contacts and
 * every other row shows one conversation from user_dataList. The list in user_dataList at index 0
 * is never shown as a conversation, because the header takes that position. Binding a conversation
 * row also keeps active_user_list up to date: online contacts are added once and offline ones are
 * dropped. It then notifies the header strip adapter and the Active tab adapter, which share that
 * list, and rewrites the second tab's title with the count. Row 0 must be bound before any other
 * row, since only row 0 creates topItemviewholder and both strip adapters.
 */
package com.dorvovex.com.Anonymousmessaging.Messages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovex.com.Anonymousmessaging.Active.Active_friends_F;
import com.dorvovex.com.Anonymousmessaging.Active.Active_tab_Friend_Adapter;
import com.dorvovex.com.Anonymousmessaging.Chat.Chat_Activity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuFragment;
import com.dorvovex.com.Anonymousmessaging.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InboxUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps on conversation rows; long_listener receives long presses. Both are handed to
     * each row in CustomViewHolder.bind.
     */
    private OnItemClickListener listener;
    ArrayList<Inbox_Get_Set> user_dataList = new ArrayList<>();
    public Context context;
    private OnLongClickListener long_listener;
    /**
     * The same list object is handed to both strip adapters in row 0's bind, so edits made here
     * reach both once they are notified.
     */
    ArrayList<Inbox_Get_Set> active_user_list;

    /**
     * Set when row 0 is bound; later rows show or hide the header through it.
     */
    TopItemviewholder topItemviewholder;
    Active_tab_Friend_Adapter active_tab_friend_adapter;
    Message_tab_Active_Friend_Adapter messagetabActive_friend_adapter;

    /**
     * The days of the month of today and yesterday are taken once, when the adapter is built.
     * ChangeDate compares each message's day against them.
     */
    Integer today_day = 0;
    Integer yesterday_day = 0;
    String userid;

    /**
     * View types returned by getItemViewType: position 0 is the header and every other position is
     * a conversation.
     */
    private static final int item_message_top = 0, item_message = 1;


    public InboxUserAdapter(Context context, String userid, ArrayList<Inbox_Get_Set> user_dataList, OnItemClickListener listener, OnLongClickListener long_listener) {
        this.context = context;
        // Keeps a reference to the caller's list rather than a copy, so the caller's changes
        // appear after a notify.
        this.user_dataList = user_dataList;
        this.active_user_list = new ArrayList<Inbox_Get_Set>();
        this.listener = listener;
        this.long_listener = long_listener;

        today_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls back across month ends, so on the first of a month yesterday_day is
        // the last day of the previous month, such as 30 or 31, not 0.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday_day = yesterday.get(Calendar.DAY_OF_MONTH);
        this.userid = userid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        RecyclerView.ViewHolder holder = null;
        View view;

        if (viewtype == item_message_top) {
            // The view is inflated with no parent, so explicit layout params are set to make the
            // row span the full width.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_msg_active_main_layout, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new TopItemviewholder(view);

        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_list_layout, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new CustomViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return user_dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the data holds, and getItemCount still counts
        // user_dataList.get(0).
        return position == 0 ? item_message_top : item_message;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder Vholder, int i) {
        if (i == 0) {
            // First row hosts the horizontal strip of active friends
            TopItemviewholder topItemviewholder = (TopItemviewholder) Vholder;

            this.topItemviewholder = topItemviewholder;
            // Collapses the header while no contact is known to be online.
            if (active_user_list.size() == 0) {
                topItemviewholder.setVisibility(false);
            }
            // Each time row 0 is bound, a fresh layout manager and both strip adapters are
            // created, replacing the earlier ones.
            topItemviewholder.active_recylerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            messagetabActive_friend_adapter = new Message_tab_Active_Friend_Adapter(context, active_user_list);
            topItemviewholder.active_recylerview.setAdapter(messagetabActive_friend_adapter);

            // On the Active tab, tapping a contact opens a chat with this adapter's userid as
            // sender and the contact's rid as receiver.
            active_tab_friend_adapter = new Active_tab_Friend_Adapter(context, active_user_list, new Active_tab_Friend_Adapter.OnItemClickListener() {
                @Override
                public void onItemClick(Inbox_Get_Set item) {
                    chatFragment(userid, item.getRid());
                }
            });
            // Uses the static RecyclerView exposed by Active_friends_F, which must already exist
            // when row 0 binds.
            Active_friends_F.inboxRecylerview.setAdapter(active_tab_friend_adapter);

        } else {
            final Inbox_Get_Set item = user_dataList.get(i);
            CustomViewHolder holder = (CustomViewHolder) Vholder;
            holder.bind(user_dataList.get(i), listener, long_listener);
            holder.date_created.setText(ChangeDate(item.getDate()));
            holder.last_message.setText(item.getMsg());
            holder.user_name.setText(item.getName());

            Picasso.with(context).load(item.getPic()).placeholder(R.drawable.user_logo).resize(100, 100).into(holder.user_image);

            // Any entry with the same rid is removed and the item is then appended, so each
            // contact appears once and moves to the end. For example, [A, B] bound with A online
            // becomes [B] and then [B, A].
            if (item.online) {
                topItemviewholder.setVisibility(true);
                for (int p = 0; p < active_user_list.size(); p++) {
                    if (active_user_list.get(p).getRid().equals(item.getRid())) {
                        active_user_list.remove(p);
                        messagetabActive_friend_adapter.notifyDataSetChanged();
                        active_tab_friend_adapter.notifyDataSetChanged();
                    }
                }
                active_user_list.add(item);
                // Tab 1 shows the live count, such as "Active (2)" after two contacts are added.
                MainMenuFragment.tabLayout.getTabAt(1).setText("Active (" + active_user_list.size() + ")");
                messagetabActive_friend_adapter.notifyDataSetChanged();
                active_tab_friend_adapter.notifyDataSetChanged();
                holder.onlineimage.setVisibility(View.VISIBLE);

            } else {
                // The tab title and header visibility are updated inside the loop, so with an
                // empty active list they are left as they were.
                holder.onlineimage.setVisibility(View.GONE);
                for (int p = 0; p < active_user_list.size(); p++) {
                    if (active_user_list.get(p).getRid().equals(item.getRid())) {
                        active_user_list.remove(p);
                        messagetabActive_friend_adapter.notifyDataSetChanged();
                        active_tab_friend_adapter.notifyDataSetChanged();
                    }
                    MainMenuFragment.tabLayout.getTabAt(1).setText("Active (" + active_user_list.size() + ")");
                    if (active_user_list.size() == 0) {
                        topItemviewholder.setVisibility(false);
                    }
                }
            }

            // Concatenating with "" makes the comparison work whatever type getStatus returns.
            // Status "0" shows the last message bold and black, and any other status shows it
            // normal and dark gray.
            if((item.getStatus()+"").equals("0")){
                holder.last_message.setTypeface(null, Typeface.BOLD);
                holder.last_message.setTextColor(context.getResources().getColor(R.color.black));

            }
            else {
                holder.last_message.setTypeface(null, Typeface.NORMAL);
                holder.last_message.setTextColor(context.getResources().getColor(R.color.dark_gray));

            }

        }

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView user_name, date_created;
        TextView last_message;
        ImageView user_image;
        ImageView onlineimage;

        public CustomViewHolder(View view) {
            super(view);
            user_name = view.findViewById(R.id.username);
            last_message = view.findViewById(R.id.message);
            date_created = view.findViewById(R.id.datetxt);
            user_image = view.findViewById(R.id.userimage);
            onlineimage = view.findViewById(R.id.onlineimage);
        }

        /**
         * Listeners are set again on each bind and capture the item just bound, so a recycled row
         * reports its current conversation.
         */
        public void bind(final Inbox_Get_Set item, final OnItemClickListener listener, final OnLongClickListener long_listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Hands the long-pressed conversation to the long-press callback passed in
                    // through bind.
                    long_listener.onLongclick(item);
                    // Returning true consumes the long press, so on release the regular click
                    // (onItemClick) does not open the chat as well.
                    return true;
                }
            });
        }
    }

    class TopItemviewholder extends RecyclerView.ViewHolder {
        RelativeLayout mainlayout;
        RecyclerView active_recylerview;

        public TopItemviewholder(View view) {
            super(view);
            mainlayout = itemView.findViewById(R.id.mainlayout);

            active_recylerview = view.findViewById(R.id.active_recylerview);
        }

        /**
         * With true, width and height are restored and all three views are shown. With false, only
         * the inner layout and the strip become GONE, while itemView's own visibility and size are
         * left as they were.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                mainlayout.setVisibility(View.VISIBLE);
                active_recylerview.setVisibility(View.VISIBLE);
            } else {
                mainlayout.setVisibility(View.GONE);
                active_recylerview.setVisibility(View.GONE);
            }
            // Reapplying the params makes the height and width changes take effect.
            itemView.setLayoutParams(param);
        }
    }

    // Formats a "dd-MM-yyyy HH:mm:ss" date as a time for today, "Yesterday", or a full date
    public String ChangeDate(String date) {
        // Returns a clock time for a message from today, "Yesterday" for the previous day, and a
        // month-day-year date otherwise.
        long currenttime = System.currentTimeMillis();
        // The stored string must match this pattern. HH is the 24-hour field.
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date d = null;
        long databasedate = 0;
        try {
            // If parsing fails, d stays null and databasedate stays 0.
            d = f.parse(date);
            databasedate = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Age of the message in milliseconds.
        long difference = (currenttime - databasedate);
        int chatday;
        if (difference < DateUtils.DAY_IN_MILLIS) {

            // The day is read from the first two characters of the string, so a string starting
            // with "05" gives chatday 5.
            chatday = Integer.parseInt(date.substring(0, 2));
            // A 12-hour clock with an AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            // Integer values from -128 to 127 are cached, so == on these day numbers compares them
            // correctly.
            if (today_day == chatday) {
                return sdf.format(d);
            } else if (yesterday_day == chatday) {
                return "Yesterday";
            }
        } else if (difference < 2 * DateUtils.DAY_IN_MILLIS) {

            chatday = Integer.parseInt(date.substring(0, 2));
            if (yesterday_day == chatday) {
                return "Yesterday";
            }
        }
        // Any other case, such as older messages, gets a short month name, day and year joined by
        // dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd-yyyy");
        return sdf.format(d);

    }

    public interface OnItemClickListener {
        void onItemClick(Inbox_Get_Set item);
    }

    public interface OnLongClickListener {
        void onLongclick(Inbox_Get_Set item);
    }

    /**
     * Opens Chat_Activity in the main menu's fragment container with the sender and receiver ids
     * as arguments. The context must be a MainMenuActivity because of the cast below.
     */
    public void chatFragment(String senderid, String receiverid) {

        Chat_Activity chat_activity = new Chat_Activity();
        MainMenuActivity activity = (MainMenuActivity) context;

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top,
                R.anim.out_from_bottom);

        Bundle args = new Bundle();
        args.putString("Sender_Id", senderid);
        args.putString("Receiver_Id", receiverid);

        chat_activity.setArguments(args);

        // Adding to the back stack lets Back return to the inbox.
        transaction.addToBackStack(null);

        transaction.replace(R.id.mainmenuFragment, chat_activity).commit();


    }
}

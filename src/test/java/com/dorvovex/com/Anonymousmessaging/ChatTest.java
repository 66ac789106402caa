/*
 * Drives the chat screen end to end on Robolectric: two users exchange messages through two
 * separately built main menus, and the test checks the rendered lists, the texts on screen and the
 * inbox entries written to the database. setUp pins the default time zone and tearDown restores
 * it, so the time shown in the inbox row is predictable.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvovex.com.Anonymousmessaging.Chat.Chat_Activity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.dorvovex.com.Anonymousmessaging.Messages.Inbox_F;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The chat
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    String ann;
    /**
     * The zone in effect before the test, kept so tearDown can put it back for other tests.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        ann = Phone.signIn();
        // The signed-in user is online and the partner, with the fixed id "bob", is offline.
        Phone.user(ann, "Ann", "+15550000001", true);
        Phone.user("bob", "Bob", "+15550000002", false);
        // Local time is 15:00:30, so the messages are sent in the afternoon
        TimeZone.setDefault(new SimpleTimeZone((int) (54030000 - System.currentTimeMillis() % DateUtils.DAY_IN_MILLIS), "afternoon"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // Opens the chat of sender with receiver as the screens do
    View chat(String sender, String receiver) {
        // Each call builds its own MainMenuActivity, so one user's chat stays open and listening
        // while the other user's chat is opened.
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Chat_Activity chat = new Chat_Activity();
        Bundle args = new Bundle();
        args.putString("Sender_Id", sender);
        args.putString("Receiver_Id", receiver);
        chat.setArguments(args);
        // The chat goes over the menu with a back stack entry, so Back later returns to the menu.
        activity.getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.mainmenuFragment, chat).commit();
        // Draining the looper commits the transaction and runs onCreateView before the view is
        // returned.
        shadowOf(getMainLooper()).idle();
        return chat.getView();
    }

    void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.msgedittext)).setText(text);
        chat.findViewById(R.id.sendbtn).performClick();
    }

    @Test
    public void messagesReachBothUsersAndTheirInboxes() {
        View annChat = chat(ann, "bob");
        send(annChat, "one");
        send(annChat, "two");
        // Empty text is ignored, so the list still has two rows.
        send(annChat, "");
        assertEquals(2, ((ListView) annChat.findViewById(R.id.chatlist)).getAdapter().getCount());
        Map<?, ?> bobInbox = (Map<?, ?>) Phone.get("Inbox/bob/" + ann);
        assertEquals("Ann", bobInbox.get("name"));
        assertEquals("two", bobInbox.get("msg"));
        assertEquals("0", bobInbox.get("status"));
        assertEquals("Bob", Phone.get("Inbox/" + ann + "/bob/name"));
        // The sender's entry about the partner is read ("1"), while the partner's entry about the
        // sender is unread ("0").
        assertEquals("1", Phone.get("Inbox/" + ann + "/bob/status"));

        View bobChat = chat("bob", ann);
        assertEquals("Back | Ann | Ann: one | Ann: two | Send", Phone.texts(bobChat));
        // Opening the chat on the partner's side turns the partner's existing entry to read.
        assertEquals("1", Phone.get("Inbox/bob/" + ann + "/status"));
        send(bobChat, "three");
        assertEquals("three", Phone.get("Inbox/" + ann + "/bob/msg"));
        assertEquals("0", Phone.get("Inbox/" + ann + "/bob/status"));
        // The count reaches three because the partner's send also writes the first user's copy of
        // the chat, and that user's listener is still attached in the other activity.
        assertEquals(3, ((ListView) annChat.findViewById(R.id.chatlist)).getAdapter().getCount());

        MainMenuActivity activity = (MainMenuActivity) annChat.getContext();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Row 1 is the first conversation, because row 0 of the inbox is the header.
        View bob = Phone.row(Phone.tab(activity, Inbox_F.class), R.id.inboxrecylerview, 1);
        assertEquals("Bob | three | " + new SimpleDateFormat("hh:mm a").format(new Date()), Phone.texts(bob));
    }
}

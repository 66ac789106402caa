/*
 * Tests the main menu against the in-memory Firebase database. setUp gives each test a fresh
 * database and sign-in, three users and two inbox entries, then builds MainMenuActivity and drains
 * its looper. Tests click views and then check the database through Phone.get, or check which
 * fragment the mainmenuFragment container holds through opened(). Rows are compared as their
 * visible texts joined by " | ".
 */
package com.dorvovex.com.Anonymousmessaging;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvovex.com.Anonymousmessaging.Active.Active_friends_F;
import com.dorvovex.com.Anonymousmessaging.Available_People.Available_People_F;
import com.dorvovex.com.Anonymousmessaging.Chat.Chat_Activity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuFragment;
import com.dorvovex.com.Anonymousmessaging.Messages.Inbox_F;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// The main menu, the inbox and the Active tab
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * me holds the signed-in uid; now is the current time in the inbox's date pattern, so Bob's
     * entry falls on today.
     */
    String me, now;
    MainMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before signIn: it drops the database and auth left by the previous test, so the
        // uid and data below belong to this test.
        Phone.reset();
        me = Phone.signIn();
        Phone.user(me, "Me", "+15550000000", false);
        // Bob is the only user marked online, which gives the Active tab its count of 1 and shows
        // Bob's online dot.
        Phone.user("bob", "Bob", "+15550000002", true);
        Phone.user("cat", "Cat", "+15550000003", false);
        now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        // Status "0" and "1" decide the message colours checked later: black for Bob, #555555 for
        // Cat. Cat's fixed date is not today, so its row shows a date instead of a time.
        Phone.put("Inbox/" + me + "/bob", "rid", "bob", "name", "Bob", "pic", "x", "number", "+15550000002", "msg", "hi", "date", now, "status", "0");
        Phone.put("Inbox/" + me + "/cat", "rid", "cat", "name", "Cat", "pic", "x", "number", "+15550000003", "msg", "bye", "date", "13-12-2025 10:00:00", "status", "1");
        // setup() takes the activity through create, start and resume; idling then runs whatever
        // those steps posted to the main looper.
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Drains the looper first, so a transaction that a click committed has run before the
     * container is read.
     */
    Class<?> opened() {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainmenuFragment).getClass();
    }

    @Test
    public void mainMenuMarksTheUserOnlineAndOpensItsScreens() {
        // setUp stored online as false, so true means starting the main menu wrote it.
        assertEquals(true, Phone.get("Users/" + me + "/online"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Messages", tabs.getTabAt(0).getText());
        assertEquals("People", tabs.getTabAt(2).getText());

        activity.findViewById(R.id.available_people).performClick();
        assertEquals(Available_People_F.class, opened());
        // Pops Available_People_F so the back stack is empty again, and the count below sees only
        // the entry that invite_contacts added.
        activity.onBackPressed();
        activity.findViewById(R.id.invite_contacts).performClick();
        opened();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void inboxShowsConversationsAndDeletesOnLongPress() throws Exception {
        Inbox_F inbox = Phone.tab(activity, Inbox_F.class);
        // Two conversations give three rows: row 0 reads just "Bob", and the conversations are
        // rows 1 and 2.
        assertEquals(3, ((RecyclerView) inbox.getView().findViewById(R.id.inboxrecylerview)).getAdapter().getItemCount());
        View bob = Phone.row(inbox, R.id.inboxrecylerview, 1), cat = Phone.row(inbox, R.id.inboxrecylerview, 2);
        // Today's entry shows only the time in hh:mm a, so a now of 14:05:09 is expected as "02:05
        // PM".
        assertEquals("Bob | hi | " + new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(now)), Phone.texts(bob));
        assertEquals(Color.BLACK, ((TextView) bob.findViewById(R.id.message)).getCurrentTextColor());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.onlineimage).getVisibility());
        assertEquals("Cat | bye | Dec-13-2025", Phone.texts(cat));
        assertEquals(Color.parseColor("#555555"), ((TextView) cat.findViewById(R.id.message)).getCurrentTextColor());
        assertEquals(View.GONE, cat.findViewById(R.id.onlineimage).getVisibility());
        assertEquals("Bob", Phone.texts(Phone.row(inbox, R.id.inboxrecylerview, 0)));

        // A long press: down, held, up
        cat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the looper clock a full second while the finger is down, past the long-press
        // timeout, so the long click fires before the up event.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        cat.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        // The long press opens no screen, only a confirm dialog; pressing its positive button
        // removes Cat's whole inbox node.
        assertEquals(MainMenuFragment.class, opened());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(Phone.get("Inbox/" + me + "/cat"));

        bob.performClick();
        assertEquals(Chat_Activity.class, opened());
    }

    @Test
    public void activeTabListsOnlineFriends() {
        assertEquals("Active (1)", ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).getText());
        // The Active list reuses the inbox's list id; Bob, the only online user, is its one row.
        View bob = Phone.row(Phone.tab(activity, Active_friends_F.class), R.id.inboxrecylerview, 0);
        assertEquals("Bob | +15550000002", Phone.texts(bob));
        bob.performClick();
        assertEquals(Chat_Activity.class, opened());
    }
}

/*
 * Robolectric tests of the screens built from the phone's contacts: the People tab, Available
 * people and Invite contacts. setUp registers three users and six contacts. Helpers open the menu
 * with or without the contacts permission, deliver a grant through onRequestPermissionsResult,
 * read each recycler row's texts and drive the invite dialog. The assertions fix which contacts
 * become chat rows, which become invite rows and which are left out.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvovex.com.Anonymousmessaging.Chat.Chat_Activity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuFragment;
import com.dorvovex.com.Anonymousmessaging.Peoples.AllPeople;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// The People tab, Available people and Invite contacts
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * The store page text that every invite is expected to carry, as the SMS body and as the
     * shared text.
     */
    static final String LINK = "https://play.google.com/store/apps/details?id=com.dorvovex.com.Anonymousmessaging";
    MainMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        // The registered users: the signed-in one, "ann" with a plus-prefixed number, and "dan"
        // stored without a prefix and offline.
        Phone.user(Phone.signIn(), "Me", "+15550000000", true);
        Phone.user("ann", "Ann", "+15550000001", true);
        Phone.user("dan", "Dan", "5550000004", false);
        // The contacts as written in the phone book, with spaces, dots, parentheses and dashes;
        // two of them share their digits once the separators go, and one has only five digits.
        Phone.contact("Ann", "+1 555 000 0001");
        Phone.contact("Bob", "555.000.0002");
        Phone.contact("Bobby", "555 000 0002");
        Phone.contact("Cat", "(555) 000-0003");
        Phone.contact("Dan", "555 000 0004");
        Phone.contact("Shorty", "12 345");
    }

    void open(boolean granted) {
        if (granted) {
            // Granted before the activity is built, so the screens find the permission already
            // held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    Fragment shown() {
        // Runs pending work first, so any committed transaction has taken effect before the
        // container is read.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainmenuFragment);
    }

    // Opens a screen of the main menu, which asks for the contacts, and allows them
    Fragment allowed(int button) {
        // Opens without the permission so the screen asks for it; the request's code and
        // permissions are then answered as granted.
        open(false);
        activity.findViewById(button).performClick();
        Fragment screen = shown();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The result goes to the activity, as the system would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shown();
        return screen;
    }

    AllPeople peopleTab() {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        return Phone.tab(activity, AllPeople.class);
    }

    static String rows(Fragment fragment) {
        StringBuilder rows = new StringBuilder();
        // Every adapter row is rendered through Phone.row, and the rows are joined with ", ".
        int count = ((RecyclerView) fragment.getView().findViewById(R.id.usersrecylerview)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            rows.append(i > 0 ? ", " : "").append(Phone.texts(Phone.row(fragment, R.id.usersrecylerview, i)));
        }
        return rows.toString();
    }

    // Taps the invite button of the row, then the choice of the dialog
    Intent invite(Fragment fragment, int row, int choice) {
        Phone.row(fragment, R.id.usersrecylerview, row).findViewById(R.id.invite_contact).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the dialog's list item by position; the test expects every choice to close the
        // dialog.
        dialog.getListView().performItemClick(null, choice, choice);
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void peopleTabListsContactsAndInvitesTheRest() {
        open(true);
        AllPeople people = peopleTab();
        // The expected rows: users show their name and number, non-users add an Invite button, and
        // each number appears as the contact wrote it; the contact that shares another's digits
        // and the five-digit one are not listed.
        String all = "Ann | +1 555 000 0001, Bob | 555.000.0002 | Invite, Cat | (555) 000-0003 | Invite, Dan | 555 000 0004";
        assertEquals(all, rows(people));
        // The first row, a registered user, shows its contact image.
        assertEquals(View.VISIBLE, Phone.row(people, R.id.usersrecylerview, 0).findViewById(R.id.contactimage).getVisibility());

        // Choice 0 opens an SMS to the number exactly as the contact wrote it, with the store page
        // in the body.
        Intent sms = invite(people, 1, 0);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555.000.0002", sms.getDataString());
        assertEquals(LINK, sms.getStringExtra("sms_body"));
        // Choice 1 wraps a send intent carrying the same text in a chooser.
        Intent chooser = invite(people, 1, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Choice 2 starts nothing.
        assertNull(invite(people, 1, 2));

        // Tapping a user row opens the chat with that user's uid as Receiver_Id.
        Phone.row(people, R.id.usersrecylerview, 0).performClick();
        assertEquals("ann", shown().getArguments().getString("Receiver_Id"));
        activity.onBackPressed();
        shown();
        // Returning from the chat leaves the tab's rows unchanged, with no duplicates.
        assertEquals(all, rows(peopleTab()));
    }

    @Test
    public void refusedContactsLeadToTheAppSettings() {
        // Makes the screen show its explanation dialog before asking for the contacts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        open(false);
        AllPeople people = peopleTab();
        // Dismissing the explanation leads to the permission request that is answered below.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After a refusal the progress bar is hidden.
        assertEquals(View.GONE, people.getView().findViewById(R.id.pbar).getVisibility());
        // Dismissing this second dialog opens the app's details page in the system settings.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dorvovex.com.Anonymousmessaging", settings.getDataString());
    }

    @Test
    public void availablePeopleListsOnlyUsers() {
        Fragment available = allowed(R.id.available_people);
        // Only contacts that match registered users are listed, in contact order.
        assertEquals("Ann | +1 555 000 0001, Dan | 555 000 0004", rows(available));
        // Row 1 is the user stored without a prefix, who still matches the contact's spaced
        // number.
        Phone.row(available, R.id.usersrecylerview, 1).performClick();
        assertEquals(Chat_Activity.class, shown().getClass());
        assertEquals("dan", shown().getArguments().getString("Receiver_Id"));
        // Back returns to the Available people screen, and its own back button then returns to the
        // menu.
        activity.onBackPressed();
        shown().getView().findViewById(R.id.Goback).performClick();
        assertEquals(MainMenuFragment.class, shown().getClass());
    }

    @Test
    public void inviteContactsListsOnlyOthers() {
        Fragment invite = allowed(R.id.invite_contacts);
        // Only contacts without an account are listed, again leaving out the duplicate and the
        // short number.
        assertEquals("Bob | 555.000.0002 | Invite, Cat | (555) 000-0003 | Invite", rows(invite));
        // The SMS address keeps the parentheses and dash exactly as written in the contact.
        assertEquals("smsto:(555) 000-0003", invite(invite, 1, 0).getDataString());
        invite.getView().findViewById(R.id.Goback).performClick();
        assertEquals(MainMenuFragment.class, shown().getClass());
    }
}

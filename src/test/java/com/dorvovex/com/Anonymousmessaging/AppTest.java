/*
 * Robolectric tests of the application's presence hook and the subscription gate activity. Each
 * test starts from Phone.reset, then drives real activities and checks the database paths, started
 * intents and finishing state they leave behind.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.content.Context;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// App start and presence, and the subscription gate
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    @Test
    public void signedInUserGoesOfflineOnDisconnect() {
        new MyApplication().onCreate();
        // With no signed-in user, onCreate writes nothing under Users.
        assertNull(Phone.get("Users"));

        String uid = Phone.signIn();
        // Run again after sign-in, so the hook now applies to this uid.
        new MyApplication().onCreate();
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("online").setValue(true);
        // goOffline ends the connection, and the assertion expects the flag that was just set to
        // true to read false afterwards.
        FirebaseDatabase.getInstance().goOffline();
        assertEquals(false, Phone.get("Users/" + uid + "/online"));
    }

    @Test
    public void unsubscribedUserStaysAtTheGate() {
        InAppBillingService store = Phone.bindStore();
        InApp_Subscription_A activity = Robolectric.buildActivity(InApp_Subscription_A.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The gate's dialog was shown during start and is closed once the looper has drained.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.iosDialog));
        assertFalse(activity.iosDialog.isShowing());

        // The buttons are found by position: the first child of the content root holds them, with
        // index 0 querying the store and index 1 leaving.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        // The store was asked about exactly one product id, exactly once.
        assertEquals(Collections.singletonList("anonymousmessage"), store.asked);
        // Without a subscription no next screen starts and the gate stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        buttons.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscribedUserGoesToSignupThenMainMenu() {
        // The store reports the product as already subscribed before the gate starts.
        Phone.bindStore().reportSubscription("anonymousmessage");
        InApp_Subscription_A activity = Robolectric.buildActivity(InApp_Subscription_A.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(Signup.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Passing the gate as a subscriber records this flag in the shared preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Variables.sp_name, Context.MODE_PRIVATE)
                .getBoolean(Variables.isengage_id_run, false));

        // Once signed in, a second run of the gate skips Signup, opens the main menu and finishes
        // itself.
        Phone.signIn();
        activity = Robolectric.buildActivity(InApp_Subscription_A.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

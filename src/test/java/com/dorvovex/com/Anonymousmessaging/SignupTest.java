/*
 * Drives sign-up through the Signup screen's views and checks what it writes to the database. Each
 * signUp builds a new activity, types a name and number, clicks, drains the looper and returns the
 * current uid, which stays null while nobody has signed in.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Sign up
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    String signUp(String name, String number) {
        Signup activity = Robolectric.buildActivity(Signup.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.number)).setText(number);
        ((ViewGroup) activity.findViewById(R.id.username).getParent()).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        // A rejected sign-up leaves the activity open, so the launch of MainMenuActivity is
        // checked only when the activity finishes.
        if (activity.isFinishing()) {
            assertEquals(MainMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        return FirebaseAuth.getInstance().getUid();
    }

    @Test
    public void signUpRegistersTheUserAndOpensTheMainMenu() {
        assertNull(signUp("Ann", ""));
        assertEquals("Please enter your name and phone number", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.get("Users"));

        // Spaces, dots and # are dropped from the stored number: "+1 555.000#0001" becomes
        // "+15550000001".
        String ann = signUp("Ann", "+1 555.000#0001");
        Map<?, ?> user = (Map<?, ?>) Phone.get("Users/" + ann);
        assertEquals("Ann", user.get("Username"));
        assertEquals("+15550000001", user.get("Number"));
        assertTrue(user.get("Picture").toString().startsWith("android.resource://com.dorvovex.com.Anonymousmessaging/"));
        assertEquals(ann, Phone.get("Users/Number/+15550000001/uid"));

        // The auth instance is shared, so this sign-in replaces the current user with a new uid; a
        // number without + is stored as digits alone.
        String bob = signUp("Bob", "555 000 0002");
        assertNotEquals(ann, bob);
        assertEquals("Bob", Phone.get("Users/Number/5550000002/Username"));
        assertEquals("Ann", Phone.get("Users/" + ann + "/Username"));
    }
}

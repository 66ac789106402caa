/*
 * A smoke run that starts whichever activity the manifest marks as launcher and prints, rather
 * than asserts, what happens: how many dialogs were shown, whether the latest one is still up once
 * the queued work has run, the visible texts, and the next activity started.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start: Robolectric, its host, opens the manifest's launcher activity with the Play
 * billing stand-in bound, as a phone has its store, and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Bound before the activity is built, so the launcher finds the store when it starts.
        Phone.bindStore();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is resolved from the launch intent by reflection, so the run follows whichever
        // activity the manifest names.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs the main-thread work queued during start, including the callbacks that deliver the
        // billing answer.
        shadowOf(getMainLooper()).idle();
        System.out.println("Started " + launcherClass.getSimpleName() + "; spinner shown: " + ShadowDialog.getShownDialogs().size()
                + ", still showing once billing answered: " + ShadowDialog.getLatestDialog().isShowing());
        System.out.println("Screen: " + Phone.texts(activity.getWindow().getDecorView()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null next intent means the launcher stayed put and is reported as not subscribed;
        // otherwise the started activity's short class name is printed.
        System.out.println(next == null ? "Billing answered: not subscribed" : "Opens " + next.getComponent().getShortClassName());
    }
}

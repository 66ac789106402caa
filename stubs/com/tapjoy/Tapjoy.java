package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/** Stand-in for the Tapjoy ad service, which can't be had here: it only logs what it is told. */
public class Tapjoy {
    /**
     * Never calls the listener, unlike Tapjoy, which reports success or failure.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        Log.d("Tapjoy", "connect " + sdkKey);
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void actionComplete(String actionId) {
        Log.d("Tapjoy", "actionComplete " + actionId);
    }
}

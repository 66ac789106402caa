/*
 * Gates entry to the app on an active Google Play subscription to product_ID, using the anjlab
 * BillingProcessor. It reports a Tapjoy action the first time a subscription is seen. A
 * non-cancelable progress dialog appears in onCreate. When billing initializes, it either finds a
 * subscription and moves on, or closes the dialog so the user can buy one. After a successful
 * purchase or a found subscription, GotoActivity opens the main menu or sign-up, depending on the
 * Firebase sign-in state. SharedPreferences flags record that the Tapjoy action was sent and that
 * a purchase happened.
 */
package com.dorvovex.com.Anonymousmessaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.MainMenuActivity;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class InApp_Subscription_A extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    public IOSDialog iosDialog;
    BillingProcessor bp;
    public String product_ID = "anonymousmessage";
    String licencekey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_subscription);

        iosDialog = new IOSDialog.Builder(this)
                .setCancelable(false)
                .setSpinnerClockwise(false)
                .setMessageContentGravity(Gravity.END)
                .build();
        // The dialog cannot be dismissed by the user. It is cancelled in onBillingInitialized when
        // owned purchases load and show no subscription.
        iosDialog.show();

        bp = new BillingProcessor(this, licencekey, this);
        // Initialization finishes asynchronously and then calls onBillingInitialized on this
        // handler.
        bp.initialize();

        sharedPreferences = getSharedPreferences(Variables.sp_name, MODE_PRIVATE);

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        // Both connect callbacks are empty, so the result of connecting does not change the
        // screen's flow.
        Tapjoy.connect(getApplicationContext(),
                Variables.Tapjoy_key, connectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onConnectFailure() {

                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tapjoy.setDebugEnabled(true);
        Tapjoy.onActivityStart(this);
    }


    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Log.d("responce", productId);
        Log.d("responce", details.toString());
        // The isengage_id_run flag makes actionComplete run once per preferences store. The same
        // check guards the call in onBillingInitialized.
        if (!sharedPreferences.getBoolean(Variables.isengage_id_run, false)) {
            Tapjoy.actionComplete(Variables.Engage_Id);
            sharedPreferences.edit().putBoolean(Variables.isengage_id_run, true).commit();
        }

        // commit writes to disk synchronously before the subscription check below.
        sharedPreferences.edit().putBoolean(Variables.ispuduct_puchase, true).commit();

        // Navigation happens only when the processor confirms the subscription. Otherwise the user
        // stays on this screen.
        if (bp.isSubscribed(product_ID)) {

            GotoActivity();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d("responce", "errorcode" + errorCode);
        Log.d("responce", "errorcode" + error);
    }

    @Override
    public void onBillingInitialized() {
        // The subscription check runs only when the owned purchases were reloaded from Google. If
        // loading fails, nothing here changes.
        if (bp.loadOwnedPurchasesFromGoogle()) {
            if (bp.isSubscribed(product_ID)) {
                if (!sharedPreferences.getBoolean(Variables.isengage_id_run, false)) {
                    Tapjoy.actionComplete(Variables.Engage_Id);
                    sharedPreferences.edit().putBoolean(Variables.isengage_id_run, true).commit();
                }
                GotoActivity();
            } else {
                iosDialog.cancel();
            }
        }


    }

    public void Puchasebtn(View v) {
        // Starts the Play subscription flow. Its result comes back through onActivityResult and
        // then onProductPurchased or onBillingError.
        bp.subscribe(InApp_Subscription_A.this, product_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("responce", "onActivity Result Code : " + resultCode);
        // The processor returns true when it consumed a billing result. Any other result is passed
        // to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void onDestroy() {
        Tapjoy.onActivityStop(this);
        if (bp != null) {
            // Releases the billing service connection. The null check covers a destroy before
            // onCreate assigned bp.
            bp.release();
        }
        super.onDestroy();
    }

    public void Goback(View v) {
        finish();
    }


    /**
     * Chooses the next screen by Firebase sign-in state. finish removes this screen, so back does
     * not return to it.
     */
    public void GotoActivity() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(this, MainMenuActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        } else {
            startActivity(new Intent(this, Signup.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        }
    }
}

/*
 * Copies a coupon code from the launching intent's extras to the clipboard, shows a toast and
 * closes at once, so the activity has no screen of its own. shareCoupon opens a plain-text send
 * chooser that also offers this activity as a target, carrying the code.
 */
package de.norlalin.htd.android.lib.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.norlalin.htd.android.lib.R;

public class CopyToClipboardActivity extends Activity {

    public static final String COUPON_CODE_KEY = "coupon_code";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String couponCode = getCouponCode();
 
        // With no extras or no code under the key, nothing is copied and no toast appears, but the
        // activity still finishes.
        if (couponCode != null) {
            copyToClipboard(couponCode);
 
            Toast.makeText(this, getString(R.string.lbl_coupon_code_copied_to_clipboard), Toast.LENGTH_LONG).show();
        }
 
        // Close the activity
        this.finish();
    }

    public final void copyToClipboard(String number) {
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Coupon code", number);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns null both when the intent has no extras and when the key is absent.
     */
    public final String getCouponCode() {
        Bundle extras = getIntent().getExtras();
 
        if (extras == null) {
            return null;
        }
 
        // Get data from the Extras
        String value = extras.getString(COUPON_CODE_KEY);
 
        return value;
    }

    public static Intent createCouponIntent(Activity activity, String couponCode) {
        // Create activity explicitly
        Intent intent = new Intent(activity, CopyToClipboardActivity.class);
 
        // Pack data into Extras
        intent.putExtra(COUPON_CODE_KEY, couponCode);
 
        return intent;
    }

    /**
     * The shared text is the value passed as couponCurrency; the code itself reaches only the
     * clipboard entry.
     */
    public static void shareCoupon(Activity activity, String couponCurrency, String couponCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, couponCurrency);
        intent.setType("text/plain");
 
        // Create an intent chooser
        String dialogTitle = null;
        Intent chooser = Intent.createChooser(intent, dialogTitle);
 
        // Add the new activity to start with
        Intent couponCodeIntent = createCouponIntent(activity, couponCode);
        Intent[] initialIntents = {
            couponCodeIntent
        };
 
        // Initial intents are listed in the chooser alongside the send targets, so picking this
        // one runs onCreate with the code instead of sending text.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
 
        // Launch
        activity.startActivity(chooser);
    }

}

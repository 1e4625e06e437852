/*
 * Launches other apps for email, SMS, dialling, web pages, WhatsApp and Facebook from a wrapped
 * Context. Each method returns true once the intent is handed to startActivity. When no app can
 * handle it, the method shows a toast and returns false; Facebook instead falls back to the
 * browser. getInstance builds a new wrapper on every call, so nothing is shared between uses.
 */
package com.torvevex.pinme.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import com.torvevex.networklib.utils.NetworkUtils;
import com.torvevex.pinme.R;

public class IntentManager extends ContextWrapper {

    private final Context mContext;

    private IntentManager(Context context) {
        super(context);
        mContext = context;
    }

    public static IntentManager getInstance(Context context) {
        return new IntentManager(context);
    }

    private void showError() {
        Toast.makeText(mContext, R.string.error_no_app_intent, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * From an Activity this shows a chooser for message/rfc822 handlers; otherwise a mailto SENDTO
     * intent is sent, which email apps handle.
     */
    public boolean startEmailIntent(String email) {
        try {
            if (mContext instanceof Activity) {
                ShareCompat.IntentBuilder.from((Activity) mContext)
                        .setType("message/rfc822")
                        .addEmailTo(email)
                        .setChooserTitle("Select Mail Client")
                        .startChooser();
            } else {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                mContext.startActivity(emailIntent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showError();
            return false;
        }
    }

    public boolean startSMSIntent(String contact) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // smsto opens a messaging app with the recipient filled in; the user still sends the
            // message.
            smsIntent.setData(Uri.parse("smsto:" + contact));
            mContext.startActivity(smsIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showError();
            return false;
        }
    }

    public boolean startDialCallIntent(String contact) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number entered, so no call permission is
            // needed.
            callIntent.setData(Uri.parse("tel:" + contact));
            mContext.startActivity(callIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showError();
            return false;
        }
    }

    public boolean startWebIntent(String webURL) {
        try {
            String url = webURL.startsWith("https://") || webURL.startsWith("http://") ? webURL : "http://" + webURL;
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(webIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showError();
            return false;
        }
    }

    public boolean startWhatsAppIntent(String toNumber) {
        try {

            Intent whatsapp;
            // Online, a send link is opened; offline, an smsto intent is used, and both are
            // limited to the WhatsApp package below.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                toNumber = PhoneNumberUtils.stripSeparators(toNumber);
                // Numbers of ten digits or fewer after stripping get a leading 1, e.g.
                // "555-123-4567" becomes "15551234567".
                if (toNumber.length() <= 10) {
                    toNumber = "1" + toNumber;
                }
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber);
                whatsapp = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                String contact = PhoneNumberUtils.stripSeparators(toNumber);
                whatsapp = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact));
            }
            // Limiting the intent to this package makes startActivity fail when the app is
            // missing, which the catch turns into the toast and false.
            whatsapp.setPackage("com.whatsapp");
            mContext.startActivity(whatsapp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showError();
            return false;
        }
    }

    public boolean startFacebookIntent(String pageUrl){

        try {
            //Opening link using facebook app
            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + pageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.facebook.katana");
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            //If Facebook app is not installed opening link using default browser
            return startWebIntent(pageUrl);
        }
    }
}

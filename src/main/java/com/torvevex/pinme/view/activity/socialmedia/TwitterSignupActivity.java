package com.torvevex.pinme.view.activity.socialmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in: Twitter's sign-in SDK is not served, so the Twitter sign-in service is not rebuilt
 * here. This signs nobody in: it closes at once with RESULT_CANCELED, and the callers show their
 * "link failed" message. A real sign-in would return RESULT_OK with the user name in
 * "com.twitter.username".
 */
public class TwitterSignupActivity extends Activity {

    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TwitterSignupActivity.class), 2001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

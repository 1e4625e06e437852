package com.torvevex.pinme.view.activity.socialmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.torvevex.pinme.R;

/**
 * Stand-in: Twitter's sign-in SDK is not served, so the Twitter sign-in service is not rebuilt
 * here. This screen asks for the Twitter user name instead: its button returns RESULT_OK with the
 * typed name in "com.twitter.username", and closing it (back) returns RESULT_CANCELED.
 */
public class TwitterSignupActivity extends Activity {

    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TwitterSignupActivity.class), 2001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_signup);
        EditText username = findViewById(R.id.edtTwitterUsername);
        findViewById(R.id.btnTwitterSignup).setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtra("com.twitter.username", username.getText().toString()));
            finish();
        });
    }
}

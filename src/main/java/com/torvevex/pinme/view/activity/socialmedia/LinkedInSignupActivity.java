package com.torvevex.pinme.view.activity.socialmedia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreActivity;
import com.torvevex.pinme.util.socialmedia.LinkedInAPIManager;

/**
 * LinkedIn sign-in in a WebView. Returns RESULT_OK with the member's public profile URL in
 * "com.linkedin.username", or RESULT_CANCELED when the sign-in is denied, fails or is closed.
 * The app key, secret, scope and host are the linkedin_* string settings.
 */
public class LinkedInSignupActivity extends CoreActivity implements LinkedInAPIManager.OAuthConnectionListener {

    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LinkedInSignupActivity.class), 2003);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.social_media_linkedin);
        View close = findViewById(R.id.imgClose);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(view -> finish());
        // LinkedInAPIManager only shows and hides the bar, so it runs without a known progress.
        ProgressBar progressBar = findViewById(R.id.progressbar);
        progressBar.setIndeterminate(true);
        new LinkedInAPIManager.Builder(this)
                .setAppKey(getString(R.string.linkedin_app_key))
                .setSecretKey(getString(R.string.linkedin_secret_key))
                .setScope(getString(R.string.linkedin_scope))
                .setHostURL(getString(R.string.linkedin_host))
                .setListener(this)
                .build()
                .connect(findViewById(R.id.webView), progressBar);
    }

    @Override
    public void onResponse(String profileURL) {
        setResult(RESULT_OK, new Intent().putExtra("com.linkedin.username", profileURL));
        finish();
    }

    @Override
    public void onError(String error) {
        finish();
    }
}

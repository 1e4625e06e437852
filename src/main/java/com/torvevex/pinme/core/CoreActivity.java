/*
 * Base for activities. onCreate runs setup in a fixed order: keep the screen on, inflate the
 * layout from getLayoutRes, bind views with ButterKnife, then call the subclass's no-argument
 * onCreate hook. Because binding comes first, subclasses can use their bound views in that hook.
 * attachBaseContext wraps the context for Calligraphy fonts, and back presses play a slide
 * animation unless mScreenTransition is false.
 */
package com.torvevex.pinme.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.ActivityFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Provide base implementation for Activities
 */
public abstract class CoreActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected ActivityFactory mActivityFactory;

    /**
     * Subclasses set this to false to skip the slide animation on back.
     */
    protected boolean mScreenTransition = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mActivityFactory = new ActivityFactory(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        onCreate();
    }

    abstract protected void onCreate();

    abstract protected int getLayoutRes();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mScreenTransition) overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

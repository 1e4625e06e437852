/*
 * startActivity and onCreate are tied together by one string. It is both the extra that carries
 * the image address and the transition name given to the tapped view and to the full-screen image.
 * That shared name is what lets the two views animate as one element.
 */
package com.torvevex.pinme.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.ImageUtils;

/**
 * Shows one image full screen, grown out of the view that was tapped. A flick or a tap closes it.
 * Without an image address the placeholder picture shows.
 */
public class FlickableImageViewerActivity extends AppCompatActivity {

    /**
     * Both screens must set this same name on their views, or the transition finds no matching
     * pair.
     */
    private static final String EXTRA_URL = "url";

    public static void startActivity(Activity activity, String url, ImageView sharedView) {
        Intent intent = new Intent(activity, FlickableImageViewerActivity.class).putExtra(EXTRA_URL, url);
        ViewCompat.setTransitionName(sharedView, EXTRA_URL);
        activity.startActivity(intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, sharedView, EXTRA_URL).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatImageView image = new AppCompatImageView(this);
        image.setBackgroundColor(Color.BLACK);
        ViewCompat.setTransitionName(image, EXTRA_URL);
        // This placeholder is set first so that something shows until ImageUtils sets the image
        // from the address.
        image.setImageResource(R.drawable.ic_person_white_48dp);
        ImageUtils.setImageUrl(image, getIntent().getStringExtra(EXTRA_URL));
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture. Returning
                // false would leave taps and flings undetected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This plays the shared-element transition in reverse, so the image shrinks back
                // into the view that was tapped.
                supportFinishAfterTransition();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                supportFinishAfterTransition();
                return true;
            }
        });
        // Returning the detector's result means the events it handles are consumed here.
        image.setOnTouchListener((view, event) -> detector.onTouchEvent(event));
        setContentView(image);
    }
}

/*
 * A text view that reveals a string one character at a time. Each animateText variant stores the
 * text, resets the index and posts characterAdder. characterAdder reposts itself on the view's
 * handler every mDelay milliseconds until the whole string shows, then reports to the callback if
 * one is set.
 */
package com.torvevex.pinme.util;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Typewriter extends AppCompatTextView {
    private CharSequence mText;
    /**
     * Number of characters shown on the next tick.
     */
    private int mIndex;
    private long mDelay = 50;
    private Handler mHandler = new Handler();
    private ICallback callback;

    public Typewriter(Context context) {
        super(context);
    }

    public Typewriter(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // The first tick shows nothing, so a string of length n takes n + 1 ticks: with "Hi"
            // and 50 ms, "", "H" and "Hi" appear at 50, 100 and 150 ms, and then the callback
            // fires.
            setText(mText.subSequence(0, mIndex++));
            if(mIndex <= mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            } else if(callback != null) {
                callback.run(true);
            }
        }
    };

    public void animateText(@StringRes int textResource){
        animateText(getContext().getString(textResource));
    }

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;

        setText("");
        // Removing any queued tick first keeps a restart from running two reveals at once.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void animateText() {
        // Re-reveals whatever is shown now; toString drops any styling spans, which the
        // CharSequence variant keeps.
        mText = this.getText().toString();
        mIndex = 0;

        setText("");
        setVisibility(VISIBLE);
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long millis){
        mDelay = millis;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public boolean isInVisible() {
        return ((getVisibility() == GONE) || (getVisibility() == INVISIBLE));
    }
}

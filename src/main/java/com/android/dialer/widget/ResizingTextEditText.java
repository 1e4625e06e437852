/*
 * An edit text whose size ViewUtil.resizeText recomputes whenever its text or its view size
 * changes, bounded by the size it was inflated with and a minimum read from the ResizingText
 * styled attributes.
 */
package com.android.dialer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.android.dialer.dialpadview.R;
import com.android.dialer.util.ViewUtil;

public class ResizingTextEditText extends AppCompatEditText {
    private final int mOriginalTextSize;
    private final int mMinTextSize;

    public ResizingTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Captured once, in pixels, before any resize changes the text size.
        mOriginalTextSize = (int) getTextSize();

        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ResizingText);
        // Without resizing_text_min_size, the minimum equals the original size, so both bounds are
        // the same.
        mMinTextSize = (int) a.getDimension(
                R.styleable.ResizingText_resizing_text_min_size, mOriginalTextSize);
        a.recycle();
    }

    @Override
    protected void onTextChanged(CharSequence text,
                                 int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        ViewUtil.resizeText(this, mOriginalTextSize, mMinTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewUtil.resizeText(this, mOriginalTextSize, mMinTextSize);
    }
}

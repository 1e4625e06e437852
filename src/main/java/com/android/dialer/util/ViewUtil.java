package com.android.dialer.util;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

public class ViewUtil {

    /**
     * Sets the text size of textView back to originalPx, then shrinks it, never below minPx, until
     * the text fits the width inside the padding. Does nothing while the view has no width yet.
     */
    public static void resizeText(TextView textView, int originalPx, int minPx) {
        final int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return;
        }
        // A copy is measured, so the view's own size changes only in the final setTextSize.
        final Paint paint = new Paint(textView.getPaint());
        paint.setTextSize(originalPx);
        final String text = textView.getText().toString();
        float size = originalPx;
        // Text width grows with the size, so the size that just fits is found in one step; the
        // loop only takes off what rounding leaves over.
        while (size > minPx && paint.measureText(text) > width) {
            size = Math.max(minPx, Math.min(size - 1, size * width / paint.measureText(text)));
            paint.setTextSize(size);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

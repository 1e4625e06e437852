// Stand-in for motion's ParallaxImageView (not served): a still ImageView; no tilt sensor here.
package com.nvanbenschoten.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Usable from XML. The sensor calls do nothing, so the image does not move with the device. */
public class ParallaxImageView extends ImageView {

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerSensorManager() {
    }

    public void registerSensorManager(int samplingPeriodUs) {
    }

    public void unregisterSensorManager() {
    }
}

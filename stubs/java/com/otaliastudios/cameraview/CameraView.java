// Stand-in for CameraView 1.x (not served): a plain black view, since this host has no camera.
package com.otaliastudios.cameraview;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Usable from XML. No camera is opened, so no preview is drawn and the frame processors are never
 * called; picking a QR code picture from the gallery is the way to scan here.
 */
public class CameraView extends FrameLayout {

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The real view opens and closes the camera with the owner's lifecycle; there is none here. */
    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    /** Frames would come from the camera; none do here. */
    public void addFrameProcessor(FrameProcessor processor) {
    }
}

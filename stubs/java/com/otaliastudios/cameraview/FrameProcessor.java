// Stand-in for CameraView 1.x's FrameProcessor (not served): receives preview frames.
package com.otaliastudios.cameraview;

import android.support.annotation.NonNull;

public interface FrameProcessor {

    void process(@NonNull Frame frame);
}

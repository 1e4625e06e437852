// Stand-in for CameraView 1.x's Frame (not served): one preview frame, NV21 bytes and its size.
package com.otaliastudios.cameraview;

public class Frame {
    private final byte[] data;
    private final Size size;

    public Frame(byte[] data, Size size) {
        this.data = data;
        this.size = size;
    }

    public byte[] getData() {
        return data;
    }

    public Size getSize() {
        return size;
    }
}

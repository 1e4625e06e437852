// Stand-in for K4L video trimmer's OnK4LVideoListener (not served): the video is ready to play.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}

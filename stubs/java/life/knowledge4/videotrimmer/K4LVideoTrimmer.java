// Stand-in for K4L video trimmer's K4LVideoTrimmer (not served): plays the video; cutting it is the device's media work, not rebuilt here.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * The video plays in a loop above a Cancel and an OK button; there is no range to pick. OK hands
 * the video back as it is when it is within the maximum duration, and reports an error for a
 * longer one, which would need cutting. As with the library, whose range is centred on the video
 * and as long as the maximum, a maximum of 0 keeps nothing.
 */
public class K4LVideoTrimmer extends FrameLayout {
    private final VideoView videoView;
    private final TextView infoView;
    private int maxDuration;
    private int durationMs;
    private Uri source;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;

    public K4LVideoTrimmer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        LinearLayout bar = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> trimListener.cancelAction());
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> trim());
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            videoView.start();
            durationMs = player.getDuration();
            infoView.setText("Length " + durationMs / 1000 + " s");
            if (videoListener != null) {
                videoListener.onVideoPrepared();
            }
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            trimListener.onError("The video cannot be played");
            return true;
        });
    }

    /** In seconds. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    private void trim() {
        trimListener.onTrimStarted();
        if (durationMs <= maxDuration * 1000L) {
            trimListener.getResult(source);
        } else {
            trimListener.onError("The video is longer than " + maxDuration + " s");
        }
    }
}

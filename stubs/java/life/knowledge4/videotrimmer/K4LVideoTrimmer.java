// Stand-in for K4L video trimmer's K4LVideoTrimmer (not served): plays the video, keeps its start.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * The video plays in a loop above a Cancel and an OK button; there is no range to pick (the real
 * view has a seek bar with two handles). OK keeps the first max-duration seconds: a longer video
 * is cut with MediaExtractor and MediaMuxer (at the samples, no re-encoding) into a new file in
 * the cache folder, whose Uri goes to getResult; a video within the limit, or any video when the
 * limit is 0, comes back as the source Uri. Failures go to onError. Cutting needs the device's
 * media framework, which this host does not run.
 */
public class K4LVideoTrimmer extends FrameLayout {
    private static final int DEFAULT_BUFFER = 1 << 20;

    private final VideoView videoView;
    private final TextView infoView;
    private final Button okButton;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int maxDuration;
    private boolean showInformation;
    private Uri source;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setVisibility(GONE);
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        LinearLayout bar = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> {
            if (trimListener != null) {
                trimListener.cancelAction();
            }
        });
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> trim());
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            videoView.start();
            infoView.setText(describe(player.getDuration()));
            infoView.setVisibility(showInformation ? VISIBLE : GONE);
            if (videoListener != null) {
                videoListener.onVideoPrepared();
            }
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            if (trimListener != null) {
                trimListener.onError("The video cannot be played");
            }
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

    /** Shows the video's length and what OK keeps, once the video is prepared. */
    public void setVideoInformationVisibility(boolean visible) {
        showInformation = visible;
        infoView.setVisibility(visible && infoView.length() > 0 ? VISIBLE : GONE);
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    private String describe(int durationMs) {
        String text = "Length " + clock(durationMs / 1000);
        return maxDuration > 0 && durationMs > maxDuration * 1000L
                ? text + " - OK keeps the first " + clock(maxDuration) : text;
    }

    private static String clock(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private void trim() {
        if (trimListener == null || source == null) {
            return;
        }
        okButton.setEnabled(false);
        videoView.pause();
        trimListener.onTrimStarted();
        final OnTrimVideoListener listener = trimListener;
        final Uri input = source;
        new Thread(() -> {
            try {
                Uri result = keepStart(input);
                mainHandler.post(() -> listener.getResult(result));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> {
                    okButton.setEnabled(true);
                    listener.onError(String.valueOf(e.getMessage()));
                });
            }
        }, "video-trimmer").start();
    }

    /** The source when it is within the limit, else a new file with its first maxDuration seconds. */
    private Uri keepStart(Uri input) throws IOException {
        Context context = getContext();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long durationMs;
        String rotation;
        try {
            retriever.setDataSource(context, input);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                throw new IOException("The video's length cannot be read");
            }
            durationMs = Long.parseLong(duration);
            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            retriever.release();
        }
        if (maxDuration <= 0 || durationMs <= maxDuration * 1000L) {
            return input;
        }
        long endUs = maxDuration * 1000000L;
        File output = new File(context.getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, input, null);
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            int bufferSize = DEFAULT_BUFFER;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            if (rotation != null) {
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= endUs) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        return Uri.fromFile(output);
    }
}

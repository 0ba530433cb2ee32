/*
 * Records the device screen into an MPEG-4 file in the app's external Movies directory. The caller
 * runs initRecordService to take the projection manager and the display's size and density, then
 * startRecord to launch the system consent screen, and must pass that request's result on to
 * onActivityResult. onActivityResult builds the MediaProjection, the MediaRecorder and a mirroring
 * VirtualDisplay, then starts encoding. stopRecord acts only while the status is RECORDING, and
 * both it and a failed start go through release, which frees the three objects and nulls them.
 * Outcomes reach the caller through OnRecordStatusChangeListener.
 */
package com.galvilix.screenrecorderlibrary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

/**
 * Records the screen into an .mp4 file through MediaProjection, after the user's consent.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorderHelper {

    private static final String TAG = "ScreenRecorderHelper";
    /**
     * Request code for the consent activity; onActivityResult matches on it, so any other request
     * the host activity makes with this same code would be taken as consent.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 1001;
    /**
     * Lazily created by getInstance, so the fields below hold a single recording session shared by
     * every caller.
     */
    private static ScreenRecorderHelper instance = null;

    private final Context context;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    /**
     * Width, height and density (dpi) are filled by initRecordService and used for both the
     * encoder's video size and the virtual display, so they must be set before consent returns.
     */
    private int width;
    private int height;
    private int density;
    private String recordFilePath;
    /**
     * Set to RECORDING only after the recorder starts, and to STOPRECORDING after a stop;
     * stopRecord proceeds only from RECORDING.
     */
    private RecordStatus recordStatus = RecordStatus.IDEL;

    public interface OnRecordStatusChangeListener {
        void onChangeSuccess();

        void onChangeFailed();
    }

    private ScreenRecorderHelper(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton holds no
        // activity; only getExternalFilesDir uses it.
        this.context = context.getApplicationContext();
    }

    public static ScreenRecorderHelper getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new ScreenRecorderHelper(context);
        }
        return instance;
    }

    public void initRecordService(Activity activity) {
        // Must run before startRecord, which dereferences projectionManager; the display metrics
        // read here fix the recording size, e.g. a 1080×2340 portrait screen gives a 1080×2340
        // video.
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.densityDpi;
    }

    /**
     * Asks the user's consent; the answer comes back through onActivityResult.
     */
    public void startRecord(Activity activity) {
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
    }

    /**
     * Results of other requests are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 OnRecordStatusChangeListener listener) {
        if (requestCode != REQUEST_CODE_SCREEN_CAPTURE) {
            return;
        }
        // Any result other than RESULT_OK reports failure without touching the recorder fields or
        // the status.
        if (resultCode != Activity.RESULT_OK) {
            Log.i(TAG, "screen capture refused");
            listener.onChangeFailed();
            return;
        }
        try {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            // Android 14 wants a callback before capture; stopRecord does the releasing.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
            }, null);
            // Each attempt gets its own file named record_<current millis>.mp4 in the app-specific
            // Movies directory.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            recordFilePath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then encoder, size and
            // output file, then prepare before getSurface; reordering throws
            // IllegalStateException.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setOutputFile(recordFilePath);
            mediaRecorder.prepare();
            // The virtual display mirrors the screen into the recorder's input surface, which
            // exists only after prepare, so start comes last.
            virtualDisplay = mediaProjection.createVirtualDisplay(TAG, width, height, density,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "screen recording could not start", e);
            release();
            listener.onChangeFailed();
            return;
        }
        // The status changes only after start succeeded, so stopRecord never stops a recorder that
        // did not start.
        recordStatus = RecordStatus.RECORDING;
        listener.onChangeSuccess();
    }

    public void stopRecord(OnRecordStatusChangeListener listener) {
        // Called while idle or already stopped, it reports failure and changes nothing.
        if (recordStatus != RecordStatus.RECORDING) {
            listener.onChangeFailed();
            return;
        }
        // stop finishes the file before release frees the recorder.
        mediaRecorder.stop();
        release();
        recordStatus = RecordStatus.STOPRECORDING;
        listener.onChangeSuccess();
    }

    /**
     * Each object is freed only when set and then nulled, so a second call or a call after a
     * partial start does no more; recordFilePath is left as it is.
     */
    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Null until consent is first granted; the path is set before setup runs, so it stays set even
     * when that setup then fails.
     */
    public String getRecordFilePath() {
        return recordFilePath;
    }
}

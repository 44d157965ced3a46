/*
 * Opens and runs the preview camera for CameraPresentation. open() keeps one CameraSession and
 * replaces it when another camera id is asked for. It starts the preview at the ratio chosen by
 * setMode() and at the display's rotation, then reports the preview or the failure to the
 * Callback. Errors the camera raises later come back through onError(), which closes the session
 * first. Every public method is synchronized on the helper, so open, close and flash changes never
 * overlap, and release() drops the callback so nothing is reported after it.
 */
package com.coloros.healthcheck.diagnosis.categories.camera;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.SurfaceHolder;

import o6.Logger;

/**
 * The preview screen's camera: opens one camera at a time with android.hardware.Camera and tells
 * the screen when the preview runs, when the camera cannot be opened and when it fails later.
 */
public class CameraHelper extends BaseCamera {
    private static final String TAG = "CameraHelper";
    /** Preview sizes near 16:9. */
    public static final int MODE_WIDE = 1;
    /** Preview sizes near 4:3, the shape of the preview screen's 3:4 surface. */
    public static final int MODE_STANDARD = 2;

    private final Context context;
    private Callback callback;
    private int mode = MODE_STANDARD;
    private CameraSession session;

    public interface Callback {
        void onPreviewStart(CameraSession.Preview preview);

        /**
         * The open camera failed (for example another app took it).
         */
        void onCameraError();

        /**
         * The camera could not be opened or could not start its preview.
         */
        void onFailOpenCamera();
    }

    public CameraHelper(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * MODE_WIDE or MODE_STANDARD, used by the next open.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public synchronized void open(int cameraId, SurfaceHolder holder) {
        // The same id keeps the running session, and the holder passed in is then not used;
        // another id closes the old camera first, since only one is held.
        if (session != null) {
            if (session.cameraId == cameraId) {
                return;
            }
            close();
        }
        try {
            session = CameraSession.open(cameraId);
            // MODE_WIDE asks for about 1.78 (16/9); any other mode asks for about 1.33 (4/3).
            CameraSession.Preview preview = session.startPreview(holder,
                    mode == MODE_WIDE ? 16f / 9f : 4f / 3f, displayRotation(),
                    (error, camera) -> onError(error));
            Callback current = callback;
            if (current != null) {
                current.onPreviewStart(preview);
            }
        } catch (Exception e) {
            Logger.e(TAG, "open camera " + cameraId + " failed", e);
            // Frees a camera that opened but failed to start its preview and leaves session null,
            // so the next open() starts afresh.
            close();
            Callback current = callback;
            if (current != null) {
                current.onFailOpenCamera();
            }
        }
    }

    @Override
    public synchronized void close() {
        if (session != null) {
            try {
                session.close();
            } catch (RuntimeException e) {
                Logger.e(TAG, "close camera " + session.cameraId + " failed", e);
            }
            // Cleared even when close threw, so a broken session is never reused.
            session = null;
        }
    }

    @Override
    public synchronized void setFlashMode(String flashMode) {
        if (session == null || !session.setFlashMode(flashMode)) {
            Logger.w(TAG, "flash mode " + flashMode + " not set");
        }
    }

    @Override
    public synchronized void release() {
        callback = null;
        close();
    }

    private void onError(int error) {
        Logger.e(TAG, "camera error " + error);
        close();
        // onError is not synchronized, so the callback is read once: the null check and the call
        // use the same value even if release() runs meanwhile.
        Callback current = callback;
        if (current != null) {
            current.onCameraError();
        }
    }

    private int displayRotation() {
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        return display == null ? 0 : display.getRotation();
    }
}

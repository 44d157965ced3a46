/*
 * Remembers the chosen camera id, the preview surface and a paused flag, so the camera is held
 * only while the surface exists and the screen is not paused. pause() frees the camera but keeps
 * the id and surface, resume() reopens it from them, and closeCamera() forgets the surface.
 */
package com.coloros.healthcheck.diagnosis.categories.camera;

import android.view.SurfaceHolder;

/**
 * What the preview screen does with its camera: open the camera on the preview surface, switch
 * to another camera on the same surface, light the torch, and let go of the camera while the
 * screen is paused.
 */
public class CameraPresentation {
    private final BaseCamera camera;
    /**
     * -1 until a camera is chosen; resume() opens nothing while it is -1.
     */
    private int cameraId = -1;
    private SurfaceHolder holder;
    private boolean paused;

    public CameraPresentation(BaseCamera camera) {
        this.camera = camera;
    }

    /**
     * The surface exists: open the camera on it (later, on resume, while paused).
     */
    public void openCamera(int cameraId, SurfaceHolder holder) {
        this.cameraId = cameraId;
        this.holder = holder;
        if (!paused) {
            camera.open(cameraId, holder);
        }
    }

    /**
     * The surface is gone.
     */
    public void closeCamera() {
        holder = null;
        camera.close();
    }

    /**
     * Shows the other camera on the same surface (opened once there is a surface).
     */
    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
        if (holder != null && !paused) {
            // Closing first makes even the same id open afresh, since open() does nothing for the
            // camera already open.
            camera.close();
            camera.open(cameraId, holder);
        }
    }

    public void setFlashMode(String flashMode) {
        camera.setFlashMode(flashMode);
    }

    public void resume() {
        paused = false;
        if (holder != null && cameraId != -1) {
            camera.open(cameraId, holder);
        }
    }

    public void pause() {
        paused = true;
        camera.close();
    }

    public void release() {
        // With the surface forgotten, a later resume() opens nothing.
        holder = null;
        camera.release();
    }
}

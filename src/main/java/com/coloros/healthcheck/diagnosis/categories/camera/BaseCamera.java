package com.coloros.healthcheck.diagnosis.categories.camera;

import android.view.SurfaceHolder;

/**
 * A camera device as the preview screen drives it through CameraPresentation: opened with its
 * preview on a surface, its flash mode, closed.
 */
public abstract class BaseCamera {
    /**
     * Opens the camera and starts its preview on the surface; does nothing when that camera is
     * already open.
     */
    public abstract void open(int cameraId, SurfaceHolder holder);

    /**
     * Stops the preview and frees the camera (nothing happens when none is open).
     */
    public abstract void close();

    /**
     * A Camera.Parameters flash mode (FLASH_MODE_TORCH ...) for the open camera.
     */
    public abstract void setFlashMode(String flashMode);

    /**
     * Closes the camera; no more callbacks after this.
     */
    public abstract void release();
}

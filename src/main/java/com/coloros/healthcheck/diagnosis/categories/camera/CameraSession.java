/*
 * Wraps one android.hardware.Camera from open() to close(). startPreview() picks a preview size
 * for the asked ratio, turns the picture for the display, sets the error callback and surface, and
 * starts the preview. setFlashMode() changes the flash only when the camera lists the mode. The
 * session owns the camera, so close() must be called once to release it.
 */
package com.coloros.healthcheck.diagnosis.categories.camera;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * One open camera (android.hardware.Camera) and its preview.
 */
public final class CameraSession {
    public final int cameraId;
    private final Camera camera;

    private CameraSession(int cameraId, Camera camera) {
        this.cameraId = cameraId;
        this.camera = camera;
    }

    /**
     * Throws a RuntimeException when the camera does not exist or another app holds it.
     */
    public static CameraSession open(int cameraId) {
        return new CameraSession(cameraId, Camera.open(cameraId));
    }

    /**
     * Starts the preview on the surface with the largest preview size whose width:height is
     * nearest to ratio, turned for the display rotation (Surface.ROTATION_*).
     */
    public Preview startPreview(SurfaceHolder holder, float ratio, int displayRotation,
            Camera.ErrorCallback errorCallback) throws IOException {
        Camera.Parameters parameters = camera.getParameters();
        // Null when the camera lists no preview sizes; the camera's own size is then kept and the
        // Preview reports 0 x 0.
        Camera.Size size = pickPreviewSize(parameters.getSupportedPreviewSizes(), ratio);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(displayOrientation(displayRotation));
        camera.setErrorCallback(errorCallback);
        // The surface is attached and the preview started only after the size, orientation and
        // error callback are set.
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return size == null ? new Preview(cameraId, 0, 0) : new Preview(cameraId, size.width, size.height);
    }

    /**
     * False when the camera does not support the mode (a camera without flash).
     */
    public boolean setFlashMode(String flashMode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(flashMode)) {
            return false;
        }
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
        return true;
    }

    public void close() {
        // The error callback is cleared first, so a camera failing while it is released does not
        // call back into CameraHelper.onError.
        camera.setErrorCallback(null);
        camera.stopPreview();
        camera.release();
    }

    private static Camera.Size pickPreviewSize(List<Camera.Size> sizes, float ratio) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        // The first size is taken as it is. Each later size wins when its ratio is more than 0.01
        // nearer, or when it is within 0.01 of the best and larger in area. For ratio 4/3 with
        // sizes 1280x720, 1440x1080 and 640x480: 1280x720 (difference 0.44) comes first, 1440x1080
        // (difference 0) wins, and 640x480 ties on ratio but is smaller, so it loses.
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            float difference = Math.abs((float) size.width / size.height - ratio);
            float bestDifference = Math.abs((float) best.width / best.height - ratio);
            if (difference < bestDifference - 0.01f
                    || (difference <= bestDifference + 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * The clockwise turn that shows the sensor image upright, the front camera mirrored.
     */
    private int displayOrientation(int displayRotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (displayRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add the sensor orientation and the display rotation, then reverse for
            // the mirror; orientation 270 at ROTATION_0 gives 360 - 270 = 90. Back camera:
            // orientation minus rotation; 90 at ROTATION_90 gives 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * A running preview: its camera and preview size in pixels (0 when the camera reports none).
     */
    public static final class Preview {
        public final int cameraId;
        public final int width;
        public final int height;

        Preview(int cameraId, int width, int height) {
            this.cameraId = cameraId;
            this.width = width;
            this.height = height;
        }
    }
}

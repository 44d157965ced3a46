/*
 * Finds which back and front cameras the device has and turns them into an ordered list of camera
 * preview check items. onInit starts a scan thread that fills the four id fields. It then waits on
 * mCameraLock until the thread signals the end of the scan or two seconds pass, and passes
 * whatever ids are set by then to addCameraItems. The scan thread and the init thread share the id
 * fields and the scanned flag. isCategorySupported reads the same ids once init has run.
 */
package com.coloros.healthcheck.diagnosis.categories.camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import category.CheckCategory;
import o6.Logger;
import p2.CursorUtils;

public class CameraCheckCategory extends CheckCategory {

    private static final String TAG = "CameraCheckCategory";

    /**
     * Back camera found at id 0 or 1, or -1 when there is none.
     */
    public int mBackCameraId;
    /**
     * Back camera found at id 2 or higher, or -1 when there is none.
     */
    public int mBackSecondCameraId;

    public int mFrontCameraId;
    public int mFrontSecondCameraId;
    /**
     * Monitor that guards mCameraScanned and carries the wait/notify handshake between the scan
     * thread and onInit.
     */
    public Object mCameraLock;
    /**
     * Set under the lock by the scan thread even when getCameraInfo throws. If the scan ends
     * before onInit takes the lock, the wait is skipped instead of sitting through the full
     * two-second timeout.
     */
    public boolean mCameraScanned;
    public Thread mCheckThread;

    public CameraCheckCategory(Context context, String categoryId) {
        super(context, categoryId);
    }


    @Override
    public void onInit(Context context) {
        // -1 marks a slot with no camera; isCategorySupported and addCameraItems test for it.
        mBackCameraId = -1;
        mBackSecondCameraId = -1;
        mFrontCameraId = -1;
        mFrontSecondCameraId = -1;
        mCameraLock = new Object();

        mCheckThread = new Thread() {

            @Override
            public void run() {
                try {
                    // With zero cameras the loop never runs, all four ids stay -1 and no items are
                    // added.
                    int numberOfCameras = Camera.getNumberOfCameras();
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    for (int i = 0; i < numberOfCameras; i += 1) {
                        Camera.getCameraInfo(i, cameraInfo);
                        // camera ids 0 and 1 are the main cameras, higher ids the secondary ones
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            if (i < 2) {
                                // Only the first match per slot is kept. For example, back cameras
                                // at ids 0 and 1 leave mBackCameraId at 0 and ignore id 1.
                                if (mBackCameraId == -1) {
                                    mBackCameraId = i;
                                }
                            } else {
                                if (mBackSecondCameraId == -1) {
                                    mBackSecondCameraId = i;
                                }
                            }
                        } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            if (i < 2) {
                                if (mFrontCameraId == -1) {
                                    mFrontCameraId = i;
                                }
                            } else {
                                if (mFrontSecondCameraId == -1) {
                                    mFrontSecondCameraId = i;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the scan early, and the ids found before it stay as they
                    // are; the flag below is still set.
                    Logger.debug(TAG, "getCameraInfo error: " + e.getMessage());
                }
                Logger.debug(TAG, "camera init success!");
                // notify must be called while holding mCameraLock, and the flag is written under
                // the same lock so onInit sees the scan as finished.
                synchronized (mCameraLock) {
                    mCameraScanned = true;
                    mCameraLock.notify();
                }
            }
        };
        mCheckThread.start();

        synchronized (mCameraLock) {
            try {
                // block until run finishes or at most two seconds; a scan already done is not
                // waited for
                if (!mCameraScanned) {
                    mCameraLock.wait(2000L);
                }
                // The scan thread is interrupted after the wait whether it finished or the two
                // seconds ran out; the ids logged and used below are whatever it had set by then.
                mCheckThread.interrupt();
            } catch (InterruptedException e) {
                Logger.error(TAG, "initCheckItemList InterruptedException");
            }
        }
        Logger.info(TAG, "backCameraId=" + mBackCameraId +
                " backSecondCameraId=" + mBackSecondCameraId +
                " frontCameraId=" + mFrontCameraId +
                " frontSecondCameraId=" + mFrontSecondCameraId);
        addCameraItems(mBackCameraId, mBackSecondCameraId, mFrontCameraId,
                mFrontSecondCameraId);
    }

    @Override
    public boolean isCategorySupported() {
        // True as soon as any one slot holds a camera id.
        return (mBackCameraId != -1) || (mBackSecondCameraId != -1)
                || (mFrontCameraId != -1) || (mFrontSecondCameraId != -1);
    }

    /**
     * Builds the list in a fixed order: back, flash (only if the device has one), back second,
     * front, front second. Each entry is then wrapped in a CameraPreviewItem whose last flag is
     * true only for the first item, and only the last item gets setFinishPreview(true). Example:
     * back 0 with flash and front 1 gives types 0, 10, 1; type 0 is the first item and type 1 ends
     * the preview. A single item is both first and last.
     */
    public final void addCameraItems(int backCameraId, int backSecondCameraId, int frontCameraId,
            int frontSecondCameraId) {
        List<CheckItem> checkItemList = new ArrayList<>();
        if (backCameraId != -1) {
            checkItemList.add(
                    new CheckItem(0, backCameraId));
            // The flash item reuses the back camera id with type 10, so it runs on the same camera
            // as the back item.
            if (CursorUtils.hasFlash()) {
                checkItemList
                        .add(new CheckItem(10, backCameraId));
            }
        }
        if (backSecondCameraId != -1) {
            checkItemList.add(
                    new CheckItem(2, backSecondCameraId));
        }
        if (frontCameraId != -1) {
            checkItemList.add(
                    new CheckItem(1, frontCameraId));
        }
        if (frontSecondCameraId != -1) {
            checkItemList.add(
                    new CheckItem(3, frontSecondCameraId));
        }
        // With no cameras nothing is added.
        if (checkItemList.size() == 0) {
            return;
        }
        for (int i = 0; i < checkItemList.size(); i++) {
            CameraPreviewItem cameraPreviewItem;
            if (i == 0) {
                cameraPreviewItem = new CameraPreviewItem(mContext,
                        checkItemList.get(i).cameraType, checkItemList.get(i).cameraId, true);
            } else {
                cameraPreviewItem = new CameraPreviewItem(mContext,
                        checkItemList.get(i).cameraType, checkItemList.get(i).cameraId, false);
            }
            if (i == checkItemList.size() - 1) {
                cameraPreviewItem.setFinishPreview(true);
            }
            addCheckItem(cameraPreviewItem);
        }
    }

    /**
     * Pairs a type code (0 back, 1 front, 2 back second, 3 front second, 10 flash) with the camera
     * id to open.
     */
    public static class CheckItem {
        public int cameraType;
        public int cameraId;

        public CheckItem(int type, int id) {
            this.cameraType = type;
            this.cameraId = id;
        }
    }
}

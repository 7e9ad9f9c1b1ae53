/*
 * Switches the device torch on and off through the camera2 CameraManager. init must run before
 * turnOn or turnOff: it keeps the first camera id whose characteristics report a flash, and until
 * one is found every torch call returns without effect. Camera access errors are printed and
 * swallowed, never thrown.
 */
package net.dorlazo.smartbike.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class FlashLightManager {

    private final CameraManager cameraManager;
    private String cameraId;

    public FlashLightManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void init() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing (null) flash characteristic as no flash
                // instead of failing on unboxing.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void turnOn() {
        setTorch(true);
    }

    public void turnOff() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}

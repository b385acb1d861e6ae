package com.valraria.lightsaberpro;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class Preview {
	/// The camera flash, lit through the torch of the device's first camera
	private CameraManager cameraManager;

	public Preview(Context context) {
		cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
	}

	public void turnOnFlash() {
		setTorch(true);
	}

	public void turnOffFlash() {
		setTorch(false);
	}

	// a device with no camera has no flash, so nothing happens
	private void setTorch(boolean on) {
		try {
			String[] ids = cameraManager.getCameraIdList();
			if (ids.length > 0)
				cameraManager.setTorchMode(ids[0], on);
		} catch (CameraAccessException e) {
		}
	}
}

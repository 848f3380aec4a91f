/*
 * Ties the camera to the activity's foreground time: onResume opens it and starts the preview, and
 * onPause detaches the callback and releases it. Between those calls each preview frame is tried
 * as a QR code until one decodes.
 */
package com.pelvolix.mlds.component.qr;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Reads a QR code from the back camera's preview frames and returns its text under "result". */
public class MipcaActivityCapture extends Activity implements Camera.PreviewCallback {
	public Camera camera;

	@Override
	protected void onResume() {
		super.onResume();
		// The no-argument open picks the first back-facing camera and returns null on a device
		// without one.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaching the callback before release keeps frames from being delivered for a camera
		// that is already released.
		camera.setPreviewCallback(null);
		camera.release();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame with no readable code throws ReaderException and is ignored; the next frame is
		// tried.
		try {
			// Decodes the whole preview frame, from 0,0 at full width and height and without
			// mirroring. Only its leading luminance plane is read, which PlanarYUVLuminanceSource
			// takes from the preview's YUV layout.
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			// Stops after the first successful decode; onPause then releases the camera.
			finish();
		} catch (ReaderException e) {
			// no code in this frame
		}
	}
}

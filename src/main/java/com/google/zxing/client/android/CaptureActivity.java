/*
 * Scans barcodes from the live camera preview and turns the decoded text into a product page URL
 * for BandiView. onResume opens the camera, attaches the preview to the preview_view surface and
 * registers this activity as the frame callback. onPause clears that callback before it stops and
 * releases the camera. Each frame is decoded whole. The first successful decode, or a back press,
 * starts BandiView with a url extra and finishes this screen.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selvirix.BandiView;
import com.selvirix.Constants;
import com.selvirix.R;

import java.io.IOException;

/**
 * 바코드 검색: 카메라 미리보기에서 바코드를 읽어 BandiView에서 그 상품을 연다.
 * 뒤로 가기는 BandiView를 returnUrl로 되돌린다.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";

	private Camera camera;
	/**
	 * One reader is reused for every frame. decode is called without hints, so it tries all of its
	 * formats.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		try {
			// A failure to attach the surface is only logged, and the preview is still started
			// below.
			camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay : " + e);
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames can still arrive after openBandiView has called finish. This check stops a later
		// decode from starting a second BandiView.
		if (isFinishing()) return;
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The crop is the whole frame, offset 0,0 at full width and height, and is not mirrored.
		// Only the luminance plane at the start of data is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// A searchType of "used" picks the used-product page; any other value, or none, picks
			// the detail page. For example, decoded text X gives DETAIL_PRODUCT + "?barcode=" + X.
			String page = "used".equals(getIntent().getStringExtra("searchType")) ? Constants.USED_PRODUCT : Constants.DETAIL_PRODUCT;
			openBandiView(page + "?barcode=" + result.getText());
		} catch (ReaderException e) {
			// 바코드가 없으면 다음 프레임을 기다린다
		}
	}

	@Override
	public void onBackPressed() {
		openBandiView(getIntent().getStringExtra("returnUrl"));
	}

	/**
	 * Starts a fresh BandiView with the given url and finishes this activity, so the scanner never
	 * stays on the back stack.
	 */
	private void openBandiView(String url) {
		Intent intent = new Intent(this, BandiView.class);
		intent.putExtra("url", url);
		startActivity(intent);
		finish();
	}
}

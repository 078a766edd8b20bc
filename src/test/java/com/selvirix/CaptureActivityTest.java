/*
 * Tests the scanner end to end. A synthetic NV21 frame is pushed through the camera shadow's
 * preview callback, and the tests check the BandiView intent that CaptureActivity starts. One test
 * follows the whole path from the shop's barcode button, through scanning, to the product page
 * loading in a new BandiView. The others cover the used-product search type and the back key.
 */
package com.selvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.client.android.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	private static final String ISBN = "9788937460449";
	private static final String PAGE = Constants.DOMAIN + "/m/product/list.do";

	/** A 640x480 NV21 preview frame: white, or with the book's EAN-13 barcode in the middle. */
	private static byte[] frame(boolean withBarcode) throws Exception {
		// NV21 is a full-resolution Y plane followed by interleaved chroma at half that size:
		// 640*480 = 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma. The luma part is then set to 255, so the frame is plain white.
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
		if (withBarcode) {
			// The 400x160 matrix is drawn black into luma at rows 160 to 319 and columns 120 to
			// 519. That centres it, since (640-400)/2 = 120 and (480-160)/2 = 160.
			BitMatrix code = new MultiFormatWriter().encode(ISBN, BarcodeFormat.EAN_13, 400, 160);
			for (int y = 0; y < code.getHeight(); y++)
				for (int x = 0; x < code.getWidth(); x++)
					if (code.get(x, y)) nv21[(160 + y) * 640 + 120 + x] = 0;
		}
		return nv21;
	}

	private static void show(CaptureActivity scanner, boolean withBarcode) throws Exception {
		// The camera field is private, so it is read by name, and renaming it in CaptureActivity
		// breaks this helper.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		shadowOf(camera).invokePreviewCallback(frame(withBarcode));
	}

	@Test
	public void barcodeButtonScansABookAndTheShopOpensIt() throws Exception {
		BandiView shop = Robolectric.buildActivity(BandiView.class, new Intent().putExtra("url", PAGE)).setup().get();
		shadowOf(shop.mainView).getWebViewClient().onPageStarted(shop.mainView, PAGE, null);
		shop.findViewById(R.id.btn_barcode).performClick();
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();

		// A white frame fails to decode and starts nothing. The barcode frame then opens the
		// detail page, because the button set no searchType.
		show(scanner, false);
		assertNull(shadowOf(scanner).getNextStartedActivity());
		show(scanner, true);
		Intent found = shadowOf(scanner).getNextStartedActivity();
		assertEquals(BandiView.class.getName(), found.getComponent().getClassName());
		assertEquals(Constants.DETAIL_PRODUCT + "?barcode=" + ISBN, found.getStringExtra("url"));
		assertTrue(scanner.isFinishing());

		// Building a BandiView from that same intent shows the scanned URL reaching the WebView.
		BandiView product = Robolectric.buildActivity(BandiView.class, found).setup().get();
		assertEquals(Constants.DETAIL_PRODUCT + "?barcode=" + ISBN, shadowOf(product.mainView).getLastLoadedUrl());
	}

	@Test
	public void usedProductPageSearchesUsedBooks() throws Exception {
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent()
				.putExtra("returnUrl", Constants.USED_PRODUCT).putExtra("searchType", "used")).setup().get();
		show(scanner, true);
		assertEquals(Constants.USED_PRODUCT + "?barcode=" + ISBN,
				shadowOf(scanner).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void backReturnsToThePage() {
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
				new Intent().putExtra("returnUrl", PAGE)).setup().get();
		scanner.onBackPressed();
		Intent back = shadowOf(scanner).getNextStartedActivity();
		assertEquals(BandiView.class.getName(), back.getComponent().getClassName());
		assertEquals(PAGE, back.getStringExtra("url"));
		assertTrue(scanner.isFinishing());
	}
}

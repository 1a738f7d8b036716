package com.gl365.android.merchant.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws QR codes. The text goes to the encoder as is (ISO-8859-1, zxing's default), so a caller
 * wanting UTF-8 passes its bytes as ISO-8859-1 characters (see ScanActivity).
 */
public final class EncodingHandler {

	private EncodingHandler() {
	}

	/** A black-on-white QR code of the text, size x size pixels. */
	public static Bitmap createQRCode(String str, int size) throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

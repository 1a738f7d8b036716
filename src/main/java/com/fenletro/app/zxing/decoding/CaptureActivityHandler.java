package com.fenletro.app.zxing.decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenletro.app.zxing.MipcaActivityCapture;
import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan of MipcaActivityCapture: starts the preview, takes one preview frame at a time,
 * decodes it with zxing on the decode thread and hands a found code to
 * {@link MipcaActivityCapture#handleDecode} on the main thread. After a code is found no frame is
 * taken until restartDecode.
 */
public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

	private static final int DECODE_SUCCEEDED = 1;
	private static final int DECODE_FAILED = 2;
	private static final int RESTART_DECODE = 3;

	private final MipcaActivityCapture activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	/** true while the next preview frame is wanted */
	private boolean scanning;
	private boolean quit;

	/**
	 * @param decodeFormats null: every format zxing reads
	 */
	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		CameraManager.get().startPreview();
		restartDecode();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (!scanning || quit || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		if (data.length < width * height) {
			CameraManager.get().requestPreviewFrame(this);
			return;
		}
		scanning = false;
		final boolean portrait = CameraManager.get().isPortrait();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height, portrait);
			}
		});
	}

	/**
	 * On the decode thread. The luminance plane (the first width*height bytes of the NV21 frame)
	 * is turned upright for a portrait screen, as the camera delivers landscape frames.
	 */
	private void decode(byte[] data, int width, int height, boolean portrait) {
		if (portrait) {
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			data = rotated;
			int tmp = width;
			width = height;
			height = tmp;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			multiFormatReader.reset();
		}
		if (rawResult == null) {
			sendEmptyMessage(DECODE_FAILED);
			return;
		}
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		obtainMessage(DECODE_SUCCEEDED, new Object[] { rawResult, barcode }).sendToTarget();
	}

	@Override
	public void handleMessage(Message message) {
		if (quit) {
			return;
		}
		switch (message.what) {
		case DECODE_SUCCEEDED:
			Object[] found = (Object[]) message.obj;
			activity.handleDecode((Result) found[0], (Bitmap) found[1]);
			break;
		case DECODE_FAILED:
			scanning = true;
			CameraManager.get().requestPreviewFrame(this);
			break;
		case RESTART_DECODE:
			restartDecode();
			break;
		}
	}

	/**
	 * Takes frames again.
	 */
	public void restartDecode() {
		if (quit) {
			return;
		}
		removeMessages(RESTART_DECODE);
		scanning = true;
		CameraManager.get().requestPreviewFrame(this);
		activity.drawViewfinder();
	}

	public void restartDecode(long delayMs) {
		if (!quit) {
			sendEmptyMessageDelayed(RESTART_DECODE, delayMs);
		}
	}

	/**
	 * Stops the preview and the decode thread; no result is reported after this.
	 */
	public void quitSynchronously() {
		quit = true;
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		removeCallbacksAndMessages(null);
	}
}

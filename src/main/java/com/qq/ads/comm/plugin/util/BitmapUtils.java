/*
 * Decodes images from files, resources and byte arrays into Bitmaps sized for an ImageView,
 * decodes GIF files into Movie objects, and turns Bitmaps into PNG bytes. The view path runs
 * decodePathToView: it reads only the bounds, asks computeTargetSize for a target taken from the
 * view's measured size, its layout params or the screen, and turns that target into a sample
 * factor with calculateInSampleSize. It then decodes, and calls scaleBitmap when the target asks
 * for exact scaling. decodeMovie checks the header with isGif first and rejects movies that report
 * a zero dimension. Failures are logged through Logger2 and come back as null or false rather than
 * as exceptions.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtils {

	/**
	 * Target size returned by computeTargetSize. needsScale is set only when one side was derived
	 * from the image's aspect ratio and the image is larger than the fixed side.
	 */
	public static class ImageSize {
		public boolean needsScale;
		public int width;
		public int height;

		public final int getHeight() {
			return height;
		}

		public final int getWidth() {
			return width;
		}
	} 


	/**
	 * Returns the larger of the rounded width and height ratios, or 1 when the image already fits.
	 * For a 4000x3000 image and a 1080x1920 target, the ratios round to 4 and 2, giving 4. It
	 * expects options filled by a bounds-only decode and positive required sizes.
	 */
	static public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		if (width > reqWidth || height > reqHeight) {
			int widthSize = Math.round((float) width / (float) reqWidth);
			int heightSize = Math.round((float) height / (float) reqHeight);
			inSampleSize = Math.max(widthSize, heightSize);
		}
		return inSampleSize;
	}

	static public Bitmap loadResourceBitmap(Context context, int resID) {
		// Non-positive ids return null without touching resources. Decode exceptions are logged
		// and also yield null.
		if (resID > 0) {
			try {
				return BitmapFactory.decodeResource(context.getResources(), resID);
			} catch (Exception e) {
				Logger2.logException(e.getMessage(), e);
			}
		}
		return null;
	}

	public static Bitmap scaleBitmap(final Bitmap origin, int newWidth, int newHeight) {   
		// Null input, a zero target or an already matching size returns the same object, so
		// callers cannot assume they got a new bitmap.
		if (origin == null || newWidth == 0 || newHeight == 0) {   
			return origin;   
		}   
		int width = origin.getWidth();   
		int height = origin.getHeight();   
		if (width != newWidth || newHeight != height) {
			Matrix matrix = new Matrix();   
			// The x and y factors are independent, so the aspect ratio is not kept. Going from
			// 200x100 to 100x50 gives 0.5 on both axes.
			matrix.postScale((float) newWidth / width, (float) newHeight / height);
			Bitmap result = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
			return result;   
		} else {   
			return origin;   
		}   
	} 



	/**
	 * file must be non-null, because its absolute path is taken directly.
	 */
	public static Bitmap decodeFileToView(File file, ImageView view) {
		return decodePathToView(file.getAbsolutePath(), view);
	}


	public static Bitmap decodePathToView(String filePath, ImageView view) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, so the target and the sample factor
		// are chosen before any pixels are allocated.
		options.inJustDecodeBounds = true;
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and gives up alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		BitmapFactory.decodeFile(filePath, options);
		ImageSize imageSize = computeTargetSize(view, options.outWidth, options.outHeight);
		options.inSampleSize = calculateInSampleSize(options, imageSize.width,
				imageSize.height);
		options.inJustDecodeBounds = false;
		// The second pass decodes pixels with the sample factor. A null result, for example from
		// an unreadable file, passes through scaleBitmap unchanged and is returned.
		bitmap = BitmapFactory.decodeFile(filePath, options);
		if (imageSize.needsScale) {
			bitmap = scaleBitmap(bitmap, imageSize.width, imageSize.height);
		}
		return bitmap;
	}

	public static Bitmap decodeByteArray(byte[] data) {
		Bitmap result = null;
		// Null or empty arrays return null, and decode exceptions are logged and return null.
		if (data != null) {
			int dataLen = data.length;
			if (dataLen > 0) {
				try {
					result = BitmapFactory.decodeByteArray(data, 0, dataLen);
				} catch (Exception e) {
					Logger2.logException(e.getMessage(), e);
				}
			}
		}
		return result;
	}

	public static Movie decodeMovie(File gif) {
		long a = System.currentTimeMillis();
		if (!isGif(gif)) {
			return null;
		}
		Movie result = null;
		FileInputStream ins = null;
		ByteArrayOutputStream bos = null;
		try {
			ins = new FileInputStream(gif);
			bos = new ByteArrayOutputStream(1024);
			byte[] temp = new byte[1024];
			int length = 0;
			// The whole file is read into memory in 1 KB chunks, because the Movie is decoded from
			// a byte array.
			while ((length = ins.read(temp)) > 0) {
				bos.write(temp, 0, length);
			}
			bos.flush();
			byte[] gifArr = bos.toByteArray();
			result = Movie.decodeByteArray(gifArr, 0, gifArr.length);
		} catch (Throwable t) {
			Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 197) + t.getMessage(), t);
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Logger2.logException(e.getMessage(), e);
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e1) {
					Logger2.logException(e1.getMessage(), e1);
				}
			}
		}
		if (result != null) {
			long b = System.currentTimeMillis();
			float sizeInKB = gif.length() / 1024.0f;
			int width = result.width();
			int height = result.height();
			int duration = result.duration();
			long diff = b - a;
			String msg = String.format(HexDecryptUtils.decrypt(new byte[]{}, 179), sizeInKB, width, height, duration, diff, gif.getAbsoluteFile());
			Logger2.logFormatted(msg, new Object[0]);
			// A movie with a zero dimension counts as undecodable, so null is returned even though
			// decoding succeeded.
			if (width == 0 || height == 0) {
				Logger2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 33) + width + Base64DecryptUtils.decrypt(new byte[]{}, 95) + height);
				return null;
			}
		}
		return result;
	}

	/**
	 * Starts from the view's measured size and falls back to the layout params when the view has
	 * not been laid out. When one side is fixed and the other is wrap_content, the other side
	 * comes from the image ratio. An 800x600 image in a view 400 wide with wrap_content height
	 * gets height round(600*400/800)=300, and needsScale is true since 800 > 400. Any side still
	 * zero or negative, such as a MATCH_PARENT or WRAP_CONTENT constant, falls back to the screen
	 * size, as does a null view.
	 */
	public static ImageSize computeTargetSize(ImageView view, int imageWidth, int imageHeight) {
		ImageSize imageSize = new ImageSize();
		int width = 0;
		int height = 0;

		if (null != view) {
			width = view.getWidth();
			height = view.getHeight();
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp != null) {
				if (width <= 0) {
					width = lp.width;
				}
				if (height <= 0) {
					height = lp.height;
				}
				if (imageWidth > 0 && imageHeight > 0) {
					if (width > 0 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
						int calculatedHeight = Math.round((float) (imageHeight * width) / imageWidth);
						imageSize.needsScale = imageWidth > width;
						height = calculatedHeight;
					} else if (height > 0 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
						int calculatedWidth = Math.round((float) (imageWidth * height) / imageHeight);
						imageSize.needsScale = imageHeight > height;
						width = calculatedWidth;
					}
				}
			}
		}

		// The AdSdkContext singleton must already hold a context for the screen-size fallback.
		Context context = AdSdkContext.getInstance().getContext();
		imageSize.width = width > 0 ? width : ScreenUtils.getScreenWidth(context);
		imageSize.height = height > 0 ? height : ScreenUtils.getScreenHeight(context);

		return imageSize;
	}

	public static byte[] bitmapToPngBytes(Bitmap srcBitmap, boolean requireRelease) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		srcBitmap.compress(Bitmap.CompressFormat.PNG, 100 /* Ignored for PNGs */, out);
		// The recycle runs only after compress has written every byte, and afterwards the caller
		// must not touch srcBitmap.
		if (requireRelease) {
			srcBitmap.recycle();
		}
		byte[] output = out.toByteArray();
		try {
			out.close();
		} catch (Exception e1) {
			Logger2.logException(e1.getMessage(), e1);
		}
		return output;
	}

	/**
	 * Rejects a null file, a missing file or one shorter than 6 bytes before reading the header,
	 * and logs the reason for each. Any read error also returns false.
	 */
	public static boolean isGif(File gif) {
		if (gif == null) {
			Logger2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 147));
			return false;
		}
		if (!gif.exists()) {
			Logger2.logMessage(gif.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 33));
			return false;
		}
		long length = gif.length();
		if (length < 6) {
			Logger2.logMessage(gif.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 15) + length);
			return false;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(gif);
			byte[] headerOfGif = new byte[6];
			// Only one read is made, so a short read is logged and treated as not a GIF.
			int readResult = fis.read(headerOfGif);
			if (readResult < headerOfGif.length) {
				Logger2.logMessage(gif.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 79) + readResult + HexDecryptUtils.decrypt(new byte[]{}, 125));
			} else {
				// "GIF87a" or "GIF89a" signature
				if (headerOfGif[0] == 71 && headerOfGif[1] == 73 && headerOfGif[2] == 70 && headerOfGif[3] == 56) {
					if ((headerOfGif[4] == 55 || headerOfGif[4] == 57) && headerOfGif[5] == 97) {
						return true;
					}

				}
			}
 		} catch (Exception e) {
			Logger2.logException(e.getMessage(), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e1) {
					Logger2.logException(e1.getMessage(), e1);
				}
			}
		}
		return false;
	}
}

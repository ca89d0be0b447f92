/*
 * Chooses and loads ad images into ImageView widgets. loadImage, loadNativeUnifiedAdImage and
 * loadImageForType resolve a URL through getImageUrlForType and pass it to the shared ImageLoader.
 * getImageUrlForType builds a settings key from decrypted strings, chosen by ad product type and
 * size, and reads that key from the SDK's key-value settings with a decrypted default.
 * loadImageByMode instead decodes a bitmap or picks a decrypted URL directly. The class also reads
 * a per-position flag from the same settings and converts fixed dp sizes to pixels.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.core.settings.KeyValueStore;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.model.AdItem;

public class AdImageHelper {

	public static void loadImage(ImageView image) {
		loadNativeUnifiedAdImage(image, false);
	}

	/**
	 * Does nothing for a null view. Mode 2 sets a decoded bitmap, mode 1 chooses between two URLs
	 * by largeImage, and any other mode uses a third URL.
	 */
	public static void loadImageByMode(ImageView image, int mode, boolean largeImage) {
		if (image == null) {
			return;
		}
		String url;
		if (2 == mode) {
			final Bitmap bitmap = BitmapUtil2.decodeBitmap(HexDecryptUtils.decrypt(new byte[] { }, 68));
			image.setImageBitmap(bitmap);
		} else {
			if (1 == mode) {
				if (largeImage) {
					url = Base64DecryptUtils.decrypt(new byte[] {}, 127);
				} else {
					url = Base64DecryptUtils.decrypt(new byte[] {}, 177);
				}
			} else {
				url = Base64DecryptUtils.decrypt(new byte[] { }, 42);
			}
			ImageLoader.getInstance().load(url, image);
		}
	}

	/**
	 * Unlike loadImageForType, this passes the URL on without checking the view or the URL for
	 * emptiness.
	 */
	public static void loadNativeUnifiedAdImage(ImageView image, boolean largeImage) {
		String url = getImageUrlForType(AdProductType.NATIVEUNIFIEDAD, largeImage);
		ImageLoader.getInstance().load(url, image);
	}

	// Reads the image URL from the settings, falling back to the built-in value.
	public static String getImageUrlForType(AdProductType adProductType, boolean largeImage) {
		String imageServer;
		String hashStr;
		// The four full-screen and reward types share one server string and one small default.
		// Every other type, NATIVEUNIFIEDAD included, takes the default branch. Both branches use
		// the same large default.
		switch (adProductType) {
			case UNIFIED_INTERSTITIAL_FULLSCREEN:
			case REWARDVIDEOAD:
			case REWARDVIDEOAD2:
			case INTERSTITIAL3_FULL:
				imageServer = Base64DecryptUtils.decrypt(new byte[] { }, 71);
				if (largeImage) {
					hashStr = HexDecryptUtils.decrypt(new byte[]{}, 23);
				} else {
					hashStr = Base64DecryptUtils.decrypt(new byte[]{}, 206);
				}
				break;
			default:
				imageServer = Base64DecryptUtils.decrypt(new byte[]{}, 172);
				if (largeImage) {
					hashStr = HexDecryptUtils.decrypt(new byte[]{}, 23);
				} else {
					hashStr = Base64DecryptUtils.decrypt(new byte[]{}, 63);
				}
		}
		// The key is the server string plus a fixed suffix, with a further suffix for large
		// images, so each type group has separate large and small keys.
		String sub = imageServer + HexDecryptUtils.decrypt(new byte[]{}, 192);
		if (largeImage) {
			sub += Base64DecryptUtils.decrypt(new byte[]{}, 126);
		}

		return AdSdkContext.getInstance().getSettings().getString(sub, hashStr);
	}

	public static void loadImage(ImageView image, AdProductType type) {
		loadImageForType(image, type, false);
	}

	public static void loadImageForType(ImageView image, AdProductType type, boolean largeImage) {
		String url = getImageUrlForType(type, largeImage);
		// Skips loading when the view is null or the resolved URL is null or empty, for example
		// when the settings hold an empty string.
		if (image != null && !TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().load(url, image);
		}
	}

	public static boolean isCached(AdItem adItem) {
		// An item without an ad id is reported as not cached.
		if (adItem == null || TextUtils.isEmpty(adItem.getAdId())) {
			return false;
		}
		KeyValueStore store = AdSdkContext.getInstance().getSettings();
		String posId = adItem.getPosId();
		// The flag is looked up for the item's position id with a default of 0, so only a stored
		// value of exactly 1 returns true.
		return 1 == store.getInt(HexDecryptUtils.decrypt(new byte[] {}, 44), posId, 0);
	}

	/**
	 * Converts a fixed 44 dp to pixels for the current context's screen density. For example, at
	 * density 2 the result would be 88.
	 */
	public static int getRequestSeed() {
		return ScreenUtils.dpToPx(AdSdkContext.getInstance().getContext(), 44);
	}

	/**
	 * Converts a fixed 15 dp to pixels in the same way.
	 */
	public static int getHashSeed() {
		return ScreenUtils.dpToPx(AdSdkContext.getInstance().getContext(), 15);
	}
}

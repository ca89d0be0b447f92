/*
 * A singleton callback that takes JsonLogEntry results and hands them to an AdRequestQueue.
 * onResult first checks the network state. With no network, it reports an ErrorInfo to the entry's
 * origin and stops; otherwise it logs and enqueues the entry. Exceptions on this path are logged,
 * not rethrown.
 */
package app.ads.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.callback.AdRequestQueue;
import app.net.payload.JsonLogEntry;
import ads.support.device.AppGlobals;
import ads.support.device.Logger2;
import app.error.ErrorInfo;
import app.net.util.NetworkUtils;

public class AdLoader implements AdCallback {
	public static AdLoader instance;
	public AdRequestQueue delegate = new AdRequestQueue();
	
	/**
	 * Creates the single instance lazily. The second null check, made under the class lock, keeps
	 * two threads from each creating one.
	 */
	public static AdCallback getInstance() {
		if (instance != null)
			return instance;
		
		synchronized(AdLoader.class) {
			if (instance == null)
				instance = new AdLoader();
			return instance;
		}
	}
	
	@Override
	public void onResult(JsonLogEntry result) {
		Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 239));
		try {
			Context context = AppGlobals.getContext();
			
			if (!NetworkUtils.checkNetState(context)) {
				Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 49));
				ErrorInfo info = new ErrorInfo();
				info.setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{}, 96));
				result.origin.onError(info);
				return;
			}
			
			//如果不允许在当前网络状态下去做广告请求，只记录日志
			if (!(NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value())
			|| NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value()))) {
				Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 166));
			}
			
			// This line is reached whether or not the network type is allowed. Only the earlier
			// no-network case returns before the entry is queued.
			Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 78));
			delegate.enqueue(result);
			
		} catch (Exception e) {
			Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 130), e);
		}
	}
}

/*
 * A single shared instance starts the event-reporting subsystems, times how long activities stay
 * in front using server time, and routes named events. Each event first passes tryStoreEvent,
 * which may consume it. Otherwise it gets common fields added, goes to ReportState, and is then
 * either sent at once or cached, with a cache upload once 30 events are stored. init sets the
 * context and starts the other managers, so it has to run before the other calls. The activity
 * callbacks share activityStartTime.
 */
package app.info.payload;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import analytics.device.DeviceInfo;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.ServerTimeManager;
import app.database.EventCache;
import app.network.executor.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventReporter {

	
	/**
	 * Start time in milliseconds from ServerTimeManager; 0 means no timing is running.
	 * onActivityStarted and updateLastActiveTime set it, and onActivityPaused clears it.
	 */
	public long activityStartTime = 0;
	public Context context;
	public long lastActiveTime = 0;
	
	
	public static EventReporter instance;
	
	/**
	 * Creates the instance on the first call and returns the same one after that.
	 */
	public static EventReporter getInstance() {
		if (instance == null) {
			instance = new EventReporter();
		}
		return instance;
	}
	
	public EventReporter() {
	}
	
	public void init(Context context) {
		Log2.debugTag(Base64DecryptUtils.decrypt(new byte[] {}, 16), HexDecryptUtils.decrypt(new byte[] {}, 19));
		this.context = context;
		try {
			
			// Resets a stored integer to 0 before the subsystems below load.
			ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 93), 0);
			
			// A Throwable from any step skips all later steps. It is logged and not rethrown, so
			// init returns normally.
			RemoteConfig.getInstance().loadConfig();
			ServerTimeManager.getInstance().init();
			EventCache.getInstance().init(context);
			
			DeviceInfo.getInstance().loadDeviceInfo();
			ReportState.getInstance().loadState();
			ReportScheduler.getInstance().start();
			ConfigManager.getInstance().loadCacheMap();
			ConfigManager.getInstance().loadExtras();
		} catch (Throwable t) {
			t.printStackTrace();
			Log2.debugTag(Base64DecryptUtils.decrypt(new byte[] {}, 3), Base64DecryptUtils.decrypt(new byte[] {}, 244) + t);
		}
	}
	
	public void onActivityStarted(Activity activity) {
		Log2.debugTag(Base64DecryptUtils.decrypt(new byte[] {}, 28), Base64DecryptUtils.decrypt(new byte[] {}, 235) + activity.getLocalClassName());
		// Only an IBase activity starts timing, and only when none is running, so a second start
		// does not move the start time forward.
		if (activity instanceof IBase && activityStartTime == 0) {
			activityStartTime = ServerTimeManager.getInstance().getCurrentDate().getTime();
		}
	}
	
	public void updateLastActiveTime() {
		lastActiveTime = ServerTimeManager.getInstance().getCurrentDate().getTime();
		// Makes sure a duration is measured even when no IBase activity has started one.
		if (activityStartTime == 0) {
			activityStartTime = ServerTimeManager.getInstance().getCurrentDate().getTime();
		}
	}
	
	public void onActivityPaused(Activity activity) {
		Log2.debugTag(HexDecryptUtils.decrypt(new byte[] {}, 69), HexDecryptUtils.decrypt(new byte[] {}, 46) + activity.getLocalClassName());
		
		if (activity instanceof IBase) {
			Log2.debugTag(HexDecryptUtils.decrypt(new byte[] {}, 96), Base64DecryptUtils.decrypt(new byte[] {}, 36) + activityStartTime);
			// Reading and clearing the start time together under the lock means each measured span
			// is reported once.
			synchronized (this) {
				
				if (activityStartTime > 0) {
					// For example, a start of 1,000,000 and a current time of 1,045,000 give dur =
					// 45,000 ms, which is passed to ReportState.
					int dur = (int)(ServerTimeManager.getInstance().getCurrentDate().getTime() - activityStartTime) ;
					activityStartTime = 0;
					// A zero or negative span, for example after the server time goes backwards,
					// is dropped.
					if (dur > 0) {
						ReportState.getInstance().report(dur);
					}
				}
			}
			// Cached events are uploaded on every IBase pause, whether or not a duration was
			// reported.
			EventCache.getInstance().uploadEvents();
		}
	}
	
	public void recordFirstLaunch() {
		long first = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[] {}, 116), 0);
		// The time is written only while the stored value still reads 0, so later calls keep the
		// first recorded time.
		if (first == 0) {
			MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[] {}, 25), ServerTimeManager.getInstance().getCurrentDate().getTime());
		}
	}
	
	public void flushEvents() {
		ConfigManager.getInstance().recordStartTime();
	}
	
	public void onAppExit() {
		ReportScheduler.getInstance().stop();
	}
	
	public void setUserAccount(String account) {
		ConfigManager.getInstance().updateConfig(account);
	}
	
	/**
	 * Fills the caller's map in place. Each call raises two stored counters by 1. Extras are
	 * merged last, so an extra with the same key replaces a common field.
	 */
	public void fillCommonParams(String eventName, Map<String, Object> params) {
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 12), eventName);
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 170), ServerTimeManager.getInstance().getCurrentDate().getTime());
		params.put(HexDecryptUtils.decrypt(new byte[] {}, 3), UUID.randomUUID().toString());
		params.put(HexDecryptUtils.decrypt(new byte[] {}, 164), ConfigManager.getInstance().incrementInt(Base64DecryptUtils.decrypt(new byte[] {}, 178), 1));
		params.put(HexDecryptUtils.decrypt(new byte[] {}, 40), ConfigManager.getInstance().incrementInt(Base64DecryptUtils.decrypt(new byte[] {}, 103), 1));
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 31), ServerTimeManager.getInstance().timeSynced ? 1 : 0);
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 98), MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[] {}, 238), ""));
		params.put(Base64DecryptUtils.decrypt(new byte[] {}, 218), ServerTimeManager.getInstance().getTimeParam());
		HashMap<String, Object> extras = ConfigManager.getInstance().extras;
		if (extras != null && extras.size() > 0) {
			Log2.debugTag(Base64DecryptUtils.decrypt(new byte[] {}, 239), HexDecryptUtils.decrypt(new byte[] {}, 91) + extras);
			params.putAll(extras);
		}
	}
	
	public void addExtraParams(Map<String, Object> extras) {
		ConfigManager.getInstance().setExtras(extras);
	}
	
	/**
	 * Returning true tells reportEvent the event has been handled and must not be sent or cached.
	 * There are three such cases: the counter is 0, the stored status matches and the event is not
	 * on the block list, or the event has a list type other than -1.
	 */
	public boolean tryStoreEvent(String eventName, Map<String, Object> params) {
		if (ConfigManager.getInstance().getCounter() == 0) {
			Log2.debugTag(Base64DecryptUtils.decrypt(new byte[] {}, 76), Base64DecryptUtils.decrypt(new byte[] {}, 229));
			return true;
		}
		
		String status = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[] {}, 23), "");
		if (HexDecryptUtils.decrypt(new byte[] {}, 59).equals(status) && !RemoteConfig.getInstance().isInBlockList(eventName)) {
			Log2.debugTag(HexDecryptUtils.decrypt(new byte[] {}, 249), eventName + HexDecryptUtils.decrypt(new byte[] {}, 107) + status + HexDecryptUtils.decrypt(new byte[] {}, 226));
			return true;
		}
		
		int back = RemoteConfig.getInstance().lookupListType(eventName);
		
		if (back != -1) {
			Log2.debugTag(HexDecryptUtils.decrypt(new byte[] {}, 84), HexDecryptUtils.decrypt(new byte[] {}, 241) + eventName + HexDecryptUtils.decrypt(new byte[] {}, 185) + params);
			RemoteConfig.getInstance().countAction(back, eventName, params);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returning false means the event was not sent here and the caller caches it instead.
	 */
	public final boolean sendIfAllowed(String eventName, Map<String, Object> params) {
		if (RemoteConfig.getInstance().isInThirdList(eventName)) {
			EventCache.getInstance().sendEvent(eventName, params);
			return true;
		}
		return false;
	}
	
	public void saveExtraInfo(String phoneNumber, HashMap<String, String> extraInfo) {
		ConfigManager.getInstance().trackEvent(phoneNumber, extraInfo);
	}
	
	public void reportActionEvent(int actionType, String actionName, String extraInfo) {
		// ReportState builds the parameters, and they are reported under one fixed event name.
		HashMap<String, Object> params = ReportState.getInstance().buildParams(actionType, actionName, extraInfo);
		reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 166), params);
	}
	
	// An event without parameters of its own (the common ones are filled in).
	public void report(String eventName) {
		reportEvent(eventName, new HashMap<String, Object>());
	}

	public static void reportEventWithDefaults(String eventName) {
		getInstance().report(eventName);
	}

	/**
	 * Synchronized, so the gate, enrichment, send-or-cache and flush steps of concurrent calls do
	 * not interleave. Any Throwable is printed and swallowed.
	 */
	public synchronized void reportEvent(String eventName, Map<String, Object> params) {
		try {
			if (tryStoreEvent(eventName, params)) {
				return;
			}
			if (params == null) params = new HashMap<>();
			
			// Only these two event names get time parameters from ConfigManager, added before the
			// common fields.
			if (Base64DecryptUtils.decrypt(new byte[] {}, 243).equals(eventName) || Base64DecryptUtils.decrypt(new byte[] {}, 157).equals(eventName)) {
				params.putAll(ConfigManager.getInstance().buildTimeParams(eventName, 0));
			}
			
			fillCommonParams(eventName, params);
			
			
			ReportState.getInstance().onMessage(eventName, params);
			
			if (!sendIfAllowed(eventName, params)) {
				// A cached event is stored as the JSON text of its finished parameter map.
				EventCache.getInstance().insert(eventName, new JSONObject(params).toString());
			}
			// Flush once enough events are cached
			if (EventCache.getInstance().getEventCount() >= 30) {
				EventCache.getInstance().uploadEvents();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public String getDailyStatus() {
		long last = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[] {}, 79), 0);
		// 24*3600*1000 = 86,400,000 ms, one day. A stored value of 0 makes the difference the
		// whole current timestamp, so the first string is returned.
		if (ServerTimeManager.getInstance().getCurrentDate().getTime() - last >= 24*3600*1000) {
			return HexDecryptUtils.decrypt(new byte[] {}, 23);
		}
		
		return HexDecryptUtils.decrypt(new byte[] {}, 174);
	}
	
	public void saveSessionId(String sid) {
		
		// Stored for later reads from MmkvStore.
		MmkvStore.putString(HexDecryptUtils.decrypt(new byte[] {}, 89), sid);
	}
}

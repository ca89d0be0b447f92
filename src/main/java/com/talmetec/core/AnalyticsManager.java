/*
 * Fans analytics calls out to AnalyticsBase plugins found at startup, and mirrors some events to
 * TrackingManager as key-behavior events. applicationAttachBaseContext loads the plugins: it
 * parses XML strings from AssetConfigLoader, collects distinct class names and instantiates each
 * AnalyticsBase subclass into the plugins list. Most other methods loop over that list, so before
 * loading they reach no plugin. init runs once, initialising plugins and sending launch events.
 * Callers reach the shared instance through getInstance, which SingletonBase backs.
 */
package com.talmetec.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.log.singleton.SingletonBase;
import app.ads.util.AssetConfigLoader;
import app.ads.util.SessionTimer;
import app.ads.util.MmkvStore;
import app.analytics.prefs.TrackingManager;
import analytics.adapter.AnalyticsBase;
import app.beltaro.DeviceIdFacade;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonBase {

	/** 是否已经启动 */
	private boolean initialized = false;

	/** 分析埋点插件列表 */
	private final List<AnalyticsBase> plugins = new ArrayList<>();
	/**
	 * 是否初始化接入KeyBehavior 
	 * -1 {@link #trackKeyBehavior(String, HashMap)}是否第一次调用
	 * 0 未加载TrackingManager、1 加载了TrackingManager
	 */
	private int keyBehaviorState = -1;

	public AnalyticsManager() {
	}

	/**
	 * Collects distinct plugin class names from XML strings in first-seen order, then passes each
	 * to loadPlugin. A parse failure stops reading further strings, but names already collected
	 * are still loaded.
	 */
	private void loadPlugins(Context context) {
		List<String> classNames = new ArrayList<>();

		try {
			// 取 xml 中定义的插件类名
			List<String> u = AssetConfigLoader.loadXmlList(context, DeviceIdFacade.instance().decode(HexDecryptUtils.decrypt(new byte[]{}, 74)));
			// A null or empty list leaves plugins empty.
			if (u == null || u.size() == 0) {
				return;
			}
			for (String data : u) {
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(new ByteArrayInputStream(data.getBytes()));
				Element root = document.getDocumentElement();
				if (root == null) {
					continue;
				}
				// Only the first element with the decrypted tag name counts, and its text content
				// is taken as the class name.
				Element analytics = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 80)).item(0);
				if (analytics == null) {
					continue;
				}
				// Removes duplicates, so two entries naming the same class yield one plugin.
				if (!classNames.contains(analytics.getTextContent())) {
					classNames.add(analytics.getTextContent());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		for (String className : classNames) {
			loadPlugin(className, context);
		}
	}

	/**
	 * Loads className through this class's loader and creates it with its no-argument constructor,
	 * keeping it only if it is an AnalyticsBase. Any Exception, such as a missing class or a
	 * failed constructor, is swallowed, so that plugin is simply absent.
	 */
	private void loadPlugin(String className, Context context) {
		if (className == null) {
			return;
		}
		ClassLoader classLoader = this.getClass().getClassLoader();
		try {
			Class<AnalyticsBase> clazz = AnalyticsBase.class;
			Class<?> findClass = classLoader.loadClass(className);
			if (clazz.isAssignableFrom(findClass)) {
				AnalyticsBase ins = (AnalyticsBase) findClass.newInstance();
				plugins.add(ins);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns the instance kept by SingletonBase.
	 */
	public static AnalyticsManager getInstance() {
		return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
	}

	/**
	 * Probes TrackingManager once. State -1 means untried. The first call sets 0, and the state
	 * becomes 1 only if TrackingManager.getInstance() returns without throwing. Later calls
	 * forward only in state 1.
	 */
	public void trackKeyBehavior(String key, HashMap<String, String> map) {
		if (this.keyBehaviorState == -1) {
			// Setting 0 before the probe means a failed probe is never retried.
			this.keyBehaviorState = 0;
			try {
				TrackingManager.getInstance();
				this.keyBehaviorState = 1;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		if (this.keyBehaviorState == 1) {
			TrackingManager.getInstance().keyBehaviorEvent(key, map);
		}
	}


	/**
	 * Like most methods here, this passes its arguments unchanged to each plugin in list order.
	 */
	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.onPause(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.onResume(activity);
		}
	}

	/**
	 * Plugins are read from the Application, and the context argument is unused. A second call
	 * appends another set of instances.
	 */
	public void applicationAttachBaseContext(Application application, Context context) {
		loadPlugins(application);
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.applicationAttachBaseContext(application);
		}
	}

	public void applicationOnCreate(Application application) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.applicationOnCreate(application);
		}
	}

	public void bonus(double coinAmount, int rewardCount) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.bonus(coinAmount, rewardCount);
		}
	}

	public void bonus(String itemName, int count, double price, int rewardCount) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.bonus(itemName, count, price, rewardCount);
		}
	}

	public void buy(String itemName, int count, double price) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.buy(itemName, count, price);
		}
	}

	/**
	 * A name starting with a decrypted prefix gets session-count fields and is routed through the
	 * map overload, which mirrors it to TrackingManager. Any other name goes straight to the
	 * plugins and is mirrored with a null map. A null or empty name always takes this second path.
	 */
	public void event(Context context, String event) {
		if (!TextUtils.isEmpty(event) && event.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
			HashMap<String, String> map = new HashMap<>();
			int sessionCount = SessionTimer.getInstance().getSessionCount();
			String ct;
			// Counts above 40 are capped. A count of 57 stores "40" under one key and adds a fixed
			// pair, while a count of 12 stores "12" under another key.
			if (sessionCount > 40) {
				ct = 40 + "";
				map.put(HexDecryptUtils.decrypt(new byte[]{}, 82), ct);
				map.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 138));
			} else {
				ct = sessionCount + "";
				map.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), ct);
			}
			// The uncapped count is also always added under a further key, so 57 still appears as
			// "57".
			ct = sessionCount + "";
			map.put(HexDecryptUtils.decrypt(new byte[]{}, 31), ct);
			event(context, event, map);
		} else {
			for (AnalyticsBase AnalyticsBase : plugins) {
				AnalyticsBase.event(context, event);
			}
			// 无参数事件也上报 KeyBehavior，map 传 null
			trackKeyBehavior(event, null);
		}
	}

	public void event(Context context, String event, String label) {
		// A null label falls back to the no-label overload, including its prefix handling.
		if (label == null) {
			event(context, event);
		} else {
			for (AnalyticsBase AnalyticsBase : plugins) {
				AnalyticsBase.event(context, event, label);
			}
			// The mirrored map has one entry: the event name as key and the label as value.
			HashMap<String, String> map = new HashMap<>(1);
			map.put(event, label);
			// KeyBehaviorEvent
			trackKeyBehavior(event, map);
		}
	}

	/**
	 * Each plugin and TrackingManager get their own copy, so changes made by one recipient reach
	 * neither the others nor the caller. A null map makes the copy constructor throw inside the
	 * try; the error is only printed and nothing is sent.
	 */
	public void event(Context context, String event, HashMap<String, String> map) {
		try {
			HashMap<String, String> inside = new HashMap<>(map);
			for (AnalyticsBase AnalyticsBase : plugins) {
				AnalyticsBase.event(context, event, new HashMap<>(inside));
			}
			// KeyBehaviorEvent
			trackKeyBehavior(event, new HashMap<>(inside));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Sends the caller's own map to every plugin and does not mirror to TrackingManager.
	 */
	public void eventValue(Context context, String event, HashMap<String, String> map, int value) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.eventValue(context, event, map, value);
		}
	}

	/**
	 * The mirrored name is a decrypted prefix followed by the level name. finishLevel and
	 * startLevel follow the same pattern with their own prefixes.
	 */
	public void failLevel(String levelName, String reason) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.failLevel(levelName, reason);
		}
		// KeyBehaviorEvent
		trackKeyBehavior(HexDecryptUtils.decrypt(new byte[]{}, 110) + levelName, null);
	}

	public void finishLevel(String levelName, String id) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.finishLevel(levelName, id);
		}
		// KeyBehaviorEvent
		trackKeyBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 189) + levelName, null);
	}

	/**
	 * 主动调用才初始化所有的SDK
	 * 
	 * @param context 上下文
	 */
	public void init(Context context) {
		// The flag limits init to one run per instance. If it runs before plugins are loaded, no
		// plugin is initialised, and a later call won't retry.
		if (!initialized) {
			initialized = true;
			for (AnalyticsBase AnalyticsBase : plugins) {
				AnalyticsBase.init(context);
			}
			// An MmkvStore int that defaults to 0 gates a one-time event, and the flag is set to 1
			// before that event is sent.
			int launchFlag = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 32), 0);
			if (launchFlag == 0) {
				MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 21), 1);
				event(context, HexDecryptUtils.decrypt(new byte[]{}, 165));
			}

			// This event is sent on the first init call, after any one-time event.
			event(context, HexDecryptUtils.decrypt(new byte[]{}, 74));
		}

	}

	/**
	 * Adds four device fields from az to the map, creating the map if it is null, and sends it
	 * only to the plugins. The caller's map is changed in place and shared by every plugin.
	 */
	public void limitedEvent(Context context, String event, HashMap<String, String> map) {
		if (map == null) {
			map = new HashMap<>();
		}
		String cpuAbi = az.LGSBwOSoE();
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), cpuAbi);
		String cpuCores = az.dBwtxVQzeICVZ() + "";
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), cpuCores);
		String systemVersion = az.kxrEhLFISiYNCKTHmRv() + "";
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 214), systemVersion);
		String screenHeight = az.cGeBRtrCqpG() + "";
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 79), screenHeight);
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.event(context, event, map);
		}

	}

	public void onPageEnd(String page) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.onPageEnd(page);
		}
	}

	public void onPageStart(String page) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.onPageStart(page);
		}
	}

	public void pay(double totalAmount, double currencyAmount, int vcItem) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.pay(totalAmount, currencyAmount, vcItem);
		}
	}

	public void pay(double totalAmount, String itemName, int number, double price, int giveGold) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.pay(totalAmount, itemName, number, price, giveGold);
		}
	}

	public void profileSignIn(String uId) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.profileSignIn(uId);
		}
	}

	public void profileSignIn(String provider, String uId) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.profileSignIn(provider, uId);
		}
	}

	public void profileSignOff() {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.profileSignOff();
		}
	}

	public void setAccountId(String uId) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.setAccountId(uId);
		}
	}

	public void setFirstLaunchEvent(Context context, List<String> eventIdList) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.setFirstLaunchEvent(context, eventIdList);
		}
	}

	public void setOpenGLContext(GL10 gl) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.setOpenGLContext(gl);
		}
	}

	/**
	 * The level number is appended to a decrypted prefix, so level 7 gives the prefix plus "7".
	 */
	public void setPlayerLevel(int level) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.setPlayerLevel(level);
		}
		// KeyBehaviorEvent
		trackKeyBehavior(HexDecryptUtils.decrypt(new byte[]{}, 39) + level, null);
	}

	public void startLevel(String levelName) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.startLevel(levelName);
		}
		// KeyBehaviorEvent
		trackKeyBehavior(HexDecryptUtils.decrypt(new byte[]{}, 1) + levelName, null);
	}

	public void trackCommonParameter(Map<String, Object> map) {
		for (AnalyticsBase boat : this.plugins) {
			boat.trackCommonParameter(map);
		}
	}

	public void trackCustomParameter(String key) {
		for (AnalyticsBase boat : this.plugins) {
			boat.trackCustomParameter(key);
		}

	}

	public void use(String itemName, int number, double price) {
		for (AnalyticsBase AnalyticsBase : plugins) {
			AnalyticsBase.use(itemName, number, price);
		}
	}

}

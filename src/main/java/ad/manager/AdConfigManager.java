/*
 * Keeps shared ad configuration in one singleton. loadConfigs fills a map with lower-cased keys
 * from XML assets, on the first call only. getRuntimeInfo caches a ConfigLoader the first time it
 * is asked for one. resolveChannel and applyChannel take a channel from the SDK loader or, failing
 * that, from preferences, and pass it to native code. reportInitEvent builds a JSON body from
 * device values, appends it in ciphered form to a base string, and sends the request on a
 * cached-pool worker, storing the response body in preferences. The _initialized flag and the
 * cached loader are plain fields with no locking.
 */
package ad.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.nativelib.NativeCore;
import com.reyun.tracking.utils.az;

import app.net.http.ApiClient;
import app.net.http.HttpResponse;
import app.log.singleton.SingletonBase;
import app.task.Task;
import app.task.TaskExecutor;
import app.ads.util.Log2;
import app.ads.util.PrefsStore;
import app.ads.util.TextCipher;
import app.sdk.bridge.SdkBridge;
import app.sdk.bridge.StatsReporter;
import app.config.json.ConfigLoader;
import app.beltaro.DeviceIdFacade;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Singleton that loads key/value entries from XML assets, resolves the channel,
 * keeps the runtime config and reports the init event.
 */
public class AdConfigManager extends SingletonBase {

    public static AdConfigManager getManager() {
        return (AdConfigManager) SingletonBase.getInstance(AdConfigManager.class);
    }

    /**
     * Key/value entries read from the XML assets
     */
    public HashMap<String, String> _adsConfigMap = new HashMap<>();

    /**
     * Lazily loaded runtime config
     */
    public ConfigLoader _runtimeInfo = null;

    /**
     * whether the configuration has been initialized
     */
    public boolean _initialized = false;

    public AdConfigManager() {
        Base64DecryptUtils.decrypt(new byte[]{}, 4);
    }

    /**
     * Resolves the channel, falling back to the stored value, and reports which source was used
     */
    public final String resolveChannel() {
        // The SDK loader's channel is tried first and the stored preference second. The reported
        // map records which of these steps was reached.
        ConfigLoader runtimeInfo = SdkBridge.getManager().getLoader();
        HashMap<String, String> adsParam = new HashMap<>();
        // A null loader counts as an empty channel, so control moves on to the stored fallback.
        String incomingChannel = runtimeInfo != null ? runtimeInfo.getChannel() : "";
        // This entry is added on every call, while the two later entries mark that the loader gave
        // no channel and that the stored value was empty as well.
        adsParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 224));
        if (TextUtils.isEmpty(incomingChannel)) {
            adsParam.put(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 213));
            incomingChannel = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 142), "");
        }
        if (TextUtils.isEmpty(incomingChannel)) {
            adsParam.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 112));
        }
        // The event is sent whether or not a channel was found, and the caller gets the empty
        // value when both sources are empty.
        StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 178), adsParam);
        return incomingChannel;
    }

    /**
     * The channel goes to native code only when one was found and the SDK reports its config as
     * loaded, and the return value says whether it was applied. resolveChannel still sends its
     * event when this returns false.
     */
    public boolean applyChannel() {
        String incomingChannel = resolveChannel();
        if (!TextUtils.isEmpty(incomingChannel) && SdkBridge.getManager().isConfigLoaded()) {
            NativeCore.applyChannelOverride(incomingChannel);
            return true;
        }
        return false;
    }

    /**
     * Reads key/value entries from the XML files of the configured assets folder, once
     */
    public void loadConfigs(Context context) {
        if (_initialized) {
            return;
        }

        // The flag is set before the try, so an exception partway through leaves the map partly
        // filled and every later call still returns early.
        _initialized = true;

        _adsConfigMap.clear();

        try {
            // The folder name is decoded through DeviceIdFacade before the assets are listed.
            String path = DeviceIdFacade.instance().decode(Base64DecryptUtils.decrypt(new byte[]{}, 48));
            String[] files = context.getAssets().list(path);
            if (files != null && files.length > 0) {
                for (String file : files) {
                    // Only file names with the configured suffix are parsed, and all others are
                    // skipped.
                    if (file.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
                        InputStream inputStream = context.getAssets().open(path + HexDecryptUtils.decrypt(new byte[]{}, 46) + file);
                        // A new builder is made for each file. Because the catches sit outside the
                        // loop, one file that fails to parse ends the whole load, and files listed
                        // after it are never read.
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = builder.parse(inputStream);
                        Element root = doc.getDocumentElement();

                        String value;
                        String key;
                        if (root != null) {
                            Node keyNode = root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 154)).item(0);
                            key = keyNode == null ? null : keyNode.getTextContent();
                            // Keys are compared lower-cased, so if one file gives "Foo" and a
                            // later one gives "foo", the first value is kept.
                            if (key != null && !_adsConfigMap.containsKey(key.toLowerCase())) {
                                Node valueNode = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 36)).item(0);
                                value = valueNode == null ? null : valueNode.getTextContent();
                                // An entry is stored only when the value element exists. A file
                                // with a key but no value adds nothing, which leaves that key free
                                // for a later file.
                                if (valueNode != null) {
                                    _adsConfigMap.put(key.toLowerCase(), value);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {

        } catch (ParserConfigurationException e) {

        } catch (SAXException e) {

        }
    }

    /**
     * Get device runtime info
     */
    public ConfigLoader getRuntimeInfo(Context context) {
        // ConfigLoader.load runs on the first call, and a null result makes the next call try
        // again.
        if (_runtimeInfo == null) {
            _runtimeInfo = ConfigLoader.load(context);
        }
        return _runtimeInfo;
    }

    /**
     * Sends a first stats event at once, builds the request on the calling thread, and hands the
     * network call to a worker.
     */
    public void reportInitEvent(Context context) {
        StatsReporter.reportSimple(HexDecryptUtils.decrypt(new byte[]{}, 44));

        // The base of the request string comes from az and is also logged after a prefix.
        String reyunAppId = az.jcDrvNxsHcAPLl(HexDecryptUtils.decrypt(new byte[]{}, 144),
                HexDecryptUtils.decrypt(new byte[]{}, 162));
        String email = Base64DecryptUtils.decrypt(new byte[]{}, 63) + reyunAppId;
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 182), email);

        JSONObject requestData = new JSONObject();
        // Three values from az go into the JSON body. A JSONException stops further fields from
        // being added, but the request is still sent with whatever was put.
        try {
            requestData.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), az.DeAPzgPOrZRMkSNV());
            requestData.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), az.xrSFpTQZiWCgJBKIYyTn());
            requestData.put(HexDecryptUtils.decrypt(new byte[]{}, 130), az.PlZRjXcdM());
        } catch (JSONException e) {

        }

        // The whole JSON text is ciphered and joined straight onto the base string, with no
        // separator added here.
        String requestUrl = reyunAppId + TextCipher.encryptText(requestData.toString());
        TaskExecutor.getInstance().executeOnCachedPool(new Task() {
            @Override
            public void doWork() {
                // The second stats event is sent after request returns, and the body is then
                // written to preferences as it is.
                ApiClient api = new ApiClient();
                HttpResponse response = api.request(requestUrl, "");
                StatsReporter.reportSimple(HexDecryptUtils.decrypt(new byte[]{}, 250));
                String str = response.getBody();
                PrefsStore.putString3(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 163), str);
            }
        });
    }
}

/*
 * Holds the splash-screen settings in one shared instance, loads them once from an XML document in
 * the app's assets, and builds the splash window and view from them. loadConfig reads the asset,
 * usually through two rounds of Base64 decoding, and copies each child element of the XML root
 * into configMap. It then fills the typed fields through getMetaValue and the parse helpers,
 * keeping a field's prior value or a fixed default when its key is absent. createSplashView,
 * applyFullScreen and getDownloadText read those fields back through getInstance, so loadConfig
 * should have run on the singleton before they are used. The footer icon opens a dialog built by
 * showDialog, and a touch listener on the root view counts taps in the top-left corner.
 */
package app.config.json;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.app.config.ConfigHelper;

import app.ads.util.AndroidUtils;
import app.ads.util.AssetTextReader;
import app.ads.util.Base64Codec;
import app.ads.util.Log2;
import app.beltaro.DeviceIdFacade;
import app.launch2.Launcher;
import app.report.UpdateConfig;
import app.sdk.bridge.SdkBridge;
import app.ui.autosize.AutoSizeTextView;
import app.device.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplashConfig {
    /**
     * Shared instance, created lazily by getInstance. The view and window methods read settings
     * through getInstance rather than through this, so settings loaded into any other instance are
     * not what they see.
     */
    public static SplashConfig instance;
    public String backgroundUrl;
    public String subtitle;
    public String secondaryText;
    public String version;
    /**
     * Set by loadConfig to 0 when the configured value matches a fixed name ignoring case, and to
     * 1 otherwise, including when the key is absent.
     */
    public int textColor;
    /**
     * Despite its name, holds an ARGB color parsed from hex by parseHexOr, with Color.BLACK as the
     * default, and createSplashView applies it as the text color of every footer line.
     */
    public int layoutType;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> configMap = new ArrayMap<>();
    public boolean ignoreCache = false;
    public boolean showTitle = true;
    public boolean showFooter = true;
    public boolean useCache = true;
    public boolean sdkLogEnabled = false;
    public boolean showLogo = false;
    public boolean clickable = true;
    public boolean autoClose = false;
    public boolean showSplash = true;
    /**
     * loadConfig sets this to 3000 when the key is absent, although the field itself starts at 0.
     */
    public int timeoutSeconds;
    /**
     * Also the fallback in loadConfig, which passes the singleton's current value as the default,
     * so 1000 survives a config without this key.
     */
    public int durationMs = 1000;
    public int extraHeight;
    /**
     * loadConfig sets -1 when the key is absent.
     */
    public int countdown;
    public boolean adEnabled;
    public boolean showBottomBar = false;
    public boolean fullScreen = true;
    /**
     * A value of -1, the loadConfig default, makes createSplashView use a 30dp bottom margin for
     * the footer. Any other value is passed to setMargins as it stands.
     */
    public int bottomMargin;
    /**
     * Guards loadConfig. It is set to true at the start of the first call, so later calls return
     * at once, even when that first call failed partway through.
     */
    public boolean hasSubtitleFlag = false;
    public boolean forceShow = false;
    public String slogan = "";
    public String splashImage;
    public String footerText;
    public String appKey;
    public String privacyText = "";
    public boolean debugMode = false;
    public boolean showHint = false;
    public boolean showSkipButton = false;
    public String splashDesc = "";
    /**
     * Null until loadConfig runs. It then becomes an empty array when the first keyword key is
     * absent, or the split value of a second key when that key holds text.
     */
    public String[] keywords;
    public boolean showAdOnly = false;

    public void setExtraInfo(String value) {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Returns the content held by UpdateConfig.obtain(). getDownloadText falls back to this when
     * no tracked value exists.
     */
    public String getAppName() {
        return UpdateConfig.obtain().getContent();
    }

    public int ageLevel;
    public int screenOrientation;
    public boolean enabled;

    /**
     * Stores into ageLevel, which getAgeLevel reads back; loadConfig defaults it to 0.
     */
    public void setReservedCode(int value) {
        this.ageLevel = value;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    /**
     * Stores into screenOrientation, which getScreenOrientation reads back; loadConfig defaults it
     * to 0.
     */
    public void setReservedFlag(int value) {
        this.screenOrientation = value;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReservedText(String value) {
    }

    /**
     * Runs in a fixed order: pick the source, build a stream of XML bytes, parse it, copy root
     * children into configMap, then set each field. An exception in any step stops loading at that
     * point. Fields already set keep their new values, the rest keep their old ones, and the guard
     * flag stays true, so the load is not retried.
     */
    public void loadConfig(Context context) {
        if (hasSubtitleFlag) {
            return;
        }
        // Set before any work, so a load that throws is not repeated on later calls.
        hasSubtitleFlag = true;
        InputStream is = null;
        try {
            // The asset name comes from the SdkBridge manager's decode. Its result selects which
            // of the three branches below builds the stream.
            String defaultConfig = SdkBridge.getManager().decode(
                    HexDecryptUtils.decrypt(new byte[]{}, 254));
            // Text of the named asset. An empty result falls through to the two branches that open
            // an asset stream directly.
            String content = AssetTextReader.readAsset(defaultConfig, context);
            // Non-empty text is taken as Base64 of Base64 text, and two decodes yield the XML. If
            // decoding throws, the catch parses the raw asset text as XML instead.
            if (!TextUtils.isEmpty(content)) {
                try {
                    String configContent = new String(Base64Codec.decode(new String(Base64Codec.decode(content))));
                    is = new ByteArrayInputStream(configContent.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 61)));
                } catch (Throwable t) {
                    is = new ByteArrayInputStream(content.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 161)));
                }
            } else if (TextUtils.isEmpty(defaultConfig) || defaultConfig.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
                is = context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 125));
            } else {
                is = context.getAssets().open(defaultConfig);
                // This branch reads the named asset line by line and joins the lines with no
                // separator, so line breaks inside the encoded text are dropped before the two
                // Base64 decodes. The fixed-name branch above hands its stream to the parser as it
                // stands.
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader bufferedReader = new BufferedReader(isr);
                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                // Closing the BufferedReader also closes the reader and asset stream it wraps, and
                // the stream variable is then reassigned to the decoded bytes.
                bufferedReader.close();
                String value = new String(Base64Codec.decode(new String
                        (Base64Codec.decode(sb.toString()))));
                // Logs the decoded XML text under a debug tag before it is parsed.
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 229),
                        Base64DecryptUtils.decrypt(new byte[]{}, 185) + value);
                is = new ByteArrayInputStream(value.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 159)));
            }
            // Standard DOM parsing with the default factory settings. A malformed document throws
            // here and ends the load with no fields set.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dt = db.parse(is);
            Element element = dt.getDocumentElement();
            if (element != null) {
                // Only direct children of the root are read. A nested element contributes its text
                // through getTextContent, which joins all descendant text. Text, comment and other
                // non-element nodes are skipped.
                NodeList childNodes = element.getChildNodes();
                if (childNodes != null) {
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node node = childNodes.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            String nodeName = node.getNodeName();
                            String nodeValue = node.getTextContent();
                            getConfigMap().put(nodeName, nodeValue);
                        }
                    }
                }
                // An absent key yields the empty default, which is then compared with the fixed
                // name below.
                String titleColor = getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 91), "");
                setTextColor(!titleColor.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 102)) ? 1 : 0);
                // Boolean settings pass the current field as the fallback, so an absent or empty
                // key leaves the field as it was.
                setIgnoreCache(parseBoolOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 100), ""), ignoreCache));
                setAppKey(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 12), ""));
                setSplashImage(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 207), ""));
                setReservedText(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 140), ""));
                setShowTitle(parseBoolOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 18), ""), showTitle));
                setShowFooter(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 49), ""), showFooter));
                setUseCache(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 173), ""), useCache));
                setSdkLogEnabled(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 81), ""), sdkLogEnabled));
                setShowLogo(parseBoolOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 151), ""), showLogo));
                setClickable(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 186), ""), clickable));
                setAutoClose(parseBoolOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 226), ""), autoClose));
                setShowSplash(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 55), ""), showSplash));
                // Several integer settings fall back to fixed numbers rather than to their current
                // values: 3000 here, 0 and -1 below. A non-numeric value makes parseIntOr throw,
                // which ends the load at this line.
                setTimeoutSeconds(parseIntOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 117), ""), 3000));
                // The fallback is the singleton's current durationMs, 1000 unless changed earlier.
                setDurationMs(parseIntOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 200), ""), SplashConfig.getInstance().getDurationMs()));
                setReservedCode(parseIntOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 183), ""), 0));
                setExtraHeight(parseIntOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 13), ""), 0));
                setCountdown(parseIntOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 138), ""), -1));
                // Falls back to false, not to the current adEnabled.
                setAdEnabled(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 76), ""), false));
                setShowBottomBar(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 170), ""), showBottomBar));
                setFullScreen(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 242), ""), fullScreen));
                setFooterText(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 235), ""));
                setSecondaryText(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 100), ""));
                setBackgroundUrl(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 29), ""));
                setVersion(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 151), ""));
                setSubtitle(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 5), ""));
                // Hex without a 0x or # prefix. For example, FF000000 parses as the long
                // 4278190080, and the int cast keeps the low 32 bits, giving -16777216, which
                // equals Color.BLACK. A six-digit value such as FFFFFF gives alpha 0. A leading #
                // makes Long.parseLong throw.
                setLayoutType(parseHexOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 174), ""), Color.BLACK));
                // The -1 fallback is the signal that createSplashView uses for its default footer
                // margin.
                setBottomMargin(parseIntOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 115), ""), -1));
                setForceShow(parseBoolOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 89), ""), forceShow));
                setDebugMode(parseBoolOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 84), ""), debugMode));
                setShowHint(parseBoolOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 127), ""), showHint));
                setShowSkipButton(parseBoolOr(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 16), ""), showSkipButton));
                setPrivacyText(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 149), ""));
                setSlogan(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 164), ""));
                setReservedFlag(parseIntOr(getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 138), ""), 0));
                setExtraInfo(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 125), ""));
                setSplashDesc(getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 113), ""));
                // A null default separates an absent key from an empty one. Only when this key is
                // present at all is a second key read and split.
                String keywords = getMetaValue(HexDecryptUtils.decrypt(new byte[]{}, 88), null);
                if (keywords != null) {
                    keywords = getMetaValue(Base64DecryptUtils.decrypt(new byte[]{}, 249), "");
                    if (!TextUtils.isEmpty(keywords)) {
                        // String.split treats the separator as a regular expression and drops
                        // trailing empty pieces. If the second key is empty, keywords keeps
                        // whatever it held before.
                        this.keywords = keywords.split(Base64DecryptUtils.decrypt(new byte[]{}, 241));
                    }
                } else {
                    // An absent key leaves an empty array rather than null, so callers of
                    // getKeywords can iterate without a null check after a completed load.
                    setKeywords(new String[]{
                    });
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Null or empty input returns the fallback. Any other text is true only when it equals true
     * ignoring case, so a value such as yes or 1 gives false, not the fallback.
     */
    public final boolean parseBoolOr(String value, boolean defauValue) {
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        } else {
            return defauValue;
        }
    }

    /**
     * Null or empty input returns the fallback. Other text must be a decimal int, or
     * Integer.parseInt throws NumberFormatException, which the caller has to handle.
     */
    public final int parseIntOr(String value, int defauValue) {
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        } else {
            return defauValue;
        }
    }

    /**
     * Parsing as a long lets eight-digit ARGB values above 7FFFFFFF succeed before the cast folds
     * them into a negative int. More than sixteen hex digits still throws.
     */
    public final int parseHexOr(String value, int defauValue) {
        if (!TextUtils.isEmpty(value)) {
            return (int) Long.parseLong(value, 16);
        } else {
            return defauValue;
        }
    }

    /**
     * Returns the stored value only on API 19 and later and only for a key mapped to a non-null
     * value. Otherwise it returns the caller's default, which may itself be null.
     */
    public final String getMetaValue(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && getConfigMap().containsKey(key)
                && getConfigMap().get(key) != null) {
            return getConfigMap().get(key);
        }
        return defaultValue;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public ArrayMap<String, String> getConfigMap() {
        return configMap;
    }

    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isSdkLogEnabled() {
        return sdkLogEnabled;
    }

    public void setSdkLogEnabled(boolean sdkLogEnabled) {
        this.sdkLogEnabled = sdkLogEnabled;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public void setShowAdOnly(boolean showAdOnly) {
        this.showAdOnly = showAdOnly;
    }

    public boolean isShowAdOnly() {
        return showAdOnly;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public int getExtraHeight() {
        return extraHeight;
    }

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * Unlike getMetaValue, this skips the SDK check and returns an empty string for an absent key.
     * A key present with a null value returns null.
     */
    public String getConfigValue(String key) {
        ArrayMap<String, String> configMap = this.configMap;
        if (configMap != null && configMap.containsKey(key)) {
            String configValue = this.configMap.get(key);
            return configValue;
        } else {
            return "";
        }
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public boolean isShowSkipButton() {
        return showSkipButton;
    }

    public void setShowSkipButton(boolean show) {
        this.showSkipButton = show;
    }

    public String getSplashDesc() {
        return splashDesc;
    }

    public void setSplashDesc(String splashDesc) {
        this.splashDesc = splashDesc;
    }

    /**
     * Picks the text for the footer-icon dialog. For a mode other than 2, or when the stored
     * splash type equals the mode, it returns the app name from the tracked value or, if that is
     * empty, from getAppName. Mode 2 with an empty name, or mode 2 with a different stored type,
     * gives the splash_disabled_title string. Example: mode 1 with no name anywhere returns an
     * empty string, and the click handler then shows no dialog.
     */
    public String getDownloadText(Context context, int mode) {
        // Builds a log line with the requested mode appended.
        String schemeUrl = HexDecryptUtils.decrypt(new byte[]{}, 249) + mode;
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 133), schemeUrl);
        // Read from the singleton. A tracked value that is not a number makes getSplashType throw
        // here.
        int systemMode = SplashConfig.getInstance().getSplashType();
        if (mode != 2 || systemMode == mode) {
            String appName = ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 194));
            if (TextUtils.isEmpty(appName)) {
                appName = SplashConfig.getInstance().getAppName();
            }
            String downloadUrl = Base64DecryptUtils.decrypt(new byte[]{}, 166) + appName;
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 95), downloadUrl);
            // Inside this branch, mode is either not 2, or is 2 and equals the stored type. This
            // check only sends mode 2 with an empty name to the fallback string.
            if (mode != 2 || (mode == 2 && !TextUtils.isEmpty(appName))) {
                return appName;
            } else {
                appName = context.getResources().getString(R.string.splash_disabled_title);
                return appName;
            }
        } else {
            String content = context.getResources().getString(R.string.splash_disabled_title);
            return content;
        }
    }

    /**
     * A non-empty tracked value takes priority and must be a decimal integer, or Integer.parseInt
     * throws. Otherwise the mode from UpdateConfig.obtain() is used. createSplashView maps 1, 2
     * and 3 to footer icons.
     */
    public int getSplashType() {
        String cachedValue = ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 208));
        if (TextUtils.isEmpty(cachedValue)) {
            return UpdateConfig.obtain().getMode();
        } else {
            return Integer.parseInt(cachedValue);
        }
    }

    /**
     * Immersive sticky mode on API 19 and later: the status and navigation bars are hidden, a
     * swipe shows them briefly over the content, and the layout flags keep content laid out as if
     * the bars were absent. Earlier versions get no change.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public String[] getKeywords() {
        return keywords;
    }

    /**
     * On API 28 and later, takes the short side over the long side of the display in pixels. When
     * the ratio returned by divideDouble is below 0.8, the window may draw into the cutout area
     * along the short edges. Example: 1080 by 2340 gives about 0.46, so the mode is set.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            String screenDesc = Base64DecryptUtils.decrypt(new byte[]{}, 232) + width
                    + HexDecryptUtils.decrypt(new byte[]{}, 165) + height;
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 208), screenDesc);
            double ratio;
            // Dividing the smaller side by the larger keeps the ratio at or below 1 in either
            // orientation.
            if (width < height) {
                ratio = AndroidUtils.divideDouble(width, height, 1);
            } else {
                ratio = AndroidUtils.divideDouble(height, width, 1);
            }
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 52),
                    Base64DecryptUtils.decrypt(new byte[]{}, 96) + ratio);
            if (ratio < 0.8) {
                // The attributes are read, changed and written back, so the window's other
                // settings stay as they were.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Shows str in a modal dialog that only the positive button closes, because back presses and
     * outside touches are disabled below.
     */
    public void showDialog(final Context context, String str) {
        final Dialog dialog = new Dialog(context, R.style.AcplayDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.acplay_switch, null);
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(context.getResources().getString(R.string.splash_disabled_scheme));
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setScrollbarFadingEnabled(false);
        // The content is capped at half the screen height and scrolls inside the TextView beyond
        // that, with the scrollbar kept from fading.
        int maxheight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
        tv_content.setMaxHeight(maxheight);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_content.setText(str);
        TextView goButton = (TextView) view.findViewById(R.id.tv_positive);
        goButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts an alpha animation on the clicked button and dismisses the dialog
                        // at once, without waiting for the animation to end.
                        ObjectAnimator.ofFloat(
                                view,
                                View.ALPHA,
                                new float[] {0.0f, 1.0f, 300.0f}).start();
                        dialog.dismiss();
                    }
                });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window size is applied after show(): the width is 80 percent of the screen width and
        // the height wraps the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Acts only when showSplash is true. The full-screen flag and immersive mode follow from that
     * alone, while cutout handling also needs clickable.
     */
    public void applyFullScreen(Activity activity) {
        if (SplashConfig.getInstance().isShowSplash()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SplashConfig.getInstance().isClickable()) {
                applyCutoutMode(activity);
            }
            hideSystemUi(activity);
        }
    }

    public View createView(Context context, boolean isFloat) {
        // Same as createSplashView with the footer icon allowed.
        return createSplashView(context, isFloat, true);
    }

    /**
     * Returns a plain black image view when isFloat is true. Otherwise, and only when
     * sdkLogEnabled is false, it returns the app's own splash layout if one is found by name, or
     * the built-in layout with image, footer and version line. With isFloat false and
     * sdkLogEnabled true it returns null and installs no touch listener. Passing false for
     * hasCloseButton hides the footer icon.
     */
    public View createSplashView(
            final Context context,
            boolean isFloat,
            boolean hasCloseButton) {
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                Base64DecryptUtils.decrypt(new byte[]{}, 166));
        View rootView = null;
        // Full-size black image with FIT_XY scaling and no bitmap; nothing here sets its content.
        if (isFloat) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            rootView = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.BLACK);
        } else if (!SplashConfig.getInstance().isSdkLogEnabled()) {
            // Manifest meta-data value that chooses the scale type. A value matching none of the
            // three compared strings keeps FIT_XY.
            String isShowSplash =
                    AndroidUtils.getMetaData(
                            context, HexDecryptUtils.decrypt(new byte[]{}, 235));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (isShowSplash.equals(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (isShowSplash.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (isShowSplash.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // Looks up a layout by name in the host package. getIdentifier returns 0 when none
            // exists, which selects the built-in layout below. A found layout is inflated as it
            // stands, with no image, footer or version set up.
            int layoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 122),
                    Base64DecryptUtils.decrypt(new byte[]{}, 124), packageName);
            if (layoutId > 0) {
                rootView = View.inflate(context, layoutId, null);
            } else {
                rootView = View.inflate(context, R.layout.layout_splash, null);
                ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_splash_internal);
                imageView.setScaleType(scaleType);
                // FIT_XY gets match-parent frame params so the stretched image covers the whole
                // frame. Other scale types keep the params from the layout file.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    imageView.setLayoutParams(
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // A configured asset path is decoded into a bitmap. On an IOException the stack
                // trace is printed and the image stays empty.
                String url = SplashConfig.getInstance().getSplashImage();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        InputStream is = context.getAssets().open(SplashConfig.getInstance().getSplashImage());
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        imageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no asset image, a bundled drawable is chosen by the same short-side
                    // ratio as applyCutoutMode: below 0.8 uses bg_internal_landscape, otherwise
                    // bg_internal_portrait, whatever the current orientation.
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                    String screenSizeLog = Base64DecryptUtils.decrypt(new byte[]{}, 104) + screenWidth
                            + HexDecryptUtils.decrypt(new byte[]{}, 50) + screenHeight;
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 254), screenSizeLog);
                    double ratio = 0;
                    if (screenWidth < screenHeight) {
                        ratio = AndroidUtils.divideDouble(screenWidth, screenHeight, 1);
                    } else {
                        ratio = AndroidUtils.divideDouble(screenHeight, screenWidth, 1);
                    }
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                            Base64DecryptUtils.decrypt(new byte[]{}, 177) + ratio);
                    int imageResId = 0;
                    if (ratio < 0.8) {
                        imageResId = R.drawable.bg_internal_landscape;
                    } else {
                        imageResId = R.drawable.bg_internal_portrait;
                    }
                    if (imageResId > 0) {
                        imageView.setImageResource(imageResId);
                    }
                }
                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_splash_footer);
                int hmargin = DeviceInfo.dp(context, 6);
                int bottommargin = DeviceInfo.dp(context, 30);
                // Footer lines use 14sp in landscape and 12sp otherwise. The plain label keeps its
                // own fixed 16sp.
                int content_text_size = 12;
                if (context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    content_text_size = 14;
                } else {
                    content_text_size = 12;
                }
                // The footer content is built only when showBottomBar is true. Otherwise the
                // footer layout keeps whatever the layout file gives it.
                if (SplashConfig.getInstance().isShowBottomBar()) {
                    if (SplashConfig.getInstance().getBottomMargin() != -1) {
                        // The cast requires the footer's parent in the layout to be a FrameLayout,
                        // or a ClassCastException follows. A configured margin goes to setMargins
                        // directly, while the default path uses the 30dp value.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        params.setMargins(
                                hmargin,
                                0,
                                hmargin,
                                SplashConfig.getInstance().getBottomMargin());
                        linearLayout.setLayoutParams(params);
                    } else {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        params.setMargins(hmargin, 0, hmargin, bottommargin);
                        linearLayout.setLayoutParams(params);
                    }
                    // Bold, centered, single-line label from the splash_footer string. Its
                    // visibility follows titleVisibility below.
                    final TextView footerView = new TextView(context);
                    footerView.setMaxLines(1);
                    footerView.setGravity(Gravity.CENTER);
                    footerView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    footerView.setTextColor(
                            context.getResources().getColor(
                                    android.R.color.black));
                    footerView.setText(
                            context.getResources().getString(
                                    R.string.splash_footer));
                    footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // Each AutoSizeTextView gets a 14dp maximum and 8dp minimum text size and a
                    // 6dp margin through its own setters, and is single-line and centered. The
                    // title and subtitle start out GONE.
                    final AutoSizeTextView titleView = new AutoSizeTextView(context);
                    titleView.setMaxLines(1);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTextColor(
                            context.getResources().getColor(
                                    android.R.color.black));
                    titleView.setmMaxTextSize(DeviceInfo.dp(context, 14));
                    titleView.setmMinTextSize(DeviceInfo.dp(context, 8));
                    titleView.setmMargin(DeviceInfo.dp(context, 6));
                    titleView.setVisibility(View.GONE);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, content_text_size);
                    // The post makes the view visible 100 ms later. The synchronous visibility
                    // calls further down in this method run before that.
                    titleView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    titleView.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                    final AutoSizeTextView subtitleView = new AutoSizeTextView(context);
                    subtitleView.setMaxLines(1);
                    subtitleView.setGravity(Gravity.CENTER);
                    subtitleView.setTextColor(
                            context.getResources().getColor(
                                    android.R.color.black));
                    subtitleView.setmMaxTextSize(DeviceInfo.dp(context, 14));
                    subtitleView.setmMinTextSize(DeviceInfo.dp(context, 8));
                    subtitleView.setmMargin(DeviceInfo.dp(context, 6));
                    subtitleView.setVisibility(View.GONE);
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, content_text_size);
                    subtitleView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    subtitleView.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                    // The last three lines keep the default visibility at creation and get the
                    // same delayed show. Whether they are attached at all is decided near the end.
                    final AutoSizeTextView secondaryView = new AutoSizeTextView(context);
                    secondaryView.setMaxLines(1);
                    secondaryView.setGravity(Gravity.CENTER);
                    secondaryView.setTextColor(
                            context.getResources().getColor(
                                    android.R.color.black));
                    secondaryView.setmMaxTextSize(DeviceInfo.dp(context, 14));
                    secondaryView.setmMinTextSize(DeviceInfo.dp(context, 8));
                    secondaryView.setmMargin(DeviceInfo.dp(context, 6));
                    secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, content_text_size);
                    secondaryView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    secondaryView.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                    final AutoSizeTextView footerView1 = new AutoSizeTextView(context);
                    footerView1.setMaxLines(1);
                    footerView1.setGravity(Gravity.CENTER);
                    footerView1.setTextColor(
                            context.getResources().getColor(
                                    android.R.color.black));
                    footerView1.setmMaxTextSize(DeviceInfo.dp(context, 14));
                    footerView1.setmMinTextSize(DeviceInfo.dp(context, 8));
                    footerView1.setmMargin(DeviceInfo.dp(context, 6));
                    footerView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, content_text_size);
                    footerView1.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    footerView1.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                    final AutoSizeTextView splashPermission = new AutoSizeTextView(context);
                    splashPermission.setMaxLines(1);
                    splashPermission.setGravity(Gravity.CENTER);
                    splashPermission.setTextColor(
                            context.getResources().getColor(
                                    android.R.color.black));
                    splashPermission.setmMaxTextSize(DeviceInfo.dp(context, 14));
                    splashPermission.setmMinTextSize(DeviceInfo.dp(context, 8));
                    splashPermission.setmMargin(DeviceInfo.dp(context, 6));
                    splashPermission.setTextSize(TypedValue.COMPLEX_UNIT_SP, content_text_size);
                    splashPermission.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    splashPermission.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                    // The title's character count is the width reference that the padding loops
                    // below measure against.
                    String title = context.getResources().getString(R.string.splash_footer_title);
                    titleView.setText(title);
                    subtitleView.setText(R.string.splash_footer_schema_hint);
                    // Each line is padded on both sides so it lines up with the title's width.
                    String version = SplashConfig.getInstance().getFooterText() + HexDecryptUtils.decrypt(new byte[]{}, 187)
                            + SplashConfig.getInstance().getSecondaryText();
                    if (!TextUtils.isEmpty(version)) {
                        // Walks the string from the end, counting ASCII letters and digits as half
                        // a character and any other character as one, to estimate its displayed
                        // width.
                        int s = version.length();
                        float f = 0.0f;
                        while (--s >= 0) {
                            char c = version.charAt(s);
                            if (!Character.isDigit(c) &&
                                    ((c < 'A') || (c > 'Z')) &&
                                    ((c < 'a') || (c > 'z'))) {
                                f++;
                            } else {
                                f += 0.5;
                            }
                        }
                        if (title.length() > f) {
                            // Example: with a 10-character title and a line whose text were v1.2,
                            // f is 0.5 + 0.5 + 1 + 0.5 = 2.5, so sp is (int)((10 - 2.5) / 2 + 1),
                            // which is 4 pad strings on each side.
                            int sp = (int) ((title.length() - f) / 2.0f + 1);
                            if (sp > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < sp; i++) {
                                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                                }
                                version = sb.toString() + version + sb.toString();
                            }
                        }
                        // Set only when the joined text is non-empty. Whether the view is attached
                        // is decided later from footerText and secondaryText.
                        secondaryView.setText(version);
                    }
                    // The same weighting and padding is applied to the line joining backgroundUrl
                    // and version, using its own pad string.
                    String backgroundLine =
                            SplashConfig.getInstance().getBackgroundUrl() + Base64DecryptUtils.decrypt(new byte[]{}, 160)
                                    + SplashConfig.getInstance().getVersion();
                    if (!TextUtils.isEmpty(backgroundLine)) {
                        int s = backgroundLine.length();
                        float f = 0.0f;
                        while (--s >= 0) {
                            char c = backgroundLine.charAt(s);
                            if (!Character.isDigit(c) &&
                                    ((c < 'A') || (c > 'Z')) &&
                                    ((c < 'a') || (c > 'z'))) {
                                f++;
                            } else {
                                f += 0.5;
                            }
                        }
                        if (title.length() > f) {
                            int sp = (int) ((title.length() - f) / 2.0f + 1);
                            if (sp > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < sp; i++) {
                                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 91));
                                }
                                backgroundLine = sb.toString() + backgroundLine + sb.toString();
                            }
                        }
                        footerView1.setText(backgroundLine);
                    }
                    // The subtitle gets the same padding and logs the pad count. When the title is
                    // not longer than the weighted width, the subtitle is set as it stands.
                    String splashSubtitle = SplashConfig.getInstance().getSubtitle();
                    if (!TextUtils.isEmpty(splashSubtitle)) {
                        int s = splashSubtitle.length();
                        float f = 0.0f;
                        while (--s >= 0) {
                            char c = splashSubtitle.charAt(s);
                            if (!Character.isDigit(c) &&
                                    ((c < 'A') || (c > 'Z')) &&
                                    ((c < 'a') || (c > 'z'))) {
                                f++;
                            } else {
                                f += 0.5;
                            }
                        }
                        if (title.length() > f) {
                            int sp = (int) ((title.length() - f) / 2.0f + 1);
                            String debugInfo = HexDecryptUtils.decrypt(new byte[]{}, 72) + sp;
                            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 239), debugInfo);
                            if (sp > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < sp; i++) {
                                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 57));
                                }
                                String txt = sb.toString() + splashSubtitle + sb.toString();
                                splashPermission.setText(txt);
                            } else {
                                splashPermission.setText(splashSubtitle);
                            }
                        } else {
                            splashPermission.setText(splashSubtitle);
                        }
                    }
                    // The configured color from getLayoutType replaces the black set at creation
                    // on all six lines.
                    footerView.setTextColor(SplashConfig.getInstance().getLayoutType());
                    titleView.setTextColor(SplashConfig.getInstance().getLayoutType());
                    subtitleView.setTextColor(SplashConfig.getInstance().getLayoutType());
                    secondaryView.setTextColor(SplashConfig.getInstance().getLayoutType());
                    footerView1.setTextColor(SplashConfig.getInstance().getLayoutType());
                    splashPermission.setTextColor(SplashConfig.getInstance().getLayoutType());
                    // The label, title and subtitle are visible only when the title has text and
                    // fullScreen is true; otherwise all three are GONE.
                    int titleVisibility = View.GONE;
                    if (titleView.getText().length() > 0 ? SplashConfig.getInstance().isFullScreen() : false) {
                        titleVisibility = View.VISIBLE;
                    } else {
                        titleVisibility = View.GONE;
                    }
                    footerView.setVisibility(titleVisibility);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    titleView.setVisibility(titleVisibility);
                    subtitleView.setVisibility(titleVisibility);
                    // Clears the footer's children from the layout file before adding views in a
                    // fixed order: icon, label, title, subtitle, then the optional lines.
                    linearLayout.removeAllViews();
                    // Read once and captured by the click handler, so a later change to the stored
                    // type does not change what a click on this view passes to getDownloadText.
                    final int mode = SplashConfig.getInstance().getSplashType();
                    ImageView iconView = new ImageView(context);
                    // Types 1, 2 and 3 each show a different drawable. Any other value hides the
                    // icon.
                    if (mode == 1) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.close_const));
                    } else if (mode == 2) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.loading_const));
                    } else if (mode == 3) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.recover_const));
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                    // Hiding here overrides the type choice above. The listener is still attached,
                    // but a GONE view receives no clicks.
                    if (!hasCloseButton) {
                        iconView.setVisibility(View.GONE);
                    }
                    iconView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty result from getDownloadText means no dialog is
                                    // shown.
                                    String downloadText = SplashConfig.this.getDownloadText(context, mode);
                                    if (!TextUtils.isEmpty(downloadText)) {
                                        SplashConfig.this.showDialog(context, downloadText);
                                    }
                                }
                            });
                    // The icon is 40 by 50 dp, centered horizontally, with a 20dp margin below it.
                    int w = DeviceInfo.dp(context, 40);
                    int h = DeviceInfo.dp(context, 50);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(w, h);
                    iconParams.bottomMargin = DeviceInfo.dp(context, 20);
                    iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout.addView(iconView, iconParams);
                    linearLayout.addView(footerView, layoutParams);
                    linearLayout.addView(titleView, layoutParams);
                    linearLayout.addView(subtitleView, layoutParams);
                    // Each optional line is attached only when one of its source fields is
                    // non-empty. The others are marked GONE and never added.
                    if (TextUtils.isEmpty(SplashConfig.getInstance().getFooterText()) &&
                            TextUtils.isEmpty(SplashConfig.getInstance().getSecondaryText())) {
                        secondaryView.setVisibility(View.GONE);
                    } else {
                        Log2.logMessage(
                                HexDecryptUtils.decrypt(new byte[]{}, 183),
                                Base64DecryptUtils.decrypt(new byte[]{}, 51));
                        linearLayout.addView(secondaryView, layoutParams);
                    }
                    if (TextUtils.isEmpty(SplashConfig.getInstance().getBackgroundUrl()) &&
                            TextUtils.isEmpty(SplashConfig.getInstance().getVersion())) {
                        footerView1.setVisibility(View.GONE);
                    } else {
                        linearLayout.addView(footerView1, layoutParams);
                    }
                    if (!TextUtils.isEmpty(SplashConfig.getInstance().getSubtitle())) {
                        linearLayout.addView(splashPermission, layoutParams);
                    } else {
                        splashPermission.setVisibility(View.GONE);
                    }
                }
                // The version view exists only in the built-in layout. It is shown with the
                // returned text when that text is non-empty and hidden otherwise.
                String version = az.WocmbBxv();
                TextView versionView = (TextView) rootView.findViewById(R.id.tv_splash_version);
                if (!TextUtils.isEmpty(version)) {
                    versionView.setText(version);
                    versionView.setVisibility(View.VISIBLE);
                } else {
                    versionView.setVisibility(View.GONE);
                }
            }
        }
        // Applies to both the float view and the built layout. Returning true consumes every event
        // that reaches this listener.
        if (rootView != null) {
            rootView.setOnTouchListener(new View.OnTouchListener() {
                // Counter kept for each listener of ACTION_DOWN events inside the corner region.
                // Taps elsewhere neither count nor reset it, so the three taps need not be
                // consecutive.
                public int touchCount = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only the press is inspected; move and release events are consumed without
                    // effect.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        String message = Base64DecryptUtils.decrypt(new byte[]{}, 115) + touchCount;
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 114), message);
                        // Three taps near the top-left corner trigger the launcher once.
                        if (x < 200 && y < 200) {
                            // The x and y values are pixels relative to the root view's own
                            // top-left, not screen coordinates.
                            touchCount++;
                            if (touchCount >= 3) {
                                // Dropping to -1000 means another 1003 corner taps would be needed
                                // before the count reaches 3 again.
                                touchCount = -1000;
                                try {
                                    // The app key from the config is passed to
                                    // Launcher.openActivity. Any exception is printed, and the log
                                    // below still runs.
                                    String key = SplashConfig.getInstance().getAppKey();
                                    Launcher.openActivity(key);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Logged after the launch attempt whether or not it succeeded.
                                String networkDesc = Base64DecryptUtils.decrypt(new byte[]{}, 212) + az.kwVQR();
                                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 37), networkDesc);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        // May be null when sdkLogEnabled is true and isFloat is false, so callers must check
        // before adding it to a window.
        return rootView;
    }
}

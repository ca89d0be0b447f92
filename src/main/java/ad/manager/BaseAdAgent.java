/*
 * Abstract base for an ad adapter that routes load, open, close and timeout-clear requests to five
 * per-format agent fields, which subclasses assign, plus a separate init agent. Each routing
 * method reads the ad type string from the AdInfo and turns it into an index by matching its
 * hashCode and then equals against decrypted constants. It then calls a format-specific method on
 * the matching agent, or reports unmatched types through holder.fail. loadAD postpones itself
 * while the init agent is not yet enabled or a load delay is set, and loadAdSource is what asks
 * that init agent to dispatch. The lifecycle hooks are empty defaults for subclasses to override.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.agent.impl.ActionCallback;
import app.ads.agent.impl.BaseAgent;
import app.ads.agent.impl.EventHandler;
import app.ads.agent.impl.ExtendedCallback;
import app.ads.agent.impl.FullPageCallback;
import app.ads.agent.impl.PageCallback;
import app.ads.agent.impl.RequestCallback;
import app.ads.util.Log2;
import app.ads.util.ThreadUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public abstract class BaseAdAgent {
    /**
     * The agent fields are public and may stay null. Each routing method null-checks the agent it
     * picks before calling it, so a subclass only needs to assign the formats it supports.
     */
    public RequestCallback baseSplashAgent;
    public ActionCallback baseBannerAgent;
    public ExtendedCallback baseIntersitialAgent;
    public PageCallback baseRewardVideoAgent;
    public FullPageCallback baseMsgAgent;
    /**
     * The enabled flag of this agent gates loading. While the flag is false, loadAD keeps
     * rescheduling itself and loadAdSource asks the agent to dispatch.
     */
    public EventHandler baseInitAgent;
    /**
     * TAG is assigned during this class's field initialization, so a subclass override of
     * getLogTag runs before that subclass's own fields are initialized.
     */
    public String TAG = getLogTag();
    /**
     * Delay in seconds, multiplied by 1000 in loadAD; 0 means loads are dispatched without
     * waiting.
     */
    private int delayLoadAdTime = 0;

    public String getLogTag() {
        return BaseAdAgent.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * Dispatches only when an init agent exists and is not yet enabled, so repeated calls after it
     * becomes enabled do nothing. The listener passed is empty, so no completion result is handled
     * here.
     */
    public void loadAdSource(final ConfigStore holder) {
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.dispatch(holder, new EventHandler.Listener() {});
        }
    }

    /**
     * The default accepts any activity and reports success; subclasses override it for real setup.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * 检查
     *
     * @param holder
     */
    public abstract void checkAD(AdInfo holder);


    /**
     * 加载并展示
     *
     * @param holder
     */
    public void loadAndShowAD(AdInfo holder) {

    }

    /**
     * 加载
     *
     * @param holder
     */
    public void loadAD(final AdInfo holder) {
        // Logs each attempt, including every delayed retry, because retries re-enter this same
        // method.
        Log2.debugTag(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 13) + holder.getAdType());
        final String code = holder.getAdType();
        // Either condition postpones the load. The retry runs these same checks again, so
        // dispatchAd is reached only once the init agent is enabled (or absent) and
        // delayLoadAdTime is 0.
        if (((baseInitAgent != null && !baseInitAgent.enabled)) || delayLoadAdTime != 0) {
            final String log = holder.getLogPrefix();
            Log2.debugTag(TAG, log + Base64DecryptUtils.decrypt(new byte[]{}, 169) + holder.getAdType());
            // 尚未初始化或设置了延时，则稍后重新加载广告
            ThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    loadAD(holder);
                }
            }, baseInitAgent == null || baseInitAgent.enabled ? delayLoadAdTime * 1000 : 2000);
            return;
        }
        // Reached only when neither deferral condition holds, so the load is forwarded
        // synchronously on the calling thread.
        dispatchAd(code, holder);
    }

    /**
     * 广告功能分发
     *
     * @param code
     * @param holder
     */
    private void dispatchAd(String code, AdInfo holder) {
        // 先比较 hashCode，再比较类型字符串
        int index;
        // Each hash case also requires equals, so a different string that shares the same hash
        // still falls to index -1. The two-step mapping keeps the agent calls in the second switch
        // keyed by small indexes.
        switch (code.hashCode()) {
            case -1643404568:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 192)) ? 0 : -1;
                break;
            case -1396342996:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 191)) ? 1 : -1;
                break;
            case -985760068:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 69)) ? 2 : -1;
                break;
            case -895866265:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 240)) ? 3 : -1;
                break;
            case 108417:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64)) ? 4 : -1;
                break;
            case 3091780:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196)) ? 5 : -1;
                break;
            case 3226745:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 147)) ? 6 : -1;
                break;
            case 112202875:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 147)) ? 7 : -1;
                break;
            case 115328330:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 174)) ? 8 : -1;
                break;
            case 433879839:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 165)) ? 9 : -1;
                break;
            case 797318756:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 63)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // A matched type whose agent is null does nothing, with no fail call. Only an index of -1
        // reaches holder.fail, and indexes 6 and 10 share the same onDestroy branch.
        switch (index) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onCreate(holder);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onClick(holder);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onResume(holder);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.onLoad(holder);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onStart(holder);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onResume(holder);
                }
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onDestroy(holder);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onStart(holder);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onRefresh(holder);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onRelease(holder);
                }
                break;
            default:
                // The first argument to fail is always empty here; the second is a decrypted
                // message.
                holder.fail("", HexDecryptUtils.decrypt(new byte[]{}, 237));
                break;
        }
    }

    /**
     * 打开
     *
     * @param holder
     * @param callback
     */
    public void openAD(AdInfo holder, ResultCallback callback) {
        // openAD recognises fewer types than dispatchAd; any type outside its six hash cases fails
        // through the default branch.
        Log2.debugTag(TAG, HexDecryptUtils.decrypt(new byte[]{}, 8) + holder.getAdType());
        String code = holder.getAdType();
        int index;
        // The hash values and equals checks follow the same pattern as dispatchAd, but each match
        // is made against its own decrypted constant.
        switch (code.hashCode()) {
            case -1643404568:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 66)) ? 0 : -1;
                break;
            case -1396342996:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 15)) ? 1 : -1;
                break;
            case -985760068:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 197)) ? 2 : -1;
                break;
            case -895866265:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 172)) ? 3 : -1;
                break;
            case 112202875:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135)) ? 4 : -1;
                break;
            case 433879839:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // Index 0 is a recognised type that does nothing: it neither calls an agent nor calls
            // fail.
            case 0:
                break;
            case 1:
                if (baseBannerAgent != null) {
                    // Only this branch and the splash branch pass the ResultCallback on. The other
                    // branches never hand it to any agent, so it is not used for those types.
                    baseBannerAgent.onAction(holder, callback);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onInit(holder);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.onProcess(holder, callback);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onResume(holder);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onReset(holder);
                }
                break;
            default:
                // Unmatched types fail here; the missing break has no effect because this is the
                // last branch.
                holder.fail("", Base64DecryptUtils.decrypt(new byte[]{}, 218));
        }
    }

    /**
     * Closing covers five recognised types; all others, including types dispatchAd accepts, end in
     * holder.fail.
     */
    public void closeAD(AdInfo holder) {
        Log2.debugTag(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 213) + holder.getAdType());
        String code = holder.getAdType();
        int index;
        switch (code.hashCode()) {
            case -1396342996:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 176)) ? 0 : -1;
                break;
            case -985760068:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 20)) ? 1 : -1;
                break;
            case -895866265:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 17)) ? 2 : -1;
                break;
            case 112202875:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 37)) ? 3 : -1;
                break;
            case 433879839:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 14)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onLongClick(holder);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onStart(holder);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    // Unlike the other branches, the splash close call receives no holder, so the
                    // splash agent cannot tell which AdInfo is being closed.
                    baseSplashAgent.onFinish();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onStop(holder);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onStop(holder);
                }
                break;
            default:
                holder.fail("", Base64DecryptUtils.decrypt(new byte[]{}, 55));
        }
    }

    /**
     * Recognises the widest set of types of all the routing methods: the first switch maps
     * thirteen hash cases. Several indexes collapse onto the same agent in the second switch.
     */
    public void clearTimeOutAd(AdInfo holder) {
        Log2.debugTag(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 134) + holder.getAdType());
        String code = holder.getAdType();
        int index;
        switch (code.hashCode()) {
            case -2143881299:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119)) ? 0 : -1;
                break;
            case -1733298371:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141)) ? 1 : -1;
                break;
            case -1396342996:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 138)) ? 2 : -1;
                break;
            case -985760068:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 208)) ? 3 : -1;
                break;
            case -895866265:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 217)) ? 4 : -1;
                break;
            case 108417:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 122)) ? 5 : -1;
                break;
            case 3091780:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194)) ? 6 : -1;
                break;
            case 3226745:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 154)) ? 7 : -1;
                break;
            case 112202875:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 209)) ? 8 : -1;
                break;
            case 115328330:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 4)) ? 9 : -1;
                break;
            case 433879839:
                index = code.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135)) ? 10 : -1;
                break;
            case 797318756:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 30)) ? 11 : -1;
                break;
            case 2027751386:
                index = code.equals(HexDecryptUtils.decrypt(new byte[]{}, 139)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Assigning every agent field to this variable compiles only because each agent type is a
        // BaseAgent. That lets one onResult call at the end serve every branch.
        BaseAgent agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                // A recognised type with no agent assigned returns quietly without calling fail;
                // only unrecognised types are reported as failures.
                if (agent == null) {
                    return;
                }
                break;
            case 2:
                agent = baseBannerAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 4:
                agent = baseSplashAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 8:
                agent = baseRewardVideoAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 9:
                agent = baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            default:
                holder.fail("", Base64DecryptUtils.decrypt(new byte[]{}, 62));
                return;
        }
        // Forwards the holder's result code rather than the holder itself, so the agent only sees
        // the code.
        agent.onResult(holder.getResultCode());
    }

    /**
     * The splash agent receives the init agent as its handler right before the call, so it always
     * sees the current baseInitAgent, even when that is null. Without a splash agent, the call is
     * only logged.
     */
    public void openSplash(String adCode, String pkgName, String title, String des) {
        if (baseSplashAgent != null) {
            baseSplashAgent.handler = baseInitAgent;
            baseSplashAgent.onError(adCode, pkgName, title, des);
        } else {
            Log2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 211));
        }
    }

    /**
     * APP生命周期回调
     */

    /**
     * Application Attach
     *
     * @param application
     */
    public void applicationAttachBaseContext(Application application, Context base) {
    }

    /**
     * The lifecycle hooks below are empty defaults, so subclasses override only the ones they
     * need.
     */
    public void applicationOnCreate(Application application) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * The default returns false; subclasses override it to return true.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Any nonzero value makes every later loadAD wait time * 1000 ms and then check again. Loads
     * resume only after this is set back to 0.
     */
    public void setDelayLoadAdTime(int time) {
        delayLoadAdTime = time;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }


    /**
     * The default returns null, so callers must handle a null result when a subclass does not
     * override it.
     */
    public AdInfo getNativeAd(AdInfo holder) {
        return null;
    }
}

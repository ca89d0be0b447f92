/*
 * Connects the ad controller to the MiCommplatform SDK: it logs the user in, runs payments and
 * exit prompts, sends login data to a server and shows or hides a logo banner. isReady does the
 * setup: it reads the app id and key, installs the exit callback and a lifecycle listener, starts
 * a 200 ms poll that tries a login while the startup guide is shown on the splash or launcher
 * activity, and schedules the banner. A successful login sets loggedIn, userId and sessionId,
 * which load, exitCallback and syncUserInfo read later. load pays through buildOrderAndPay and
 * startMiPayment, and the results come back through PayResultListener.
 */
package com.talletra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmetec.core.AnalyticsManager;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.config.ConfigHelper;
import com.jav.ads.AbstractAdController;
import com.reyun.tracking.utils.az;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import ad.manager.AdManager;
import app.message.MessageDispatcher;
import app.ads.util.Log2;
import app.ads.util.ThreadUtils;
import app.sdk.bridge.SdkBridge;
import app.config.json.SplashConfig;
import app.monitor.task.ForegroundWatcher;
import app.monitor.task.ParamSigner;
import app.monitor.task.PeriodicTask;
import app.monitor.task.TaskCallback;
import app.dialog.OrderPayManager;
import app.dialog.SdkManager;
import app.dialog.TradeOrder;
import app.message.instance.MessageHolder;
import app.message.instance.MessageInfo;
import startup.guide.ui.drawable.LogoDrawable;
import startup.guide.ui.screen.StartupGuide;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class XiaomiSdkAdapter extends AbstractAdController {

    /**
     * Endpoint for the signed POST in syncUserInfo; computed once when the class loads.
     */
    public static String serverUrl = Base64DecryptUtils.decrypt(
            new byte[]{
            }
            , 205);

    /**
     * Set by isReady from the channel settings with a fixed substring removed; appId is sent by
     * syncUserInfo and appKey is the key it signs with.
     */
    public String appId = null;
    public String appKey = null;
    /**
     * userId and sessionId hold the uid and session of the last successful login and are set only
     * in the success branch of doMiLogin.
     */
    public String userId;

    /**
     * Created on the first startHeartbeat and reused after that; each startHeartbeat schedules it
     * again on taskExecutor and keeps only the newest future.
     */
    public ForegroundWatcher heartbeatTask;
    /**
     * Fetched from AdManager on the first showBanner and cached; null means no banner slot was
     * found.
     */
    public FrameLayout bannerContainer;
    /**
     * Set true on the first login success and never cleared in this class; load uses it to decide
     * whether to log in first, and exitCallback uses it to choose the SDK exit prompt.
     */
    public boolean loggedIn = false;
    /**
     * Debounces login failures: while true, a delayed failure callback is already pending and
     * further failures are dropped.
     */
    public boolean loginInProgress = false;
    /**
     * Written on every poll tick; showBanner does nothing while it is false.
     */
    public boolean bannerEnabled = true;
    /**
     * Blocks a second exit prompt while one is open; cleared by onExit, onActivityPaused and
     * onActivityDestroyed.
     */
    public boolean exiting;
    /**
     * Single-thread pool used only for the heartbeat. Once stopTasks shuts it down it rejects new
     * schedules, so startHeartbeat must not run after stopTasks.
     */
    public ScheduledExecutorService taskExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Separate single-thread pool that runs pollTask; stopTasks leaves it running, so polling ends
     * only through pollTask.setStopped.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public PeriodicTask pollTask = new PeriodicTask();
    public String sessionId;

    /**
     * Registered with SdkBridge in isReady; any status it receives stops the poll, whatever the
     * state id.
     */
    public SdkBridge.PendingCallback lifecycleListener = new SdkBridge.PendingCallback() {
        @Override
        public void onStatus(int stateId) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
            }, 62), HexDecryptUtils.decrypt(new byte[]{
            }, 251));
            pollTask.setStopped(true);
        }
    };

    /**
     * Installed as the exit-game callback in isReady. A logged-in user gets the SDK exit prompt;
     * otherwise the app's own exit dialog opens at once.
     */
    public Runnable exitCallback = new Runnable() {
        @Override
        public void run() {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
            }, 134), Base64DecryptUtils.decrypt(new byte[]{
            }, 48) + exiting);

            // Repeated exit requests are ignored while an SDK prompt is still open.
            if (exiting) {
                return;
            }
            if (loggedIn) {
                exiting = true;
                MiCommplatform.getInstance().miAppExit(SdkBridge.getManager().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int resultCode) {

                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                        }, 208), Base64DecryptUtils.decrypt(new byte[]{
                        }, 148) + resultCode + Base64DecryptUtils.decrypt(new byte[]{
                        }, 227) + loggedIn);
                        exiting = false;

                        // 10001 stops the heartbeat and finishes the startup guide on the current
                        // activity, and -18006 opens the exit dialog; any other code only clears
                        // exiting, so the app keeps running.
                        if (resultCode == 10001) {
                            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                            }, 9), HexDecryptUtils.decrypt(new byte[]{
                            }, 82));
                            stopTasks();
                            StartupGuide.finish(SdkBridge.getManager().getActivity());
                        } else if (resultCode == -18006) {
                            XiaomiSdkAdapter.this.exitProcess();
                        }


                    }
                });
            } else {
                XiaomiSdkAdapter.this.exitProcess();
            }
        }
    };

    public final void startPolling() {
        // isReady calls this just before pollTask is scheduled with no initial delay, so the
        // callback is in place for the first tick.
        pollTask.setCallback(new TaskCallback() {
            @Override
            public void execute() {
                boolean startShown = StartupGuide.isShown();
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                }, 203), HexDecryptUtils.decrypt(new byte[]{
                }, 203) + startShown);
                // While the startup guide is visible, each tick re-enables the banner and tries a
                // login on the top activity; once the guide is gone, the banner is disabled and
                // removed.
                if (startShown) {
                    bannerEnabled = true;
                    Activity activity = SdkBridge.getManager().getActivity();
                    loginFromActivity(activity);
                } else {
                    bannerEnabled = false;
                    hideBanner();
                }
            }
        });
    }

    @Override
    public boolean isReady(Context context) {
        // Once the controller is closed, setup is skipped and it counts as ready. Each call made
        // while it is not closed repeats the whole setup, adding another poll schedule and another
        // banner post.
        if (isClosed()) {
            return true;
        }

        appId = SdkManager.getSdkInstance().getChannelName(Base64DecryptUtils.decrypt(new byte[]{
        }, 243));
        appKey = SdkManager.getSdkInstance().getChannelName(Base64DecryptUtils.decrypt(new byte[]{
        }, 155));
        // A null or empty value is kept as it is; only a non-empty id has the fixed substring
        // removed.
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(HexDecryptUtils.decrypt(new byte[]{
            }, 251), "");
        }

        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(HexDecryptUtils.decrypt(new byte[]{
            }, 16), "");
        }

        MiCommplatform.getInstance().onUserAgreed(SdkBridge.getManager().getActivity());

        OrderPayManager.getInstance().setOpenExitGameCallback(exitCallback);
        SdkBridge.getManager().addCallback(lifecycleListener);

        startPolling();
        // Runs the poll at once and then 200 ms after each run ends; the future goes to pollTask
        // so the task can be stopped.
        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(pollTask, 0, 200, TimeUnit.MILLISECONDS);
        pollTask.setFuture(future);

        scheduleBannerShow();

        // Ready only when loadDefault succeeds, and that also closes the controller; load refuses
        // payments until then.
        if (loadDefault(context)) {
            close();
            return true;
        }
        return false;
    }

    public final void scheduleBannerShow() {
        // The first banner appears after 2000 ms; showBanner then checks bannerEnabled, which the
        // poll may already have turned off.
        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        }, 2000);
    }

    public final void loginFromActivity(Activity activity) {
        // A missing or finishing activity is only logged: no login starts and the banner is left
        // as it is.
        if (activity == null || activity.isFinishing()) {
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{
            }, 197), HexDecryptUtils.decrypt(new byte[]{
            }, 155));
        } else {

            // splashActivity must not be null, because equals is called on it; launcherActivity is
            // only compared when the current activity is not the splash one.
            String splashActivity = SplashConfig.getInstance().getAppKey();
            String currentActivity = activity.getClass().getName();
            String launcherActivity = findLauncherActivity(activity, activity.getPackageName());
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{
            }, 245), Base64DecryptUtils.decrypt(new byte[]{
            }, 86) + splashActivity + Base64DecryptUtils.decrypt(new byte[]{
            }, 95) + currentActivity + HexDecryptUtils.decrypt(new byte[]{
            }, 182) + launcherActivity);
            // 仅在闪屏页或入口Activity上发起登录，否则隐藏横幅
            if (!splashActivity.equals(currentActivity) && !launcherActivity.equals(currentActivity)) {
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                }, 169), HexDecryptUtils.decrypt(new byte[]{
                }, 22));
                bannerEnabled = false;
                hideBanner();
            } else {
                // On a failure while isBlockedChannel() is true, the failure arrives about 1000 ms
                // later through doMiLogin's delay and this method runs again. A failing login is
                // therefore retried about once a second while the check stays true, except that
                // -18006 calls no callback and ends the chain.
                doMiLogin(activity, new ActionCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                        }, 133), Base64DecryptUtils.decrypt(new byte[]{
                        }, 191) + result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                        }, 254), HexDecryptUtils.decrypt(new byte[]{
                        }, 111));
                        if (isBlockedChannel()) {
                            loginFromActivity(activity);
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止心跳任务
     */
    public final void stopTasks() {
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{
        }, 51), Base64DecryptUtils.decrypt(new byte[]{
        }, 135));
        // Shuts down only once: after shutdownNow, the isShutdown check turns later calls into
        // no-ops.
        if (null != taskExecutor && !taskExecutor.isShutdown()) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
            }, 154), Base64DecryptUtils.decrypt(new byte[]{
            }, 97));
            if (null != heartbeatTask) {
                // Cancels the newest heartbeat future with interruption; shutdownNow then drops
                // any other runs still scheduled on this executor.
                heartbeatTask.cancelTask(true);
            }
            taskExecutor.shutdownNow();
        }
    }

    /**
     * 查找应用程序入口Activity的类名
     *
     * @param context     应用程序的Context
     * @param packageName 应用程序包名
     * @return 程序入口Activity的类名
     */
    public final String findLauncherActivity(Context context, String packageName) {

        // Returns null for an unknown package; otherwise returns the class name of the first
        // activity in that package that matches the intent's fixed action and category.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == packageInfo) {
            return null;
        }

        Intent resolveIntent = new Intent(HexDecryptUtils.decrypt(new byte[]{
        }, 255), null);
        resolveIntent.addCategory(HexDecryptUtils.decrypt(new byte[]{
        }, 56));
        resolveIntent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        for (ResolveInfo resolveInfo : resolveInfoList) {
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{
            }, 44), HexDecryptUtils.decrypt(new byte[]{
            }, 8) + resolveInfo);
        }

        Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
        // The first match is taken without checking the list; on an empty list iterator().next()
        // throws NoSuchElementException, which reaches the caller.
        ResolveInfo resolveInfo = iterator.next();

        if (resolveInfo != null) {
            String name = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            return className;
        }
        return null;
    }


    /**
     * 发起小米登录请求
     */
    public final void doMiLogin(Activity activity, ActionCallback callback) {
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 57), HexDecryptUtils.decrypt(new byte[]{
        }, 124));
        // Every login attempt, including those driven by the poll, schedules the heartbeat again.
        startHeartbeat();
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 167), HexDecryptUtils.decrypt(new byte[]{
        }, 116));
        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(),
                HexDecryptUtils.decrypt(new byte[]{
                }, 28));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo arg) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{
                }, 75), HexDecryptUtils.decrypt(new byte[]{
                }, 28) + code);
                // -18006 is ignored: neither callback method runs and no state changes.
                if (code != -18006) {
                    if (code != 0) {
                        // At most one failure is reported per second: the first sets
                        // loginInProgress and posts onFailure 1000 ms later, and failures in
                        // between are dropped. With a null callback nothing is reported.
                        if (callback != null && !loginInProgress) {
                            loginInProgress = true;
                            final int retCode = code;
                            ThreadUtils.postDelayed2(new Runnable() {
                                @Override
                                public void run() {
                                    loginInProgress = false;
                                    callback.onFailure(retCode, Base64DecryptUtils.decrypt(new byte[]{
                                    }, 184) + retCode);
                                }
                            }, 1000);
                        }
                    } else {

                        Log2.debug(HexDecryptUtils.decrypt(new byte[]{
                        }, 185), HexDecryptUtils.decrypt(new byte[]{
                        }, 21));

                        // A non-empty uid is passed on as a MessageInfo whose title is the uid and
                        // whose content is the nickname.
                        if (arg != null && !TextUtils.isEmpty(arg.getUid())) {
                            MessageInfo message = new MessageInfo();
                            message.setTitle(arg.getUid());
                            message.setContent(arg.getNikename());
                            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                            }, 30), HexDecryptUtils.decrypt(new byte[]{
                            }, 10) + message.toString());
                            MessageHolder.getInstance().handle(message);
                        }

                        XiaomiSdkAdapter.this.hideBanner();

                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                        }, 189), HexDecryptUtils.decrypt(new byte[]{
                        }, 249));

                        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(),
                                HexDecryptUtils.decrypt(new byte[]{
                                }, 14));
                        // These are stored before loggedIn is set and before syncUserInfo starts,
                        // because that method reads them on its own thread.
                        userId = arg.getUid();
                        sessionId = arg.getSessionId();

                        loggedIn = true;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Callers always receive an empty string rather than the uid;
                                    // the uid is kept in the userId field.
                                    callback.onSuccess("");
                                }

                            }
                        });

                        XiaomiSdkAdapter.this.syncUserInfo();
                    }
                }
            }
        });
    }

    public final void syncUserInfo() {
        // 发起网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Body: the three params in the order buildSortedParams gives, then a fixed
                // separator and the signature made with appKey.
                Map<String, String> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{
                }, 111), appId);
                params.put(HexDecryptUtils.decrypt(new byte[]{
                }, 233), userId);
                params.put(HexDecryptUtils.decrypt(new byte[]{
                }, 127), sessionId);
                String actual = ParamSigner.buildSortedParams(params);

                try {
                    String sign = ParamSigner.sign(params, appKey);

                    String actual_post = actual + HexDecryptUtils.decrypt(new byte[]{
                    }, 72) + sign;
                    String result = httpPost(serverUrl, actual_post);
                    Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                    }, 204), Base64DecryptUtils.decrypt(new byte[]{
                    }, 70) + result);
                    // An empty reply ends the sync without an event; httpPost also returns an
                    // empty string on a non-200 status or any error.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    } else {
                        JSONObject json = new JSONObject(result);
                        String fcmChnTitle = HexDecryptUtils.decrypt(new byte[]{
                        }, 155);
                        String fcmChnContent = Base64DecryptUtils.decrypt(new byte[]{
                        }, 79);

                        // A missing code becomes -1 and a missing begin time becomes 0, so only a
                        // reply with code 200 can switch the texts.
                        int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{
                        }, 110), -1);
                        int beginTime = json.optInt(Base64DecryptUtils.decrypt(new byte[]{
                        }, 69));
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                        }, 112), HexDecryptUtils.decrypt(new byte[]{
                        }, 70) + beginTime);
                        if (200 == code) {
                            int fcmCode = json.optInt(Base64DecryptUtils.decrypt(new byte[]{
                            }, 76), -1);
                            // Codes 407, 408 and 409 replace both title and content. Any other
                            // value, or a top-level code other than 200, keeps the default texts,
                            // and the event is still sent.
                            switch (fcmCode) {
                                case 407:
                                    fcmChnTitle = HexDecryptUtils.decrypt(new byte[]{
                                    }, 1);
                                    fcmChnContent = HexDecryptUtils.decrypt(new byte[]{
                                    }, 105);
                                    break;
                                case 408:
                                    fcmChnTitle = Base64DecryptUtils.decrypt(new byte[]{
                                    }, 218);
                                    fcmChnContent = HexDecryptUtils.decrypt(new byte[]{
                                    }, 77);
                                    break;
                                case 409:
                                    fcmChnTitle = HexDecryptUtils.decrypt(new byte[]{
                                    }, 118);
                                    fcmChnContent = HexDecryptUtils.decrypt(new byte[]{
                                    }, 128);
                                    break;
                                default:
                                    break;
                            }
                        }
                        HashMap<String, String> dMap = new HashMap<>();
                        dMap.put(Base64DecryptUtils.decrypt(new byte[]{
                        }, 56), fcmChnTitle);
                        dMap.put(HexDecryptUtils.decrypt(new byte[]{
                        }, 173), fcmChnContent);
                        dMap.put(Base64DecryptUtils.decrypt(new byte[]{
                        }, 225), Base64DecryptUtils.decrypt(new byte[]{
                        }, 162));
                        // The begin time is added only when it is positive, so a missing or zero
                        // value leaves the key out.
                        if (beginTime > 0) {
                            dMap.put(Base64DecryptUtils.decrypt(new byte[]{
                            }, 249), String.valueOf(beginTime));
                        }
                        Log2.debug(HexDecryptUtils.decrypt(new byte[]{
                        }, 72), HexDecryptUtils.decrypt(new byte[]{
                        }, 246));
                        AnalyticsManager.getInstance().event(
                                SdkBridge.getManager().getContext(),
                                HexDecryptUtils.decrypt(new byte[]{
                                }, 43), dMap);
                    }
                } catch (Exception e) {
                    // Signing and JSON errors are printed and dropped, and no event is sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Leaving the foreground clears exiting, so a prompt that closed without onExit does not
        // block later exit requests.
        this.exiting = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (exiting) {
            exiting = false;
        }
    }

    public final boolean isBlockedChannel() {
        String channelId = ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{
        }, 6));
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{
        }, 180), Base64DecryptUtils.decrypt(new byte[]{
        }, 255) + channelId);

        // A null or empty value counts the same as the fixed match; true makes loginFromActivity
        // retry after a failed login.
        if (TextUtils.isEmpty(channelId) || channelId.equals(HexDecryptUtils.decrypt(new byte[]{
        }, 78))) {
            return true;
        }
        return false;
    }

    @Override
    public String getAdUnit() {
        return Base64DecryptUtils.decrypt(new byte[]{
        }, 19);
    }

    public void exitProcess() {
        // The kill is wrapped as the appraise callback, so it happens when SdkManager runs that
        // callback, not in this method.
        SdkManager.getSdkInstance().setAppraiseCallback(new Runnable() {
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        SdkManager.getSdkInstance().showExitDialog();
    }

    public final void showBanner() {
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 137), HexDecryptUtils.decrypt(new byte[]{
        }, 101) + bannerEnabled);
        // Reached through scheduleBannerShow's delayed post; a false flag skips the banner
        // entirely.
        if (!bannerEnabled) return;

        if (bannerContainer == null) {
            bannerContainer = AdManager.getManager().getLayout(Base64DecryptUtils.decrypt(new byte[]{
            }, 46));
        }

        if (bannerContainer == null) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
            }, 226), HexDecryptUtils.decrypt(new byte[]{
            }, 188));
            return;
        }

        // Clearing first keeps a single image in the container when showBanner runs more than
        // once.
        bannerContainer.removeAllViews();

        ImageView image = new ImageView(SdkBridge.getManager().getContext());
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks are only logged.
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
                }, 145), Base64DecryptUtils.decrypt(new byte[]{
                }, 248));
            }
        });

        LogoDrawable drawable = new LogoDrawable(SdkBridge.getManager().getActivity(), Base64DecryptUtils.decrypt(new byte[]{
        }, 210));

        image.setImageDrawable(drawable);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 101), Base64DecryptUtils.decrypt(new byte[]{
        }, 107));
        bannerContainer.addView(image);
    }

    public final void hideBanner() {
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 180), HexDecryptUtils.decrypt(new byte[]{
        }, 9) + bannerEnabled + HexDecryptUtils.decrypt(new byte[]{
        }, 208) + bannerContainer);
        // The view work is posted through MessageDispatcher because hideBanner is called from the
        // poll task and from the SDK login callback.
        MessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer == null) {
                    return;
                }
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{
                }, 149), Base64DecryptUtils.decrypt(new byte[]{
                }, 106));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void load(Activity activity, TradeOrder order) {
        // Payments run only after isReady has closed the controller; before that the order fails
        // at once with code -2.
        if (!isClosed()) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
            }, 37), Base64DecryptUtils.decrypt(new byte[]{
            }, 80));
            order.setCode(-2);
            dispatchResult(order);
            return;
        }

        if (loggedIn) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
            }, 87), Base64DecryptUtils.decrypt(new byte[]{
            }, 201));
            // retryAllowed true lets one -102 result log in again and repay.
            buildOrderAndPay(activity, order, true);
        } else if (!loggedIn) {
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{
            }, 85), HexDecryptUtils.decrypt(new byte[]{
            }, 3));

            // Not logged in: log in first and pay on success; a login failure fails the order with
            // code 1. A -18006 login result calls neither method, so the order gets no result.
            doMiLogin(activity, new ActionCallback() {
                public void onSuccess(String userId) {
                    buildOrderAndPay(activity, order, true);
                }

                public void onFailure(int code, String msg) {
                    order.setMessage(HexDecryptUtils.decrypt(new byte[]{
                    }, 25));
                    order.setCode(1);
                    dispatchResult(order);
                }
            });
        }
    }

    public final void buildOrderAndPay(Activity activity, TradeOrder order, boolean retryAllowed) {
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 145), HexDecryptUtils.decrypt(new byte[]{
        }, 56) + order);
        String productId = order.getLabel();
        // A null label fails the order with code -3 before anything is sent to the SDK.
        if (productId == null) {
            order.setCode(-3);
            dispatchResult(order);
            return;
        }

        StringBuilder sb = new StringBuilder();

        // The CP user info is two values from az, two fixed separators and the order payload,
        // joined in that order.
        sb.append(az.xrSFpTQZiWCgJBKIYyTn());
        sb.append(HexDecryptUtils.decrypt(new byte[]{
        }, 201));
        sb.append(az.lEOoPx());
        sb.append(HexDecryptUtils.decrypt(new byte[]{
        }, 88));
        sb.append(order.getPayload());

        MiBuyInfo info = new MiBuyInfo();
        // The hint becomes the CP order id that PayResultListener reports on success; the count is
        // always 1.
        info.setCpOrderId(order.getHint());
        info.setProductCode(productId);
        info.setCount(1);
        info.setCpUserInfo(sb.toString());

        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 55), HexDecryptUtils.decrypt(new byte[]{
        }, 5) + order.getHint());
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{
        }, 99), HexDecryptUtils.decrypt(new byte[]{
        }, 163) + sb.toString());

        startMiPayment(activity, order, info, retryAllowed);
    }

    public final void startMiPayment(Activity activity, TradeOrder order, MiBuyInfo info, boolean retryAllowed) {
        // Each payment gets a new PayResultListener that holds this order and info, so a re-login
        // repays exactly the same purchase.
        MiCommplatform.getInstance().miUniPay(activity, info, new PayResultListener(this, order, retryAllowed, activity, info));
    }

    public final void startHeartbeat() {
        if (heartbeatTask == null) {
            heartbeatTask = new ForegroundWatcher();
        }
        // First run 8 s after the call, then 1 s after each run ends.
        ScheduledFuture<?> future = taskExecutor.scheduleWithFixedDelay(heartbeatTask, 8, 1, TimeUnit.SECONDS);
        heartbeatTask.setFuture(future);
    }

    public final void reportOrder(String cpOrderId, String errMsg, boolean delivery) {
        MiReportOrder report = new MiReportOrder();
        report.setCpOrderId(cpOrderId);
        report.setDelivery(delivery);
        report.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(report);
    }

    public final String httpPost(String urlPath, String data) {
        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();

            // The request method, the three headers and the response charset are fixed strings;
            // both timeouts are 10 s.
            conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{
            }, 116));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{
            }, 72), HexDecryptUtils.decrypt(new byte[]{
            }, 71));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{
            }, 90), HexDecryptUtils.decrypt(new byte[]{
            }, 192));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{
            }, 66), HexDecryptUtils.decrypt(new byte[]{
            }, 249));

            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes sends only the low byte of each char, so the body must be ASCII; the
            // parameters and signature from syncUserInfo pass through here.
            dos.writeBytes(data);
            dos.flush();
            dos.close();

            // A non-200 status gives an empty string, the same as a network error, so callers
            // cannot tell the two apart.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader reader = new InputStreamReader(conn.getInputStream(), Base64DecryptUtils.decrypt(new byte[]{
                }, 14));
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Every line, the last one included, gets the fixed separator appended.
                    response.append(line).append(Base64DecryptUtils.decrypt(new byte[]{
                    }, 71));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on error, so the connection is always released.
            if (conn != null) conn.disconnect();
        }
        return response.toString();
    }

    @Override
    public int getAdType() {
        return 106;
    }


    @Override
    public int getAdPriority() {
        return 3;
    }

    /**
     * onSuccess gets an empty string from doMiLogin; onFailure gets the SDK code and a message
     * built from it, delivered 1000 ms after the failure.
     */
    public interface ActionCallback {
        void onSuccess(String userId);

        void onFailure(int status, String msg);
    }

    static {
        Base64DecryptUtils.decrypt(new byte[]{
        }, 0);
        Base64DecryptUtils.decrypt(new byte[]{
        }, 45);
    }
}

/*
 * Sends string messages by HTTP POST in the background. enqueue adds them to a list, and a worker
 * thread started from init checks that list every 10 ms and posts the oldest entry through send.
 * shared fetches the instance from SingletonBase and calls init each time; the initialized flag
 * keeps later calls from building another client and worker. The target URL comes from the remote
 * config when it has a value, or else from a built-in fallback. Each message gets up to three
 * attempts, ending at the first 200 answer.
 */
package app.report;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.log.singleton.SingletonBase;
import app.net.http.ApiClient;
import app.sdk.bridge.SdkBridge;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class AdEvent2 extends SingletonBase {
    /**
     * enqueue callers and the worker thread share this list. It is copy-on-write, so the worker
     * can remove entries while callers keep adding.
     */
    public CopyOnWriteArrayList<String> queue = new CopyOnWriteArrayList<>();
    public OkHttpClient httpClient = null;
    public boolean initialized = false;
    /**
     * Cached target URL. It stays empty until getUrl finds a value in the remote config.
     */
    public String url;

    public AdEvent2() {
        new ApiClient();
        this.url = "";
    }

    public static AdEvent2 shared() {
        AdEvent2 Instance = (AdEvent2) SingletonBase.getInstance(AdEvent2.class);
        Instance.init();
        return Instance;
    }

    public static void dispatch(AdEvent2 dispatcher, String message) {
        dispatcher.send(message);
    }

    public final void init() {
        if (!this.initialized) {
            // The flag is set before the client is built, so a later call skips setup even if a
            // step below throws.
            this.initialized = true;
            this.httpClient = new OkHttpClient();
            OkHttpClient.Builder builder = this.httpClient.newBuilder();
            TimeUnit unit = TimeUnit.SECONDS;
            builder.connectTimeout(10L, unit);
            builder.readTimeout(10L, unit);
            builder.writeTimeout(10L, unit);
            builder.proxy(Proxy.NO_PROXY);
            startWorker();
        }
    }

    public final String getUrl() {
        // The remote config is read only while url is empty. Once a value is cached, every later
        // call reuses it.
        if (TextUtils.isEmpty(this.url)) {
            if (SdkBridge.getManager().getRemoteConfig() != null
                    && !TextUtils.isEmpty(SdkBridge.getManager().getRemoteConfig().getString(HexDecryptUtils.decrypt(new byte[0], 13), ""))) {
                this.url = SdkBridge.getManager().getRemoteConfig().getString(HexDecryptUtils.decrypt(
                        new byte[0], 157), "");
            }
        }
        String seedPackage = this.url;
        // With no config or an empty entry, the fallback is returned but not cached, so the next
        // call checks the config again.
        if (TextUtils.isEmpty(seedPackage)) {
            seedPackage = Base64DecryptUtils.decrypt(new byte[0], 46);

        }
        return seedPackage;
    }

    public void enqueue(String message) {
        this.queue.add(message);
    }

    public void startWorker() {
        // Polls the queue and sends the queued messages one by one.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop has no exit. An interrupt during sleep is printed and polling goes on.
                // Sends run on this thread one after another, so a slow request, taking up to
                // three attempts, delays every message behind it.
                while (true) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException i) {
                        i.printStackTrace();
                    }

                    int intValue = AdEvent2.this.queue.size();

                    if (intValue > 0) {
                        AdEvent2.dispatch(AdEvent2.this, AdEvent2.this.queue.remove(0));
                    }
                }
            }
        }.start();
    }

    public final void send(String message) {
        RequestBody body;
        try {
            // Any failure while building the body drops the message with no retry.
            body = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(
                    new byte[0], 215)), message.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // With count at 3, attempts run at 3, 2 and 1. After a third non-200 answer count reaches
        // 0 and the method returns.
        int count = 3;

        // Tries up to three times until the server answers with 200.
        while (true) {
            try {
                if (count > 0) {
                    Request.Builder builder = new Request.Builder();
                    builder.url(getUrl());
                    builder.post(body);
                    Request request2 = builder.build();
                    Response response = this.httpClient.newCall(request2).execute();
                    int code = response.code();
                    response.message();
                    // The body is read fully as a string, and only its text goes to the debug log.
                    String obj = response.body().string();
                    Log2.debug(HexDecryptUtils.decrypt(
                            new byte[0], 208),
                            HexDecryptUtils.decrypt(new byte[0], 234) + obj);

                    if (code == 200) {
                        break;
                    }
                } else {
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            count--;
        }
    }
}

package app.report;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.log.singleton.SingletonBase;
import app.net.http.ApiClient;
import app.sdk.bridge.SdkBridge;

import iiIIi1II.i11I1I1;
import iiIIi1II.iI1I11I1;
import iiIIi1II.iII1iiIi;
import iiIIi1II.iIiII1i;
import iiIIi1II.ii1Ii1i1;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class AdEvent2 extends SingletonBase {
    public CopyOnWriteArrayList<String> queue = new CopyOnWriteArrayList<>();
    public iII1iiIi httpClient = null;
    public boolean initialized = false;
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
            this.initialized = true;
            this.httpClient = new iII1iiIi();
            iII1iiIi.iI1IIiii_2 builder = this.httpClient.i1iiiIIi();
            TimeUnit unit = TimeUnit.SECONDS;
            builder.i1I1iI1(10L, unit);
            builder.iii1I1ii(10L, unit);
            builder.iiIIi1II(10L, unit);
            builder.iiI1Iii1(Proxy.NO_PROXY);
            startWorker();
        }
    }

    public final String getUrl() {
        if (TextUtils.isEmpty(this.url)) {
            if (SdkBridge.getManager().getRemoteConfig() != null
                    && !TextUtils.isEmpty(SdkBridge.getManager().getRemoteConfig().getString(HexDecryptUtils.decrypt(new byte[0], 13), ""))) {
                this.url = SdkBridge.getManager().getRemoteConfig().getString(HexDecryptUtils.decrypt(
                        new byte[0], 157), "");
            }
        }
        String seedPackage = this.url;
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
        iI1I11I1 body;
        try {
            body = iI1I11I1.iIiiIIIi(ii1Ii1i1.i1I1iI1(HexDecryptUtils.decrypt(
                    new byte[0], 215)), message.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        int count = 3;

        // Tries up to three times until the server answers with 200.
        while (true) {
            try {
                if (count > 0) {
                    i11I1I1.iI1IIiii_2 builder = new i11I1I1.iI1IIiii_2();
                    builder.i11i1Ii1(getUrl());
                    builder.Iiii1Ii(body);
                    i11I1I1 request2 = builder.ii1iiI();
                    iIiII1i response = this.httpClient.i1IiiiiI(request2).execute();
                    int code = response.iI11Ii();
                    response.ii11I11();
                    String obj = response.iiIIi1II().string();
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

package app.network.executor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;

import iiIIi1II.i11I1I1;
import iiIIi1II.iI1I11I1;
import iiIIi1II.iII1iiIi;
import iiIIi1II.iIiII1i;
import iiIIi1II.ii1Ii1i1;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static HttpClient instance;
    public iII1iiIi client;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        try {

            iII1iiIi.iI1IIiii_2 builder = new iII1iiIi().i1iiiIIi();

            builder.i1I1iI1(15, TimeUnit.SECONDS);
            builder.iii1I1ii(15, TimeUnit.SECONDS);
            builder.iiIIi1II(15, TimeUnit.SECONDS);
            builder.iiI1Iii1(Proxy.NO_PROXY);

            client = builder.iI1IIiii();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public iIiII1i post(String url, byte[] body) {
        try {

            iI1I11I1 requestBody = iI1I11I1.iIiiIIIi(ii1Ii1i1.i1I1iI1(HexDecryptUtils.decrypt(new byte[]{}, 81)), body);

            i11I1I1.iI1IIiii_2 builder = new i11I1I1.iI1IIiii_2();
            builder.i11i1Ii1(url);
            builder.Iiii1Ii(requestBody);


            i11I1I1 request = builder.ii1iiI();
            iIiII1i response = client.i1IiiiiI(request).execute();
            return response;

        } catch (Throwable e) {
            e.printStackTrace();
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                    Base64DecryptUtils.decrypt(new byte[]{}, 6) + e);
        }
        return null;
    }

}

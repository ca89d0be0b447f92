/*
 * Produces an MD5 signature for a request from its method, URI, parameters and an app key.
 * Parameters are deduplicated and sorted by key so the same set signs the same in any order, then
 * joined with separator text and the app key before hashing.
 */
package app.net.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Md5Util;
import app.net.http.urlconnection.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignatureBuilder {

    public static String buildSignature(String method,
                                        String uri,
                                        List<StringPair> params,
                                        String appKey) {
        StringBuilder baseString = new StringBuilder();
        StringBuilder query = new StringBuilder();

        // With null params the base string holds only the trailing separator and appKey; method
        // and uri are left out.
        if (params != null) {
            baseString.append(Base64DecryptUtils.decrypt(new byte[]{}, 156));
            baseString.append(HexDecryptUtils.decrypt(new byte[]{62}, 52));
            baseString.append(method);

            baseString.append(HexDecryptUtils.decrypt(new byte[]{70}, 76));
            baseString.append(uri);

            baseString.append(Base64DecryptUtils.decrypt(new byte[]{}, 48));
            // sort by param key
            List<String> keyList = new ArrayList<String>();
            Map<String, StringPair> paramMap = new HashMap<String, StringPair>();
            for (StringPair param : params) {
                // Null pairs and pairs with an empty key are skipped entirely.
                if (param == null || TextUtils.isEmpty(param.getFirst())) {
                    continue;
                }
                String paramKey = param.getFirst();
                // A repeated key keeps one slot in keyList while its last pair wins in the map;
                // for params b=2, a=1, a=3 the sorted keys are a then b, and a is encoded with
                // value 3.
                if (!paramMap.containsKey(paramKey)) {
                    keyList.add(paramKey);
                }
                paramMap.put(paramKey, param);
            }
            Collections.sort(keyList);
            for (String key : keyList) {
                if (query.length() > 0) {
                    query.append(Base64DecryptUtils.decrypt(new byte[]{}, 130));
                }
                query.append(URLEncoder.encode(key));
                query.append(HexDecryptUtils.decrypt(new byte[]{97}, 92));
                query.append(URLEncoder.encode(paramMap.get(key).getSecond()));
            }
        }

        baseString.append(query.append(Base64DecryptUtils.decrypt(new byte[]{}, 39)).append(appKey).toString());
        return Md5Util.md5String(baseString.toString());
    }
}

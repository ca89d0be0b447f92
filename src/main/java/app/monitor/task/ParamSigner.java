/*
 * Produces a key-sorted query string and an HMAC-SHA1 signature over that string. Because sign
 * builds its input through buildSortedParams, the signature depends only on the pairs and not on
 * the map's iteration order.
 */
package app.monitor.task;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Request parameters as sorted {@code k=v&k=v} and their keyed signature (HMAC-SHA1, lower-case hex). */
public class ParamSigner {

    public static String buildSortedParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap sorts by the keys' natural order, so {b=2, a=1} yields a=1&b=2. Values are not
        // escaped, a null value prints as "null", and a null key throws.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> params, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key text is encoded as UTF-8 before it becomes the MAC key, so the same string
        // always gives the same key bytes.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal(buildSortedParams(params).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte is masked to the range 0 to 255 and printed as two lower-case hex digits,
            // so the 20-byte digest becomes 40 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

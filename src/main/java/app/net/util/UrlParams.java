/*
 * Edits and inspects URL query text: replacing a named field's value by regex, encoding a pair
 * list into query text, applying a map of replacements, and testing for parameter names.
 * appendParams feeds each map entry through replaceParam, so later entries see the URL already
 * changed by earlier ones; the other methods stand alone and keep no state.
 */
package app.net.util;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;
import app.net.http.urlconnection.StringPair;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParams {

    /**
     * 替换 目标url中的任意字段
     *
     * @param url         目标url
     * @param paramName   字段名称
     * @param paramVal    字段值
     * @return  替换字段后的url
     */
    public static String replaceParam(String url, String paramName, String paramVal) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) return url;

        String src = url.trim();
        String pname = paramName.trim();
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(pname)) return url;

        // The name is quoted so regex characters in it match literally, and quoteReplacement keeps
        // $ or backslash in the value literal; every match is replaced, and the trimmed URL is
        // what gets returned.
        return src.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 122) + Pattern.quote(pname)
                + HexDecryptUtils.decrypt(new byte[]{}, 110), Matcher.quoteReplacement(pname + Base64DecryptUtils
                .decrypt(new byte[]{}, 154) + paramVal));
    }

    /**
     * <i>URL键值对编码：URLEncoder</i>
     *
     * @return 编码后的参数key、value列表
     */
    public static String buildQueryString(List<StringPair> entityList) {
        StringBuffer buf = new StringBuffer();
        if (entityList != null) {
            for (StringPair entity : entityList) {
                try {
                    // Pairs whose value is null are dropped rather than encoded.
                    if (entity.getSecond() == null) {
                        continue;
                    }
                    buf.append(URLEncoder.encode(entity.getFirst(), HexDecryptUtils.decrypt(new byte[]{}, 51)));
                    buf.append(Base64DecryptUtils.decrypt(new byte[]{}, 66));
                    buf.append(URLEncoder.encode(entity.getSecond(), HexDecryptUtils.decrypt(new byte[]{}, 175)));
                    buf.append(HexDecryptUtils.decrypt(new byte[]{}, 186));
                } catch (Exception e) {
                    String excMsg = HexDecryptUtils.decrypt(new byte[]{}, 128) + e.toString();
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 82), excMsg);
                    excMsg = Base64DecryptUtils.decrypt(new byte[]{}, 167) +
                            entity.toString();
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 78), excMsg);
                    // One failing pair makes the whole result null after both messages are logged.
                    return null;
                }
            }
        }

        // 截取url编码后的buf，去掉最后一个参数分隔符
        if (buf.length() > 0) {
            // Removes the last character appended after the final pair; an empty or null list
            // yields an empty string.
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }


    /**
     * 用参数【params】替换【url】中的对应字段
     * <i>字段参数为空的，不会替换</i>
     *
     * @param url    目标url
     * @param params 参数列表
     * @return 新的url
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        // Iteration follows the map's own order, which matters if one key's pattern can match text
        // written by another key's replacement.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null) {
                continue;
            }
            url = replaceParam(url, entry.getKey(), entry.getValue());
        }
        return url;
    }


    /**
     * 包含任意一个完整key，返回true
     * <i>该方法仅适用完整key</i>
     *
     * @param url  目标url
     * @param keys 字段key的集合
     * @return true 【url】中包含字段key【keys】
     */
    public static boolean hasAnyParam(String url, List<String> keys) {
        if (TextUtils.isEmpty(url) || keys == null || keys.isEmpty()) {
            return false;
        }

        Uri urix = null;
        try {
            urix = Uri.parse(url);
        } catch (Exception ignore) {
        }

        // Opaque URIs such as mailto: have no query to read, so they return false before
        // getQueryParameterNames, which would throw on them.
        if (urix == null || urix.isOpaque()) return false;

        Set<String> query = urix.getQueryParameterNames();
        if (query == null || query.isEmpty()) {
            return false;
        }

        boolean hasAnyOne = false;
        for (String key : keys) {
            if (query.contains(key)) {
                hasAnyOne = true;
                break;
            }
        }

        return hasAnyOne;
    }
}

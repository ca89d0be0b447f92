/*
 * Holds one request's URL, method, query parameters and headers, and splits the host and path out
 * of the URL when it is built. The method defaults to GET. getFullUrl appends the parameters
 * encoded by UrlParams only for GET, while toString joins them raw for any method. The parameter
 * and header lists are returned directly, so callers add to or read the same lists.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.text.TextUtils;

import app.net.http.urlconnection.StringPair;
import ads.support.device.Logger2;
import app.net.util.UrlParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpRequest {
    public static final String TAG = "HttpRequest";
    public String host;
    public String path;
    public String url;
    public Method method = Method.GET;
    public List<StringPair> queryParams = new ArrayList<>();
    public List<StringPair> headers = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
        int start = this.url.indexOf("://");

        // Split host and path (without the query part) out of the URL.
        if (start >= 0) {
            String tmp = this.url.substring(start + 3, this.url.length());
            int queryStart = tmp.contains("?") ? tmp.indexOf("?") : tmp.length();
            int end = tmp.indexOf("/");
            // No path before the query (or the end): the host runs up to it and the path is empty.
            if (end < 0 || end > queryStart) {
                end = queryStart;
            }
            host = tmp.substring(0, end);
            path = tmp.substring(end, queryStart);
        }
    }

    /**
     * Any constructor exception, such as one from a null url, is logged and becomes a null return,
     * so callers must check the result.
     */
    public static HttpRequest create(String url) {
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            Logger2.error(TAG, "Exception when building http request for " + url, e);
            return null;
        }
    }

    public String getFullUrl() {
        String fullUrl = url;
        if (method == Method.GET) {
            String queryString = UrlParams.buildQueryString(queryParams);
            fullUrl = url;
            if (!fullUrl.contains("?"))
                fullUrl += "?";
            else if (!TextUtils.isEmpty(queryString))
                fullUrl += "&";
            fullUrl += queryString;
        }

        return fullUrl;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String k, String v) {
        headers.add(new StringPair(k, v));
    }

    public List<StringPair> getHeaders() {
        return headers;
    }

    /**
     * The host and path are not recomputed, so they still describe the URL passed to the
     * constructor.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void addQueryParam(String k, String v) {
        queryParams.add(new StringPair(k, v));
    }

    public String getHost() {
        return host;
    }

    public Method getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public List<StringPair> getQueryParams() {
        return queryParams;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            boolean first = true;
            Iterator<StringPair> iterator = queryParams.iterator();

            while(iterator.hasNext()) {
                StringPair pair = iterator.next();
                if (first) {
                    first = false;
                } else {
                    stringBuilder.append("&");
                }

                stringBuilder.append(pair.getFirst()).append("=").append(pair.getSecond());
            }

            String data = stringBuilder.toString();
            String url = this.url;
            if (!url.contains("?"))
                url += "?";
            else if (data.length() > 0)
                url += "&";
            url = url + data;
            return url;
        } catch (Exception e) {
            return this.url;
        }
    }

    public enum Method {
        POST,
        GET
    }
}

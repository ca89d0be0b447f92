// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.net.HttpCallback).
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.request.HttpRequest;
import com.qq.e.comm.plugin.net.request.HttpResponse;

public interface HttpCallback {
    void onResponse(HttpRequest request, HttpResponse response);

    void onError(Exception e);
}

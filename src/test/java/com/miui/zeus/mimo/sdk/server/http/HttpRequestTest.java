/*
 * Tests how HttpRequest.create splits an address into host, path and query. It covers added params
 * and headers, the default GET method, and how POST and toString treat the query when building the
 * full address.
 */
package com.miui.zeus.mimo.sdk.server.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request model as its callers (AdRequestTask, UrlConnectionHttpClient, FileDownloader) use it. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void buildsHostPathParamsAndFullUrl() {
        HttpRequest request = HttpRequest.create("http://127.0.0.1:8080/api/ad?x=1");
        request.addQueryParam("k", "v");
        request.addHeader("H", "1");
        // The host keeps its port, and the path stops before the query.
        assertEquals("127.0.0.1:8080", request.getHost());
        assertEquals("/api/ad", request.getPath());
        assertEquals(HttpRequest.Method.GET, request.getMethod());
        // Only the added k=v is counted; x=1 stays in the given address.
        assertEquals(1, request.getQueryParams().size());
        // Headers are stored as pairs in order, and getFirst gives the name.
        assertEquals("H", request.getHeaders().get(0).getFirst());

        request.setMethod(HttpRequest.Method.POST);
        // POST sends the query params as the body, so the URL stays as given.
        assertEquals("http://127.0.0.1:8080/api/ad?x=1", request.getFullUrl());
    }

    @Test
    public void urlWithoutPathGivesItsHostAndAnEmptyPath() {
        // No slash follows the port here, so the host ends before the query.
        HttpRequest request = HttpRequest.create("http://127.0.0.1:8080?x=1");
        assertEquals("127.0.0.1:8080", request.getHost());
        assertEquals("", request.getPath());
    }

    @Test
    public void paramsAddedToAUrlWithAQueryFollowAnAmpersand() {
        HttpRequest request = HttpRequest.create("http://127.0.0.1:8080/api/ad?x=1");
        request.addQueryParam("k", "v");
        // The address already has a query, so k=v joins it after "&" rather than a second "?".
        assertEquals("http://127.0.0.1:8080/api/ad?x=1&k=v", request.toString());
    }
}

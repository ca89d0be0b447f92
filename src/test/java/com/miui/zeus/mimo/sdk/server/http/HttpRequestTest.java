package com.miui.zeus.mimo.sdk.server.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request model as its callers (AdRequestTask, UrlConnectionHttpClient, FileDownloader) use it. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void buildsHostPathParamsAndFullUrl() {
        HttpRequest request = HttpRequest.a("http://127.0.0.1:8080/api/ad?x=1");
        request.b("k", "v");
        request.a("H", "1");
        assertEquals("127.0.0.1:8080", request.c());
        assertEquals("/api/ad", request.e());
        assertEquals(HttpRequest.Method.GET, request.d());
        assertEquals(1, request.f().size());
        assertEquals("H", request.b().get(0).getFirst());

        request.a(HttpRequest.Method.POST);
        // POST sends the query params as the body, so the URL stays as given.
        assertEquals("http://127.0.0.1:8080/api/ad?x=1", request.a());
    }

    @Test
    public void urlWithoutPathGivesNoRequest() {
        assertNull(HttpRequest.a("http://127.0.0.1"));
    }
}

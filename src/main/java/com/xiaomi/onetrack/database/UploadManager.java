/*
 * Sends locally stored events to a server and reads the server's reply. A single instance, created
 * on first use, starts a background looper thread, and enqueue passes requests to a RetryHandler
 * on that thread. uploadPending reads pages of events from EventStore. Each page is sent by
 * sendPayload, which turns the JSON into a string, gzips it, AES-encrypts it and posts it. The
 * page's rows are deleted only after handleResponse accepts the reply.
 */
package com.xiaomi.onetrack.database;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigFetcher;
import com.xiaomi.onetrack.config2.AesCrypto;
import com.xiaomi.onetrack.config2.DataCodec;
import com.xiaomi.onetrack.config2.RemoteConfig;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.AppInfo;
import app.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {

    public static final String PLACEHOLDER_A = null;
    public static final String PLACEHOLDER_B = null;
    public static final String PLACEHOLDER_C = null;
    private static final String PLACEHOLDER_D = null;
    private static final String PLACEHOLDER_E = null;
    private static final String PLACEHOLDER_F = null;
    /**
     * Bound to the worker thread's looper, so work scheduled through it runs off the caller's
     * thread.
     */
    private RetryHandler handler;

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void startWorker() {
        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 76));
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started.
        thread.start();
        this.handler = new RetryHandler(thread.getLooper());
    }

    private UploadManager() {
        this.startWorker();
    }

    /**
     * Synchronized so callers on different threads hand requests to the handler one at a time;
     * without a handler the request is logged and dropped.
     */
    public synchronized void enqueue(int type, boolean sync) {
        if (this.handler != null) {
            this.handler.scheduleMessage(type, sync);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 167));
        }
    }

    /**
     * Returns true only for a reply whose code field is 0. A code of -3 triggers a fresh remote
     * config fetch but still reports failure. Any other code, or a body that fails to parse, also
     * gives false.
     */
    private boolean handleResponse(String body) {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(body);
            int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 88));
            if (code == 0) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 255));
                // Only an accepted reply is passed on for config processing.
                ConfigFetcher.processAsync(json);
                success = true;
            } else if (code == -3) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 247));
                RemoteConfig.getInstance().fetchConfigFromServer();
            } else {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 172) + code);
            }
        }
        catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 32), e);
        }
        return success;
    }

    /**
     * Returns false only when a page fails to send, leaving its rows stored for a later try. It
     * returns true when no page is left, or when the delete for a sent page removes no rows.
     */
    public boolean uploadPending(int limit) {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 108));
        PageResult page;
        do {
            if ((page = EventStore.getInstance().loadPage(limit)) == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 133) + limit);
                return true;
            }
            ArrayList<Long> ids = page.ids;
            boolean sent = this.sendPayload(page.data);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 63) + sent);
            if (!sent) {
                return false;
            }
            // Rows are deleted only after a successful send, so a failed upload never loses
            // events.
            int deleted = EventStore.getInstance().deleteRecords(ids);
            if (deleted == 0) {
                // The new Throwable records a stack trace of where the empty delete happened.
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 19), new Throwable());
                return true;
            }
        } while (!page.hasMore);
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 52) + limit);
        return true;
    }

    /**
     * Any exception gives false. If gzip or encrypt returns null, reading encrypted.length throws,
     * is caught, and the page counts as not sent.
     */
    private boolean sendPayload(JSONArray entries) {
        boolean result = false;
        try {
            String endpoint = AppInfo.getInstance().getInfo();
            String body = entries.toString();
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 131) + body);
            byte[] gzipped = UploadManager.gzip(body);
            byte[] encrypted = this.encrypt(gzipped);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 20) + body.length() + Base64DecryptUtils.decrypt(new byte[]{}, 158) + encrypted.length);
            String response = HttpUtil.postBytes(endpoint, encrypted);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 70) + response);
            // The && short-circuits, so an empty response counts as failure without being parsed.
            boolean success = !TextUtils.isEmpty(response) && this.handleResponse(response);
            result = success;
        }
        catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 216), e);
        }
        return result;
    }

    private static byte[] gzip(String input) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            // Sizes the buffer to the raw byte length, which a compressed result rarely exceeds.
            bos = new ByteArrayOutputStream(input.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 245)).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(input.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 21)));
            // finish writes the gzip trailer into bos; without it toByteArray would return an
            // incomplete stream.
            gzip.finish();
            byte[] byArray = bos.toByteArray();
            return byArray;
        }
        catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 213) + e.toString());
        }
        finally {
            IoUtils.close(bos);
            IoUtils.close(gzip);
        }
        return null;
    }

    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 98));
            return null;
        }
        // The AES key is derived from the first element of the remote config credentials, so the
        // config must be loaded before any upload.
        byte[] keyBytes = DataCodec.toKey(RemoteConfig.getInstance().getCredentials()[0]);
        return AesCrypto.encryptBytes(data, keyBytes);
    }

    /**
     * The JVM initializes this holder class only when getInstance first runs, which makes creating
     * the single instance lazy and thread-safe without locking.
     */
    public static class InstanceHolder
    {
        private static final UploadManager INSTANCE;

        static {
            INSTANCE = new UploadManager();
        }

        private InstanceHolder() {
        }

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }
}

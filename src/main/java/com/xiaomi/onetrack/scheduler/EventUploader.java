/*
 * Sends stored events in batches, but only when the checks in canUpload pass: a configured value
 * must be non-empty, the network must be connected, and the store must hold at least one event.
 * Each pass of the loop prunes expired records, loads a batch and probes each record through
 * HttpUtil.probeUrl using its name. Records that succeed are passed to deleteByIds and records
 * that fail are passed to updateStatus. The loop stops on an empty batch, on a batch flagged
 * isLast, or after its pass limit. Any error is caught and logged.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventUploader {
    private static final String tag = null;

    public static void upload() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 101));
            int uploadCount = 0;
            while (true) {

                // uploadCount starts at 0 and the loop breaks only once it exceeds 20, so at most
                // 21 passes run.
                if (uploadCount > 20) {
                    break;
                }

                // Expired records are pruned before every load, so each batch is read from a store
                // that no longer holds them.
                EventStore.getInstance().deleteExpired();
                EventBatch batch = EventStore.getInstance().loadBatch();
                ArrayList<EventRecord> events = batch != null ? batch.events : null;
                // A null batch and an empty event list both end the run, with nothing deleted or
                // updated.
                if (events == null || events.size() <= 0) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 19));
                    break;
                }

                ArrayList<Integer> successList = new ArrayList<Integer>();
                ArrayList<Integer> failList = new ArrayList<Integer>();

                // Records are probed one after another; the two lists collect each record's
                // getType() value, not its position in the batch.
                for (EventRecord r : batch.events) {
                    boolean success = HttpUtil.probeUrl(r.getName());
                    int type = r.getType();
                    if (success) {
                        successList.add(type);
                    } else {
                        failList.add(type);
                    }
                }

                // These guards skip the store calls when a list is empty, for example when every
                // probe in the batch fails.
                if (successList.size() > 0) {
                    EventStore.getInstance().deleteByIds(successList);
                }

                if (failList.size() > 0) {
                    EventStore.getInstance().updateStatus(failList);
                }

                uploadCount++;
                // The batch is fully processed before the isLast check, so the final batch is
                // still deleted or updated before the loop stops.
                if (batch.isLast) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 172));
                    break;
                }

            }

        } catch (Throwable e) {
            // Catching Throwable means a failure in the store, a probe or the logger ends this run
            // with a log line instead of reaching the handler thread.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 219) + e.getMessage());
        }
    }

    /**
     * Runs three checks in order; the first one that fails logs and returns false, so later checks
     * are skipped.
     */
    private static boolean canUpload() {
        if (CommonUtil.isEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 161))) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 246));
            return false;
        }

        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 229));
            return false;
        }

        long count = EventStore.getInstance().count();
        if (count == 0) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 230));
            return false;
        }
        return true;
    }
}

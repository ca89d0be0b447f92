/*
 * Derives a device id by trying identifier sources in a fixed order. The first usable raw value is
 * hashed into a name-based UUID, a source label is recorded, and both are stored in MMKV.
 * fetchDeviceId reloads the stored id. Once an empty read is more than 1500 ms past the first one
 * while the SDK is started, it calls applyDeviceId. applyDeviceId uses a supplied id if it is
 * valid and otherwise may rerun refreshDeviceId. getDeviceId returns the Base64 of the source
 * label, not of the id. All state lives in instance fields of the shared instance.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.tencent.mmkv.MMKV;

import app.ads.util.Base64Codec;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.sdk.bridge.SdkBridge;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdManager {
    /**
     * Holds a UUID string or the fixed fallback; fetchDeviceId and applyDeviceId overwrite it from
     * storage on every call.
     */
    public String deviceId;
    public String deviceIdSource;
    /**
     * Zero until fetchDeviceId first reads an empty id; it is never reset, so every later empty
     * read past 1500 ms retries.
     */
    public long lastAttemptTime;
    /**
     * Lets applyDeviceId skip only the first call that has an empty candidate; once it is
     * positive, empty candidates go on through.
     */
    public int retryCount;
    public static DeviceIdManager instance;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    // Tries each identifier source in turn until one yields a valid id
    public final void refreshDeviceId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String id = az.lEOoPx() + az.tyCxOsWeP();
            if (!TextUtils.isEmpty(id)) {
                deviceIdSource = az.tyCxOsWeP() + HexDecryptUtils.decrypt(new byte[]{}, 102);
                // nameUUIDFromBytes builds an MD5-based version-3 UUID, so the same raw value
                // always maps to the same 36-character id.
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            id = Base64DecryptUtils.decrypt(new byte[]{}, 91) + id;
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 6), id);
        }
        // Each block below runs only if no earlier block produced an id that isValidId accepts, so
        // the first accepted source wins.
        if (!isValidId(deviceId)) {
            String id = az.mXpLkVwUJDYj();
            if (!TextUtils.isEmpty(id)) {
                deviceIdSource = id + HexDecryptUtils.decrypt(new byte[]{}, 113);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            id = Base64DecryptUtils.decrypt(new byte[]{}, 196) + id;
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 240), id);
        }
        if (!isValidId(deviceId)) {
            String id = az.QlwGuPf();
            if (!TextUtils.isEmpty(id)) {
                deviceIdSource = id + Base64DecryptUtils.decrypt(new byte[]{}, 34);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }

            id = HexDecryptUtils.decrypt(new byte[]{}, 135) + id;
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 165), id);
        }
        if (!isValidId(deviceId)) {
            String cat = az.pdslUbIoSfxJkjdwrc();
            if (!TextUtils.isEmpty(cat)) {
                // The identifier is read only when this value, lowercased, equals one of two fixed
                // strings.
                if (cat.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 67)) || cat.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
                    cat = az.kSeMiUifHm("") + az.tyCxOsWeP();
                    if (!TextUtils.isEmpty(cat)) {
                        deviceIdSource = az.tyCxOsWeP() + HexDecryptUtils.decrypt(new byte[]{}, 100);
                        deviceId = UUID.nameUUIDFromBytes(cat.getBytes()).toString();
                    }
                    cat = HexDecryptUtils.decrypt(new byte[]{}, 142) + cat;
                    Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 134), cat);

                }
            }
        }
        // This source is tried only on Android O and later, the reverse of the first block.
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String paid = az.XmSJPlH();
            if (!TextUtils.isEmpty(paid)) {
                // A value equal to a fixed constant is treated as unavailable.
                if (!paid.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
                    paid = az.XmSJPlH() + az.EZXYIpCPqC();
                    if (!TextUtils.isEmpty(paid)) {
                        deviceIdSource = az.EZXYIpCPqC() + HexDecryptUtils.decrypt(new byte[]{}, 126);
                        deviceId = UUID.nameUUIDFromBytes(paid.getBytes()).toString();
                    }
                    paid = HexDecryptUtils.decrypt(new byte[]{}, 80) + paid;
                    Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 83), paid);
                }
            }
        }
        if (!isValidId(deviceId)) {
            String giduid = az.LkDdJqpOFz() + az.tyCxOsWeP();
            if (!TextUtils.isEmpty(giduid)) {
                deviceIdSource = az.tyCxOsWeP() + HexDecryptUtils.decrypt(new byte[]{}, 118);
                deviceId = UUID.nameUUIDFromBytes(
                        giduid.getBytes()).
                        toString();
            }
            giduid = Base64DecryptUtils.decrypt(new byte[]{}, 142) + giduid;
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 68), giduid);
        }
        // Last resort: the id becomes a fixed constant and a message is logged.
        if (!isValidId(deviceId)) {
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 57));
            deviceId = HexDecryptUtils.decrypt(new byte[]{}, 212);
        }
        // deviceId cannot be null here because the step above fills it. The pair is written to
        // storage unless the id equals a fixed constant.
        if (!deviceId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
            MMKV mmkv = MmkvStore.getMMKV();
            mmkv.putString(HexDecryptUtils.decrypt(new byte[]{}, 98), deviceId);
            mmkv = MmkvStore.getMMKV();
            mmkv.putString(Base64DecryptUtils.decrypt(new byte[]{}, 144), deviceIdSource);
        }
    }

    public void setCustomId(String customId) {
        // Uses retry=false, so an invalid custom id reruns the source chain only while a top
        // activity exists.
        applyDeviceId(customId, false);
    }

    public String getDeviceId() {
        // Loads the label from storage on first use, with a fixed default when none is stored;
        // later calls reuse the cached field.
        if (TextUtils.isEmpty(deviceIdSource)) {
            MMKV mmkv = MmkvStore.getMMKV();
            deviceIdSource = mmkv.getString(Base64DecryptUtils.decrypt(new byte[]{}, 157), "");
            if (TextUtils.isEmpty(deviceIdSource)) {
                deviceIdSource = HexDecryptUtils.decrypt(new byte[]{}, 245);
            }
        }
        String did = Base64Codec.encode(deviceIdSource.getBytes());
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 143) + did;
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 136), message);
        return did;
    }


    /**
     * An id is valid when it is non-empty and does not fully match a fixed pattern; the pattern is
     * compiled again on every call.
     */
    public boolean isValidId(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern1 = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 236));
        Matcher matcher1 = pattern1.matcher(str);
        return !matcher1.matches();
    }

    public String fetchDeviceId() {
        // Always reloads from storage, so any in-memory id is discarded.
        deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 57), "");
        if (TextUtils.isEmpty(deviceId) && SdkBridge.getManager().isStarted()) {
            long forwardId = lastAttemptTime;
            long currentTime = System.currentTimeMillis();
            // The first empty read only records the time. For example, a first read at t=1000 and
            // a later one at t=2600 differ by 1600 ms, which is over 1500, so the later read calls
            // applyDeviceId with retry=true.
            if (forwardId == 0L) {
                lastAttemptTime = currentTime;
            } else if (currentTime - lastAttemptTime > 1500L) {
                // Incrementing first means the call below passes the empty-candidate gate in
                // applyDeviceId.
                retryCount++;
                applyDeviceId(az.NzKhuEwFTOM(), true);
            }
        }
        return deviceId;
    }

    public void applyDeviceId(String deviceId, boolean retry) {
        // The parameter shadows the field. The stored id is reloaded, and if it is valid the call
        // does nothing else.
        this.deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 142), "");
        if (!isValidId(this.deviceId)) {
            if (retryCount <= 0 && TextUtils.isEmpty(deviceId)) {
                retryCount++;
                return;
            }
            String message = HexDecryptUtils.decrypt(new byte[]{}, 117) + deviceId;
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 183), message);
            // A valid candidate is hashed into a UUID and stored under a fixed source label.
            if (isValidId(deviceId)) {
                this.deviceIdSource = HexDecryptUtils.decrypt(new byte[]{}, 255);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();

                MMKV mmkv = MmkvStore.getMMKV();
                mmkv.putString(Base64DecryptUtils.decrypt(new byte[]{}, 97), this.deviceId);
                mmkv = MmkvStore.getMMKV();
                mmkv.putString(HexDecryptUtils.decrypt(new byte[]{}, 180), this.deviceIdSource);
            } else if (SdkBridge.getManager().getTopActivity() != null || retry) {
                refreshDeviceId();
            }
        }
    }
}

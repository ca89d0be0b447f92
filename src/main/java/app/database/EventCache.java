/*
 * Keeps analytics events in a local SQLite database and uploads them to a server in batches.
 * insert and saveEvents write rows. uploadEvents checks shouldSkipUpload and sets the shared
 * uploading flag, then a background task reads a batch, reshapes each row with parseEvent, deletes
 * those rows, and compresses and uploads the batch. If the upload is not accepted, handleResponse
 * retries once and stores the batch again if that fails. sendEvent uploads a single event directly
 * and caches it only on failure. init must run first, or the database methods log and return.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.ads.util.ConstantStrings;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.ads.util.ServerTimeManager;
import app.network.executor.ConfigManager;
import app.network.executor.ExecutorManager;
import app.network.executor.HttpClient;
import app.analytics.state.SessionState;
import app.info.payload.DeviceInfoJson;
import app.info.payload.EventReporter;
import app.sdk.bridge.SdkBridge;
import analytics.device.DeviceInfo;


import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件缓存管理类
 * 功能: 管理本地 SQLite 数据库中的事件缓存,包括插入、删除、上传和保存事件
 */
public class EventCache {
    /**
     * Created lazily by getInstance on first use and shared by every caller, including the
     * background runnables that call EventCache.getInstance().
     */
    public static EventCache instance;
    /**
     * Stays null until init runs. insert, deleteByIds and shouldSkipUpload test it and bail out,
     * and getEventCount catches the exception that a null helper causes.
     */
    public DatabaseHelper databaseHelper;
    /**
     * uploadEvents sets this to 1 before posting work. It goes back to 0 when the batch is empty,
     * succeeds, or fails inside the try block or inside handleResponse. shouldSkipUpload reads it
     * so that a second batch is not started while one is in flight.
     */
    public int uploading=0;//0-空闲,1-上传中

    /**
     * Static accessor that the anonymous Runnable in uploadEvents uses to reach the helper of the
     * enclosing instance.
     */
    public static DatabaseHelper getDatabaseHelper(EventCache eventCache) {
        return eventCache.databaseHelper;
    }

    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    /**
     * Builds the helper only once at schema version 1. Later calls keep the first helper and
     * ignore the context passed in.
     */
    public void init(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context, Base64DecryptUtils.decrypt(new byte[]{}, 172), null, 1);
        }
    }

    /**
     * Returns silently when init has not run. Database errors are caught and logged, so callers
     * never see an exception and the event is simply lost.
     */
    public void insert(String eventName, String jsonData){
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 125) + eventName);

        if (databaseHelper==null){
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 176),HexDecryptUtils.decrypt(new byte[]{}, 184));
            return;
        }
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The name and JSON go in as bound arguments of execSQL rather than being joined into
            // the statement text.
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 14),new String[]{eventName, jsonData});
        }catch (Throwable e) {
            e.printStackTrace();
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 131),e.getMessage());
        }
    }

    //删除数据
    public void deleteByIds(String ids){
        if (databaseHelper==null){
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 126),Base64DecryptUtils.decrypt(new byte[]{}, 163));
            return;
        }
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 55)+ids+HexDecryptUtils.decrypt(new byte[]{}, 63)
            );
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 5),HexDecryptUtils.decrypt(new byte[]{}, 12)+ids+Base64DecryptUtils.decrypt(new byte[]{}, 53));
        }catch (Throwable e){
            e.printStackTrace();
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 237),e.getMessage());
        }
    }

    //上传数据
    public synchronized void uploadEvents() {
        if (shouldSkipUpload()) {
            return;
        }

        // Set before posting, so a call that arrives before the runnable starts is already
        // rejected by shouldSkipUpload.
        uploading=1;
        // 在后台线程中执行所有操作
        ExecutorManager.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                StringBuffer stringBuffer = new StringBuffer();
                Cursor cursor = null;
                JSONArray eventsArray = null;

                // 从数据库查询事件
                cursor = EventCache.getDatabaseHelper(EventCache.this).getWritableDatabase().rawQuery(
                        HexDecryptUtils.decrypt(new byte[]{}, 103)
                                + ConfigManager.getInstance().getUploadLimit(), null);

                // The count doubles as the batch size sent in the envelope below.
                int eventCount = cursor.getCount();
                // 没有事件则退出
                if (eventCount == 0) {
                    // This return sits outside the try block, so the cursor and the flag must be
                    // cleaned up here by hand.
                    cursor.close();
                    uploading=0;
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 187),Base64DecryptUtils.decrypt(new byte[]{}, 46));
                    return;
                }
                try {
                    // The device-info object is the envelope. getJSONArray expects toJson to
                    // already hold the events array under that key. Otherwise it throws,
                    // eventsArray stays null, the rows are not yet deleted, and the catch block
                    // has nothing to re-save.
                    JSONObject deviceInfo = DeviceInfoJson.getInstance().toJson();
                    deviceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), DeviceInfo.getInstance().getTokenForApp());
                    deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 24), DeviceInfo.getInstance().getMacAddress());
                    deviceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), ServerTimeManager.getInstance().getServerDate().getTime());
                    deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 27), eventCount);

                    eventsArray = deviceInfo.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 106));

                    // 遍历游标，解析事件数据
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 220)));
                        String eventJson = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 184)));
                        JSONObject eventObj = parseEvent(eventJson);
                        eventsArray.put(eventObj);
                        // Every id gets a trailing separator. For rows 3, 4 and 5 this gives
                        // "3,4,5,", if the separator is a comma.
                        stringBuffer.append(id + HexDecryptUtils.decrypt(new byte[]{}, 126));
                    }
                    cursor.close();

                    // 删除已上传的事件
                    if (stringBuffer.length() > 0) {
                        // Drops the final separator so the list reads "3,4,5". This runs only when
                        // at least one row was read, which the zero-count return above already
                        // guarantees.
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                    // Rows are deleted before the network call. If the upload then fails, the
                    // batch survives only because handleResponse or the catch block writes the
                    // array back through saveEvents, as new rows with new ids.
                    deleteByIds(stringBuffer.toString());
                    String jsonString = deviceInfo.toString();
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 238) + jsonString);
                    
                    // The compressed bytes are kept so that handleResponse can resend the
                    // identical payload without building it again.
                    byte[] compressedData = ConfigManager.getInstance().compress(jsonString);

                    String userId = ConfigManager.getInstance().getUserId();
                    HttpResponse httpResponse = HttpClientManager.getInstance().upload(userId, compressedData);

                    String responseBody = httpResponse.getBody();
                    Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 43),Base64DecryptUtils.decrypt(new byte[]{}, 115) + userId + HexDecryptUtils.decrypt(new byte[]{}, 20) + responseBody);

                    // 判断请求是否成功
                    if (HexDecryptUtils.decrypt(new byte[]{}, 121).equals("" + httpResponse.getStatusCode())) {
                        JSONObject resultObj = new JSONObject(responseBody);
                        int code = resultObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 47));
                        String messageInfo = resultObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 141));

                        if (code==200){
                            saveConfig(resultObj);
                            uploading=0;
                            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 167) + code+HexDecryptUtils.decrypt(new byte[]{}, 237)+messageInfo);
                        }else {
                            // A matching HTTP status with a code other than 200 falls back to the
                            // retry path, the same as a failed status.
                            handleResponse(compressedData, eventsArray);
                        }
                    } else {
                        handleResponse(compressedData, eventsArray);
                    }

                } catch (Throwable e) {
                    // Clears the flag and closes the cursor if it is still open. The events are
                    // re-saved only if the array was obtained. A failure before getJSONArray
                    // leaves the rows untouched in the database, and a failure after deleteByIds
                    // puts them back.
                    e.printStackTrace();
                    uploading=0;
                    if (cursor!=null){
                        cursor.close();
                    }
                    if (eventsArray!=null){
                        saveEvents(eventsArray);
                    }
                    Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 9),Base64DecryptUtils.decrypt(new byte[]{}, 192)+e);
                }
            }
        });
    }

    //保存事件到本地数据库
    public void saveEvents(JSONArray eventArray) {
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 61),Base64DecryptUtils.decrypt(new byte[]{}, 45));
        try {
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject eventObject = eventArray.getJSONObject(i);
                insert(Base64DecryptUtils.decrypt(new byte[]{}, 13), eventObject.toString());
            }
        }catch (Throwable e){e.printStackTrace();
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 29),Base64DecryptUtils.decrypt(new byte[]{}, 157)+e);}
    }


    /**
     * Returns null when the text is not valid JSON. When the flag field is 0 or absent (optInt
     * defaults to 0), a stored elapsed-realtime value is turned into server time. For example,
     * with server time 1,000,000, elapsed time 50,000 and a stored value of 20,000, the event time
     * is 1,000,000 − 30,000 = 970,000. Two fields are then removed before the event is uploaded.
     */
    public JSONObject parseEvent(String eventData) {
        JSONObject eventObj = null;
        try {
            eventObj = new JSONObject(eventData);

            int preInit = eventObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 52));
            if (preInit == 0) {

                // 使用事件发生时的开机时间
                long bootTime = eventObj.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 171));
                long currentTime = SystemClock.elapsedRealtime();

                // 如果开机时间有效，计算事件实际时间
                if (bootTime > 0 && bootTime < currentTime) {
                    long timestamp = ServerTimeManager.getInstance().getServerDate().getTime() - (currentTime - bootTime);
                    eventObj.put(HexDecryptUtils.decrypt(new byte[]{}, 113), timestamp);
                }

            }
            eventObj.remove(HexDecryptUtils.decrypt(new byte[]{}, 119));
            eventObj.remove(HexDecryptUtils.decrypt(new byte[]{}, 60));
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 39),Base64DecryptUtils.decrypt(new byte[]{}, 110)+e);
        }
        return eventObj;
    }
    //获取事件数量
    public synchronized int getEventCount() {
        // -1 is returned when the helper is null or the query fails, so callers should treat a
        // negative count as unknown rather than empty.
        int eventCount = -1;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            cursor = db.rawQuery(HexDecryptUtils.decrypt(new byte[]{}, 151), null);
            cursor.moveToFirst();
            // Reads the first column of the first result row. An empty result makes getInt throw,
            // which ends in the catch block with -1.
            eventCount = cursor.getInt(0);
        } catch (Throwable e) {
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 167),Base64DecryptUtils.decrypt(new byte[]{}, 70)  + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 返回事件数量
        return eventCount;
    }
    //请求错误处理
    public void handleResponse(byte[] compressedData, JSONArray eventsToSave) {
        try {
            HttpResponse responses = HttpClient.getInstance().post(ConfigManager.getInstance().getAppKey(), compressedData);
            int apiResponseCode = responses.getCode();

            if (apiResponseCode == 200) {
                uploading = 0;
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 90),Base64DecryptUtils.decrypt(new byte[]{}, 56));
            } else {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 126),Base64DecryptUtils.decrypt(new byte[]{}, 88)+apiResponseCode+Base64DecryptUtils.decrypt(new byte[]{}, 43)+responses.getMessage());
                uploading = 0;
                saveEvents(eventsToSave);
            }
        } catch (Throwable e) {
            uploading = 0;
            e.printStackTrace();
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 47) + e);
            saveEvents(eventsToSave);
        }
    }

    //判断是否跳过数据上传
    public boolean shouldSkipUpload() {
        if (uploading == 1) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 22),Base64DecryptUtils.decrypt(new byte[]{}, 9));
            return true;
        }
        if (!ConfigManager.getInstance().isNetworkAvailable(EventReporter.getInstance().context)) {
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 141),HexDecryptUtils.decrypt(new byte[]{}, 28));
            return true;
        }

        if (!ServerTimeManager.getInstance().synced) {
            ServerTimeManager.getInstance().syncTime();
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 4),HexDecryptUtils.decrypt(new byte[]{}, 28));
            return true;
        }
        long initTime = System.currentTimeMillis();
        // The session count is treated as a millisecond timestamp. When it is 0, the MAC address
        // and token must both be present.
        long firstTime = SessionState.getInstance().count;
        if (firstTime == 0) {
            if (TextUtils.isEmpty(DeviceInfo.getInstance().getMacAddress()) || TextUtils.isEmpty(DeviceInfo.getInstance().getTokenForApp())) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 3),Base64DecryptUtils.decrypt(new byte[]{}, 119)+firstTime+Base64DecryptUtils.decrypt(new byte[]{}, 70));
                return true;
            }
        }
        // Within 60,000 ms of that timestamp, the same identifiers are required. For example, a
        // stored value of now − 30,000 gives 30,000 ≤ 60,000, so an empty token skips the upload.
        // When the count is 0, the difference is huge and this check does not fire.
        if (initTime - firstTime <= 60 * 1000) {
            if (TextUtils.isEmpty(DeviceInfo.getInstance().getMacAddress()) || TextUtils.isEmpty(DeviceInfo.getInstance().getTokenForApp())) {
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 164));
                return true;
            }
        }

        if (databaseHelper==null){
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 23),Base64DecryptUtils.decrypt(new byte[]{}, 17));
            return true;
        }
        return false;
    }
    //立即上传数据
    public void sendEvent(String eventName, Map<String, Object> data) {
        ExecutorManager.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject deviceInfo = DeviceInfoJson.getInstance().toJson();
                    deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 240), DeviceInfo.getInstance().getTokenForApp());
                    deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 87), DeviceInfo.getInstance().getMacAddress());
                    deviceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), ServerTimeManager.getInstance().getServerDate().getTime());
                    deviceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 70));
                    JSONArray eventsArray = deviceInfo.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 198));
                    eventsArray.put(new JSONObject(data));
                    String jsonString = deviceInfo.toString();
                    Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 49),Base64DecryptUtils.decrypt(new byte[]{}, 54) + jsonString);

                    byte[] compressedData = ConfigManager.getInstance().compress(jsonString);
                    String userId = ConfigManager.getInstance().getUserId();
                    HttpResponse httpResponse = HttpClientManager.getInstance().upload(userId, compressedData);
                    String responseBody = httpResponse.getBody();
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 76),Base64DecryptUtils.decrypt(new byte[]{}, 105) + userId +Base64DecryptUtils.decrypt(new byte[]{}, 51) + responseBody);

                    if (Base64DecryptUtils.decrypt(new byte[]{}, 92).equals("" + httpResponse.getStatusCode())) {
                        JSONObject resultObj = new JSONObject(responseBody);
                        int code = resultObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 83));
                        String msg = resultObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 93));
                        if (code==200){
                            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 182),Base64DecryptUtils.decrypt(new byte[]{}, 19) + code+Base64DecryptUtils.decrypt(new byte[]{}, 35) +msg);
                        }else {
                            // A matching HTTP status whose body code is not 200 still counts as a
                            // failure, so the event is cached.
                            EventCache.getInstance().insert(eventName,new JSONObject(data).toString());
                            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 88),Base64DecryptUtils.decrypt(new byte[]{}, 85) + code+Base64DecryptUtils.decrypt(new byte[]{}, 184)+msg);
                        }

                    } else {
                        EventCache.getInstance().insert(eventName,new JSONObject(data).toString());
                        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 163));
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 195),HexDecryptUtils.decrypt(new byte[]{}, 105)+e);
                    EventCache.getInstance().insert(eventName,new JSONObject(data).toString());
                }
            }
        });
    }

    /**
     * Each of the three MMKV keys is written only while it is still empty, so the first non-empty
     * server value sticks and later responses do not overwrite it. A value that is missing from
     * the response leaves its key empty so that a later response can fill it.
     */
    public void saveConfig(JSONObject data){
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 133));
        String sixthConstant=ConstantStrings.sixthConstant;
        if (TextUtils.isEmpty(MmkvStore.getString(sixthConstant,""))){
            String sixthConstantValue=data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 90));
            if (!TextUtils.isEmpty(sixthConstantValue)){
                //写入本地
                MmkvStore.putString(sixthConstant,sixthConstantValue);
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 108),HexDecryptUtils.decrypt(new byte[]{}, 63)+sixthConstantValue);
            }
        }
        String fifthConstant=ConstantStrings.fifthConstant;
        if (TextUtils.isEmpty(MmkvStore.getString(fifthConstant,""))){
            String fifthConstantValue=data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 221));
            if (!TextUtils.isEmpty(fifthConstantValue)){
                //写入本地
                MmkvStore.putString(fifthConstant,fifthConstantValue);
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 142),HexDecryptUtils.decrypt(new byte[]{}, 215)+fifthConstantValue);
            }
        }
        String seventhConstant =ConstantStrings.seventhConstant;
        if (TextUtils.isEmpty(MmkvStore.getString(seventhConstant,""))){
            String seventhConstant_value=data.optString(HexDecryptUtils.decrypt(new byte[]{}, 133));
            if (!TextUtils.isEmpty(seventhConstant_value)){
                //写入本地
                MmkvStore.putString(seventhConstant,seventhConstant_value);
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 122),HexDecryptUtils.decrypt(new byte[]{}, 224)+seventhConstant_value);
            }
        }
        // Only while ConfigManager reports that it is not enabled, and only when the response has
        // both a key and a secret, two flags are stored and SdkBridge is initialised with those
        // credentials. Because of the isEnabled check, the step does nothing once ConfigManager
        // reports it is enabled.
        if (!ConfigManager.getInstance().isEnabled()){
            String appKey=data.optString(HexDecryptUtils.decrypt(new byte[]{}, 196));
            String AppSecret=data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 50));
            if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(AppSecret)){
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 22),1);
                SdkBridge.getInstance().initialize(appKey,AppSecret, 0);
                MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 190),true);
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 218)+AppSecret + HexDecryptUtils.decrypt(new byte[]{}, 135) + appKey);
            }
        }
    }
}

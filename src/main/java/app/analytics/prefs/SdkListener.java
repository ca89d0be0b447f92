package app.analytics.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class SdkListener {

    /**
     * 初始化状态信息 Listener
     *
     * @param context 上下文
     * @return 是否允许初始化
     */
    public abstract boolean isEnabled(Context context);

    /**
     * 统计自定义事件.
     *
     * @param eventName 事件名称
     */
    public abstract void onEvent(Context context, String eventName);

    /**
     * 统计自定义事件.
     *
     * @param eventName  事件名称
     * @param eventValue 事件值
     */
    public abstract void onEventWithValue(Context context, String eventName, String eventValue);

    /**
     * 统计自定义事件.
     *
     * @param eventName   事件名称
     * @param eventValues 事件值
     */
    public void onEventMap(Context context, String eventName, HashMap<String, String> eventValues) {
    }

    /**
     * 关卡事件
     *
     * @param context     上下文
     * @param eventName   事件名称
     * @param eventValues 事件值
     */
    public abstract void onKeyBehaviorEvent(Context context, String eventName, HashMap<String, String> eventValues);

    /**
     * 支付
     *
     * @param price    金额
     * @param currency 货币类型
     * @param volume   交易量
     */
    public abstract void onPay(double price, double currency, int volume);

    /**
     * 支付事件
     *
     * @param price     价格
     * @param eventId   商品id
     * @param intDate   购买数量
     * @param currency  货币类型
     * @param payMethod 支付方式
     */
    public abstract void onPayDetail(double price, String eventId, int intDate, double currency, int payMethod);

    /**
     * Activity Create 回调
     *
     * @param activity Activity
     */
    public abstract void onActivityCreate(Activity activity);

    /**
     * Activity onActivityResult 回调
     *
     * @param activity    Activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Activity Resume 回调
     *
     * @param activity Activity
     */
    public abstract void onActivityResume(Activity activity);

    /**
     * Activity Pause 回调
     *
     * @param activity Activity
     */
    public abstract void onActivityPause(Activity activity);

    /**
     * Activity Destroy 回调
     *
     * @param activity Activity
     */
    public abstract void onActivityDestroy(Activity activity);

}

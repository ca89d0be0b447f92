package com.evtelin;

import com.talmetec.core.AnalyticsManager;

import app.sdk.bridge.SdkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 分析追踪门面类
 *
 * 职责说明：统一转发所有埋点上报调用
 *
 * 使用示例：
 * <code>
 * Analytics2.trackEvent("level_complete");
 * </code>
 */
public final class Analytics2 {

    /**
     * 追踪关卡/任务失败
     *
     * @param type   关卡名称
     * @param reason 失败原因
     */
    public static void trackLevelFail(String type,String reason) {
        AnalyticsManager.getInstance().failLevel(type, reason);
    }

    /**
     * 追踪关卡完成事件
     *
     * @param type 关卡名称
     * @param rank 通关结果
     */
    public static void trackLevelFinish(String type, String rank) {
        AnalyticsManager.getInstance().finishLevel(type, rank);
    }

    /**
     * 追踪关卡开始事件
     *
     * @param type 关卡名称
     */
    public static void trackLevelStart(String type) {
        AnalyticsManager.getInstance().startLevel(type);
    }

    /**
     * 设置玩家当前等级
     *
     * @param level 玩家等级
     */
    public static void trackPlayerLevel(int level) {
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }

    /**
     * 追踪游戏内购买
     *
     * @param item     道具名称
     * @param number   购买数量
     * @param price    单价
     */
    public static void trackPurchase(String item, int number, double price) {
        AnalyticsManager.getInstance().buy(item, number, price);
    }

    /**
     * 追踪支付
     *
     * @param total          支付总金额
     * @param currencyAmount 货币数量
     * @param gold           获得虚拟金币数量
     */
    public static void trackPayment(double total, double currencyAmount, int gold) {
        AnalyticsManager.getInstance().pay(total, currencyAmount, gold);
    }

    public static void trackPayment(double total, String itemName, int number, double price, int giveGold) {
        AnalyticsManager.getInstance().pay(total, itemName, number, price, giveGold);
    }

    /**
     * 追踪道具使用
     *
     * @param item   道具名称
     * @param count  使用数量
     * @param price  道具单价
     */
    public static void trackItemUse(String item, int count, double price) {
        AnalyticsManager.getInstance().use(item, count, price);
    }

    /**
     * 追踪事件，无参数
     *
     * @param eventId 事件唯一标识
     */
    public static void trackEvent(String eventId) {
        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), eventId);
    }

    /**
     * 追踪事件（带自定义参数）
     *
     * @param eventId 事件唯一标识
     * @param params  自定义参数键值对
     */
    public static void trackEvent(String eventId, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), eventId, params);
    }

    /**
     * 追踪事件（带单个参数值）
     *
     * @param eventId    事件唯一标识
     * @param paramValue 参数值
     */
    public static void trackEvent(String eventId, String paramValue) {
        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), eventId, paramValue);
    }

    /**
     * 追踪事件（带数值）
     *
     * @param eventId 事件唯一标识
     * @param params  参数映射
     * @param value   事件附加数值
     */
    public static void trackEventValue(String eventId, HashMap<String, String> params, int value) {
        AnalyticsManager.getInstance().eventValue(SdkBridge.getManager().getContext(), eventId, params, value);
    }

    /**
     * 追踪道具奖励
     *
     * @param itemName     道具名称
     * @param quantity     数量
     * @param totalPrice   价格
     * @param rewardAmount 奖励数量
     */
    public static void trackBonusItem(String itemName, int quantity, double totalPrice, int rewardAmount) {
        AnalyticsManager.getInstance().bonus(itemName, quantity, totalPrice, rewardAmount);
    }

    /**
     * 追踪奖励（简单重载）
     *
     * @param cost      数额
     * @param quantity  数量
     */
    public static void trackBonus(double cost, int quantity) {
        AnalyticsManager.getInstance().bonus(cost, quantity);
    }

    /**
     * 追踪页面开始
     *
     * @param pageName 页面名称
     */
    public static void trackPageStart(String pageName) {
        AnalyticsManager.getInstance().onPageStart(pageName);
    }

    /**
     * 追踪页面结束
     *
     * @param pageName 页面名称
     */
    public static void trackPageEnd(String pageName) {
        AnalyticsManager.getInstance().onPageEnd(pageName);
    }

    /**
     * 追踪账号登录
     *
     * @param accountId 用户账号ID
     */
    public static void profileSignIn2(String accountId) {
        AnalyticsManager.getInstance().profileSignIn(accountId);
    }

    /**
     * 追踪账号登录（带来源）
     *
     * @param provider  登录来源
     * @param accountId 用户账号ID
     */
    public static void profileSignInWithId(String provider, String accountId) {
        AnalyticsManager.getInstance().profileSignIn(provider,accountId);
    }

    /**
     * 追踪账户注销
     */
    public static void profileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    /**
     * 设置首次启动事件，取参数映射的键作为事件列表
     *
     * @param params 参数映射
     */
    public static void trackFirstLaunchEvents(HashMap<String, String> params) {
        Set<String> keys = params.keySet();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(keys);
        AnalyticsManager.getInstance().setFirstLaunchEvent(SdkBridge.getManager().getContext(), arrayList);
    }
}

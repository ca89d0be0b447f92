package app.log.registry.service;

/**
 * 广告事件上报服务（由组件注册表提供实现，经 ServiceLocator.adEventReporter 取得）
 */
public interface AdEventReporter {
    /** 该标识是否受限（已登记） */
    boolean isRestricted(String key);

    /** 按是否受限处理该事件，返回 true 表示已被处理 */
    boolean isViolated(boolean restricted, String key, String param);
}

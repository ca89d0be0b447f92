package app.sdk.oaid.service;

/**
 * SDK 运行状态管理类
 * 负责维护 SDK 的初始化状态和标识符服务支持状态
 */
public class SdkState {
    // 标识符服务是否受支持
    public static boolean trackingLimited = false;

    // SDK 初始化状态标志
    public static boolean initialized = false;
}

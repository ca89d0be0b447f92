package app.sdk.oaid;

import android.content.Context;

import app.sdk.oaid.service.OaidServiceClient;
import app.sdk.oaid.service.SdkState;

/**
 * OAID 门面类
 * 提供对外统一的 OAID 相关功能接口
 */
public class OaidFacade {

    /**
     * 初始化 SDK
     */
    public static void init(Context context) {
        // 检测设备是否支持 OAID 功能
        SdkState.trackingLimited = OaidServiceClient.Holder.instance.isSupported(context.getApplicationContext());

        // 标记 SDK 初始化完成
        SdkState.initialized = true;
    }


    public static String getOaid(Context context) {
        // 检查 SDK 是否已初始化
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        // 通过服务客户端获取 OAID
        return OaidServiceClient.Holder.instance.getOaid(context.getApplicationContext(), "OUID");
    }



    public static boolean isOaidSupported() {
        // 检查 SDK 是否已初始化
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        // 返回 OAID 功能支持状态
        return SdkState.trackingLimited;
    }
}

package ad.callback;

import app.error.ErrorInfo;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * 广告加载回调接口
 * 当广告加载完成或失败时触发
 */
public interface AdLoadCallback {
    /**
     * 加载完成回调
     *
     * @param items 返回的广告对象列表
     */
    void onAdsLoaded(List<BaseAdInfo> items);

    /**
     * 加载失败回调
     *
     * @param error 错误信息
     */
    void onError(ErrorInfo error);
}

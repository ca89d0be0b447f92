/*
 * Contract for a screen that hosts ad views: it supplies the Activity and receives their events.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;

public interface AdViewHost {
    /** 获取展示广告的 Activity */
    public Activity getActivity();

    // 用于接收广告控件的事件
    public void onViewEvent(View view, String what);
}

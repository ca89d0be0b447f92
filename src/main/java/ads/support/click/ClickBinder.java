/*
 * Sets a click listener on a view and does nothing when the view is null.
 */
package ads.support.click;

import android.view.View;

/**
 * 为模板中的视图绑定点击监听
 */
public class ClickBinder {

    public static void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}

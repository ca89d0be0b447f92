/*
 * Sizes the dialog window right after its content is set. Positive dp sizes are converted to
 * pixels, while zero and negative values pass straight through.
 */
package sdk.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** Dialog of a given size in dp (a negative size keeps its layout-params meaning, e.g. -2 = wrap). */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int widthDp, int heightDp, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            float density = context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = window.getAttributes();
            // Rounded to the nearest pixel, e.g. 101 dp at density 2.75 gives 277.75, plus 0.5 is
            // 278.25, truncated to 278.
            params.width = widthDp > 0 ? (int) (widthDp * density + 0.5f) : widthDp;
            params.height = heightDp > 0 ? (int) (heightDp * density + 0.5f) : heightDp;
            window.setAttributes(params);
        }
    }
}

/*
 * Shows the given text as a short-duration Android toast using the caller's context.
 */
package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {

    public static void show2(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

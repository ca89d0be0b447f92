/*
 * Shows two chained Android alert dialogs: a normal prompt whose confirm button opens a forced
 * dialog. The forced dialog's confirm button clears caches, runs a shell command, finishes the
 * activity and exits the process. Its message includes the title held by UpdateConfig.obtain(), so
 * that config is loaded from local storage before the dialog is built. dpToPx converts dp to
 * pixels with the screen density and sizes the forced dialog.
 */
package app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.CacheCleaner;

import java.io.IOException;

public class DialogHelper {
    public static int dpToPx(Context context, float f) {
        // Adds 0.5 before the int cast so the result rounds to nearest, e.g. density 2.0 and f
        // 10.3 give 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void showForceDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(2131689845));
        String string = activity.getResources().getString(2131689843);
        String title = UpdateConfig.obtain().getTitle();
        // The resource string is a format with one placeholder, filled with the config title
        // wrapped between two decoded strings; the result is parsed as HTML, so markup in the
        // title is rendered.
        builder.setMessage(Html.fromHtml(String.format(string, HexDecryptUtils.decrypt(new byte[]{}, 36) + title + Base64DecryptUtils.decrypt(new byte[]{}, 58))));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The height in pixels is read before the listeners are set and is used only for the
        // height after show().
        int i = displayMetrics.heightPixels;
        builder.setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 199), new DialogInterface.OnClickListener() {
            @Override 
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Caches are cleared before the command runs, and both happen before finish() and
                // System.exit(0) end the process.
                CacheCleaner.clearAll(activity.getApplicationContext());
                try {
                    Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[]{}, 54) + activity.getPackageName());
                } catch (IOException e) {
                    // A failed exec is only printed, and the activity still finishes and the
                    // process still exits.
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton(Base64DecryptUtils.decrypt(new byte[]{}, 131), new DialogInterface.OnClickListener() {
            @Override 
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog create = builder.create();
        create.show();
        // The window layout is set after show(), with -1 as full width; the height passes a
        // quarter of the pixel height into dpToPx, e.g. 2000 px at density 3 gives 500 * 3 + 0.5 =
        // 1500 px.
        create.getWindow().setLayout(-1, dpToPx(activity, ((float) i) / 4.0f));
    }

    public static void showNormalDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(2131689844));
        builder.setMessage(activity.getResources().getString(2131689842));
        builder.setPositiveButton(Base64DecryptUtils.decrypt(new byte[]{}, 172), new DialogInterface.OnClickListener() {
            @Override 
            public void onClick(DialogInterface dialogInterface, int i) {
                // The first dialog is not dismissed here; the forced dialog opens on top of it.
                showForceDialog(activity);
            }
        });
        builder.setNegativeButton(Base64DecryptUtils.decrypt(new byte[]{}, 214), new DialogInterface.OnClickListener() {
            @Override 
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}

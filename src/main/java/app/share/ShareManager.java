/*
 * Opens screens from a given context through the SingletonBase instance. openShare and the
 * three-argument openActivity start ShareActivity with a ShareInfo extra, posted through
 * ThreadUtils.post2. The four-argument openActivity starts WebViewActivity2 directly with three
 * string extras, or only logs a message when the context is not an Activity.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.share.ShareActivity;
import com.norrodor.WebViewActivity2;

import app.ads.util.Log2;
import app.ads.util.ThreadUtils;
import app.log.singleton.SingletonBase;

public class ShareManager extends SingletonBase {
    public static ShareManager shared() {
        return (ShareManager) SingletonBase.getInstance(ShareManager.class);
    }

    public void openShare(final Context context, final String title) {
        // The title argument ends up in the ShareInfo's imageUrl field, and content stays null.
        openActivity(context, title, null);
    }

    public void openActivity(final Context context, final String url, final String content) {
        // The intent is built and started inside this Runnable, so the captured context must still
        // be usable when post2 runs it.
        ThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ShareActivity.class);
                ShareInfo shareInfo = new ShareInfo();
                // The url parameter is stored as imageUrl. The plain url field keeps its empty
                // default.
                shareInfo.imageUrl = url;
                shareInfo.content = content;
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 113), shareInfo);
                context.startActivity(intent);
            }
        });
    }

    public void openActivity(Context context, String content, String toolbarTitle, String index) {
        // Only an Activity context starts the web view screen. Any other context just logs the
        // content, and no screen opens.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity2.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 180), content);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 232), toolbarTitle);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 214), index);
            context.startActivity(intent);
        } else {
            String tip = HexDecryptUtils.decrypt(new byte[]{}, 225) + content;
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 94), tip);
        }
    }

}

/*
 * Reads a ShareInfo parcelable from its intent and builds a plain-text ACTION_SEND with the title
 * as subject. It opens the system chooser, then finishes at once whether or not a ShareInfo
 * arrived.
 */
package com.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.share.ShareInfo;

/**
 * 分享页：读取 ShareManager 传入的 ShareInfo，交给系统分享面板后关闭
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareInfo info = getIntent().getParcelableExtra(HexDecryptUtils.decrypt(new byte[]{}, 113));
        if (info != null) {
            // The text is the content, the image URL, or both joined by a space: content "hi" and
            // URL "u" give "hi u". With no content the URL is used, even if it is empty too.
            String text = TextUtils.isEmpty(info.content) ? info.imageUrl
                    : TextUtils.isEmpty(info.imageUrl) ? info.content : info.content + " " + info.imageUrl;
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, info.title);
            send.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(send, info.title));
        }
        finish();
    }
}

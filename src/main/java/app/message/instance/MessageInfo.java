/*
 * Log entry carrying a title and a content string; implementing LogBase lets it be passed to
 * MessageHolder.handle.
 */
package app.message.instance;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.net.callback.log.LogBase;

public class MessageInfo implements LogBase {
    public String title;
    public String content;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The labels around title and content come from decrypt calls, and a null title or content
        // prints as the text null.
        return Base64DecryptUtils.decrypt(new byte[] {}, 0xb7) + title + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 0x86) + content + '\'' + '}';
    }
}

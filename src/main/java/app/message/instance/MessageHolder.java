/*
 * Lazily creates one shared MessageHolder on first getInstance call and accepts LogBase entries,
 * which handle treats as MessageInfo.
 */
package app.message.instance;

import app.net.callback.log.LogBase;

public class MessageHolder {
    public static MessageHolder instance;

    public static MessageHolder getInstance() {
        if (null == instance) {
            synchronized (MessageHolder.class) {
                instance = new MessageHolder();
            }
        }
        return instance;
    }

    public void handle(LogBase logBase) {
        // Any LogBase implementation other than MessageInfo makes this cast throw
        // ClassCastException.
        MessageInfo info = (MessageInfo) logBase;
    }
}

/*
 * A Handler bound to the main looper that passes each Message it receives to the registered
 * MessageListener objects. A single shared instance is reached through getInstance and built when
 * its holder class first loads. handleMessage runs on the main thread, checks the listener count,
 * and either notifies every listener or logs when none is registered.
 */
package app.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

/**
 * 消息监听
 */
public class MessageDispatcher extends Handler {

	public static final String TAG = MessageDispatcher.class.getSimpleName();

	public Vector<MessageListener> listeners = new Vector<>();

	public interface MessageListener {
		void handleMsg(Message msg);
	}

	public MessageDispatcher() {
		super(Looper.getMainLooper());
		Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 212));
	}

	public static MessageDispatcher getInstance() {
		return SingletonHolder.getInstance();
	}

	/**
	 * The holder class loads only on the first getInstance call, so the dispatcher is created then
	 * and not when MessageDispatcher itself loads.
	 */
	public static class SingletonHolder {
		public static final MessageDispatcher INSTANCE = new MessageDispatcher();

		public static MessageDispatcher getInstance() {
			return INSTANCE;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (getListenerCount() > 0) {
			notifyListeners(msg);
		} else {
			Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 1));
		}
	}

	public final void notifyListeners(Message msg) {
		// Copying to an array lets a listener change the vector during handleMsg without
		// disturbing this loop. Walking from the end calls the most recently added listener first.
		Object[] array = listeners.toArray();
		for (int i = array.length - 1; i >= 0; i--) {
			MessageListener l = (MessageListener) array[i];
			l.handleMsg(msg);
		}
	}

	public synchronized int getListenerCount() {
		return listeners.size();	
	}

}

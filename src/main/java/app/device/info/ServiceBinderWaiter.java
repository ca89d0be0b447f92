package app.device.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderWaiter implements ServiceConnection {
    public final BlockingQueue<IBinder> binderQueue;
    public boolean consumed;

    public ServiceBinderWaiter() {
        this.consumed = false;
        this.binderQueue = new LinkedBlockingQueue<>();
    }

    // Blocks until the service is connected; may be called only once.
    public IBinder awaitBinder() throws InterruptedException {
        if (this.consumed) {
            throw new IllegalStateException();
        }
        this.consumed = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

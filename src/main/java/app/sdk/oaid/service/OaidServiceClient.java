package app.sdk.oaid.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.dranetix.ipc.IRemoteService;

/**
 * OAID 服务客户端
 * 负责管理与后台 OAID 服务的连接和通信
 */
public class OaidServiceClient {
    // 调用方包名
    public String packageName = null;
    // 应用签名哈希值
    public String signatureHash = null;

    // AIDL 服务接口实例
    public IRemoteService service = null;

    // 用于线程同步的锁对象
    public final Object lock = new Object();

    // 服务连接回调
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // 获取服务代理对象
            service = IRemoteService.Stub.asInterface(iBinder);
            // 通知等待线程：服务已连接
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 服务断开时清空服务引用
            service = null;
        }
    };

    /**
     * 单例持有器
     */
    public static class Holder {
        public static final OaidServiceClient instance = new OaidServiceClient();
    }

    /**
     * 私有构造，仅供单例持有器使用
     */
    private OaidServiceClient() {}

    /**
     * 获取标识符
     */
    synchronized public String getOaid(Context context, String key) {
        // 先将结果置空
        String result = "";

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 在主线程中调用，抛出异常
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{},76));
        }

        if (service == null) {
            // 构建服务连接Intent
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 161)));
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{},34));

            // 尝试绑定服务
            boolean bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bindResult) {
                synchronized (lock) {
                    try {
                        // 等待服务连接完成
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 再次检查服务是否连接成功
            if (service == null) {
                return result;
            }
            // 获取标识符
            try {
                result = queryIdentifier(context,key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // 服务仍然连接，获取标识符
            try {
                result = queryIdentifier(context,key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 查询标识符的核心逻辑
     */
    public final String queryIdentifier(Context context, String key) throws RemoteException {
        // 获取包名
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        // 获取签名信息
        if (TextUtils.isEmpty(signatureHash)) {
            Signature[] signatures = null;

            try {
                // 获取应用签名
                PackageInfo packageInfo =
                        context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];
                String algorithm = Base64DecryptUtils.decrypt(new byte[]{},148);
                byte[] signatureByteArray = signature.toByteArray();

                try {
                    // 使用MessageDigest对签名进行哈希
                    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                    if (messageDigest != null) {
                        byte[] digestBytes = messageDigest.digest(signatureByteArray);
                        // 转化成16进制
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digestBytes) {
                            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        signatureHash = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }

        // 调用服务获取标识符
        String id = ((IRemoteService.Stub.Proxy) service).call(packageName, signatureHash, key);
        if (TextUtils.isEmpty(id)) {
            return "";

        }
        return id;
    }

    /**
     * 检查设备是否支持标识符服务
     */
    public boolean isSupported(Context context) {
        boolean supported = false;
        try {
            PackageManager packageManager = context.getPackageManager();  // 获取PackageManager对象
            PackageInfo packageInfo = packageManager.getPackageInfo(HexDecryptUtils.decrypt(new byte[]{},42), 0);  // 获取指定包的包信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0 及以上版本检查版本代码
                supported = packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            } else {
                // 低版本 Android 检查常规版本代码
                supported = packageInfo != null && packageInfo.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return supported;
    }
}

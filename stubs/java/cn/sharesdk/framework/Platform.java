package cn.sharesdk.framework;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

// Stand-in for a ShareSDK sign-in platform: sign-in is not rebuilt; showUser answers, on the main
// thread, with the device's own account on this platform (an id from platform + device, the model as nickname).
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * account is ignored; unlike ShareSDK, onError and onCancel are never called.
     */
    public void showUser(String account) {
        db.userId = UUID.nameUUIDFromBytes((name + "/" + Build.FINGERPRINT + "/" + Build.SERIAL).getBytes()).toString();
        final HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", Build.MODEL);
        res.put("screen_name", Build.MODEL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }
}

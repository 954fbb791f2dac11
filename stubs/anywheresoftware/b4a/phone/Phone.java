package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

/** Stand-in for B4A's Phone library: the members that the recorder names. */
public class Phone {
    public static class PhoneId {
    }

    public static class PhoneVibrate {
    }

    /** Keeps the device awake while a recording needs it. */
    public static class PhoneWakeState {
        private static PowerManager.WakeLock lock;

        public static void KeepAlive(boolean brightScreen) {
            ReleaseKeepAlive();
            PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "b4a:keepalive");
            lock.acquire();
        }

        public static void ReleaseKeepAlive() {
            if (lock != null && lock.isHeld())
                lock.release();
            lock = null;
        }
    }
}

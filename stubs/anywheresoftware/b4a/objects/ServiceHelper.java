package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for B4A's service helper. The starter service runs before any other module: a
 * module created first starts it, and the starts that wait for it run once it has started.
 */
public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        public static boolean starterRan;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
            context.startService(intent);
        }

        /** True when the starter has run; else starts it. */
        public static boolean startFromServiceCreate(BA ba, boolean foreground) {
            if (ba.className.endsWith(".starter"))
                starterRan = true;
            else if (!starterRan)
                BA.applicationContext.startService(new Intent().setClassName(BA.applicationContext, BA.packageName + ".starter"));
            return starterRan;
        }

        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            if (!starterRan)
                return false;
            handleStart.run();
            if (ba.className.endsWith(".starter")) {
                for (Runnable r : new ArrayList<Runnable>(waiting))
                    r.run();
            }
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        public static void removeWaitForLayout() {
            waiting.clear();
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper iw = new IntentWrapper();
            Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(inner != null ? inner : intent != null ? intent : new Intent());
            return iw;
        }
    }
}

package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/** Stand-in for B4A's PackageManager: the activities that take an intent, and an app's icon and label. */
public class PackageManagerWrapper {
    private static PackageManager pm() {
        return BA.applicationContext.getPackageManager();
    }

    /** Each activity as "package/class". */
    public List QueryIntentActivities(Intent intent) {
        List l = new List();
        l.Initialize();
        for (ResolveInfo ri : pm().queryIntentActivities(intent, 0))
            l.Add(ri.activityInfo.packageName + "/" + ri.activityInfo.name);
        return l;
    }

    public Drawable GetApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
        return pm().getApplicationIcon(packageName);
    }

    public String GetApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return String.valueOf(pm().getApplicationLabel(pm().getApplicationInfo(packageName, 0)));
    }
}

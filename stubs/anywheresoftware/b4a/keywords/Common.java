/*
 * Covers a small part of B4A's keywords, and some members do less than B4A's.
 */
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Stand-in for B4A's keywords (Common): the members that the generated code calls. Modules are
 * reached by their class (an activity's or service's static processBA) or by a class instance.
 */
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final File File = null;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static float Density = 1;
    private static ProgressDialog progress;

    public static int DipToCurrent(int dip) {
        return (int) (dip * BA.applicationContext.getResources().getDisplayMetrics().density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(BA.cul);
        nf.setMinimumIntegerDigits(minimumIntegers);
        nf.setMaximumFractionDigits(maximumFractions);
        return nf.format(number);
    }

    public static int Abs(int n) {
        return Math.abs(n);
    }

    public static double Abs(double n) {
        return Math.abs(n);
    }

    public static double Floor(double n) {
        return Math.floor(n);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static void Log(String text) {
        Log.i("B4A", text);
    }

    /**
     * The color is ignored, unlike B4A, which shows the text in that color in its IDE log.
     */
    public static void LogColor(String text, int color) {
        Log.i("B4A", text);
    }

    /**
     * The format is ignored, unlike B4A, where a smart string format such as 1.2 or date: shapes
     * the value.
     */
    public static String SmartStringFormatter(String format, Object o) {
        if (o instanceof Number)
            return BA.NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new java.util.ArrayList<Object>(java.util.Arrays.asList(array)));
        return l;
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** Messages are handled by the main looper between subs; there is nothing to pump here. */
    public static void DoEvents() {
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns as soon as the dialog shows, unlike B4A's Msgbox, which waits until the user closes
     * it.
     */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox.dismiss(false);
        Msgbox.visible = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progress = ProgressDialog.show(ba.activity, "", text);
    }

    public static void ProgressDialogHide() {
        if (progress != null)
            progress.dismiss();
        progress = null;
    }

    public static Object Sender(BA ba) {
        return ba.sharedProcessBA.sender;
    }

    public static Exception LastException(BA ba) {
        return ba.sharedProcessBA.lastException;
    }

    private static Intent toIntent(Context c, Object o) {
        if (o instanceof Intent)
            return (Intent) o;
        if (o instanceof Class)
            return new Intent(c, (Class<?>) o);
        return new Intent().setClassName(c, BA.packageName + "." + String.valueOf(o).toLowerCase(BA.cul));
    }

    public static void StartActivity(BA ba, Object activity) {
        Context c = ba.activity != null ? ba.activity : BA.applicationContext;
        Intent i = toIntent(c, activity);
        if (ba.activity == null)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    public static void StartService(BA ba, Object service) {
        BA.applicationContext.startService(toIntent(BA.applicationContext, service));
    }

    public static void StopService(BA ba, Object service) {
        BA.applicationContext.stopService(toIntent(BA.applicationContext, service));
    }

    /** The BA of a module (its class) or of a class instance; null when it is not running. */
    public static BA targetBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        if (component instanceof Class) {
            try {
                return (BA) ((Class<?>) component).getField("processBA").get(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA t = targetBA(component);
        return t == null || t.isActivityPaused();
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        BA t = targetBA(component);
        return t != null && t.subExists(sub);
    }

    private static Object callSub(Object component, String sub, Object... args) {
        BA t = targetBA(component);
        if (t == null)
            return "";
        return t.raiseEvent2(null, component instanceof B4AClass, sub, false, args);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return callSub(component, sub, arg1, arg2);
    }

    /** Runs the sub after the current one; a paused module gets it when it resumes. */
    public static void CallSubDelayed2(BA ba, final Object component, final String sub, final Object... args) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA t = targetBA(component);
                // Drops the call when the module is not running, unlike B4A, which first starts
                // the target activity or service.
                if (t == null)
                    return;
                if (!(component instanceof B4AClass) && t.isActivityPaused())
                    t.runOnResume(this);
                else
                    t.raiseEvent2(null, true, sub, false, args);
            }
        });
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        CallSubDelayed2(ba, component, sub);
    }
}

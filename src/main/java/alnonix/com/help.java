/*
 * Shows a help page whose label lists what each control of the main screen does. Once the empty
 * BALayout has a nonzero width, which WaitForLayout checks every 5 ms, afterFirstLayout creates
 * the activity BA and raises activity_create. That event loads the help layout, which binds
 * _lblhelp, and fills it with one line per control, joined by CRLF. processBA is made on the first
 * onCreate of the process and kept in a static field, and mostCurrent lets the static event method
 * reach the live instance's fields.
 */
package alnonix.com;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.lang.ref.WeakReference;

public class help extends Activity {
    public static help mostCurrent;
    static boolean afterFirstLayout;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "alnonix.com", "alnonix.com.help");
            processBA.loadHtSubs(this.getClass());
        }
        mostCurrent = this;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    private void afterFirstLayout() {
        activityBA = new BA(this, layout, processBA, "alnonix.com", "alnonix.com.help");
        // The shared process BA holds the activity BA only through a weak reference, so keeping it
        // there does not hold a finished screen in memory.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        processBA.setActivityPaused(false);
        // The last argument becomes _activity_create's first-time flag; it is always true here,
        // and _activity_create does not read it.
        processBA.raiseEvent2(null, true, "activity_create", false, true);
    }

    public static Class<?> getObject() {
        return help.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        processBA.setActivityPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        if (activityBA != null)
            processBA.setActivityPaused(false);
    }

    private static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    public LabelWrapper _lblhelp = null;

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("help", mostCurrent.activityBA);
        // _lblhelp is bound by the LoadLayout call above, so its text can only be set after that
        // call.
        mostCurrent._lblhelp.setText("Record: starts a recording, or starts it after the delay set in the recording settings."
                + Common.CRLF + "Pause: pauses the recording; press it again to go on."
                + Common.CRLF + "Stop: ends the recording and keeps it in the list of recordings."
                + Common.CRLF + "List: shows the recordings. Choose one to share it, upload it to Dropbox or delete it."
                + Common.CRLF + "Menu: the recording settings, the calls, Dropbox, PIN and list settings, this help and Facebook.");
        return "";
    }
}

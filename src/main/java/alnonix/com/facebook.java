/*
 * Shows a text box and shares its text through the ahashare library, set up with a Facebook app id
 * and redirect URI. onCreate installs an empty BALayout, and WaitForLayout polls every 5 ms until
 * it has a width. Only then does afterFirstLayout build the activity BA and raise activity_create,
 * which loads the facebook layout that binds _txtpost. The static mostCurrent lets the static
 * event methods reach the live instance, and processBA is made once per process and kept across
 * instances.
 */
package alnonix.com;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;

import at.galdezo.b4a.ahashare.ahashare;

import java.lang.ref.WeakReference;

public class facebook extends Activity {
    public static facebook mostCurrent;
    static boolean afterFirstLayout;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // processBA is static, so a second instance of this screen reuses the one the first made
        // and only the activity BA is rebuilt.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "alnonix.com", "alnonix.com.facebook");
            processBA.loadHtSubs(this.getClass());
        }
        mostCurrent = this;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset here so that the WaitForLayout posted next runs afterFirstLayout for this
        // instance, even if an earlier instance had set the flag.
        afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    private void afterFirstLayout() {
        activityBA = new BA(this, layout, processBA, "alnonix.com", "alnonix.com.facebook");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        processBA.setActivityPaused(false);
        processBA.raiseEvent2(null, true, "activity_create", false, true);
    }

    public static Class<?> getObject() {
        return facebook.class;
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
            // A width of 0 means the view has not been measured yet, so the layout is not loaded
            // until it has a real size.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    public EditTextWrapper _txtpost = null;
    public static ahashare _share = null;
    public static String _fbappid = "000000000000000";
    public static String _fbredirecturi = "https://www.facebook.com/connect/login_success.html";

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("facebook", mostCurrent.activityBA);
        return "";
    }

    /** Shares the text; the chooser's Facebook entry posts it with this app id and redirect URI. */
    public static String _btnpost_click() throws Exception {
        // A new ahashare is made on each click and replaces the one from the previous post.
        _share = new ahashare();
        _share._initialize(mostCurrent.activityBA, facebook.getObject(), "share");
        _share._setfacebookappid(_fbappid);
        _share._setfacebookredirecturi(_fbredirecturi);
        _share._share("", mostCurrent._txtpost.getText());
        return "";
    }
}

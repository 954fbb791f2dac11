/*
 * Shows the call, Dropbox, PIN and list settings, using the same prefsrows rows and save path as
 * prefs1 with its own ten keys. After saving, it reads the kept Dropbox token back and hands it to
 * starter's Dropbox client, so uploads from main use the new token without a restart. The screen
 * then finishes. The lifecycle is the same 5 ms layout poll, with afterFirstLayout building the
 * activity BA and raising activity_create.
 */
package alnonix.com;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;

public class prefs2 extends Activity {
    public static prefs2 mostCurrent;
    static boolean afterFirstLayout;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // processBA is static, so a reopened settings screen reuses the BA made by the first
        // onCreate in the process.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "alnonix.com", "alnonix.com.prefs2");
            processBA.loadHtSubs(this.getClass());
        }
        mostCurrent = this;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    private void afterFirstLayout() {
        activityBA = new BA(this, layout, processBA, "alnonix.com", "alnonix.com.prefs2");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        processBA.setActivityPaused(false);
        processBA.raiseEvent2(null, true, "activity_create", false, true);
    }

    public static Class<?> getObject() {
        return prefs2.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        processBA.setActivityPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mostCurrent follows the resumed instance, so the static event methods act on the one
        // that is shown.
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

    public LabelWrapper _lbltitle = null;
    public ScrollViewWrapper _svprefs = null;
    public List _edits = null;
    /**
     * pincode and pincodestate drive main's PIN page, and pincodestate must be the text "True" for
     * the lock to be on. sortdate picks the list order in main._fillonemajorlist, and dropboxtoken
     * is applied on save below.
     */
    public static String[] _keys = new String[] {"incalls", "dropboxsave", "dropboxtoken", "pincode", "pincodestate", "languageis", "sortdate",
            "lfilter", "lcofilter", "backmusicvol"};

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("prefsscreen", mostCurrent.activityBA);
        mostCurrent._lbltitle.setText("Calls, Dropbox, PIN and list settings");
        mostCurrent._edits = prefsrows._fill(mostCurrent.activityBA, mostCurrent._svprefs, _keys);
        return "";
    }

    public static String _btnsave_click() throws Exception {
        prefsrows._save(processBA, mostCurrent._edits, _keys);
        // The token is read back from the store rather than the edit box, so it is the exact text
        // that _save kept.
        String _token = BA.ObjectToString(starter._kvs._get("dropboxtoken"));
        starter._dbx._setaccesstoken(_token);
        // An empty token turns _dropboxaccess off, and main._btnupload_click then does nothing.
        starter._dropboxaccess = _token.length() > 0;
        mostCurrent._activity.Finish();
        return "";
    }
}

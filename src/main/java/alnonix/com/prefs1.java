package alnonix.com;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;

public class prefs1 extends Activity {
    public static prefs1 mostCurrent;
    static boolean afterFirstLayout;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "alnonix.com", "alnonix.com.prefs1");
            processBA.loadHtSubs(this.getClass());
        }
        mostCurrent = this;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    private void afterFirstLayout() {
        activityBA = new BA(this, layout, processBA, "alnonix.com", "alnonix.com.prefs1");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        processBA.setActivityPaused(false);
        processBA.raiseEvent2(null, true, "activity_create", false, true);
    }

    public static Class<?> getObject() {
        return prefs1.class;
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

    public LabelWrapper _lbltitle = null;
    public ScrollViewWrapper _svprefs = null;
    public List _edits = null;
    public static String[] _keys = new String[] {"rectype", "audiosource", "savingfolder", "stoprecm", "startrecm", "smallrec", "notled"};

    /** A label and an edit box for each key, holding the value kept in starter._kvs. */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("prefsscreen", mostCurrent.activityBA);
        mostCurrent._lbltitle.setText("Recording settings");
        mostCurrent._edits = new List();
        mostCurrent._edits.Initialize();
        PanelWrapper _inner = mostCurrent._svprefs.getPanel();
        int _w = mostCurrent._svprefs.getWidth() - Common.DipToCurrent(20);
        for (int _i = 0; _i < _keys.length; _i++) {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(mostCurrent.activityBA, "");
            _lbl.setText(_keys[_i]);
            _inner.AddView(_lbl.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(_i * 90), _w, Common.DipToCurrent(30));
            EditTextWrapper _edit = new EditTextWrapper();
            _edit.Initialize(mostCurrent.activityBA, "");
            _edit.setText(starter._kvs._get(_keys[_i]));
            _inner.AddView(_edit.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(_i * 90 + 30), _w, Common.DipToCurrent(55));
            mostCurrent._edits.Add(_edit.getObject());
        }
        _inner.setHeight(Common.DipToCurrent(_keys.length * 90));
        return "";
    }

    /**
     * Saves the keys. listener reads them when it is created, so an idle listener is stopped, and
     * main starts it again.
     */
    public static String _btnsave_click() throws Exception {
        for (int _i = 0; _i < _keys.length; _i++) {
            starter._kvs._put(_keys[_i], ((android.widget.TextView) mostCurrent._edits.Get(_i)).getText().toString());
        }
        if (listener._tiktak == 0) {
            Common.StopService(processBA, listener.getObject());
        }
        mostCurrent._activity.Finish();
        return "";
    }
}

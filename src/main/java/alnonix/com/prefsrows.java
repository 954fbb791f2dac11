package alnonix.com;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

/** The code module of the settings screens (prefs1, prefs2): a row for each key of starter._kvs. */
public class prefsrows {
    /** Adds a label and an edit box for each key, holding the kept value; returns the edit boxes. */
    public static List _fill(BA _ba, ScrollViewWrapper _sv, String[] _keys) throws Exception {
        List _edits = new List();
        _edits.Initialize();
        PanelWrapper _inner = _sv.getPanel();
        int _w = _sv.getWidth() - Common.DipToCurrent(20);
        for (int _i = 0; _i < _keys.length; _i++) {
            LabelWrapper _lbl = new LabelWrapper();
            _lbl.Initialize(_ba, "");
            _lbl.setText(_keys[_i]);
            _inner.AddView(_lbl.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(_i * 90), _w, Common.DipToCurrent(30));
            EditTextWrapper _edit = new EditTextWrapper();
            _edit.Initialize(_ba, "");
            _edit.setText(starter._kvs._get(_keys[_i]));
            _inner.AddView(_edit.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(_i * 90 + 30), _w, Common.DipToCurrent(55));
            _edits.Add(_edit.getObject());
        }
        _inner.setHeight(Common.DipToCurrent(_keys.length * 90));
        return _edits;
    }

    /**
     * Keeps each edit box's text under its key. listener reads the keys when it is created, so an
     * idle listener is stopped, and main starts it again.
     */
    public static String _save(BA _ba, List _edits, String[] _keys) throws Exception {
        for (int _i = 0; _i < _keys.length; _i++) {
            starter._kvs._put(_keys[_i], ((android.widget.TextView) _edits.Get(_i)).getText().toString());
        }
        if (listener._tiktak == 0) {
            Common.StopService(_ba, listener.getObject());
        }
        return "";
    }
}

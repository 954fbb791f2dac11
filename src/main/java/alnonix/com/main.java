/*
 * Runs the recorder's main screen: buttons that call into the listener service, a list of
 * recordings read from the recall table, a page for one chosen recording, an optional PIN page and
 * a slide-in menu that opens the other screens. onCreate starts the starter service, and
 * WaitForLayout waits for both a measured layout and the starter, so starter._kvs and the database
 * exist before activity_create reads them. _pagesel picks what _showpage loads into _pcontent,
 * _majorlist holds one Map per recording and _chosen holds the one picked. A 500 ms timer copies
 * the listener's time and size strings onto page1.
 */
package alnonix.com;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import at.galdezo.b4a.ahashare.ahacontentchooser;
import at.galdezo.b4a.ahashare.ahashare;

import java.lang.ref.WeakReference;

public class main extends Activity {
    public static main mostCurrent;
    static boolean afterFirstLayout;
    /**
     * Stays true until the first activity_create has run, so only the first instance in a process
     * builds processBA and sets up the timer, list and database.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals, which both this activity and starter.onCreate call; the
     * first caller runs the four _process_globals methods and later calls do nothing.
     */
    private static boolean processGlobalsRun = false;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;

    public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                main._process_globals();
                starter._process_globals();
                listener._process_globals();
                ahacontentchooser._process_globals();
            } catch (Exception e) {
                // A checked exception from any module's globals is rethrown unchecked, since
                // initializeProcessGlobals declares none.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "alnonix.com", "alnonix.com.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // Stays null until afterFirstLayout sets this instance's BA, so during the wait the shared
        // process BA holds no activity BA from an earlier instance.
        processBA.sharedProcessBA.activityBA = null;
        mostCurrent = this;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // the starter service runs first; the layout waits for it
        ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false);
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    private void afterFirstLayout() {
        // Another instance may have been created while this one waited for its layout, and only
        // the current one raises the events.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "alnonix.com", "alnonix.com.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        // Runs after the starter has run; if starter.onCreate already ran it, this call does
        // nothing.
        initializeProcessGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // isFirst is passed as activity_create's _firsttime, then cleared so that later instances
        // skip the one-time setup.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If this instance was paused (onPause clears mostCurrent) or replaced during
        // activity_create, the resume steps are skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause before that raises no
        // activity_pause.
        if (_activity == null)
            return;
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        // UserClosed is isFinishing(): true when the activity is being finished rather than only
        // hidden.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        // Cleared so that WaitForLayout and a pending resume runnable do nothing for a paused
        // instance.
        mostCurrent = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        if (activityBA != null) {
            // Resume is posted rather than raised at once, and the runnable checks that this is
            // still mostCurrent first. While activityBA is null, the first activity_resume comes
            // from afterFirstLayout instead.
            BA.handler.post(new Runnable() {
                public void run() {
                    if (mostCurrent != main.this)
                        return;
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Activity (main) Resume **");
                    processBA.raiseEvent(mostCurrent._activity, "activity_resume");
                }
            });
        }
    }

    private static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            // starterRan keeps the layout waiting, in 5 ms steps, until the starter service has
            // run.
            if (mostCurrent.layout.getWidth() == 0 || !ServiceHelper.StarterHelper.starterRan) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * 0 is the recorder page, 1 the list and 2 the chosen recording; it is static, so the page
     * survives a new instance of the activity.
     */
    public static int _pagesel = 0;
    /**
     * When true, activity_resume starts the listener service again.
     */
    public static boolean _listenerdestroy = false;
    /**
     * Once set by a correct PIN it stays true until the process ends, since _process_globals runs
     * once per process.
     */
    public static boolean _unlocked = false;
    public static List _majorlist = null;
    public static Map _chosen = null;
    public static Timer _uitimer = null;
    public static SQL _sql = null;
    public static NotificationWrapper _notification = null;
    public static ahashare _share = null;
    public PanelWrapper _actionbar = null;
    public PanelWrapper _pcontent = null;
    public PanelWrapper _pleft = null;
    public LabelWrapper _lbltime = null;
    public LabelWrapper _lbltimeleft = null;
    public LabelWrapper _lblrecsize = null;
    public ScrollViewWrapper _svlist = null;
    public LabelWrapper _lblname = null;
    public LabelWrapper _lbldate = null;
    public LabelWrapper _lbllength = null;
    public LabelWrapper _lblsize = null;
    public LabelWrapper _lblchosen = null;
    public EditTextWrapper _txtpin = null;
    public LabelWrapper _lblpinmsg = null;

    /**
     * Creates the objects without initializing them; _activity_create does that on the first
     * create.
     */
    public static String _process_globals() throws Exception {
        _pagesel = 0;
        _listenerdestroy = false;
        _unlocked = false;
        _majorlist = new List();
        _chosen = new Map();
        _uitimer = new Timer();
        _sql = new SQL();
        _notification = new NotificationWrapper();
        _share = new ahashare();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // The timer, list and database are static, so only the first create initializes them and
        // later instances reuse them. The timer raises uitimer_tick every 500 ms. The database is
        // opened without creating it, because starter._service_create has already made the file.
        if (_firsttime) {
            _majorlist.Initialize();
            _uitimer.Initialize(processBA, "uitimer", 500L);
            _sql.Initialize(File.getDirRootExternal(), "recordingsvoice.db", false);
        }
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        mostCurrent._actionbar.setColor(Common.Colors.RGB(0, 90, 160));
        mostCurrent._pleft.setColor(Common.Colors.RGB(40, 40, 40));
        mostCurrent._pleft.LoadLayout("left", mostCurrent.activityBA);
        // The menu panel starts hidden, and _btnmenu_click toggles it.
        mostCurrent._pleft.setVisible(false);
        _fillonemajorlist();
        _showpage();
        return "";
    }

    /**
     * A recording written while this screen was away (listener._newflag) is picked up here, and a
     * listener that was stopped, e.g. to take changed settings, is started again.
     */
    public static String _activity_resume() throws Exception {
        // Marks main as shown; _activity_pause clears the flag.
        starter._mainactive = true;
        if (_listenerdestroy) {
            // Cleared before the service starts, so one request restarts the listener once.
            _listenerdestroy = false;
            Common.StartService(processBA, listener.getObject());
        }
        if (listener._newflag == 1) {
            listener._newflag = 0;
            // Only the list page shows _majorlist, so the page is reloaded only when _pagesel is
            // 1.
            _fillonemajorlist();
            if (_pagesel == 1) {
                _showpage();
            }
        }
        // The timer runs only while the screen is resumed; _activity_pause disables it.
        _uitimer.setEnabled(true);
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        starter._mainactive = false;
        _uitimer.setEnabled(false);
        return "";
    }

    /** pcontent shows the PIN page while the lock is on, else page1 (0), page2 (1) or page3 (2). */
    public static String _showpage() throws Exception {
        mostCurrent._pcontent.RemoveAllViews();
        // pincodestate is kept as text, so only the exact string "True" turns the lock on. For
        // example, "true" typed in the settings leaves it off.
        if ((BA.ObjectToString(starter._kvs._get("pincodestate"))).equals("True") && !_unlocked) {
            mostCurrent._pcontent.LoadLayout("pinpage", mostCurrent.activityBA);
            return "";
        }
        switch (_pagesel) {
            case 0: {
                mostCurrent._pcontent.LoadLayout("page1", mostCurrent.activityBA);
                // Fills the time labels at once instead of waiting up to 500 ms for the first
                // tick.
                _uitimer_tick();
                break;
            }
            case 1: {
                _listfill();
                break;
            }
            // Any _pagesel other than 0 or 1 shows the recording held in _chosen.
            default: {
                mostCurrent._pcontent.LoadLayout("page3", mostCurrent.activityBA);
                mostCurrent._lblchosen.setText(BA.ObjectToString(_chosen.Get("name")) + Common.CRLF + BA.ObjectToString(_chosen.Get("date"))
                        + "  " + BA.ObjectToString(_chosen.Get("length")) + "  " + BA.ObjectToString(_chosen.Get("size")));
                break;
            }
        }
        return "";
    }

    /** Reads the recordings of recall, newest first when sortdate is on, else by name. */
    public static String _fillonemajorlist() throws Exception {
        SQL.CursorWrapper _c = new SQL.CursorWrapper();
        // sortdate is kept as a string, and ObjectToBoolean turns "True" into true; "id DESC"
        // lists the highest id first.
        String _order = BA.ObjectToBoolean(starter._kvs._get("sortdate")) ? "id DESC" : "name";
        String[] _cols = new String[] {"id", "name", "date", "length", "size", "folder", "file"};
        _c.setObject(_sql.ExecQuery("SELECT " + String.join(", ", _cols) + " FROM recall ORDER BY " + _order));
        // Cleared first, so repeated calls rebuild the list instead of adding duplicate rows.
        _majorlist.Clear();
        for (int _i = 0; _i < _c.getRowCount(); _i++) {
            _c.setPosition(_i);
            Map _m = new Map();
            _m.Initialize();
            for (String _col : _cols) {
                // Every value, the id included, is read as a string under its column name, which
                // is the key that _listfill, _showpage and the button methods use.
                _m.Put(_col, _c.GetString(_col));
            }
            _majorlist.Add(_m.getObject());
        }
        _c.Close();
        return "";
    }

    /** Shows page2 with a row (layout l1) for each recording of _majorlist. */
    public static String _listfill() throws Exception {
        mostCurrent._pcontent.RemoveAllViews();
        mostCurrent._pcontent.LoadLayout("page2", mostCurrent.activityBA);
        PanelWrapper _inner = mostCurrent._svlist.getPanel();
        // Each row is 64 dip tall and placed at _i times that height; for example, the third row
        // (_i = 2) starts at 128 dip.
        int _rowheight = Common.DipToCurrent(64);
        for (int _i = 0; _i < _majorlist.getSize(); _i++) {
            Map _m = new Map();
            _m.setObject((Map.MyMap) _majorlist.Get(_i));
            PanelWrapper _row = new PanelWrapper();
            _row.Initialize(mostCurrent.activityBA, "row");
            // The tag holds the recording's Map, which _row_click reads back when the row is
            // tapped.
            _row.setTag(_m.getObject());
            _inner.AddView(_row.getObject(), 0, _i * _rowheight, mostCurrent._svlist.getWidth(), _rowheight);
            // Loading l1 rebinds _lblname, _lbldate, _lbllength and _lblsize to this row's labels,
            // so the texts must be set after it, once per row.
            _row.LoadLayout("l1", mostCurrent.activityBA);
            mostCurrent._lblname.setText(_m.Get("name"));
            mostCurrent._lbldate.setText(_m.Get("date"));
            mostCurrent._lbllength.setText(_m.Get("length"));
            mostCurrent._lblsize.setText(_m.Get("size"));
        }
        // The inner panel is as tall as all rows together, so the scroll view reaches the last
        // one; with no recordings its height is 0.
        _inner.setHeight(_majorlist.getSize() * _rowheight);
        return "";
    }

    public static String _uitimer_tick() throws Exception {
        // _lbltime is null until page1 has been loaded, and these labels exist only on page1.
        if (_pagesel == 0 && mostCurrent._lbltime != null) {
            mostCurrent._lbltime.setText(listener._hall);
            mostCurrent._lbltimeleft.setText(listener._hallstop);
            mostCurrent._lblrecsize.setText(listener._filestr2 + " MB");
        }
        return "";
    }

    public static String _btnrecord_click() throws Exception {
        // A click is ignored while a recording runs (_tiktak above 0) or while a delayed start is
        // pending.
        if (listener._tiktak > 0 || listener._recdelaytime.getEnabled()) {
            return "";
        }
        listener._remtimeint = 0;
        listener._hallstop = "";
        // With notled on, a notification with id 1 and its light is shown; _turnledoff cancels it
        // by the same id.
        if (listener._notled) {
            _notification.Initialize();
            _notification.setLight(true);
            _notification.SetInfo(processBA, "Voice Recorder", "Recording", main.getObject());
            _notification.Notify(1);
        }
        // A positive startrecafterm resets the counter _deltik and starts through listener's
        // startdelay; otherwise recording starts at once.
        if (listener._startrecafterm > 0) {
            listener._deltik = 0;
            Common.CallSubNew(processBA, listener.getObject(), "startdelay");
        } else {
            Common.CallSubNew(processBA, listener.getObject(), "startrecord");
        }
        return "";
    }

    public static String _buttonstop_click() throws Exception {
        Common.CallSubNew(processBA, listener.getObject(), "stoprecord");
        return "";
    }

    /** Steps listener._pauseclk: 1 pauses, 2 resumes. */
    public static String _recpause_click() throws Exception {
        // A pause click does nothing while nothing is recording.
        if (listener._tiktak == 0) {
            return "";
        }
        listener._pauseclk = listener._pauseclk + 1;
        Common.CallSubNew(processBA, listener.getObject(), "lisrecpause");
        return "";
    }

    public static String _turnledoff() throws Exception {
        _notification.Cancel(1);
        return "";
    }

    public static String _btnrecorder_click() throws Exception {
        _pagesel = 0;
        _showpage();
        return "";
    }

    public static String _btnrecordings_click() throws Exception {
        _pagesel = 1;
        // The list is read again from the database, so recordings finished since the last read
        // appear.
        _fillonemajorlist();
        _showpage();
        return "";
    }

    public static String _row_click() throws Exception {
        PanelWrapper _row = new PanelWrapper();
        // Sender is the panel that raised the click; every row uses the "row" event prefix, so
        // this one method serves all rows.
        _row.setObject((android.view.ViewGroup) Common.Sender(mostCurrent.activityBA));
        _chosen.setObject((Map.MyMap) _row.getTag());
        _pagesel = 2;
        _showpage();
        return "";
    }

    public static String _btnshare_click() throws Exception {
        // The "share" event prefix routes the library's finished event to _share_finished.
        _share._initialize(mostCurrent.activityBA, main.getObject(), "share");
        _share._setintenttype("audio/*");
        _share._addfile(BA.ObjectToString(_chosen.Get("folder")), BA.ObjectToString(_chosen.Get("file")));
        // The first argument carries the recording's name; the second, which holds the post text
        // in facebook, is empty here.
        _share._share(BA.ObjectToString(_chosen.Get("name")), "");
        return "";
    }

    public static String _share_finished() throws Exception {
        Common.ToastMessageShow("Shared", false);
        return "";
    }

    public static String _btnupload_click() throws Exception {
        // _dropboxaccess is true only when a non-empty token is kept; without a token the click
        // does nothing.
        if (starter._dropboxaccess) {
            // The file keeps its name and goes to the Dropbox root folder "/".
            starter._dbx._uploadfile(BA.ObjectToString(_chosen.Get("folder")), BA.ObjectToString(_chosen.Get("file")), "/",
                    BA.ObjectToString(_chosen.Get("file")));
        }
        return "";
    }

    public static String _btndelete_click() throws Exception {
        // The file is removed first and then its recall row by id. The list is then re-read, so
        // the deleted recording no longer shows.
        File.Delete(BA.ObjectToString(_chosen.Get("folder")), BA.ObjectToString(_chosen.Get("file")));
        _sql.ExecNonQuery2("DELETE FROM recall WHERE id = ?", Common.ArrayToList(new Object[] {_chosen.Get("id")}));
        _fillonemajorlist();
        _pagesel = 1;
        _showpage();
        return "";
    }

    public static String _btnpin_click() throws Exception {
        // The typed text must equal the kept pincode exactly.
        if ((mostCurrent._txtpin.getText()).equals(BA.ObjectToString(starter._kvs._get("pincode")))) {
            _unlocked = true;
            _showpage();
        } else {
            mostCurrent._lblpinmsg.setText("Wrong PIN");
        }
        return "";
    }

    public static String _btnmenu_click() throws Exception {
        mostCurrent._pleft.setVisible(!mostCurrent._pleft.getVisible());
        return "";
    }

    private static String _openmenu(Class<?> _module) throws Exception {
        // The menu is hidden before the new screen opens, so it is closed when the user comes
        // back.
        mostCurrent._pleft.setVisible(false);
        Common.StartActivity(mostCurrent.activityBA, _module);
        return "";
    }

    public static String _btnprefs1_click() throws Exception {
        return _openmenu(prefs1.getObject());
    }

    public static String _btnprefs2_click() throws Exception {
        return _openmenu(prefs2.getObject());
    }

    public static String _btnhelp_click() throws Exception {
        return _openmenu(help.getObject());
    }

    public static String _btnfacebook_click() throws Exception {
        return _openmenu(facebook.getObject());
    }
}

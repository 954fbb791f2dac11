/*
 * Runs the app's starter service. It creates processBA once and runs the process globals of all
 * modules. On service_create it sets up the key-value store, the two SQLite databases and the
 * Dropbox client, then starts the listener service. main waits for this service to have run before
 * its activity_create, so main can open the recordings database without creating it and can read
 * its settings from _kvs. _dropboxaccess and _mainactive are static flags that other modules read
 * and write.
 */
package alnonix.com;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dropbox;

public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "alnonix.com", "alnonix.com.starter");
            // The globals are created before service_create runs, so _kvs and _dbx already exist
            // when it initializes them; main's flag makes sure they are created only once.
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        // The process BA is tied to the live service instance, and onDestroy clears the link
        // again.
        processBA.service = this;
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                BA.LogInfo("** Service (starter) Start **");
            }
        });
        // START_NOT_STICKY: if Android kills the service, it is not recreated until something
        // starts it again.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    public static keyvaluestore _kvs = null;
    public static dropbox _dbx = null;
    public static boolean _dropboxaccess = false;
    public static boolean _mainactive = false;
    public static boolean _listenerdestroy = false;

    public static String _process_globals() throws Exception {
        _kvs = new keyvaluestore();
        _dbx = new dropbox();
        _dropboxaccess = false;
        _mainactive = false;
        _listenerdestroy = false;
        return "";
    }

    /**
     * Every key that listener._loaddatastore reads gets its default here, before the listener is
     * created. The databases of the recordings and of the messages are made in DirRootExternal.
     */
    public static String _service_create() throws Exception {
        _kvs._initialize(processBA, File.getDirInternal(), "datastore");
        String[] _defaults = new String[] {"audiosource", "1", "rectype", "wav", "savingfolder", File.getDirRootExternal(),
                "dropboxsave", "False", "dropboxtoken", "", "pincode", "", "pincodestate", "False", "languageis", "1",
                "incalls", "Continue recording", "stoprecm", "0", "startrecm", "0", "smallrec", "False", "notled", "False",
                "lfilter", "0", "sortdate", "True", "lcofilter", "0", "backmusicvol", "50"};
        // The array holds key and value pairs, hence the step of 2. For example, _i = 0 checks
        // "audiosource" and stores "1" if the key is missing.
        for (int _i = 0; _i < _defaults.length; _i += 2) {
            // Only missing keys get a default, so values saved in the settings screens survive a
            // restart.
            if (!_kvs._containskey(_defaults[_i])) {
                _kvs._put(_defaults[_i], _defaults[_i + 1]);
            }
        }
        SQL _sql = new SQL();
        _sql.Initialize(File.getDirRootExternal(), "recordingsvoice.db", true);
        // With IF NOT EXISTS, every run after the first leaves the table and its rows as they are.
        _sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS recall (id INTEGER, phone TEXT, date TEXT, time TEXT, name TEXT, length TEXT, "
                + "note TEXT, mark TEXT, type TEXT, folder TEXT, size TEXT, file TEXT, tags TEXT, image TEXT, extra TEXT)");
        _sql.Close();
        _sql.Initialize(File.getDirRootExternal(), "languagevoice.db", true);
        _sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS en (id INTEGER PRIMARY KEY, notes TEXT)");
        _sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS el (id INTEGER PRIMARY KEY, notes TEXT)");
        // id is the primary key, so INSERT OR IGNORE adds message 24 on the first run and does
        // nothing on later runs.
        _sql.ExecNonQuery2("INSERT OR IGNORE INTO en VALUES(?, ?)", Common.ArrayToList(new Object[] {24,
                "The chosen audio source cannot be used. Recording uses the default source."}));
        _sql.ExecNonQuery2("INSERT OR IGNORE INTO el VALUES(?, ?)", Common.ArrayToList(new Object[] {24,
                "Η επιλεγμένη πηγή ήχου δεν μπορεί να χρησιμοποιηθεί. Η εγγραφή γίνεται από την προεπιλεγμένη πηγή."}));
        _sql.Close();
        String _token = BA.ObjectToString(_kvs._get("dropboxtoken"));
        _dbx._initialize(processBA, starter.getObject(), "dbx", _token, false);
        // An empty stored token leaves Dropbox uploads off until prefs2 saves a token.
        _dropboxaccess = _token.length() > 0;
        Common.StartService(processBA, listener.getObject());
        return "";
    }
}

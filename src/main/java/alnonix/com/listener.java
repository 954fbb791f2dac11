/*
 * Runs a background audio recorder whose state lives in static fields that other modules such as
 * main and starter also read and set. A recording begins in _startrecord, either at once or after
 * _startdelay counts seconds on a second timer. For wav and mp3, PCM buffers stream into a WAV
 * file whose header is written first and patched on close; for amr-WB, the file goes to a separate
 * recorder started on the first timer tick. A one-second timer counts elapsed seconds, drives the
 * auto-stop countdown and refreshes free-space and file-size figures, while phone-state intents
 * can pause, resume or reject calls during a recording. _stoprecord ends a recording through
 * _checksmallrec, which stores a row in the recall table, encodes mp3 from the finished WAV and
 * may upload the result.
 */
package alnonix.com;

import adr.stringfunctions.stringfunctions;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.audio.AudioStreamer;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import at.galdezo.b4a.ahashare.ahacontentchooser;

import b4a.example.dateutils;

import com.rootsoft.audiorecorder.AudioRecorder;
import com.rootsoft.oslibrary.OSLibrary;

import java.lang.reflect.Method;

import lame.LameEncoder;

/**
 * Lifecycle callbacks forward to subs found by name in processBA.htSubs, so the underscore methods
 * below are reached through raiseEvent rather than direct calls.
 */
public class listener extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    static listener mostCurrent;
    /**
     * Created by the first onCreate in the process and kept after destroy; every timer, event
     * source and library object here is bound to it.
     */
    public static BA processBA;
    private ServiceHelper _service;

    /**
     * Starts the service for any broadcast it receives, so the broadcast becomes a normal service
     * start.
     */
    public static class listener_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (listener) OnReceive **");
            Intent in = new Intent(context, listener.class);
            // The broadcast travels as an extra so handleStart can rebuild it as the starting
            // intent passed to service_start.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

    }

    public static Class<?> getObject() {
        return listener.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process setup runs once; later re-creations of the service reuse the existing processBA
        // and its table of subs.
        if (processBA == null) {
            processBA = new BA(this, null, null, "alnonix.com", "alnonix.com.listener");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // main's process globals must exist before any sub here runs; reflection calls
                // them, and any failure stops creation with a RuntimeException.
                Class<?> mainProcessBA = Class.forName(BA.applicationContext.getPackageName() + ".main");
                mainProcessBA.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs with this class's subs, which handleStart and raiseEvent look up by
            // lowercase name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "alnonix.com.listener", processBA, _service, Common.Density);
        }
        // service_create is raised here only when the helper allows it; otherwise onStartCommand
        // queues it behind layout together with the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (listener) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The older start callback is routed to onStartCommand with flags and id passed as 0.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // When the helper accepts the runnable, handleStart runs through it; otherwise creation
        // and start wait until layout is ready, and removeWaitForLayout releases the wait after
        // both have run.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ;
        else {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (listener) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky: after the system kills the process, the service only comes back on a new
        // start request.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (listener) Start **");
        // service_start may be declared with or without an intent parameter; the parameter count
        // picks which raise is used, and if the sub is absent nothing is raised.
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (listener) Destroy **");
        // service_destroy is raised before service and mostCurrent are cleared, so the sub still
        // runs with a live service.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only start requests reach this service.
        return null;
    }

    public Common __c = null;
    /**
     * Delivers captured PCM buffers to _streamer_recordbuffer for wav and mp3; _service_create
     * initializes it with the sample rate, channel count and bits per sample below.
     */
    public static AudioStreamer _streamer = null;
    public static List _buffers = null;
    public static Timer _timer1 = null;
    public static Timer _recdelaytime = null;
    public ahacontentchooser _ahacontentchooser = null;
    public static long _recordingstart = 0L;
    public static File.OutputStreamWrapper _output = null;
    /**
     * Gate for _streamer_recordbuffer: buffers are written to _output only while this is true.
     */
    public static boolean _recording = false;
    /**
     * Passed as bits per sample to both the streamer and _startwavefile; the default is 16.
     */
    public static int _mbitrate = 0;
    public static int _msamplerate = 0;
    public static boolean _mmono = false;
    public dateutils _dateutils = null;
    public static SQL _dbsql2 = null;
    public static SQL _dbsqllang = null;
    public static SQL.CursorWrapper _cursor3 = null;
    /**
     * Audio source index read from the audiosource setting; values 0 to 7 map to recorder sources
     * in _timer1_tick and _lisrecpause.
     */
    public static int _audioso = 0;
    /**
     * Elapsed recording seconds, advanced by _timer1_tick only while _pauseclk is 0, and reset to
     * 0 when a recording ends.
     */
    public static int _tiktak = 0;
    public static int _sqlrows = 0;
    /**
     * Seconds counted by _recdelaytime_tick before a delayed start.
     */
    public static int _deltik = 0;
    public static int _newidflag = 0;
    public static String _rectime = "";
    public static String _mfilename = "";
    /**
     * Compared by exact string against "wav", "mp3" and "amr-WB"; any other value matches none of
     * the branches.
     */
    public static String _rectype = "";
    /**
     * Name of the WAV being encoded, kept so _lameencoder_encodecomplete can delete it after the
     * mp3 row is stored.
     */
    public static String _oldwav = "";
    public static String _savingfolder = "";
    public static String _foldername = "";
    /**
     * The upload runs only when this holds the exact string "True".
     */
    public static String _dropboxautosave = "";
    public static String _pincode = "";
    public static String _pincodestate = "";
    public httputils2service _deprecated_httputils2service = null;
    /**
     * Set by _checksmallrec so that the forced _timer1_tick finishes an amr-WB recording.
     */
    public static boolean _gpflag = false;
    public static boolean _mp3ok = false;
    public main _main = null;
    public starter _starter = null;
    public widgetservice _widgetservice = null;
    public actlight _actlight = null;
    public prefs1 _prefs1 = null;
    public prefs2 _prefs2 = null;
    public facebook _facebook = null;
    public help _help = null;
    public static boolean _sortdate = false;
    public static stringfunctions _sf = null;
    public static Phone.PhoneVibrate _pv = null;
    public static AudioRecorder _audiorecorder = null;
    public static long _dt = 0L;
    public static SocketWrapper.ServerSocketWrapper _server = null;
    public static int _langis = 0;
    public static String _sqtime = "";
    public static String _sqdate = "";
    /**
     * Set to 1 when a recording was stored while main was not refreshing, and to 0 once main
     * refreshes its lists.
     */
    public static int _newflag = 0;
    public static int _recxronospass = 0;
    /**
     * Countdown seconds shown as minutes and seconds in _hall, lowered once per counted tick.
     */
    public static int _remtimeint = 0;
    public static boolean _storageinternal = false;
    public static double _realfilesize = 0.0;
    public static double _freespnow2 = 0.0;
    public static OSLibrary _os = null;
    public static int _maxspace = 0;
    public static int _freespace = 0;
    public static int _perc = 0;
    public static String _filestr = "";
    public static String _filestr2 = "";
    /**
     * Bytes of earlier amr-WB segments already moved into the temporary file by pauses; this is
     * added to the current segment's size for display.
     */
    public static long _amrfilesize = 0L;
    public static int _h2 = 0;
    public static int _m2 = 0;
    public static int _s2 = 0;
    public static String _hall = "";
    public static String _hallstop = "";
    public static String _incomingcallsdo = "";
    public static int _stoprecafterm = 0;
    public static int _startrecafterm = 0;
    public static boolean _pauseincall = false;
    public static boolean _fromonscr = false;
    public static boolean _autostoprec = false;
    /**
     * Counts amr-WB resumes; a value above 0 at stop means the segments must be joined.
     */
    public static int _pausepressed = 0;
    /**
     * Pause state: 1 asks _lisrecpause to pause, 2 asks it to resume, and 0 means recording;
     * callers add 1 before calling.
     */
    public static int _pauseclk = 0;
    public static File.OutputStreamWrapper _outputstream1 = null;
    public static String _makehour = "";
    public static boolean _smallrec = false;
    public static boolean _notled = false;
    public static boolean _filtersort = false;
    public static boolean _majorfilter = false;
    public static boolean _keepscreenup = false;
    public static int _lfilter = 0;
    public static int _filter = 0;
    public static int _cofilter = 0;
    public static int _backmusicvolume = 0;
    public static String _contactname = "";
    public static Phone.PhoneWakeState _ps = null;
    public static LameEncoder _lameencoder = null;

    public static boolean _application_error(B4AException _error, String _stacktrace) throws Exception {
        return true;
    }

    public static String _btnplay_click() throws Exception {
        return "";
    }

    public static String _checksmallrec() throws Exception {
        // For amr-WB, the forced tick with _gpflag set stops the recorder and joins any paused
        // segments before the row is written; that tick adds a second only when not paused, yet
        // always subtracts one under _gpflag.
        if ((_rectype).equals("amr-WB")) {
            _gpflag = true;
            _timer1_tick();
        }
        // Seconds become hh:mm:ss, so 65 seconds gives 65000 ms and "00:01:05"; this must run
        // before _tiktak is cleared.
        _rectime = _converttickstotimestring(_tiktak * 1000L);
        _tiktak = 0;
        _timer1.setEnabled(false);
        // The stream is stopped and the file closed before the header sizes are patched, so the
        // patch sees the final length.
        if ((_rectype).equals("wav") || (_rectype).equals("mp3")) {
            _streamer.StopRecording();
            _recording = false;
            _output.Close();
            _closewavefile(_savingfolder, _mfilename);
        }
        if ((_rectype).equals("wav")) {
            _writetosql();
        }
        // For mp3, the closed wav is encoded; _lameencoder_encodecomplete writes the row.
        if ((_rectype).equals("mp3")) {
            _oldwav = _mfilename;
            // The mp3 name is built from the WAV name through _sf._vvv6 and _sf._vvv7 with 4
            // subtracted, plus ".mp3"; Encode writes the mp3 next to the WAV in _savingfolder.
            _mfilename = _sf._vvv6(_mfilename, _sf._vvv7(_mfilename) - 4L) + ".mp3";
            _lameencoder.Initialize(processBA, "lameencoder");
            _lameencoder.Encode(_savingfolder, _oldwav, _savingfolder, _mfilename);
        }
        if ((_rectype).equals("amr-WB")) {
            _writetosql();
        }
        // upload to Dropbox only when connected over Wi-Fi
        if ((_dropboxautosave).equals("True")) {
            if ((_server.GetMyWifiIP()).equals("127.0.0.1") == false) {
                // The upload also needs starter._dropboxaccess; the remote path is the root folder
                // with the same file name.
                if (starter._dropboxaccess) {
                    starter._dbx._uploadfile(_savingfolder, _mfilename, "/", _mfilename);
                }
            }
        }
        // The pause counters are cleared so the next recording starts unpaused.
        _pauseclk = 0;
        _pausepressed = 0;
        return "";
    }

    /**
     * Patches the two size fields of a header written by _startwavefile. For one second of 44100
     * Hz mono 16-bit audio the file is 88244 bytes, giving 88236 at offset 4 and 88200 at offset
     * 40.
     */
    public static String _closewavefile(String _Dir, String _name) throws Exception {
        RandomAccessFile _raf = new RandomAccessFile();
        // Opened writable, with the trailing true selecting little-endian order, which the WAV
        // size fields use.
        _raf.Initialize2(_Dir, _name, false, true);
        // patch RIFF chunk size and data chunk size
        _raf.WriteInt((int) (_raf.getSize() - 8L), 4L);
        _raf.WriteInt((int) (_raf.getSize() - 44L), 40L);
        _raf.Close();
        return "";
    }

    /**
     * Splits milliseconds into parts by remainders: 3725000 gives 1 hour, 3725000 mod 3600000 =
     * 125000 for 2 minutes, and 3725000 mod 60000 = 5000 for 5 seconds, so "01:02:05". Each part
     * is padded to at least two digits.
     */
    public static String _converttickstotimestring(long _timeintick) throws Exception {
        double _minutesPart = _timeintick % 3600000L;
        double _secondsPart = _timeintick % 60000L;
        return Common.NumberFormat((int) (_timeintick / 3.6E06), 2, 0) + ":"
                + Common.NumberFormat((int) (_minutesPart / 60000.0), 2, 0) + ":"
                + Common.NumberFormat((int) (_secondsPart / 1000.0), 2, 0);
    }

    /**
     * Reaches the current activity's window by reflection and adds or clears the keep-screen-on
     * flag; it needs an activity reachable from processBA.
     */
    public static String _keepscreenon(boolean _keepon) throws Exception {
        Reflection _r = new Reflection();
        _r.Target = _r.GetActivity(processBA);
        _r.Target = _r.RunMethod("getWindow");
        // 128 = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        if (_keepon) {
            _r.RunMethod2("addFlags", BA.NumberToString(128), "java.lang.int");
        } else {
            _r.RunMethod2("clearFlags", BA.NumberToString(128), "java.lang.int");
        }
        return "";
    }

    /**
     * Gets the telephony system service by reflection, then its getITelephony object, and calls
     * endCall on that; _service_start uses it for the "Reject calls" setting.
     */
    public static String _killcall() throws Exception {
        Reflection _r = new Reflection();
        _r.Target = _r.GetContext(processBA);
        _r.Target = _r.RunMethod2("getSystemService", "phone", "java.lang.String");
        _r.Target = _r.RunMethod("getITelephony");
        _r.RunMethod("endCall");
        return "";
    }

    /**
     * Runs when the mp3 encode finishes. Only on success is the row written, with _mfilename
     * already the mp3 name, and the source WAV removed; a failed encode leaves the WAV and stores
     * no row.
     */
    public static String _lameencoder_encodecomplete(boolean _success) throws Exception {
        if (_success) {
            _writetosql();
            File.Delete(_savingfolder, _oldwav);
            _mp3ok = true;
        }
        return "";
    }

    /**
     * Performs one pause or resume step chosen by _pauseclk; any other value does nothing.
     */
    public static String _lisrecpause() throws Exception {
        if (_pauseclk == 1) {
            if ((_rectype).equals("wav") || (_rectype).equals("mp3")) {
                _streamer.StopRecording();
            } else {
                _audiorecorder.stop();
                // amr-WB cannot pause in place, so the recorder is stopped and the segment is read
                // whole into memory, then appended to the temporary AMR file.
                File.InputStreamWrapper _is = File.OpenInput(_savingfolder, _mfilename);
                _outputstream1.InitializeToBytesArray(1000);
                File.Copy2(_is.getObject(), _outputstream1.getObject());
                byte[] _bytes = _outputstream1.ToBytesArray();
                // append the recorded part to the temporary file
                _outputstream1 = File.OpenOutput(_savingfolder, "apostolos.amr", true);
                _outputstream1.WriteBytes(_bytes, 0, _bytes.length - 1);
                _outputstream1.Close();
                // The segment size is added before the file is deleted, so the size display in
                // _timer1_tick keeps counting earlier segments.
                _amrfilesize = _amrfilesize + File.Size(_savingfolder, _mfilename);
                File.Delete(_savingfolder, _mfilename);
            }
        }
        if (_pauseclk == 2) {
            if ((_rectype).equals("wav") || (_rectype).equals("mp3")) {
                _streamer.StartRecording();
            } else {
                // Resume starts a fresh recorder on the same _mfilename, and _pausepressed records
                // that segments now exist.
                _pausepressed++;
                _audiorecorder.Initialize(processBA);
                // Indexes 0 to 7 map to default, mic, uplink, downlink, call, camcorder,
                // recognition and communication; any other index sets no source.
                if (_audioso == 0) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_DEFAULT);
                }
                if (_audioso == 1) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_MIC);
                }
                if (_audioso == 2) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_UPLINK);
                }
                if (_audioso == 3) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_DOWNLINK);
                }
                if (_audioso == 4) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_CALL);
                }
                if (_audioso == 5) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_CAMCORDER);
                }
                if (_audioso == 6) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_RECOGNITION);
                }
                if (_audioso == 7) {
                    _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_COMMUNICATION);
                }
                if ((_rectype).equals("amr-WB")) {
                    _audiorecorder.setOutputFormat(_audiorecorder.OF_AMR_WB);
                }
                if ((_rectype).equals("amr-WB")) {
                    _audiorecorder.setAudioEncoder(_audiorecorder.AE_AMR_WB);
                }
                _audiorecorder.setOutputFile(_savingfolder, _mfilename);
                _audiorecorder.prepare();
                _audiorecorder.start();
            }
            // _pauseclk returns to 0 only after a resume, so ticks count again from here.
            _pauseclk = 0;
        }
        return "";
    }

    /**
     * Copies settings from starter._kvs into static fields, with numeric entries truncated to int.
     * _service_create calls it before the streamer starts, because _audioso selects the input.
     */
    public static String _loaddatastore() throws Exception {
        _audioso = (int) (BA.ObjectToNumber(starter._kvs._get("audiosource")));
        _rectype = BA.ObjectToString(starter._kvs._get("rectype"));
        _savingfolder = BA.ObjectToString(starter._kvs._get("savingfolder"));
        _dropboxautosave = BA.ObjectToString(starter._kvs._get("dropboxsave"));
        _pincode = BA.ObjectToString(starter._kvs._get("pincode"));
        _pincodestate = BA.ObjectToString(starter._kvs._get("pincodestate"));
        _langis = (int) (BA.ObjectToNumber(starter._kvs._get("languageis")));
        _incomingcallsdo = BA.ObjectToString(starter._kvs._get("incalls"));
        _stoprecafterm = (int) (BA.ObjectToNumber(starter._kvs._get("stoprecm")));
        _startrecafterm = (int) (BA.ObjectToNumber(starter._kvs._get("startrecm")));
        _smallrec = BA.ObjectToBoolean(starter._kvs._get("smallrec"));
        _notled = BA.ObjectToBoolean(starter._kvs._get("notled"));
        _lfilter = (int) (BA.ObjectToNumber(starter._kvs._get("lfilter")));
        _sortdate = BA.ObjectToBoolean(starter._kvs._get("sortdate"));
        _cofilter = (int) (BA.ObjectToNumber(starter._kvs._get("lcofilter")));
        _backmusicvolume = (int) (BA.ObjectToNumber(starter._kvs._get("backmusicvol")));
        return "";
    }

    public static String _mp_complete() throws Exception {
        return "";
    }

    /**
     * Sets defaults for the shared fields and creates the library objects; objects that need
     * processBA are initialized later in _service_create. The defaults give 44100 Hz mono at 16
     * bits per sample, with date sorting on.
     */
    public static String _process_globals() throws Exception {
        _streamer = new AudioStreamer();
        _buffers = new List();
        _timer1 = new Timer();
        _recdelaytime = new Timer();
        _recordingstart = 0L;
        _output = new File.OutputStreamWrapper();
        _recording = false;
        _mbitrate = 16;
        _msamplerate = 44100;
        _mmono = true;
        _dbsql2 = new SQL();
        _dbsqllang = new SQL();
        _cursor3 = new SQL.CursorWrapper();
        _audioso = 0;
        _tiktak = 0;
        _sqlrows = 0;
        _deltik = 0;
        _newidflag = 0;
        _rectime = "";
        _mfilename = "";
        _rectype = "";
        _oldwav = "";
        _savingfolder = "";
        _foldername = "";
        _dropboxautosave = "";
        _pincode = "";
        _pincodestate = "";
        _gpflag = false;
        _mp3ok = false;
        _sortdate = true;
        _sf = new stringfunctions();
        _pv = new Phone.PhoneVibrate();
        _audiorecorder = new AudioRecorder();
        _server = new SocketWrapper.ServerSocketWrapper();
        _dt = 0L;
        _langis = 0;
        _sqtime = "";
        _sqdate = "";
        _newflag = 0;
        _recxronospass = 0;
        _remtimeint = 0;
        _storageinternal = false;
        _realfilesize = 0;
        _freespnow2 = 0;
        _os = new OSLibrary();
        _maxspace = 0;
        _freespace = 0;
        _perc = 0;
        _filestr = "";
        _filestr2 = "";
        _amrfilesize = 0L;
        _h2 = 0;
        _m2 = 0;
        _s2 = 0;
        _hall = "";
        _hallstop = "";
        _incomingcallsdo = "";
        _stoprecafterm = 0;
        _startrecafterm = 0;
        _pauseincall = false;
        _fromonscr = false;
        _autostoprec = false;
        _pausepressed = 0;
        _pauseclk = 0;
        _outputstream1 = new File.OutputStreamWrapper();
        _makehour = "";
        _smallrec = false;
        _notled = false;
        _filtersort = false;
        _majorfilter = false;
        _keepscreenup = false;
        _lfilter = 0;
        _filter = 0;
        _cofilter = 0;
        _backmusicvolume = 0;
        _contactname = "";
        _ps = new Phone.PhoneWakeState();
        _lameencoder = new LameEncoder();
        return "";
    }

    /**
     * Runs every second once _startdelay enables the timer; with _startrecafterm 3, the third tick
     * disables the timer and starts recording.
     */
    public static String _recdelaytime_tick() throws Exception {
        _deltik = _deltik + 1;
        if (_deltik == _startrecafterm) {
            _recdelaytime.setEnabled(false);
            _startrecord();
        }
        return "";
    }

    /**
     * Order matters: the language database opens first so a streamer failure can show its message,
     * and _loaddatastore runs before the streamer because _audioso is its source.
     */
    public static String _service_create() throws Exception {
        _dbsqllang.Initialize(File.getDirRootExternal(), "languagevoice.db", true);
        _os.Initialize(processBA, "OS");
        _loaddatastore();
        PhoneEvents _pe = new PhoneEvents();
        // Phone-state events from this object are raised under the name PE.
        _pe.InitializeWithPhoneState(processBA, "PE", new Phone.PhoneId());
        try {
            _streamer.Initialize2(processBA, _audioso, "streamer", _msamplerate, _mmono, _mbitrate, 3);
        }
        catch (Exception e) {
            // The message is row 24 of the en table when _langis is 1, or of the el table when it
            // is 2.
            processBA.setLastException(e);
            String _notes = "";
            if (_langis == 1) {
                _notes = _dbsqllang.ExecQuerySingleResult2("SELECT notes FROM en WHERE id =  ?", new String[]{"24"});
            }
            if (_langis == 2) {
                _notes = _dbsqllang.ExecQuerySingleResult2("SELECT notes FROM el WHERE id =  ?", new String[]{"24"});
            }
            Common.ToastMessageShow(BA.ObjectToCharSequence(_notes), true);
            // fall back to the default audio source
            _streamer.Initialize2(processBA, 0, "streamer", _msamplerate, _mmono, _mbitrate, 3);
        }
        _buffers.Initialize();
        // Both timers tick every 1000 ms, so _tiktak and _deltik count seconds.
        _timer1.Initialize(processBA, "timer1", 1000L);
        // Holds the recall table that _startrecord, _timer1_tick and _writetosql read and insert
        // into.
        _dbsql2.Initialize(File.getDirRootExternal(), "recordingsvoice.db", true);
        _sf._initialize(processBA);
        _recdelaytime.Initialize(processBA, "recdelaytime", 1000L);
        return "";
    }

    /**
     * Only tells main and starter that this service ended; a recording in progress is not stopped
     * here.
     */
    public static String _service_destroy() throws Exception {
        main._listenerdestroy = true;
        starter._listenerdestroy = true;
        return "";
    }

    /**
     * Only PHONE_STATE intents act. The state extra maps IDLE to 0, OFFHOOK to 1 and RINGING to 2,
     * and only 0 and 2 do anything; every action also needs _tiktak above 0, meaning a recording
     * is running.
     */
    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        if ((_startingintent.getAction()).equals("android.intent.action.PHONE_STATE")) {
            switch (BA.switchObjectToInt(_startingintent.GetExtra("state"), "IDLE", "OFFHOOK", "RINGING")) {
                case 0: {
                    // On call end, the recording resumes only if a call paused it. A pause made
                    // through main is undone through main's recpause_Click; otherwise _pauseclk
                    // moves from 1 to 2 and _lisrecpause resumes directly.
                    if (_tiktak > 0 && (_incomingcallsdo).equals("Pause record/resume after call ends") && _pauseincall) {
                        _pauseincall = false;
                        if (_fromonscr) {
                            _fromonscr = false;
                            Common.CallSubDelayed(processBA, main.getObject(), "recpause_Click");
                        } else {
                            _pauseclk = _pauseclk + 1;
                            _lisrecpause();
                        }
                    }
                    break;
                }
                case 2: {
                    // On ringing, the _incomingcallsdo text selects rejecting the call, pausing,
                    // or pausing with a resume after the call.
                    if (_tiktak > 0 && (_incomingcallsdo).equals("Reject calls")) {
                        _killcall();
                    }
                    if (_tiktak > 0 && (_incomingcallsdo).equals("Pause record")) {
                        // When main is showing, its recpause_Click pauses the recording; when main
                        // is paused, the service pauses directly by raising _pauseclk to 1.
                        if (!Common.IsPaused(processBA, main.getObject())) {
                            Common.CallSubNew(processBA, main.getObject(), "recpause_Click");
                        }
                        if (Common.IsPaused(processBA, main.getObject())) {
                            _pauseclk = _pauseclk + 1;
                            _lisrecpause();
                        }
                    }
                    if (_tiktak > 0 && (_incomingcallsdo).equals("Pause record/resume after call ends")) {
                        if (!Common.IsPaused(processBA, main.getObject())) {
                            // _fromonscr records that main made the pause, so the IDLE case
                            // resumes through main as well.
                            _pauseincall = true;
                            _fromonscr = true;
                            Common.CallSubNew(processBA, main.getObject(), "recpause_Click");
                        }
                        if (Common.IsPaused(processBA, main.getObject())) {
                            _pauseincall = true;
                            _pauseclk = _pauseclk + 1;
                            _lisrecpause();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Starts the delay countdown; _recdelaytime_tick calls _startrecord when the count reaches
     * _startrecafterm.
     */
    public static String _startdelay() throws Exception {
        _recdelaytime.setEnabled(true);
        return "";
    }

    public static String _startrecord() throws Exception {
        int _myid = 0;
        // dd/MM/yyyy is set first so _sqdate is stored in that form; the format then switches to
        // yyMMddHHmmss for the file-name parts.
        DateTime.setDateFormat("dd/MM/yyyy");
        _sqtime = DateTime.Time(DateTime.getNow());
        _sqdate = DateTime.Date(DateTime.getNow());
        DateTime.setDateFormat("yyMMddHHmmss");
        _dt = DateTime.getNow();
        // the new recording gets the id after the last stored one
        _cursor3.setObject(_dbsql2.ExecQuery("SELECT id FROM recall"));
        // The new id is the one in the last row returned plus one, so an empty table gives 1;
        // _timer1_tick and _writetosql repeat this query.
        if (_cursor3.getRowCount() > 0) {
            int _limit = _cursor3.getRowCount() - 1;
            for (int _i = 0; _i <= _limit; _i++) {
                _cursor3.setPosition(_i);
                _myid = _cursor3.GetInt("id");
            }
        }
        _myid++;
        String _date = DateTime.Date(_dt);
        // The name part joins six two-character pieces, taken by _sf._vvvv5 at positions 5, 3, 1,
        // 7, 9 and 11 of the 12-character date, with underscores.
        _makehour = _sf._vvvv5(_date, 5, 2) + "_";
        _makehour = _makehour + _sf._vvvv5(_date, 3, 2) + "_";
        _makehour = _makehour + _sf._vvvv5(_date, 1, 2) + "_";
        _makehour = _makehour + _sf._vvvv5(_date, 7, 2) + "_";
        _makehour = _makehour + _sf._vvvv5(_date, 9, 2) + "_";
        _makehour = _makehour + _sf._vvvv5(_date, 11, 2);
        // Only wav and mp3 open a file here; amr-WB gets its name and recorder on the first tick.
        if ((_rectype).equals("wav") || (_rectype).equals("mp3")) {
            _buffers.Clear();
            _mfilename = "[recording#" + BA.NumberToString(_myid) + "]_[" + _makehour + "].wav";
            // The header is written first and the returned stream appends after it, so audio data
            // starts at byte 44.
            _output = _startwavefile(_savingfolder, _mfilename, _msamplerate, _mmono, _mbitrate);
            _recording = true;
            _streamer.StartRecording();
            _recordingstart = DateTime.getNow();
        }
        // The tick is also called at once, so _tiktak is 1 immediately and amr-WB starts without
        // waiting a second.
        _timer1.setEnabled(true);
        _timer1_tick();
        return "";
    }

    /**
     * Writes a 44-byte PCM WAV header with zero sizes and reopens the file for appending. Each
     * write at CurrentPosition moves it forward, so the fields follow one another; jumping to
     * position 8 leaves the RIFF size for _closewavefile.
     */
    public static File.OutputStreamWrapper _startwavefile(String _Dir, String _name, int _SampleRate, boolean _mono, int _BitsPerSample) throws Exception {
        // Any existing file of that name is removed so no old data follows the header.
        File.Delete(_Dir, _name);
        RandomAccessFile _raf = new RandomAccessFile();
        _raf.Initialize2(_Dir, _name, false, true);
        _raf.WriteBytes("RIFF".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        _raf.CurrentPosition = 8L;
        _raf.WriteBytes("WAVE".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        _raf.WriteBytes("fmt ".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        _raf.WriteInt(16, _raf.CurrentPosition);
        _raf.WriteShort((short) 1, _raf.CurrentPosition);
        int _n;
        if (_mono) {
            _n = 1;
        } else {
            _n = 2;
        }
        _raf.WriteShort((short) _n, _raf.CurrentPosition);
        _raf.WriteInt(_SampleRate, _raf.CurrentPosition);
        // Byte rate and block align come from the format: 44100 Hz mono 16-bit gives 88200 bytes
        // per second and 2 bytes per frame.
        _raf.WriteInt((int) (_SampleRate * _n * _BitsPerSample / 8.0), _raf.CurrentPosition);
        _raf.WriteShort((short) (int) (_n * _BitsPerSample / 8.0), _raf.CurrentPosition);
        _raf.WriteShort((short) _BitsPerSample, _raf.CurrentPosition);
        _raf.WriteBytes("data".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        // The data size at offset 40 starts at 0 and is filled in by _closewavefile.
        _raf.WriteInt(0, _raf.CurrentPosition);
        _raf.Close();
        return File.OpenOutput(_Dir, _name, true);
    }

    /**
     * Turns the LED off and releases the wake lock as configured, then either stores the recording
     * through _checksmallrec or, for short ones with _smallrec on, only stops it.
     */
    public static String _stoprecord() throws Exception {
        if (_notled) {
            Common.CallSubDelayed(processBA, main.getObject(), "turnledoff");
        }
        if (_keepscreenup) {
            Phone.PhoneWakeState.ReleaseKeepAlive();
        }
        // _checksmallrec clears _tiktak, so at most one of the three branches runs.
        if (_tiktak > 0 && !_smallrec) {
            _checksmallrec();
        }
        if (_tiktak >= 5 && _smallrec) {
            _checksmallrec();
        }
        // recordings shorter than 5 seconds are not stored
        if (_tiktak > 0 && _tiktak < 5 && _smallrec) {
            // A short recording stops without a row: the WAV is still closed and patched, and the
            // amr-WB recorder is stopped.
            _tiktak = 0;
            _timer1.setEnabled(false);
            if ((_rectype).equals("amr-WB")) {
                _audiorecorder.stop();
            }
            if ((_rectype).equals("wav") || (_rectype).equals("mp3")) {
                _streamer.StopRecording();
                _recording = false;
                _output.Close();
                _closewavefile(_savingfolder, _mfilename);
            }
        }
        return "";
    }

    /**
     * Raised by the streamer for each captured buffer; buffers that arrive while _recording is
     * false are dropped.
     */
    public static String _streamer_recordbuffer(byte[] _buffer) throws Exception {
        if (_recording) {
            _output.WriteBytes(_buffer, 0, _buffer.length);
        }
        return "";
    }

    /**
     * Runs every second while recording, and once more from _startrecord and from _checksmallrec.
     * Nothing is counted while _pauseclk is not 0, but the amr-WB start and the _gpflag finish
     * still run.
     */
    public static String _timer1_tick() throws Exception {
        if (_pauseclk == 0) {
            _tiktak = _tiktak + 1;
            if (_stoprecafterm > 0) {
                // Time left until the automatic stop: with _stoprecafterm 2 and _tiktak 30 it is
                // 90, giving h 0, m 1, s 30 and "00:01:30".
                int _remaining = _stoprecafterm * 60 - _tiktak;
                int _h = (int) Common.Abs(_remaining / 3600.0);
                int _m = (int) Common.Abs((_remaining - _h * 3600) / 60.0);
                int _s = Common.Abs(_remaining - (_h * 3600 + _m * 60));
                _hallstop = Common.NumberFormat(_h, 2, 0) + ":" + Common.NumberFormat(_m, 2, 0) + ":"
                        + Common.NumberFormat(_s, 2, 0);
                // At the limit, main's stop button runs when main is showing; otherwise the
                // service stops the recording itself and sets _autostoprec.
                if (_tiktak == _stoprecafterm * 60) {
                    if (!Common.IsPaused(processBA, main.getObject())) {
                        Common.CallSubDelayed(processBA, main.getObject(), "buttonstop_Click");
                    }
                    if (Common.IsPaused(processBA, main.getObject())) {
                        _stoprecord();
                        _autostoprec = true;
                    }
                }
            }
            // Free space in MB is sampled only on the first counted tick after _process_globals,
            // since nothing here resets _recxronospass.
            _recxronospass = _recxronospass + 1;
            if (_recxronospass == 1) {
                if (_storageinternal) {
                    _freespnow2 = _os.getAvailableInternalMemorySize();
                    _freespnow2 = _freespnow2 / 1024.0 / 1024.0;
                }
                if (!_storageinternal) {
                    _freespnow2 = _os.getAvailableExternalMemorySize();
                    _freespnow2 = _freespnow2 / 1024.0 / 1024.0;
                }
            }
            if (_storageinternal) {
                // _perc is free MB times 100 divided by _maxspace.
                _freespace = (int) (_os.getAvailableInternalMemorySize() / 1024.0 / 1024.0);
                _perc = _freespace * 100;
                _perc = (int) ((double) _perc / _maxspace);
                long _size = File.Size(_savingfolder, _mfilename);
                // For amr-WB after a pause, segments already moved out are added to the current
                // file size; for mp3 the shown size is the WAV size divided by ten.
                _realfilesize = (_amrfilesize > 0L && (_rectype).equals("amr-WB") ? _size + _amrfilesize : _size) / 1024.0 / 1024.0;
                if ((_rectype).equals("mp3")) {
                    _realfilesize = _realfilesize / 10.0;
                }
                _filestr = BA.NumberToString(_realfilesize);
                // The shown text _filestr2 is cut from _filestr by _sf._vvv6, with the length
                // chosen by _sf._vvv4(_filestr, "."): results 1 to 5 give 4 to 8, and any other
                // result gives 8.
                _filestr2 = _sf._vvv6(_filestr, 8L);
                if (_sf._vvv4(_filestr, ".") == 1L) {
                    _filestr2 = _sf._vvv6(_filestr, 4L);
                }
                if (_sf._vvv4(_filestr, ".") == 2L) {
                    _filestr2 = _sf._vvv6(_filestr, 5L);
                }
                if (_sf._vvv4(_filestr, ".") == 3L) {
                    _filestr2 = _sf._vvv6(_filestr, 6L);
                }
                if (_sf._vvv4(_filestr, ".") == 4L) {
                    _filestr2 = _sf._vvv6(_filestr, 7L);
                }
                if (_sf._vvv4(_filestr, ".") == 5L) {
                    _filestr2 = _sf._vvv6(_filestr, 8L);
                }
                // The countdown loses one second per tick and shows only minutes and seconds: 125
                // gives m2 2 and s2 5, so "02:05", and any hours are left out of the text.
                _remtimeint = _remtimeint - 1;
                _h2 = (int) Common.Abs(_remtimeint / 3600.0);
                _m2 = (int) Common.Abs((_remtimeint - _h2 * 3600) / 60.0);
                _s2 = Common.Abs(_remtimeint - (_h2 * 3600 + _m2 * 60));
                _hall = Common.NumberFormat(_m2, 2, 0) + ":" + Common.NumberFormat(_s2, 2, 0);
            }
            if (!_storageinternal) {
                // Same figures as the internal branch, using external storage.
                _freespace = (int) (_os.getAvailableExternalMemorySize() / 1024.0 / 1024.0);
                _perc = _freespace * 100;
                _perc = (int) ((double) _perc / _maxspace);
                long _size = File.Size(_savingfolder, _mfilename);
                _realfilesize = (_amrfilesize > 0L && (_rectype).equals("amr-WB") ? _size + _amrfilesize : _size) / 1024.0 / 1024.0;
                if ((_rectype).equals("mp3")) {
                    _realfilesize = _realfilesize / 10.0;
                }
                _filestr = BA.NumberToString(_realfilesize);
                _filestr2 = _sf._vvv6(_filestr, 8L);
                if (_sf._vvv4(_filestr, ".") == 1L) {
                    _filestr2 = _sf._vvv6(_filestr, 4L);
                }
                if (_sf._vvv4(_filestr, ".") == 2L) {
                    _filestr2 = _sf._vvv6(_filestr, 5L);
                }
                if (_sf._vvv4(_filestr, ".") == 3L) {
                    _filestr2 = _sf._vvv6(_filestr, 6L);
                }
                if (_sf._vvv4(_filestr, ".") == 4L) {
                    _filestr2 = _sf._vvv6(_filestr, 7L);
                }
                if (_sf._vvv4(_filestr, ".") == 5L) {
                    _filestr2 = _sf._vvv6(_filestr, 8L);
                }
                _remtimeint = _remtimeint - 1;
                _h2 = (int) Common.Abs(_remtimeint / 3600.0);
                _m2 = (int) Common.Abs((_remtimeint - _h2 * 3600) / 60.0);
                _s2 = Common.Abs(_remtimeint - (_h2 * 3600 + _m2 * 60));
                _hall = Common.NumberFormat(_m2, 2, 0) + ":" + Common.NumberFormat(_s2, 2, 0);
            }
        }
        // AMR recording starts on the first tick
        if ((_rectype).equals("amr-WB") && _tiktak == 1) {
            // The setup mirrors the resume path in _lisrecpause, but here the file name is also
            // built, using the next recall id and _makehour.
            _audiorecorder.Initialize(processBA);
            if (_audioso == 0) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_DEFAULT);
            }
            if (_audioso == 1) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_MIC);
            }
            if (_audioso == 2) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_UPLINK);
            }
            if (_audioso == 3) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_DOWNLINK);
            }
            if (_audioso == 4) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_CALL);
            }
            if (_audioso == 5) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_CAMCORDER);
            }
            if (_audioso == 6) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_RECOGNITION);
            }
            if (_audioso == 7) {
                _audiorecorder.setAudioSource(_audiorecorder.AS_VOICE_COMMUNICATION);
            }
            if ((_rectype).equals("amr-WB")) {
                _audiorecorder.setOutputFormat(_audiorecorder.OF_AMR_WB);
            }
            if ((_rectype).equals("amr-WB")) {
                _audiorecorder.setAudioEncoder(_audiorecorder.AE_AMR_WB);
            }
            if ((_rectype).equals("amr-WB")) {
                _cursor3.setObject(_dbsql2.ExecQuery("SELECT id FROM recall"));
                int _myid = 0;
                if (_cursor3.getRowCount() > 0) {
                    int _limit = _cursor3.getRowCount() - 1;
                    for (int _i = 0; _i <= _limit; _i++) {
                        _cursor3.setPosition(_i);
                        _myid = _cursor3.GetInt("id");
                    }
                }
                _myid++;
                _mfilename = "[recording#" + BA.NumberToString(_myid) + "]_[" + _makehour + "].amr";
            }
            _audiorecorder.setOutputFile(_savingfolder, _mfilename);
            _audiorecorder.prepare();
            _audiorecorder.start();
        }
        // Set only by _checksmallrec: this takes back one second, stops the recorder and builds
        // the final file.
        if (_gpflag) {
            _tiktak = _tiktak - 1;
            _gpflag = false;
            // With no pause at all, the file already holds the whole recording.
            if (_pauseclk == 0 && _pausepressed == 0) {
                _audiorecorder.stop();
            }
            // join the parts recorded between pauses into the final file
            if (_pauseclk == 0 && _pausepressed > 0) {
                _audiorecorder.stop();
                File.InputStreamWrapper _is = File.OpenInput(_savingfolder, _mfilename);
                _outputstream1.InitializeToBytesArray(1000);
                File.Copy2(_is.getObject(), _outputstream1.getObject());
                byte[] _bytes = _outputstream1.ToBytesArray();
                _outputstream1 = File.OpenOutput(_savingfolder, "apostolos.amr", true);
                _outputstream1.WriteBytes(_bytes, 0, _bytes.length - 1);
                _outputstream1.Close();
                File.Delete(_savingfolder, _mfilename);
                // The temporary file now holds every segment; it replaces _mfilename and is then
                // removed.
                File.Copy(_savingfolder, "apostolos.amr", _savingfolder, _mfilename);
                File.Delete(_savingfolder, "apostolos.amr");
            }
            if (_pauseclk == 1 && _pausepressed >= 0) {
                // Stopped while paused: the last segment was already appended on pause, so the
                // temporary file becomes the recording.
                File.Copy(_savingfolder, "apostolos.amr", _savingfolder, _mfilename);
                File.Delete(_savingfolder, "apostolos.amr");
            }
            // Counters are cleared so the next recording starts with no segments.
            _pauseclk = 0;
            _pausepressed = 0;
            _amrfilesize = 0L;
        }
        return "";
    }

    public static String _wait(int _units) throws Exception {
        // Busy-waits in 50 ms units while DoEvents keeps messages flowing; 10 units waits about
        // 500 ms.
        long _end = DateTime.getNow() + _units * 50;
        while (true) {
            if (DateTime.getNow() >= _end) {
                return "";
            }
            Common.DoEvents();
        }
    }

    public static String _writetosql() throws Exception {
        int _myid = 0;
        // Inserts one recall row for the finished file, with an id equal to the last one plus one,
        // as in _startrecord.
        _cursor3.setObject(_dbsql2.ExecQuery("SELECT id FROM recall"));
        if (_cursor3.getRowCount() > 0) {
            int _limit = _cursor3.getRowCount() - 1;
            for (int _i = 0; _i <= _limit; _i++) {
                _cursor3.setPosition(_i);
                _myid = _cursor3.GetInt("id");
            }
        }
        _myid++;
        // Size in MB, so 2097152 bytes gives 2.0; the text is cut by _sf._vvv6 to 4 characters
        // before " MB" is added.
        double _a = File.Size(_savingfolder, _mfilename) / 1024.0 / 1024.0;
        _filestr = "";
        _filestr2 = "";
        _filestr = BA.NumberToString(_a);
        _filestr2 = _sf._vvv6(_filestr, 4L);
        String _sizetext = _filestr2 + " MB";
        String _folder = _savingfolder;
        DateTime.setDateFormat("dd/MM/yyyy");
        // _contactname comes from _mfilename through _sf._vvv6 and _sf._vvv7 with 4 subtracted.
        _contactname = _sf._vvv6(_mfilename, _sf._vvv7(_mfilename) - 4L);
        // The 15 values fill the columns in table order, so the recall schema must match this
        // list.
        _dbsql2.ExecNonQuery2("INSERT INTO recall VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                Common.ArrayToList(new Object[]{Integer.valueOf(_myid), "", _sqdate, _sqtime, _contactname, _rectime, "",
                " ", _rectype, _folder, _sizetext, _mfilename, "", "empty", ""}));
        // A new row is flagged first. When main is active and showing, it refreshes at once and
        // clears the flag; otherwise the flag stays set.
        if (_newflag == 0) {
            _newflag = 1;
        }
        if (starter._mainactive) {
            if (!Common.IsPaused(processBA, main.getObject())) {
                _newflag = 0;
                main._pagesel = 1;
                // Filter 6 is switched to 3 before main refills its lists.
                if (_filter == 6) {
                    _filter = 3;
                }
                Common.CallSubDelayed(processBA, main.getObject(), "fillonemajorlist");
                Common.CallSubDelayed(processBA, main.getObject(), "listfill");
            }
        }
        if (starter._mainactive) {
            if (Common.IsPaused(processBA, main.getObject())) {
                _newflag = 1;
            }
        }
        return "";
    }
}

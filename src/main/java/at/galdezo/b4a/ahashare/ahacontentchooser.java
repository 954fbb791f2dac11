package at.galdezo.b4a.ahashare;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ahacontentchooser extends Activity implements B4AActivity{
	public static ahacontentchooser mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
		public static String _meventname = "";
public static Object _mmodule = null;
public static String _mintenttype = "";
public static String _msubject = "";
public static String _mtext = "";
public static int _mlinecolor = 0;
public static String _mheadertext = "";
public static int _mheadertextsize = 0;
public static int _mheadertextcolor = 0;
public static int _mheaderbackcolor = 0;
public static int _mtextsize = 0;
public static int _mtextcolor = 0;
public static int _mpadding = 0;
public static int _mbuttonnormalcolor = 0;
public static int _mbuttonpressedcolor = 0;
public static int _mshadowcolor = 0;
public static int _mpanelcolor = 0;
public static int _mcornerradius = 0;
public static String _mfacebookappid = "";
public static String _mfacebookredirecturi = "";
public static String _msendingtofacebook = "";
public static String _msendingtofacebookfinished = "";
public static boolean _shared = false;
public static anywheresoftware.b4a.objects.collections.List _filterlist = null;
public static anywheresoftware.b4a.objects.collections.List _filelist = null;
public static int _mappbuttonwidth = 0;
public static int _mappbuttonheight = 0;
public static int _mappiconsize = 0;
public static int _mheaderheight = 0;
public static String _fbaccesstoken = "";
public static String _fbdatarequestlink = "";
public static anywheresoftware.b4a.http.HttpClientWrapper _fbhc = null;
public static anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _fbreq = null;
public static int _screenwidth = 0;
public static int _screenheight = 0;
public static int _cols = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _abg = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _pbg = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _btncolor = null;
public anywheresoftware.b4a.objects.drawable.ColorDrawable _btnpressedcolor = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvapps = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlback = null;
public anywheresoftware.b4a.objects.WebViewWrapper _facebookpage = null;
public static void initializeProcessGlobals() {
             try {
                // The main module is found by name in the application package, and its
                // initializeProcessGlobals is called with no arguments. Any failure, including a
                // missing class, becomes a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
			// processBA is created once per process and survives activity recreation. isFirst is
			// cleared only after the first activity_create event.
			processBA = new BA(this.getApplicationContext(), null, null, "at.galdezo.b4a.ahashare", "at.galdezo.b4a.ahashare.ahacontentchooser");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// Only one live instance is allowed. The instance kept by onPause (not finishing) is
			// closed when a different one is created.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ahacontentchooser).");
				p.finish();
			}
		}
        // Drop the old activity BA reference so nothing reaches a destroyed instance before
        // afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout runs afterFirstLayout again for this new instance.
		afterFirstLayout = false;
		
            BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was pending; only the
        // current instance may build its BA and raise events.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "at.galdezo.b4a.ahashare", "at.galdezo.b4a.ahashare.ahacontentchooser");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids start from 0 for every new activity instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Process globals of the main module are initialised before this module's Globals and
        // before activity_create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (ahacontentchooser) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
		// Activity_Create may finish this activity or start another one, which changes
		// mostCurrent. The resume event is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ahacontentchooser) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// invalidateOptionsMenu exists only from API 11, so it is called by reflection and
				// failures are only logged.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
    @Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The constant 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. setShowAsAction also
				        // needs API 11, so it is called by reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
					
				} 
			}
			// Event names are lowercased with BA.cul so they match the lowercased sub names; the
			// click raises "<event>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
@Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
    	public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
    }
    public static Class<?> getObject() {
		return ahacontentchooser.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Whether the key handler exists is looked up once and cached for the lifetime of this
		// instance.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result from Activity_KeyPress consumes the key. A false result for
			// Back finishes the activity directly; other keys go on to the default handling.
			if (res == null || res == true)
				return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override 
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null or true result from Activity_KeyUp consumes the key.
			if (res == null || res == true)
					return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		// The new intent replaces the stored one without recreating the activity or raising any
		// event.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        // Any open Msgbox is closed before the pause event so it does not outlive the activity
        // window.
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (ahacontentchooser) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A pause that is not a finish keeps a weak reference, so the next onCreate can finish
        // this instance if it still exists.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// After destruction there is no previous instance left to finish.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During the first creation activityBA is still null. In that case the resume event is
        // raised by afterFirstLayout, not here.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);		
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// The resume event is skipped when another instance has become current, or when this
			// one was paused again before the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ahacontentchooser) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static class WaitForLayout implements Runnable {
		public void run() {
			// Several WaitForLayout runnables can be queued at once (one per onCreate). Only the
			// first one that finds a measured layout runs afterFirstLayout; the others stop here.
			if (afterFirstLayout)
				return;
			// If the activity was paused before it was ever laid out, no instance is current and
			// nothing is created.
			if (mostCurrent == null)
				return;
			// the layout has no size yet, check again shortly
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pin the layout to its measured size before any user code runs, so that
			// percentage-based sizes inside Activity_Create stay the same if the window is later
			// resized.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // Results are forwarded to processBA, which delivers them to whatever started the
         // request.
         processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * A tap on the activity background, outside the chooser panel, closes the chooser.
 */
public static String  _activity_click() throws Exception{
mostCurrent._activity.Finish();
 //BA.debugLine="End Sub";
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
 //BA.debugLine="Sub Activity_Create(FirstTime As Boolean)";
 //BA.debugLine="If filelist.IsInitialized = False Then filelist.In";
if (Common.Not(_filelist.IsInitialized())) { 
_filelist.Initialize();};
 //BA.debugLine="If filterlist.IsInitialized = False Then filterlis";
if (Common.Not(_filterlist.IsInitialized())) { 
_filterlist.Initialize();};
 //BA.debugLine="scvApps.Initialize(10dip)";
mostCurrent._scvapps.Initialize(mostCurrent.activityBA,Common.DipToCurrent((int) (10)));
 //BA.debugLine="btncolor.Initialize(mButtonNormalColor, mCornerRad";
mostCurrent._btncolor.Initialize(_mbuttonnormalcolor,_mcornerradius);
 //BA.debugLine="btnpressedcolor.Initialize(mbuttonpressedcolor, mC";
mostCurrent._btnpressedcolor.Initialize(_mbuttonpressedcolor,_mcornerradius);
 //BA.debugLine="abg.Initialize(mshadowColor, 0)";
mostCurrent._abg.Initialize(_mshadowcolor,(int) (0));
 //BA.debugLine="pbg.Initialize(mpanelcolor, 2dip)";
mostCurrent._pbg.Initialize(_mpanelcolor,Common.DipToCurrent((int) (2)));
 //BA.debugLine="Activity.Background = abg";
mostCurrent._activity.setBackground((android.graphics.drawable.Drawable)(mostCurrent._abg.getObject()));
 //BA.debugLine="cols = Floor((100%x - 2 * mPadding) / (mAppButtonW";
_cols = (int) (Common.Floor((Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-2*_mpadding)/(double)(_mappbuttonwidth+_mpadding)));
 //BA.debugLine="screenheight = 0.95 * 100%y";
_screenheight = (int) (0.95*Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
 //BA.debugLine="screenwidth = cols * mAppButtonWidth + mPadding +";
_screenwidth = (int) (_cols*_mappbuttonwidth+_mpadding+2*_mpadding);
 //BA.debugLine="pnlBack.Initialize(\"\")";
mostCurrent._pnlback.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="pnlBack.Background = pbg";
mostCurrent._pnlback.setBackground((android.graphics.drawable.Drawable)(mostCurrent._pbg.getObject()));
 //BA.debugLine="Activity.AddView(pnlBack, (100%x - screenwidth) /";
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlback.getObject()),(int) ((Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_screenwidth)/(double)2),(int) ((Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_screenheight)/(double)2),_screenwidth,_screenheight);
 //BA.debugLine="Dim pnlHeader As Panel";
final anywheresoftware.b4a.objects.PanelWrapper _pnlheader = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="pnlHeader.Initialize(\"\")";
_pnlheader.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="pnlHeader.Color = mheaderbackcolor";
_pnlheader.setColor(_mheaderbackcolor);
 //BA.debugLine="pnlBack.AddView(pnlHeader, 0dip, 0dip, pnlBack.Wi";
mostCurrent._pnlback.AddView((android.view.View)(_pnlheader.getObject()),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),mostCurrent._pnlback.getWidth(),_mheaderheight);
 //BA.debugLine="Dim lblHeader As Label";
final anywheresoftware.b4a.objects.LabelWrapper _lblheader = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="lblHeader.Initialize(\"\")";
_lblheader.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblHeader.Text = mheadertext";
_lblheader.setText((Object)(_mheadertext));
 //BA.debugLine="lblHeader.TextColor = mheadertextcolor";
_lblheader.setTextColor(_mheadertextcolor);
 //BA.debugLine="lblHeader.TextSize = mheadertextsize";
_lblheader.setTextSize((float) (_mheadertextsize));
 //BA.debugLine="lblHeader.Gravity = Gravity.LEFT + Gravity.CENTER";
_lblheader.setGravity(Common.Gravity.LEFT+Common.Gravity.CENTER_VERTICAL);
 //BA.debugLine="pnlHeader.AddView(lblHeader, mPadding, 0dip, pnlB";
_pnlheader.AddView((android.view.View)(_lblheader.getObject()),_mpadding,Common.DipToCurrent((int) (0)),(int) (mostCurrent._pnlback.getWidth()-_mpadding),_mheaderheight);
 //BA.debugLine="pnlBack.AddView(scvApps, 0dip, mheaderheight + 1d";
mostCurrent._pnlback.AddView((android.view.View)(mostCurrent._scvapps.getObject()),Common.DipToCurrent((int) (0)),(int) (_mheaderheight+Common.DipToCurrent((int) (1))),mostCurrent._pnlback.getWidth(),(int) (mostCurrent._pnlback.getHeight()-_mheaderheight+Common.DipToCurrent((int) (1))));
 //BA.debugLine="Dim Line As Panel";
final anywheresoftware.b4a.objects.PanelWrapper _line = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Line.Initialize(\"\")";
_line.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="Line.Color = mlinecolor";
_line.setColor(_mlinecolor);
 //BA.debugLine="pnlBack.AddView(Line, 0dip, scvApps.Top - 2dip, p";
mostCurrent._pnlback.AddView((android.view.View)(_line.getObject()),Common.DipToCurrent((int) (0)),mostCurrent._scvapps.getTop()-Common.DipToCurrent((int) (2)),mostCurrent._pnlback.getWidth(),Common.DipToCurrent((int) (2)));
 //BA.debugLine="facebookpage.Initialize(\"FacebookPage\")";
mostCurrent._facebookpage.Initialize(mostCurrent.activityBA,"FacebookPage");
 //BA.debugLine="facebookpage.Visible = False";
mostCurrent._facebookpage.setVisible(Common.False);
 //BA.debugLine="Activity.AddView(FacebookPage, mPadding, mPadding";
mostCurrent._activity.AddView((android.view.View)(mostCurrent._facebookpage.getObject()),_mpadding,_mpadding,(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-2*_mpadding),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-2*_mpadding));
 //BA.debugLine="fbhc.Initialize(\"FBhc\")";
_fbhc.Initialize("FBhc");
 //BA.debugLine="CreateContentChooser";
_createcontentchooser();
 //BA.debugLine="End Sub";
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
 //BA.debugLine="Sub Activity_Pause (UserClosed As Boolean)";
 //BA.debugLine="End Sub";
return "";
}
public static String  _activity_resume() throws Exception{
 //BA.debugLine="Sub Activity_Resume";
 //BA.debugLine="If shared = True Then CallSub(Me, FinishedSharing)";
if (_shared==Common.True) { 
// _finishedsharing() is evaluated as an argument, so it runs here directly before CallSubNew.
// shared is set when a share app was launched from pnl_Click, so coming back to this activity
// notifies the caller and closes the chooser.
Common.CallSubNew(mostCurrent.activityBA,ahacontentchooser.getObject(),_finishedsharing());};
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds one button per activity that accepts the share intent, laid out left to right and top to
 * bottom in cols columns. Each button's Tag holds the intents used on click and long click.
 */
public static String  _createcontentchooser() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
anywheresoftware.b4a.objects.IntentWrapper _pi = null;
String _ivt = "";
int _lefty = 0;
anywheresoftware.b4a.BA.IterableList _apps;
int _appindex;
int _appcount;
String _d = "";
int _row = 0;
int _col = 0;
int _nextcol = 0;
boolean _istowrite = false;
anywheresoftware.b4a.objects.IntentWrapper _sendpi = null;
_filedata _file = null;
anywheresoftware.b4a.objects.IntentWrapper _settingspi = null;
anywheresoftware.b4a.objects.collections.List _uris = null;
_intentdata _it = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _d1 = null;
String _packagename = "";
anywheresoftware.b4a.objects.ImageViewWrapper _appimg = null;
anywheresoftware.b4a.objects.LabelWrapper _lblapplabel = null;
 //BA.debugLine="Sub CreateContentChooser";
 //BA.debugLine="Dim pm As PackageManager";
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
 //BA.debugLine="Dim pi As Intent";
_pi = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="Dim ivt As String";
_ivt = "";
 //BA.debugLine="If filelist.Size > 1 Then";
if (_filelist.getSize()>1) { 
 //BA.debugLine="ivt = \"android.intent.action.SEND_MULTIPLE\"";
_ivt = "android.intent.action.SEND_MULTIPLE";
 }else {
 //BA.debugLine="ivt = \"android.intent.action.SEND\"";
_ivt = "android.intent.action.SEND";
 };
 //BA.debugLine="pi.Initialize(ivt, \"\")";
_pi.Initialize(_ivt,"");
 //BA.debugLine="pi.SetType(mintenttype)";
_pi.SetType(_mintenttype);
 //BA.debugLine="Dim row, col As Int";
_row = 0;
_col = 0;
 //BA.debugLine="Dim lefty As Double";
_lefty = 0;
 //BA.debugLine="Dim d As String";
_d = "";
 //BA.debugLine="Dim istowrite As boolean";
_istowrite = false;
 //BA.debugLine="lefty = (pnlBack.Width - cols * mAppButtonWidth) /";
_lefty = (int) ((mostCurrent._pnlback.getWidth()-_cols*_mappbuttonwidth)/(double)2);
 //BA.debugLine="For Each d In pm.QueryIntentActivities(pi)";
_d = "";
_apps = _pm.QueryIntentActivities((android.content.Intent)(_pi.getObject()));
_appindex = 0;
_appcount = _apps.getSize();
// Each entry d is treated as "package/activity". The part before "/" is used as the package name.
while (_appindex < _appcount) {
_d = BA.ObjectToString(_apps.Get(_appindex));
_appindex = _appindex + 1;
 //BA.debugLine="Try";
try { //BA.debugLine="Log(d)";
Common.Log(_d);
 //BA.debugLine="istowrite = False";
_istowrite = Common.False;
 //BA.debugLine="For x = 0 To filterlist.Size - 1";
{
final int step = 1;
final int limit = (int) (_filterlist.getSize()-1);
// An app is excluded when its name contains any filterlist entry, ignoring case. An empty
// filterlist excludes nothing, and an empty entry excludes every app.
for (int _x = (int) (0); (step > 0 && _x <= limit) || (step < 0 && _x >= limit); _x = ((int)(0 + _x + step)) ) {
 //BA.debugLine="If d.ToLowerCase.Contains(filterlist.Get(x).To";
if (_d.toLowerCase().contains(BA.ObjectToString(_filterlist.Get(_x)).toLowerCase())) { 
 //BA.debugLine="istowrite = True";
_istowrite = Common.True;
 };
 }
};
 //BA.debugLine="If istowrite = True Then Continue";
if (_istowrite==Common.True) { 
if (true) continue;};
 //BA.debugLine="If d.ToLowerCase.Contains(\"facebook\") And d.To";
if (_d.toLowerCase().contains("facebook") && _d.toLowerCase().contains("orca")) { 
// Entries containing both "facebook" and "orca" are never shown.
if (true) continue;};
 //BA.debugLine="Dim sendpi As Intent";
_sendpi = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="sendpi.Initialize(ivt, \"\")";
_sendpi.Initialize(_ivt,"");
 //BA.debugLine="sendpi.SetType(mintenttype)";
_sendpi.SetType(_mintenttype);
 //BA.debugLine="sendpi.SetComponent(d)";
_sendpi.SetComponent(_d);
 //BA.debugLine="If msubject.Length > 0 Then";
if (_msubject.length()>0) { 
 //BA.debugLine="sendpi.PutExtra(\"android.intent.extra.SUBJECT\"";
_sendpi.PutExtra("android.intent.extra.SUBJECT",(Object)(_msubject));
 };
 //BA.debugLine="If mtext.Length > 0 Then";
if (_mtext.length()>0) { 
 //BA.debugLine="sendpi.PutExtra(\"android.intent.extra.TEXT\", mt";
_sendpi.PutExtra("android.intent.extra.TEXT",(Object)(_mtext));
 };
 //BA.debugLine="Dim settingspi As Intent";
_settingspi = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="settingspi.Initialize(\"android.settings.APPLICATI";
_settingspi.Initialize("android.settings.APPLICATION_DETAILS_SETTINGS",BA.ObjectToString(_createuri("package:"+_d.substring((int) (0),_d.indexOf("/")))));
 //BA.debugLine="Dim uris As List";
_uris = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Dim it As intentdata";
_it = new _intentdata();
 //BA.debugLine="it.Initialize";
_it.Initialize();
 //BA.debugLine="it.DetailsIntent = settingspi";
_it.DetailsIntent = (Object)(_settingspi.getObject());
 //BA.debugLine="Dim pnl As Panel";
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="pnl.Initialize(\"pnl\")";
_pnl.Initialize(mostCurrent.activityBA,"pnl");
 //BA.debugLine="If d.ToLowerCase.Contains(\"facebook\") And d.To";
if (_d.toLowerCase().contains("facebook") && _d.toLowerCase().contains("katana")) { 
 //BA.debugLine="pnl.Tag = Null";
_pnl.setTag(Common.Null);
 //BA.debugLine="If mfacebookappid.Length <= 0 Or mfacebookredir";
if (_mfacebookappid.length()<=0 || _mfacebookredirecturi.length()<=0) { 
 //BA.debugLine="Continue";
if (true) continue;
 };
 }else {
 //BA.debugLine="If filelist.Size = 1 Then";
if (_filelist.getSize()==1) { 
 //BA.debugLine="Dim file As filedata";
_file = new _filedata();
 //BA.debugLine="file = filelist.Get(0)";
_file = (_filedata)(_filelist.Get((int) (0)));
 //BA.debugLine="sendpi.PutExtra(\"android.intent.extra.STREAM\",";
_sendpi.PutExtra("android.intent.extra.STREAM",_createuri("file://"+Common.File.Combine(_file.Dir,_file.FileName)));
 }else if(_filelist.getSize()>1) { 
 //BA.debugLine="uris.Initialize";
_uris.Initialize();
 //BA.debugLine="Dim file As filedata";
_file = new _filedata();
 //BA.debugLine="For x = 0 To filelist.Size - 1";
{
final int step = 1;
final int limit = (int) (_filelist.getSize()-1);
for (int _x = (int) (0); (step > 0 && _x <= limit) || (step < 0 && _x >= limit); _x = ((int)(0 + _x + step)) ) {
 //BA.debugLine="file = filelist.Get(x)";
_file = (_filedata)(_filelist.Get(_x));
 //BA.debugLine="uris.Add(CreateUri(\"file://\" & File.Combine(fi";
_uris.Add(_createuri("file://"+Common.File.Combine(_file.Dir,_file.FileName)));
 }
};
 //BA.debugLine="sendpi.PutExtra(\"android.intent.extra.STREAM\",";
_sendpi.PutExtra("android.intent.extra.STREAM",_uris.getObject());
 };
 //BA.debugLine="it.ShareIntent = sendpi";
_it.ShareIntent = (Object)(_sendpi.getObject());
 //BA.debugLine="pnl.Tag = it";
_pnl.setTag((Object)(_it));
 };
 //BA.debugLine="Dim d1 As StateListDrawable";
_d1 = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
 //BA.debugLine="d1.Initialize";
_d1.Initialize();
 //BA.debugLine="d1.AddState(android.R.attr.state_pressed, btnpr";
_d1.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(mostCurrent._btnpressedcolor.getObject()));
 //BA.debugLine="d1.AddCatchAllState(btncolor)";
_d1.AddCatchAllState((android.graphics.drawable.Drawable)(mostCurrent._btncolor.getObject()));
 //BA.debugLine="scvApps.Panel.AddView(pnl, lefty + col * mAppButto";
mostCurrent._scvapps.getPanel().AddView((android.view.View)(_pnl.getObject()),(int) (_lefty+_col*_mappbuttonwidth+Common.DipToCurrent((int) (1))),(int) (_row*_mappbuttonheight+Common.DipToCurrent((int) (1))),(int) (_mappbuttonwidth-Common.DipToCurrent((int) (1))),(int) (_mappbuttonheight-Common.DipToCurrent((int) (1))));
 //BA.debugLine="pnl.Background = d1";
_pnl.setBackground((android.graphics.drawable.Drawable)(_d1.getObject()));
 //BA.debugLine="Dim packagename As String";
_packagename = "";
 //BA.debugLine="packagename = d.SubString2(0, d.IndexOf(\"/\"))";
_packagename = _d.substring((int) (0),_d.indexOf("/"));
 //BA.debugLine="Dim appimg As ImageView";
_appimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="appimg.Initialize(\"\")";
_appimg.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="appimg.Gravity = Gravity.FILL";
_appimg.setGravity(Common.Gravity.FILL);
 //BA.debugLine="appimg.Background = pm.GetApplicationIcon(packagen";
_appimg.setBackground((android.graphics.drawable.Drawable)(_pm.GetApplicationIcon(_packagename)));
 //BA.debugLine="pnl.AddView(appimg, (pnl.Width / 2) - (mAppIconSi";
_pnl.AddView((android.view.View)(_appimg.getObject()),(int) ((_pnl.getWidth()/(double)2)-(_mappiconsize/(double)2)),(int) ((_pnl.getHeight()/(double)2)-(_mappiconsize/(double)2)-Common.DipToCurrent((int) (10))),_mappiconsize,_mappiconsize);
 //BA.debugLine="Dim lblapplabel As Label";
_lblapplabel = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="lblapplabel.Initialize(\"\")";
_lblapplabel.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblapplabel.TextColor = mTextColor";
_lblapplabel.setTextColor(_mtextcolor);
 //BA.debugLine="lblapplabel.TextSize = mTextSize";
_lblapplabel.setTextSize((float) (_mtextsize));
 //BA.debugLine="lblapplabel.Gravity = Gravity.TOP + Gravity.CENTER_HORIZONTAL";
_lblapplabel.setGravity(Common.Gravity.TOP+Common.Gravity.CENTER_HORIZONTAL);
 //BA.debugLine="lblapplabel.Text = pm.GetApplicationLabel(package";
_lblapplabel.setText((Object)(_pm.GetApplicationLabel(_packagename)));
 //BA.debugLine="pnl.AddView(lblapplabel, 0dip, appimg.Top + appi";
_pnl.AddView((android.view.View)(_lblapplabel.getObject()),Common.DipToCurrent((int) (0)),(int) (_appimg.getTop()+_appimg.getHeight()),_pnl.getWidth(),(int) (_pnl.getHeight()-_appimg.getTop()-_appimg.getHeight()));
 //BA.debugLine="col = col + 1";
_nextcol = (int) (_col+1);
 //BA.debugLine="If col >= cols Then";
if (_nextcol>=_cols) { 
 //BA.debugLine="col = 0";
_col = (int) (0);
 //BA.debugLine="row = row + 1";
_row = (int) (_row+1);
 }else {
_col = _nextcol;
 };
 } 
       catch (Exception e) {
			// Any failure for one app, such as a missing icon or a bad entry, skips that app and
			// records the exception. col and row are not advanced, so no gap is left in the grid.
			processBA.setLastException(e);
 };
 }
;
 //BA.debugLine="If col = cols Then row = row - 1";
if (_nextcol==_cols) { 
_row = (int) (_row-1);};
 //BA.debugLine="scvApps.Panel.Height = (row + 1) * mAppButtonHeig";
mostCurrent._scvapps.getPanel().setHeight(((int) ((_row+1)*_mappbuttonheight+Common.DipToCurrent((int) (1)))));
 //BA.debugLine="If scvApps.Panel.Height < scvApps.Height Then";
if (mostCurrent._scvapps.getPanel().getHeight()<mostCurrent._scvapps.getHeight()) { 
 //BA.debugLine="scvApps.Height = scvApps.Panel.Height";
mostCurrent._scvapps.setHeight(mostCurrent._scvapps.getPanel().getHeight());
 //BA.debugLine="pnlBack.Height = mheaderheight + scvApps.Height";
mostCurrent._pnlback.setHeight(_mheaderheight+mostCurrent._scvapps.getHeight()+Common.DipToCurrent((int) (1)));
 //BA.debugLine="pnlBack.Top = (100%y / 2) - pnlBack.Height / 2";
mostCurrent._pnlback.setTop((int) ((Common.PerYToCurrent((float) (100),mostCurrent.activityBA)/(double)2)-mostCurrent._pnlback.getHeight()/(double)2));
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds a multipart/form-data POST in memory: one part per field, then one part per file, then
 * the closing boundary. Every file is read completely into the byte array, so the request size
 * grows with the total file size.
 */
public static anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper  _createpostrequest(String _url,anywheresoftware.b4a.objects.collections.Map _fields,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
String _delimiter = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _os = null;
String _lineend = "";
double _i = 0;
byte[] _delititem = null;
_filedata _file = null;
byte[] _header = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _is1 = null;
byte[] _lineend2 = null;
byte[] _closing = null;
byte[] _data = null;
anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _r = null;
 //BA.debugLine="Sub CreatePostRequest(url As String, Fields As Map";
 //BA.debugLine="Dim delimiter As String";
_delimiter = "";
 //BA.debugLine="Dim os As OutputStream";
_os = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
 //BA.debugLine="os.InitializeToBytesArray(20)";
_os.InitializeToBytesArray((int) (20));
// boundary line that opens each part of the multipart body
_delimiter = "-----------------------------1461124740692";
 //BA.debugLine="Dim LineEnd As String";
_lineend = "";
 //BA.debugLine="LineEnd = Chr(13) & Chr(10)";
_lineend = BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10)));
 //BA.debugLine="Dim I As Double";
_i = 0;
 //BA.debugLine="If Fields.IsInitialized Then";
if (_fields != null && _fields.IsInitialized()) { 
 //BA.debugLine="For I = 0 To Fields.Size - 1";
{
final double step = 1;
final double limit = _fields.getSize()-1;
// The loop counter is a double and is cast to int for each index.
for (_i = 0 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((double)(0 + _i + step)) ) {
 //BA.debugLine="Dim delititem As String";
_delititem = null;
 //BA.debugLine="delititem = delimiter & LineEnd & \"Content-Disp";
_delititem = (_delimiter+_lineend+"Content-Disposition: form-data; name=\""+BA.ObjectToString(_fields.GetKeyAt((int) (_i)))+"\""+_lineend+_lineend+BA.ObjectToString(_fields.GetValueAt((int) (_i)))+_lineend).getBytes("UTF8");
 //BA.debugLine="os.WriteBytes(delititem, 0,  delititem.Length)";
_os.WriteBytes(_delititem,(int) (0),_delititem.length);
 }
};
 };
 //BA.debugLine="If files.IsInitialized Then";
if (_files != null && _files.IsInitialized()) { 
 //BA.debugLine="Dim file As filedata";
_file = new _filedata();
 //BA.debugLine="For I = 0 To files.Size - 1";
{
final double step = 1;
final double limit = _files.getSize()-1;
for (_i = 0 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((double)(0 + _i + step)) ) {
 //BA.debugLine="file = files.Get(I)";
_file = (_filedata)(_files.Get((int) (_i)));
 //BA.debugLine="Dim header As String";
_header = null;
 //BA.debugLine="header = delimiter & LineEnd & \"Content-Disposit";
_header = (_delimiter+_lineend+"Content-Disposition: form-data; name=\""+_file.KeyName+"\"; filename=\""+_file.FileName+"\";Content-Type: "+_lineend+_file.ContentType+_lineend+_lineend).getBytes("UTF8");
 //BA.debugLine="os.WriteBytes(header, 0, header.Length)";
_os.WriteBytes(_header,(int) (0),_header.length);
 //BA.debugLine="Dim is1 As InputStream";
_is1 = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
 //BA.debugLine="is1 = File.OpenInput(file.Dir, file.FileName)";
_is1 = Common.File.OpenInput(_file.Dir,_file.FileName);
 //BA.debugLine="File.Copy2(is1, os)";
Common.File.Copy2((java.io.InputStream)(_is1.getObject()),(java.io.OutputStream)(_os.getObject()));
 //BA.debugLine="Dim LineEnd2 As Byte";
_lineend2 = null;
 //BA.debugLine="LineEnd2 = LineEnd.GetBytes(\"UTF8\")";
_lineend2 = _lineend.getBytes("UTF8");
 //BA.debugLine="os.WriteBytes(LineEnd2, 0, LineEnd2.Length)";
_os.WriteBytes(_lineend2,(int) (0),_lineend2.length);
 }
};
 };
// closing boundary of the multipart body
_closing = (_lineend+_delimiter+"--"+_lineend).getBytes("UTF8");
_os.WriteBytes(_closing,(int) (0),_closing.length);
_data = _os.ToBytesArray();
_r = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
// The whole body is sent as one byte array.
_r.InitializePost2(_url,_data);
_r.SetContentType("multipart/form-data; boundary="+"---------------------------1461124740692");
_r.SetContentEncoding("UTF8");
return _r;
}
/**
 * Returns android.net.Uri.parse(uri), called by reflection. On any failure it returns an empty
 * string instead of a Uri, and the exception is recorded.
 */
public static Object  _createuri(String _uri) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
String _name = "";
Object[] _param = null;
String[] _paramtype = null;
 //BA.debugLine="Sub CreateUri(uri As String) As Object";
 //BA.debugLine="Try";
try { //BA.debugLine="Dim ref As Reflection";
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
 //BA.debugLine="Dim name As String = \"android.net.Uri\"";
_name = "android.net.Uri";
 //BA.debugLine="Dim param() As Object = Array As Object(uri)";
_param = new Object[]{(Object)(_uri)};
 //BA.debugLine="Dim paramtype() As String = Array As String(\"jav";
_paramtype = new String[]{"java.lang.String"};
 //BA.debugLine="Return ref.RunStaticMethod(name, \"parse\", param,";
if (true) return _ref.RunStaticMethod(_name,"parse",_param,_paramtype);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 //BA.debugLine="Return \"\"";
if (true) return (Object)("");
 };
 //BA.debugLine="End Sub";
return null;
}
/**
 * The web view is shown only while the login page is loaded, since login needs user input. When
 * the redirect URI arrives with a token fragment, the token is cut out and the post is sent.
 */
public static String  _facebookpage_pagefinished(String _url) throws Exception{
 //BA.debugLine="Sub FacebookPage_PageFinished (Url As String)";
 //BA.debugLine="facebookpage.Visible = False";
mostCurrent._facebookpage.setVisible(Common.False);
 //BA.debugLine="If Url.StartsWith(\"http://m.facebook.com/login.ph";
if (_url.startsWith("http://m.facebook.com/login.php")) { 
 //BA.debugLine="ProgressDialogHide";
Common.ProgressDialogHide();
 //BA.debugLine="facebookpage.Visible = True";
mostCurrent._facebookpage.setVisible(Common.True);
 };
 //BA.debugLine="If Url.StartsWith(mfacebookredirecturi & \"#access";
if (_url.startsWith(_mfacebookredirecturi+"#access_token=")) { 
 //BA.debugLine="facebookpage.Visible = False";
mostCurrent._facebookpage.setVisible(Common.False);
 //BA.debugLine="fbaccesstoken = Url.SubString(mfacebookredirectu";
_fbaccesstoken = _url.substring((int) ((_mfacebookredirecturi+"#access_token=").length()));
 //BA.debugLine="fbaccesstoken = fbaccesstoken.SubString2(0, fbac";
_fbaccesstoken = _fbaccesstoken.substring((int) (0),_fbaccesstoken.indexOf("&"));
 //BA.debugLine="PostWall";
_postwall();
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * The error body and reason are shown only when a response exists. The progress dialog is not
 * hidden on this path.
 */
public static String  _fbhc_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _taskid) throws Exception{
 //BA.debugLine="Sub fbhc_ResponseError (Response As HttpResponse, R";
 //BA.debugLine="If Response <> Null Then";
if (_response!= null) { 
 //BA.debugLine="Msgbox(\"Error: \" & Response.GetString(\"UTF8\") & \"";
Common.Msgbox("Error: "+_response.GetString("UTF8")+" - "+_reason,"Error",mostCurrent.activityBA);
 //BA.debugLine="Response.Release";
_response.Release();
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * A successful post ends the sharing flow the same way an app share does.
 */
public static String  _fbhc_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _taskid) throws Exception{
 //BA.debugLine="Sub fbhc_ResponseSuccess (Response As HttpResponse,";
 //BA.debugLine="Response.Release";
_response.Release();
 //BA.debugLine="ProgressDialogHide";
Common.ProgressDialogHide();
 //BA.debugLine="ToastMessageShow(msendingtofacebookfinished, True";
Common.ToastMessageShow(_msendingtofacebookfinished,Common.True);
 //BA.debugLine="CallSub(Me, \"FinishedSharing\")";
Common.CallSubNew(mostCurrent.activityBA,ahacontentchooser.getObject(),"FinishedSharing");
 //BA.debugLine="End Sub";
return "";
}
/**
 * The caller is notified through "<eventname>_Finished" in the module it registered, but only if
 * that sub exists. The call is delayed so the caller runs after this activity finishes.
 */
public static String  _finishedsharing() throws Exception{
 //BA.debugLine="Sub FinishedSharing";
 //BA.debugLine="If SubExists(mmodule, meventname & \"_Finished\") Th";
if (Common.SubExists(mostCurrent.activityBA,_mmodule,_meventname+"_Finished")) { 
Common.CallSubDelayed(mostCurrent.activityBA,_mmodule,_meventname+"_Finished");};
 //BA.debugLine="shared = False";
_shared = Common.False;
 //BA.debugLine="Activity.Finish";
mostCurrent._activity.Finish();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Activity globals are recreated for every activity instance; the process globals keep their
 * values.
 */
public static String  _globals() throws Exception{
 //BA.debugLine="Sub Globals";
 //BA.debugLine="Private screenwidth As Int";
_screenwidth = 0;
 //BA.debugLine="Private screenheight As Int";
_screenheight = 0;
 //BA.debugLine="Private abg As ColorDrawable";
mostCurrent._abg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="Private pbg As ColorDrawable";
mostCurrent._pbg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="Private btncolor As ColorDrawable";
mostCurrent._btncolor = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="Private btnpressedcolor As ColorDrawable";
mostCurrent._btnpressedcolor = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="Private cols As Int";
_cols = 0;
 //BA.debugLine="Private scvApps As ScrollView";
mostCurrent._scvapps = new anywheresoftware.b4a.objects.ScrollViewWrapper();
 //BA.debugLine="Private pnlBack As Panel";
mostCurrent._pnlback = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private FacebookPage As WebView";
mostCurrent._facebookpage = new anywheresoftware.b4a.objects.WebViewWrapper();
 //BA.debugLine="End Sub";
return "";
}
/**
 * A Tag with intents launches the share app and marks shared, so Activity_Resume finishes the
 * chooser on return. A null Tag means the Graph API path.
 */
public static String  _pnl_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
ahacontentchooser._intentdata _it = null;
 //BA.debugLine="Sub pnl_Click";
 //BA.debugLine="Dim pnl As Panel";
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="pnl = Sender";
_pnl.setObject((android.view.ViewGroup)(Common.Sender(mostCurrent.activityBA)));
 //BA.debugLine="If pnl.Tag <> Null Then";
if (_pnl.getTag()!= null) { 
 //BA.debugLine="Try";
try { //BA.debugLine="Dim intent As Intent";
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="Dim it As intentdata";
_it = new _intentdata();
 //BA.debugLine="it.Initialize";
_it.Initialize();
 //BA.debugLine="it = pnl.Tag";
_it = (_intentdata)(_pnl.getTag());
 //BA.debugLine="intent.Initialize2(it.ShareIntent)";
_intent.setObject((android.content.Intent)(_it.ShareIntent));
 //BA.debugLine="shared = True";
_shared = Common.True;
 //BA.debugLine="StartActivity(intent)";
Common.StartActivity(mostCurrent.activityBA,(Object)(_intent.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 //BA.debugLine="Msgbox(LastException, \"Error\")";
Common.Msgbox(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),"Error",mostCurrent.activityBA);
 };
 }else {
 //BA.debugLine="Share";
_share();
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * A long click opens the app's system details page taken from DetailsIntent.
 */
public static String  _pnl_longclick() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
ahacontentchooser._intentdata _it = null;
 //BA.debugLine="Sub pnl_LongClick";
 //BA.debugLine="Dim pnl As Panel";
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="pnl = Sender";
_pnl.setObject((android.view.ViewGroup)(Common.Sender(mostCurrent.activityBA)));
 //BA.debugLine="Try";
try { //BA.debugLine="Dim intent As Intent";
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="Dim it As intentdata";
_it = new _intentdata();
 //BA.debugLine="it.Initialize";
_it.Initialize();
 //BA.debugLine="it = pnl.Tag";
_it = (_intentdata)(_pnl.getTag());
 //BA.debugLine="intent.Initialize2(it.DetailsIntent)";
_intent.setObject((android.content.Intent)(_it.DetailsIntent));
 //BA.debugLine="StartActivity(intent)";
Common.StartActivity(mostCurrent.activityBA,(Object)(_intent.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 //BA.debugLine="Msgbox(LastException, \"Error\")";
Common.Msgbox(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),"Error",mostCurrent.activityBA);
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * The message is the subject, two CRLFs and then the text, or only the text when there is no
 * subject. Files are uploaded to /me/photos; without files the message goes to /me/feed.
 */
public static String  _postwall() throws Exception{
anywheresoftware.b4a.objects.collections.Map _fields = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _message = null;
 //BA.debugLine="Sub PostWall";
 //BA.debugLine="Dim Fields As Map";
_fields = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="Fields.Initialize";
_fields.Initialize();
 //BA.debugLine="Dim message As StringBuilder";
_message = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLine="message.Initialize";
_message.Initialize();
 //BA.debugLine="If msubject.Length > 0 Then";
if (_msubject.length()>0) { 
 //BA.debugLine="message.Append(msubject & CRLF & CRLF & mtext)";
_message.Append(_msubject+Common.CRLF+Common.CRLF+_mtext);
 }else {
 //BA.debugLine="message.Append(mtext)";
_message.Append(_mtext);
 };
 //BA.debugLine="Fields.Put(\"message\", message.ToString)";
_fields.Put((Object)("message"),(Object)(_message.ToString()));
 //BA.debugLine="ProgressDialogShow(msendingtofacebook) 'ProgressD";
Common.ProgressDialogShow(mostCurrent.activityBA,_msendingtofacebook);
 //BA.debugLine="If filelist.Size > 0 Then";
if (_filelist.getSize()>0) { 
 //BA.debugLine="fbdatarequestlink = \"https://graph.facebook.com/";
_fbdatarequestlink = "https://graph.facebook.com/me/photos";
 //BA.debugLine="fbreq = CreatePostRequest(fbdatarequestlink & \"?";
_fbreq = _createpostrequest(_fbdatarequestlink+"?access_token="+_fbaccesstoken,_fields,_filelist);
 }else {
 //BA.debugLine="fbdatarequestlink = \"https://graph.facebook.com/";
_fbdatarequestlink = "https://graph.facebook.com/me/feed";
 //BA.debugLine="fbreq = CreatePostRequest(fbdatarequestlink & \"?";
_fbreq = _createpostrequest(_fbdatarequestlink+"?access_token="+_fbaccesstoken,_fields,(anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(Common.Null)));
 };
 //BA.debugLine="fbhc.Execute(fbreq, 1)";
_fbhc.Execute(processBA,_fbreq,(int) (1));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Process globals keep their values while the process lives. The caller sets them before starting
 * this activity, so they keep these defaults only until then.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLine="Sub Process_Globals";
 //BA.debugLine="Private meventname As String = \"\"                ";
_meventname = "";
 //BA.debugLine="Private mmodule As Object 'holds the module which";
_mmodule = new Object();
 //BA.debugLine="Public mintenttype, msubject, mtext As String";
_mintenttype = "";
_msubject = "";
_mtext = "";
 //BA.debugLine="Private mlinecolor As Int";
_mlinecolor = 0;
 //BA.debugLine="Private mheadertext As String";
_mheadertext = "";
 //BA.debugLine="Private mheadertextsize As Int";
_mheadertextsize = 0;
 //BA.debugLine="Private mheadertextcolor, mheaderbackcolor As Int";
_mheadertextcolor = 0;
_mheaderbackcolor = 0;
 //BA.debugLine="Private mtextsize As Int";
_mtextsize = 0;
 //BA.debugLine="Private mtextcolor As Int";
_mtextcolor = 0;
 //BA.debugLine="Public mpadding As Int";
_mpadding = 0;
 //BA.debugLine="Private mbuttonnormalcolor As Int";
_mbuttonnormalcolor = 0;
 //BA.debugLine="Private mbuttonpressedcolor As Int";
_mbuttonpressedcolor = 0;
 //BA.debugLine="Private mshadowcolor As Int";
_mshadowcolor = 0;
 //BA.debugLine="Private mpanelcolor As Int";
_mpanelcolor = 0;
 //BA.debugLine="Private mcornerradius As Int";
_mcornerradius = 0;
 //BA.debugLine="Private mfacebookappid As String";
_mfacebookappid = "";
 //BA.debugLine="Private mfacebookredirecturi As String";
_mfacebookredirecturi = "";
 //BA.debugLine="Private msendingtofacebook As String";
_msendingtofacebook = "";
 //BA.debugLine="Private msendingtofacebookfinished As String";
_msendingtofacebookfinished = "";
 //BA.debugLine="Private shared As Boolean";
_shared = false;
 //BA.debugLine="Private filterlist As List";
_filterlist = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Public filelist As List";
_filelist = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Private mAppButtonWidth, mAppButtonHeight, mAppIco";
_mappbuttonwidth = 0;
_mappbuttonheight = 0;
_mappiconsize = 0;
_mheaderheight = 0;
 //BA.debugLine="Private fbaccesstoken As String";
_fbaccesstoken = "";
 //BA.debugLine="Private fbdatarequestlink As String = \"https://gra";
_fbdatarequestlink = "https://graph.facebook.com/me/feed";
 //BA.debugLine="Private fbhc As HttpClient";
_fbhc = new anywheresoftware.b4a.http.HttpClientWrapper();
 //BA.debugLine="Private fbreq As HttpUriRequest";
_fbreq = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Without a token, the OAuth dialog is loaded in the web view and the token arrives later in
 * FacebookPage_PageFinished. With a token, the post is sent at once.
 */
public static String  _share() throws Exception{
 //BA.debugLine="Sub Share";
 //BA.debugLine="If fbaccesstoken.Equals(\"\") Then";
if (_fbaccesstoken.equals("")) { 
 //BA.debugLine="FacebookPage.Visible = True";
mostCurrent._facebookpage.setVisible(Common.True);
 //BA.debugLine="FacebookPage.LoadUrl(\"https://m.facebook.com/di";
mostCurrent._facebookpage.LoadUrl("https://m.facebook.com/dialog/oauth?client_id="+_mfacebookappid+"&redirect_uri="+_mfacebookredirecturi+"&scope=publish_stream&response_type=token");
 }else {
 //BA.debugLine="PostWall";
_postwall();
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Button tag data. ShareIntent is started on click and DetailsIntent on long click; both hold
 * android.content.Intent objects once they are set.
 */
public static class _intentdata{
public boolean IsInitialized;
public Object ShareIntent;
public Object DetailsIntent;
public void Initialize() {
IsInitialized = true;
ShareIntent = new Object();
DetailsIntent = new Object();
}
public String toString() {
return BA.TypeToString(this, false);
}}
/**
 * One file to share or upload. Dir and FileName locate the file; KeyName and ContentType are used
 * only for the multipart upload.
 */
public static class _filedata{
public boolean IsInitialized;
public String Dir;
public String FileName;
public String KeyName;
public String ContentType;
public void Initialize() {
IsInitialized = true;
Dir = "";
FileName = "";
KeyName = "";
ContentType = "";
}
public String toString() {
return BA.TypeToString(this, false);
}}
}

/*
 * Holds the settings for a share dialog (colours, sizes, header and body texts, Facebook app id
 * and redirect URI, intent type) plus a list of files and a list of package-name filters, and
 * hands them to the ahacontentchooser activity. Callers must run _initialize first, because it
 * creates the BA context and initializes both lists. The setters only store values in this object.
 * Nothing reaches ahacontentchooser until _share copies the fields over through _setproperties and
 * then starts that activity.
 */
package at.galdezo.b4a.ahashare;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ahashare extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it: the first innerInitialize fills it by reflection through
     * loadHtSubs, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A BA is created only once per instance, but _class_globals below still runs on every
        // call, so a second _initialize resets every setting to its default.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "at.galdezo.b4a.ahashare.ahashare");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // _class_globals also replaces both lists with new List objects, so any files or filters
        // added before a repeated _initialize are dropped.
        _class_globals();
    }

	public anywheresoftware.b4a.keywords.Common __c = null;
	public String _meventname = "";
	public Object _mmodule = null;
	public String _mintenttype = "";
	public String _msubject = "";
	public String _mtext = "";
	public int _mlinecolor = 0;
	public String _mheadertext = "";
	public int _mheadertextsize = 0;
	public int _mheadertextcolor = 0;
	public int _mheaderbackcolor = 0;
	public int _mtextsize = 0;
	public int _mtextcolor = 0;
	public int _mpadding = 0;
	public int _mbuttonnormalcolor = 0;
	public int _mbuttonpressedcolor = 0;
	public int _mshadowcolor = 0;
	public int _mpanelcolor = 0;
	public int _mcornerradius = 0;
	public int _mappbuttonwidth = 0;
	public int _mappbuttonheight = 0;
	public int _mappiconsize = 0;
	public int _mheaderheight = 0;
	public String _mfacebookappid = "";
	public String _mfacebookredirecturi = "";
	public String _msendingtofacebook = "";
	public String _msendingtofacebookfinished = "";
	/**
	 * Holds ahacontentchooser._filedata entries built by _addfile; _share passes this same object
	 * to the chooser.
	 */
	public anywheresoftware.b4a.objects.collections.List _filelist = null;
	/**
	 * Package-name strings added by _addpackagefilter, passed to the chooser in _share.
	 */
	public anywheresoftware.b4a.objects.collections.List _filterlist = null;
	public at.galdezo.b4a.ahashare.ahacontentchooser _ahacontentchooser = null;
	public String  _addfile(String _dir,String _fn) throws Exception{
ahacontentchooser._filedata _fd = null;
_fd = new ahacontentchooser._filedata();
_fd.Initialize();
_fd.Dir = _dir;
_fd.FileName = _fn;
_fd.KeyName = _fn;
_fd.ContentType = "*/*";
_filelist.Add((Object)(_fd));
return "";
}
public String  _addpackagefilter(String _pn) throws Exception{
_filterlist.Add((Object)(_pn));
return "";
}
/**
 * Sets every field to its default and creates fresh lists. Size values go through DipToCurrent, so
 * on a screen with density 2.0 the 160 dip button width becomes 320 pixels.
 */
public String  _class_globals() throws Exception{
_meventname = "";
_mmodule = new Object();
_mintenttype = "text/*";
_msubject = "";
_mtext = "";
_mlinecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int)(49),(int)(182),(int)(255));
_mheadertext = "Choose";
_mheadertextsize = (int)(22);
_mheadertextcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int)(49),(int)(182),(int)(255));
_mheaderbackcolor = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
_mtextsize = (int)(14);
_mtextcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
_mpadding = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(10));
_mbuttonnormalcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_mbuttonpressedcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int)(29),(int)(162),(int)(235));
// The shadow is black with alpha 150 out of 255, which is about 59 percent opaque.
_mshadowcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(150),(int)(0),(int)(0),(int)(0));
_mpanelcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_mcornerradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(0));
_mappbuttonwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(160));
_mappbuttonheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(120));
_mappiconsize = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(48));
_mheaderheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(60));
_mfacebookappid = "";
_mfacebookredirecturi = "";
_msendingtofacebook = "Posting to Facebook...";
_msendingtofacebookfinished = "Posted to Facebook";
// These lists are only created here. _initialize must call Initialize on them before _addfile or
// _addpackagefilter can use them.
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filterlist = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Empties only the file list; package filters added earlier remain.
 */
public String  _clearfiles() throws Exception{
_filelist.Clear();
return "";
}
public int  _getappbuttonheight() throws Exception{
return _mappbuttonheight;
}
public int  _getappbuttonwidth() throws Exception{
return _mappbuttonwidth;
}
public int  _getappiconsize() throws Exception{
return _mappiconsize;
}
public int  _getbuttonnormalcolor() throws Exception{
return _mbuttonnormalcolor;
}
public int  _getbuttonpressedcolor() throws Exception{
return _mbuttonpressedcolor;
}
public int  _getcornerradius() throws Exception{
return _mcornerradius;
}
public String  _getfacebookappid() throws Exception{
return _mfacebookappid;
}
public String  _getfacebookredirecturi() throws Exception{
return _mfacebookredirecturi;
}
public int  _getheaderbackcolor() throws Exception{
return _mheaderbackcolor;
}
public int  _getheaderheight() throws Exception{
return _mheaderheight;
}
public String  _getheadertext() throws Exception{
return _mheadertext;
}
public int  _getheadertextcolor() throws Exception{
return _mheadertextcolor;
}
public int  _getheadertextsize() throws Exception{
return _mheadertextsize;
}
public String  _getintenttype() throws Exception{
return _mintenttype;
}
public int  _getlinecolor() throws Exception{
return _mlinecolor;
}
public int  _getpadding() throws Exception{
return _mpadding;
}
public int  _getpanelcolor() throws Exception{
return _mpanelcolor;
}
public String  _getsendingtofacebookfinishedstring() throws Exception{
return _msendingtofacebookfinished;
}
public String  _getsendingtofacebookstring() throws Exception{
return _msendingtofacebook;
}
public int  _getshadowcolor() throws Exception{
return _mshadowcolor;
}
public String  _getsubject() throws Exception{
return _msubject;
}
public String  _gettext() throws Exception{
return _mtext;
}
public int  _gettextcolor() throws Exception{
return _mtextcolor;
}
public int  _gettextsize() throws Exception{
return _mtextsize;
}
/**
 * innerInitialize has to run before the list Initialize calls, because it runs _class_globals,
 * which creates the List objects those calls act on.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname) throws Exception{
innerInitialize(_ba);
// The event name and module are kept so that _share can give them to the chooser as the target for
// its events.
_meventname = _eventname;
_mmodule = _module;
_filelist.Initialize();
_filterlist.Initialize();
return "";
}
public String  _setappbuttonheight(int _value) throws Exception{
_mappbuttonheight = _value;
return "";
}
public String  _setappbuttonwidth(int _value) throws Exception{
_mappbuttonwidth = _value;
return "";
}
public String  _setappiconsize(int _value) throws Exception{
_mappiconsize = _value;
return "";
}
public String  _setbuttonnormalcolor(int _value) throws Exception{
_mbuttonnormalcolor = _value;
return "";
}
public String  _setbuttonpressedcolor(int _value) throws Exception{
_mbuttonpressedcolor = _value;
return "";
}
public String  _setcornerradius(int _value) throws Exception{
_mcornerradius = _value;
return "";
}
public String  _setfacebookappid(String _value) throws Exception{
_mfacebookappid = _value;
return "";
}
public String  _setfacebookredirecturi(String _value) throws Exception{
// the stored redirect URI always ends with a slash
if (anywheresoftware.b4a.keywords.Common.Not(_value.endsWith("/"))) { 
// For example, "cb" is stored as "cb/" and "cb/" is stored unchanged. Only the last character is
// checked, so "cb//" also stays as it is.
_mfacebookredirecturi = _value+"/";}
else {
_mfacebookredirecturi = _value;};
return "";
}
public String  _setheaderbackcolor(int _value) throws Exception{
_mheaderbackcolor = _value;
return "";
}
public String  _setheaderheight(int _value) throws Exception{
_mheaderheight = _value;
return "";
}
public String  _setheadertext(String _value) throws Exception{
_mheadertext = _value;
return "";
}
public String  _setheadertextcolor(int _value) throws Exception{
_mheadertextcolor = _value;
return "";
}
public String  _setheadertextsize(int _value) throws Exception{
_mheadertextsize = _value;
return "";
}
public String  _setintenttype(String _value) throws Exception{
_mintenttype = _value;
return "";
}
public String  _setlinecolor(int _value) throws Exception{
_mlinecolor = _value;
return "";
}
public String  _setpadding(int _value) throws Exception{
_mpadding = _value;
return "";
}
public String  _setpanelcolor(int _value) throws Exception{
_mpanelcolor = _value;
return "";
}
/**
 * Copies the appearance values, subject, text and Facebook strings onto the chooser. It does not
 * copy the intent type, the lists, the module or the event name; _share sets those separately. A
 * setter called afterwards changes only this object until the next copy.
 */
public String  _setproperties() throws Exception{
_ahacontentchooser._mbuttonnormalcolor = _mbuttonnormalcolor;
_ahacontentchooser._mbuttonpressedcolor = _mbuttonpressedcolor;
_ahacontentchooser._mcornerradius = _mcornerradius;
_ahacontentchooser._mheadertext = _mheadertext;
_ahacontentchooser._mheadertextcolor = _mheadertextcolor;
_ahacontentchooser._mheaderbackcolor = _mheaderbackcolor;
_ahacontentchooser._mheadertextsize = _mheadertextsize;
_ahacontentchooser._mlinecolor = _mlinecolor;
_ahacontentchooser._mpadding = _mpadding;
_ahacontentchooser._mpanelcolor = _mpanelcolor;
_ahacontentchooser._mshadowcolor = _mshadowcolor;
_ahacontentchooser._msubject = _msubject;
_ahacontentchooser._mtext = _mtext;
_ahacontentchooser._mtextcolor = _mtextcolor;
_ahacontentchooser._mtextsize = _mtextsize;
_ahacontentchooser._mfacebookappid = _mfacebookappid;
_ahacontentchooser._mfacebookredirecturi = _mfacebookredirecturi;
_ahacontentchooser._msendingtofacebook = _msendingtofacebook;
_ahacontentchooser._msendingtofacebookfinished = _msendingtofacebookfinished;
_ahacontentchooser._mappbuttonwidth = _mappbuttonwidth;
_ahacontentchooser._mappbuttonheight = _mappbuttonheight;
_ahacontentchooser._mappiconsize = _mappiconsize;
_ahacontentchooser._mheaderheight = _mheaderheight;
return "";
}
public String  _setsendingtofacebookfinishedstring(String _value) throws Exception{
_msendingtofacebookfinished = _value;
return "";
}
public String  _setsendingtofacebookstring(String _value) throws Exception{
_msendingtofacebook = _value;
return "";
}
public String  _setshadowcolor(int _value) throws Exception{
_mshadowcolor = _value;
return "";
}
public String  _setsubject(String _value) throws Exception{
_msubject = _value;
return "";
}
public String  _settext(String _value) throws Exception{
_mtext = _value;
return "";
}
public String  _settextcolor(int _value) throws Exception{
_mtextcolor = _value;
return "";
}
public String  _settextsize(int _value) throws Exception{
_mtextsize = _value;
return "";
}
/**
 * The subject and text arguments overwrite whatever _setsubject or _settext stored before, and
 * those new values are the ones _setproperties copies.
 */
public String  _share(String _subject,String _text) throws Exception{
_msubject = _subject;
_mtext = _text;
_setproperties();
_ahacontentchooser._mintenttype = _mintenttype;
// The lists are handed over by reference, so _addfile or _clearfiles called later change what the
// chooser sees.
_ahacontentchooser._filelist = _filelist;
_ahacontentchooser._filterlist = _filterlist;
_ahacontentchooser._mmodule = _mmodule;
_ahacontentchooser._meventname = _meventname;
// The chooser is launched through the activity BA of whoever called _share, after all of its
// fields have been set above.
anywheresoftware.b4a.keywords.Common.StartActivity(getActivityBA(),(Object)(_ahacontentchooser.getObject()));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports SubNotFound for every sub name, so this class handles no
// delegated sub calls itself.
ba.sharedProcessBA.sender = sender;
return BA.SubDelegator.SubNotFound;
}
}

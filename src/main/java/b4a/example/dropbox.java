/*
 * Wraps the Dropbox HTTP API for a B4A app. Each request method builds an httpjob named after its
 * operation, points it at a v1 or v2 endpoint with a JSON body or a Dropbox-API-Arg header, and
 * adds the bearer token from _accesstoken. When a job completes, _jobdone receives it, reads the
 * body as a string and uses the job name to choose one _handle method. That handler parses the
 * reply into a Map and calls the sub named _eventname plus a suffix on _eventtarget, if that sub
 * exists. _initialize must run before any request, and chunked uploads chain start, append and
 * finish jobs through a session Map carried in each job's tag.
 */
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each httpjob is initialized with this instance as its target, which is how completed jobs come
 * back to _jobdone; the job name given at initialization is the only link between a request method
 * and its handler.
 */
public class dropbox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table loaded by reflection for the first instance and kept in a static field, so later
     * instances pass the filled table to the BA constructor and skip the scan.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only when this instance has none yet, then always runs the class
     * globals, so calling it twice keeps the same BA but resets every field to its default again.
     */
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "b4a.example.dropbox");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
      }
      // In shell mode the globals sub is invoked through reflection; otherwise the event
      // "class_globals" is raised through the BA, which reaches the same _class_globals sub
      // through the sub table.
      if (BA.isShellModeRuntimeCheck(ba)) 
              this.getClass().getMethod("_class_globals", b4a.example.dropbox.class).invoke(this, new Object[] {null});
      else
          ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Bearer token for the Authorization header; every request method copies it into its header when
 * the job is built, so changing it affects only jobs created afterwards.
 */
public String _accesstoken = "";
/**
 * Base for the v1 endpoints used by _getdelta, _getdownloadlink, _sharefile, _saveurljob and
 * _saveurl; the path or parameters are appended straight onto it.
 */
public String _apiurl = "";
public String _notifyurl = "";
public String _contenturl = "";
/**
 * Base for the v2 RPC endpoints, which receive their arguments as a JSON body posted with
 * _poststring.
 */
public String _apiv2url = "";
/**
 * Base for the v2 content endpoints (download, preview, thumbnail, upload and upload sessions),
 * which take their arguments in the Dropbox-API-Arg header because the body carries file data or
 * is empty.
 */
public String _contentv2url = "";
/**
 * Object whose subs receive the results; every handler checks SubExists on it first, so a listener
 * without the matching sub silently gets nothing.
 */
public Object _eventtarget = null;
/**
 * Prefix for the event sub names: with prefix "dbx", a folder listing is delivered to
 * dbx_ListFolder and a finished download to dbx_FileDownloadFinished.
 */
public String _eventname = "";
/**
 * When true, _jobdone logs the name of each completed job before handling it.
 */
public boolean _debug = false;
/**
 * Offset at which the first chunk of a session upload starts, set in _handleuploadsessioninit and
 * written into that chunk's header; later chunks use a local variable of the same name instead.
 */
public int _uploadoffset = 0;
public anywheresoftware.b4a.objects.collections.List _uploadqueue = null;
public String _version = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
/**
 * Adds one member to a shared folder. A non-empty email selects the email member form; otherwise
 * the dropbox_id form is sent, e.g. email "" and dropbox_id "dbid:1" gives {".tag":
 * "dropbox_id","dropbox_id" : "dbid:1"}. The quiet flag is formatted without quotes, so it lands
 * in the JSON as a true or false literal. Because the reply handler never parses the body, the
 * listener only learns that the call succeeded.
 */
public String  _add_folder_member(String _shared_folder_id,String _email,String _dropbox_id,String _access_level,boolean _quiet,String _custom_message) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"add_folder_member",dropbox.this);
_job._tag /*Object*/ = (Object)("add_folder_member");
if ((_email).equals("") == false) { 
_job._poststring(_apiv2url+"sharing/add_folder_member","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"," +
			"\"members\": [{\"member\": {\".tag\": \"email\",\"email\": \""+__c.SmartStringFormatter("",(Object)(_email))+"\"}, " +
			"\"access_level\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_access_level))+"\"}}],\"quiet\": "+__c.SmartStringFormatter("",(Object)(_quiet))+",\"custom_message\": \""+__c.SmartStringFormatter("",(Object)(_custom_message))+"\"}");
 }else {
_job._poststring(_apiv2url+"sharing/add_folder_member","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"," +
			"\"members\": [{\"member\": {\".tag\": \"dropbox_id\",\"dropbox_id\" : \""+__c.SmartStringFormatter("",(Object)(_dropbox_id))+"\"}," +
			"\"access_level\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_access_level))+"\"}}],\"quiet\": "+__c.SmartStringFormatter("",(Object)(_quiet))+",\"custom_message\": \""+__c.SmartStringFormatter("",(Object)(_custom_message))+"\"}");
 };
// Headers can only be set after _poststring, because that call creates the request object that
// _getrequest returns; the JSON type is given both as a header and through SetContentType.
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Polls an asynchronous sharing job by its id; the job name "check_job_status" routes the reply to
 * _handlecheck_job_status, which delivers the parsed status as _JobStatus.
 */
public String  _check_job_status(String _async_job_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"check_job_status",dropbox.this);
_job._tag /*Object*/ = (Object)("check_job_status");
_job._poststring(_apiv2url+"sharing/check_job_status","{\"async_job_id\": \""+__c.SmartStringFormatter("",(Object)(_async_job_id))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Same polling call as _check_job_status but against the share-job endpoint; its reply is
 * delivered through _ShareJobStatus instead.
 */
public String  _check_share_job_status(String _async_job_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"check_share_job_status",dropbox.this);
_job._tag /*Object*/ = (Object)("check_share_job_status");
_job._poststring(_apiv2url+"sharing/check_share_job_status","{\"async_job_id\": \""+__c.SmartStringFormatter("",(Object)(_async_job_id))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Resets every field to its default and fills in the endpoint bases. It runs from innerInitialize
 * on each _initialize, which is why _initialize sets the token and listener only afterwards.
 * _eventtarget starts as a plain Object with no subs, so no event can reach a listener until
 * _initialize replaces it.
 */
public String  _class_globals() throws Exception{
_accesstoken = "";
_apiurl = "https://api.dropbox.com/1/";
_notifyurl = "https://api-notify.dropbox.com/1/";
_contenturl = "https://api-content.dropbox.com/1/";
_apiv2url = "https://api.dropboxapi.com/2/";
_contentv2url = "https://content.dropboxapi.com/2/";
_eventtarget = new Object();
_eventname = "";
_debug = __c.False;
_uploadoffset = (int) (0);
_uploadqueue = new anywheresoftware.b4a.objects.collections.List();
_version = "0.93ß";
return "";
}
/**
 * Copies a Dropbox item from one path to another; the job name "copy" sends the reply to
 * _handlecopy, which raises _copy with the parsed result.
 */
public String  _copyfile(String _frompath,String _topath) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"copy",dropbox.this);
_job._poststring(_apiv2url+"files/copy","{\"from_path\":\""+__c.SmartStringFormatter("",(Object)(_frompath))+"\",\"to_path\":\""+__c.SmartStringFormatter("",(Object)(_topath))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Creates a folder at path; on success _handlecreatefolder passes the reply's path_lower and name
 * to _CreateFolder as two separate arguments.
 */
public String  _createfolder(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"create_folder",dropbox.this);
_job._poststring(_apiv2url+"files/create_folder","{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Sends path and short_url to files/get_shared_links and logs the JSON body first. The path is
 * kept in the tag, and the job name "CreateSharedLink" must match its case in _jobdone exactly to
 * reach _handlecreatesharedlink.
 */
public String  _createsharedlink(String _path,boolean _short_url) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _poststring = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"CreateSharedLink",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_poststring = "";
_poststring = "{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\",\"short_url\":"+__c.SmartStringFormatter("",(Object)(_short_url))+"}";
__c.Log(_poststring);
_job._poststring(_apiv2url+"files/get_shared_links",_poststring);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Deletes the item at path; the reply is parsed by _handledelete and raised as _delete.
 */
public String  _deletefile(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"delete",dropbox.this);
_job._poststring(_apiv2url+"files/delete","{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Downloads a Dropbox file to dir/filename. The combined local path rides in the job tag because
 * _handlefiledownload has no other way to learn where to write the bytes. The Dropbox path travels
 * in the Dropbox-API-Arg header, since this is a GET with no body.
 */
public String  _downloadfile(String _path,String _dir,String _filename) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"filedownload",dropbox.this);
_job._tag /*Object*/ = (Object)(__c.File.Combine(_dir,_filename));
__c.LogColor("Download: "+BA.ObjectToString(_job._tag /*Object*/ ),Colors.Blue);
_job._download(_contentv2url+"files/download");
// These headers must follow _download, because that call creates the request that _getrequest
// returns.
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Dropbox-API-Arg","{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\"}");
_job._getrequest().SetHeader("Accept","application/vnd.dropbox-cors-hack");
return "";
}
/**
 * Looks up another account by account_id; the reply reaches _handleaccount, which delivers it as
 * _Account only while the target is not paused.
 */
public String  _getaccount(String _account_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getaccount",dropbox.this);
_job._poststring(_apiv2url+"users/get_account","{\"account_id\":\""+__c.SmartStringFormatter("",(Object)(_account_id))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Strips the folder part and the last extension: "/a/b.tar.gz" gives "b.tar". The name must
 * contain a dot, because lastIndexOf then returns -1 and substring(0, -1) throws.
 */
public String  _getbasename(String _path) throws Exception{
String _basename = "";
_basename = "";
_basename = _getfilename(_path);
if (true) return _basename.substring((int) (0),_basename.lastIndexOf("."));
return "";
}
/**
 * Sends the string form of Null as the body because this endpoint takes no argument object;
 * _handlecurrentaccount delivers the reply as _CurrentAccount.
 */
public String  _getcurrentaccount() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getcurrentaccount",dropbox.this);
_job._poststring(_apiv2url+"users/get_current_account",BA.ObjectToString(__c.Null));
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Calls the v1 delta endpoint with cursor, locale and the media flag concatenated into the query
 * string as given, and posts an empty body; the reply goes to _Delta.
 */
public String  _getdelta(String _cursor,String _locale,boolean _include_media_info) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
__c.Log("GetDelta()");
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getdelta",dropbox.this);
_job._tag /*Object*/ = (Object)("delta");
_job._poststring(_apiurl+"delta?cursor="+_cursor+"&locale="+_locale+"&include_media_info="+BA.ObjectToString(_include_media_info),"");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Requests a v1 media link, appending path directly to the URL. The path is kept in the tag so
 * _handledownloadlink can return it under "Tag" next to the link.
 */
public String  _getdownloadlink(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"downloadlink",dropbox.this);
_job._poststring(_apiurl+"media/auto/"+_path,BA.ObjectToString(__c.Null));
_job._tag /*Object*/ = (Object)(_path);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Returns the text after the last "/": "/a/b.txt" gives "b.txt", "b.txt" gives the whole string
 * because lastIndexOf returns -1 and -1 + 1 is 0, and "/a/" gives an empty string.
 */
public String  _getfilename(String _path) throws Exception{
if (true) return _path.substring((int) (_path.lastIndexOf("/")+1));
return "";
}
/**
 * Fetches a shared folder's metadata, logging the body first. The folder id is kept in the tag;
 * include_membership is written as a bare boolean. The job name "GetFolderMetadata" routes the
 * reply to _FolderMetadata.
 */
public String  _getfoldermetadata(String _shared_folder_id,boolean _include_membership) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _poststring = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"GetFolderMetadata",dropbox.this);
_job._tag /*Object*/ = (Object)(_shared_folder_id);
_poststring = "";
_poststring = "{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\",\"include_membership\": "+__c.SmartStringFormatter("",(Object)(_include_membership))+"}";
__c.Log(_poststring);
_job._poststring(_apiv2url+"sharing/get_folder_metadata",_poststring);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Asks for the current cursor of a folder, with recursive written as a bare boolean; the newline
 * and spaces inside the body are only JSON whitespace. The reply goes to _LatestCursor.
 */
public String  _getlatestcursor(String _path,boolean _recursive) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
__c.Log("GetLatestCursor()");
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getlatestcursor",dropbox.this);
_job._tag /*Object*/ = (Object)("GetLatestCursor");
_job._poststring(_apiv2url+"files/list_folder/get_latest_cursor","{\"path\": \""+__c.SmartStringFormatter("",(Object)(_path))+"\",\n"+"    \"recursive\": "+__c.SmartStringFormatter("",(Object)(_recursive))+"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Fetches metadata for one path; the path is kept in the tag so _handlemetadata can echo it back,
 * letting a listener tell replies apart when several lookups are pending.
 */
public String  _getmetadata(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getmetadata",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_job._poststring(_apiv2url+"files/get_metadata","{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Returns the folder part of path: "/" stays "/", "/a" gives "/", and "/a/b.txt" gives "/a".
 * _handlefiledownload relies on it to split the local target into folder and file name.
 */
public String  _getparentpath(String _path) throws Exception{
String _parent = "";
String _trimmed = "";
_parent = "";
if ((_path).equals("/")) { 
_parent = "/";
 }else {
_trimmed = _path;
if (_path.lastIndexOf("/")==_path.length()-1) { 
_trimmed = _path.substring((int) (0),_path.lastIndexOf("/"));
 };
// The end index comes from the last slash of path; when that slash is at index 0, as in "/a", the
// end becomes 1, so the root "/" is returned instead of an empty string.
_parent = _trimmed.substring((int) (0),_path.lastIndexOf("/")==0 ? 1 : _path.lastIndexOf("/"));
 };
if (true) return _parent;
return "";
}
/**
 * Requests a preview from the content endpoint with an empty body, the path in the Dropbox-API-Arg
 * header and an empty content type; the path is kept in the tag, and the reply is parsed as JSON
 * by _handlepreview.
 */
public String  _getpreview(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"get_preview",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_job._poststring(_contentv2url+"files/get_preview","");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Dropbox-API-Arg","{\"path\": \""+__c.SmartStringFormatter("",(Object)(_path))+"\"}");
_job._getrequest().SetContentEncoding("text/plain");
_job._getrequest().SetContentType("");
return "";
}
/**
 * Lists up to limit revisions of a file; limit is written unquoted as a JSON number, e.g. limit 10
 * gives "limit":10. The path is kept in the tag and the reply goes to _Revisions.
 */
public String  _getrevisions(String _path,int _limit) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _poststring = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getrevisions",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_poststring = "";
_poststring = "{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\",\"limit\":"+__c.SmartStringFormatter("",(Object)(_limit))+"}";
__c.Log(_poststring);
_job._poststring(_apiv2url+"files/list_revisions",_poststring);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Lists the shared links for path through the sharing endpoint, logging the body first; the reply
 * is delivered as _GetSharedLinks.
 */
public String  _getsharedlinks(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _poststring = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getsharedlinks",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_poststring = "";
_poststring = "{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\"}";
__c.Log(_poststring);
_job._poststring(_apiv2url+"sharing/get_shared_links",_poststring);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Creates a v1 share link by appending path to the URL; _handlesharefile adds the tagged path
 * under "Tag" before raising _ShareFile.
 */
public String  _sharefile(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"sharefile",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_job._poststring(_apiurl+"shares/auto/"+_path,BA.ObjectToString(__c.Null));
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Posts the string form of Null as the body, since this endpoint takes no arguments; the usage
 * reply goes to _SpaceUsage.
 */
public String  _getspaceusage() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getspaceusage",dropbox.this);
_job._poststring(_apiv2url+"users/get_space_usage",BA.ObjectToString(__c.Null));
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Requests a thumbnail with path, format and size as strings in the Dropbox-API-Arg header and an
 * empty body. The reply is image data, so _handlethumbnail reads it as a bitmap instead of parsing
 * JSON. The path is kept in the tag for the listener.
 */
public String  _getthumbnail(String _path,String _format,String _size) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"getthumbnail",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_job._poststring(_contentv2url+"files/get_thumbnail","");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Dropbox-API-Arg","{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\",\"format\":\""+__c.SmartStringFormatter("",(Object)(_format))+"\",\"size\":\""+__c.SmartStringFormatter("",(Object)(_size))+"\"}");
_job._getrequest().SetContentEncoding("text/plain");
_job._getrequest().SetContentType("");
return "";
}
/**
 * Posts to the v1 save_url_job endpoint with the given value appended to the URL and an empty
 * body; the value is also kept in the tag, and the reply goes to _GetURLJob.
 */
public String  _saveurljob(String _url) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
__c.Log("urljob=\""+__c.SmartStringFormatter("",(Object)(_url))+"\"");
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"saveurljob",dropbox.this);
_job._tag /*Object*/ = (Object)(_url);
_job._poststring(_apiurl+"save_url_job/"+_url,"");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
public String  _getversion() throws Exception{
if (true) return _version;
return "";
}
/**
 * Does not parse the reply: any successful job produces the fixed map {MemberAdded: true}, so the
 * listener learns only that the call succeeded.
 */
public String  _handleadd_folder_member(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = __c.createMap(new Object[] {(Object)("MemberAdded"),(Object)(__c.True)});
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_AddFolderMember")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_AddFolderMember"),(Object)(_m));
 };
return "";
}
/**
 * Parses the status reply as one JSON object and hands the whole map to _JobStatus.
 */
public String  _handlecheck_job_status(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_map = new anywheresoftware.b4a.objects.collections.Map();
_map = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_JobStatus")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_JobStatus"),(Object)(_map));
 };
return "";
}
/**
 * Same parsing as _handlecheck_job_status, but the result is raised as _ShareJobStatus.
 */
public String  _handlecheck_share_job_status(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_map = new anywheresoftware.b4a.objects.collections.Map();
_map = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ShareJobStatus")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ShareJobStatus"),(Object)(_map));
 };
return "";
}
/**
 * NextObject reads the reply as a single JSON object, so the body must be one; the parsed map is
 * passed unchanged to _copy. Most of the handlers below follow this same parse-then-raise pattern
 * with a different event suffix.
 */
public String  _handlecopy(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_map = new anywheresoftware.b4a.objects.collections.Map();
_map = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_copy")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_copy"),(Object)(_map));
 };
return "";
}
/**
 * Logs the raw reply, then passes path_lower and name as two string arguments to _CreateFolder
 * instead of handing over the whole map.
 */
public String  _handlecreatefolder(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _path_lower = "";
String _name = "";
__c.LogColor(_res,Colors.Magenta);
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_path_lower = "";
_name = "";
_path_lower = BA.ObjectToString(_m.Get((Object)("path_lower")));
_name = BA.ObjectToString(_m.Get((Object)("name")));
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_CreateFolder")) { 
__c.CallSubNew3(getActivityBA(),_eventtarget,(_eventname+"_CreateFolder"),(Object)(_path_lower),(Object)(_name));
 };
return "";
}
/**
 * Parses the link reply and raises _CreateSharedLink with the full map.
 */
public String  _handlecreatesharedlink(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_CreateSharedLink")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_CreateSharedLink"),(Object)(_m));
 };
return "";
}
/**
 * Parses the delete reply and raises _delete with the full map.
 */
public String  _handledelete(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_delete")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_delete"),(Object)(_m));
 };
return "";
}
/**
 * Writes the downloaded body to the local path held in the tag. The tag is split into folder and
 * name by _getparentpath and _getfilename, the stream is copied, and the output is closed. The
 * event map carries the full path under "download" and its parts under "Path" and "Filename".
 */
public String  _handlefiledownload(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _dstpath = "";
String _dstfile = "";
anywheresoftware.b4a.objects.collections.Map _m = null;
_getfilename(BA.ObjectToString(_job._tag /*Object*/ ));
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_dstpath = _getparentpath(BA.ObjectToString(_job._tag /*Object*/ ));
_dstfile = _getfilename(BA.ObjectToString(_job._tag /*Object*/ ));
// Append is False, so an existing local file is truncated and replaced rather than extended.
_out = __c.File.OpenOutput(_dstpath,_dstfile,__c.False);
__c.File.Copy2((java.io.InputStream)(_job._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("download"),(Object)(__c.File.Combine(_dstpath,_dstfile)));
_m.Put((Object)("Path"),(Object)(_dstpath));
_m.Put((Object)("Filename"),(Object)(_dstfile));
__c.Log(_dstfile+" are written to "+_dstpath);
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_FileDownloadFinished")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_FileDownloadFinished"),(Object)(_m));
 };
return "";
}
/**
 * Handles the reply of the single-request upload from _uploadfile. It logs the body and parsed map
 * and reads the entry fields, then hands the whole map to _FileUpload.
 */
public String  _handlefileupload(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _dbxsession = null;
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _path_lower = "";
String _rev = "";
String _name = "";
int _size = 0;
String _client_modified = "";
String _server_modified = "";
_dbxsession = new anywheresoftware.b4a.objects.collections.Map();
_dbxsession.Initialize();
__c.Log("RES:"+_res);
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_path_lower = "";
_rev = "";
_name = "";
_client_modified = "";
_server_modified = "";
_size = 0;
_path_lower = BA.ObjectToString(_m.Get((Object)("path_lower")));
_rev = BA.ObjectToString(_m.Get((Object)("rev")));
_name = BA.ObjectToString(_m.Get((Object)("name")));
_size = (int) (BA.ObjectToNumber(_m.Get((Object)("size"))));
_client_modified = BA.ObjectToString(_m.Get((Object)("client_modified")));
_server_modified = BA.ObjectToString(_m.Get((Object)("server_modified")));
__c.Log("dbxSession="+BA.ObjectToString(_m));
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_FileUpload")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_FileUpload"),(Object)(_m));
 };
return "";
}
/**
 * This is the only handler that also requires the target not to be paused; when the activity is
 * paused the account reply is dropped instead of delivered.
 */
public String  _handleaccount(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _rjp = null;
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_rjp = new anywheresoftware.b4a.objects.collections.JSONParser();
_rjp.Initialize(_res);
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.IsPaused(getActivityBA(),_eventtarget)==__c.False && __c.SubExists(getActivityBA(),_eventtarget,_eventname+"_Account")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_Account"),(Object)(_m));
 };
return "";
}
/**
 * Reads top-level fields and the nested name and account_type objects. The event still receives
 * the whole parsed map, so a listener reads keys such as name.display_name from it itself.
 */
public String  _handlecurrentaccount(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _name = null;
anywheresoftware.b4a.objects.collections.Map _account_type = null;
String _referral_link = "";
String _account_id = "";
String _email = "";
String _locale = "";
String _name_display_name = "";
String _name_familiar_name = "";
String _name_surname = "";
String _name_given_name = "";
String _is_paired = "";
String _account_type_tag = "";
String _m_country = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_referral_link = "";
_account_id = "";
_email = "";
_locale = "";
_name_display_name = "";
_name_familiar_name = "";
_name_surname = "";
_name_given_name = "";
_is_paired = "";
_account_type_tag = "";
_m_country = "";
_name = new anywheresoftware.b4a.objects.collections.Map();
_account_type = new anywheresoftware.b4a.objects.collections.Map();
_referral_link = BA.ObjectToString(_m.Get((Object)("referral_link")));
_account_id = BA.ObjectToString(_m.Get((Object)("account_id")));
_email = BA.ObjectToString(_m.Get((Object)("email")));
_locale = BA.ObjectToString(_m.Get((Object)("locale")));
// The parser returns a nested object as a raw MyMap, so it is wrapped with setObject before Get
// can be used on it.
_name.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_m.Get((Object)("name"))));
_name_display_name = BA.ObjectToString(_name.Get((Object)("display_name")));
_name_familiar_name = BA.ObjectToString(_name.Get((Object)("familiar_name")));
_name_surname = BA.ObjectToString(_name.Get((Object)("surname")));
_name_given_name = BA.ObjectToString(_name.Get((Object)("given_name")));
_is_paired = BA.ObjectToString(_m.Get((Object)("is_paired")));
_account_type.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_m.Get((Object)("account_type"))));
_account_type_tag = BA.ObjectToString(_account_type.Get((Object)(".tag")));
_m_country = BA.ObjectToString(_m.Get((Object)("country")));
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_CurrentAccount")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_CurrentAccount"),(Object)(_m));
 };
return "";
}
/**
 * Parses the v1 delta reply and raises _Delta with the full map.
 */
public String  _handledelta(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_Delta")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_Delta"),(Object)(_m));
 };
return "";
}
/**
 * Reads expires and url from the v1 media reply, then adds the requested path under "Tag" before
 * raising _DownloadLink.
 */
public String  _handledownloadlink(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _expires = "";
String _url = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_expires = "";
_url = "";
_expires = BA.ObjectToString(_m.Get((Object)("expires")));
_url = BA.ObjectToString(_m.Get((Object)("url")));
// The job tag holds the path given to _getdownloadlink, so putting it in the map tells the
// listener which request this link answers.
_m.Put((Object)("Tag"),_job._tag /*Object*/ );
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_DownloadLink")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_DownloadLink"),(Object)(_m));
 };
return "";
}
/**
 * Parses the shared-folder metadata and raises _FolderMetadata with the full map.
 */
public String  _handlefoldermetadata(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_FolderMetadata")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_FolderMetadata"),(Object)(_m));
 };
return "";
}
/**
 * Parses the cursor reply and raises _LatestCursor with the full map.
 */
public String  _handlelatestcursor(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_LatestCursor")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_LatestCursor"),(Object)(_m));
 };
return "";
}
/**
 * Reads the common entry fields, with .tag telling the kind of entry. It then adds the requested
 * path under "Tag" and raises _MetaData.
 */
public String  _handlemetadata(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _path_lower = "";
String _rev = "";
String _name = "";
int _size = 0;
String _tag = "";
String _client_modified = "";
String _server_modified = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_path_lower = "";
_rev = "";
_name = "";
_tag = "";
_client_modified = "";
_server_modified = "";
_size = 0;
_path_lower = BA.ObjectToString(_m.Get((Object)("path_lower")));
_rev = BA.ObjectToString(_m.Get((Object)("rev")));
_name = BA.ObjectToString(_m.Get((Object)("name")));
// A folder's metadata has no size, and ObjectToNumber fails on a missing value.
if (_m.ContainsKey((Object)("size"))) { _size = (int) (BA.ObjectToNumber(_m.Get((Object)("size"))));};
_tag = BA.ObjectToString(_m.Get((Object)(".tag")));
_client_modified = BA.ObjectToString(_m.Get((Object)("client_modified")));
_server_modified = BA.ObjectToString(_m.Get((Object)("server_modified")));
// The requested path is added to the map the listener receives, so the reply can be matched to its
// _getmetadata call.
_m.Put((Object)("Tag"),_job._tag /*Object*/ );
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_MetaData")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_MetaData"),(Object)(_m));
 };
return "";
}
/**
 * Logs the raw reply, then parses it as a JSON object and raises _Preview.
 */
public String  _handlepreview(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
__c.Log("get_preview: "+_res);
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_Preview")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_Preview"),(Object)(_m));
 };
return "";
}
/**
 * Parses the revision list and raises _Revisions with the full map.
 */
public String  _handlerevisions(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_Revisions")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_Revisions"),(Object)(_m));
 };
return "";
}
/**
 * Parses the shared-links reply and raises _GetSharedLinks with the full map.
 */
public String  _handlegetsharedlinks(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_GetSharedLinks")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_GetSharedLinks"),(Object)(_m));
 };
return "";
}
/**
 * Reads expires, visibility and url from the v1 share reply, adds the requested path under "Tag"
 * and raises _ShareFile.
 */
public String  _handlesharefile(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _expires = "";
String _visibility = "";
String _url = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_expires = "";
_visibility = "";
_url = "";
_expires = BA.ObjectToString(_m.Get((Object)("expires")));
_visibility = BA.ObjectToString(_m.Get((Object)("visibility")));
_url = BA.ObjectToString(_m.Get((Object)("url")));
_m.Put((Object)("Tag"),_job._tag /*Object*/ );
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ShareFile")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ShareFile"),(Object)(_m));
 };
return "";
}
/**
 * Parses the usage reply and raises _SpaceUsage with the full map.
 */
public String  _handlespaceusage(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_SpaceUsage")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_SpaceUsage"),(Object)(_m));
 };
return "";
}
/**
 * No JSON parsing here: the reply body is an image, read with _getbitmap, and it is passed
 * together with the tagged path as the two event arguments. This works because _jobdone releases
 * the job only after this handler returns.
 */
public String  _handlethumbnail(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_Thumbnail")) { 
__c.CallSubNew3(getActivityBA(),_eventtarget,(_eventname+"_Thumbnail"),(Object)(_job._getbitmap()),(Object)(_job._tag /*Object*/ ));
 };
return "";
}
/**
 * Parses the v1 save-url job reply and raises _GetURLJob with the full map.
 */
public String  _handleurljob(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_GetURLJob")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_GetURLJob"),(Object)(_m));
 };
return "";
}
/**
 * Delivers one page of a folder listing. The loop visits each entry and reads its path_lower, name
 * and .tag. The event gets the whole reply, whose cursor and has_more let the listener decide
 * whether to call _listfoldercontinue.
 */
public String  _handlelistfolder(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _cursor = "";
String _has_more = "";
anywheresoftware.b4a.objects.collections.List _entries = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m2 = null;
String _path_lower = "";
String _name = "";
String _tag = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_cursor = "";
_has_more = "";
_cursor = BA.ObjectToString(_m.Get((Object)("cursor")));
_has_more = BA.ObjectToString(_m.Get((Object)("has_more")));
_entries = new anywheresoftware.b4a.objects.collections.List();
_entries.setObject((java.util.List)(_m.Get((Object)("entries"))));
_i = 0;
_m2 = new anywheresoftware.b4a.objects.collections.Map();
{
final int step11 = 1;
// The limit is size minus one, so an empty entries list gives -1 and the loop body never runs.
final int limit11 = (int) (_entries.getSize()-1);
for (_i = (int) (0); (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11))) {
_m2.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_entries.Get(_i)));
_path_lower = "";
_name = "";
_tag = "";
_path_lower = BA.ObjectToString(_m2.Get((Object)("path_lower")));
_name = BA.ObjectToString(_m2.Get((Object)("name")));
_tag = BA.ObjectToString(_m2.Get((Object)(".tag")));
 }
};
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ListFolder")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ListFolder"),(Object)(_m));
 };
return "";
}
/**
 * Uses the same parsing as _handlelistfolder and raises the same _ListFolder event, so one
 * listener sub handles the first page and every continuation page.
 */
public String  _handlelistfoldercontinue(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _cursor = "";
String _has_more = "";
anywheresoftware.b4a.objects.collections.List _entries = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m2 = null;
String _path_lower = "";
String _name = "";
String _tag = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_cursor = "";
_has_more = "";
_cursor = BA.ObjectToString(_m.Get((Object)("cursor")));
_has_more = BA.ObjectToString(_m.Get((Object)("has_more")));
_entries = new anywheresoftware.b4a.objects.collections.List();
_entries.setObject((java.util.List)(_m.Get((Object)("entries"))));
_i = 0;
_m2 = new anywheresoftware.b4a.objects.collections.Map();
{
final int step11 = 1;
final int limit11 = (int) (_entries.getSize()-1);
for (_i = (int) (0); (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11))) {
_m2.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_entries.Get(_i)));
_path_lower = "";
_name = "";
_tag = "";
_path_lower = BA.ObjectToString(_m2.Get((Object)("path_lower")));
_name = BA.ObjectToString(_m2.Get((Object)("name")));
_tag = BA.ObjectToString(_m2.Get((Object)(".tag")));
 }
};
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ListFolder")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ListFolder"),(Object)(_m));
 };
return "";
}
/**
 * Logs the body a second time through _getstring, then parses it and raises _ListfolderMembers.
 */
public String  _handlelistfoldermembers(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
__c.Log("handleListfolderMembers");
__c.Log(_job._getstring());
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ListfolderMembers")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ListfolderMembers"),(Object)(_m));
 };
return "";
}
/**
 * Continuation pages raise the same _ListfolderMembers event as the first page.
 */
public String  _handlelistfoldermemberscontinue(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
__c.Log("handleListfolderMembersContinue");
__c.Log(_job._getstring());
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ListfolderMembers")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ListfolderMembers"),(Object)(_m));
 };
return "";
}
/**
 * Logs and parses the shared-folder list and raises _ListFolders.
 */
public String  _handlelistfolders(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
__c.Log("handleListfolders");
__c.Log(_job._getstring());
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ListFolders")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ListFolders"),(Object)(_m));
 };
return "";
}
/**
 * Continuation pages raise the same _ListFolders event as the first page, so paging is handled in
 * one sub.
 */
public String  _handlelistfolderscontinue(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
__c.Log("handleListfoldersContinue");
__c.Log(_job._getstring());
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ListFolders")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ListFolders"),(Object)(_m));
 };
return "";
}
/**
 * Parses the mount reply and raises _MountFolder.
 */
public String  _handlemountfolder(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_MountFolder")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_MountFolder"),(Object)(_m));
 };
return "";
}
/**
 * Parses the move reply and raises _move with the full map.
 */
public String  _handlemove(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_move")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_move"),(Object)(_m));
 };
return "";
}
/**
 * Parses the reply and raises _relinquish_folder_membership, whose suffix keeps the underscores of
 * the job name.
 */
public String  _handlerelinquish_folder_membership(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_relinquish_folder_membership")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_relinquish_folder_membership"),(Object)(_m));
 };
return "";
}
/**
 * Like the add-member handler, it ignores the body and sends the fixed map {MemberRemoved: true}.
 */
public String  _handleremove_folder_member(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = __c.createMap(new Object[] {(Object)("MemberRemoved"),(Object)(__c.True)});
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_RemoveFolderMember")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_RemoveFolderMember"),(Object)(_m));
 };
return "";
}
/**
 * Parses the revoke reply and raises _RevokeSharedLink.
 */
public String  _handlerevokesharedlink(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_RevokeSharedLink")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_RevokeSharedLink"),(Object)(_m));
 };
return "";
}
/**
 * Parses the v1 save-url reply and raises _SaveURL.
 */
public String  _handlesaveurl(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_SaveURL")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_SaveURL"),(Object)(_m));
 };
return "";
}
/**
 * Walks every search match, reading its match_type tag and the metadata entry's path_lower, name
 * and .tag. It then reads "more" and "start" from the top level and raises _FileSearch with the
 * whole reply.
 */
public String  _handlefilesearch(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _matches = null;
anywheresoftware.b4a.objects.collections.Map _m2 = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _match_type = null;
String _type = "";
anywheresoftware.b4a.objects.collections.Map _metadata = null;
String _path_lower = "";
String _name = "";
String _tag = "";
String _more = "";
int _start = 0;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_matches = new anywheresoftware.b4a.objects.collections.List();
_matches.setObject((java.util.List)(_m.Get((Object)("matches"))));
_m2 = new anywheresoftware.b4a.objects.collections.Map();
{
final int step6 = 1;
final int limit6 = (int) (_matches.getSize()-1);
for (_i = (int) (0); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))) {
_m2.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_matches.Get(_i)));
_match_type = new anywheresoftware.b4a.objects.collections.Map();
_match_type.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_m2.Get((Object)("match_type"))));
_type = "";
_type = BA.ObjectToString(_match_type.Get((Object)(".tag")));
_metadata = new anywheresoftware.b4a.objects.collections.Map();
_path_lower = "";
_name = "";
_tag = "";
_metadata.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_m2.Get((Object)("metadata"))));
_path_lower = BA.ObjectToString(_metadata.Get((Object)("path_lower")));
_name = BA.ObjectToString(_metadata.Get((Object)("name")));
_tag = BA.ObjectToString(_metadata.Get((Object)(".tag")));
 }
};
_more = "";
_more = BA.ObjectToString(_m.Get((Object)("more")));
_start = 0;
_start = (int) (BA.ObjectToNumber(_m.Get((Object)("start"))));
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_FileSearch")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_FileSearch"),(Object)(_m));
 };
return "";
}
/**
 * Parses the share-folder reply and raises _ShareFolder.
 */
public String  _handlesharefolder(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_ShareFolder")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_ShareFolder"),(Object)(_m));
 };
return "";
}
/**
 * Parses the transfer reply and raises _TransferFolder.
 */
public String  _handletransferfolder(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_TransferFolder")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_TransferFolder"),(Object)(_m));
 };
return "";
}
/**
 * Parses the unmount reply and raises _UnmountFolder.
 */
public String  _handleunmountfolder(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_UnmountFolder")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_UnmountFolder"),(Object)(_m));
 };
return "";
}
/**
 * Parses the unshare reply and raises _UnshareFolder.
 */
public String  _handleunsharefolder(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_UnshareFolder")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_UnshareFolder"),(Object)(_m));
 };
return "";
}
/**
 * Ignores the body and sends the fixed map {MemberUpdated: true} to _UpdateFolderMember.
 */
public String  _handleupdate_folder_member(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = __c.createMap(new Object[] {(Object)("MemberUpdated"),(Object)(__c.True)});
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_UpdateFolderMember")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_UpdateFolderMember"),(Object)(_m));
 };
return "";
}
/**
 * Parses the policy reply and raises _UpdateFolderPolicy.
 */
public String  _handleupdate_folder_policy(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_UpdateFolderPolicy")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_UpdateFolderPolicy"),(Object)(_m));
 };
return "";
}
/**
 * Last step of a session upload. The tag still holds the session map from the final chunk, so the
 * listener receives srcpath, dstpath, offset and filesize with _UploadSessionFinish. The server
 * reply is only logged.
 */
public String  _handleuploadsessionfinish(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _session = null;
__c.Log("JobDone.JobName: "+_job._jobname /*String*/ );
_session = new anywheresoftware.b4a.objects.collections.Map();
_session.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_job._tag /*Object*/ ));
__c.Log("Session="+BA.ObjectToString(_session));
__c.Log(_job._getstring());
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_UploadSessionFinish")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_UploadSessionFinish"),(Object)(_session));
 };
return "";
}
/**
 * Second step of a session upload. It stores the server's session_id in the session map under
 * "sessionID", reads the first chunk of at most packetsize bytes from the map's offset, advances
 * that offset and appends the chunk. Example: a 10000-byte file with offset 0 and packetsize 4096
 * sends bytes 0 to 4095 with header offset 0, leaving offset 4096 in the map.
 */
public String  _handleuploadsessioninit(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _sessionid = "";
anywheresoftware.b4a.objects.collections.Map _session = null;
anywheresoftware.b4a.samples.httputils2.httpjob _postjob = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _fp = null;
byte[] _buffer = null;
int _byteread = 0;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _jp.NextObject();
_sessionid = "";
_sessionid = BA.ObjectToString(_m.Get((Object)("session_id")));
_session = new anywheresoftware.b4a.objects.collections.Map();
// The tag holds the map passed to _startuploadsession, and wrapping it with setObject makes every
// Put below change that same map, which is then handed on to the next job.
_session.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_job._tag /*Object*/ ));
_session.Put((Object)("sessionID"),(Object)(_sessionid));
__c.Log("SESSION: "+BA.ObjectToString(_session));
_postjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
// The job name "UploadSessionPostbytes" sends the append reply to _handleuploadsessionpostbytes,
// which continues the chain with the next chunk.
_postjob._initialize(ba,"UploadSessionPostbytes",dropbox.this);
// If the source file is missing, no append is sent and only a log line marks the stop, so the
// listener never receives an event for this upload.
if (__c.File.Exists(BA.ObjectToString(_session.Get((Object)("srcpath"))),BA.ObjectToString(_session.Get((Object)("srcfile"))))) { 
_fp = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_fp.Initialize(BA.ObjectToString(_session.Get((Object)("srcpath"))),BA.ObjectToString(_session.Get((Object)("srcfile"))),__c.True);
// filesize is recorded so _handleuploadsessionpostbytes can tell when the offset has reached the
// end of the file.
_session.Put((Object)("filesize"),(Object)((int) (__c.File.Size(BA.ObjectToString(_session.Get((Object)("srcpath"))),BA.ObjectToString(_session.Get((Object)("srcfile")))))));
// A packetsize of 0 (an int) falls back to 4096 bytes; the key must already be in the map, because
// equals is called on whatever Get returns.
if (_session.Get((Object)("packetsize")).equals((Object)(0))) { 
_session.Put((Object)("packetsize"),(Object)(4096));
 };
// The field keeps the starting offset for the header below, because the map's offset is advanced
// before the header is built.
_uploadoffset = (int) (BA.ObjectToNumber(_session.Get((Object)("offset"))));
_buffer = new byte[(int) (BA.ObjectToNumber(_session.Get((Object)("packetsize"))))];
_byteread = 0;
_byteread = _fp.ReadBytes(_buffer,(int) (0),(int) (BA.ObjectToNumber(_session.Get((Object)("packetsize")))),BA.ObjectToLongNumber(_session.Get((Object)("offset"))));
__c.Log("ByteRead="+BA.NumberToString(_byteread));
_fp.Close();
_session.Put((Object)("offset"),(Object)(_byteread+BA.ObjectToNumber(_session.Get((Object)("offset")))));
_postjob._tag /*Object*/ = (Object)(_session.getObject());
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_UploadSessionStatus")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_UploadSessionStatus"),(Object)(_session));
 };
// Send the first chunk to the session just opened
_postjob._postbytes(_contentv2url+"files/upload_session/append",java.util.Arrays.copyOf(_buffer,_byteread));
_postjob._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
// The header offset is where this chunk starts, not the advanced map value: 0 for the first chunk
// of an upload that begins at the start of the file.
_postjob._getrequest().SetHeader("Dropbox-API-Arg","{\"session_id\": \""+__c.SmartStringFormatter("",(Object)(_sessionid))+"\",\"offset\": "+__c.SmartStringFormatter("",(Object)(_uploadoffset))+"}");
_postjob._getrequest().SetContentType("application/octet-stream");
 }else {
__c.Log("404 filenotfound: "+__c.File.Combine(BA.ObjectToString(_session.Get((Object)("srcpath"))),BA.ObjectToString(_session.Get((Object)("srcfile")))));
 };
return "";
}
/**
 * Runs after each append completes. It reads the next chunk from the map's offset and advances it,
 * then either appends again or, when the new offset equals filesize, sends that chunk with finish.
 * Continuing 10000 bytes in 4096-byte packets: offset 4096 reads 4096 bytes and appends at 4096;
 * offset 8192 reads 1808 bytes, reaches 10000, and finish is sent with cursor offset 8192.
 */
public String  _handleuploadsessionpostbytes(anywheresoftware.b4a.samples.httputils2.httpjob _job,String _res) throws Exception{
anywheresoftware.b4a.objects.collections.Map _session = null;
String _sessionid = "";
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _fp = null;
// This local shadows the field of the same name, so the field keeps the value set in
// _handleuploadsessioninit.
int _uploadoffset = 0;
byte[] _blob = null;
int _byteread = 0;
int _newoffset = 0;
anywheresoftware.b4a.samples.httputils2.httpjob _postjob = null;
__c.Log("JobDone.JobName: "+_job._jobname /*String*/ );
_session = new anywheresoftware.b4a.objects.collections.Map();
_session.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_job._tag /*Object*/ ));
__c.Log("Session="+BA.ObjectToString(_session));
_sessionid = "";
_sessionid = BA.ObjectToString(_session.Get((Object)("sessionID")));
// The status event fires before the next read, so the map's offset equals the bytes covered by
// completed appends, which a listener can compare with filesize to show progress.
if (__c.SubExists(getActivityBA(),_eventtarget,_eventname+"_UploadSessionStatus")) { 
__c.CallSubNew2(getActivityBA(),_eventtarget,(_eventname+"_UploadSessionStatus"),(Object)(_session));
 };
_fp = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_fp.Initialize(BA.ObjectToString(_session.Get((Object)("srcpath"))),BA.ObjectToString(_session.Get((Object)("srcfile"))),__c.True);
_uploadoffset = (int) (BA.ObjectToNumber(_session.Get((Object)("offset"))));
__c.Log("UploadOffset: "+BA.NumberToString(_uploadoffset));
_blob = new byte[(int) (BA.ObjectToNumber(_session.Get((Object)("packetsize"))))];
_byteread = 0;
_byteread = _fp.ReadBytes(_blob,(int) (0),(int) (BA.ObjectToNumber(_session.Get((Object)("packetsize")))),BA.ObjectToLongNumber(_session.Get((Object)("offset"))));
_fp.Close();
_newoffset = _uploadoffset+_byteread;
_session.Put((Object)("offset"),(Object)(_newoffset));
__c.Log("NEW offset = "+BA.NumberToString(_newoffset));
// The whole file has been read: commit the session instead of appending another chunk
if (_newoffset==BA.ObjectToNumber(_session.Get((Object)("filesize")))) {
__c.LogColor("Last chunk to upload... Should be Uploadsession_finish instead of append now",Colors.Blue);
__c.Log("UploadOffset = filesize!!! "+BA.NumberToString(_uploadoffset));
_postjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
_postjob._initialize(ba,"UploadSessionFinish",dropbox.this);
_postjob._postbytes(_contentv2url+"files/upload_session/finish",java.util.Arrays.copyOf(_blob,_byteread));
_postjob._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
// The tag carries the session into _handleuploadsessionfinish, which passes it on to the listener.
_postjob._tag /*Object*/ = (Object)(_session.getObject());
__c.Log("{\"cursor\": {\"session_id\": \""+__c.SmartStringFormatter("",(Object)(_sessionid))+"\",\"offset\": "+__c.SmartStringFormatter("",(Object)(_uploadoffset))+"},\"commit\": {\"path\": \""+__c.SmartStringFormatter("",_session.Get((Object)("dstpath")))+"/"+__c.SmartStringFormatter("",_session.Get((Object)("dstfile")))+"\",\"mode\": \"add\",\"autorename\": true,\"mute\": false}}");
// The commit path joins dstpath and dstfile with "/", so a dstpath ending in "/" yields a double
// slash. Mode add with autorename is fixed here, unlike the overwrite mode used by _uploadfile.
_postjob._getrequest().SetHeader("Dropbox-API-Arg","{\"cursor\": {\"session_id\": \""+__c.SmartStringFormatter("",(Object)(_sessionid))+"\",\"offset\": "+__c.SmartStringFormatter("",(Object)(_uploadoffset))+"},\"commit\": {\"path\": \""+__c.SmartStringFormatter("",_session.Get((Object)("dstpath")))+"/"+__c.SmartStringFormatter("",_session.Get((Object)("dstfile")))+"\",\"mode\": \"add\",\"autorename\": true,\"mute\": false}}");
_postjob._getrequest().SetContentType("application/octet-stream");
 }else {
// Each append job creates its successor, so the chain keeps going until the finish branch. A
// failed append ends it, because _jobdone dispatches only successful jobs.
_postjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
_postjob._initialize(ba,"UploadSessionPostbytes",dropbox.this);
_postjob._tag /*Object*/ = (Object)(_session.getObject());
_postjob._postbytes(_contentv2url+"files/upload_session/append",java.util.Arrays.copyOf(_blob,_byteread));
_postjob._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
__c.Log("{\"session_id\": \""+__c.SmartStringFormatter("",(Object)(_sessionid))+"\",\"offset\": "+__c.SmartStringFormatter("",(Object)(_uploadoffset))+"}");
_postjob._getrequest().SetHeader("Dropbox-API-Arg","{\"session_id\": \""+__c.SmartStringFormatter("",(Object)(_sessionid))+"\",\"offset\": "+__c.SmartStringFormatter("",(Object)(_uploadoffset))+"}");
_postjob._getrequest().SetContentType("application/octet-stream");
 };
return "";
}
/**
 * innerInitialize must run first because it calls _class_globals, which would otherwise reset the
 * target, event name, token and debug flag set below to their defaults.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,String _event,String _token,boolean _debugmode) throws Exception{
innerInitialize(_ba);
_eventtarget = _target;
_eventname = _event;
_accesstoken = _token;
_debug = _debugmode;
// _uploadqueue is created in _class_globals but becomes usable only once it is initialized here.
_uploadqueue.Initialize();
return "";
}
/**
 * Entry point for every completed job of this class. It hides any progress dialog for successes
 * and failures alike, then on success reads the body as a string and dispatches on the job name.
 * On failure it logs the error and shows it in a toast, and no event reaches the listener.
 */
public String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
String _res = "";
if (_debug) { 
__c.Log("JobDone("+_job._jobname /*String*/ +")");};
__c.ProgressDialogHide();
if (_job._success /*boolean*/ ==__c.True) { 
_res = "";
_res = _job._getstring /*String*/ ();
if (_debug) { 
if ((_job._jobname /*String*/ ).equals("filedownload") == false && (_job._jobname /*String*/ ).equals("getthumbnail") == false) { 
 };
 };
// Dispatch the response to the handler of this job
switch (BA.switchObjectToInt(_job._jobname /*String*/ ,"copy","move","delete","UploadSessionInit","UploadSessionFinish","UploadSessionPostbytes","get_preview","getspaceusage","create_folder","getthumbnail","getrevisions","getlatestcursor","getdelta","saveurljob","saveurl","filedownload","fileupload","downloadlink","sharefile","getmetadata","filesearch","listfolder","listfoldercontinue","getaccount","getcurrentaccount","getsharedlinks","CreateSharedLink","RevokeSharedLink","GetFolderMetadata","listfolders","sharefolder","update_folder_policy","UnshareFolder","transfer_folder","unmount_folder","mount_folder","check_share_job_status","check_job_status","listfolderscontinue","listfoldermembers","listfoldermemberscontinue","add_folder_member","remove_folder_member","update_folder_member","relinquish_folder_membership")) {
case 0: {
_handlecopy(_job,_res);
 break; }
case 1: {
_handlemove(_job,_res);
 break; }
case 2: {
_handledelete(_job,_res);
 break; }
case 3: {
_handleuploadsessioninit(_job,_res);
 break; }
case 4: {
_handleuploadsessionfinish(_job,_res);
 break; }
case 5: {
_handleuploadsessionpostbytes(_job,_res);
 break; }
case 6: {
_handlepreview(_job,_res);
 break; }
case 7: {
_handlespaceusage(_job,_res);
 break; }
case 8: {
_handlecreatefolder(_job,_res);
 break; }
case 9: {
_handlethumbnail(_job,_res);
 break; }
case 10: {
_handlerevisions(_job,_res);
 break; }
case 11: {
_handlelatestcursor(_job,_res);
 break; }
case 12: {
_handledelta(_job,_res);
 break; }
case 13: {
_handleurljob(_job,_res);
 break; }
case 14: {
_handlesaveurl(_job,_res);
 break; }
case 15: {
_handlefiledownload(_job,_res);
 break; }
case 16: {
_handlefileupload(_job,_res);
 break; }
case 17: {
_handledownloadlink(_job,_res);
 break; }
case 18: {
_handlesharefile(_job,_res);
 break; }
case 19: {
_handlemetadata(_job,_res);
 break; }
case 20: {
_handlefilesearch(_job,_res);
 break; }
case 21: {
_handlelistfolder(_job,_res);
 break; }
case 22: {
_handlelistfoldercontinue(_job,_res);
 break; }
case 23: {
_handleaccount(_job,_res);
 break; }
case 24: {
_handlecurrentaccount(_job,_res);
 break; }
case 25: {
_handlegetsharedlinks(_job,_res);
 break; }
case 26: {
_handlecreatesharedlink(_job,_res);
 break; }
case 27: {
_handlerevokesharedlink(_job,_res);
 break; }
case 28: {
_handlefoldermetadata(_job,_res);
 break; }
case 29: {
_handlelistfolders(_job,_res);
 break; }
case 30: {
_handlesharefolder(_job,_res);
 break; }
case 31: {
_handleupdate_folder_policy(_job,_res);
 break; }
case 32: {
_handleunsharefolder(_job,_res);
 break; }
case 33: {
_handletransferfolder(_job,_res);
 break; }
case 34: {
_handleunmountfolder(_job,_res);
 break; }
case 35: {
_handlemountfolder(_job,_res);
 break; }
case 36: {
_handlecheck_share_job_status(_job,_res);
 break; }
case 37: {
_handlecheck_job_status(_job,_res);
 break; }
case 38: {
_handlelistfolderscontinue(_job,_res);
 break; }
case 39: {
_handlelistfoldermembers(_job,_res);
 break; }
case 40: {
_handlelistfoldermemberscontinue(_job,_res);
 break; }
case 41: {
_handleadd_folder_member(_job,_res);
 break; }
case 42: {
_handleremove_folder_member(_job,_res);
 break; }
case 43: {
_handleupdate_folder_member(_job,_res);
 break; }
case 44: {
_handlerelinquish_folder_membership(_job,_res);
 break; }
}
;
 }else {
__c.Log("JobError: "+_job._errormessage /*String*/ );
__c.ToastMessageShow("Error: "+_job._errormessage /*String*/ ,__c.True);
 };
// Release happens only after the handler returns, so handlers can still read the job's stream,
// string or bitmap; anything a listener needs later must be copied out first.
_job._release /*String*/ ();
return "";
}
/**
 * Lists the first page of path; the path is kept in the tag, and the reply raises _ListFolder with
 * the cursor for later pages.
 */
public String  _listfolder(String _path) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"listfolder",dropbox.this);
_job._tag /*Object*/ = (Object)(_path);
_job._poststring(_apiv2url+"files/list_folder","{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Takes the cursor from a previous _ListFolder reply to fetch the next page, which raises
 * _ListFolder again through _handlelistfoldercontinue.
 */
public String  _listfoldercontinue(String _cursor) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"listfoldercontinue",dropbox.this);
_job._tag /*Object*/ = (Object)(_cursor);
_job._poststring(_apiv2url+"files/list_folder/continue","{\"cursor\":\""+__c.SmartStringFormatter("",(Object)(_cursor))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Lists the members of a shared folder; the job name doubles as the tag, and the reply raises
 * _ListfolderMembers.
 */
public String  _listfoldermembers(String _shared_folder_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _post = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"listfoldermembers",dropbox.this);
_job._tag /*Object*/ = (Object)("listfoldermembers");
_post = "{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"}";
_job._poststring(_apiv2url+"sharing/list_folder_members",_post);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Fetches the next page of members using a cursor from an earlier _ListfolderMembers reply.
 */
public String  _listfoldermemberscontinue(String _cursor) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _post = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"listfoldermemberscontinue",dropbox.this);
_job._tag /*Object*/ = (Object)("listfoldermemberscontinue");
_post = "{\"cursor\": \""+__c.SmartStringFormatter("",(Object)(_cursor))+"\"}";
_job._poststring(_apiv2url+"sharing/list_folder_members/continue",_post);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Lists the shared folders, sending the string form of Null as the body; the reply raises
 * _ListFolders.
 */
public String  _listfolders() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"listfolders",dropbox.this);
_job._tag /*Object*/ = (Object)("listfolders");
_job._poststring(_apiv2url+"sharing/list_folders",BA.ObjectToString(__c.Null));
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Logs the body, then fetches the next page of shared folders with a cursor from an earlier
 * _ListFolders reply.
 */
public String  _listfolderscontinue(String _cursor) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _post = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"listfolderscontinue",dropbox.this);
_job._tag /*Object*/ = (Object)("listfolderscontinue");
_post = "{\"cursor\": \""+__c.SmartStringFormatter("",(Object)(_cursor))+"\"}";
__c.Log(_post);
_job._poststring(_apiv2url+"sharing/list_folders/continue",_post);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Writes a fixed multi-line banner, including _version, to the log in blue.
 */
public String  _printbanner() throws Exception{
__c.LogColor("**********************",Colors.Blue);
__c.LogColor("DrobBox Class V2",Colors.Blue);
__c.LogColor("implementing DbxAPI",Colors.Blue);
__c.LogColor("-> API V2-beta2 <-",Colors.Blue);
__c.LogColor("Class-Version: "+_version,Colors.Blue);
__c.LogColor("**********************",Colors.Blue);
__c.LogColor("Author: SampleAuthor",Colors.Blue);
__c.LogColor("Realname: Alex Example",Colors.Blue);
__c.LogColor("eMail: author@mail.example",Colors.Blue);
__c.LogColor("**********************",Colors.Blue);
return "";
}
/**
 * Mounts a shared folder by id; the reply raises _MountFolder.
 */
public String  _mount_folder(String _shared_folder_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"mount_folder",dropbox.this);
_job._tag /*Object*/ = (Object)("mount_folder");
_job._poststring(_apiv2url+"sharing/mount_folder","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Moves an item between two paths; the job name "move" routes the reply to _handlemove and the
 * _move event.
 */
public String  _movefile(String _frompath,String _topath) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"move",dropbox.this);
_job._poststring(_apiv2url+"files/move","{\"from_path\":\""+__c.SmartStringFormatter("",(Object)(_frompath))+"\",\"to_path\":\""+__c.SmartStringFormatter("",(Object)(_topath))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Gives up membership of a shared folder; the job name must match its case in _jobdone to reach
 * the handler.
 */
public String  _relinquish_folder_membership(String _shared_folder_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"relinquish_folder_membership",dropbox.this);
_job._tag /*Object*/ = (Object)("relinquish_folder_membership");
_job._poststring(_apiv2url+"sharing/relinquish_folder_membership","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Removes one member from a shared folder. A non-empty email selects the email form, otherwise
 * dropbox_id is used, and leave_a_copy is written as a bare boolean. The reply is answered with
 * the fixed {MemberRemoved: true} map.
 */
public String  _remove_folder_member(String _shared_folder_id,String _email,String _dropbox_id,boolean _leave_a_copy) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"remove_folder_member",dropbox.this);
_job._tag /*Object*/ = (Object)("remove_folder_member");
if ((_email).equals("") == false) { 
_job._poststring(_apiv2url+"sharing/remove_folder_member","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"," +
			"\"members\": [{\"member\": {\".tag\": \"email\",\"email\": \""+__c.SmartStringFormatter("",(Object)(_email))+"\"}}],\"leave_a_copy\": "+__c.SmartStringFormatter("",(Object)(_leave_a_copy))+"}");
 }else {
_job._poststring(_apiv2url+"sharing/remove_folder_member","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"," +
			"\"members\": [{\"member\": {\".tag\": \"dropbox_id\",\"dropbox_id\" : \""+__c.SmartStringFormatter("",(Object)(_dropbox_id))+"\"}}],\"leave_a_copy\": "+__c.SmartStringFormatter("",(Object)(_leave_a_copy))+"}");
 };
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Revokes a shared link by its url, logging the body first; the url is kept in the tag and the
 * reply raises _RevokeSharedLink.
 */
public String  _revokesharedlink(String _url) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _poststring = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"RevokeSharedLink",dropbox.this);
_job._tag /*Object*/ = (Object)(_url);
_poststring = "";
_poststring = "{\"url\":\""+__c.SmartStringFormatter("",(Object)(_url))+"\"}";
__c.Log(_poststring);
_job._poststring(_apiv2url+"files/revoke_shared_link",_poststring);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Asks the v1 save_url endpoint to fetch url into dstpath. The url appears both in the query
 * string, as given, and in the JSON body, and the reply raises _SaveURL.
 */
public String  _saveurl(String _url,String _dstpath) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _poststring = "";
__c.Log("url=\""+__c.SmartStringFormatter("",(Object)(_url))+"\"");
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"saveurl",dropbox.this);
_job._tag /*Object*/ = (Object)(_url);
_poststring = "";
_poststring = "{\"url\":\""+__c.SmartStringFormatter("",(Object)(_url))+"\"}";
_job._poststring(_apiurl+"save_url/auto/"+_dstpath+"/?url="+_url,_poststring);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Searches below path for query; the job has no tag, and the reply's matches are walked by
 * _handlefilesearch before _FileSearch is raised.
 */
public String  _searchfiles(String _path,String _query) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"filesearch",dropbox.this);
_job._poststring(_apiv2url+"files/search","{\"path\":\""+__c.SmartStringFormatter("",(Object)(_path))+"\", \"query\": \""+__c.SmartStringFormatter("",(Object)(_query))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Only jobs created after this call use the new token, since each request copies _accesstoken into
 * its header when it is built.
 */
public String  _setaccesstoken(String _token) throws Exception{
_accesstoken = _token;
return "";
}
/**
 * Shares a folder. The first argument is sent as the "path" field, the three policies become .tag
 * objects and force_async becomes a bare boolean. The reply raises _ShareFolder.
 */
public String  _sharefolder(String _shared_folder_id,String _member_policy,String _acl_update_policy,String _shared_link_policy,boolean _force_async) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _post = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"sharefolder",dropbox.this);
_job._tag /*Object*/ = (Object)("listfolders");
_post = "{\"path\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\", \"member_policy\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_member_policy))+"\"}, \"acl_update_policy\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_acl_update_policy))+"\"}, \"shared_link_policy\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_shared_link_policy))+"\"}, \"force_async\": "+__c.SmartStringFormatter("",(Object)(_force_async))+"}";
_job._poststring(_apiv2url+"sharing/share_folder",_post);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Transfers ownership of a shared folder to another dropbox_id; the reply raises _TransferFolder.
 */
public String  _transfer_folder(String _shared_folder_id,String _to_dropbox_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"transfer_folder",dropbox.this);
_job._tag /*Object*/ = (Object)("transfer_folder");
_job._poststring(_apiv2url+"sharing/transfer_folder","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\",\"to_dropbox_id\": \""+__c.SmartStringFormatter("",(Object)(_to_dropbox_id))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Unmounts a shared folder by id; the reply raises _UnmountFolder.
 */
public String  _unmount_folder(String _shared_folder_id) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"unmount_folder",dropbox.this);
_job._tag /*Object*/ = (Object)("unmount_folder");
_job._poststring(_apiv2url+"sharing/unmount_folder","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Sends the folder id and a bare leave_a_copy boolean; the job name "UnshareFolder" matches its
 * case in _jobdone, and the reply raises _UnshareFolder.
 */
public String  _unsharefolder(String _shared_folder_id,boolean _leave_a_copy) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"UnshareFolder",dropbox.this);
_job._tag /*Object*/ = (Object)("UnshareFolder");
_job._poststring(_apiv2url+"sharing/UnshareFolder","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\",\"leave_a_copy\": "+__c.SmartStringFormatter("",(Object)(_leave_a_copy))+"}");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Changes one member's access level. Unlike add and remove, a single "member" object is sent
 * rather than a list. A non-empty email again selects the email form over dropbox_id.
 */
public String  _update_folder_member(String _shared_folder_id,String _email,String _dropbox_id,String _access_level,boolean _quiet,String _custom_message) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"update_folder_member",dropbox.this);
_job._tag /*Object*/ = (Object)("update_folder_member");
if ((_email).equals("") == false) { 
_job._poststring(_apiv2url+"sharing/update_folder_member","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"," +
			"\"member\": {\"member\": {\".tag\": \"email\",\"email\": \""+__c.SmartStringFormatter("",(Object)(_email))+"\"}, \"access_level\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_access_level))+"\"}}}");
 }else {
_job._poststring(_apiv2url+"sharing/update_folder_member","{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\"," +
			"\"member\": {\"member\": {\".tag\": \"dropbox_id\",\"dropbox_id\" : \""+__c.SmartStringFormatter("",(Object)(_dropbox_id))+"\"},\"access_level\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_access_level))+"\"}}}");
 };
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Sends the folder id and the three policy tags; the reply raises _UpdateFolderPolicy.
 */
public String  _update_folder_policy(String _shared_folder_id,String _member_policy,String _acl_update_policy,String _shared_link_policy) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _post = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"update_folder_policy",dropbox.this);
_job._tag /*Object*/ = (Object)("listfolders");
_post = "{\"shared_folder_id\": \""+__c.SmartStringFormatter("",(Object)(_shared_folder_id))+"\", \"member_policy\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_member_policy))+"\"}, \"acl_update_policy\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_acl_update_policy))+"\"}, \"shared_link_policy\": {\".tag\": \""+__c.SmartStringFormatter("",(Object)(_shared_link_policy))+"\"}}";
_job._poststring(_apiv2url+"sharing/update_folder_policy",_post);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * Uploads a whole local file in one request to dstpath and dstfile joined by File.Combine, with
 * mode overwrite. The file body is posted by _postfile, and a session-style map with status "init"
 * is attached as the tag. The reply is handled by _handlefileupload.
 */
public String  _uploadfile(String _srcpath,String _srcfile,String _dstpath,String _dstfile) throws Exception{
anywheresoftware.b4a.objects.collections.Map _session = null;
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
if (_uploadqueue.getSize()>0) { 
;
 };
_session = new anywheresoftware.b4a.objects.collections.Map();
_session.Initialize();
_session.Put((Object)("srcpath"),(Object)(_srcpath));
_session.Put((Object)("srcfile"),(Object)(_srcfile));
_session.Put((Object)("dstpath"),(Object)(_dstpath));
_session.Put((Object)("dstfile"),(Object)(_dstfile));
_session.Put((Object)("status"),(Object)("init"));
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"fileupload",dropbox.this);
_job._tag /*Object*/ = (Object)(_session.getObject());
__c.Log("{\"path\":\""+__c.SmartStringFormatter("",(Object)(__c.File.Combine(_dstpath,_dstfile)))+"\", \"mode\": \"overwrite\"}");
_job._postfile(_contentv2url+"files/upload",_srcpath,_srcfile);
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Dropbox-API-Arg","{\"path\":\""+__c.SmartStringFormatter("",(Object)(__c.File.Combine(_dstpath,_dstfile)))+"\", \"mode\": \"overwrite\"}");
_job._getrequest().SetContentType("application/octet-stream");
_job._getrequest().SetContentEncoding("text/plain");
return "";
}
/**
 * First step of a chunked upload. The caller's map must already hold srcpath, srcfile, dstpath,
 * dstfile, offset and packetsize, because the later handlers read those keys. The map rides in the
 * tag to _handleuploadsessioninit. The start request posts an empty body, so the file data goes
 * only through the append and finish calls.
 */
public String  _startuploadsession(anywheresoftware.b4a.objects.collections.Map _session) throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"UploadSessionInit",dropbox.this);
_job._tag /*Object*/ = (Object)(_session.getObject());
_job._poststring(_contentv2url+"files/upload_session/start","");
_job._getrequest().SetHeader("Authorization","Bearer "+_accesstoken);
_job._getrequest().SetHeader("Dropbox-API-Arg",BA.ObjectToString(__c.Null));
_job._getrequest().SetContentType("text/plain; charset=dropbox-cors-hack");
return "";
}
/**
 * Stores the sender in BA.senderHolder and returns SubNotFound for every name, so no sub is run by
 * name through this method.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

package anywheresoftware.b4a.samples.httputils2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.http.HttpClientWrapper;
import anywheresoftware.b4a.keywords.Common;

/** Stand-in for HttpUtils2's service: sends each job through HttpClient and completes it. */
public class httputils2service extends Service {
    public static BA processBA;
    private static HttpClientWrapper _hc;
    private static HashMap<Integer, httpjob> _taskidtojob;
    private static int _taskcounter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String _submitjob(httpjob job) {
        if (processBA == null) {
            processBA = new BA(BA.applicationContext, null, null, "anywheresoftware.b4a.samples.httputils2", "anywheresoftware.b4a.samples.httputils2.httputils2service");
            processBA.loadHtSubs(httputils2service.class);
            processBA.setActivityPaused(false);
            _hc = new HttpClientWrapper();
            _hc.Initialize("hc");
            _taskidtojob = new HashMap<Integer, httpjob>();
        }
        _taskcounter++;
        _taskidtojob.put(_taskcounter, job);
        _hc.Execute(processBA, job._getrequest(), _taskcounter);
        return "";
    }

    public static String _hc_responsesuccess(HttpClientWrapper.HttpResponeWrapper response, int taskId) throws Exception {
        httpjob job = _taskidtojob.remove(taskId);
        job._data = response.GetInputStream().readAllBytes();
        job._success = true;
        Common.CallSubDelayed2(processBA, job._target, "JobDone", job);
        return "";
    }

    public static String _hc_responseerror(HttpClientWrapper.HttpResponeWrapper response, String reason, int statusCode, int taskId) throws Exception {
        httpjob job = _taskidtojob.remove(taskId);
        job._success = false;
        job._errormessage = response != null ? response.GetString("UTF8") : reason;
        Common.CallSubDelayed2(processBA, job._target, "JobDone", job);
        return "";
    }
}

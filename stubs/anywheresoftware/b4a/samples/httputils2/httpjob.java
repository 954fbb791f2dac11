package anywheresoftware.b4a.samples.httputils2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.http.HttpClientWrapper;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Stand-in for HttpUtils2's HttpJob class. A request is sent once the sub that made it has
 * returned, so its headers can still be set; JobDone (Job) is then raised on the target.
 */
public class httpjob extends B4AClass.ImplB4AClass {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    public Object _tag;
    public Object _target;
    private HttpClientWrapper.HttpUriRequestWrapper _req;
    byte[] _data;

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        _jobname = name;
        _target = target;
        return "";
    }

    private void submit() {
        BA.handler.post(new Runnable() {
            public void run() {
                httputils2service._submitjob(httpjob.this);
            }
        });
    }

    public String _poststring(String link, String text) throws UnsupportedEncodingException {
        return _postbytes(link, text.getBytes("UTF-8"));
    }

    public String _postbytes(String link, byte[] data) {
        _req = new HttpClientWrapper.HttpUriRequestWrapper();
        _req.InitializePost2(link, data);
        submit();
        return "";
    }

    public String _postfile(String link, String dir, String fileName) throws java.io.IOException {
        return _postbytes(link, Files.readAllBytes(new java.io.File(dir, fileName).toPath()));
    }

    public String _download(String link) {
        _req = new HttpClientWrapper.HttpUriRequestWrapper();
        _req.InitializeGet(link);
        submit();
        return "";
    }

    public HttpClientWrapper.HttpUriRequestWrapper _getrequest() {
        return _req;
    }

    public String _getstring() throws UnsupportedEncodingException {
        return new String(_data, "UTF-8");
    }

    public File.InputStreamWrapper _getinputstream() {
        File.InputStreamWrapper is = new File.InputStreamWrapper();
        is.setObject(new ByteArrayInputStream(_data));
        return is;
    }

    public Bitmap _getbitmap() {
        return BitmapFactory.decodeByteArray(_data, 0, _data.length);
    }

    public String _release() {
        _data = null;
        return "";
    }
}

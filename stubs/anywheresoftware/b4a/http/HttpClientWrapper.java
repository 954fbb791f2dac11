/*
 * Reads the whole response body into memory on the request's own thread before either event is
 * raised. When the request throws, the error event gets a null Response, the exception text as its
 * reason and status -1.
 */
package anywheresoftware.b4a.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for B4A's HttpClient over HttpURLConnection. Execute sends the request on its own
 * thread and raises <event>_ResponseSuccess (Response, TaskId) for a 2xx answer, else
 * <event>_ResponseError (Response, Reason, StatusCode, TaskId), on the main thread.
 */
public class HttpClientWrapper {
    private String event;

    public void Initialize(String eventName) {
        event = eventName.toLowerCase(BA.cul);
    }

    public void Execute(final BA ba, final HttpUriRequestWrapper request, final int taskId) {
        new Thread() {
            public void run() {
                HttpResponeWrapper response = null;
                String reason;
                int status = -1;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
                    c.setRequestMethod(request.method);
                    for (java.util.Map.Entry<String, String> h : request.headers.entrySet())
                        c.setRequestProperty(h.getKey(), h.getValue());
                    if (request.body != null) {
                        c.setDoOutput(true);
                        OutputStream out = c.getOutputStream();
                        out.write(request.body);
                        out.close();
                    }
                    status = c.getResponseCode();
                    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[8192];
                        int n;
                        while ((n = in.read(b)) > 0)
                            data.write(b, 0, n);
                        in.close();
                    }
                    response = new HttpResponeWrapper(status, data.toByteArray());
                    reason = c.getResponseMessage();
                } catch (Exception e) {
                    reason = e.toString();
                }
                if (status >= 200 && status < 300)
                    ba.raiseEventFromDifferentThread(null, event + "_responsesuccess", response, taskId);
                else
                    ba.raiseEventFromDifferentThread(null, event + "_responseerror", response, reason, status, taskId);
            }
        }.start();
    }

    public static class HttpUriRequestWrapper {
        String url, method;
        byte[] body;
        final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

        public void InitializeGet(String url) {
            this.url = url;
            method = "GET";
        }

        public void InitializePost2(String url, byte[] data) {
            this.url = url;
            method = "POST";
            body = data;
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }

        public void SetContentType(String contentType) {
            headers.put("Content-Type", contentType);
        }

        public void SetContentEncoding(String encoding) {
            headers.put("Content-Encoding", encoding);
        }
    }

    public static class HttpResponeWrapper {
        private final int status;
        private final byte[] data;

        HttpResponeWrapper(int status, byte[] data) {
            this.status = status;
            this.data = data;
        }

        public int getStatusCode() {
            return status;
        }

        public String GetString(String charset) throws java.io.UnsupportedEncodingException {
            return new String(data, charset.equalsIgnoreCase("UTF8") ? "UTF-8" : charset);
        }

        public InputStream GetInputStream() {
            return new java.io.ByteArrayInputStream(data);
        }

        /**
         * Does nothing because the body is already held in memory and the connection has no
         * further use.
         */
        public void Release() {
        }
    }
}

/*
 * Downloads one URL on a new thread and saves it under the name of its last path segment in the
 * app's external files folder. While the bytes arrive it reports whole-number percentages, then
 * reports the saved path or a failure, all through the listener given by
 * setDownFileCompleteListener. That listener must be set before downFile is called, because every
 * callback is made on it with no null check. Each call opens its own connection and thread.
 */
package com.dalsatec.sdk.downLoad;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one file on a background thread into the app's external files folder, which the
 * FileProvider paths cover, and reports progress and the result to its listener.
 */
public class DownFile {
    /**
     * Used only to find the external files folder that the file is written to.
     */
    private Activity activity;
    private DownFileCompleteListener listener;

    public DownFile(Activity activity) {
        this.activity = activity;
    }

    public void setDownFileCompleteListener(DownFileCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Each entry of headers is sent as a request header. Any failure, an HTTP error answer
     * included, ends in onDownLoadFail.
     */
    public void downFile(final String url, final JSONObject headers) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // A connect or read that stalls for more than 8 seconds throws, and that ends
                    // in onDownLoadFail.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    if (headers != null) {
                        for (Map.Entry<String, Object> header : headers.entrySet()) {
                            // String.valueOf turns non-text JSON values into header text, so the
                            // number 42 is sent as "42" and a null value is sent as "null".
                            connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                        }
                    }
                    // Only 200 counts as success, so 204, 206 and every error code all end in
                    // onDownLoadFail.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    String name = Uri.parse(url).getLastPathSegment();
                    File file = new File(activity.getExternalFilesDir(null), name == null ? "download.apk" : name);
                    // getContentLength gives -1 when the server sends no length, and then every
                    // loop report is 0.
                    long total = connection.getContentLength();
                    long done = 0;
                    int reported = -1;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Works in long before dividing so large files don't overflow. For
                            // example, 4096 bytes done of 10000 gives 409600 / 10000 = 40.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Reports only when the whole percent changes, so a file read in
                            // thousands of chunks still makes at most about 101 progress calls.
                            if (progress != reported) {
                                reported = progress;
                                listener.onProgress(progress);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // Makes sure 100 is reported before completion, including when the length was
                    // unknown and progress sat at 0.
                    if (reported != 100) {
                        listener.onProgress(100);
                    }
                    listener.onDownLoadComplete(file.getPath());
                } catch (Exception e) {
                    // Any exception lands here, including ones from opening the file, from the
                    // stream, or from the status check.
                    e.printStackTrace();
                    listener.onDownLoadFail();
                } finally {
                    // Runs on success and on failure alike, so the connection is always released.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}

// Stand-in for the host's image upload helper: sends the local file to the notes server
// (POST /upload at the system property "notes.server"), which keeps it and answers its address.
package com.fenvolin.jalbelor.base.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ImageUploadUtil {

    public interface ImageUploadCallback {
        /** extra is the picture's size as "width_height". */
        void onSuccess(String localPath, String remoteUrl, String extra);

        void onFail(String localPath, Throwable error);
    }

    /** Uploads on a background thread; the callback runs on the main thread. */
    public static void uploadImage(Context context, String localPath, ImageUploadCallback callback) {
        Thread thread = new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                // the file is read first, and its size taken from the bytes: Robolectric's native
                // BitmapFactory.decodeFile creates a missing file instead of failing
                byte[] bytes = Files.readAllBytes(Paths.get(localPath));
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                String size = bounds.outWidth + "_" + bounds.outHeight;
                String url = upload(bytes);
                main.post(() -> callback.onSuccess(localPath, url, size));
            } catch (IOException | RuntimeException e) {
                Log.w("upload", localPath + ": " + e);
                main.post(() -> callback.onFail(localPath, e));
            }
        }, "upload " + localPath);
        thread.setDaemon(true);
        thread.start();
    }

    private static String upload(byte[] bytes) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("notes.server") + "/upload").openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            JSONObject answer;
            try (InputStream in = conn.getInputStream()) {
                answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            JSONObject status = answer.getJSONObject("status");
            if (status != null && status.getIntValue("code") != 0) {
                throw new IOException(status.getString("message"));
            }
            return answer.getJSONObject("result").getString("url");
        } finally {
            conn.disconnect();
        }
    }
}

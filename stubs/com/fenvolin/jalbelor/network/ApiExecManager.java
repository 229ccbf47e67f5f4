// Stand-in for the host network module's request manager: sends each call (Thor calls, and the older
// url calls) by HTTP to the notes server whose base address is the system property "notes.server".
package com.fenvolin.jalbelor.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.network.parser.ResultValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ApiExecManager {

    private static final ApiExecManager INSTANCE = new ApiExecManager();

    public static ApiExecManager getInstance() {
        return INSTANCE;
    }

    public <T> void asyncThorRequest(String service, String method, String version,
                                     Callback.CommonCallback<T> callback) {
        asyncThorRequest(service, method, version, null, callback);
    }

    /** Sends the call to /service/method/version on the notes server. */
    public <T> void asyncThorRequest(String service, String method, String version,
                                     Map<String, Object> params, Callback.CommonCallback<T> callback) {
        send(System.getProperty("notes.server") + "/" + service + "/" + method + "/" + version, params, callback);
    }

    /** The older form of a call: the url (from ApiUrl.createUrl) and String params. */
    public <T> void asyncEncryptRequest(String url, Map<String, String> params, Callback.CommonCallback<T> callback) {
        send(url, params, callback);
    }

    /**
     * POSTs the params as JSON to the url on a background thread; the answer's "result" becomes the
     * callback's type argument (a String as its text, a ResultValue wrapping its text).
     */
    @SuppressWarnings("unchecked")
    private <T> void send(final String url, Map<String, ?> params, Callback.CommonCallback<T> callback) {
        final byte[] body = JSON.toJSONString(params == null ? new JSONObject() : params)
                .getBytes(StandardCharsets.UTF_8);
        final Type type = resultType(callback);
        Thread thread = new Thread(() -> {
            Object result = null;
            IRequestError error = null;
            try {
                JSONObject answer = JSON.parseObject(post(url, body));
                JSONObject status = answer.getJSONObject("status");
                int code = status == null ? 0 : status.getIntValue("code");
                if (code != 0) {
                    error = new RequestError(code, status.getString("message"));
                } else if (type == String.class) {
                    result = answer.getString("result");
                } else if (type == ResultValue.class) {
                    result = new ResultValue(answer.getString("result"));
                } else if (answer.get("result") != null) {
                    result = JSON.parseObject(answer.getString("result"), type);
                }
            } catch (HttpException e) {
                error = new RequestError(e.code, "服务器错误（" + e.code + "）");
            } catch (IOException e) {
                error = new RequestError(-1, "网络连接失败，请稍后再试");
            } catch (RuntimeException e) {
                error = new RequestError(-2, "数据解析失败");
            }
            final Object value = result;
            final IRequestError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure == null) {
                    callback.onSuccess((T) value);
                } else {
                    callback.onFail(failure);
                }
                callback.onFinished();
            });
        }, "api " + url);
        thread.setDaemon(true);
        thread.start();
    }

    private static String post(String url, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException(code);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The T of the callback's CommonCallback&lt;T&gt; or DefaultCommonCallback&lt;T&gt;, as written in its class. */
    private static Type resultType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType
                        && Callback.CommonCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
            }
        }
        return Object.class;
    }

    private static class HttpException extends IOException {
        final int code;

        HttpException(int code) {
            this.code = code;
        }
    }

    private static class RequestError implements IRequestError {
        private final int code;
        private final String message;

        RequestError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return code + " " + message;
        }
    }
}

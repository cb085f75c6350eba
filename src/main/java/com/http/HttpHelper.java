/*
 * Sends form-encoded POSTs on a new thread per call and turns each reply into an HttpResult on the
 * main thread. The server's top-level JSON gives errcode, errmsg and data; data is parsed into the
 * given bean class, or into a list of them when it is an array. A failure to connect, read or
 * parse the body, or a missing errcode, becomes errcode -1 with a fixed message. A bad data shape
 * only leaves data null.
 */
package com.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.utils.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class HttpHelper {
    /** POSTs params form-encoded off the main thread; the listener always gets an HttpResult on the main thread. */
    public static void post(Context context, final String url, final Map<String, ?> params, final Class<?> bean,
                            final INetListenner<IBaseModel> listener) {
        // The token is read on the calling thread before the worker starts, so a token changed
        // later does not affect this request.
        final String token = PreferenceHelper.getInstance(context).getToken();
        new Thread(() -> {
            final HttpResult<Object> result = request(url, params, bean, token);
            // A null listener drops the result; otherwise the Handler on the main looper makes
            // onResult run on the main thread.
            if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
        }).start();
    }

    private static HttpResult<Object> request(String url, Map<String, ?> params, Class<?> bean, String token) {
        HttpResult<Object> result = new HttpResult<>();
        JsonObject json;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                // Keys and values are URL-encoded as UTF-8 and joined with &; a null value is sent
                // as an empty string. For example, id 7 and a null area give "id=7&area=" in the
                // map's own iteration order.
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    Object v = e.getValue();
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
                }
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // 15 s for connecting and 15 s for each read; a timeout throws and ends up as errcode
            // -1.
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.setRequestProperty("token", token);
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Status 400 and above reads the error stream, which can be null; the loop below then
            // reads nothing and the empty body fails to parse.
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Reads until read returns -1, then disconnects.
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            c.disconnect();
            // text is set before parsing, so a body that is not JSON is still kept in text even
            // though errcode becomes -1.
            result.text = buf.toString("UTF-8");
            // The body must be a JSON object; an array or a non-JSON body throws here.
            json = JsonParser.parseString(result.text).getAsJsonObject();
            // A missing errcode throws and gives -1; a numeric string such as "200" still parses
            // to 200.
            result.errcode = json.get("errcode").getAsInt();
        } catch (Exception e) {
            // Every failure above ends here and skips the data parsing; the listener still gets a
            // result.
            result.errcode = -1;
            result.errmsg = "网络连接失败";
            return result;
        }
        JsonElement msg = json.get("errmsg");
        // A missing or JSON-null errmsg becomes an empty string, so callers can toast it without
        // checking for null.
        result.errmsg = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
        JsonElement data = json.get("data");
        try {
            Gson gson = new Gson();
            // An array becomes an ArrayList with one bean per element; missing, null or primitive
            // data leaves data null.
            if (data != null && data.isJsonArray()) {
                ArrayList<Object> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray()) list.add(gson.fromJson(e, bean));
                result.data = list;
            } else if (data != null && data.isJsonObject()) {
                result.data = gson.fromJson(data, bean);
            }
        } catch (Exception e) {
            result.data = null; // data of another shape than the bean: keep errcode/errmsg
        }
        return result;
    }
}

/*
 * Sends one blocking HTTP request on HttpURLConnection; HttpPost reuses the package-level
 * encodeForm and request, so both share the timeouts, status check and UTF-8 decoding. On Android
 * a call from the main thread throws NetworkOnMainThreadException, so execute belongs on a worker
 * thread such as GUtils.runInThread.
 */
package com.ixrebex.whlsdkcore.net.metnods;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 请求：参数拼接为查询串。execute 返回响应内容，失败（异常或非 2xx）返回 null。
 */
public class HttpGet {
    private static final String TAG = "HttpGet";
    static final int TIMEOUT = 15000;

    private String url;
    private Map<String, ?> params;

    public HttpGet(String url) {
        this(url, null);
    }

    public HttpGet(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params;
    }

    public String execute() {
        String query = encodeForm(params);
        String fullUrl = url;
        // Joins with "&" when the URL already has a query: "a?x=1" with {y=2} gives "a?x=1&y=2";
        // with no non-null params the URL is sent unchanged.
        if (!query.isEmpty()) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request("GET", fullUrl, null, null);
    }

    /**
     * 参数编码为 k1=v1&k2=v2（UTF-8 URL 编码），值为 null 的参数不发送
     */
    static String encodeForm(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // A null map yields "", which execute treats as no query and HttpPost sends as an empty
        // body.
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are both encoded and a space becomes "+": {n="a b"} gives
                // "n=a+b"; pairs follow the map's iteration order.
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            Log.d(TAG, "参数编码失败", e);
        }
        return sb.toString();
    }

    /**
     * 发送请求并读取响应内容；body 为 null 时不写请求体
     */
    static String request(String method, String url, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // TIMEOUT is in milliseconds and applies to connecting and to each read separately.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // No caching, so every call reaches the server.
            conn.setUseCaches(false);
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                // Fixed-length mode sends Content-Length up front and streams the body instead of
                // buffering it in the connection.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // This call sends the request if not yet sent; a non-2xx response returns null without
            // reading its error body.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.d(TAG, method + " " + url + " 请求失败 code = " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            // The whole response is buffered in memory and decoded as UTF-8 whatever charset the
            // server declares.
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.d(TAG, method + " " + url + " 请求异常: " + e);
            return null;
        } finally {
            // Runs on success, non-2xx and exception alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

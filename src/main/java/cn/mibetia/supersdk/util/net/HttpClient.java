/*
 * Sends one HTTP request over HttpURLConnection and wraps the code, message, body, elapsed time
 * and timeout in an HttpResponse. build makes the key=value&… text used for query strings. send
 * appends the request's query to the URL, sets the headers, writes the body only for POST, and
 * reads success or error output. The connection is always disconnected in the finally block, even
 * when an exception escapes.
 */
package cn.mibetia.supersdk.util.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection发送请求：URL后追加查询串，body为文本
 */
public class HttpClient {

    public static HttpResponse send(HttpRequest request) throws Exception {
        String url = request.getUrl();
        // An existing '?' in the URL decides the joiner: "/p" plus "a=1" gives "/p?a=1", and
        // "/p?x=1" gives "/p?x=1&a=1".
        if (request.getQuery() != null && request.getQuery().length() > 0) {
            url += (url.contains("?") ? "&" : "?") + request.getQuery();
        }
        // The start time is taken before connecting, so the duration includes connect, write and
        // read.
        long start = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // One timeout value is used for both connecting and reading, so a slow server can take
            // up to about twice it in total.
            conn.setConnectTimeout(request.getTimeout());
            conn.setReadTimeout(request.getTimeout());
            conn.setRequestMethod(request.getMethod().name());
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            // The header is always sent, with "" when the request has no tid.
            conn.setRequestProperty("tid", request.getTid() == null ? "" : request.getTid());
            String body = request.getBody() == null ? "" : request.getBody();
            // Only POST writes a body; for other methods a body on the request is ignored.
            if (request.getMethod() == RequestMethod.POST) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            HttpResponse response = new HttpResponse();
            response.setResponseCode(conn.getResponseCode());
            response.setResponseMessage(conn.getResponseMessage());
            // Codes of 400 and above read the error stream, which can be null, and the body then
            // becomes "".
            InputStream in = response.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            response.setBody(in == null ? "" : read(in));
            response.setDuration(System.currentTimeMillis() - start);
            response.setTimeout(request.getTimeout());
            return response;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 拼接key=value&...
     *
     * @param skipEmpty 是否跳过空值
     * @param encode    值是否URL编码
     */
    public static String build(Map<String, Object> params, boolean skipEmpty, boolean encode)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value is treated as "", so with skipEmpty it is dropped like an empty string.
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            if (skipEmpty && value.length() == 0) {
                continue;
            }
            // Keys go in unencoded and only values are optionally URL-encoded: {a:"x y", b:""}
            // with skipEmpty and encode gives "a=x+y". The order follows the map's iteration
            // order.
            sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across two
        // 4096-byte reads still decodes correctly.
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

/* Stand-in for the TCMS push SDK's HTTP request (outside code): one blocking request over HttpURLConnection. */
package com.alibaba.tcms.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one blocking request with 10-second timeouts, writing the body only for POST; any
 * exception, such as getInputStream throwing on an error status, gives status -1 and no body.
 */
public class BaseRequest {
    private final String url;
    private final byte[] body;
    private final HttpMethod method;

    public BaseRequest(String url, byte[] body, HttpMethod method) {
        this.url = url;
        this.body = body;
        this.method = method;
    }

    /** A failed connection answers status -1 with no body. */
    public Response execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST && body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return new Response(code, data.toByteArray());
        } catch (Exception e) {
            return new Response(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

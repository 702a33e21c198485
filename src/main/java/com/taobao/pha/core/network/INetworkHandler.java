/*
 * Fetches a URL synchronously with HttpURLConnection and buffers the whole response in memory.
 * DefaultNetworkHandler.requestSync opens the connection and applies the method, timeouts and
 * headers. It then passes the connection and its body stream to
 * DefaultNetworkResponse.onConnection, which stores the body, status and header fields.
 * getStringSync wraps requestSync for GET and turns a 200 body into a String. Failures are caught,
 * so requestSync always returns a response object.
 */
package com.taobao.pha.core.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface INetworkHandler {

  String METHOD_GET = "GET";
  String METHOD_POST = "POST";

  /**
   * send http request
   *
   * @param url     url
   * @param method  http method, GET when empty
   * @param headers headers
   * @return response
   */
  INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> headers);

  String getStringSync(@NonNull String url, Map<String, String> headers);

  public static class DefaultNetworkResponse implements INetworkResponse {

    /**
     * Stays 0 when the request fails before onConnection runs, so 0 means no HTTP response was
     * read.
     */
    int mResponseCode = 0;
    byte[] mBytes;
    Map<String, List<String>> mResponseHeaders;

    @Override
    public int getStatusCode() {
      return mResponseCode;
    }

    @Override
    public byte[] getByteData() {
      // Gives an empty array instead of null when no body was stored.
      return mBytes != null ? mBytes : new byte[]{};
    }

    @Override
    public Map<String, List<String>> getHeaders() {
      return mResponseHeaders;
    }

    /**
     * Does nothing when connection is null. Otherwise it reads the stream to its end in 2048-byte
     * chunks before it takes the status and headers, so the stream must come from that connection.
     */
    public void onConnection(HttpURLConnection connection, InputStream stream) throws IOException {
      if (connection != null) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        int length = -1;
        byte[] buf = new byte[2048];
        while ((length = stream.read(buf)) != -1) {
          outStream.write(buf, 0, length);
          outStream.flush();
        }
        mBytes = outStream.toByteArray();
        mResponseCode = connection.getResponseCode();
        mResponseHeaders = connection.getHeaderFields();
        connection.disconnect();
      }
    }
  }

  public static class DefaultNetworkHandler implements INetworkHandler {

    /**
     * Both values are in milliseconds, so connecting and each read may wait up to five seconds.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 5000;

    @Override
    public String getStringSync(@NonNull String url, Map<String, String> headers) {
      INetworkResponse response = requestSync(url, METHOD_GET, headers);
      String data = null;
      // Any other status, including 0 from a failed request, yields null.
      if (response.getStatusCode() == 200) {
        // Decodes with the platform default charset.
        data = new String(response.getByteData());
      }
      return data;
    }

    @Override
    public INetworkResponse requestSync(@NonNull String url, String method,
        Map<String, String> headers) {
      // A null or empty method falls back to GET.
      if (TextUtils.isEmpty(method)) {
        method = METHOD_GET;
      }
      DefaultNetworkResponse response = new DefaultNetworkResponse();
      HttpURLConnection conn = null;
      try {
        URL u = new URL(url);
        conn = (HttpURLConnection) u.openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        if (headers != null) {
          for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry != null) {
              conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
          }
        }
        // HttpURLConnection throws here for error statuses, so the response keeps status 0 and an
        // empty body.
        InputStream ism = conn.getInputStream();
        if (ism != null) {
          response.onConnection(conn, ism);
        }
      } catch (Exception e) {
        // Exceptions are only printed, and the caller sees them only as status 0.
        e.printStackTrace();
      } finally {
        if (conn != null) {
          conn.disconnect();
        }
      }
      return response;
    }
  }
}

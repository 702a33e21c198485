/*
 * Sends an image to the gateway for detection as a signed multipart POST. doPost first calls
 * GenerateQuery, which rebuilds params with the API name, version, key, timestamp and options and
 * adds an HMAC-MD5 signature over them. doPostWithFile then writes each param as a text part and
 * img_data as a file part, and returns the response body as a string. method and version are
 * copied from TopCommonHelper when the object is built, so setTopEntry must run before
 * construction.
 */
package com.alibaba.ailabs.ar.request2;

import com.alibaba.ailabs.ar.request.ArHttpRequest;
import com.alibaba.ailabs.ar.utils.ArLog;
import android.util.Log;
import com.alibaba.ailabs.ar.utils.HttpClientSslHelper;
import com.alibaba.ailabs.ar.utils.WebUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

/**
 * 发送至网关服务器的请求
 */
public class DetectRequest implements ArHttpRequest {
    public static String TAG = DetectRequest.class.getSimpleName();

    public String phoneNum = "phone_number";
    public String method = TopCommonHelper.getInstance().getApiName();
    public String sign_method = "hmac";
    public String format = "json";
    public String v = "2.0";
    public String version = TopCommonHelper.getInstance().getTopVersion();
    public Map<String, String> params = new HashMap<String, String>();
    public Integer num = 1;
    public Float threshold = 0.5f;
    public Integer topK = 1;

    /**
     * Sent only when non-null and non-empty, and then it enters the signature like any other
     * param.
     */
    public String cached_targets;
    /**
     * Raw image bytes written as the last part; this must be set before doPost, since writing null
     * throws NullPointerException.
     */
    public byte[] img_data;

    public DetectRequest(){
    }



    public void GenerateQuery() {
        try {
            // Cleared so that a second call doesn't keep a stale sign or cached_targets from the
            // previous one.
            params.clear();

            params.put("method", method); // API name,
            params.put("v", v);
            params.put("app_key", TopCommonHelper.getInstance().getTopKey());
            Date date = new Date(System.currentTimeMillis());
            String dateStr = WebUtils.formatDateTime(date);
            params.put("timestamp", dateStr);
            params.put("format", format);
            params.put("sign_method", sign_method);
            params.put("partner_id", "top-sdk-java-" + "20161228");
            params.put("num", num.toString());
            params.put("version", version);
            if (phoneNum != null) {
                String device_info = "{\"tel\":\"" + phoneNum + "\"}";
                params.put("device_info", device_info);
            } else {
                params.put("device_info", "{}");
            }

            if (cached_targets != null && cached_targets.length() > 0) {
                params.put("cached_targets", cached_targets);
            }

            // The sign is computed before it is put, so it never signs itself, and img_data is not
            // part of the signed input.
            params.put("sign", signTopRequest(params, TopCommonHelper.getInstance().getTopSecret()));
            ArLog.d(TAG, "sign=" + params.get("sign"));
        } catch (Exception e) {
            Log.e(TAG, "exception = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Opens the connection through HttpClientSslHelper and sets default headers; headerMap is
     * applied last, so an entry with the same name replaces a default such as Accept.
     */
    private static HttpsURLConnection getConnection(URL url, String method, String ctype, Map<String, String> headerMap) throws IOException {
        HttpsURLConnection conn = null;
        conn = HttpClientSslHelper.getHttpsURLConnection(url, method);
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);

        conn.setRequestProperty("Host", url.getHost());
        conn.setRequestProperty("Accept", "text/xml,text/javascript");
        conn.setRequestProperty(
                "User-Agent", "top-sdk-java");

        conn.setRequestProperty("Content-Type", ctype);

        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        return conn;
    }

    public String doPost() throws IOException {
        GenerateQuery();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip");
        // The connect and read timeouts are both 5000 ms, and gzip is requested through the extra
        // headers.
        return doPostWithFile(TopCommonHelper.getInstance().KEY_TOP_URL, params, "UTF-8", 5000, 5000, headers);
    }

    public String doPostWithFile(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout, Map<String, String> headerMap) throws IOException {
        // one boundary shared by the content type and every part
        String boundary = String.valueOf(System.nanoTime());
        OutputStream out = null;
        HttpsURLConnection conn = null;
        try {
            String ctype = "multipart/form-data;charset=" + charset + ";boundary=" + boundary;
            conn = getConnection(new URL(url), "POST", ctype, headerMap);

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            out = conn.getOutputStream();

            // Every part, text or file, is preceded by CRLF, two dashes, the boundary and another
            // CRLF.
            byte[] entryBoundaryBytes = ("\r\n--" + boundary + "\r\n").getBytes(charset);
            for (Map.Entry<String, String> param : params.entrySet()) {
                byte[] textBytes = getTextEntry(param.getKey(), param.getValue(), charset);
                out.write(entryBoundaryBytes);
                out.write(textBytes);
            }

            // The file part's headers end with a blank line, then the raw image bytes follow, and
            // the CRLF at the start of the closing boundary ends them.
            byte[] fileBytes = getFileEntry("img_data", "image.jpg", "application/octet-stream", charset);
            out.write(entryBoundaryBytes);
            out.write(fileBytes);
            out.write(img_data);

            // The closing delimiter puts two dashes after the boundary to mark the end of the
            // body.
            byte[] endBoundaryBytes = ("\r\n--" + boundary + "--\r\n").getBytes(charset);
            out.write(endBoundaryBytes);
            ArLog.d(TAG,"doPostWithFile: "+TopCommonHelper.getInstance().getTopKey()+", "+method);
            ArLog.d(TAG,"doPostWithFile: "+params);
            // The body is read while the stream and connection are still open; finally then closes
            // both, also when writing or reading throws.
            return WebUtils.getResponseAsString(conn);
        } finally {
            if (out != null) {
                out.close();
            }

            if (conn != null) {
                conn.disconnect();
            }

        }
    }

    /**
     * Builds a text part's headers, a blank line, then the value, with no trailing CRLF, because
     * the next boundary line starts with one.
     */
    protected static byte[] getTextEntry(String fieldName, String fieldValue, String charset) throws IOException {
        StringBuilder entry = new StringBuilder();

        entry.append("Content-Disposition:form-data;name=\"");
        entry.append(fieldName);
        entry.append("\"");
        entry.append("\r\n");
        entry.append("Content-Type:text/plain");
        entry.append("\r\n");
        entry.append("\r\n");
        entry.append(fieldValue);

        return entry.toString().getBytes(charset);
    }

    private static byte[] getFileEntry(String fieldName, String fileName, String mimeType, String charset) throws IOException {
        StringBuilder entry = new StringBuilder();

        entry.append("Content-Disposition:form-data;name=\"");
        entry.append(fieldName);
        entry.append("\";filename=\"");
        entry.append(fileName);
        entry.append("\"");
        entry.append("\r\n");
        entry.append("Content-Type:");
        entry.append(mimeType);
        entry.append("\r\n\r\n");

        return entry.toString().getBytes(charset);
    }

    /**
     * Sorts the keys and joins each key directly followed by its value, skipping pairs that
     * WebUtils.areNotEmpty rejects, then HMACs the result with secret and hex-encodes it; for
     * example, {v=2.0, format=json} gives formatjsonv2.0.
     */
    public static String signTopRequest(Map<String, String> params, String secret) throws IOException {
        String[] keys = null;
        keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder query = new StringBuilder();
        String[] keyArray = keys;
        int keyCount = keys.length;

        for (int i = 0; i < keyCount; ++i) {
            String key = keyArray[i];
            String value = params.get(key);
            if (WebUtils.areNotEmpty(new String[]{key, value})) {
                query.append(key).append(value);
            }
        }

        ArLog.d(TAG, "query = " + query);

        byte[] bytes = encryptHMAC(query.toString(), secret);
        return byte2hex(bytes);
    }

    public static byte[] encryptHMAC(String data, String secret) throws IOException {
        try {
            // HMAC-MD5 is keyed with the secret's UTF-8 bytes, and security exceptions are
            // rethrown as IOException so callers handle one exception type.
            SecretKey key = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacMD5");
            Mac mac = Mac.getInstance(key.getAlgorithm());
            mac.init(key);
            return mac.doFinal(data.getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Writes two uppercase hex digits per byte: & 255 turns a signed byte like -1 into 255, giving
     * FF, and 10 gives a, which is padded and upper-cased to 0A. A 16-byte MD5 result gives 32
     * characters.
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();

        for (int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                sign.append("0");
            }

            sign.append(hex.toUpperCase(Locale.ROOT));
        }

        return sign.toString();
    }

}

/* Stand-in for the anetwork network SDK (outside code): a request's URL, method, headers, body and timeouts. */
package anetwork.channel.entity;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import anetwork.channel.Request;

/**
 * A mutable request that HttpNetwork reads back: by default GET, 15-second connect and read
 * timeouts, redirects followed and no retries. Headers keep insertion order, a repeated key
 * replaces its value, and a null key or value is dropped. The url is parsed only in getURL, so a
 * malformed one fails there.
 */
public class RequestImpl implements Request {
    private final String url;
    private String method = "GET";
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private boolean followRedirects = true;
    private int retryTime;
    private int bizId;
    private byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public RequestImpl(String url) {
        this.url = url;
    }

    public RequestImpl(URL url) {
        this.url = url.toString();
    }

    public RequestImpl(URI uri) {
        this.url = uri.toString();
    }

    public URL getURL() throws MalformedURLException {
        return new URL(url);
    }

    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public byte[] getBody() {
        return body;
    }

    /** The bytes sent after the headers (POST). */
    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }
}

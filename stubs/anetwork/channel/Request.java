/* Stand-in for the anetwork network SDK (outside code): an HTTP request to send through a Network. */
package anetwork.channel;

public interface Request {
    void setMethod(String method);

    void setConnectTimeout(int connectTimeout);

    void setReadTimeout(int readTimeout);

    void setFollowRedirects(boolean followRedirects);

    void setRetryTime(int retryTime);

    void setBizId(int bizId);

    void addHeader(String key, String value);
}

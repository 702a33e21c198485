/*
 * Stand-in for the anetwork network SDK (outside code): sends each request with
 * HttpURLConnection, retrying failed connections as the request says. A server that cannot be
 * reached gives status -1 and the exception.
 */
package anetwork.channel.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

/**
 * Tries the request up to retryTime + 1 times, each on a fresh connection that is disconnected
 * afterwards. The first attempt that gets any status code returns at once, so only an IOException
 * leads to another try. For codes of 400 and up the body is read from the error stream, and the
 * statistic records that attempt's milliseconds and body size. After the last failure the answer
 * has status -1, the last exception's text, and null body and headers.
 */
public class HttpNetwork implements Network {

    public HttpNetwork(Context context) {
    }

    @Override
    public Response syncSend(Request request, Object context) {
        RequestImpl req = (RequestImpl) request;
        IOException failure = null;
        for (int attempt = 0; attempt <= req.getRetryTime(); attempt++) {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) req.getURL().openConnection();
                connection.setRequestMethod(req.getMethod());
                connection.setConnectTimeout(req.getConnectTimeout());
                connection.setReadTimeout(req.getReadTimeout());
                connection.setInstanceFollowRedirects(req.getFollowRedirects());
                for (Map.Entry<String, String> header : req.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (req.getBody() != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(req.getBody());
                    out.close();
                }
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                }
                StatisticData stat = new StatisticData();
                stat.oneWayTime_ANet = System.currentTimeMillis() - start;
                stat.totalSize = bytes.size();
                return new ResponseImpl(code, connection.getResponseMessage(), bytes.toByteArray(),
                        connection.getHeaderFields(), stat);
            } catch (IOException e) {
                failure = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return new ResponseImpl(-1, String.valueOf(failure), null, null, new StatisticData());
    }

    static class ResponseImpl implements Response {
        private final int statusCode;
        private final String desc;
        private final byte[] bytedata;
        private final Map<String, List<String>> headers;
        private final StatisticData statisticData;

        ResponseImpl(int statusCode, String desc, byte[] bytedata, Map<String, List<String>> headers,
                     StatisticData statisticData) {
            this.statusCode = statusCode;
            this.desc = desc;
            this.bytedata = bytedata;
            this.headers = headers;
            this.statisticData = statisticData;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public byte[] getBytedata() {
            return bytedata;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }

        @Override
        public StatisticData getStatisticData() {
            return statisticData;
        }
    }
}

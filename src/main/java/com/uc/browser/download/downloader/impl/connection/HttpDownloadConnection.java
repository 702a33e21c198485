/*
 * Runs one HTTP or HTTPS request on the calling thread with HttpURLConnection and reports the
 * outcome through mCallback. execute opens the connection, directly or through an HTTP proxy taken
 * from a "host:port" string, then sets timeouts and headers and sends any POST body. It reads the
 * status and headers into mRspHeaders, hands 3xx responses to mRedirectHandler, and otherwise
 * streams the body, unwrapping gzip when the response declares it. Cancellation works by
 * cooperation: cancel interrupts the thread saved by execute, and execute checks the cancel state
 * between stages. The connection field is shared by execute, safeClose and doRealCancel, and
 * safeClose clears it.
 */
package com.uc.browser.download.downloader.impl.connection;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.uc.browser.download.downloader.impl.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpDownloadConnection extends BaseConnection {
	private HttpURLConnection connection;
    
    /**
     * The thread that entered execute. It is volatile so that cancel, running on another thread,
     * sees it and can interrupt a blocked read.
     */
    private volatile Thread mThread;
    
    /**
     * One factory shared by every instance. It is installed on HTTPS connections only when its
     * mIsValidFactory flag is set; otherwise the platform default stays in place.
     */
    private static final TlsSocketFactory trustAllFactory = new TlsSocketFactory();

    public HttpDownloadConnection(IConnection.ConnectionCallback callback) {
        super(callback);
    }

    /**
     * Called by execute once a cancel has been seen. Closing the stream and disconnecting ends any
     * further I/O on this request.
     */
    @Override
    protected void doRealCancel() {
    	logd("doRealCancel", null);
    	safeClose();
    }

    @Override
    public void cancel() {
        super.cancel();
        logd("cancel", "thread:"+mThread);
        // The interrupt wakes the worker only if it is in an interruptible wait. Clearing mThread
        // means a second cancel only repeats super.cancel.
        if(mThread != null){
        	mThread.interrupt();
        	mThread = null;
        }
    }

    /**
     * Must run after the connection is opened and before the request is sent, because request
     * properties cannot change after connecting. URL user info such as "user:pw" becomes "Basic "
     * plus the Base64 of those bytes, unless mReqHeaders holds the exact key "Authorization". Each
     * default below is added only when the caller's map has no value for that name, matched
     * without regard to case.
     */
    private void applyRequestHeaders(URL url) {
        String userInfo = connection.getURL().getUserInfo();
        if (!TextUtils.isEmpty(userInfo) && !mReqHeaders.containsKey("Authorization")) {
            String auth = "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", auth);
        }
        if (mReqHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : mReqHeaders.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
                logd("applyHeader", entry.getKey() + " : " + entry.getValue());
            }
        }
        if (TextUtils.isEmpty(HttpUtils.getMapValueIgnoreCase("Host", mReqHeaders))) {
            String host = HttpUtils.getHostWithPort(url, false);
            logd("applyHeader", "add host:" + host);
            connection.addRequestProperty("Host", host);
        }
        if (TextUtils.isEmpty(HttpUtils.getMapValueIgnoreCase("Connection", mReqHeaders))) {
            logd("applyHeader", "add Keep-Alive");
            connection.addRequestProperty("Connection", "Keep-Alive");
        }
        if (TextUtils.isEmpty(HttpUtils.getMapValueIgnoreCase("Accept-Encoding", mReqHeaders))) {
            // "identity" asks the server not to compress. A caller can still ask for gzip, and
            // execute then unwraps the body.
            connection.addRequestProperty("Accept-Encoding", "identity");
        }
        if (TextUtils.isEmpty(HttpUtils.getMapValueIgnoreCase("Accept-Charset", mReqHeaders))) {
            connection.addRequestProperty("Accept-Charset", "utf-8");
        }
        if (TextUtils.isEmpty(HttpUtils.getMapValueIgnoreCase("Accept", mReqHeaders))) {
            connection.addRequestProperty("Accept",
                    "multipart/mixed,text/html,image/png,image/jpeg,image/gif,image/x-xbitmap,application/vnd.oma.dd+xml,*/*");
        }
    }

    @Override
    public void execute() {
        try {
            logd("execute", " proxy:"+mConnectionProxy);
            mThread = Thread.currentThread();
            URL url = new URL(mUrl);
            Proxy connectionProxy = null;
            try{
                if(!TextUtils.isEmpty(mConnectionProxy)){
                   String host = mConnectionProxy;                    
                   // Port 80 is used when the string has no colon after its first character. For
                   // example, "gw:8080" gives host "gw" and port 8080, while "gw" gives port 80.
                   int port = 80;                
                   int index = mConnectionProxy.indexOf(":");                
                   if(index>0){
                       host = mConnectionProxy.substring(0, index);
                       port = Integer.parseInt(mConnectionProxy.substring(index+1));                   
                   }
                   connectionProxy= new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
                }         
            }catch(Exception ex){
                ex.printStackTrace();
            }
            
            
            //没有代理
            if (connectionProxy==null) {
                connection = (HttpURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection(connectionProxy);
            }
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                if (trustAllFactory.mIsValidFactory) {
                    httpsConnection.setSSLSocketFactory(trustAllFactory);
                }
                
                httpsConnection.setHostnameVerifier(hostnameVerifier);
            }
            
            // Redirects are not followed automatically, so 3xx responses reach mRedirectHandler,
            // which counts hops and detects loops.
            connection.setInstanceFollowRedirects(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            // A zero or negative setting means the default is used.
            int connectTimeout = (mConnectTimeout > 0) ? mConnectTimeout : 30 * 1000; // default 30s
            int readTimeout = (mReadTimeout > 0) ? mReadTimeout : 90 * 1000; // default 90s
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            applyRequestHeaders(url);

            if (mRequestMethod == HttpDefine.RequestMethod.GET) {
                connection.setRequestMethod("GET");
            } else if (mRequestMethod == HttpDefine.RequestMethod.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Writing to the output stream connects and sends the request. This is why the
                // method and all headers are set before this point.
                if (mPostBody != null && mPostBody.length > 0) {
                    connection.setRequestProperty("Content-Length", String.valueOf(mPostBody.length));
                    OutputStream out = connection.getOutputStream();
                    out.write(mPostBody);
                    out.close();
                }
            }

            // readResponseHeaders is where the thread blocks waiting for the server, so a cancel
            // that arrived during setup is handled before that wait.
            if(isCanceled()){
            	doRealCancel();
            	return;
            }
            // receive response headers
            long beforeResp = SystemClock.uptimeMillis();
            readResponseHeaders();
            logd("execute", "resp cost:" + (SystemClock.uptimeMillis() - beforeResp));
            
            if(mState == IConnection.State.CANCEL){
            	doRealCancel();
            	return;
            }
            mState = IConnection.State.RECEIVING;

            // handle redirect
            String location = HttpUtils.getMapValueIgnoreCase("Location", mRspHeaders);
            if (mRedirectHandler.handleRedirect(mResponseCode, mUrl, location, this)) {
                return;
            } else if (!mCallback.shouldStop()) {
                return;
            }
            //使用GZIPInputStream需要判断是否返回头中表明使用了gzip压缩
            InputStream stream = connection.getInputStream();
            String encoding = HttpUtils.getMapValueIgnoreCase("Content-Encoding", mRspHeaders);
            // Pairs with readResponseHeaders, which sets mContentLength to -1 for gzip because the
            // header counts compressed bytes.
            if ("gzip".equalsIgnoreCase(encoding)) {
                logd("execute", "use gzip");
                stream = new GZIPInputStream(stream);
            }
            // receive response body
            readContentStream(stream);
            if(isCanceled()){
            	doRealCancel();
            	return;
            }

            // success
            mCallback.onFinish();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Failures go to onError only when the request was not cancelled. An I/O error caused
            // by a cancel is reported through onCancel in the finally block instead.
            if(!isCanceled()){
            	mCallback.onError(803, "urlc malf url:"+e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(!isCanceled()){
            	mCallback.onError(ConnectionUtil.determineErrorCode(e), "urlc ioe:"+e.getMessage());
            }
        } catch(IllegalArgumentException e){
        	e.printStackTrace();
        	if(!isCanceled()){
        		mCallback.onError(814, "urlc ille:"+e);
        	}
        } finally {
            // Runs on every exit, including after onFinish. onCancel fires whenever the cancel
            // state is set at this point, even when doRealCancel has already closed the
            // connection.
            safeClose();
            if(isCanceled()){
            	mCallback.onCancel();
            }
        }
    }

    /**
     * getResponseCode sends the request and blocks until the status line arrives. Its
     * IndexOutOfBoundsException is rethrown as an IOException, so execute maps it through
     * determineErrorCode. Its NullPointerException becomes a MalformedURLException, so execute
     * reports code 803.
     */
    private void readResponseHeaders() throws IOException {
        // response code
    	try{
	        mResponseCode = connection.getResponseCode();
    	}catch(IndexOutOfBoundsException e){
    		String msg = "getResponseCode error:IndexOutOfBoundsException url:"+mUrl;
			logd("readRespHeader", msg);
	    	throw new IOException(msg);
    	}catch(NullPointerException e) {
    		String msg = "getResponseCode npe， url:"+mUrl;
			logd("readRespHeader", msg);
    		throw new MalformedURLException(msg);
    	}

        // response headers
        Map<String, List<String>> rspHeaderMap = connection.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : rspHeaderMap.entrySet()) {
            // HttpURLConnection stores the status line under a null key, so that entry is skipped.
            // For a header with several values, only the first is kept.
            if (entry.getKey() == null) {
                continue;
            }
            String key = entry.getKey();
            List<String> valueList = entry.getValue();
            if (valueList == null || valueList.size() < 1) {
                continue;
            }
            mRspHeaders.put(key, valueList.get(0));
            logd("readRespHeader", key+" : "+valueList.get(0));
        }

        // content length
        mContentLength = HttpUtils.getHeaderLong(connection, "Content-Length", -1L);
        String contentRangeString = connection.getHeaderField("Content-Range");
        HttpUtils.ContentRange range = HttpUtils.parseContentRange(contentRangeString);
        if (range != null) {
            mLengthFromContentRange = range.fileSize;
        }
        logd("readRespHeader", "code:" + mResponseCode
        		+ " contentLength:" + mContentLength
        		+ " contentRangeLength:" + mLengthFromContentRange
        		);

        String contentEncoding = HttpUtils.getMapValueIgnoreCase("Content-Encoding", mRspHeaders);
        // A gzip body decompresses to an unknown size, so the length is set to unknown (-1).
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
        	mContentLength = -1L;
        } else if (!TextUtils.isEmpty(contentEncoding)) {
        	logd("readRespHeader", "Unkown content encoding: " + contentEncoding);
        }
    }

    /**
     * Any exception from closing the stream is logged and ignored, so disconnect still runs.
     * Setting connection to null makes later calls do nothing; for example, doRealCancel followed
     * by the finally block closes only once.
     */
    private void safeClose(){
    	if (connection != null) {
            logd("safeClose", null);
            try {
            	// 先关闭输入流再断开连接
                connection.getInputStream().close();
            } catch (Exception e) {
            	logd("safeClose", "exp:"+e);
                e.printStackTrace();
            }
            connection.disconnect();
        	connection = null;
        }
    }

    /**
     * Delegates to the platform's default hostname verifier, so hostname checks behave as they
     * would with no verifier set.
     */
    private static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };
}

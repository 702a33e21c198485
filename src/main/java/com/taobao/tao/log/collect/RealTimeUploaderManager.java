/*
 * Gathers log text passed to sendLog into batches and ships each full batch on a low-priority
 * background thread, as a multipart POST of the encrypted and gzipped text. On the caller's side,
 * entries are appended until the controller's isFitToUpload says the batch is full; the batch is
 * then posted to the handler, and mCount counts batches queued or in flight. When more than 8 are
 * pending, new batches are dropped. On the worker side, the session and network are checked, the
 * send is tried up to getRetryTimes times, and when every attempt fails the controller is stopped
 * and a failure is reported through TLogResponseUtils.
 */
package com.taobao.tao.log.collect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.TLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class RealTimeUploaderManager {
	
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private HttpURLConnection mConnection = null;
	// The realtime log server: the system property tlog.realtime.url, by default this machine.
	private String mPath = System.getProperty("tlog.realtime.url", "http://localhost:8080/push2.do");
	/**
	 * Raised once per posted batch in sendLog and lowered once on each way out of handleMessage,
	 * so it stays equal to the number of batches that are pending; changes go through the
	 * synchronized addCount.
	 */
	private volatile int mCount = 0;
	private boolean isInited = false;
	/**
	 * Start time in ms of the batch being filled; isFitToUpload compares the time since then with
	 * its interval.
	 */
	private long mPreTime = -1;
	private int mCurrentNum = 0;
	private StringBuilder mBuffer = new StringBuilder();
	private RealTimeUploadController mController = RealTimeUploadController
			.getInstance();
	private static final String TAG = RealTimeUploaderManager.class.getName();

	public static RealTimeUploaderManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {

		private static final RealTimeUploaderManager INSTANCE = new RealTimeUploaderManager();
	}

	private RealTimeUploaderManager() {
		
	}

	/**
	 * Runs once, on the first non-empty sendLog call. It creates the worker thread and the handler.
	 */
	private void init() {
		mHandlerThread = new HandlerThread("realtime-uploader",
				Process.THREAD_PRIORITY_LOWEST);
		mHandlerThread.start();

		mHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String log = (String) msg.obj;
					// A batch that arrives after the session has ended, or on a network that isn't
					// allowed, is dropped, and its count is still released.
					if (mController.isStop()
							|| !mController.isSatisfyNetworkCondition()) {
						if (mController.isSatisfyNetworkCondition()) {
							TLogResponseUtils
									.sendResponse(
											12,
											"",
											"0",
											mController
													.getParams(),
											true, null);
							mController.stop();
						}
						addCount(-1);
						return;
					}
					// Each attempt compresses the text again and opens a new connection. The first
					// attempt that succeeds releases the count and returns.
					for (int i = 0; i < mController.getRetryTimes(); i++) {
						Log.i(TAG, "[realtimeupload] start sendLog ："+i);
						byte[] data = zip(log);
						boolean issend = sendLog(data);
	                    Log.i(TAG, "[realtimeupload] the sendLog return is : "+issend);
						if (issend) {
							addCount(-1);
                            Log.i(TAG, "[realtimeupload] sendLog sucessed!");
							return;
						}
					}
					// 超过重试次数
					mController.stop();
					// Code 9, together with the session params, reports that every attempt failed.
					TLogResponseUtils.sendResponse(12, "Three time retry failed", "9", mController
							.getParams(), false, null);
					addCount(-1);
				}
			}
		};
	}

	/**
	 * A connection carries one request, so each batch opens its own; null when it can't be opened.
	 */
	private void openConnection() {
		mConnection = null;
		try {
			URL url = new URL(mPath);
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setRequestMethod("POST");
			mConnection.setUseCaches(false);
			mConnection.setConnectTimeout(30000);
			mConnection.setReadTimeout(30000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized void addCount(int delta) {
		mCount += delta;
	}

	public boolean isRealTimeChannalOver(){
		return mController.isStop();
	}
	
	/**
	 * Empty input returns true and is not buffered. The worker thread is created on the first
	 * non-empty call.
	 */
	public boolean sendLog(String realContent) {

		if (TextUtils.isEmpty(realContent)) {
			return true;
		}
		if (!isInited) {
			init();
			isInited = true;
			mPreTime = System.currentTimeMillis();
		}
		long currentTime = System.currentTimeMillis();
		// The check runs before the new entry is appended. With logNum 30, the 31st call sends the
		// 30 buffered entries and begins the next batch with its own entry as entry 1.
		if (mController.isFitToUpload(mBuffer.length(), mCurrentNum,
				currentTime - mPreTime)) {
			// When more than 8 batches are pending, the whole buffer and the current entry are
			// discarded, and the batch timer restarts.
			if (mCount > 8) {
				Log.e(TAG, "delete mseeage!");
				mCurrentNum = 0;
				mPreTime = System.currentTimeMillis();
				mBuffer.setLength(0);
				return false;
			}
			Log.i(TAG, "send message");
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = mBuffer.toString();
			mHandler.sendMessage(msg);
			addCount(1);
			// The entry that filled the batch starts the next one.
			mBuffer.setLength(0);
			mBuffer.append(realContent);
			mCurrentNum = 1;
			mPreTime = System.currentTimeMillis();
			return true;
		}else{
			mBuffer.append(realContent);
			mCurrentNum++;
		}
		return true;
	}

	/**
	 * Builds the full multipart body in memory: appkey, appversion, platform, utdid and user as
	 * URL-encoded UTF-8 text fields, then the data as the octet-stream file part, then the closing
	 * boundary. It returns true only for HTTP 200, and false for any other code or any exception,
	 * which starts the next attempt.
	 */
	private boolean sendLog(byte[] data) {
		OutputStream output = null;
		String BOUNDARY = "****************fD4fH3gL0hK7aI6";
		ByteArrayOutputStream baos = null;

		if (data == null)
			return false;
		openConnection();
		// openConnection leaves mConnection null when it fails, and returning here, before the
		// try, means the finally block can disconnect without a null check.
		if (mConnection == null)
			return false;
		String contentType = "multipart/form-data" + "; boundary="
				+ BOUNDARY;
		mConnection.setRequestProperty("Content-Type", contentType);
		try { 
			baos = new ByteArrayOutputStream();
			
			// 1
			StringBuilder sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");

			sb.append("Content-Disposition: form-data; name=\"" + "appkey"
					+ "\"");
			sb.append("\r\n");
			sb.append("\r\n");

			sb.append(URLEncoder.encode(TLogInitializer.getAppkey(), "utf-8"));
			sb.append("\r\n");

			// The default charset is enough here because the headers and URL-encoded values are
			// all ASCII.
			baos.write(sb.toString().getBytes());
			// 2
			sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");

			sb.append("Content-Disposition: form-data; name=\"" + "appversion"
					+ "\"");
			sb.append("\r\n");
			sb.append("\r\n");

			sb.append(URLEncoder.encode(TLogInitializer.getAppVersion(),
					"utf-8"));
			sb.append("\r\n");

			baos.write(sb.toString().getBytes());

			// 3
            sb = new StringBuilder();
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");

            sb.append("Content-Disposition: form-data; name=\"" + "platform"
                    + "\"");
            sb.append("\r\n");
            sb.append("\r\n");

            sb.append(URLEncoder.encode("Android", "utf-8"));
            sb.append("\r\n");

            baos.write(sb.toString().getBytes());
            
            // 4
			sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");

			sb.append("Content-Disposition: form-data; name=\"" + "utdid"
					+ "\"");
			sb.append("\r\n");
			sb.append("\r\n");

			sb.append(URLEncoder.encode(TLogInitializer.getUTDID(), "utf-8"));
			sb.append("\r\n");

			baos.write(sb.toString().getBytes());

			// 5
			sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");

			sb.append("Content-Disposition: form-data; name=\"" + "user" + "\"");
			sb.append("\r\n");
			sb.append("\r\n");
			String nick = TLogInitializer.getUserNick();
			// A null or empty nick becomes an empty field, because URLEncoder.encode can't take
			// null.
			if (TextUtils.isEmpty(nick)) {
				nick = "";
			}
			sb.append(URLEncoder.encode(nick, "utf-8"));
			sb.append("\r\n");

			baos.write(sb.toString().getBytes());

			// 6
			StringBuilder filePart = new StringBuilder();
			filePart.append("--");
			filePart.append(BOUNDARY);
			filePart.append("\r\n");
			filePart.append("Content-Disposition: form-data; name=\"" + "content"
					+ "\"; filename=\"1.log\"");
			filePart.append("\r\n");
			filePart.append("Content-Type: application/octet-stream");
			filePart.append("\r\n");
			filePart.append("\r\n");

			baos.write(filePart.toString().getBytes());
			baos.write(data);
			baos.write("\r\n".getBytes());

			baos.write(("--".concat(BOUNDARY).concat("--").concat("\r\n"))
					.getBytes());

			// 写入数据

			output = mConnection.getOutputStream();
			byte[] outputData = baos.toByteArray();
			output.write(outputData);

			output.flush();
			output.close();

			int responseCode = mConnection.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {
				// The response body is read only so that it can be logged.
				String result = getStringFromInputStream(mConnection
						.getInputStream());
                Log.i(TAG, "[requestByHttpPost] sucessed and HttpPost result is ："
						+ result);
			} else {
                Log.i(TAG, "[requestByHttpPost] HttpPost failed and request code is : "
						+ responseCode);
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ignored) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
			mConnection.disconnect();
		}

	}

	/**
	 * Encrypts the string's bytes with TLogUtils.encryptNoB64 and then gzips them. It returns null
	 * for null input, when encryption gives null, or on an IOException.
	 */
	public static final byte[] zip(String str) {
		if (str == null)
			return null;
		ByteArrayOutputStream out = null;
		GZIPOutputStream gzipOut = null;
		try {
			byte[] b = TLogUtils.encryptNoB64(str.getBytes());
			if (b == null) {
				return null;
			}
			out = new ByteArrayOutputStream();
			gzipOut = new GZIPOutputStream(out);
			gzipOut.write(b);
			// finish() writes the gzip trailer, which must happen before toByteArray or the output
			// would be incomplete.
			gzipOut.finish();
			b = out.toByteArray();
			return b;
		} catch (IOException e) {
		} finally {
			if (gzipOut != null) {
				try {
					gzipOut.close();
				} catch (IOException ee) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ee) {
				}
			}
		}
		return null;
	}

	/**
	 * Reads the stream to its end in 1 KB chunks, closes it, and decodes the bytes with the
	 * platform default charset.
	 */
	private static String getStringFromInputStream(InputStream is)
			throws IOException {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}

		is.close();
		String state = os.toString();
		os.close();

		return state;

	}

}

/*
 * Sends one file and optional text fields to a URL as a multipart/form-data POST on an AsyncTask,
 * and reports start, progress, success and failure through OnUploadListener. uploadFile creates an
 * UploadTask. Its onPreExecute builds the multipart header bytes (text fields first, then the file
 * part's header) and the closing boundary bytes. doInBackground then writes the header, the file
 * contents and the closing bytes, and reads the body on a 200 reply. onPostExecute parses that
 * body as JSON and calls the listener. Cookies passed to injectCookie are shared statically and
 * sent on every later request, so injectCookie must be called before uploadFile.
 */
package com.taobao.selvodor.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.business.out.UploadData;
import com.taobao.selvodor.utils.JKIoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class UploadManager {

	/**
	 * Declared volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile UploadManager instance = null;
	/**
	 * Marks the start of each part in the body, and is repeated in the Content-Type request header
	 * so the server can split the parts.
	 */
	private static final String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR"; // 数据分隔线

	public static UploadManager getInstance() {
		if (instance == null) {
			synchronized (UploadManager.class) {
				if (instance == null) {
					instance = new UploadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Static and shared by every task, and read on the worker thread when a request is built, so a
	 * later injectCookie also affects uploads already queued.
	 */
	private static List<String> mCookieList;

	public static void injectCookie(List<String> cookieList) {
		mCookieList = cookieList;
	}

	/**
	 * Joins the cookies with ";" and drops the last separator, e.g. ["a=1", "b=2"] gives
	 * "a=1;b=2". A null or empty list gives "".
	 */
	public static String getCooikeStr() {
		if (mCookieList != null && mCookieList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String str : mCookieList) {
				sb.append(str);
				sb.append(";");
			}
			// The list is non-empty here, so at least one trailing ";" exists to remove.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * @param formParams
	 *            表单字段
	 * @param fileFormName
	 *            表单file字段
	 * @param uploadFile
	 *            上传文件
	 * @param newName
	 *            文件名称 null = 原名
	 * @param requestURL
	 *            上传URL
	 * @param listener
	 *            结果回调
	 */
	public void uploadFile(Map<String, String> formParams, String fileFormName, File uploadFile, String newName,
			String requestURL, OnUploadListener listener) {
		// AsyncTask.execute must be called from the main thread, so uploadFile has the same
		// requirement.
		new UploadTask(formParams, fileFormName, uploadFile, newName, requestURL, listener).execute();
	}

	/**
	 * onPreExecute fills sb, headerInfo and endInfo on the main thread, and doInBackground reads
	 * them later, so that order is required.
	 */
	class UploadTask extends AsyncTask<Void, Integer, Result> {

		OnUploadListener listener;
		String fileFormName;
		Map<String, String> mParams;
		String newFileName;
		String urlStr;
		File uploadFile;
		StringBuilder sb = new StringBuilder();
		byte[] headerInfo;
		byte[] endInfo;

		public UploadTask(Map<String, String> formParams, String fileFormName, File uploadFile, String newName,
				String requestURL, OnUploadListener listener) {
			this.mParams = formParams;
			this.uploadFile = uploadFile;
			this.newFileName = newName;
			this.urlStr = requestURL;
			this.listener = listener;
			this.fileFormName = fileFormName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A null or blank name falls back to the uploaded file's own name.
			if (newFileName == null || newFileName.trim().equals("")) {
				newFileName = uploadFile.getName();
			}

			// Each field becomes one part: a boundary line, a Content-Disposition naming the
			// field, a blank line, then the value and CRLF. The parts follow the map's key
			// iteration order.
			if (mParams != null) {
				Set<String> keys = mParams.keySet();
				for (String key : keys) {
					sb.append("--" + BOUNDARY + "\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
					sb.append("\r\n");
					sb.append(mParams.get(key) + "\r\n");
				}
			}

			// The file part's header is always labelled image/jpeg, whatever the file actually
			// holds.
			sb.append("--" + BOUNDARY + "\r\n");
			sb.append("Content-Disposition: form-data; name=\"" + fileFormName + "\"; filename=\"" + newFileName
					+ "\"\r\n");
			sb.append("Content-Type: image/jpeg\r\n");
			sb.append("\r\n");

			try {
				// Both byte arrays are encoded up front so their exact lengths are known for the
				// Content-Length header.
				headerInfo = sb.toString().getBytes("UTF-8");
				// The leading CRLF ends the file data, and the boundary followed by "--" closes
				// the whole body.
				endInfo = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
				if (listener != null) {
					listener.onStart();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onError(e);
				}
			}
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result result = new Result();
			// This is a static HttpURLConnection setting, so it applies to every connection in the
			// process, not only this one.
			HttpURLConnection.setFollowRedirects(true);
			HttpURLConnection httpURLConnection = null;
			OutputStream dos = null;
			CustomFileInputStream fis = null;
			InputStream is = null;
			try {
				URL url = new URL(urlStr);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				// The body length is header + file + trailer. For example, a 200-byte header, a
				// 10000-byte file and the 46-byte trailer give 10246. This must equal the bytes
				// actually written.
				httpURLConnection.setRequestProperty("Content-Length",
						String.valueOf(headerInfo.length + uploadFile.length() + endInfo.length));
				httpURLConnection.setRequestProperty("Cookie", getCooikeStr());
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setDoInput(true);
				dos = httpURLConnection.getOutputStream();
				fis = new CustomFileInputStream(uploadFile);
				fis.setOnUploadListener(listener);
				dos.write(headerInfo);
				byte[] buf = new byte[1024];
				int len = 0;
				// Copies the file in 1 KB chunks between the header and the trailer.
				while ((len = fis.read(buf)) != -1) {
					dos.write(buf, 0, len);
				}
				dos.write(endInfo);
				// Closing the output stream finishes the request body before getResponseCode waits
				// for the reply. The finally block closes the streams again.
				fis.close();
				dos.close();
				int responseCode = httpURLConnection.getResponseCode();
				// Any status other than 200 leaves success false with no exception set, and
				// onPostExecute then supplies a generic one.
				if (responseCode == 200) {
					is = httpURLConnection.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int ch;
					// Reads the reply one byte at a time into memory, then decodes it as UTF-8.
					while ((ch = is.read()) != -1) {
						bos.write(ch);
					}
					result.success = true;
					result.result = bos.toString("UTF-8");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				result.e = e;
				result.success = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result.e = e;
				result.success = false;
			} catch (ProtocolException e) {
				e.printStackTrace();
				result.e = e;
				result.success = false;
			} catch (IOException e) {
				e.printStackTrace();
				result.e = e;
				result.success = false;
			} finally {
				// Runs on both the success and exception paths, and disconnect releases the
				// connection.
				JKIoUtil.closeSafely(fis);
				JKIoUtil.closeSafely(dos);
				JKIoUtil.closeSafely(is);
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			// Guarantees a non-null exception for the error callbacks below, covering non-200
			// replies and empty bodies that threw nothing.
			if (result.e == null) {
				result.e = new Exception("文件上传失败！请重试！");
			}
			if (!result.success) {
				if (listener != null) {
					listener.onError(result.e);
				}
				return;
			}
			// A 200 reply with an empty body is treated as a failure.
			if (TextUtils.isEmpty(result.result)) {
				if (listener != null) {
					listener.onError(result.e);
				}
				return;
			}
			if (listener != null) {
				try {
					// Expects a JSON object with a boolean "success" and a "data" object mapped to
					// UploadData. A missing "success" key or a false value reports the generic
					// error, and parse exceptions are passed on as is. Nothing is parsed when
					// there is no listener.
					JSONObject obj = JSONObject.parseObject(result.result);
					if (!obj.containsKey("success")) {
						listener.onError(result.e);
						return;
					}
					if (obj.getBoolean("success")) {
						listener.onCompleted(obj.getObject("data", UploadData.class));
					} else {
						listener.onError(result.e);
					}
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		}
	}

	/**
	 * Carries the outcome from the worker thread to onPostExecute. success starts false, and it
	 * becomes true only after a 200 body has been read.
	 */
	class Result {
		public boolean success;
		public Exception e;
		public String result;
	}

	/**
	 * onStart and onCompleted run on the main thread. onUpload is called from the stream reads, so
	 * it runs on the worker thread. onError can come from either thread.
	 */
	public interface OnUploadListener {
		void onStart();

		void onUpload(double progress);

		void onCompleted(UploadData result);

		void onError(Exception exceotion);
	}

	/**
	 * Records the file size at construction and, on each read, reports the fraction read so far.
	 * For example, with 4096 total bytes, one 1024-byte read reports 0.25.
	 */
	public static class CustomFileInputStream extends FileInputStream {

		private int total;
		private int done;
		private OnUploadListener listener;
		private double process;

		public CustomFileInputStream(File file) throws FileNotFoundException {
			super(file);
			// The listener is not attached yet at this point, so an IOException here is only
			// printed.
			available();
		}

		public CustomFileInputStream(FileDescriptor fd) {
			super(fd);
			available();
		}

		public CustomFileInputStream(String path) throws FileNotFoundException {
			super(path);
			available();
		}

		@Override
		public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
			int count = super.read(buffer, byteOffset, byteCount);
			// The -1 returned at end of file is not counted, but the same fraction is still
			// reported once more. For an empty file, total is 0, so 0.0/0 gives NaN.
			if (count > 0) {
				done += count;
			}
			process = done * 1.0 / total;
			if (listener != null) {
				listener.onUpload(process);
			}
			return count;
		}

		public void setOnUploadListener(OnUploadListener listener) {
			this.listener = listener;
		}

		/**
		 * Every call resets total to the bytes remaining at that moment, not only the call made in
		 * the constructor.
		 */
		@Override
		public int available() {
			try {
				total = super.available();
			} catch (IOException e) {
				if (listener != null) {
					listener.onError(e);
				}
				e.printStackTrace();
			}
			return total;
		}

	}

	/**
	 * Reads the WebView cookie store under the key "cookie". If nothing is stored, it stores an
	 * empty value and returns "".
	 */
	public String getCookie(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie("cookie");
		if (cookie != null) {
			return cookie;
		} else {
			cookieManager.setCookie("cookie", "");
			return "";
		}
	}

}

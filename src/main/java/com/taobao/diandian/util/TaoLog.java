/*
 * Sends log messages to one of two places, chosen by two shared static switches. While tLogEnabled
 * is true, every message goes to the TLog adapter, and the static methods put TAG_PREV in front of
 * the tag. Otherwise, output goes to logcat only when printLog is true, and is dropped when it is
 * false. The static methods build their text with the private append helper. Instances instead
 * collect text in a buffer through chained append calls, then send it with d, i, w or e under
 * their own tag.
 */
package com.taobao.diandian.util;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * 淘宝日志记录工具<br/>
 * 通过setTLogEnabled()设置true开关全局tlog日志输出；<br/>
 * 通过setPrintLog()设置logcat日志打印开关，仅在tlogEnabled为false时生效
 */
public class TaoLog {
	private static final String TAG = "TLog.TaoLog";
	/**
	 * Only matters while tLogEnabled is false; because it starts false, turning tlog off silences
	 * all output until setPrintLog(true) is called.
	 */
	private static boolean printLog = false;
	/**
	 * Checked first by every output method, so while it is true printLog has no effect at all.
	 */
	private static boolean tLogEnabled = true; //tlog 开关

	public static void setPrintLog(boolean print){
		printLog = print;
		Log.d(TAG, "[setPrintLog] printLog="+printLog);
	}
	public static boolean isPrintLog() {
		return printLog;
	}
	public static void setTLogEnabled(boolean enabled){
		tLogEnabled = enabled;
		Log.d(TAG, "[setTLogEnabled] tLogEnabled="+tLogEnabled);
	}
	
	public static void Logv(String subTag, String value) {
		Logv(subTag, null, value);
	}
	
	/**
	 * Verbose messages go out at debug level on both paths, because only logd and Log.d are
	 * called.
	 */
	public static void Logv(String subTag, String seqNo, String value) {
		if(tLogEnabled)
			AdapterForTLog.logd(TAG_PREV + subTag, append(seqNo, value));
		else if(printLog)
			Log.d(subTag, append(seqNo, value));
	}
	
	public static void Logd(String subTag, String value) {
		// A null seqNo leaves out the "[seq:...]|" prefix; Java picks the fixed-arity three-String
		// overload here rather than the varargs one.
		Logd(subTag, null, value);
	}
	
	public static void Logd(String subTag, String seqNo, String value) {
		if(tLogEnabled)
			AdapterForTLog.logd(TAG_PREV + subTag, append(seqNo, value));
		else if(printLog)
			Log.d(subTag, append(seqNo, value));
	}
	
	/**
	 * The values are joined with commas, so seqNo "7" with values "a" and "b" produces
	 * "[seq:7]|a,b".
	 */
	public static void Logd(String subTag, String seqNo, String... value) {
		if(tLogEnabled)
			AdapterForTLog.logd(TAG_PREV + subTag, append(seqNo, value));
		else if(printLog)
			Log.d(subTag, append(seqNo, value));
	}
	
	public static void Logi(String subTag, String value) {
		Logi(subTag, null, value);
	}
	
	public static void Logi(String subTag, String seqNo, String value) {
		if(tLogEnabled)
			AdapterForTLog.logi(TAG_PREV + subTag, append(seqNo, value));
		else if(printLog)
			Log.i(subTag, append(seqNo, value));
	}
	
	public static void Logi(String subTag, String seqNo, String... value) {
		if(tLogEnabled)
			AdapterForTLog.logi(TAG_PREV + subTag, append(seqNo, value));
		else if(printLog)
			Log.i(subTag, append(seqNo, value));
	}
	
	public static void Logw(String subTag, String value) {
		Logw(subTag, null, value);
	}
	
	public static void Logw(String subTag, String seqNo, String value) {
		if(tLogEnabled)
			AdapterForTLog.logw(TAG_PREV + subTag, append(seqNo, value));
		else if(printLog)
			Log.w(subTag, append(seqNo, value));
	}
	
	/**
	 * Passes a null seqNo, so the text carries no sequence prefix while the throwable still goes
	 * to the logger.
	 */
	public static void Logw(String subTag, String value, Throwable throwable) {
		Logw(subTag, null, value, throwable);
	}
	
	public static void Logw(String subTag, String seqNo, String value, Throwable throwable) {
		if(tLogEnabled)
			AdapterForTLog.logw(TAG_PREV + subTag, append(seqNo, value), throwable);
		else if(printLog)
			Log.w(subTag, append(seqNo, value), throwable);
	}

	public static void Loge(String subTag, String value) {
		Loge(subTag, null, value);
	}
	
	public static void Loge(String subTag, String seqNo, String value) {
		if(tLogEnabled)
			AdapterForTLog.loge(TAG_PREV + subTag, append(seqNo, value));
		else if(printLog)
			Log.e(subTag, append(seqNo, value));
	}
	
	public static void Loge(String subTag, String value, Throwable throwable) {
		Loge(subTag, null, value, throwable);
	}
	
	public static void Loge(String subTag, String seqNo, String value, Throwable throwable) {
		if(tLogEnabled)
			AdapterForTLog.loge(TAG_PREV + subTag, append(seqNo, value), throwable);
		else if(printLog)
			Log.e(subTag, append(seqNo, value), throwable);
	}
	/**
	 * With a null seqNo and a null or empty array, the result is an empty string; a null element
	 * is written as "null" by StringBuilder.
	 */
	private static String append(String seqNo, String... value){
		StringBuilder str = new StringBuilder();
		if(seqNo != null)
			str.append("[seq:").append(seqNo).append("]|");
		if(value != null){
			for(int i=0; i<value.length; i++) {
				str.append(value[i]);
				// A comma is added only between elements, so no comma trails the last value.
				if(i<value.length-1) str.append(",");
			}
		}
		return str.toString();
	}
	
	// 标签可定义外面，并且其他组件不需要加TAG_PREV了
	public static final String PANELMANAGER_TAG = "PanelManager";  
	public static final String ETAOLOCAL_TAG = "EtaoLocal";
	public static final String ETAO_TAG = "Etao"; // 一淘通用标签
	public static final String TAOBAO_TAG = "Taobao"; // 淘宝通用标签
	
	public static final String ENDCASE_TAG = "TaoSdk.EndUT";   // ut业务关闭
	public static final String STARTUTCASE_TAG = "TaoSdk.StartUT";   // ut业务启动
	
	/**
	 * Added only on the adapter path; logcat receives the subTag unchanged.
	 */
	public static final String TAG_PREV = "TaoLog.";   //外部固定前缀
	public static final String APICONNECT_TAG = "TaoSdk.ApiRequest";
	public static final String SIGN_TAG = "tag_sign";
	public static final String ETAO_APIURL_TAG = "etao_apiurl";
	public static final String IMGPOOL_TAG = "TaoSdk.ImgPool";
	public static final String IMGPOOL_COMPRESSION_RATIO_TAG = "Image_Compression";
	public static final String MEM_TRACE = "mem_Trace";

	/**
	 * Used as given by the instance methods, with no TAG_PREV prefix.
	 */
	private String lTag = null;
	public TaoLog(String tag){
		lTag = tag;
		// The buffer is never cleared, so each later d, i, w or e call sends everything appended
		// since construction again.
		logBuf = new StringBuilder();
	}
	private StringBuilder logBuf = null;
	/**
	 * StringBuilder writes a null Object as "null", and each append returns this so calls can be
	 * chained.
	 */
	public TaoLog append(Object value){
		logBuf.append(value);
		return this;
	}
	public TaoLog append(String value){
		logBuf.append(value);
		return this;
	}
	/**
	 * Follows the same switch order as the static methods: the adapter first, then logcat only
	 * when printLog is on.
	 */
	public void d(){
		if(tLogEnabled)
			AdapterForTLog.logd(lTag, logBuf.toString());
		else if(printLog)
			Log.d(lTag, logBuf.toString());
	}
	public void i(){
		if(tLogEnabled)
			AdapterForTLog.logi(lTag, logBuf.toString());
		else if(printLog)
			Log.i(lTag, logBuf.toString());
	}
	public void w(){
		if(tLogEnabled)
			AdapterForTLog.logw(lTag, logBuf.toString());
		else if(printLog)
			Log.w(lTag, logBuf.toString());
	}
	public void w(Throwable throwable){
		if(tLogEnabled)
			AdapterForTLog.logw(lTag, logBuf.toString(), throwable);
		else if(printLog)
			Log.w(lTag, logBuf.toString(), throwable);
	}
	public void e(){
		if(tLogEnabled)
			AdapterForTLog.loge(lTag, logBuf.toString());
		else if(printLog)
			Log.e(lTag, logBuf.toString());
	}
	public void e(Throwable throwable){
		if(tLogEnabled)
			AdapterForTLog.loge(lTag, logBuf.toString(), throwable);
		else if(printLog)
			Log.e(lTag, logBuf.toString(), throwable);
	}
}

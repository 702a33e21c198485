/*
 * Loads mock-environment app keys, secrets and hosts from the mockconfig.properties asset when
 * constructed, using the application obtained from GlobalConfig. Each KEY_ constant names one
 * property, and its value is copied into the matching private field. A failure while opening or
 * loading the file is printed and swallowed before any field is assigned, so all fields stay null;
 * a key absent from the file leaves just its own field null.
 */
package com.tmall.wireless.common.core.impl;

import android.content.res.AssetManager;

import com.taobao.selvodor.GlobalConfig;
import com.tmall.wireless.common.core.ITMStrongBox;

import java.io.InputStream;
import java.util.Properties;

/**
 * MOCK环境的强类型安全接口实现，数据从assets中的配置文件读取
 */
public class TMMockStrongBox implements ITMStrongBox {
	public static final String KEY_MTOP_APPKEY = "mtopAppKey";
	public static final String KEY_MTOP_HOST = "mtopHost";
	public static final String KEY_MTOP_LONGCONNECTION_HOST = "mtopLongConnectionHost";
	public static final String KEY_TOP_APPKEY = "topAppKey";
	public static final String KEY_TOP_HOST = "topHost";
	public static final String KEY_YA_APPKEY = "yaAppKey";
	public static final String KEY_YA_HOST = "yaHost";
	public static final String KEY_TMS_HOST = "tmsHost";
	public static final String KEY_SEARCH_HOST = "searchEngineHost";

	public static final String KEY_AGOO_APPKEY = "agooAppKey";
	public static final String KEY_AGOO_SECRET = "agooSecret";
	private String agooAppKey;
	private String agooSecret;

	public static final String KEY_TOP_SECRET = "topSecret";
	public static final String KEY_MTOP_SECRET = "mtopSecret";
	public static final String KEY_YA_SECRET = "yaSecret";
	/**
	 * Asset name opened through AssetManager, so it is resolved relative to the app's assets
	 * folder.
	 */
	public static final String MOCK_PROPERTY_FILE = "mockconfig.properties";

	private String mtopAppKey;
	private String mtopSecret;
	private String mtopHost;
	private String mtopLongConnectionHost;
	private String topAppKey;
	private String topSecret;
	private String topHost;
	private String yaAppKey;
	private String yaSecret;
	private String yaHost;
	private String tmsHost;
	private String searchEnginHost;

	/**
	 * 初始化 Mock环境的强类型数据信息
	 */
	public TMMockStrongBox() {
		// This line sits outside the try, so a failure getting the application or its assets
		// propagates out of the constructor instead of being printed.
		AssetManager asm = GlobalConfig.getApplication().getAssets();
		InputStream is = null;
		try {
			is = asm.open(MOCK_PROPERTY_FILE);
			Properties p = new Properties();
			// Properties.load reads the whole stream as key=value lines before any lookup, so the
			// getProperty calls below run only after a successful load.
			p.load(is);
			mtopAppKey = p.getProperty(KEY_MTOP_APPKEY);
			mtopSecret = p.getProperty(KEY_MTOP_SECRET);
			mtopHost = p.getProperty(KEY_MTOP_HOST);
			mtopLongConnectionHost = p.getProperty(KEY_MTOP_LONGCONNECTION_HOST);
			topAppKey = p.getProperty(KEY_TOP_APPKEY);
			topSecret = p.getProperty(KEY_TOP_SECRET);
			topHost = p.getProperty(KEY_TOP_HOST);
			yaAppKey = p.getProperty(KEY_YA_APPKEY);
			yaSecret = p.getProperty(KEY_YA_SECRET);
			agooAppKey = p.getProperty(KEY_AGOO_APPKEY);
			agooSecret = p.getProperty(KEY_AGOO_SECRET);
			yaHost = p.getProperty(KEY_YA_HOST);
			tmsHost = p.getProperty(KEY_TMS_HOST);
			// The field spelled searchEnginHost is filled from the searchEngineHost key.
			searchEnginHost = p.getProperty(KEY_SEARCH_HOST);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether loading succeeded or threw; an error from
			// close is only printed.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

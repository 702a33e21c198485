package android.taobao.windvane.monitor;

import java.util.Map;

/**
 * 网络链路监控。
 */
public interface NetworkMonitor {

	/**
	 * 写入自定义字段。
	 *
	 * @param name  字段名
	 * @param value 字段值
	 */
	void setCustomField(String name, String value);

	/**
	 * 上报一次页面请求。
	 */
	void commitPage(String pageName, int ev, int cacheKind, String source, String url,
					String host, Map<String, String> headerMap, Stats stats);

	/**
	 * 上报页面聚合汇总。
	 */
	void commitPageSummary(String token, int viewKind, int ev, Map<String, String> extraMap, Stats stats);

	/**
	 * 记录一段耗时。
	 */
	void recordTiming(String tag, long timeStamp, String arg, long costMs);

	/** 标记计时段结束。 */
	void markFinished(String tag);

	/**
	 * 记录事件。
	 */
	void recordEvent(String tag, long id, String arg1, String arg2, String arg3);

	/** 设置计时起点。 */
	void setStartTime(long startTime);

	/** 设置耗时段。 */
	void setDuration(String name, long timeMs);

	/** DNS 解析耗时。 */
	void recordDnsTime(String tag, long time);

	/** 连接建立耗时。 */
	void recordConnectTime(String tag, long time);

	/** SSL 握手耗时。 */
	void recordSslTime(String tag, long time);

	/** 首包时间。 */
	void recordFirstData(String tag, long time);

	/** 数据接收完成耗时。 */
	void recordReceiveTime(String tag, long time);

	/** 总耗时。 */
	void recordTotalTime(String tag, long time);

	/**
	 * Nested in an interface, this class is implicitly public and static, so it is built without
	 * any NetworkMonitor instance. It is final and only holds mutable public fields. Each field
	 * starts at 0 or false, so a metric never filled in reaches commitPage or commitPageSummary as
	 * zero, not as absent.
	 */
	final class Stats {
		/** 请求耗时。 */
		public long requestTime;
		/** TCP链接耗时。 */
		public long tcpLinkDate;
		/** 服务端处理耗时。 */
		public long serverRT;
		/** 接口回包耗时。 */
		public long recDataTime;
		/** 数据包大小。 */
		public long totalSize;
		/** 回包速度。 */
		public long dataSpeed;
		/** 首包时间。 */
		public long firstDataTime;
		/** 单程时间。 */
		public long oneWayTime;
		/** 回包 statusCode */
		public short httpCode;
		/** retry次数 */
		public int retryCount;
		/** DNS时间 */
		public long dnsTime;
		/** post请求body上传时间 */
		public long postBodyTime;
		/** 是否是 ssl */
		public boolean isSSL;
	}
}

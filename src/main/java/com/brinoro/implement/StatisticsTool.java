/*
 * Forwards statistics registration and commit calls to an IUploaderStatistics installed through
 * set, and silently drops them while none is installed.
 */
package com.brinoro.implement;

import com.brinoro.export.IUploaderStatistics;

import java.util.Map;
import java.util.Set;

/**
 * 上传库提供的统计接口
 */
public class StatisticsTool {
	private volatile static IUploaderStatistics statistics;
	static final void set(IUploaderStatistics statistics) {
		StatisticsTool.statistics = statistics;
	}
	
	public static void onRegister(String module, String monitorPoint, Set<String> measures, Set<String> dimensions, boolean commitDetail) {
		// Copies the volatile field into a local, so the null check and the call use the same
		// instance even if set runs at the same time.
		IUploaderStatistics tmp = statistics;
		if (tmp != null) {
			tmp.onRegister(module, monitorPoint, measures, dimensions, commitDetail);
		}
	}
	
	public static void onCommit(String module, String monitorPoint, Map<String, Double> measures, Map<String, String> dimensions) {
		IUploaderStatistics tmp = statistics;
		if (tmp != null) {
			tmp.onCommit(module, monitorPoint, measures, dimensions);
		}
	}
}

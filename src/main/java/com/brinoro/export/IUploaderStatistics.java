package com.brinoro.export;

import java.util.Map;
import java.util.Set;

/**
 * 上传库允许使用统计的职能
 */
public interface IUploaderStatistics {
	/**
	 * 自定义统计的声明注册
	 * @param module 统计unit
	 * @param monitorPoint 统计项
	 * @param measures 统计度量
	 * @param dimensions 统计尺度
	 * @param commitDetail 支持全量统计
	 */
	void onRegister(String module, String monitorPoint, Set<String> measures, Set<String> dimensions, boolean commitDetail);
	/**
	 * 自定义统计上报
	 * @param module 统计unit
	 * @param monitorPoint 统计项
	 * @param measures 统计度量
	 * @param dimensions 统计尺度
	 */
	void onCommit(String module, String monitorPoint, Map<String, Double> measures, Map<String, String> dimensions);
}

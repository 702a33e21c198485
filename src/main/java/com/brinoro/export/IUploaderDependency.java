package com.brinoro.export;

import android.support.annotation.NonNull;

/**
 * 上传库依赖
 * <p>
 * 1、上传库环境依赖
 * 2、上传库日志依赖
 * 3、上传库统计依赖
 * 
 * @see com.brinoro.export.IUploaderEnvironment
 * @see com.brinoro.export.IUploaderLog
 * @see com.brinoro.export.IUploaderStatistics
 */
public interface IUploaderDependency {
	/**
	 * 提供上传库的环境
	 * @return IUploaderEnvironment，不可为null
	 */
	@NonNull
	IUploaderEnvironment getEnvironment();
	/**
	 * 扩展、改造的上传库日志
	 * @return IUploaderLog，可以为null，使用上传库提供的默认日志接口
	 * @see com.brinoro.implement.LogTool
	 */
	IUploaderLog getLog();
	/**
	 * 上传库统计接入
	 * @return IUploaderStatistics，可以为null
	 * @see com.brinoro.implement.StatisticsTool
	 */
	IUploaderStatistics getStatistics();
}

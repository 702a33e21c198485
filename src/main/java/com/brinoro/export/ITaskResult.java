package com.brinoro.export;

import java.util.Map;

/**
 * 上传任务结果
 */
public interface ITaskResult {
	/**
	 * 返回文件的访问地址
	 * @return 地址
	 */
	String getFileUrl();
	/**
	 * 返回的业务参数
	 * @return 业务参数
	 */
	String getBizResult();
	/**
	 * 额外返回数据
	 * @return kv值
	 */
	Map<String, String> getResult();
}

package com.brinoro.export;

import java.util.Map;

/**
 * 上传任务
 */
public interface IUploaderTask {
	/**
	 * 业务类型，决定文件上传到哪里
	 */
	String getBizType();
	/**
	 * 要上传的文件的路径
	 */
	String getFilePath();
	/**
	 * 文件类型，如".log"
	 */
	String getFileType();
	/**
	 * 随文件一起上传的业务参数，可以为null
	 */
	Map<String, String> getMetaInfo();
}

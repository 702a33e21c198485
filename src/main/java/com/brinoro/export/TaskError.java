package com.brinoro.export;

/**
 * 上传任务的失败原因
 */
public abstract class TaskError {
	
	/**
	 * HTTP标准错误码前缀
	 * 现有支持有：
	 * HTTP_BAD_REQUEST
	 * HTTP_UNAUTHORIZED
	 * HTTP_FORBIDDEN
	 * HTTP_NOT_FOUND
	 * HTTP_METHOD_NOT_ALLOWED
	 * HTTP_INTERNAL_ERROR
	 * HTTP_NOT_IMPLEMENTED
	 * HTTP_BAD_GATEWAY
	 * HTTP_UNAVAILABLE
	 * HTTP_GATEWAY_TIMEOUT
	 * HTTP_VERSION
	 * ...
	 */
	public String code;
	/**
	 * 错误子码，自定义部分
	 * QUEUE_FULL 任务队列已满
	 * ...
	 */
	public String subcode;
	/**
	 * 额外說明
	 */
	public String info;
}

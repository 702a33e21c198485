package com.brinoro.export;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * 上传管理器API接口
 */
public interface IUploaderManager {
	
    /**
     * 初始化上传管理器
     * ** 须在程序入口处(如Application.onCreate)调用，通常为UI线程
     * @param appContext Application对象，上传管理器生命周期与app同生命周期
     * @param dependency 运行环境依赖，不可为null
     * @return true表示初始化成功，false表示初始化失败，初始化失败可尝试重新调用
     */
	boolean initialize(@NonNull Context appContext, @NonNull IUploaderDependency dependency);

	/**
	 * 当前上传管理器是否初始化完成
	 * @return true表示上传管理器已初始化，false表示未初始化
	 */
	boolean isInitialized();

    /**
     * 异步上传任务
     * @param task 上传任务，不可为null
     * @param listener 上传结果回调，不可为null
     * @param handler 回调运行的线程环境，null表示为同步回调
     * ** 回调在不同的线程，可通过参数Handler控制，请勿在回调中执行耗时操作
     */
    boolean uploadAsync(@NonNull IUploaderTask task, @NonNull ITaskListener listener, Handler handler);

    /**
     * 异步取消上传任务
     * @param task 上传任务，不可为null
     */
    boolean cancelAsync(@NonNull IUploaderTask task);
}

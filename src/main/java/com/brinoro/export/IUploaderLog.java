/*
 * Log priorities are distinct bit flags, so a set of them fits in one int mask, while print and
 * isEnabled each take a single priority.
 */
package com.brinoro.export;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上传库内部日志接口
 */
public interface IUploaderLog {
	
	int V = 1;
	int D = 1 << 1;
	int I = 1 << 2;
	int W = 1 << 3;
	int E = 1 << 4;
	
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({V, D, I, W, E})
	@interface Definition {}


    boolean isEnabled(@Definition int priority);
	int print(@Definition int priority, String tag, String msg, Throwable t);
}

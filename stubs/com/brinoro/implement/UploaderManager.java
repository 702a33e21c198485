/*
 * Stand-in for the file uploader's engine (outside code; its server can't be had), which
 * UploaderCreator loads by name: each task goes to mtopsdk's FileUploadMgr stand-in, which POSTs the
 * file to the gateway's /upload/<bizType>/; the stored file's URL is the task's file URL, and the
 * business result names the bucket (the bizType) and the object key (the stored name). Callbacks
 * run on the given handler, else on the upload thread; a cancelled task ends in onCancel.
 */
package com.brinoro.implement;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderDependency;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class UploaderManager implements IUploaderManager {
    private IUploaderDependency dependency;
    private final Set<IUploaderTask> cancelled = Collections.synchronizedSet(new HashSet<IUploaderTask>());

    @Override
    public boolean initialize(Context appContext, IUploaderDependency dependency) {
        this.dependency = dependency;
        return true;
    }

    @Override
    public boolean isInitialized() {
        return dependency != null;
    }

    @Override
    public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, final Handler handler) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(task.getFilePath());
        info.setBizCode(task.getBizType());
        FileUploadMgr.getInstance().addTask(info, new FileUploadBaseListener() {
            @Override
            public void onStart() {
                post(handler, new Runnable() {
                    public void run() {
                        listener.onStart(task);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                post(handler, new Runnable() {
                    public void run() {
                        listener.onProgress(task, progress);
                    }
                });
            }

            @Override
            public void onFinish(UploadFileInfo fileInfo, final String url) {
                post(handler, new Runnable() {
                    public void run() {
                        if (cancelled.remove(task)) {
                            listener.onCancel(task);
                        } else {
                            listener.onSuccess(task, new Result(task.getBizType(), url));
                        }
                    }
                });
            }

            @Override
            public void onError(final String errType, final String errCode, final String errMsg) {
                post(handler, new Runnable() {
                    public void run() {
                        if (cancelled.remove(task)) {
                            listener.onCancel(task);
                            return;
                        }
                        TaskError error = new TaskError() {
                        };
                        error.code = errType;
                        error.subcode = errCode;
                        error.info = errMsg;
                        listener.onFailure(task, error);
                    }
                });
            }

            @Override
            public void onFinish(String url) {
            }

            @Override
            public void onError(String errCode, String errMsg) {
            }
        });
        return true;
    }

    @Override
    public boolean cancelAsync(IUploaderTask task) {
        cancelled.add(task);
        return true;
    }

    private static void post(Handler handler, Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static class Result implements ITaskResult {
        private final String bizType;
        private final String url;

        Result(String bizType, String url) {
            this.bizType = bizType;
            this.url = url;
        }

        @Override
        public String getFileUrl() {
            return url;
        }

        @Override
        public String getBizResult() {
            JSONObject result = new JSONObject();
            result.put("ossBucketName", bizType);
            result.put("ossObjectKey", url.substring(url.lastIndexOf('/') + 1));
            return result.toJSONString();
        }

        @Override
        public Map<String, String> getResult() {
            return Collections.singletonMap("url", url);
        }
    }
}

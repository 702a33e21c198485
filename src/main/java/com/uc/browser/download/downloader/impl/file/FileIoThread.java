package com.uc.browser.download.downloader.impl.file;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 文件IO线程，按投递顺序执行任务，例如写文件和关闭文件。
 */
public final class FileIoThread {

    // 文件io线程
    private Thread mThread;
    // 任务队列  待处理
    private LinkedBlockingQueue<Runnable> mTaskQueue;

    // 单例线程
    private static final FileIoThread sInstance = new FileIoThread();

    // 加载类后在静态代码块中创建并启动线程
    static {
        // One thread serves every writer in the process, in FIFO order. A CloseTask therefore runs
        // only after the blocks posted before it.
        sInstance.mThread = new Thread(sInstance.mWorkerTask, "DownloadFileIoThread");
        sInstance.mThread.start();
    }

    public static FileIoThread getInstance() {
        return sInstance;
    }

    private FileIoThread() {
        //LinkedBlockingQueue 默认初始化什么都不给的情况下 capacity ->  Integer.MAX_VALUE
        mTaskQueue = new LinkedBlockingQueue<Runnable>();
    }

    // 线程具体的执行任务
    private Runnable mWorkerTask = new Runnable() {
        @Override
        public final void run() {
            while (true) {
                try {
                    // A runtime exception from a task is caught so that this thread keeps running.
                    mTaskQueue.take().run();
                } catch (InterruptedException e) {
                    // break the while loop.
                    break;
                } catch (Throwable t) {
                    // keep serving the remaining tasks.
                }
            }
        }
    };

    public final void postTask(Runnable task) throws InterruptedException {
        // The queue is unbounded, so put only throws when the calling thread is interrupted.
        mTaskQueue.put(task);
    }
}

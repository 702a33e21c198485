/*
 * Supplies the pluggable pieces a download uses: network connections, file writers and segment
 * strategies. Each getter returns the factory set through the matching setter, or lazily creates
 * and caches a default the first time it is asked and none is set. A setter replaces what the
 * getter returns from then on, and setting null makes the next getter call build the default
 * again. A native proxy string is also kept, but in a static field.
 */
package com.uc.browser.download.downloader;

import com.uc.browser.download.downloader.impl.connection.HttpDownloadConnection;
import com.uc.browser.download.downloader.impl.connection.IConnection;
import com.uc.browser.download.downloader.impl.segment.DefaultSegmentStrategyFactory;
import com.uc.browser.download.downloader.impl.segment.SegmentStrategy;
import com.uc.browser.download.downloader.impl.file.FileWriter;
import com.uc.browser.download.downloader.impl.file.Writer;

public class DownloaderFactories {
    /**
     * Static despite the instance accessors, so setting it through one DownloaderFactories changes
     * it for every instance.
     */
    private static String mNativeProxy;
    private ConnectionFactory mConnectionFactory;
    private FileWriterFactory mFileWriterFactory;
    private SegmentStrategyFactory mSegmentStrategyFactory;

    public void setConnectionFactory(ConnectionFactory connectionFactory) {
        this.mConnectionFactory = connectionFactory;
    }

    public void setFileWriterFactory(FileWriterFactory fileWriterFactory) {
        this.mFileWriterFactory = fileWriterFactory;
    }

    public void setSegmentStrategyFactory(SegmentStrategyFactory segmentStrategyFactory) {
        this.mSegmentStrategyFactory = segmentStrategyFactory;
    }

    public ConnectionFactory getConnectionFactory() {
        if (this.mConnectionFactory == null) {
            this.mConnectionFactory = new ConnectionFactory() {
                @Override
                public final IConnection createNewConnection(IConnection.ConnectionCallback connectionCallback, CreateTaskInfo createTaskInfo) {
                    return new HttpDownloadConnection(connectionCallback);
                }
            };
        }
        return this.mConnectionFactory;
    }

    public FileWriterFactory getFileWriterFactory() {
        if (this.mFileWriterFactory == null) {
            this.mFileWriterFactory = new FileWriterFactory() {
                @Override
                public final Writer createFileWriter() {
                    // Each call creates a new FileWriter, so callers never receive the same writer
                    // twice from the default factory.
                    return new FileWriter();
                }
            };
        }
        return this.mFileWriterFactory;
    }

    public SegmentStrategyFactory getSegmentStrategyFactory() {
        if (this.mSegmentStrategyFactory == null) {
            // DefaultSegmentStrategyFactory is the fallback when no custom segment strategy
            // factory was set.
            this.mSegmentStrategyFactory = new DefaultSegmentStrategyFactory();
        }
        return this.mSegmentStrategyFactory;
    }

    public String getNativeProxy() {
        return mNativeProxy;
    }

    public void setNativeProxy(String nativeProxy) {
        mNativeProxy = nativeProxy;
    }

    public static interface FileWriterFactory {
        Writer createFileWriter();
    }

    public static interface ConnectionFactory {
        IConnection createNewConnection(IConnection.ConnectionCallback connectionCallback, CreateTaskInfo createTaskInfo);
    }

    /**
     * Builds a segment strategy either from an int argument or as a default.
     */
    public static interface SegmentStrategyFactory {
        SegmentStrategy createSegmentStrategy(int n);

        SegmentStrategy defaultSegmentStrategy();
    }

}

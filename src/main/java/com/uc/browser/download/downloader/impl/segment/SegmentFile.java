package com.uc.browser.download.downloader.impl.segment;

import com.uc.browser.download.downloader.DownloadLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The file beside the download that keeps its segment progress, so that a stopped download resumes:
 * segment type, content length, then each segment's start, end and written length.
 */
public final class SegmentFile {
    private final String filePath;

    public SegmentFile(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean delete() {
        return new File(filePath).delete();
    }

    void save(SegmentGroup group) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)));
            out.writeInt(group.segmentType);
            out.writeLong(group.mContentLength);
            out.writeInt(group.scheduledSegments.size());
            for (Segment segment : group.scheduledSegments) {
                out.writeLong(segment.getRangeStart());
                out.writeLong(segment.getRangeEnd());
                out.writeLong(segment.wroteLen);
            }
        } catch (IOException e) {
            DownloadLog.warn("[SegmentFile][save] " + filePath + " ioe:" + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * Reads the saved progress into group. A segment comes back SUCCESS when its range is written, else
     * FAILED, to be fetched again from where it stopped. A missing or broken file leaves group unchanged.
     */
    boolean load(SegmentGroup group) {
        if (!new File(filePath).isFile()) {
            return false;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)));
            int segmentType = in.readInt();
            long contentLength = in.readLong();
            int count = in.readInt();
            List<Segment> segments = new ArrayList<Segment>(count);
            long wrote = 0;
            for (int i = 0; i < count; i++) {
                Segment segment = new Segment(in.readLong(), in.readLong());
                segment.recvLen = segment.wroteLen = in.readLong();
                segment.setState(segment.isComplete() ? Segment.State.SUCCESS : Segment.State.FAILED);
                wrote += segment.wroteLen;
                segments.add(segment);
            }
            group.segmentType = segmentType;
            group.mContentLength = contentLength;
            group.scheduledSegments.addAll(segments);
            group.receivedLength = wrote;
            group.wroteLength = wrote;
            return true;
        } catch (IOException e) {
            DownloadLog.warn("[SegmentFile][load] " + filePath + " ioe:" + e.getMessage());
            return false;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

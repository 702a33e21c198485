package com.uc.browser.download.downloader.impl.segment;

import android.os.SystemClock;

import com.uc.browser.download.downloader.DownloadLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The segments of one download task and their totals. Scheduled segments hold the file's ranges; a new
 * segment stays transient until its first data or its failure settles it.
 */
public final class SegmentGroup {
    /**
     * 0: unknown, 1: partial mode (ranges honoured, progress kept across restarts), 3: single mode.
     */
    public int segmentType;
    public SegmentStrategy segmentStrategy;
    public SegmentFile segmentFile;
    public final List<Segment> scheduledSegments = new ArrayList<Segment>();
    public final List<Segment> transientSegments = new ArrayList<Segment>();
    /**
     * -1 while unknown.
     */
    public long mContentLength = -1;
    public long receivedLength;
    public long wroteLength;
    private long lastSaveTime;

    /**
     * The segment file sits beside the target, named after it.
     */
    public static String createSegmentFile(String savePath, String fileName) {
        return new File(savePath, fileName + ".seg").getPath();
    }

    /**
     * Binds the group to its segment file. A group with no segments yet takes the progress saved there,
     * but only while the target file holds data.
     */
    public void setSource(SegmentFile file, String savePath, String fileName) {
        segmentFile = file;
        if (scheduledSegments.isEmpty() && new File(savePath, fileName).length() > 0 && file.load(this)) {
            logi("setSource", "resume type:" + segmentType + " contentLength:" + mContentLength + " wrote:" + wroteLength
                    + " segments:" + scheduledSegments);
        }
    }

    public void setSegmentType(int type) {
        logi("setSegmentType", segmentType + " to " + type);
        segmentType = type;
    }

    /**
     * Drops all segments and totals, so the download starts over.
     */
    public void reset() {
        scheduledSegments.clear();
        transientSegments.clear();
        segmentType = 0;
        mContentLength = -1;
        receivedLength = 0;
        wroteLength = 0;
    }

    /**
     * A failed scheduled segment is taken again, to go on from where it stopped. One that turns out
     * complete is marked SUCCESS instead.
     */
    public Segment takeReusableSegment() {
        for (Segment segment : scheduledSegments) {
            if (segment.getState() != Segment.State.FAILED) {
                continue;
            }
            if (segment.isComplete()) {
                segment.setState(Segment.State.SUCCESS);
                continue;
            }
            segment.setState(Segment.State.PENDING);
            logi("takeReusableSegment", "" + segment);
            return segment;
        }
        return null;
    }

    /**
     * Writes the progress to the segment file: at once when save is set, else at most once a second.
     */
    public void saveState(boolean save) {
        long now = SystemClock.uptimeMillis();
        if (segmentFile == null || (!save && now - lastSaveTime < 1000)) {
            return;
        }
        lastSaveTime = now;
        segmentFile.save(this);
    }

    public void logi(String methodName, String desc) {
        DownloadLog.info("[SegmentGroup][" + methodName + "]" + desc);
    }
}

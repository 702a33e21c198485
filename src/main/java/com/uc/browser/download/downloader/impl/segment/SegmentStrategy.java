package com.uc.browser.download.downloader.impl.segment;

import java.util.List;

/**
 * Splits a download into ranges for parallel workers. The first segment asks for the whole file. Once
 * the length is known, each new segment takes the back half of the largest range still to come in a
 * receiving segment; the split is settled when the new segment gets its first data.
 */
public class SegmentStrategy {
    public static final int TYPE_SPLIT = 0;
    /**
     * A range is split only when both halves get at least this much.
     */
    static final long MIN_SEGMENT_SIZE = 128 * 1024;

    public int getType() {
        return TYPE_SPLIT;
    }

    public Segment allocSegment(List<Segment> scheduled, List<Segment> transients, int currentCount, int maxCount,
                                long contentLength, int speed) {
        if (scheduled.isEmpty() && transients.isEmpty()) {
            return new Segment(0, contentLength > 0 ? contentLength - 1 : -1);
        }
        if (contentLength <= 0 || currentCount >= maxCount) {
            return null;
        }
        Segment parent = null;
        long remaining = 0;
        for (Segment segment : scheduled) {
            // A segment whose last split is not settled yet is not split again.
            if (segment.getState() != Segment.State.RECEIVING || isParentOf(segment, transients)) {
                continue;
            }
            long left = segment.getRangeEnd() - segment.getRequestRangeStart() + 1;
            if (left > remaining) {
                remaining = left;
                parent = segment;
            }
        }
        if (parent == null || remaining < 2 * MIN_SEGMENT_SIZE) {
            return null;
        }
        Segment segment = new Segment(parent.getRequestRangeStart() + remaining / 2, parent.getRangeEnd());
        segment.parent = parent;
        return segment;
    }

    private static boolean isParentOf(Segment segment, List<Segment> transients) {
        for (Segment t : transients) {
            if (t.parent == segment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Settles a split on the new segment's first data: its parent now ends just before it, and goes in
     * adjusted. Returns false when the parent has already received into its range: it is not needed.
     */
    public boolean adjustSegment(Segment segment, List<Segment> transients, List<Segment> adjusted) {
        Segment parent = segment.parent;
        if (parent == null) {
            return true;
        }
        segment.parent = null;
        if (parent.getRequestRangeStart() >= segment.getRangeStart()) {
            return false;
        }
        if (parent.getRangeEnd() >= segment.getRangeStart()) {
            parent.setRangeEnd(segment.getRangeStart() - 1);
            adjusted.add(parent);
        }
        return true;
    }

    /**
     * A split-off segment that failed before its first data is dropped: its parent still covers the
     * range. Any other failed segment is kept, FAILED, to be fetched again.
     */
    public boolean onSegmentFailed(Segment segment) {
        if (segment.parent != null) {
            return false;
        }
        segment.setState(Segment.State.FAILED);
        return true;
    }

    @Override
    public String toString() {
        return "SegmentStrategy[type:" + getType() + "]";
    }
}

package com.uc.browser.download.downloader.impl.segment;

/**
 * One byte range of the target file, [rangeStart, rangeEnd], fetched by one worker at a time. An end of
 * -1 is open: the length is not known yet. recvLen counts the bytes handed to the writer, wroteLen the
 * bytes on disk; a worker resumes at rangeStart + recvLen.
 */
public final class Segment {

    public enum State {
        PENDING,    // created or taken again, waiting for data
        RECEIVING,
        SUCCESS,
        FAILED      // stopped before its end; may be taken again
    }

    private final long rangeStart;
    private long rangeEnd;
    long recvLen;
    long wroteLen;
    private State state = State.PENDING;
    private boolean useRangeHeader = true;
    /**
     * The segment this one was split from, until the split is settled by this one's first data.
     */
    Segment parent;

    public Segment(long rangeStart, long rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    /**
     * The range size, for example 1000 for 0-999, or -1 while the end is open.
     */
    public long rangeLength() {
        return rangeEnd < 0 ? -1 : rangeEnd - rangeStart + 1;
    }

    /**
     * Where the next request starts: after what was already received.
     */
    public long getRequestRangeStart() {
        return rangeStart + recvLen;
    }

    public long getRecvLen() {
        return recvLen;
    }

    public void increaseRecvLen(long len) {
        recvLen += len;
    }

    public void increaseWroteLen(long len) {
        wroteLen += len;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean useRangeHeader() {
        return useRangeHeader;
    }

    public void setUseRangeHeader(boolean useRangeHeader) {
        this.useRangeHeader = useRangeHeader;
    }

    public boolean isComplete() {
        long len = rangeLength();
        return len > 0 && recvLen >= len;
    }

    /**
     * Ends the range at what was received. Returns how many bytes of the old range were given up, 0 when
     * the end was open or reached.
     */
    public long markAsRecvComplete() {
        long len = rangeLength();
        rangeEnd = rangeStart + recvLen - 1;
        return len > recvLen ? len - recvLen : 0;
    }

    @Override
    public String toString() {
        return "Segment[" + rangeStart + "-" + rangeEnd + " recv:" + recvLen + " wrote:" + wroteLen + " " + state + "]";
    }
}

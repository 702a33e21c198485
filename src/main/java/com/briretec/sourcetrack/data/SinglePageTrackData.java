/*
 * Holds one page's pair of track strings, a page track and a click track, which can be read,
 * replaced or cleared one at a time or together; cleared values become null.
 */
package com.briretec.sourcetrack.data;

 public   class SinglePageTrackData {
    private String pageTrack;
    private String clickTrack;

    public String getPageTrack() {
        return pageTrack;
    }

    public void setPageTrack(String pageTrack) {
        this.pageTrack = pageTrack;
    }

    public String getClickTrack() {
        return clickTrack;
    }

    public void setClickTrack(String clickTrack) {
        this.clickTrack = clickTrack;
    }


    public void clearAllTrack() {
        clearPageTrack();
        clearClickTrack();
    }

    public void clearClickTrack() {
        clickTrack = null;
    }

    public void clearPageTrack() {
        pageTrack = null;
    }
}

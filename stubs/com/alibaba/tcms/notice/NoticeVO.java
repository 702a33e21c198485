/* Stand-in for the TCMS push SDK's notice (outside code): the fields of one notification to show. */
package com.alibaba.tcms.notice;

public class NoticeVO {
    public String appId;
    public String title;
    public String content;
    public String action;
    public String iconUrl;
    public long notifyTime;
    public boolean vibrate;
    public boolean tip;
    public int smallIconId;
    public int ticketIconId;
    public int largeIconId;
    public int soundId;
    public String soundUriStr;
    public boolean needBadger;
}

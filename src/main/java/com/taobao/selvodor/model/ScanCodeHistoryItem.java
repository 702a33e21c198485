/*
 * Plain data holder for one scanned-code history entry, with every field kept as a public string.
 */
package com.taobao.selvodor.model;

/**
 * 扫码浏览记录
 *
 */
public class ScanCodeHistoryItem  {
    public String historyScanId;
    public String picture;
    public String name;
    public String area;
    public String crtDate;
    public String code;
    public String areaName;
    public String fleeFlag;
    public String fleeFlagLable;
}

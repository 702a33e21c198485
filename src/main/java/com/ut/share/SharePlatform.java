package com.ut.share;

/**
 * 分享平台. The value is the platform's name, which the share event reports.
 */
public enum SharePlatform {
	SinaWeibo,
	SelrovelChat,
	SelrovelShare,
	Weixin,
	WeixinPengyouquan,
	Wangxin,
	TencentWeibo,
	QZone,
	SMS,
	Copy,
	SelrovelActivity;

	public String getValue() {
		return name();
	}
}

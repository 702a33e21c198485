/*
 * Integer codes 1 to 4 for service types (diabetes management, Chinese medicine care, community
 * service, unfinished service) and four colour slots, counted by TYPE_COLOR_NUM.
 */
package com.taobao.selvodor.utils;

public interface PiConstants {
	/*类型 1-糖尿病管理;2-中医养生;3-社区服务;4-未完成服务)*/
	public static final int TYPE_DIABETES_MANAGE=1;
	public static final int TYPE_CHINESE_CARE=2;
	public static final int TYPE_COMMUNITY_SERVICE=3;
	public static final int TYPE_UNFINISHED_SERVICE=4;

    public static final int TYPE_COLOR_NUM=4;

	public static final int TYPE_COLOR_1=1;
	public static final int TYPE_COLOR_2=2;
	public static final int TYPE_COLOR_3=3;
	public static final int TYPE_COLOR_4=4;

}

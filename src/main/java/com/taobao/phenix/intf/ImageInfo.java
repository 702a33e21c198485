/*
 * Width and height pair; Phenix.hasCategorys returns lists of these from the disk cache.
 */
package com.taobao.phenix.intf;

public class ImageInfo {
	public int width;
	public int height;
	public ImageInfo(int width,int height){
		this.width=width;
		this.height=height;
	}
}

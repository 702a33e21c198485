/*
 * Holds load settings for one image. The source URL is given to the constructor, and all other
 * values are public mutable fields. imageType defaults to BITMAP and takes one of the first group
 * of codes. Chained setters return the same instance.
 */
package com.taobao.qui.image.feature.load;

public class IMImageViewConfig {
	public static final int NO_LOAD_FEATURE = -1;
	public static final int UNKOWN = 0;
	public static final int BITMAP = 1;
	public static final int GIF = 2;
	//静态图
	public static final int STATIC = 3;
	//文件
	public static final int FILE = 4;
	//special
	public static final int SPECAIL = 5;
	
	/**
	 * A separate code group from the image types above; GLIDE shares 0 with UNKOWN, so the two
	 * groups cannot be told apart by value.
	 */
	public static final int GLIDE = 0;
	
	public static final int ContactHead = 1;
	public static final int IMImage = 3;
	public static final int HighDefinition = 2;
	
	public boolean isAnimated = false;
	public int mWidth  = 0;
	public int mHeight = 0;
	
	public String mSourceUrl;
	
	//Image Load Config;
	public int imageType = BITMAP;
	
	/**
	 * Default bounds of 620x1000 that stay in place unless a caller overwrites the fields.
	 */
	public int maxWidth   = 620;
	public int maxHeight  = 1000;
	
	public Object extra;
	
	public IMImageViewConfig(String sourceUrl){
		this.mSourceUrl = sourceUrl;
	}
	
	public IMImageViewConfig setImageType(int type){
		imageType = type;
		return this;
	}
	
    public IMImageViewConfig setAnimated(boolean isAnimated){
    	this.isAnimated = isAnimated;
    	return this;
    }
}

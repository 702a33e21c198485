package com.taobao.selvodor.business.out;

import java.io.Serializable;

/**
 * One splash advertisement: its image, how many seconds it shows and the action its tap opens.
 */
public class AdvertiseInfo implements Serializable {
    public String imgUrl;
    public int secs;
    public String action;
}

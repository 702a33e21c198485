/*
 * Base holder for a list row: it keeps the row's root view, the ItemDataObject bound to it and an
 * animation. Its generic findViewById casts the found view to whatever type the caller assigns it
 * to.
 */
package com.taobao.selvodor.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.taobao.selvodor.adapter.provider.ItemDataObject;

public class ViewHolder{
	
    protected View contentView;

    protected ItemDataObject bindedDo;
    
    protected Animation anim;

    public View getContentView() {
        return contentView;
    }

    public ItemDataObject getDo() {
        return bindedDo;
    }

    public <T extends View> T findViewById(View contentView, int id) {
        return (T)contentView.findViewById(id);
    }
}

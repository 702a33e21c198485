package com.uc.alijkwebview.common;

import com.briretec.client.base.AHBaseActivity;
import com.briretec.client.base.IUrlPage;

/**
 * Base of the activities that host a browser page: an H5 page, known by its url.
 */
public abstract class BaseBrowsActivity extends AHBaseActivity implements IUrlPage {

    @Override
    public String getPageType() {
        return "h5";
    }
}

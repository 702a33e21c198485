package com.taobao.phenix.intf;

import android.widget.ImageView;

/**
 * What every load request holds: its url, the images shown on failure and while loading (0 for
 * none), and the transformation applied to results (null for none).
 */
public abstract class AbsPhenixCreator {
    protected String Url;
    protected int errorResId;
    protected int placeholderResId;
    ITransformation transformation;

    protected AbsPhenixCreator(Phenix phenix, String Url) {
        this.Url = Url;
    }

    /** Starts the load; results go to the listeners. */
    public abstract PhenixTicket fetch();

    /** Loads into the view. */
    public abstract PhenixTicket into(ImageView view);
}

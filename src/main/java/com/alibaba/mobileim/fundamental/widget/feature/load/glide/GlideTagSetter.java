package com.alibaba.mobileim.fundamental.widget.feature.load.glide;

import com.alibaba.sdk.android.R;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide keeps its request on each image view as a view tag; this gives it a tag id of its own so the
 * views' other tags stay theirs. Glide accepts the id only before its first request.
 */
public class GlideTagSetter {
    private static boolean sDone;

    public static synchronized void tryToSetGlideTag() {
        if (sDone) {
            return;
        }
        try {
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (IllegalArgumentException e) {
            // A request has already run, or another id was set first: Glide keeps that one.
        }
        sDone = true;
    }
}

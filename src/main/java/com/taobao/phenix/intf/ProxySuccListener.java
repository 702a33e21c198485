/*
 * Wraps the caller's success listener: it stores fresh drawables in the memory cache, applies the
 * creator's transformation and then forwards the event.
 */
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

class ProxySuccListener implements IPhenixListener<SuccPhenixEvent> {

    private IPhenixListener<SuccPhenixEvent> proxy;
    private PhenixCreator creator;
    
    ProxySuccListener(IPhenixListener<SuccPhenixEvent> listener, PhenixCreator creator){
        proxy = listener;
        this.creator = creator;
    }
    
    @Override
    public boolean onHappen(SuccPhenixEvent event) {
        // Events that came from memory are skipped so a hit is not written back.
        if (!event.isFromMCache()) {
            BitmapDrawable d = event.getDrawable();
            if (d != null && d.getBitmap() != null) {
                // An intermediate image is stored only when the event asks for it, under its own
                // key; a final image goes under the creator's fixed url.
                if (event.isIntermediate() && event.isMemCacheIntermediate()) {
                    creator.SaveMCache(event.getMemCacheKey4Intermediate(), d);
                    Log.d(Phenix.DATE_TAG, "put intermediate bitmap into memory cache success:" + event.getMemCacheKey4Intermediate());
                } else if (!event.isIntermediate()) {
                    creator.SaveMCache(creator.getUrlImageInfo().getFixedUrl(), d);//只需要存可覆盖的缓存图
                }
            }
        }
        // Caching happens before this step, so the cache keeps the untransformed drawable and each
        // later hit is transformed again; if transform throws, the event keeps its drawable.
        if(creator.transformation != null){
            try {
                event.setDrawable(creator.transformation.transform(event.getDrawable()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return proxy.onHappen(event);
    }
}

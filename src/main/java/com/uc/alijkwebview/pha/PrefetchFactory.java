/*
 * Supplies a data prefetch handler by type. "mtop" yields a new MtopPrefetchHandler on each call;
 * any other type, including null, yields null.
 */
package com.uc.alijkwebview.pha;

import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.uc.alijkwebview.pha.prefetch.MtopPrefetchHandler;

public final class PrefetchFactory implements IDataPrefetchFactory {

    @Override
    public IDataPrefetchHandler createDataPrefetchHandler(final String type) {
        if ("mtop".equals(type)) {
            return new MtopPrefetchHandler();
        } else {
            return null;
        }
    }
}

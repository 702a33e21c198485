/* Stand-in for mtopsdk's business layer (outside code): hears an answer served from the cache; this stand-in keeps no cache. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IRemoteCacheListener extends MtopListener {
    void onCached(MtopCacheEvent event, BaseOutDo pojo, Object requestContext);
}

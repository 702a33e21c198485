package com.uc.alijkwebview.pha.prefetch;

import com.taobao.pha.core.mtop.IDataPrefetchHandler;

/**
 * Prefetch handler of the "mtop" type for PHA pages.
 */
public class MtopPrefetchHandler implements IDataPrefetchHandler {
}

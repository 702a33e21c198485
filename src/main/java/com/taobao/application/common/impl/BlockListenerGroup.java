/*
 * Sends one block event to every registered listener by handing the whole loop, as a single
 * Runnable, to ApmImpl's secHandler.
 */
package com.taobao.application.common.impl;

import com.taobao.application.common.IBlockListener;

import java.util.Iterator;
import java.util.Map;

public class BlockListenerGroup extends BaseListenerGroup<IBlockListener> implements IBlockListener {

    @Override
    public void onBlock(final Map<String, Object> detail) {
        innerRunnable(new Runnable() {
            @Override
            public void run() {
                // Each listener receives the same detail map, so changes one listener makes are
                // visible to those after it.
                Iterator<IBlockListener> iter = listeners.iterator();
                while (iter.hasNext()) {
                    iter.next().onBlock(detail);
                }
            }
        });
    }

    @Override
    protected void innerRunnable(final Runnable runnable) {
        ApmImpl.instance().secHandler(runnable);
    }

}

/*
 * Base class for chained decorators. Each wrapper may hold one inner decorator that runs before
 * its own step.
 */
package com.tmall.wireless.address.v2.decorator;

import java.util.List;

public abstract class DecoratorWrapper<T> implements Decorator<T> {

    private Decorator<T> decorator;

    protected void setDecorator(Decorator<T> decorator) {
        this.decorator = decorator;
    }

    /**
     * Inner first: with A wrapping B, decor runs B's decor and then A's doDecoration on the
     * result. With no inner decorator, only this step runs. The method is final, so subclasses can
     * only change doDecoration.
     */
    @Override
    public final List<T> decor(List<T> data) {
        if (decorator == null) {
            return doDecoration(data);
        } else {
            return doDecoration(decorator.decor(data));
        }
    }

    protected abstract List<T> doDecoration(List<T> data);
}

package com.alibaba.android.resourcelocator.datatype;

/**
 * A config type that is filled from the config file's data.
 */
public interface IBaseConfigType<T> {
    /**
     * @return false if the data cannot be bound
     */
    public boolean bindData(T data);
}

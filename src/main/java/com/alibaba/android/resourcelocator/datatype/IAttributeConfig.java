package com.alibaba.android.resourcelocator.datatype;

/**
 * The class converted from &lt;attribute&gt; in &lt;page&gt; in the config file
 */
public interface IAttributeConfig<T> extends IBaseConfigType<T> {
    /**
     * @return the name of the uri parameter
     */
    public String getName();

    /**
     * @return the key of the intent extra
     */
    public String getMapping_key();

    public IAttributeType getType();

    public boolean isRequired();

    public String getDefaultValue();
}

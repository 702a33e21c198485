package com.alibaba.android.resourcelocator.datatype;

/**
 * The class converted from &lt;type&gt; in &lt;attribute&gt; in the config file
 */
public interface IAttributeType<T> extends IBaseConfigType<T> {
    /**
     * Get the value object of certain type with its related value string.<br/>
     * e.g. attribute type of a key is set as "int", with a value string "5678". <br/>
     * This method with return an int value 5678 as an object.
     * 
     * @param value string value of an type
     * @return Value with object type, which can be resolved by Intent
     */
    public Object getValue(String value);
}

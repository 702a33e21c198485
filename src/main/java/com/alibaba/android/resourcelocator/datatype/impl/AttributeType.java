/*
 * Converts attribute value strings into typed objects for intent extras. bindData stores a type
 * code chosen from the config's type name, and getValue parses a string according to that code.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.resourcelocator.datatype.IAttributeType;

/**
 * Basic &lt;type&gt; in &lt;attribute&gt; implement
 */
public class AttributeType implements IAttributeType<String> {
    // Type codes: 0 string, 1 long, 2 int, 3 boolean, 4 float, 5 double
    private int getAttrType(String key) {
        // Matching ignores case, so "INT" and "int" both give 2. A null name or any unrecognised
        // name falls back to string (0).
        if (null == key) {
            return 0;
        }

        if (key.equalsIgnoreCase("string")) {
            return 0;
        } else if (key.equalsIgnoreCase("long")) {
            return 1;
        } else if (key.equalsIgnoreCase("int")) {
            return 2;
        } else if (key.equalsIgnoreCase("boolean")) {
            return 3;
        } else if (key.equalsIgnoreCase("float")) {
            return 4;
        } else if (key.equalsIgnoreCase("double")) {
            return 5;
        }

        return 0;
    }

    private int type;

    /**
     * Always succeeds, so an unknown type name never makes an attribute fail to bind.
     */
    @Override
    public boolean bindData(String jsonData) {
        type = getAttrType(jsonData);
        return true;
    }

    @Override
    public Object getValue(String value) {
        // Starts as the raw string, so type 0 and any parse failure return the input unchanged.
        // For type int, "5678" becomes Integer 5678, while "abc" throws NumberFormatException,
        // which is printed, and "abc" is returned. Boolean.valueOf never throws: anything but
        // "true" (ignoring case) gives false.
        Object returnValue = value;
        try {

            switch (type) {
                case 1: {
                    returnValue = Long.valueOf(value);
                    break;
                }
                case 2: {
                    returnValue = Integer.valueOf(value);
                    break;
                }
                case 3: {
                    returnValue = Boolean.valueOf(value);
                    break;
                }
                case 4: {
                    returnValue = Float.valueOf(value);
                    break;
                }
                case 5: {
                    returnValue = Double.valueOf(value);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }
}

package com.alibaba.android.resourcelocator;

import android.content.Intent;

import com.alibaba.android.resourcelocator.datatype.IAttributeType;

import java.util.List;

/**
 * Fills the intent of a located page. Each method returns the intent to use from then on.
 */
public interface IIntentBuilder {
    public Intent putParameter(Intent intent, String attributeName, IAttributeType type, String attrubuteValue);

    public Intent setFlagParameters(Intent intent, List<String> flags);

    public Intent setFragmentParameters(Intent intent, String[] fragments);

    public Intent setExternalData(Intent intent, Object obj);
}

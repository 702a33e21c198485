/*
 * Writes URI attribute values and page flags onto an Intent for the resource-locator library.
 * putParameter converts the raw string with the attribute's type and stores it as the matching
 * extra kind. The fragment and external-data calls return the intent as it is.
 */
package com.taobao.selvodor.reslocator;

import android.content.Intent;
import android.os.Parcelable;

import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;

import java.util.List;

public class IntentBuilder implements IIntentBuilder {
	
	public static final String	VALUE_FLAG_CLEAR_TOP = "clear_top";
	
	@Override
	public Intent putParameter(Intent intent, String attributeName, IAttributeType type, String attrubuteValue) {
		if (intent != null) {
			Object obj = type.getValue(attrubuteValue);
			if (obj != null) {
				if (obj instanceof Integer) intent.putExtra(attributeName, (Integer)obj);
				else if (obj instanceof Long) intent.putExtra(attributeName, (Long)obj);
				else if (obj instanceof String) intent.putExtra(attributeName, (String)obj);
				else if (obj instanceof Boolean) intent.putExtra(attributeName, (Boolean)obj);
				else if (obj instanceof Double) intent.putExtra(attributeName, (Double)obj);
				else if (obj instanceof Float) intent.putExtra(attributeName, (Float)obj);
				else if (obj instanceof Parcelable) intent.putExtra(attributeName, (Parcelable)obj);
			}
			return intent;
		}
		return null;
	}

	@Override
	public Intent setFlagParameters(Intent intent, List<String> flags) {
		// Only the name clear_top is recognized, and it maps to FLAG_ACTIVITY_CLEAR_TOP; every
		// other flag name is ignored.
		if (flags != null && flags.size() > 0) {
			for (String flag : flags) {
				if (flag.equals(VALUE_FLAG_CLEAR_TOP)) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		}
		return intent;
	}

	@Override
	public Intent setFragmentParameters(Intent intent, String[] fragments) {
		return intent;
	}

	@Override
	public Intent setExternalData(Intent intent, Object obj) {
		return intent;
	}

	
}

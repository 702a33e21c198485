package com.taobao.selvodor.reslocator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class ParcelableUtil {
	
	/**
	 * The result is the marshalled parcel bytes in Base64. Read it back with string2Parcelable and
	 * the matching creator.
	 */
	public static String parcelable2String(Parcelable p) {
		Parcel p1 = Parcel.obtain();
		p1.setDataPosition(0);
		p.writeToParcel(p1, 0);
		byte[] mParcelableBytes = p1.marshall();
		p1.recycle();
		String parcelStr = Base64.encodeToString(mParcelableBytes, Base64.DEFAULT);
		return parcelStr;
	}
	
	public static<T extends Parcelable> T string2Parcelable(String parcelStr, Parcelable.Creator<T> creator) {
		Parcel p2 = Parcel.obtain();
		try {
			byte[] parcelBytes = Base64.decode(parcelStr, Base64.DEFAULT);
			p2.unmarshall(parcelBytes, 0, parcelBytes.length);
			// The position is reset after unmarshall, otherwise the creator would start reading at the
			// end of the data.
			p2.setDataPosition(0);
			T t = creator.createFromParcel(p2);
			return t;
		} finally {
			p2.recycle();
		}
	}
}

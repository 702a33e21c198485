/*
 * Round-trips a Parcelable through a Base64 string. writeToParcel output is marshalled to bytes
 * and encoded. Decoding unmarshals those bytes, rewinds, and rebuilds the object with a Creator,
 * which must match the type that was written.
 */
package com.taobao.selvodor.reslocator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class ParcelableUtil {
	
	public static String parcelable2String(Parcelable p) {
		Parcel parcel = Parcel.obtain();
		parcel.setDataPosition(0);
		p.writeToParcel(parcel, 0);
		byte[] mParcelableBytes = parcel.marshall();
		parcel.recycle();
		String parcelStr = Base64.encodeToString(mParcelableBytes, Base64.DEFAULT);
		return parcelStr;
	}
	
	public static<T extends Parcelable> T string2Parcelable(String parcelStr, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			byte[] parcelBytes = Base64.decode(parcelStr, Base64.DEFAULT);
			parcel.unmarshall(parcelBytes, 0, parcelBytes.length);
			// unmarshall leaves the position at the end of the data, so it is reset to 0 before
			// the creator reads.
			parcel.setDataPosition(0);
			T t = creator.createFromParcel(parcel);
			return t;
		} finally {
			parcel.recycle();
		}
	}
}

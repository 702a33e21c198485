/*
 * Entry point for showing a push. popUpNotification(context, data) first passes the data to every
 * registered AgooPushListener. It then builds a parser from the class given to
 * setDefaultPushParser, or a CommenPushParser when none is set, and calls parser().
 * setDefaultPushParser therefore takes effect only for messages that arrive after it is called.
 */
package com.taobao.selvodor.push;

import android.content.Context;

import com.taobao.selvodor.push.agoo.AgooPushListener;

import java.lang.reflect.Constructor;
import java.util.HashSet;

public class PushNotificationHelper {

	private static Class<? extends BasePushParser> sDefaultPushParserClass;
	private static HashSet<AgooPushListener> sAgooPushListeners = new HashSet<AgooPushListener>();

	public static void popUpNotification(BasePushParser basePushParser){
		basePushParser.parser();
	}
	
	public static void addAgooPushListener(AgooPushListener listener){
		sAgooPushListeners.add(listener);
	}
	
	public static void removeAgooPushListener(AgooPushListener listener){
		sAgooPushListeners.remove(listener);
	}

	public static void popUpNotification(Context context, PushApiOutData pushApiOutData) {
		for (AgooPushListener listener : sAgooPushListeners) {
			if (listener != null) {
				listener.onPushMessage(pushApiOutData);
			}
		}
		if(sDefaultPushParserClass != null){
			try {
				// The custom class must declare a (Context, PushApiOutData) constructor of any
				// access level. If it is missing or throws, the error is printed and no
				// notification is shown, with no fallback to CommenPushParser.
				Constructor constructor = sDefaultPushParserClass.getDeclaredConstructor(Context.class, PushApiOutData.class);
				constructor.setAccessible(true);
				BasePushParser basePushParser = (BasePushParser)constructor.newInstance(context, pushApiOutData);
				basePushParser.parser();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			CommenPushParser commenPushParser = new CommenPushParser(context, pushApiOutData);
			commenPushParser.parser();
		}
	}

	public static void setDefaultPushParser(Class<? extends BasePushParser> defaultPushParserClass) {
		sDefaultPushParserClass = defaultPushParserClass;
	}

}

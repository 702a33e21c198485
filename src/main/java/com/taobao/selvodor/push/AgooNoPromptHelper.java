/*
 * Static registry of listeners; sendMsg hands one message to every registered listener. Because it
 * is a HashSet, adding the same listener twice registers it once, and the call order is
 * unspecified.
 */
package com.taobao.selvodor.push;

import com.taobao.selvodor.push.agoo.AgooMsgParser;
import com.taobao.selvodor.push.agoo.AgooNoPromptListener;

import java.util.HashSet;

public class AgooNoPromptHelper {
	private static HashSet<AgooNoPromptListener> sNoPromptListeners = new HashSet<AgooNoPromptListener>();
	
	public static void sendMsg(AgooMsgParser.OrignMessage msg) {
		for (AgooNoPromptListener listener : sNoPromptListeners) {
			if (listener != null) {
				listener.onSendMessage(msg);
			}
		}
	}
	
	public static void addListener(AgooNoPromptListener listener){
		sNoPromptListeners.add(listener);
	}
	
	public static void removeListener(AgooNoPromptListener listener){
		sNoPromptListeners.remove(listener);
	}

}

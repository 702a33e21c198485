package com.taobao.phenix.intf.event;

/**
 * Typed by event class, so one listener only receives events of type T.
 */
public interface IPhenixListener<T extends PhenixEvent> {
	/**
	* @return true means event handled
	* */
	public boolean onHappen(T event);
	
}

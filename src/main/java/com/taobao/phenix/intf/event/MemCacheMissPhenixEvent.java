/*
 * Event for a ticket, adding no state to its base.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class MemCacheMissPhenixEvent extends PhenixEvent{
	public MemCacheMissPhenixEvent(PhenixTicket ticket){
		super(ticket);
	}
}

/*
 * Failure event for a ticket that carries an integer result code, zero until setResultCode is
 * called.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent{
	int resultCode;
	public FailPhenixEvent(PhenixTicket ticket){
		super(ticket);
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}

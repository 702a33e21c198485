/*
 * Base event holding a ticket, which can be replaced after construction, and a url that stays null
 * until setUrl assigns it.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixEvent {
	protected PhenixTicket ticket;
	String url;
	public PhenixEvent(PhenixTicket ticket){
		this.ticket = ticket;
	}
	public PhenixTicket getTicket() {
		return ticket;
	}
	public void setTicket(PhenixTicket ticket) {
		this.ticket = ticket;
	}
	public void setUrl(String url){
		this.url =url;
	}
	public String getUrl(){
		return this.url;
	}
}

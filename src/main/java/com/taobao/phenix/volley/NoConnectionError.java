package com.taobao.phenix.volley;

/**
* Indicates that there was no network connection.
*/
public class NoConnectionError extends NetworkError{
	public NoConnectionError() {
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}

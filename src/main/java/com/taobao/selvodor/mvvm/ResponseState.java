/*
 * Holds the outcome of a data request as one of the six int codes below. It also holds an optional
 * MtopResponse, which stays null when the one-argument constructor is used. Both values can be
 * replaced through their setters.
 */
package com.taobao.selvodor.mvvm;

import mtopsdk.mtop.domain.MtopResponse;

public class ResponseState {
    public static final int SUCCESS = 0;
    public static final int DATA_EMPTY = 1;
    public static final int DATA_ERROR = 2;
    public static final int NET_ERROR = 3;
    public static final int LOAD_MORE_DATA_ERROR = 4;
    public static final int LOAD_MORE_NET_ERROR = 5;


    private int state;

    private MtopResponse error;

    public ResponseState(int state) {
        this.state = state;
    }

    public ResponseState(int state, MtopResponse error) {
        this.state = state;
        this.error = error;
    }

    public int getState() {
        return state;
    }

    public MtopResponse getError() {
        return error;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setError(MtopResponse error) {
        this.error = error;
    }
}

package com.tmall.wireless.common.configcenter.network.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer's data object, also the form of the bundled local config (a serialized instance).
 */
public class TMFetchConfigResponseResult implements Serializable, IMTOPDataObject {

    static final long serialVersionUID = 980451740;

    public TMFetchConfigResponseData data;
}

/*
 * Serializable holder of one config item's content string; its fixed serial id keeps stored copies
 * readable.
 */
package com.tmall.wireless.common.configcenter.network.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TMFetchConfigResponseDataModuleCatalog implements Serializable, IMTOPDataObject {

    static final long serialVersionUID = 980451741;

    /**
     * 配置项内容，JSON 串
     */
    public String content;
}

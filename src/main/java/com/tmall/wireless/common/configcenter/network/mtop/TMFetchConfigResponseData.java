/*
 * Serializable payload of a fetch answer: the data version and the client version it belongs to,
 * whether moduleList is a delta or a full set, and the modules themselves.
 */
package com.tmall.wireless.common.configcenter.network.mtop;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TMFetchConfigResponseData implements Serializable, IMTOPDataObject {

    /**
     * A fixed serial id keeps stored instances readable after this class is recompiled.
     */
    static final long serialVersionUID = 980451739;

    /**
     * 数据版本
     */
    public long dataVersion;
    /**
     * 数据所属的客户端版本
     */
    public String clientVersion;
    /**
     * true: moduleList 按 reaction 增量修改；false: 全量替换
     */
    public boolean incremental;
    /**
     * 模块列表
     */
    public List<TMFetchConfigResponseDataModule> moduleList;
}

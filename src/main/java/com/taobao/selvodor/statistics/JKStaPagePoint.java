package com.taobao.selvodor.statistics;

/**
 * 页面配置
 */

public class JKStaPagePoint implements IJKStaPoint{

    public String spmb;//页面spm b段

    public String utName;//页面ut name

    public String desc;//页面描述

    public String key;//page key 页面class name(包含包名)

    @Override
    public String toString(){
        return "[spmb:"+spmb+" | ut:"+utName+" | desc:"+desc+"]";
    }

    /**
     * A page's spm name is only its b segment, not a four-part spm.
     */
    @Override
    public String getSpmName() {
        return spmb;
    }

    @Override
    public String getUtName() {
        return utName;
    }
}

/*
 * Task group entry whose id, name, refer, version, status and id list are stored under short field
 * names. isOiContainsId decides whether a given id is targeted, and a blank list matches every
 * positive id.
 */
package com.taobao.wswitch.model;

import com.taobao.wswitch.util.StringUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class XcmdGroupEntity implements IMTOPDataObject {
    public XcmdGroupEntity() {}

    public XcmdGroupEntity(long id, String groupName, String refer, String version, int status,String idList) {
        this.i = id;
        this.g = groupName;
        this.r = refer;
        this.v = version;
        this.s = status;
        this.oi = idList;
    }
    /**
     * 下发任务组ID
     */
    public long i;

    /**
     * 下发任务组名称
     */
    public String g;

    /**
     * 下发任务组refer
     */
    public String r;

    /**
     * 下发任务组版本
     */
    public String v;

    /**
     * 状态
     */
    public int s;

    /**
     * 逗号分隔的id列表，为空时匹配所有id
     */
    public String oi;

    public boolean isOiContainsId(Long xid){
        // Null, zero and negative ids never match, even when the list is blank.
        if(xid==null || xid<=0){
            return  false;
        }

        if(StringUtils.isBlank(oi)){
            return true;
        }

        // Each comma-separated token must equal the id exactly, without trimming, so with oi
        // "12,34" id 34 matches, but with "12, 34" it does not, because the token is " 34".
        String[ ] list =  oi.split(",");
        String idStr = String.valueOf(xid);
        for(String str:list){
            if(str.equalsIgnoreCase(idStr)){
                return  true;
            }
        }
        return false;
    }

}

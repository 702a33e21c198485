/*
 * Collects key/direction pairs and renders them as one ORDER BY clause, in the order they were
 * added.
 */
package com.taobao.selvodor.db.logic;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 设置排序字段
 *排序帮助类
 *该类可以设置排序字段
 *可以单个或者多个
 *排序之间可有顺序
 * */
public class SqlOrderBy implements ToSql{

    private List<SqlBinLog> orderByList;

    public SqlOrderBy(){
        orderByList = new ArrayList<SqlBinLog>();
    }
    /**
     *  key 字段key
     *  如先时间降序，在时间升序，则：order by key desc,key asc;
     */

    public void orderBy(String key,String direction){
        // Each entry is a key piece followed by a raw direction piece, so the direction text is
        // appended unquoted.
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("sql",direction));
        orderByList.add(log);
    }
    /**
     *  key 字段key
     *  降序
     */
    public void orderByDesc(String key){
        orderBy(key, " DESC ");
    }
    /**
     *  key 字段key
     *  升序
     */
    public void orderByAsc(String key){
        orderBy(key," ASC ");
    }

    @Override
    public String sql() {
        StringBuilder sb = new StringBuilder();
        // With no entries the result is an empty string rather than a bare ORDER BY. Example:
        // orderByDesc("t") then orderByAsc("id") gives " ORDER BY t DESC ,id ASC ".
        if(orderByList.size() > 0)
            sb.append(" ORDER BY ");
        for(int i = 0;i<orderByList.size();i++){
            sb.append(orderByList.get(i).sql());
            if(i != orderByList.size() - 1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The number of sort entries added so far.
     */
    public int getEsOrderByCount(){
        return orderByList.size();
    }

}

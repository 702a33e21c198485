/*
 * Collects column names and renders them as a comma-separated select list, falling back to * when
 * nothing was added.
 */
package com.taobao.selvodor.db.logic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通过包含字段参数，过滤不要返回的字段
     *  keys 字段key
 *  1 查询则：select 字段 from tb
 *  2 如不包含字段参数，则：select * from tb
 *  */
public class SqlInclude implements ToSql{
    private List<SqlBin> includeList;
    public SqlInclude(){
        includeList = new ArrayList<SqlBin>();
    }


    public List<SqlBin> getIncludeList() {
        return includeList;
    }

    public void addInclude(String key){
        includeList.add(new SqlBin("key",key));
    }
    public void setIncludeList(List<String> keys){
        // A null or empty list adds nothing and keeps any keys already added.
        if(keys == null ||keys.size() == 0)
            return;
        for(String key:keys){
            addInclude(key);
        }
    }
    public void setIncludes(String ...keys){
        if(keys == null || keys.length == 0)
            return;
        for(String key:keys){
            addInclude(key);
        }
    }
    @Override
    public String sql() {
        StringBuilder sb = new StringBuilder();
        // Commas go only between entries, so keys a and b give a,b.
        for(int i = 0; i < includeList.size();i++){
            sb.append(includeList.get(i).getValue());
            if(i != includeList.size() -1){
                sb.append(",");
            }
        }
        String sql = sb.toString();
        // With no keys the joined text is empty, so the result is * and every column is selected.
        if(TextUtils.isEmpty(sql))
            sql = "*";
        return sql;
    }
}

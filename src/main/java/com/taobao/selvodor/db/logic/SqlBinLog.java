/*
 * Holds an ordered list of typed SqlBin pieces and renders them as one SQL fragment. A lone
 * relation piece renders as its own text. Otherwise each piece's value is appended in turn, and
 * value pieces that are not numbers are quoted.
 */
package com.taobao.selvodor.db.logic;

import java.util.ArrayList;
import java.util.List;

public class SqlBinLog implements ToSql {

    private List<SqlBin> sqlBinList;

    public SqlBinLog() {
        this.sqlBinList = new ArrayList<SqlBin>();
    }

    public SqlBinLog(String type, Object object) {
        this.sqlBinList = new ArrayList<SqlBin>();
        sqlBinList.add(new SqlBin(type, object));
    }

    public void addBinLog(SqlBin binLog){
        sqlBinList.add(binLog);
    }

    /**
     * True only for a single relation piece, which is how AND/OR connectors are stored.
     */
    public boolean isRelation() {
        return sqlBinList.size() == 1 && "relation".equals(sqlBinList.get(0).getType());
    }

    /**
     * Returns the first key piece's value as text, or null if there is none.
     */
    public String getKey(){
        for(SqlBin bin:sqlBinList){
            if("key".equals(bin.getType())){
                return ""+bin.getValue();
            }
        }
        return null;
    }

    @Override
    public String sql() {
        StringBuilder sb = new StringBuilder();
        if(isRelation()){
            sb.append(sqlBinList.get(0).getValue());
        }
        else {
            for (SqlBin bin : sqlBinList) {
                Object object = bin.getValue();
                // Example: O'Brien becomes 'O''Brien', 5 stays 5, and a null value is written as
                // 'null'.
                if("value".equals(bin.getType())){
                    if(object  instanceof Number){
                        sb.append(object);
                    }else {
                        sb.append("'");
                        //单引号转义
                        sb.append(String.valueOf(object).replace("'", "''"));
                        sb.append("'");
                    }
                }
                else
                    sb.append(object);
            }
        }
        return sb.toString();
    }
}

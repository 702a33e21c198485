package com.taobao.selvodor.db.logic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 默认设置关系：key symbol value
 *
 * 内部关系：
     * key ——表字段
     * symbol ——符号>,<,=,>=,<=,such as ... like %parameters%
     * value ——值对象
     * 内嵌子句通过 linkOr/linkAnd 开始，linkEnd 结束
     * */
public class SqlWhere implements ToSql{

    private List<SqlBinLog> whereLogs;
    private String link;
    private SqlWhere parentsExample;
    private List<SqlWhere> innerWhereExampleList;
    private int selfRelation;    //在内部关系中的关联次数（所有内部关系不包括嵌套语句个数）
    private List<Integer> linkPosition;  //内嵌子句占位符在whereLogs中的位置，非0表示对应位置需要连接

    public SqlWhere() {
        this.whereLogs = new ArrayList<SqlBinLog>();
        this.innerWhereExampleList = new ArrayList<SqlWhere>();
        this.selfRelation = 0;
        this.linkPosition = new ArrayList<Integer>();
    }

    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，大于
     */
    public SqlWhere andGreaterThan(String key, Object obj){
        // The relation is added only after an existing entry, so the first condition of a clause
        // gets no leading AND or OR.
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereGreaterThan(key, obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，大于等于
     */
    public SqlWhere andGreaterThanOrEqualTo(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereGreaterThanOrEqualTo(key,obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，小于等于
     */
    public SqlWhere andLessThanOrEqualTo(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereLessThanOrEqualTo(key,obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，小于
     */
    public SqlWhere andLessThan(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereLessThan(key, obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，相等
     */
    public SqlWhere andEquals(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereEquals(key,obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，不等于
     */
    public SqlWhere andNotEquals(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereNotEquals(key,obj);
    }


    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，大于
     */
    public SqlWhere orGreaterThan(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereGreaterThan(key, obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，大于等于
     */
    public SqlWhere orGreaterThanOrEqualTo(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereGreaterThanOrEqualTo(key,obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，小于等于
     */
    public SqlWhere orLessThanOrEqualTo(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereLessThanOrEqualTo(key, obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，小于
     */
    public SqlWhere orLessThan(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereLessThan(key,obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，such as ... like %parameters%
     */
    public SqlWhere andLike(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereLike(key, obj);
    }

    /**
     *  key 表字段
     *  obj 值对象
     *  AND 连接属性，such as ... not like %parameters%
     */
    public SqlWhere andNotLike(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," AND "));
        return whereNotLike(key, obj);
    }

    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，such as ... like %parameters%
     */
    public SqlWhere orLike(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereLike(key, obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，such as ... not like %parameters%
     */
    public SqlWhere orNotLike(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereNotLike(key, obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，相等
     */
    public SqlWhere orEquals(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereEquals(key, obj);
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  OR 连接属性，不等于
     */
    public SqlWhere orNotEquals(String key, Object obj){
        if(whereLogs.size() > 0)
            whereLogs.add(new SqlBinLog("relation"," OR "));
        return whereNotEquals(key, obj);
    }

    /**
     *  开始一个内嵌子句，返回内嵌的SqlWhere
     *  OR 连接属性，内嵌
     */
    public SqlWhere linkOr(){
        // The child gets no relation entry in this clause. Its link text is prefixed when
        // rendering, and only after linkEnd has placed its placeholder.
        SqlWhere where = new SqlWhere();
        where.parentsExample = this;
        where.link = " OR ";
        // Children are matched to placeholders by order: the nth child fills the nth placeholder
        // in whereLogs; an empty child fills it with nothing.
        this.innerWhereExampleList.add(where);
        return where;
    }

    /**
     *  开始一个内嵌子句，返回内嵌的SqlWhere
     *  AND 连接属性，内嵌
     */
    public SqlWhere linkAnd(){
        SqlWhere where = new SqlWhere();
        where.parentsExample = this;
        where.link = " AND ";
        this.innerWhereExampleList.add(where);
        return where;
    }
    /**
     *  内嵌结束，在外层插入占位符并返回外层SqlWhere
     */
    public SqlWhere linkEnd(){
        // Only a clause created by linkOr/linkAnd has a parent.
        if(parentsExample == null)
            throw new RuntimeException(" NO LINK ");
        parentsExample.appendWhereBuilder("%s");
        return parentsExample;
    }
    /**
     * 记录内嵌子句占位符的位置，并追加该占位符
     * */
    public void appendWhereBuilder(String where){
        // Records the index the placeholder is about to take, e.g. 1 when the parent already holds
        // one condition.
        linkPosition.add(whereLogs.size());
        whereLogs.add(new SqlBinLog("sql",where));
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，大于
     */
    public SqlWhere whereGreaterThan(String key, Object obj){
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("symbol", " > "));
        log.addBinLog(new SqlBin("value",obj));
        whereLogs.add(log);
        // Counts this level's conditions only. Nested clauses are counted separately through
        // innerWhereExampleList when deciding on parentheses.
        selfRelation ++;
        return this;
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，大于等于
     */
    public SqlWhere whereGreaterThanOrEqualTo(String key, Object obj){
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("symbol", " >= "));
        log.addBinLog(new SqlBin("value",obj));
        whereLogs.add(log);
        selfRelation ++;
        return this;
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，小于等于
     */
    public SqlWhere whereLessThanOrEqualTo(String key, Object obj){
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("symbol"," <= "));
        log.addBinLog(new SqlBin("value",obj));
        whereLogs.add(log);
        selfRelation ++;
        return this;
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，小于
     */
    public SqlWhere whereLessThan(String key, Object obj){
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("symbol"," < "));
        log.addBinLog(new SqlBin("value",obj));
        whereLogs.add(log);
        selfRelation ++;
        return this;
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，like
     */
    public SqlWhere whereLike(String key, Object obj){
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("symbol"," LIKE "));
        log.addBinLog(new SqlBin("value","%"+obj+"%"));
        whereLogs.add(log);
        selfRelation ++;
        return this;
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，not like
     */
    public SqlWhere whereNotLike(String key, Object obj){
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("symbol"," NOT LIKE "));
        log.addBinLog(new SqlBin("value","%"+obj+"%"));
        whereLogs.add(log);
        selfRelation ++;
        return this;
    }
    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，相等
     */
    public SqlWhere whereEquals(String key, Object obj) {
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key", key));
        log.addBinLog(new SqlBin("symbol", " = "));
        log.addBinLog(new SqlBin("value", obj));
        whereLogs.add(log);
        selfRelation ++;
        return this;
    }

    /**
     *  key 表字段
     *  obj 值对象
     *  连接属性，不相等
     */
    public SqlWhere whereNotEquals(String key, Object obj){
        SqlBinLog log = new SqlBinLog();
        log.addBinLog(new SqlBin("key",key));
        log.addBinLog(new SqlBin("symbol"," <> "));
        log.addBinLog(new SqlBin("value",obj));
        whereLogs.add(log);
        selfRelation ++;
        return this;
    }

    /**
     *  插值位置判断，
     * */
    private boolean isAddLink(int index){
        // A value of 0 means the placeholder opens the clause, so no link text goes before it. Any
        // later position gets the child's " OR " or " AND ". The lookup uses the child's index.
        if(linkPosition.get(index) != 0)
            return true;
        return false;
    }

    @Override
    public String sql() {
        // Nested clauses are rendered first, then spliced into this clause's own entries.
        return sql(whereLogs,innerWhereExampleList);
    }
    /**
     *  sql 转换
     *  主要逻辑：   1 拼接自身条件
     *              2 将内嵌子句插入占位符
     * */
    private String sql(List<SqlBinLog> whereLogs,List<SqlWhere> innerWhereExampleList){
        StringBuilder sb;
        List<String> innerSqlList = new ArrayList<String>();
        for(int i = 0 ;i<innerWhereExampleList.size();i++){
            SqlWhere example = innerWhereExampleList.get(i);
            String eSql = example.sql();
            if(TextUtils.getTrimmedLength(eSql) > 0){
                innerSqlList.add(eSql);
            } else {
                innerSqlList.add("");
            }
        }
        sb = new StringBuilder();
        String key;
        int innerIndex = 0;
        for (int i = 0; i < whereLogs.size(); i++) {
            SqlBinLog item = whereLogs.get(i);
            if(item.isRelation()){
                key = whereLogs.get(i+1).getKey();
            }
            else {
               key = whereLogs.get(i).getKey();
            }
            String itemSql = item.sql();
            // An entry is replaced only if it was recorded as a placeholder and renders as exactly
            // "%s". Every other entry is copied as is, except a relation with nothing before it.
            if(linkPosition.contains(i) && "%s".equals(itemSql)){
                //内嵌sql嵌入占位符
                if(innerIndex < innerSqlList.size()){
                    String innerSql = innerSqlList.get(innerIndex);
                    // The link text is prefixed only when isAddLink holds and text precedes the child.
                    if(innerSql.length() > 0 && isAddLink(innerIndex) && TextUtils.getTrimmedLength(sb) > 0){
                        sb.append(innerWhereExampleList.get(innerIndex).link);
                    }
                    sb.append(innerSql);
                    innerIndex++;
                }
            }
            else if(!item.isRelation() || TextUtils.getTrimmedLength(sb) > 0){
                sb.append(itemSql);
            }
        }
        // e.g. a single condition a = 1 gives " a = 1 ". Two conditions joined by OR give " (a = 1
        // OR b = 2) ". Parentheses appear once this level holds more than one condition or child.
        String sql = sb.toString();
        //只有一个条件时不添加括号
        if((selfRelation + innerWhereExampleList.size()) > 1){
            //内嵌括号
            sql = String.format("(%s)", sql);
        }
        // The outer spaces keep the fragment apart from whatever text it is concatenated with.
        sql = " "+sql+" ";
        return sql;
    }
}

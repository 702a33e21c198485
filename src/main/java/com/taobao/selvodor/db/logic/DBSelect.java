/*
 * Builds a SELECT from the inherited where clause, a column list from SqlInclude and an ORDER BY
 * from SqlOrderBy, adding LIMIT paging when a page is set. The fluent setters return this so calls
 * can be chained before sql() is called.
 */
package com.taobao.selvodor.db.logic;

import android.text.TextUtils;

import java.util.List;

public class DBSelect<T> extends DBWhere implements ToSql {

    private SqlInclude include = new SqlInclude();
    private SqlOrderBy orderBy = new SqlOrderBy();
    /**
     * pageIndex is one-based in the offset formula, and leaving both it and pageSize at 0 means no
     * LIMIT.
     */
    private int pageIndex = 0;
    private int pageSize = 0;
    private int from = 0;


    public DBSelect(Class<T> queryClass) {
        super(queryClass);
    }

    public SqlInclude getInclude() {
        return include;
    }

    public SqlOrderBy getOrderBy() {
        return orderBy;
    }

    public DBSelect selectPage(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        return this;
    }

    private int getPageSize(){
        return pageSize;
    }

    private int getFrom() {
        // Example: pageIndex 3 and pageSize 20 give offset 40 and LIMIT 40 , 20; pageIndex 0 or 1
        // gives offset 0.
        from = (pageIndex - 1) * pageSize;
        if (from < 0) {
            from = 0;
        }
        return from;
    }


    /**
     * sql() recomputes from through getFrom whenever it pages, so a value set here is overwritten.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public DBSelect orderByDesc(String fieldName) {
        orderBy.orderByDesc(fieldName);
        return this;
    }

    public DBSelect orderByAsc(String fieldName) {
        orderBy.orderByAsc(fieldName);
        return this;
    }

    public DBSelect addInclude(String fieldName) {
        include.addInclude(fieldName);
        return this;
    }

    public DBSelect setIncludeList(List<String> inclues) {
        include.setIncludeList(inclues);
        return this;

    }

    public DBSelect setIncludes(String... inclues) {
        include.setIncludes(inclues);
        return this;

    }

    @Override
    public String sql() {
        String where = getWhere().sql();
        String include = getInclude().sql();
        String orderBy = getOrderBy().sql();
        // The WHERE keyword is emitted only when the condition text is non-blank, so an empty
        // where selects all rows.
        String whereFlag = TextUtils.isEmpty(where.trim())?"":"WHERE";
        Object[] params;
        String sql;
        // Any other pair takes the LIMIT form; a non-zero pageIndex with pageSize 0 gives LIMIT n
        // , 0, which returns no rows.
        if(pageIndex == 0 && pageSize ==0){
            sql = "SELECT %s FROM  %s %s %s %s ";
            params = new Object[]{include, getTableName(), whereFlag, where, orderBy};
        }else {
            sql = "SELECT %s FROM %s %s %s %s LIMIT %d , %d";
            params = new Object[]{include, getTableName(), whereFlag, where, orderBy, getFrom(), getPageSize()};
        }
        return String.format(sql,params);
    }

}

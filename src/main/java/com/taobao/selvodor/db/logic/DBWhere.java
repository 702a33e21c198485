/*
 * Wraps a SqlWhere and passes each condition call through to the clause it currently holds,
 * returning itself so that calls can be chained. The link methods swap the held SqlWhere for a new
 * nested child or back to the parent, so calls made after linkOr or linkAnd land inside that child
 * until linkEnd is called.
 */
package com.taobao.selvodor.db.logic;

public class DBWhere extends DBClass{

    /**
     * The clause that condition calls go to. After linkOr or linkAnd it is the nested child, and
     * linkEnd moves it back to the parent.
     */
    private SqlWhere where ;

    public DBWhere(Class cls) {
        super(cls);
        where = new SqlWhere();
    }

    public SqlWhere getWhere() {
        return where;
    }

    public void setWhere(SqlWhere where) {
        this.where = where;
    }

    /**
     * The where-prefixed methods add a condition with no connector. The and- and or-prefixed
     * methods put AND or OR before the condition unless the clause is still empty.
     */
    public DBWhere whereGreaterThan(String key, Object obj){
        where.whereGreaterThan(key, obj);
        return this;
    }

    public DBWhere whereGreaterThanOrEqualTo(String key, Object obj){
        where.whereGreaterThanOrEqualTo(key, obj);
        return this;
    }

    public DBWhere whereLessThanOrEqualTo(String key, Object obj){
        where.whereLessThanOrEqualTo(key, obj);
        return this;
    }

    public DBWhere whereLessThan(String key, Object obj){
        where.whereLessThan(key, obj);
        return this;
    }

    public DBWhere whereLike(String key, Object obj){
        where.whereLike(key, obj);
        return this;
    }

    public DBWhere whereNotLike(String key, Object obj){
        where.whereNotLike(key, obj);
        return this;
    }
    public DBWhere whereEquals(String key, Object obj){
        where.whereEquals(key, obj);
        return this;
    }
    public DBWhere whereNotEquals(String key, Object obj){
        where.whereNotEquals(key, obj);
        return this;
    }

    public DBWhere andGreaterThan(String key, Object obj){
        where.andGreaterThan(key, obj);
        return this;
    }

    public DBWhere andGreaterThanOrEqualTo(String key, Object obj){
        where.andGreaterThanOrEqualTo(key, obj);
        return this;
    }

    public DBWhere andLessThanOrEqualTo(String key, Object obj){
        where.andLessThanOrEqualTo(key, obj);
        return this;
    }

    public DBWhere andLessThan(String key, Object obj){
        where.andLessThan(key, obj);
        return this;
    }

    public DBWhere andLike(String key, Object obj){
        where.andLike(key, obj);
        return this;
    }

    /**
     * Adds an AND NOT LIKE condition, so the value is wrapped as %value%.
     */
    public DBWhere andNotContains(String key, Object obj){
        where.andNotLike(key, obj);
        return this;
    }
    public DBWhere andEquals(String key, Object obj){
        where.andEquals(key, obj);
        return this;
    }
    public DBWhere andNotEquals(String key, Object obj){
        where.andNotEquals(key, obj);
        return this;
    }

    public DBWhere orGreaterThan(String key, Object obj){
        where.orGreaterThan(key, obj);
        return this;
    }

    public DBWhere orGreaterThanOrEqualTo(String key, Object obj){
        where.orGreaterThanOrEqualTo(key, obj);
        return this;
    }
    public DBWhere orLessThanOrEqualTo(String key, Object obj){
        where.orLessThanOrEqualTo(key, obj);
        return this;
    }

    public DBWhere orLessThan(String key, Object obj){
        where.orLessThan(key, obj);
        return this;
    }

    public DBWhere orLike(String key, Object obj){
        where.orLike(key, obj);
        return this;
    }

    public DBWhere orNotLike(String key, Object obj){
        where.orNotLike(key, obj);
        return this;
    }
    public DBWhere orEquals(String key, Object obj){
        where.orEquals(key, obj);
        return this;
    }
    public DBWhere orNotEquals(String key, Object obj){
        where.orNotEquals(key, obj);
        return this;
    }

    /**
     * Example: whereEquals("a",1).linkOr().whereEquals("b",2).orEquals("c",3).linkEnd() renders,
     * spacing aside, as (a = 1 OR (b = 2 OR c = 3)). The OR in front of the inner group comes from
     * this link.
     */
    public DBWhere linkOr(){
        where = where.linkOr();
        return this;
    }
    public DBWhere linkAnd(){
        where = where.linkAnd();
        return this;
    }
    /**
     * Records a %s placeholder in the parent and switches back to it. On the top-level clause the
     * held SqlWhere throws a RuntimeException.
     */
    public DBWhere linkEnd(){
        where = where.linkEnd();
        return this;
    }
}

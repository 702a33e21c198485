/*
 * Describes one configuration module as received from the server and as stored in a database row.
 * A row holds three columns: name, json, and content, which is the catalog list serialized as a
 * JSON array. toContentValues writes these columns and the Cursor constructor reads them back.
 * reaction is not stored, so a module rebuilt from a row has a null reaction.
 */
package com.tmall.wireless.common.configcenter.network.mtop;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TMFetchConfigResponseDataModule implements Serializable, IMTOPDataObject {

    /**
     * Fixed so that Java serialization keeps accepting stored instances; changing it breaks
     * reading objects written earlier.
     */
    static final long serialVersionUID = 980451738;

    /**
     * 模块名称
     */
    public String name = null;
    /**
     * add replace delete
     */
    public String reaction = null;
    /**
     * module附加信息
     */
    public String json = null;
    /**
     * Catalog列表
     */
    public List<TMFetchConfigResponseDataModuleCatalog> catalogList = new ArrayList<>();


    /**
     * 由名称、Catalog列表的JSON串和附加信息构造
     */
    public TMFetchConfigResponseDataModule(String name, String catalogsStr, String json) {
        super();
        this.name = name;
        this.json = json;
        this.catalogList = JSON.parseArray(catalogsStr, TMFetchConfigResponseDataModuleCatalog.class);
    }

    /**
     * Content is read first, so when a lookup or parse throws, the fields not yet set keep their
     * defaults; a null cursor leaves an empty module.
     */
    public TMFetchConfigResponseDataModule(Cursor cursor) {
        if (cursor != null) {
            try {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                catalogList = JSON.parseArray(content, TMFetchConfigResponseDataModuleCatalog.class);
                name = cursor.getString(cursor.getColumnIndex("name"));
                json = cursor.getString(cursor.getColumnIndex("json"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TMFetchConfigResponseDataModule() {
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("json", json);
        values.put("content", JSON.toJSONString(catalogList));
        return values;
    }
}

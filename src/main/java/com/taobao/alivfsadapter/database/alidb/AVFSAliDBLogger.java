/*
 * Declares an IDBLogger implementation that adds no members of its own.
 */
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.android.alivfsdb.IDBLogger;

public class AVFSAliDBLogger implements IDBLogger {

}

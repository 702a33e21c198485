/* Stand-in for the update SDK (outside code): the update source, named here as a logger key. */
package com.taobao.update.datasource;

public class UpdateDataSource {
}

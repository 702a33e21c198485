/* Stand-in for the update SDK (outside code): the mtop update query, named here as a logger key. */
package com.taobao.update.datasource.mtop;

public class MtopUpdater {
}

/* Stand-in for the update SDK (outside code): the updater, named here as a logger key. */
package com.taobao.tao.update;

public class Updater {
}

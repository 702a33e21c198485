/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the controller of one PHA app. */
package com.taobao.pha.core.controller;

public class AppController {
}

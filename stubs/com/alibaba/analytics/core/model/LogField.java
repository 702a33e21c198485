/* Stand-in for the UT analytics core (outside code): the field names of a UT hit. */
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, ARGS
}

/* Stand-in for the Motu crash-report SDK (outside code): a named property of a crash report. */
package com.alibaba.motu.crashreporter;

public class Propertys {
    public static class Property {
        final String name;
        final String value;

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}

/* Stand-in for the mPaaS scan service (outside code): the logger the service writes through. */
package com.alipay.mobile.bqcscanservice;

public class MPaasLogger {

    public interface BqcLogger {
        boolean isDebuggable();

        void i(String tag, StringBuilder content);

        void d(String tag, StringBuilder content);

        void v(String tag, StringBuilder content);

        void w(String tag, StringBuilder content);

        void e(String tag, StringBuilder content);

        void e(String tag, StringBuilder content, Throwable throwable);

        StringBuilder getLocalStringBuilder();

        boolean checkStringBuilderValid(StringBuilder stringBuilder);
    }
}

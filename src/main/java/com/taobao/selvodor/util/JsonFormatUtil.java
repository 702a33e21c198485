/*
 * Pretty-prints a JSON string in one pass over its characters. Outside string literals, each
 * opening bracket starts a new indented line, each closing bracket moves to a new line one level
 * out, and each comma breaks the line. Other characters, including existing whitespace, are copied
 * unchanged and nothing is validated. For example, {"a":1} becomes {, a newline, four spaces,
 * "a":1, a newline and }.
 */
package com.taobao.selvodor.util;

public class JsonFormatUtil {

    public static String formatJson(String jsonStr) {
        if (null == jsonStr || "".equals(jsonStr)) return "";
        
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;

        boolean isInQuotationMark = false;
        boolean escaped = false;

        for (int i = 0; i < jsonStr.length(); i++) {

            last = current;
            current = jsonStr.charAt(i);
            // isEscaped tells whether the previous character was an unescaped backslash. A
            // backslash that follows such a backslash clears the flag, so after an even run of
            // backslashes a quote still toggles string state.
            boolean isEscaped = escaped;
            escaped = current == '\\' && !escaped;
            switch (current) {
                case '"':
                    // A quote preceded by a backslash that is not itself escaped is taken as
                    // escaped and does not toggle string state.
                    if (!isEscaped){
                        isInQuotationMark = !isInQuotationMark;
                    }
                    sb.append(current);
                    break;
                case '{':
                case '[':
                    sb.append(current);
                    if (!isInQuotationMark) {
                        sb.append('\n');
                        indent++;
                        addIndentBlank(sb, indent);
                    }
                    break;
                case '}':
                case ']':
                    if (!isInQuotationMark) {
                        sb.append('\n');
                        // Unbalanced input can drive indent below zero; addIndentBlank then writes
                        // nothing.
                        indent--;
                        addIndentBlank(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\' && !isInQuotationMark) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * Appends four spaces per level; a level of zero or below adds nothing.
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append("    ");
        }
    }

}

/*
 * Holds one compiled regex and a matcher that is reused. reset points the matcher at new input;
 * until then it matches against "".
 */
package com.taobao.selvodor.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PatternMatcher {

    private Pattern mPattern;
    private Matcher mMatcher;

    public PatternMatcher(String fRegex) {
        mPattern = Pattern.compile(fRegex);
        mMatcher = mPattern.matcher("");
    }

    public void reset(CharSequence input) {
        mMatcher.reset(input);
    }

    public Matcher getMatcher() {
        return mMatcher;
    }

}

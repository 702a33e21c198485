/*
 * Compiles one regex once and keeps a single Matcher that reset points at each new input, so
 * repeated checks reuse the same objects.
 */
package com.taobao.alijk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PatternMatcher {
    private Pattern mPattern;
    private Matcher mMatcher;

    public PatternMatcher(String pattern) {
        mPattern = Pattern.compile(pattern);
        mMatcher = mPattern.matcher("");
    }

    /**
     * Results read through getMatcher afterwards apply to this input only.
     */
    public void reset(CharSequence input) {
        mMatcher.reset(input);
    }

    public Matcher getMatcher() {
        return mMatcher;
    }
};

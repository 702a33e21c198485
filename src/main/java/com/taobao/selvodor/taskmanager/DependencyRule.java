/*
 * Collects one base task identifier and a list of dependency identifiers;
 * SelvodorAsyncTaskExecuter.addRules then makes the base wait until each listed dependency has
 * finished.
 */
package com.taobao.selvodor.taskmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * you can use this to set dependency relations,
 * base ----> dep(n)
 *         |-> dep(n)
 */
public class DependencyRule {

    private String mBaseTask;
    private List<String> mDepList = new ArrayList<String>() ;

    public DependencyRule addBase(String taskIdentifer) {
        // A second call replaces the base rather than adding another.
        mBaseTask = taskIdentifer;
        return this;
    }

    public DependencyRule addDep(String... taskIdentifers) {
        for (String s :taskIdentifers) {
            // Repeated identifiers are skipped, keeping first-seen order.
            if (!mDepList.contains(s)) {
                mDepList.add(s);
            }
        }
        return this;
    }

    public String getBaseTask() {
        return mBaseTask;
    }

    public List<String> getDepList() {
        return mDepList;
    }
}

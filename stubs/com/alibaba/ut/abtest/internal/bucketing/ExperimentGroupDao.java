/* Stand-in for the UT A/B-test SDK's experiment group table (outside code): a table that names itself. */
package com.alibaba.ut.abtest.internal.bucketing;

public abstract class ExperimentGroupDao {
    public abstract String getTableName();
}

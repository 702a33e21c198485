/*
 * IRuntimeService implementation that forwards each query to Booter or AppConfig; isCodeBoot
 * returns the value of Booter.isColdBoot().
 */
package com.briretec.inspect.runtime;

import com.briretec.inspect.boot.AppConfig;
import com.briretec.inspect.boot.Booter;

public class RuntimeServiceImpl implements IRuntimeService {

    @Override
    public boolean isNormalBoot() {
        return Booter.isNormalBoot();
    }

    @Override
    public boolean isCodeBoot() {
        return Booter.isColdBoot();
    }

    @Override
    public String getBizEnv() {
        return AppConfig.getBizEnv();
    }

}

package com.taobao.wswitch.model;

import java.util.List;

/**
 * A pushed config command: f the action, d the groups it concerns, av the app version and cv the
 * config version it is meant for.
 */
public class XcmdContent {
    public String f;
    public List<XcmdGroupEntity> d;
    public String av;
    public String cv;
}

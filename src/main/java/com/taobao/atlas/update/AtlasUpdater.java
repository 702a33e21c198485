package com.taobao.atlas.update;

public class AtlasUpdater {

    public interface IDexpatchMonitor{

    }

}

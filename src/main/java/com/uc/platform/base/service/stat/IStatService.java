package com.uc.platform.base.service.stat;

import com.uc.platform.base.service.IService;

/**
 * Statistics service: the host forwards each event to its tracker.
 */
public interface IStatService extends IService {
    void statEvent(String eventId, String eventCategory, String eventSub, String arg1, boolean realTime,
                   StatMapBuilder kvs);
}

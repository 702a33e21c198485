/*
 * Runs the cache warm-up on the calling thread: sets up TMACacheMgr, loads the request list, then
 * fires the items whose trigger page is "startup".
 */
package com.tmall.wireless.cache.api;

class StartupRunnable implements Runnable {
    private final TMCacheJobService service;

    StartupRunnable(TMCacheJobService service) {
        this.service = service;
    }

    @Override
    public void run() {
        TMACacheMgr.getsInstance().setUp(service.getApplication());
        service.extractRequests();
        service.handleRequest("startup");
    }
}

/*
 * Declares the config centre calls that a client makes through this interface: init with
 * credentials and group names, reads of single values, whole group contents or recommended
 * versions, and registration of extra groups and intent action names. Every call may throw
 * RemoteException because the call can cross processes. Stub implements only asBinder, so a
 * concrete subclass must supply every other call.
 */
package com.taobao.wswitch.api.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The config centre's service contract. Stub is the binder that ConfigCenterService hands out; a
 * client in the same process gets the service object itself.
 */
public interface IConfigCenterService extends IInterface {
    void init(String authCode, String appKey, String ttid, boolean isSafe, String[] groupNames) throws RemoteException;

    void addExtraGroup(String groupName, String version, boolean isSafe) throws RemoteException;

    String getConfigRecommend(String groupName, String version, String key, String defaultValue) throws RemoteException;

    String getConfig(String groupName, String configKey, String defaultValue) throws RemoteException;

    String getConfigContent(String group) throws RemoteException;

    void addIntentActionGroupNames(String[] names) throws RemoteException;

    String getIntentActionNameByGroupName(String groupName) throws RemoteException;

    String getConfigContentRecommand(String group, String version) throws RemoteException;

    void initialize(String[] groupNames) throws RemoteException;

    /**
     * Abstract, so it can be used only through a subclass that implements the service methods.
     */
    abstract class Stub extends Binder implements IConfigCenterService {
        @Override
        public IBinder asBinder() {
            // The stub object is its own binder.
            return this;
        }
    }
}

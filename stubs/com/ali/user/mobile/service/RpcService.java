/* Stand-in for the AliUser sign-in SDK (outside code): its RPC service. */
package com.ali.user.mobile.service;

public interface RpcService {
    void registerSessionInfo(String sid, String userId, String disasterGrade);
}

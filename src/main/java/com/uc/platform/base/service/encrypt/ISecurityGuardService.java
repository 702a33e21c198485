package com.uc.platform.base.service.encrypt;

import com.uc.platform.base.service.IService;

/**
 * Security service: the host names the secure number that its security guard keys are kept
 * under. Encryption and signing need a host that binds them; without one they fail.
 */
public interface ISecurityGuardService extends IService {
    String getSecureNo();

    default byte[] encrypt(byte[] data) throws Exception {
        throw new UnsupportedOperationException("no encryption bound for secure no " + getSecureNo());
    }

    default byte[] decrypt(byte[] data) throws Exception {
        throw new UnsupportedOperationException("no decryption bound for secure no " + getSecureNo());
    }

    default String sign(String info) throws Exception {
        throw new UnsupportedOperationException("no signature bound for secure no " + getSecureNo());
    }
}

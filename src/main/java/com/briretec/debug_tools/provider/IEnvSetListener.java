package com.briretec.debug_tools.provider;

/**
 * Listener of an extra environment group added with DebugConfig.Builder.addEnvSet.
 */
public interface IEnvSetListener {
}

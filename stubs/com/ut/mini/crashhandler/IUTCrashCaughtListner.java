/* Stand-in for the UT user-track SDK (outside code): crash callback type; the app hands none in. */
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}

/* Stand-in for the UT user-track SDK (outside code): signs UT uploads; the stand-in uploads nothing. */
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}

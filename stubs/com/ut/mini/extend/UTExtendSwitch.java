/* Stand-in for the UT user-track SDK (outside code): switches of UT's extensions. */
package com.ut.mini.extend;

public class UTExtendSwitch {
    public static boolean bJTrackExtend = true;
    public static boolean bTlogExtend = true;
    public static boolean bWindvaneExtend = true;
}

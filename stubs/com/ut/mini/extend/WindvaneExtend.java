/* Stand-in for the UT user-track SDK (outside code): UT's WindVane bridge, which the stand-in does not register. */
package com.ut.mini.extend;

public class WindvaneExtend {
    public static void registerWindvane(boolean register) {
        UTExtendSwitch.bWindvaneExtend = register;
    }
}

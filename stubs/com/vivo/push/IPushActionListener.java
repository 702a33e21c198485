/* Stand-in for the vivo push SDK (outside code): result of a push switch call (0 is success). */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

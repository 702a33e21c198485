package com.alibaba.mobileim.xplugin.support.interfacex;

/**
 * The assist tool as the chat UI sees it: whether a stored diagnose answer asks for a redraw.
 */
public interface IXSupportAssistTool {
    boolean needInvalidateUI();

    void resetInvalidateUIFlag();
}

/*
 * Keeps one manager per long user id, created on first request and cached in a static map.
 * Creating it builds a UserContext for that user and registers a P2P push listener, so every
 * pushed message batch for the user runs through AssistToolDataProcessor.process. Developer
 * operations are registered by opcode, then bound to a conversation through reInit and unbound
 * through reset so their sendCommand can send requests. User operations are looked up by the
 * processor to answer incoming requests. Response listeners and the UI refresh flag are shared
 * with the processor, which notifies the listeners and sets the flag.
 */
package com.alibaba.mobileim.assisttool;

import android.support.annotation.NonNull;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.handlers.user.UserOperation;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportAssistTool;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AssistToolManager implements IXSupportAssistTool {

    private static final String TAG = "AssistToolManager";

    private YWIMKit imKit;

    /**
     * Stays false until openBackDoor is called; nothing here sets it back.
     */
    private boolean backDoorOpen;

    /**
     * Set by the processor when a response is stored; read and cleared by the UI through the
     * interface methods.
     */
    private boolean needInvalidateUI;

    /**
     * Keyed by each operation's code, so registering another operation with the same code replaces
     * the earlier one; the same holds for the user map.
     */
    private ConcurrentHashMap<String, DeveloperOperation> developerOperationMap = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, UserOperation> userOperationMap = new ConcurrentHashMap<>();

    private Set<AssistResponseListener> assistResponseListeners = new HashSet<>();

    /**
     * Runs for each pushed P2P batch; the sending contact is not used, because the processor reads
     * the author from each message.
     */
    private IYWP2PPushListener messagePushListener = new IYWP2PPushListener() {
        @Override
        public void onPushMessage(IYWContact userContact, List<YWMessage> messages) {
            AssistToolDataProcessor.process(imKit, messages);
        }
    };

    public static AssistToolManager getInstance(String longUserId) {
        return AssistToolManagerHolder.getInstance(longUserId);
    }

    private AssistToolManager(String longUserId){
        UserContext userContext = new UserContext(AccountUtils.getShortUserID(longUserId), AccountInfoTools.getAppkeyFromUserId(longUserId));
        imKit = userContext.getIMKit();
        imKit.getConversationService().addP2PPushListener(messagePushListener);
    }

    /**
     * Binds every registered developer operation to the given conversation; operations registered
     * afterwards stay unbound until the next call.
     */
    public void reInit(YWConversation conversation){
        Set<Map.Entry<String, DeveloperOperation>> entrySet = developerOperationMap.entrySet();
        for (Map.Entry<String, DeveloperOperation> entry : entrySet) {
            entry.getValue().bindConversation(conversation);
        }
    }

    public void reset(){
        Set<Map.Entry<String, DeveloperOperation>> entrySet = developerOperationMap.entrySet();
        for (Map.Entry<String, DeveloperOperation> entry : entrySet) {
            entry.getValue().unBindConversation();
        }
    }

    public void registerDevOperationHandler(DeveloperOperation operation){
        developerOperationMap.put(operation.getOperationCode(), operation);
    }

    public void registerUserOperationHandler(UserOperation operation) {
        userOperationMap.put(operation.getOperationCode(), operation);
    }

    /**
     * True only after openBackDoor and once at least one developer operation is registered.
     */
    public boolean isSupportAssistTool() {
        return (backDoorOpen && developerOperationMap != null && developerOperationMap.size() > 0);
    }

    public void openBackDoor(){
        backDoorOpen = true;
    }

    public ConcurrentHashMap<String, DeveloperOperation> getDeveloperOperationMap() {
        return developerOperationMap;
    }

    ConcurrentHashMap<String, UserOperation> getUserOperationMap() {
        return userOperationMap;
    }

    @Override
    public boolean needInvalidateUI() {
        return needInvalidateUI;
    }

    @Override
    public void resetInvalidateUIFlag() {
        needInvalidateUI = false;
    }

    void setNeedInvalidateUI(boolean needInvalidateUI) {
        this.needInvalidateUI = needInvalidateUI;
    }

    public void addAssistResponseListener(@NonNull AssistResponseListener assistResponseListener){
        assistResponseListeners.add(assistResponseListener);
    }

    public void removeAssistResponseListener(@NonNull AssistResponseListener assistResponseListener){
        assistResponseListeners.remove(assistResponseListener);
    }

    Set<AssistResponseListener> getAssistResponseListeners() {
        return assistResponseListeners;
    }

    public YWIMKit getImKit(){
        return imKit;
    }

    private static class AssistToolManagerHolder {

        private static ConcurrentHashMap<String, AssistToolManager> managerMap = new ConcurrentHashMap<>();

        /**
         * The first call for an id creates the manager, which also registers its push listener;
         * later calls return the cached one.
         */
        private static AssistToolManager getInstance(String longUserId) {
            if (managerMap.get(longUserId) == null) {
                managerMap.put(longUserId, new AssistToolManager(longUserId));
            }
            return managerMap.get(longUserId);
        }
    }
}

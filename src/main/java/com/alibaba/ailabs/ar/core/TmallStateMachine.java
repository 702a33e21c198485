/*
 * Defines a fixed transition table over seven named states. INIT moves only to NORMAL on the
 * start-page event, and NORMAL fans out to listen, read, face, idle or quit. Listen, read, face
 * and idle each have quit as their only exit in this table, and quit has no exit at all. Every
 * state shares one enter action whose body does nothing. The constructor builds the table and then
 * starts the machine in INIT.
 */
package com.alibaba.ailabs.ar.core;

import com.alibaba.ailabs.ar.utils.FiniteStateMachine;

public class TmallStateMachine extends FiniteStateMachine
{

    private static final String TAG = "TmallStateMachine";

    public static final String EVENT_START_PAGE = "start_page";

    public static final String EVENT_IDLING = "idling";

    public static final String EVENT_LISTENING = "listening";

    public static final String EVENT_READ_BOOK = "read_book";

    public static final String EVENT_FACE_DETECT = "face_detect";

    public static final String EVENT_QUIT = "quit";

    public final State STATE_INIT = new State("init");

    public final State STATE_NORMAL = new State("normal");

    public final State STATE_IDLE = new State("idle");

    public final State STATE_LISTEN = new State("listen");

    public final State STATE_READ = new State("read");

    public final State STATE_FACE = new State("face");

    public final State STATE_QUIT = new State("quit");

    /**
     * Shared by all seven states. Its empty body means entering any state runs no code; give
     * states their own actions here to add behaviour.
     */
    private Action enterAction = new Action()
    {
        @Override
        public void execute()
        {
        }

    };

    private static TmallStateMachine INSTANCE = null;

    public TmallStateMachine()
    {
        createSateMachine();
    }

    /**
     * Enter actions are attached before the transitions are registered. The current state is set
     * only after the whole table is built.
     */
    private void createSateMachine()
    {
        STATE_INIT.enterAction = enterAction;
        STATE_NORMAL.enterAction = enterAction;
        STATE_READ.enterAction = enterAction;
        STATE_QUIT.enterAction = enterAction;
        STATE_FACE.enterAction = enterAction;
        STATE_IDLE.enterAction = enterAction;
        STATE_LISTEN.enterAction = enterAction;

        // This is the only transition out of INIT, so any event other than start_page has no entry
        // for the initial state.
        getStateTransitionBuilder().from(STATE_INIT).to(STATE_NORMAL).when(EVENT_START_PAGE).add();
        getStateTransitionBuilder().from(STATE_NORMAL).to(STATE_LISTEN).when(EVENT_LISTENING).add();
        getStateTransitionBuilder().from(STATE_NORMAL).to(STATE_READ).when(EVENT_READ_BOOK).add();
        getStateTransitionBuilder().from(STATE_NORMAL).to(STATE_FACE).when(EVENT_FACE_DETECT).add();
        getStateTransitionBuilder().from(STATE_NORMAL).to(STATE_IDLE).when(EVENT_IDLING).add();
        getStateTransitionBuilder().from(STATE_NORMAL).to(STATE_QUIT).when(EVENT_QUIT).add();
        // The quit event is registered separately for each of the four branch states, so adding a
        // new state reachable from NORMAL needs its own quit line.
        getStateTransitionBuilder().from(STATE_LISTEN).to(STATE_QUIT).when(EVENT_QUIT).add();
        getStateTransitionBuilder().from(STATE_READ).to(STATE_QUIT).when(EVENT_QUIT).add();
        getStateTransitionBuilder().from(STATE_FACE).to(STATE_QUIT).when(EVENT_QUIT).add();
        getStateTransitionBuilder().from(STATE_IDLE).to(STATE_QUIT).when(EVENT_QUIT).add();

        // Starts in INIT, so the first useful event must be start_page.
        currentState = STATE_INIT;
    }

}

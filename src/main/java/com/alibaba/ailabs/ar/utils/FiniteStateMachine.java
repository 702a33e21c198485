/*
 * Generic state machine whose transitions, each from one state to another, are keyed by event
 * name. Transitions are registered through one shared builder. The current state and transition
 * fields are left for subclasses to drive.
 */
package com.alibaba.ailabs.ar.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用的有限状态机的实现封装
 */
public class FiniteStateMachine<T extends FiniteStateMachine.State> {
    /**
     * Keyed by event alone, so adding a second transition with the same event replaces the first,
     * even when its from state differs.
     */
    private Map<String, StateTransition> stateEdges = new HashMap<>();
    protected T currentState = null;
    protected StateTransition currentTransition = null;
    private StateTransitionBuilder stateTransitionBuilder = null;

    /**
     * 这里给出一个默认的实现，不能随意new之
     */
    public synchronized StateTransitionBuilder getStateTransitionBuilder() {
        // Synchronized lazy creation keeps a single builder per machine, even across threads.
        if (null == stateTransitionBuilder) {
            stateTransitionBuilder = new StateTransitionBuilder();
        }
        return stateTransitionBuilder;
    }

    //状态迁移类，由流出状态，流入状态以及触发事件组成
    public class StateTransition {
        public final T from;

        public final T to;

        public final String event;

        private StateTransition(T from, T to, String event) {
            this.from = from;
            this.to = to;
            this.event = event;
        }
    }

    public interface Action {
        void execute();
    }

    public static class State {
        public final String key;
        public Action enterAction; // 暂未启用

        public State(String key) {
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // States are equal only when they have the same concrete class and the same key, so
            // two subclass types sharing a key stay distinct.
            if (o == null || getClass() != o.getClass()) return false;

            State state = (State) o;

            return null != key ? key.equals(state.key) : state.key == null;

        }

        @Override
        public int hashCode() {
            return null != key ? key.hashCode() : 0;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /**
     * The same builder instance is reused, so from, to and event carry over between add calls
     * unless each chain sets them again.
     */
    public class StateTransitionBuilder {
        private T from;
        private T to;
        private String event;

        private StateTransitionBuilder() {

        }

        public StateTransitionBuilder from(T from) {
            this.from = from;
            return this;
        }

        public StateTransitionBuilder to(T to) {
            this.to = to;
            return this;
        }

        public StateTransitionBuilder when(String event) {
            this.event = event;
            return this;
        }

        public void add() {
            // add neither resets the builder nor checks for null parts.
            stateEdges.put(event, new StateTransition(from, to, event));
        }
    }
}

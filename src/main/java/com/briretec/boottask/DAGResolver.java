/*
 * Keeps the task dependency graph for one project and hands out tasks whose prerequisites have
 * finished. createNode turns tasks into nodes, and each edge added by addAdjecentTask raises the
 * target's indegree. getExecutableTask returns, sorted by priority, every to-do task whose
 * indegree is zero and removes it from the to-do list. When a task completes, finish lowers its
 * successors' indegrees so the next getExecutableTask call can release them. topology runs the
 * same release loop as a dry run to test for cycles, then restores the indegrees.
 */
package com.briretec.boottask;

import com.briretec.boottask.utils.BooterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DAGResolver {

    private static String TAG = DAGResolver.class.getSimpleName();
    /**
    * 有向图对象，K：每个有向图顶点V为我们的任务
    * */
    private Map<Task, DAGNode> mDAG = null;

    /**
     * Tasks not yet handed out; getExecutableTask removes them, so missionComplete means every
     * task was started, not that it finished.
     */
    private ArrayList<Task> mTodoTasks = null;

    private List<Task> mTopologyTasks;

    DAGResolver() {
        mDAG = new HashMap<>();
        mTodoTasks = new ArrayList<>();
    }

    void clear() {
        mDAG.clear();
        mTodoTasks.clear();
    }

    void registerTaskListener(Task.TaskFinishedListener listener) {
        for(Task task : mDAG.keySet())
            task.registerFinishListener(listener);
    }

    void unRegisterTaskListener(Task.TaskFinishedListener listener) {
        for(Task bootTask : mDAG.keySet())
            bootTask.unRegisterFinishListener(listener);
    }

    /**
     * Both tasks need nodes already, otherwise the edge is silently dropped. Adding the same edge
     * twice raises the indegree twice, and finish then lowers it twice, so the count stays
     * consistent.
     */
    void addAdjecentTask(Task fromTask, Task toTask) {
        DAGNode fromDagNode = mDAG.get(fromTask);
        DAGNode toDagNode = mDAG.get(toTask);
        if (fromDagNode != null && toDagNode != null) {
            if (fromDagNode.mAdjacence == null) {
                fromDagNode.mAdjacence = new ArrayList<>();
            }
            fromDagNode.mAdjacence.add(toDagNode);

            toDagNode.increaseIndegree();
        }
    }

    /**
     * Only creates the list if needed and logs it; the result is always true.
     */
    boolean checkTopology() {
        if (mTopologyTasks == null) {
            mTopologyTasks = new ArrayList<>();
        }
        showTopology();
        return true;
    }

    //获得可以开始运行的顶点（TASK）
    List<Task> getExecutableTask() {
        BootLogger.i(TAG, "getExecutableTask begin prject:" + this);
        List<Task> tasks = new ArrayList<>();
        if (mTodoTasks.size() > 0) {
            List<Integer> index = new ArrayList<>();
            int taskSize = mTodoTasks.size();
            for (int i = 0; i < taskSize; i++) {
                Task task = mTodoTasks.get(i);
                boolean can = canStart(task);
                if (can) {
                    tasks.add(task);
                    index.add(i);
                    BootLogger.i(TAG, "can start [" + task.getName() + "]");
                }
            }

            // Indices are removed from the highest down so earlier ones stay valid: with [A,B,C]
            // where A and C are ready, index is [0,2], and removing 2 then 0 leaves [B]; removing
            // 0 first would shift C to index 1.
            for (int i = index.size() - 1; i >= 0; i--) {
                int idx = index.get(i);
                mTodoTasks.remove(idx);
            }
        }

        if (tasks.size() > 0) {
            BooterUtils.sort(tasks); // 按照优先级对所有task进行排序
        }

        return tasks;
    }

    /**
    * 判断任务是否可以开始进行了
    * */
    boolean canStart(Task task) {
        DAGNode taskNode = mDAG.get(task);
        return taskNode != null && taskNode.canStart();
    }

    /**
    * 判断是否是叶子结点（出度为0）
    * */
    boolean isLeaf(Task task) {
        DAGNode taskNode = mDAG.get(task);
        return taskNode != null && taskNode.isLeaf();
    }

    /**
    * 判断是否已没有待启动的任务
    * */
    boolean missionComplete() {
        return !(mTodoTasks.size() > 0);
    }

    /**
     * The task has to have been added with createNode, because its node is used without a null
     * check.
     */
    void finish(Task task) {
        DAGNode taskNode = mDAG.get(task);
        taskNode.finish();
    }

    void createNode(Task task) {
        // Duplicates are ignored, so adding a task twice keeps a single node and its edges.
        if (task != null && !mTodoTasks.contains(task)) {
            mTodoTasks.add(task);
            mDAG.put(task, new DAGNode(task.getId()));
        }
    }

    //检查拓补是否成功，如果成功则返回true，失败返回false
    private boolean topology(List<Task> result) {
        boolean topologyOk = true;
        List<Integer> readyTasks = new ArrayList<>();
        boolean withList = result != null;
        if (withList) {
            result.clear();
        }
        List<Task> todoList = (List<Task>) mTodoTasks.clone();
        int size = mTodoTasks.size();

        // finish() changes the real nodes, so the original indegrees are saved here and restored
        // after the loop.
        int[] oldInDegree = new int[size];
        for (int i = 0; i < size; i++) {
            oldInDegree[i] = mDAG.get(mTodoTasks.get(i)).getIndegree();
        }

        while (todoList.size() > 0) {
            readyTasks.clear();
            for (int i = 0; i < todoList.size(); i++) {
                Task task = todoList.get(i);
                DAGNode taskNode = mDAG.get(task);
                if (taskNode.canStart()) {
                    if (withList) {
                        result.add(task);
                    }
                    taskNode.finish();
                    readyTasks.add(i);
                }
            }

            if (readyTasks.size() <= 0) {
                topologyOk = false;
                break;
            } else {
                for (int i = readyTasks.size() - 1; i >= 0; i--) {
                    int index = readyTasks.get(i);
                    todoList.remove(index);
                }
            }
        }

        for (int i = 0; i < size; i++) {
            mDAG.get(mTodoTasks.get(i)).setIndegree(oldInDegree[i]);
        }

        return topologyOk;
    }

    public void showTopology() {
        if (mTopologyTasks != null && mTopologyTasks.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int taskSize = mTopologyTasks.size();
            for (int i = 0; i < taskSize; i++) {
                Task task = mTopologyTasks.get(i);
                sb.append("[").append(task.getName()).append(i == taskSize - 1 ? "]" : "],");
            }
            BootLogger.i(TAG, "TopologyInfo:" + sb.toString());
        } else {
            BootLogger.i(TAG, "TopologyTasks is null, ensure debug flag open");
        }
    }

    /**
     * Graph vertex: mIndegree counts incoming edges from unfinished predecessors, and mAdjacence
     * lists successors, staying null until the first outgoing edge is added.
     */
    class DAGNode {
        private AtomicInteger mIndegree;

        int id;
        List<DAGNode> mAdjacence = null;//领接点集合

        DAGNode(int taskId) {
            this.id = taskId;
            mIndegree = new AtomicInteger(0);
        }

        private void increaseIndegree() {
            synchronized (this) {
                mIndegree.incrementAndGet();
            }
        }

        private void decreaseIndegree() {
            synchronized (this) {
                synchronized (this) {
                    mIndegree.decrementAndGet();
                }
            }
        }

        public boolean isLeaf() {
            return mAdjacence == null;
        }

        public void finish() {
            // A leaf has no successors to release.
            if (mAdjacence == null) {
                return;
            }
            for (DAGNode node : mAdjacence) {
                node.decreaseIndegree();
            }
        }

        /**
        * 当前节点的任务是否可以开始执行了
        * */
        public boolean canStart() {
            synchronized (this) {
                //入度为0表示没有其它的顶点连到当前顶点了
                return mIndegree.intValue() == 0;
            }
        }

        int getIndegree() {
            return mIndegree.intValue();
        }

        void setIndegree(int value) {
            mIndegree.set(value);
        }
    }
}

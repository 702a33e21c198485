/*
 * Holds a task as a list of commands; Command declares no fields.
 */
package com.taobao.tao.log.query;

import java.util.ArrayList;
import java.util.List;

public class TaskInfo {

    public static class Task{
        public List<TaskInfo.Command> commands = new ArrayList<TaskInfo.Command>();
    }
    
    public static class Command{
    }
}

/*
 * Sorts tasks in place by ascending execute priority, so tasks with lower Android priority values
 * come first.
 */
package com.briretec.boottask.utils;

import com.briretec.boottask.Task;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BooterUtils {
    private static Comparator<Task> sTaskComparator = new Comparator<Task>() {
        @Override
        public final int compare(Task a, Task b) {
            // Priorities -2 and 10 give -12, which places the -2 task first. Collections.sort is
            // stable, so tasks with equal priority keep their order.
            return (a.getExecutePriority() - b.getExecutePriority());
        }
    };

    public static void sort(List<Task> tasks) {
        if (tasks.size() <= 1) {
            return;
        }

        Collections.sort(tasks, sTaskComparator);
    }
}

/*
 * Keeps one process-wide registry of TimeTask objects keyed by getTaskTag(). addTask ignores a
 * task whose tag is already present; otherwise it stores the task and starts it. The remove and
 * clear methods stop a running task before dropping it. Each list access locks on the list itself.
 */
package cn.com.belbenor.task;

import cn.com.belbenor.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeTaskManager {
    protected final String TAG = getClass().getSimpleName();

    private static TimeTaskManager instance;

    private List<TimeTask> taskList;

    /**
     * The method is synchronized so that two first calls on different threads cannot each build a
     * manager.
     */
    public static synchronized TimeTaskManager getInstance() {
        if (instance == null) {
            instance = new TimeTaskManager();
        }
        return instance;
    }

    private TimeTaskManager() {
        taskList = new ArrayList<>();
    }

    public void addTask(TimeTask task) {
        synchronized (taskList) {
            for (TimeTask instance : taskList) {
                if (instance.getTaskTag().equals(task.getTaskTag())) {
                    LogHelper.getInstance().e(TAG, "TimeTask has more one in TaskManage");
                    return;
                }
            }
            taskList.add(task);
            task.statTask();
        }
    }

    public void removeTask(String tag) {
        synchronized (taskList) {
            for (TimeTask task : taskList) {
                if (task.getTaskTag().equals(tag)) {
                    if (task.isRunning()) {
                        task.stopTask();
                    }
                    // Removing inside the for-each works only because the loop breaks right after;
                    // iterating further would throw ConcurrentModificationException.
                    taskList.remove(task);
                    break;
                }
            }
        }
    }

    public void removeTask(TimeTask task) {
        removeTask(task.getTaskTag());
    }

    public void clearTasks() {
        synchronized (taskList) {
            for (TimeTask task : taskList) {
                if (task.isRunning()) {
                    task.stopTask();
                }
            }
            taskList.clear();
        }
    }
}

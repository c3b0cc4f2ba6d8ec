package edu.selnotro.infoplus.taskcenter.net.task;

/**
 * A request that reports its result to a callback.
 */
public interface Task<T> {

    void execute(TaskCallback<T> callback);
}

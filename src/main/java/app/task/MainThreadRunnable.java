/*
 * Separate Runnable type so the event bus can route it by type.
 */
package app.task;

public interface MainThreadRunnable extends Runnable{
}

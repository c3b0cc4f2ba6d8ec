package edu.selnotro.infoplus.taskcenter.net.task;

import com.android.volley.VolleyError;

/**
 * Receives either the parsed response or the error of a Task, on the main thread.
 */
public interface TaskCallback<T> {

    void deliverResponse(T response);

    void deliverError(VolleyError error);
}

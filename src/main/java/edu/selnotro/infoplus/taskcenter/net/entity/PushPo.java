package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The long-poll subscription reply: the server time to poll from next, and the new message(s) or
 * an error.
 */
public class PushPo implements Serializable {
    private String error;
    private long time;
    private String message;
    private List<String> messages;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
}

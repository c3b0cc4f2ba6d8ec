package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.util.List;

/**
 * The reply of the AI event transform: the events read out of the text.
 */
public class AIEventResponse {
    private int status;
    private String msg;
    private List<AIEventChoice> choices;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<AIEventChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<AIEventChoice> choices) {
        this.choices = choices;
    }
}

/*
 * Same envelope as the single-object reply, but data is a list.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

import java.util.List;

/**
 * The calendar server's envelope with a list: {status: 200, msg, data: [...]}.
 */
public class ScheduleResponseWithList<T> {
    private int status;
    private String msg;
    private List<T> data;
    /**
     * Only status decides success. With status 200, data can still be null or empty, so code that
     * iterates data needs its own null check.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    @Override
    public String toString() {
        return "ScheduleResponseWithList{status=" + status + ", msg='" + msg + "', data=" + data + '}';
    }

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}

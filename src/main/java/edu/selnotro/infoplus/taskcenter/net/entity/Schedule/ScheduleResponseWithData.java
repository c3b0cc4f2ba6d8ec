/*
 * Holds a status/message/payload reply. Success depends only on status: 200 counts as success, and
 * any other code, including 0 when status was never set, does not.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

/**
 * The calendar server's envelope with one data object: {status: 200, msg, data}.
 */
public class ScheduleResponseWithData<T> {
    private int status;
    private String msg;
    private T data;
    public boolean isSuccess() {
        return status == 200;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, and a null payload prints as null.
        return "ScheduleResponseWithData{status=" + status + ", msg='" + msg + "', data=" + data + '}';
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

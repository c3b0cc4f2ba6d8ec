/*
 * Holds one history entry: a status string, the finish time, the action taken and the destination
 * it went to.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.oa;

/**
 * One step of an OA document's history; finishTime in seconds.
 */
public class OADocLog {
    private String status;
    /**
     * Seconds, so multiply by 1000 for the millisecond value that Date and Calendar expect. It
     * reads 0 when never set.
     */
    private long finishTime;
    private String actionName;
    private OADocDestination destination;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public OADocDestination getDestination() {
        return destination;
    }

    public void setDestination(OADocDestination destination) {
        this.destination = destination;
    }
}

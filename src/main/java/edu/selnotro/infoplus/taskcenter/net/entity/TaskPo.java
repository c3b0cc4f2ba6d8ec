/*
 * Serializable holder for one workflow task, linked to its process, the assigning user and the
 * acting user. Identity is the id alone, because equals and hashCode read nothing else. Two
 * instances with the same id but different names or statuses count as one in sets and as the same
 * key in maps.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * One step (task) of a workflow process; a to-do item. Two TaskPo are equal when their ids are.
 * Times are in seconds; the *FormatTime fields and click/headId are filled in by the app.
 */
public class TaskPo implements Serializable {
    private String id;
    private String name;
    private String uri;
    private int status;
    /**
     * Seconds, not milliseconds: multiply by 1000 before passing it to Date or
     * System.currentTimeMillis comparisons.
     */
    private long assignTime;
    private long actionTime;
    private String actionName;
    private OwnerPo assignUser;
    private OwnerPo actionUser;
    private String withdrawTo;
    private ProcessPo process;
    /**
     * Display text for assignTime. Nothing in this class keeps the two in step, so set both
     * whenever either changes.
     */
    private String assignFormatTime;
    private String actionFormatTime;
    private boolean click;
    private int headId;
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TaskPo)) return false;
        // instanceof also admits subclasses, and Objects.equals treats two null ids as equal, so
        // two tasks that were never given an id compare equal.
        return Objects.equals(id, ((TaskPo) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0. Changing id while the task sits in a
        // HashSet, or is a HashMap key, leaves it filed under its old hash, so lookups miss it.
        return Objects.hashCode(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(long assignTime) {
        this.assignTime = assignTime;
    }

    public long getActionTime() {
        return actionTime;
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public OwnerPo getAssignUser() {
        return assignUser;
    }

    public void setAssignUser(OwnerPo assignUser) {
        this.assignUser = assignUser;
    }

    public OwnerPo getActionUser() {
        return actionUser;
    }

    public void setActionUser(OwnerPo actionUser) {
        this.actionUser = actionUser;
    }

    public String getWithdrawTo() {
        return withdrawTo;
    }

    public void setWithdrawTo(String withdrawTo) {
        this.withdrawTo = withdrawTo;
    }

    public ProcessPo getProcess() {
        return process;
    }

    public void setProcess(ProcessPo process) {
        this.process = process;
    }

    public String getAssignFormatTime() {
        return assignFormatTime;
    }

    public void setAssignFormatTime(String assignFormatTime) {
        this.assignFormatTime = assignFormatTime;
    }

    public String getActionFormatTime() {
        return actionFormatTime;
    }

    public void setActionFormatTime(String actionFormatTime) {
        this.actionFormatTime = actionFormatTime;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }
}

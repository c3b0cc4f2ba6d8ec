/*
 * Carries one workflow process from the task server together with a few display fields the app
 * fills in, so one object serves as both reply data and a list row's view state. It links to an
 * AppPo, an OwnerPo and a list of TaskPo. The read and ccUpdate fields each have two accessor
 * pairs: getread/setread beside getRead/setRead, and getccUpdate/setccUpdate beside
 * getCcUpdate/setCcUpdate. Both pairs of each read and write the same field.
 */
package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A workflow process. status is "doing", "done", "killed" ...; tags is "OA" for an OA document.
 * Times (create, update, sort, read, ccUpdate) are in seconds; updateFormatTime, expanded and
 * tasksForExpand are filled in by the app.
 */
public class ProcessPo implements Serializable {
    private String id;
    private String name;
    private String uri;
    private String tags;
    private String status;
    private String entry;
    private String system;
    /**
     * An int, so a reply without a rating leaves 0.
     */
    private int rating;
    private AppPo app;
    private OwnerPo owner;
    /**
     * tasks holds what the server sent. tasksForExpand is a separate list, so filling or clearing
     * it does not touch tasks.
     */
    private List<TaskPo> tasks;
    /**
     * The five long times default to 0 when absent, so 0 can mean "not sent" as well as a real
     * value.
     */
    private long create;
    private long update;
    private long sort;
    private long read;
    private long ccUpdate;
    /**
     * Null until something in the app sets it; no reply value fills it here.
     */
    private String updateFormatTime;
    /**
     * False at construction, so every process starts collapsed.
     */
    private boolean expanded;
    private List<TaskPo> tasksForExpand;
    /**
     * Lower-case twin of getRead; both return the same read field.
     */
    public long getread() {
        return read;
    }

    public void setread(long read) {
        this.read = read;
    }

    /**
     * Lower-case twin of getCcUpdate over the same ccUpdate field.
     */
    public long getccUpdate() {
        return ccUpdate;
    }

    public void setccUpdate(long ccUpdate) {
        this.ccUpdate = ccUpdate;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public AppPo getApp() {
        return app;
    }

    public void setApp(AppPo app) {
        this.app = app;
    }

    public OwnerPo getOwner() {
        return owner;
    }

    public void setOwner(OwnerPo owner) {
        this.owner = owner;
    }

    public List<TaskPo> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskPo> tasks) {
        this.tasks = tasks;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public long getRead() {
        return read;
    }

    public void setRead(long read) {
        this.read = read;
    }

    public long getCcUpdate() {
        return ccUpdate;
    }

    public void setCcUpdate(long ccUpdate) {
        this.ccUpdate = ccUpdate;
    }

    public String getUpdateFormatTime() {
        return updateFormatTime;
    }

    public void setUpdateFormatTime(String updateFormatTime) {
        this.updateFormatTime = updateFormatTime;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<TaskPo> getTasksForExpand() {
        return tasksForExpand;
    }

    public void setTasksForExpand(List<TaskPo> tasksForExpand) {
        this.tasksForExpand = tasksForExpand;
    }
}

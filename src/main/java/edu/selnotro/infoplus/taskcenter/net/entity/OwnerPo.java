package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;

/**
 * A user as the task server names one: the owner of a process, or who was assigned or acted on a
 * task.
 */
public class OwnerPo implements Serializable {
    private String id;
    private String name;
    private String account;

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

    public String getAccount() {
        return account;
    }
}

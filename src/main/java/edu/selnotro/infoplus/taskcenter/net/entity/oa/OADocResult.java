/*
 * Gathers the user's answer to a document form: the chosen action with its destinations, a
 * free-text comment, the disclosure level and the ticked check items. These mirror the openViewId
 * and checkItems fields of OADocForm.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.oa;

import java.util.List;

/**
 * What the user submits for an OA document.
 */
public class OADocResult {
    private OADocAction action;
    private String comment;
    /**
     * 0 until set.
     */
    private int openViewId;
    private List<String> checkItems;

    public OADocAction getAction() {
        return action;
    }

    public void setAction(OADocAction action) {
        this.action = action;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getOpenViewId() {
        return openViewId;
    }

    public void setOpenViewId(int openViewId) {
        this.openViewId = openViewId;
    }

    public List<String> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(List<String> checkItems) {
        this.checkItems = checkItems;
    }
}

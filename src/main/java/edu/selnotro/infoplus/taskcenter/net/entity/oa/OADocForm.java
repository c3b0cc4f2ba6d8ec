package edu.selnotro.infoplus.taskcenter.net.entity.oa;

import java.util.List;

/**
 * The form of an OA document: title, style ("不支持界面" when the app cannot handle it),
 * actions, the disclosure level (openViewId 1..3, 0 for none) and the check items.
 */
public class OADocForm {
    private String title;
    private String style;
    private List<OADocAction> actions;
    private int openViewId;
    private List<String> checkItems;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<OADocAction> getActions() {
        return actions;
    }

    public void setActions(List<OADocAction> actions) {
        this.actions = actions;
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

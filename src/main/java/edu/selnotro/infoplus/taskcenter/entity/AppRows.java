/*
 * Holds one grid cell whose name, uri and type all go to the single constructor, so every instance
 * starts with all three set, though setters can change them later.
 */
package edu.selnotro.infoplus.taskcenter.entity;

/**
 * An app cell of the finance grid.
 */
public class AppRows {
    private String name;
    private String uri;
    /**
     * Any int is accepted, and nothing here checks it.
     */
    private int type;
    public AppRows(String name, String uri, int type) {
        this.name = name;
        this.uri = uri;
        this.type = type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Holds one filter entry whose identity is its id alone, because equals and hashCode ignore name
 * and selected, so sets and maps treat two entries with the same id as one.
 */
package edu.selnotro.infoplus.taskcenter.entity;

/**
 * An entry of a filter list: the value filtered by and the name shown.
 */
public class FilterItem {
    private String id;
    private String name;
    private boolean selected;
    public FilterItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterItem)) return false;
        // Objects.equals makes two null ids equal, so new FilterItem(null, "A") equals new
        // FilterItem(null, "B").
        return java.util.Objects.equals(id, ((FilterItem) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id of an entry held in a HashSet or used as a map key leaves it filed under its
     * old hash.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

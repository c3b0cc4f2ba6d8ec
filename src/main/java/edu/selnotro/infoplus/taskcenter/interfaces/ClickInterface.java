package edu.selnotro.infoplus.taskcenter.interfaces;

/**
 * Click on an item of an app list; the argument is the tag of the clicked view (the item).
 */
public interface ClickInterface {
    void onClick(Object obj);
}

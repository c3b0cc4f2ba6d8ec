/*
 * Holds one named action on a document and its list of destinations. multiDestination is a
 * separate flag that nothing here checks against the size of destinations. destinations is null
 * until set.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.oa;

import java.util.List;

/**
 * An action the user can take on an OA document, with its possible destinations.
 */
public class OADocAction {
    private String name;
    private boolean multiDestination;
    private List<OADocDestination> destinations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMultiDestination() {
        return multiDestination;
    }

    public void setMultiDestination(boolean multiDestination) {
        this.multiDestination = multiDestination;
    }

    public List<OADocDestination> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<OADocDestination> destinations) {
        this.destinations = destinations;
    }
}

package edu.selnotro.infoplus.taskcenter.net.entity.oa;

/**
 * Where an OA document goes next (a person or office).
 */
public class OADocDestination {
    private String id;
    private String name;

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
}

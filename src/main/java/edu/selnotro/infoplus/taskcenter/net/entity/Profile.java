package edu.selnotro.infoplus.taskcenter.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's preference blob on the task server (the favourite apps' ids, and those the tenant
 * fixes, which the user cannot remove).
 */
public class Profile implements Serializable {
    private List<String> favoriteApps;
    private List<String> tenantApps;

    public List<String> getFavoriteApps() {
        return favoriteApps;
    }

    public void setFavoriteApps(List<String> favoriteApps) {
        this.favoriteApps = favoriteApps;
    }

    public List<String> getTenantApps() {
        return tenantApps;
    }
}

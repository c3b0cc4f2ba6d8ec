package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

/**
 * Whether a calendar is shared with others, and the hint naming them.
 */
public class CalendarSharedStatus {
    private boolean isShared;
    private String tips;

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean isShared) {
        this.isShared = isShared;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}

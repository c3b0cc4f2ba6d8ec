/*
 * Plain settings holder: the two reminder switches are independent booleans that start false, and
 * email stays null until set. Nothing here requires an email when noticeEmail is true.
 */
package edu.selnotro.infoplus.taskcenter.net.entity.Schedule;

/**
 * How the user is reminded of events: in the app and/or by email.
 */
public class RemindSetting {
    private boolean noticeApp;
    private boolean noticeEmail;
    private String email;

    public boolean isNoticeApp() {
        return noticeApp;
    }

    public void setNoticeApp(boolean noticeApp) {
        this.noticeApp = noticeApp;
    }

    public boolean isNoticeEmail() {
        return noticeEmail;
    }

    public void setNoticeEmail(boolean noticeEmail) {
        this.noticeEmail = noticeEmail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

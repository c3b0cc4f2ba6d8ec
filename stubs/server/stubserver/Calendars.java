/*
 * Part of the local stand-in for the app's servers (see StubServer): the calendar server
 * (calendar*; the beta AI host 203.0.113.10:8086 comes here through the http proxy setting):
 * the user's calendars (own and shared), events (create, edit, delete, detail, day lists over a
 * range with daily/weekly repeats and conflicts, search, claim, correction reports), the AI
 * event parse of a sentence, calendar tasks, remind settings and subscriptions, and the meeting
 * booking page. Answers in
 * {status:200, msg, data}.
 */
package stubserver;

import static stubserver.Data.b;
import static stubserver.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Calendars {

    /**
     * Dates are parsed and written as yyyy-MM-dd. Times are yyyy-MM-dd HH:mm, a fixed-width form,
     * so two times on the same day compare correctly as plain strings, which eventsOn relies on.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Calendars() {
    }

    /**
     * Binds every calendar path to its handler; it has to run before any of these requests is
     * served. Most paths share the /api/app/jt prefix held in jt. Handlers that only read use
     * withUser; the others call user() themselves because they can fail after authentication.
     */
    static void register() {
        String jt = "/api/app/jt";
        StubServer.route("GET", "/api/v1/calendar/list", r -> withUser(r, u -> calendarList(u)));
        StubServer.route("POST", jt + "/calendar/create", r -> saveCalendar(r, true));
        StubServer.route("POST", jt + "/calendar/edit", r -> saveCalendar(r, false));
        StubServer.route("POST", jt + "/calendar/use", Calendars::useCalendar);
        StubServer.route("POST", jt + "/calendar/delete", Calendars::deleteCalendar);
        StubServer.route("GET", jt + "/calendar/attendee/getShareNames", Calendars::shareNames);
        StubServer.route("POST", jt + "/event/aiTransform", Calendars::aiTransform);
        StubServer.route("POST", jt + "/event/create", r -> saveEvent(r, true));
        StubServer.route("POST", jt + "/event/edit", r -> saveEvent(r, false));
        StubServer.route("POST", jt + "/event/delete", Calendars::deleteEvent);
        StubServer.route("GET", jt + "/event/detail", Calendars::eventDetail);
        StubServer.route("GET", jt + "/event/list", Calendars::dayList);
        StubServer.route("GET", jt + "/event/search", Calendars::search);
        StubServer.route("POST", jt + "/event/correct", Calendars::correct);
        StubServer.route("POST", jt + "/claim", r -> claim(r, true));
        StubServer.route("POST", jt + "/cancelClaim", r -> claim(r, false));
        StubServer.route("GET", jt + "/task/list", Calendars::tasks);
        StubServer.route("POST", jt + "/task/edit", r -> changeTask(r, false));
        StubServer.route("POST", jt + "/task/delete", r -> changeTask(r, true));
        StubServer.route("GET", jt + "/remind/setting", r -> withUser(r, u -> remind(u)));
        StubServer.route("POST", jt + "/remind/edit", Calendars::editRemind);
        StubServer.route("GET", jt + "/subscribe/list", r -> withUser(r, u -> subscriptions(u)));
        StubServer.route("POST", jt + "/subscribe/edit", Calendars::editSubscribe);
        // the meeting booking page the schedule's add menu opens (meeting.campus.example/jwb/new)
        StubServer.route("GET", "/jwb/new", r -> r.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Book a meeting</title></head><body><h3>Book a meeting</h3></body></html>"));
    }

    /**
     * Builds the data part of an answer for an authenticated user; an exception it throws passes
     * out of withUser to the caller of the route.
     */
    interface Answer {
        JsonElement of(JsonObject user) throws Exception;
    }

    /**
     * The status goes into both status and code, and success is true only for 200. For example,
     * reply(400, "x", null) gives {status:400, code:400, success:false, msg:"x", data:null}.
     */
    static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", status);
        o.addProperty("success", status == 200);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /**
     * With no user on the request, this has already written the 401 answer when it returns null,
     * so every caller must return at once on null rather than write a second answer.
     */
    private static JsonObject user(StubServer.Req r) throws Exception {
        JsonObject u = r.user();
        if (u == null) {
            r.json(401, reply(401, "access token expired or invalid", null));
        }
        return u;
    }

    /**
     * Wraps an Answer: the 401 case is left to user(); otherwise the Answer's result becomes the
     * data of a 200 reply.
     */
    private static void withUser(StubServer.Req r, Answer a) throws Exception {
        JsonObject u = user(r);
        if (u != null) {
            r.json(reply(200, "ok", a.of(u)));
        }
    }

    /**
     * Rejections use status 400 inside the envelope with no data.
     */
    private static void fail(StubServer.Req r, String msg) throws Exception {
        r.json(reply(400, msg, null));
    }

    // ------------------------------------------------------------ calendars

    private static boolean in(JsonObject o, String field, String v) {
        // A missing field counts as "not in"; the value is compared as a JSON string element.
        return o.has(field) && o.getAsJsonArray(field).contains(StubServer.str(v));
    }

    /** Manage for the owner, Read for one the calendar is shared with (the roles the app reads) */
    private static String role(JsonObject c, String account) {
        // The owner test comes first, so an owner who is also listed in sharedWith still gets
        // Manage. Null means the account may not see the calendar at all.
        return account.equals(s(c, "owner")) ? "Manage" : in(c, "sharedWith", account) ? "Read" : null;
    }

    /**
     * Besides the copy from Data.pub, it adds the caller's role, whether the calendar is in use
     * for them, and the three reminder fields of the caller's remind setting. When usedBy has
     * never been written, every account that can see the calendar has it in use.
     */
    private static JsonObject calendarOut(JsonObject c, String account) {
        JsonObject o = Data.pub(c, "owner", "sharedWith", "usedBy");
        o.addProperty("role", role(c, account));
        o.addProperty("inUse", !c.has("usedBy") || in(c, "usedBy", account));
        // remind() creates the setting on the user object the first time, so listing calendars can
        // add remindSetting to a user.
        JsonObject remind = remind(Data.user(account));
        for (String k : new String[]{"noticeApp", "noticeEmail", "email"}) {
            o.add(k, remind.get(k));
        }
        return o;
    }

    private static JsonObject visibleCalendar(String id, String account) {
        // A null id is looked up as "". A calendar that exists but gives this account no role is
        // treated the same as a missing one.
        JsonObject c = Data.byId(Data.list("calendars"), id == null ? "" : id);
        return c == null || role(c, account) == null ? null : c;
    }

    /**
     * Calendars the account owns go into "my". Calendars shared with it are grouped by owner under
     * "share", in the order the owners are first met. The display name falls back to the owner's
     * account when no user record matches.
     */
    private static JsonObject calendarList(JsonObject u) {
        String account = s(u, "account");
        JsonArray my = new JsonArray();
        JsonArray share = new JsonArray();
        for (JsonElement e : Data.list("calendars")) {
            JsonObject c = e.getAsJsonObject();
            String role = role(c, account);
            if ("Manage".equals(role)) {
                my.add(calendarOut(c, account));
            } else if (role != null) {
                // SharedCalendarGroup: one group per owner
                JsonObject group = Data.find(share, g -> s(c, "owner").equals(s(g, "shareGroupId")));
                // A group is made the first time a shared calendar of this owner is met; later
                // calendars of the same owner join its list.
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("shareGroupId", s(c, "owner"));
                    JsonObject owner = Data.user(s(c, "owner"));
                    group.addProperty("displayName", owner == null ? s(c, "owner") : s(owner, "name"));
                    group.addProperty("url", "");
                    group.add("list", new JsonArray());
                    share.add(group);
                }
                group.getAsJsonArray("list").add(calendarOut(c, account));
            }
        }
        JsonObject o = new JsonObject();
        o.add("my", my);
        o.add("share", share);
        return o;
    }

    /** JSON body CalendarRequest {id?, name, color, use}: a new calendar of the user, or a change of one */
    private static void saveCalendar(StubServer.Req r, boolean create) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject body = r.json().getAsJsonObject();
        if (s(body, "name") == null || s(body, "name").trim().isEmpty()) {
            fail(r, "name is required");
            return;
        }
        JsonObject c;
        if (create) {
            c = new JsonObject();
            // The new id comes from Data.nextId over the current list.
            c.addProperty("id", String.valueOf(Data.nextId(Data.list("calendars"))));
            c.addProperty("owner", s(u, "account"));
            // The object is added to the list before the fields are copied. Since it is the same
            // object, the stored calendar still ends up with every field.
            Data.list("calendars").add(c);
        } else {
            // Editing needs Manage. A calendar only shared with the caller is visible but still
            // refused.
            c = visibleCalendar(s(body, "id"), s(u, "account"));
            if (c == null || !"Manage".equals(role(c, s(u, "account")))) {
                fail(r, "not your calendar");
                return;
            }
        }
        for (String k : new String[]{"name", "nameEn", "color"}) {
            if (body.has(k)) {
                c.add(k, body.get(k));
            }
        }
        if (body.has("use")) {
            setUse(c, s(u, "account"), b(body, "use"));
        }
        r.json(reply(200, "ok", StubServer.str(s(c, "id"))));
    }

    /** ?id&inUse: shows or hides a calendar for the user */
    private static void useCalendar(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        JsonObject c = visibleCalendar(r.param("id"), account);
        if (c == null) {
            fail(r, "no such calendar");
            return;
        }
        setUse(c, account, !"false".equals(r.param("inUse", "true")));
        r.json(reply(200, "ok", StubServer.str(s(c, "id"))));
    }

    /**
     * The first call turns the implicit "everyone uses it" into an explicit list of the owner plus
     * every sharedWith account, so the other accounts keep the calendar in use. The account is
     * removed before it may be added again, which keeps the list free of duplicates. For example,
     * with owner a and sharedWith [b], setUse(c, "b", false) leaves usedBy [a].
     */
    private static void setUse(JsonObject c, String account, boolean use) {
        if (!c.has("usedBy")) {
            JsonArray all = new JsonArray();
            all.add(s(c, "owner"));
            if (c.has("sharedWith")) {
                all.addAll(c.getAsJsonArray("sharedWith"));
            }
            c.add("usedBy", all);
        }
        c.getAsJsonArray("usedBy").remove(StubServer.str(account));
        if (use) {
            c.getAsJsonArray("usedBy").add(account);
        }
    }

    /**
     * Only the owner (Manage) may delete. The calendar's events are removed first, then the
     * calendar itself, matched by identity.
     */
    private static void deleteCalendar(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject c = visibleCalendar(r.param("id"), s(u, "account"));
        if (c == null || !"Manage".equals(role(c, s(u, "account")))) {
            fail(r, "not your calendar");
            return;
        }
        // Events are matched to the calendar by the calendarId string.
        Data.removeIf(Data.list("events"), e -> s(c, "id").equals(s(e, "calendarId")));
        Data.removeIf(Data.list("calendars"), x -> x == c);
        r.json(reply(200, "ok", StubServer.str(s(c, "id"))));
    }

    /**
     * Joins the display names of the sharedWith accounts with ", ", using the account itself when
     * it has no user record. isShared and shared carry the same flag. With names A and B, tips is
     * "Shared with A, B"; with no shares, tips is empty.
     */
    private static void shareNames(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject c = visibleCalendar(r.param("calendarId"), s(u, "account"));
        if (c == null) {
            fail(r, "no such calendar");
            return;
        }
        StringBuilder names = new StringBuilder();
        for (JsonElement a : c.has("sharedWith") ? c.getAsJsonArray("sharedWith") : new JsonArray()) {
            JsonObject other = Data.user(a.getAsString());
            names.append(names.length() == 0 ? "" : ", ").append(other == null ? a.getAsString() : s(other, "name"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("isShared", names.length() > 0);
        o.addProperty("shared", names.length() > 0);
        o.addProperty("tips", names.length() == 0 ? "" : "Shared with " + names);
        r.json(reply(200, "ok", o));
    }

    // ------------------------------------------------------------ events

    private static JsonObject eventOut(JsonObject e, String account) {
        JsonObject o = Data.pub(e, "owner", "corrections");
        JsonObject c = Data.byId(Data.list("calendars"), s(e, "calendarId"));
        boolean mine = account.equals(s(e, "owner")) || (c != null && account.equals(s(c, "owner")));
        o.addProperty("role", mine ? "Manage" : "Read");
        o.addProperty("isCanEdit", mine);
        o.addProperty("isShare", c != null && c.has("sharedWith") && c.getAsJsonArray("sharedWith").size() > 0);
        if (c != null) {
            o.addProperty("calendarName", s(c, "name"));
            o.addProperty("color", s(c, "color"));
        }
        return o;
    }

    /**
     * Null or empty gives null. Up to 10 characters is read as a day at midnight. Anything longer
     * has T replaced by a space and its first 16 characters parsed, so yyyy-MM-ddTHH:mm:ss becomes
     * yyyy-MM-dd HH:mm and the seconds are dropped. A string of 11 to 15 characters throws.
     */
    private static LocalDateTime time(JsonObject e, String field) {
        String t = s(e, field);
        if (t == null || t.isEmpty()) {
            return null;
        }
        t = t.replace('T', ' ');
        return t.length() <= 10 ? LocalDate.parse(t, DAY).atStartOfDay() : LocalDateTime.parse(t.substring(0, 16), MINUTE);
    }

    /** the event JSON the app posts (EventDetail): kept as sent, checked for a calendar and times */
    private static void saveEvent(StubServer.Req r, boolean create) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        JsonObject body = r.json().getAsJsonObject();
        JsonObject c = visibleCalendar(s(body, "calendarId"), account);
        if (c == null || !"Manage".equals(role(c, account))) {
            fail(r, "calendarId must be one of your calendars");
            return;
        }
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = time(body, "startTime");
            end = time(body, "endTime");
        } catch (RuntimeException ex) {
            fail(r, "startTime/endTime must be yyyy-MM-dd HH:mm");
            return;
        }
        if (start == null || s(body, "title") == null || s(body, "title").trim().isEmpty() || (end != null && end.isBefore(start))) {
            fail(r, "title and startTime are required, endTime not before startTime");
            return;
        }
        JsonArray events = Data.list("events");
        if (create) {
            // These are set after the body's own fields, so any id, owner or creatorName that was
            // posted is replaced.
            body.addProperty("id", String.valueOf(Data.nextId(events)));
            body.addProperty("owner", account);
            body.addProperty("creatorName", s(u, "name"));
            events.add(body);
        } else {
            // An edit needs an existing event the caller may edit. Every posted key, calendarId
            // included, then overwrites the stored value, and keys that were not posted stay as
            // they were.
            JsonObject old = Data.byId(events, s(body, "id") == null ? "" : s(body, "id"));
            if (old == null || !b(eventOut(old, account), "isCanEdit")) {
                fail(r, "no such event of yours");
                return;
            }
            for (String k : body.keySet()) {
                old.add(k, body.get(k));
            }
        }
        // On create this is the new id; on edit it is the id that was posted.
        r.json(reply(200, "ok", StubServer.str(s(body, "id"))));
    }

    /**
     * An event is visible exactly when its calendar is visible. The hiddenFor list is not
     * consulted here.
     */
    private static JsonObject visibleEvent(String id, String account) {
        JsonObject e = Data.byId(Data.list("events"), id == null ? "" : id);
        return e == null || visibleCalendar(s(e, "calendarId"), account) == null ? null : e;
    }

    /** ?id&type: type 0 deletes the event, other types only this user's view of it (leave) */
    private static void deleteEvent(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        JsonObject e = visibleEvent(r.param("id"), account);
        if (e == null) {
            fail(r, "no such event");
            return;
        }
        if (b(eventOut(e, account), "isCanEdit")) {
            Data.removeIf(Data.list("events"), x -> x == e);
        } else {
            if (!e.has("hiddenFor")) {
                e.add("hiddenFor", new JsonArray());
            }
            e.getAsJsonArray("hiddenFor").add(account);
        }
        r.json(reply(200, "ok", StubServer.str(r.param("id"))));
    }

    /**
     * When calendarId is given and not empty, it must be the event's own calendar, or the answer
     * is the same as for a missing event.
     */
    private static void eventDetail(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject e = visibleEvent(r.param("id"), s(u, "account"));
        String cal = r.param("calendarId", "");
        if (e == null || (!cal.isEmpty() && !cal.equals(s(e, "calendarId")))) {
            fail(r, "no such event");
            return;
        }
        r.json(reply(200, "ok", eventOut(e, s(u, "account"))));
    }

    /** the days an event falls on, from its start, repeated daily or weekly by its recurrence */
    private static boolean onDay(JsonObject e, LocalDate day) {
        LocalDateTime start = time(e, "startTime");
        LocalDateTime end = time(e, "endTime");
        LocalDate first = start.toLocalDate();
        LocalDate last = end == null ? first : end.toLocalDate();
        if (!day.isBefore(first) && !day.isAfter(last)) {
            return true;
        }
        JsonObject rec = e.has("recurrence") && e.get("recurrence").isJsonObject() ? e.getAsJsonObject("recurrence") : null;
        if (rec == null || day.isBefore(first)) {
            return false;
        }
        String until = s(rec, "endDate");
        if (until != null && !until.isEmpty() && day.isAfter(LocalDate.parse(until.substring(0, 10), DAY))) {
            return false;
        }
        int every = Math.max(1, rec.has("intervalNumber") ? rec.get("intervalNumber").getAsInt() : 1);
        long days = java.time.temporal.ChronoUnit.DAYS.between(first, day);
        String pattern = String.valueOf(s(rec, "patternType")).toLowerCase();
        if (pattern.startsWith("daily")) {
            // A daily pattern matches every nth day counted from the start: with interval 3, days
            // 3, 6 and 9 after the start match.
            return days % every == 0;
        }
        if (pattern.startsWith("weekly")) {
            // daysOfWeek is searched for the three-letter lowercase English day name, so
            // "monday,wednesday" matches Mondays and Wednesdays. Without it, only the start's
            // weekday matches. Weeks are counted in 7-day blocks from the start date: with a
            // Monday start and interval 2, the Wednesday 9 days later is in block 1 and is
            // skipped, while the one 16 days later is in block 2 and matches.
            String dow = s(rec, "daysOfWeek");
            boolean dayOk = dow == null || dow.isEmpty() ? day.getDayOfWeek() == first.getDayOfWeek()
                    : dow.toLowerCase().contains(day.getDayOfWeek().name().toLowerCase().substring(0, 3));
            return dayOk && (days / 7) % every == 0;
        }
        return false;
    }

    /** Event of a day list: the event on that day, marked when it overlaps another */
    private static JsonObject dayEvent(JsonObject e, LocalDate day, String account) {
        JsonObject c = Data.byId(Data.list("calendars"), s(e, "calendarId"));
        LocalDateTime s0 = time(e, "startTime");
        LocalDateTime e0 = time(e, "endTime");
        LocalDateTime start = day.atTime(s0.toLocalTime());
        JsonObject o = new JsonObject();
        o.addProperty("eventId", s(e, "id"));
        o.addProperty("calendarId", s(e, "calendarId"));
        o.addProperty("title", s(e, "title"));
        o.addProperty("location", s(e, "location"));
        o.addProperty("startTime", start.format(MINUTE));
        o.addProperty("endTime", day.atTime((e0 == null ? s0 : e0).toLocalTime()).format(MINUTE));
        o.addProperty("allDay", b(e, "isAllDay"));
        o.addProperty("canEdit", b(eventOut(e, account), "isCanEdit"));
        o.addProperty("calendarName", c == null ? "" : s(c, "name"));
        o.addProperty("color", c == null ? "" : s(c, "color"));
        o.addProperty("date", day.format(DAY));
        o.addProperty("timeMillis", start.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        return o;
    }

    /** the visible, shown events of the given calendars (ids comma-separated; empty: all) on a day */
    private static JsonArray eventsOn(LocalDate day, String account, String ids) {
        JsonArray events = new JsonArray();
        for (JsonElement x : Data.list("events")) {
            JsonObject e = x.getAsJsonObject();
            JsonObject c = visibleCalendar(s(e, "calendarId"), account);
            if (c == null || !b(calendarOut(c, account), "inUse") || in(e, "hiddenFor", account)
                    || (!ids.isEmpty() && !(("," + ids + ",").contains("," + s(e, "calendarId") + ",")))) {
                continue;
            }
            if (onDay(e, day)) {
                events.add(dayEvent(e, day, account));
            }
        }
        // Each pair of events is compared. Two timed events conflict when each starts before the
        // other ends; events that only touch end to start do not. All-day events never conflict.
        // The string comparison holds because all times are on the same day in the same format.
        for (JsonElement a : events) {
            boolean conflict = false;
            for (JsonElement b2 : events) {
                JsonObject x = a.getAsJsonObject();
                JsonObject y = b2.getAsJsonObject();
                if (x != y && !b(x, "allDay") && !b(y, "allDay")
                        && s(x, "startTime").compareTo(s(y, "endTime")) < 0 && s(y, "startTime").compareTo(s(x, "endTime")) < 0) {
                    conflict = true;
                }
            }
            a.getAsJsonObject().addProperty("conflict", conflict);
        }
        return Data.sort(events, "startTime", false);
    }

    /**
     * The week counts from termStart in the stored data, starting at 1. A day 13 days after
     * termStart is in week 13/7+1 = 2, giving the Chinese label and "Week 2". Days before the
     * term, after week 20, or with no termStart get empty labels. holiday and lunar are always
     * empty.
     */
    private static JsonObject daySchedule(LocalDate day, JsonArray events, String account) {
        JsonObject o = new JsonObject();
        o.addProperty("date", day.format(DAY));
        o.addProperty("dateEn", day.format(DateTimeFormatter.ofPattern("MMM d", java.util.Locale.ENGLISH)));
        // the teaching week of a 20-week term from data.json's termStart, as the tab shows it beside the day
        String term = Data.s(StubServer.db, "termStart");
        long week = term == null || day.isBefore(LocalDate.parse(term)) ? 0
                : java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(term), day) / 7 + 1;
        week = week > 20 ? 0 : week;
        o.addProperty("week", week == 0 ? "" : "第" + week + "周");
        o.addProperty("weekEn", week == 0 ? "" : "Week " + week);
        o.addProperty("holiday", "");
        o.addProperty("holidayEn", "");
        o.addProperty("lunar", "");
        o.add("events", events); // no tasks: the app adds them from the task list
        return o;
    }

    /** ?startDate&endDate&ids: a DaySchedule for every day of the range */
    private static void dayList(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.param("startDate", "").substring(0, 10), DAY);
            to = LocalDate.parse(r.param("endDate", "").substring(0, 10), DAY);
        } catch (RuntimeException ex) {
            fail(r, "startDate and endDate must be yyyy-MM-dd");
            return;
        }
        String ids = r.param("ids", "");
        JsonArray days = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 400; d = d.plusDays(1)) {
            days.add(daySchedule(d, eventsOn(d, account, ids), account));
        }
        r.json(reply(200, "ok", days));
    }

    /** ?keyword&ids&page&size: SearchResult {eventList: days with matching events, totalPages} */
    private static void search(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        String keyword = r.param("keyword", "");
        String ids = r.param("ids", "");
        JsonArray matches = new JsonArray();
        if (!keyword.isEmpty()) {
            for (JsonElement x : Data.sort(Data.list("events"), "startTime", false)) {
                JsonObject e = x.getAsJsonObject();
                // Both lookups test the visibility of the same calendar; c ends up null when the
                // caller cannot see the event.
                JsonObject c = visibleEvent(s(e, "id"), account) == null ? null : visibleCalendar(s(e, "calendarId"), account);
                if (c != null && !in(e, "hiddenFor", account) && Data.contains(e, keyword, "title", "body", "location")
                        && (ids.isEmpty() || ("," + ids + ",").contains("," + s(e, "calendarId") + ","))) {
                    matches.add(e);
                }
            }
        }
        // Page and size are raised to at least 1, and the page slice starts at (page-1)*size.
        int size = Math.max(1, r.intParam("size", 20));
        int page = Math.max(r.intParam("page", 1), 1);
        JsonArray days = new JsonArray();
        for (JsonElement x : Data.page(matches, (page - 1) * size, size)) {
            JsonObject e = x.getAsJsonObject();
            LocalDate day = time(e, "startTime").toLocalDate();
            JsonObject ds = Data.find(days, d -> day.format(DAY).equals(s(d, "date")));
            if (ds == null) {
                ds = daySchedule(day, new JsonArray(), account);
                ds.add("tasks", new JsonArray());
                days.add(ds);
            }
            JsonObject ev = dayEvent(e, day, account);
            ev.addProperty("conflict", false);
            ds.getAsJsonArray("events").add(ev);
        }
        JsonObject o = new JsonObject();
        o.add("eventList", days);
        // The page count rounds up: 45 matches with size 20 give (45+19)/20 = 3 pages.
        o.addProperty("totalPages", (matches.size() + size - 1) / size);
        r.json(reply(200, "ok", o));
    }

    /** ?eventId: a reader reports an event of a shared calendar as wrong */
    private static void correct(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject e = visibleEvent(r.param("eventId"), s(u, "account"));
        if (e == null) {
            fail(r, "no such event");
            return;
        }
        if (!e.has("corrections")) {
            e.add("corrections", new JsonArray());
        }
        if (!in(e, "corrections", s(u, "account"))) {
            e.getAsJsonArray("corrections").add(s(u, "account"));
        }
        r.json(reply(200, "ok", StubServer.str(String.valueOf(e.getAsJsonArray("corrections").size()))));
    }

    /** claim: the user takes an event of a shared calendar into one of their calendars */
    private static void claim(StubServer.Req r, boolean take) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        JsonObject e = visibleEvent(r.param("eventId"), account);
        if (e == null) {
            fail(r, "no such event");
            return;
        }
        if (!e.has("claimedBy")) {
            e.add("claimedBy", new JsonArray());
        }
        JsonArray by = e.getAsJsonArray("claimedBy");
        if (take) {
            JsonObject target = visibleCalendar(r.param("calendarId"), account);
            if (target == null || !"Manage".equals(role(target, account))) {
                fail(r, "calendarId must be one of your calendars");
                return;
            }
            if (!by.contains(StubServer.str(account))) {
                by.add(account);
            }
            e.addProperty("claim", "claimed");
        } else {
            by.remove(StubServer.str(account));
            e.addProperty("claim", by.size() > 0 ? "claimed" : "");
        }
        r.json(reply(200, "ok", StubServer.str(s(e, "id"))));
    }

    /** AIEventInput {content, date}: an event drawn from the sentence (day, time, place, title) */
    private static void aiTransform(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        // A body that is not a JSON object is treated as empty, which then fails the content
        // check.
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String text = s(body, "content");
        if (text == null || text.trim().isEmpty()) {
            fail(r, "no text");
            return;
        }
        // The base day is the body's date when it parses, and otherwise today. Later steps may
        // replace it or move it forward.
        LocalDate day = LocalDate.now();
        try {
            if (s(body, "date") != null && !s(body, "date").isEmpty()) {
                day = LocalDate.parse(s(body, "date").substring(0, 10), DAY);
            }
        } catch (RuntimeException ignored) {
            // no base date: today
        }
        String rest = text;
        // An explicit yyyy-MM-dd in the text wins. Otherwise "tomorrow" or 明天 adds one day to the
        // base day. Each branch removes the words it used so they do not end up in the title.
        Matcher m = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})").matcher(rest);
        if (m.find()) {
            day = LocalDate.parse(m.group(1), DAY);
            rest = rest.replace(m.group(1), " ");
        } else if (rest.matches("(?is).*(tomorrow|明天).*")) {
            day = day.plusDays(1);
            rest = rest.replaceAll("(?i)tomorrow|明天", " ");
        } else {
            rest = rest.replaceAll("(?i)today|今天", " ");
        }
        int hour = 9;
        int minute = 0;
        // Only the first number in what remains is tried, and it counts as a time only with :mm or
        // am/pm after it. So "room 3 at 5pm" keeps the default 9:00, while "3pm" gives 15:00 and
        // "10:30" gives 10:30. The hour is taken mod 24, and pm adds 12 only below 12.
        m = Pattern.compile("(?i)(\\d{1,2})(?::(\\d{2}))?\\s*(am|pm)?").matcher(rest);
        if (m.find() && (m.group(2) != null || m.group(3) != null)) {
            hour = Integer.parseInt(m.group(1)) % 24;
            minute = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            if ("pm".equalsIgnoreCase(m.group(3)) && hour < 12) {
                hour += 12;
            }
            rest = rest.substring(0, m.start()) + " " + rest.substring(m.end());
        }
        String location = "";
        // The first word "at" or "in" and everything after it become the location. For example,
        // "tomorrow 3pm review in Library" gives title "review", location "Library", and 15:00 to
        // 16:00 on the next day.
        m = Pattern.compile("(?i)\\b(?:at|in)\\s+(.+)$").matcher(rest.trim());
        if (m.find()) {
            location = m.group(1).trim();
            rest = rest.trim().substring(0, m.start()).trim();
        }
        LocalDateTime start = day.atTime(hour, minute);
        JsonObject event = new JsonObject();
        // When removing the date, time and place leaves nothing, the whole sentence becomes the
        // title. Every event lasts one hour.
        event.addProperty("title", rest.replaceAll("\\s+", " ").trim().isEmpty() ? text.trim() : rest.replaceAll("\\s+", " ").trim());
        event.addProperty("startTime", start.format(MINUTE));
        event.addProperty("endTime", start.plusHours(1).format(MINUTE));
        event.addProperty("location", location);
        event.addProperty("isAllDay", false);
        JsonArray choices = new JsonArray();
        choices.add(event);
        JsonObject o = reply(200, "ok", event);
        o.add("choices", choices); // AIEventResponse {status, msg, choices} reads the same reply
        r.json(o);
    }

    // ------------------------------------------------------------ tasks, reminders, subscriptions

    /** ?fromTime&toTime: the user's calendar tasks (TaskBean) of the range, by reminderTime (the day the app files them under) */
    private static void tasks(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String from = r.param("fromTime", "NULL");
        String to = r.param("toTime", "NULL");
        JsonArray found = Data.filter(Data.list("calendarTasks"), t -> s(u, "account").equals(s(t, "account"))
                && (from.equals("NULL") || from.isEmpty() || String.valueOf(s(t, "reminderTime")).compareTo(from) >= 0)
                && (to.equals("NULL") || to.isEmpty() || String.valueOf(s(t, "reminderTime")).substring(0, 10).compareTo(to) <= 0));
        r.json(reply(200, "ok", Data.pubAll(Data.sort(found, "reminderTime", false), "account")));
    }

    /** TaskBean {id, title, status TODO/DONE, reminderOn, reminderTime}: edit (no id: new task), or delete */
    private static void changeTask(StubServer.Req r, boolean delete) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String id = s(body, "id");
        JsonArray list = Data.list("calendarTasks");
        // The lookup is limited to the caller's tasks, so another user's task id gives "no such
        // task".
        JsonObject t = id == null ? null : Data.find(list, x -> id.equals(s(x, "id")) && s(u, "account").equals(s(x, "account")));
        if (delete || id != null) {
            if (t == null) {
                fail(r, "no such task");
                return;
            }
        }
        if (delete) {
            Data.removeIf(list, x -> x == t);
            r.json(reply(200, "ok", StubServer.str(id)));
            return;
        }
        String status = s(body, "status") == null ? (t == null ? "TODO" : s(t, "status")) : s(body, "status");
        if (!status.equals("TODO") && !status.equals("DONE")) {
            fail(r, "status must be TODO or DONE");
            return;
        }
        JsonObject task = t;
        if (task == null) {
            if (s(body, "title") == null || s(body, "title").trim().isEmpty()) {
                fail(r, "title is required");
                return;
            }
            task = new JsonObject();
            task.addProperty("id", String.valueOf(Data.nextId(list)));
            task.addProperty("account", s(u, "account"));
            task.addProperty("reminderTime", Data.now("yyyy-MM-dd HH:mm:ss"));
            list.add(task);
        }
        for (String k : new String[]{"title", "reminderOn", "reminderTime"}) {
            // Values that are JSON null are not copied, so a posted null cannot clear a field.
            if (body.has(k) && !body.get(k).isJsonNull()) {
                task.add(k, body.get(k));
            }
        }
        task.addProperty("status", status);
        r.json(reply(200, "ok", StubServer.str(s(task, "id"))));
    }

    /**
     * The setting is created on first read and stored on the user object. It defaults to the
     * user's email, app notices on and email notices off. Later reads and edits all use that same
     * object.
     */
    private static JsonObject remind(JsonObject u) {
        if (!u.has("remindSetting")) {
            JsonObject o = new JsonObject();
            o.addProperty("email", s(u, "email"));
            o.addProperty("noticeEmail", false);
            o.addProperty("noticeApp", true);
            u.add("remindSetting", o);
        }
        return u.getAsJsonObject("remindSetting");
    }

    /**
     * Each field comes from the JSON body when it has the key, and otherwise from the query. Since
     * email is checked first, a rejected address leaves the whole setting unchanged. The flags go
     * through Boolean.parseBoolean, so any value other than "true" (any case) turns them off.
     */
    private static void editRemind(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        JsonObject set = remind(u);
        for (String k : new String[]{"email", "noticeEmail", "noticeApp"}) {
            String v = body.has(k) ? s(body, k) : r.param(k);
            if (v != null) {
                if (k.equals("email")) {
                    // An address must be empty, or have exactly one @ with no spaces on either
                    // side of it.
                    if (!v.isEmpty() && !v.matches("[^@\\s]+@[^@\\s]+")) {
                        fail(r, "not an e-mail address");
                        return;
                    }
                    set.addProperty(k, v);
                } else {
                    set.addProperty(k, Boolean.parseBoolean(v));
                }
            }
        }
        r.json(reply(200, "ok", StubServer.str("ok")));
    }

    /**
     * Lists every subscription source. Its subscribers list is left out of the copy, and status
     * says whether the caller is among them.
     */
    private static JsonArray subscriptions(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list("subscriptions")) {
            JsonObject o = Data.pub(e.getAsJsonObject(), "subscribers");
            o.addProperty("status", in(e.getAsJsonObject(), "subscribers", s(u, "account")));
            out.add(o);
        }
        return out;
    }

    /** ?source&status */
    private static void editSubscribe(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String source = r.param("source", "");
        JsonObject sub = Data.find(Data.list("subscriptions"), x -> source.equals(s(x, "source")));
        if (sub == null) {
            fail(r, "no such source");
            return;
        }
        if (!sub.has("subscribers")) {
            sub.add("subscribers", new JsonArray());
        }
        JsonArray subs = sub.getAsJsonArray("subscribers");
        subs.remove(StubServer.str(s(u, "account")));
        String st = r.param("status", "1");
        if (st.equals("1") || st.equalsIgnoreCase("true")) {
            subs.add(s(u, "account"));
        }
        r.json(reply(200, "ok", StubServer.str(source)));
    }
}

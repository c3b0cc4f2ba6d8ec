/*
 * Part of the local stand-in for the app's servers (see StubServer): the calendar server
 * (calendar*; the beta AI host 203.0.113.10:8086 comes here through the http proxy setting):
 * the user's calendars (own and shared), events (create, edit, delete, detail, day lists over a
 * range with daily/weekly repeats and conflicts, search, claim, correction reports), the AI
 * event parse of a sentence, calendar tasks, remind settings and subscriptions. Answers in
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

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Calendars() {
    }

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
    }

    interface Answer {
        JsonElement of(JsonObject user) throws Exception;
    }

    static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", status);
        o.addProperty("success", status == 200);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject user(StubServer.Req r) throws Exception {
        JsonObject u = r.user();
        if (u == null) {
            r.json(401, reply(401, "access token expired or invalid", null));
        }
        return u;
    }

    private static void withUser(StubServer.Req r, Answer a) throws Exception {
        JsonObject u = user(r);
        if (u != null) {
            r.json(reply(200, "ok", a.of(u)));
        }
    }

    private static void fail(StubServer.Req r, String msg) throws Exception {
        r.json(reply(400, msg, null));
    }

    // ------------------------------------------------------------ calendars

    private static boolean in(JsonObject o, String field, String v) {
        return o.has(field) && o.getAsJsonArray(field).contains(StubServer.str(v));
    }

    /** owner, or one the calendar is shared with */
    private static String role(JsonObject c, String account) {
        return account.equals(s(c, "owner")) ? "owner" : in(c, "sharedWith", account) ? "reader" : null;
    }

    private static JsonObject calendarOut(JsonObject c, String account) {
        JsonObject o = Data.pub(c, "owner", "sharedWith", "usedBy");
        o.addProperty("role", role(c, account));
        o.addProperty("inUse", !c.has("usedBy") || in(c, "usedBy", account));
        return o;
    }

    private static JsonObject visibleCalendar(String id, String account) {
        JsonObject c = Data.byId(Data.list("calendars"), id == null ? "" : id);
        return c == null || role(c, account) == null ? null : c;
    }

    private static JsonObject calendarList(JsonObject u) {
        String account = s(u, "account");
        JsonArray my = new JsonArray();
        JsonArray share = new JsonArray();
        for (JsonElement e : Data.list("calendars")) {
            JsonObject c = e.getAsJsonObject();
            String role = role(c, account);
            if ("owner".equals(role)) {
                my.add(calendarOut(c, account));
            } else if (role != null) {
                share.add(calendarOut(c, account));
            }
        }
        JsonObject o = new JsonObject();
        o.add("my", my);
        o.add("share", share);
        return o;
    }

    /** JSON body {id?, name, nameEn?, color}: a new calendar of the user, or a change of one */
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
            c.addProperty("id", String.valueOf(Data.nextId(Data.list("calendars"))));
            c.addProperty("owner", s(u, "account"));
            Data.list("calendars").add(c);
        } else {
            c = visibleCalendar(s(body, "id"), s(u, "account"));
            if (c == null || !"owner".equals(role(c, s(u, "account")))) {
                fail(r, "not your calendar");
                return;
            }
        }
        for (String k : new String[]{"name", "nameEn", "color"}) {
            if (body.has(k)) {
                c.add(k, body.get(k));
            }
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
        JsonObject c = visibleCalendar(r.param("id", r.param("calendarId")), account);
        if (c == null) {
            fail(r, "no such calendar");
            return;
        }
        if (!c.has("usedBy")) {
            JsonArray all = new JsonArray();
            all.add(s(c, "owner"));
            if (c.has("sharedWith")) {
                all.addAll(c.getAsJsonArray("sharedWith"));
            }
            c.add("usedBy", all);
        }
        c.getAsJsonArray("usedBy").remove(StubServer.str(account));
        if (!"false".equals(r.param("inUse", r.param("use", "true")))) {
            c.getAsJsonArray("usedBy").add(account);
        }
        r.json(reply(200, "ok", calendarOut(c, account)));
    }

    private static void deleteCalendar(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject c = visibleCalendar(r.param("id", r.param("calendarId")), s(u, "account"));
        if (c == null || !"owner".equals(role(c, s(u, "account")))) {
            fail(r, "not your calendar");
            return;
        }
        Data.removeIf(Data.list("events"), e -> s(c, "id").equals(s(e, "calendarId")));
        Data.removeIf(Data.list("calendars"), x -> x == c);
        r.json(reply(200, "ok", StubServer.str(s(c, "id"))));
    }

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
        o.addProperty("role", mine ? "owner" : "reader");
        o.addProperty("canEdit", mine);
        if (c != null) {
            o.addProperty("calendarName", s(c, "name"));
            o.addProperty("color", s(c, "color"));
        }
        return o;
    }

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
        if (c == null || !"owner".equals(role(c, account))) {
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
            body.addProperty("id", String.valueOf(Data.nextId(events)));
            body.addProperty("owner", account);
            body.addProperty("creatorName", s(u, "name"));
            events.add(body);
        } else {
            JsonObject old = Data.byId(events, s(body, "id") == null ? "" : s(body, "id"));
            if (old == null || !b(eventOut(old, account), "canEdit")) {
                fail(r, "no such event of yours");
                return;
            }
            for (String k : body.keySet()) {
                old.add(k, body.get(k));
            }
        }
        r.json(reply(200, "ok", StubServer.str(s(body, "id"))));
    }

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
        if (b(eventOut(e, account), "canEdit")) {
            Data.removeIf(Data.list("events"), x -> x == e);
        } else {
            if (!e.has("hiddenFor")) {
                e.add("hiddenFor", new JsonArray());
            }
            e.getAsJsonArray("hiddenFor").add(account);
        }
        r.json(reply(200, "ok", StubServer.str(r.param("id"))));
    }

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
            return days % every == 0;
        }
        if (pattern.startsWith("weekly")) {
            String dow = s(rec, "daysOfWeek");
            boolean dayOk = dow == null || dow.isEmpty() ? day.getDayOfWeek() == first.getDayOfWeek()
                    : dow.toLowerCase().contains(day.getDayOfWeek().name().toLowerCase().substring(0, 3));
            return dayOk && (days / 7) % every == 0;
        }
        return false;
    }

    /** ?startDate&endDate&ids: DaySchedule per day with events, each marked when it overlaps another */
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
            LocalDate day = d;
            JsonArray events = new JsonArray();
            for (JsonElement x : Data.list("events")) {
                JsonObject e = x.getAsJsonObject();
                JsonObject c = visibleCalendar(s(e, "calendarId"), account);
                if (c == null || !b(calendarOut(c, account), "inUse") || in(e, "hiddenFor", account)
                        || (!ids.isEmpty() && !(("," + ids + ",").contains("," + s(e, "calendarId") + ",")))) {
                    continue;
                }
                if (onDay(e, day)) {
                    JsonObject o = eventOut(e, account);
                    LocalDateTime s0 = time(e, "startTime");
                    LocalDateTime e0 = time(e, "endTime");
                    o.addProperty("startTime", day.atTime(s0.toLocalTime()).format(MINUTE));
                    o.addProperty("endTime", day.atTime((e0 == null ? s0 : e0).toLocalTime()).format(MINUTE));
                    events.add(o);
                }
            }
            if (events.size() == 0) {
                continue;
            }
            for (JsonElement a : events) {
                boolean conflict = false;
                for (JsonElement b2 : events) {
                    if (a != b2 && !Data.b(a.getAsJsonObject(), "allDay") && !Data.b(b2.getAsJsonObject(), "allDay")
                            && s(a.getAsJsonObject(), "startTime").compareTo(s(b2.getAsJsonObject(), "endTime")) < 0
                            && s(b2.getAsJsonObject(), "startTime").compareTo(s(a.getAsJsonObject(), "endTime")) < 0) {
                        conflict = true;
                    }
                }
                a.getAsJsonObject().addProperty("conflict", conflict);
            }
            JsonObject o = new JsonObject();
            o.addProperty("date", day.format(DAY));
            o.add("events", Data.sort(events, "startTime", false));
            days.add(o);
        }
        r.json(reply(200, "ok", days));
    }

    private static void search(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        String keyword = r.param("keyword", r.param("key", ""));
        JsonArray out = new JsonArray();
        if (!keyword.isEmpty()) {
            for (JsonElement x : Data.sort(Data.list("events"), "startTime", true)) {
                JsonObject e = x.getAsJsonObject();
                if (visibleEvent(s(e, "id"), account) != null && Data.contains(e, keyword, "title", "body", "location")) {
                    out.add(eventOut(e, account));
                }
            }
        }
        r.json(reply(200, "ok", Data.page(out, r.intParam("start", 0), r.intParam("limit", 0))));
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
            if (target == null || !"owner".equals(role(target, account))) {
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

    /** AIEventInput {text|content|input}: an event drawn from the sentence (date, time, place, title) */
    private static void aiTransform(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String text = s(body, "text") != null ? s(body, "text") : s(body, "content") != null ? s(body, "content") : s(body, "input");
        if (text == null || text.trim().isEmpty()) {
            fail(r, "no text");
            return;
        }
        LocalDate day = LocalDate.now();
        String rest = text;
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
        m = Pattern.compile("(?i)\\b(?:at|in)\\s+(.+)$").matcher(rest.trim());
        if (m.find()) {
            location = m.group(1).trim();
            rest = rest.trim().substring(0, m.start()).trim();
        }
        LocalDateTime start = day.atTime(hour, minute);
        JsonObject event = new JsonObject();
        event.addProperty("title", rest.replaceAll("\\s+", " ").trim().isEmpty() ? text.trim() : rest.replaceAll("\\s+", " ").trim());
        event.addProperty("startTime", start.format(MINUTE));
        event.addProperty("endTime", start.plusHours(1).format(MINUTE));
        event.addProperty("location", location);
        event.addProperty("allDay", false);
        JsonObject choice = event.deepCopy();
        JsonArray choices = new JsonArray();
        choices.add(event);
        choice.add("choices", choices);
        r.json(reply(200, "ok", choice));
    }

    // ------------------------------------------------------------ tasks, reminders, subscriptions

    /** ?fromTime&toTime: the user's calendar tasks due in the range ("NULL" = open end) */
    private static void tasks(StubServer.Req r) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String from = r.param("fromTime", "NULL");
        String to = r.param("toTime", "NULL");
        JsonArray found = Data.filter(Data.list("calendarTasks"), t -> s(u, "account").equals(s(t, "account"))
                && (from.equals("NULL") || from.isEmpty() || String.valueOf(s(t, "dueTime")).compareTo(from) >= 0)
                && (to.equals("NULL") || to.isEmpty() || String.valueOf(s(t, "dueTime")).compareTo(to) <= 0));
        r.json(reply(200, "ok", Data.pubAll(Data.sort(found, "dueTime", false), "account")));
    }

    /** ?id&status (TODO/DONE), or delete */
    private static void changeTask(StubServer.Req r, boolean delete) throws Exception {
        JsonObject u = user(r);
        if (u == null) {
            return;
        }
        String id = r.param("id", r.param("taskId", ""));
        JsonObject t = Data.find(Data.list("calendarTasks"), x -> id.equals(s(x, "id")) && s(u, "account").equals(s(x, "account")));
        if (t == null) {
            fail(r, "no such task");
            return;
        }
        if (delete) {
            Data.removeIf(Data.list("calendarTasks"), x -> x == t);
        } else {
            String status = r.param("status", "DONE");
            if (!status.equals("TODO") && !status.equals("DONE")) {
                fail(r, "status must be TODO or DONE");
                return;
            }
            t.addProperty("status", status);
        }
        r.json(reply(200, "ok", StubServer.str(id)));
    }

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
        r.json(reply(200, "ok", set.deepCopy()));
    }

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
        r.json(reply(200, "ok", subscriptions(u)));
    }
}

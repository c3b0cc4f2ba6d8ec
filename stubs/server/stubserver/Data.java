/*
 * Part of the local stand-in for the app's servers (see StubServer): reading and changing the
 * in-memory state that data.json seeds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class Data {

    private Data() {
    }

    /** a top-level array of the state, made when missing */
    static JsonArray list(String name) {
        JsonObject db = StubServer.db;
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    static JsonObject obj(String name) {
        JsonObject db = StubServer.db;
        if (!db.has(name) || !db.get(name).isJsonObject()) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    static JsonObject user(String account) {
        return find(list("users"), u -> account.equals(s(u, "account")));
    }

    static JsonObject find(JsonArray a, Predicate<JsonObject> p) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && p.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray filter(JsonArray a, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            if (e.isJsonObject() && p.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject byId(JsonArray a, String id) {
        return find(a, o -> id.equals(s(o, "id")));
    }

    static boolean removeIf(JsonArray a, Predicate<JsonObject> p) {
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).isJsonObject() && p.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                any = true;
            }
        }
        return any;
    }

    /** the next numeric id of a list: one more than the largest */
    static long nextId(JsonArray a) {
        long max = 0;
        for (JsonElement e : a) {
            if (e.isJsonObject() && e.getAsJsonObject().has("id")) {
                try {
                    max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("id").getAsString()));
                } catch (NumberFormatException ignored) {
                    // non-numeric id
                }
            }
        }
        return max + 1;
    }

    static String s(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static long l(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean b(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** a copy without the fields the stand-in keeps for itself (owner accounts, passwords) */
    static JsonObject pub(JsonObject o, String... hidden) {
        JsonObject c = o.deepCopy();
        for (String h : hidden) {
            c.remove(h);
        }
        return c;
    }

    static JsonArray pubAll(JsonArray a, String... hidden) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            out.add(e.isJsonObject() ? pub(e.getAsJsonObject(), hidden) : e);
        }
        return out;
    }

    /** the items from start, at most limit of them (limit <= 0: all) */
    static JsonArray page(JsonArray a, int start, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, start); i < a.size() && (limit <= 0 || out.size() < limit); i++) {
            out.add(a.get(i));
        }
        return out;
    }

    /** sorted by a field, numbers as numbers and the rest as text */
    static JsonArray sort(JsonArray a, String field, boolean descending) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        Comparator<JsonElement> c = (x, y) -> compare(x.getAsJsonObject().get(field), y.getAsJsonObject().get(field));
        l.sort(descending ? c.reversed() : c);
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    private static int compare(JsonElement x, JsonElement y) {
        if (x == null || x.isJsonNull()) {
            return y == null || y.isJsonNull() ? 0 : -1;
        }
        if (y == null || y.isJsonNull()) {
            return 1;
        }
        if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber()) {
            return Double.compare(x.getAsDouble(), y.getAsDouble());
        }
        return x.getAsString().compareTo(y.getAsString());
    }

    static boolean contains(JsonObject o, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            String v = s(o, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static final java.util.regex.Pattern DATE = java.util.regex.Pattern.compile("^(\\d{4}-\\d{2}-\\d{2})(.*)$");

    /**
     * Moves every date of the seed by the days from its "seedDate" to today, so that to-dos,
     * events and transactions stay as recent as written: "yyyy-MM-dd..." strings (birthdays
     * excepted) and numbers that are epoch milliseconds (13 digits) or seconds (10 digits).
     */
    static void shiftToToday(JsonObject db) {
        if (!db.has("seedDate")) {
            return;
        }
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(db.get("seedDate").getAsString()),
                java.time.LocalDate.now());
        db.remove("seedDate");
        shift(db, days);
    }

    private static JsonElement shift(JsonElement e, long days) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsLong() > 1_000_000_000_000L
                        && v.getAsLong() < 10_000_000_000_000L) {
                    o.addProperty(k, v.getAsLong() + days * 86_400_000L);
                } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsLong() > 1_000_000_000L
                        && v.getAsLong() < 10_000_000_000L) {
                    o.addProperty(k, v.getAsLong() + days * 86_400L);
                } else if (!k.equals("birthday")) {
                    o.add(k, shift(v, days));
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, shift(a.get(i), days));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            java.util.regex.Matcher m = DATE.matcher(e.getAsString());
            if (m.matches()) {
                try {
                    return new com.google.gson.JsonPrimitive(java.time.LocalDate.parse(m.group(1)).plusDays(days) + m.group(2));
                } catch (java.time.format.DateTimeParseException ignored) {
                    // not a date
                }
            }
        }
        return e;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }
}

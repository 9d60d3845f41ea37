// Part of the small working replacement of the app's REST backend (the real one can't be had): the notification
// rows one user's action leaves for another (follow, like, comment, reply, gift, new post, schedule) and the
// endpoints that list, read and remove them.
package com.elvelia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Notifications. All content state (posts, comments, lives, wallet, channels, notifications) is guarded by the one
 * lock of the accounts, {@code synchronized (b.users)}, so no two locks are ever taken in different orders.
 */
final class NotificationEndpoints {

    /** One row: from did something that concerns to. */
    static final class Note {
        String id;
        String to;
        String from;
        String type;
        String text;
        String postId;
        long created;
        boolean read;
    }

    private static final List<Note> NOTES = new ArrayList<>();
    private static long nextId = 1;

    private NotificationEndpoints() {
    }

    static void register(Backend b) {
        b.on("userNotification", r -> list(b, r));
        b.on("read_notification", r -> read(b, r));
        b.on("Readall_Notifications", r -> readAll(b, r));
        b.on("remove_notification", r -> remove(b, r));
        b.on("checkNewNotification", r -> checkNew(b, r));
        b.counter("unreadNotifications", id -> unread(b, id));
    }

    /**
     * Leaves a row for toUserId about fromUserId's action. Nothing is written for one's own action, for an unknown
     * recipient, when the recipient muted the sender, or when one of the two blocked the other.
     */
    static void add(Backend b, String toUserId, String fromUserId, String type, String text, String postId) {
        synchronized (b.users) {
            if (toUserId == null || toUserId.isEmpty() || toUserId.equals(fromUserId)) return;
            if (b.users.byId(toUserId) == null) return;
            if (fromUserId != null && (b.users.mutes(toUserId, fromUserId) || b.users.blockedEitherWay(toUserId, fromUserId))) {
                return;
            }
            Note n = new Note();
            n.id = String.valueOf(nextId++);
            n.to = toUserId;
            n.from = fromUserId == null ? "" : fromUserId;
            n.type = type;
            n.text = text;
            n.postId = postId == null ? "" : postId;
            n.created = b.now();
            NOTES.add(n);
        }
    }

    /** Drops the rows that point at a deleted post. */
    static void removeForPost(Backend b, String postId) {
        synchronized (b.users) {
            NOTES.removeIf(n -> n.postId.equals(postId));
        }
    }

    static long unread(Backend b, String userId) {
        synchronized (b.users) {
            long n = 0;
            for (Note note : NOTES) {
                if (note.to.equals(userId) && !note.read) n++;
            }
            return n;
        }
    }

    /** userNotification: the user's rows, newest first, grouped by day; type, when sent, keeps only that type. */
    private static Object list(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            String filter = r.get("type").trim();
            TimeZone tz = PostEndpoints.zone(r.get("timezone"));
            List<Map<String, Object>> days = new ArrayList<>();
            Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
            long unread = 0;
            for (int i = NOTES.size() - 1; i >= 0; i--) {
                Note n = NOTES.get(i);
                if (!n.to.equals(userId)) continue;
                if (!filter.isEmpty() && !filter.equalsIgnoreCase(n.type)) continue;
                if (!n.read) unread++;
                byDay.computeIfAbsent(dayLabel(b.now(), n.created, tz), k -> new ArrayList<>()).add(row(b, n, userId));
            }
            for (Map.Entry<String, List<Map<String, Object>>> e : byDay.entrySet()) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("day", e.getKey());
                d.put("listdetails", e.getValue());
                days.add(d);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", days.isEmpty() ? "0" : "1");
            m.put("error", "false");
            m.put("message", days.isEmpty() ? "No notifications yet" : "Notifications");
            m.put("messageCount", String.valueOf(unread));
            m.put("details", days);
            return m;
        }
    }

    private static Map<String, Object> row(Backend b, Note n, String viewerId) {
        User from = b.users.byId(n.from);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("type", n.type);
        m.put("message", n.text);
        m.put("time", ago(b.now(), n.created));
        m.put("read_status", n.read ? "1" : "0");
        m.put("loginId", n.from);
        m.put("userId", n.to);
        m.put("name", from == null ? "" : from.name);
        m.put("username", from == null ? "" : from.username);
        m.put("profile_image", from == null ? "" : from.image);
        m.put("image", from == null ? "" : from.image);
        PostEndpoints.Post p = PostEndpoints.post(n.postId);
        m.put("videoId", n.postId);
        m.put("video", p == null ? "" : p.videoPath);
        m.put("video_uploaded_by", p == null ? "" : p.userId);
        m.put("content_type", p == null ? "" : p.contentType);
        m.put("description", p == null ? "" : p.description);
        m.put("hashtagTitle", p == null ? "" : PostEndpoints.hashtagTitles(p));
        m.put("allowComment", p == null ? "" : p.allowComment);
        m.put("likeCount", p == null ? "0" : String.valueOf(p.likes.size()));
        m.put("likeStatus", p != null && p.likes.contains(viewerId));
        m.put("commentCount", p == null ? "0" : String.valueOf(CommentEndpoints.count(p.id)));
        m.put("showDeleteIcon", false);
        m.put("deleteNotification", false);
        m.put("newNotification", !n.read);
        return m;
    }

    /** read_notification: marks one row read. */
    private static Object read(Backend b, Backend.Request r) {
        synchronized (b.users) {
            Note n = find(r.get("notification_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            if (n == null) {
                m.put("success", "0");
                m.put("error", "true");
                m.put("message", "Notification not found");
                return m;
            }
            n.read = true;
            m.put("success", "1");
            m.put("error", "false");
            m.put("message", "Notification read");
            return m;
        }
    }

    /** Readall_Notifications: marks every row of the user read. */
    private static Object readAll(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            int n = 0;
            for (Note note : NOTES) {
                if (note.to.equals(userId) && !note.read) {
                    note.read = true;
                    n++;
                }
            }
            Map<String, Object> m = PostEndpoints.ok(n + " notifications marked read");
            m.put("error", false);
            return m;
        }
    }

    /** remove_notification: notification_id is a JSON array [{"id":...}]; only the user's own rows go. */
    private static Object remove(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            Map<String, Object> m = new LinkedHashMap<>();
            List<String> ids = new ArrayList<>();
            try {
                JsonElement e = JsonParser.parseString(r.get("notification_id"));
                JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
                for (JsonElement item : a) {
                    if (item.isJsonObject() && item.getAsJsonObject().has("id")) {
                        ids.add(item.getAsJsonObject().get("id").getAsString());
                    }
                }
            } catch (RuntimeException ex) {
                ids.clear();
            }
            int removed = 0;
            for (String id : ids) {
                Note n = find(id);
                if (n != null && n.to.equals(userId)) {
                    NOTES.remove(n);
                    removed++;
                }
            }
            m.put("error", removed == 0);
            m.put("success", removed == 0 ? "0" : "1");
            m.put("message", removed == 0 ? "No notification removed" : removed + " notifications removed");
            return m;
        }
    }

    /** checkNewNotification: success "1" when the user has unread rows. */
    private static Object checkNew(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            long n = unread(b, userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", n > 0 ? "1" : "0");
            m.put("message", n > 0 ? "You have new notifications" : "No new notifications");
            m.put("count", String.valueOf(n));
            return m;
        }
    }

    private static Note find(String id) {
        for (Note n : NOTES) {
            if (n.id.equals(id)) return n;
        }
        return null;
    }

    /** "Today", "Yesterday" (as the app compares them) or "N days" (the app adds " ago"). */
    private static String dayLabel(long now, long then, TimeZone tz) {
        long days = dayNumber(now, tz) - dayNumber(then, tz);
        if (days <= 0) return "Today";
        if (days == 1) return "Yesterday";
        return days + " days";
    }

    private static long dayNumber(long millis, TimeZone tz) {
        return (millis + tz.getOffset(millis)) / 86_400_000L;
    }

    /** A short age: "just now", "5m", "3h", "2d". */
    static String ago(long now, long then) {
        long s = Math.max(0, (now - then) / 1000);
        if (s < 60) return "just now";
        if (s < 3600) return s / 60 + "m";
        if (s < 86400) return s / 3600 + "h";
        return s / 86400 + "d";
    }
}

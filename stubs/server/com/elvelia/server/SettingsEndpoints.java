// Part of the small working replacement of the app's REST backend (the real one can't be had): push notification
// settings, customer support requests, and the report reasons and reports.
package com.elvelia.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elvelia.server.AccountEndpoints.result;

/** Settings, support and report endpoints; the tickets and reports received are kept (see tickets(), reports()). */
public final class SettingsEndpoints {
    /** Report reasons the server offers; the last one ("Other") needs a written reason. */
    private static final String[] REASONS = {
            "Nudity or sexual content", "Violence or dangerous acts", "Harassment or bullying",
            "Hate speech or symbols", "Spam or scam", "Other"};
    private static final List<Map<String, String>> TICKETS = new ArrayList<>();
    private static final List<Map<String, String>> REPORTS = new ArrayList<>();

    static void register(Backend b) {
        b.on("userNotificationSetting", r -> pushSettings(b, r, false));
        b.on("updateNotificationSetting", r -> pushSettings(b, r, true));
        b.on("customer_support", r -> customerSupport(b, r));
        b.on("stream_report_reason", r -> reasons());
        b.on("report_live_stream", r -> report(b, r, "live_stream", "streamer_id", "live_stream_id"));
        b.on("report_video", r -> report(b, r, "video", "video_id", "content_type"));
        b.on("report_channel", r -> report(b, r, "channel", "channel_id"));
        b.on("report_comment", r -> report(b, r, "comment", "comment_id", "commenter_user_id", "video_id", "type", "content_type"));
        b.on("report_message", r -> report(b, r, "message", "message_id"));
    }

    /** Support requests received, oldest first (fields as sent, plus id, created and the image URL). */
    public static List<Map<String, String>> tickets() {
        synchronized (TICKETS) {
            return new ArrayList<>(TICKETS);
        }
    }

    /** Reports received, oldest first (kind, userId, target fields, reason_id, reason, other_reason, created). */
    public static List<Map<String, String>> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    /** Reads (update false) or changes (update true: each "0"/"1" flag sent, and duration) the push settings. */
    private static Object pushSettings(Backend b, Backend.Request r, boolean update) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        String[] names = {"likeNotifaction", "commentNotification", "followersNotification", "messageNotification",
                "videoNotification", "streamnotification", "adminnotification"};
        if (update) {
            for (String n : names) {
                String v = r.get(n);
                if (!v.isEmpty() && !v.equals("0") && !v.equals("1")) return result("0", "Invalid value for " + n);
            }
            String duration = r.get("duration");
            if (!duration.isEmpty() && !duration.matches("[0-9]{1,3}")) return result("0", "Invalid duration");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (b.users) {
            if (update) {
                u.likeNotifaction = keep(u.likeNotifaction, r.get("likeNotifaction"));
                u.commentNotification = keep(u.commentNotification, r.get("commentNotification"));
                u.followersNotification = keep(u.followersNotification, r.get("followersNotification"));
                u.messageNotification = keep(u.messageNotification, r.get("messageNotification"));
                u.videoNotification = keep(u.videoNotification, r.get("videoNotification"));
                u.streamnotification = keep(u.streamnotification, r.get("streamnotification"));
                u.adminnotification = keep(u.adminnotification, r.get("adminnotification"));
                u.notificationDuration = keep(u.notificationDuration, r.get("duration"));
            }
            d.put("likeNotifaction", u.likeNotifaction);
            d.put("commentNotification", u.commentNotification);
            d.put("followersNotification", u.followersNotification);
            d.put("messageNotification", u.messageNotification);
            d.put("videoNotification", u.videoNotification);
            d.put("streamnotification", u.streamnotification);
            d.put("adminnotification", u.adminnotification);
            d.put("duration", u.notificationDuration);
        }
        Map<String, Object> m = result("1", update ? "Notification settings updated" : "Notification settings");
        m.put("details", d);
        return m;
    }

    /** A support request (form, or multipart with the part "image"): name, a valid email and a description. */
    private static Object customerSupport(Backend b, Backend.Request r) {
        String name = r.get("name").trim(), email = r.get("email").trim(), description = r.get("description").trim();
        if (name.isEmpty()) return result("0", "Please enter your name");
        if (!AccountEndpoints.validEmail(email)) return result("0", "Please enter a valid email address");
        if (description.isEmpty()) return result("0", "Please describe your problem");
        Backend.Upload image = r.file("image");
        Map<String, String> t = new LinkedHashMap<>();
        synchronized (TICKETS) {
            t.put("id", String.valueOf(TICKETS.size() + 1));
            t.put("userId", r.get("userId"));
            t.put("name", name);
            t.put("email", email);
            t.put("country_code", r.get("country_code"));
            t.put("phone", r.get("phone"));
            t.put("description", description);
            t.put("image", image == null ? "" : b.save(image));
            t.put("created", String.valueOf(b.now()));
            TICKETS.add(t);
        }
        return result("1", "Thank you, we received your request (ticket " + t.get("id") + ")");
    }

    private static Object reasons() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < REASONS.length; i++) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", String.valueOf(i + 1));
            d.put("reason", REASONS[i]);
            rows.add(d);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("message", "Report reasons");
        m.put("data", rows);
        return m;
    }

    /**
     * Stores a report by a known user: the first field named is the reported item (required), reason_id must be
     * one of the reasons, "Other" needs other_reason; nobody reports their own live stream.
     */
    private static Object report(Backend b, Backend.Request r, String kind, String... fields) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return error("Please log in to report");
        if (r.get(fields[0]).trim().isEmpty()) return error("Nothing to report");
        if (kind.equals("live_stream") && u.id.equals(r.get("streamer_id"))) return error("You cannot report your own live stream");
        int reason;
        try {
            reason = Integer.parseInt(r.get("reason_id").trim());
        } catch (NumberFormatException e) {
            reason = 0;
        }
        if (reason < 1 || reason > REASONS.length) return error("Please choose a reason");
        String other = r.get("other_reason").trim();
        if (reason == REASONS.length && other.isEmpty()) return error("Please write the reason");
        Map<String, String> rep = new LinkedHashMap<>();
        rep.put("kind", kind);
        rep.put("userId", u.id);
        for (String f : fields) rep.put(f, r.get(f));
        rep.put("reason_id", String.valueOf(reason));
        rep.put("reason", REASONS[reason - 1]);
        rep.put("other_reason", other);
        rep.put("created", String.valueOf(b.now()));
        synchronized (REPORTS) {
            REPORTS.add(rep);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("message", "Thank you, your report has been submitted");
        return m;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", true);
        m.put("message", message);
        return m;
    }

    private static String keep(String old, String sent) {
        return sent == null || sent.trim().isEmpty() ? old : sent.trim();
    }
}

// Part of the small working replacement of the app's REST backend (the real one can't be had): push notification
// settings, customer support requests, the report reasons and reports, the private-account switch, verification
// requests and account deletion requests.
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
    /** Verification requests by user id (fields as sent, plus the document URL); one open request a user. */
    private static final Map<String, Map<String, String>> VERIFICATIONS = new LinkedHashMap<>();
    /** Users who asked for their account to be deleted, with the time of the request. */
    private static final Map<String, Long> DELETION_REQUESTS = new LinkedHashMap<>();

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
        b.on("live_comment_report", r -> reportLiveComment(b, r));
        b.on("reportUser", r -> reportUser(b, r));
        b.on("userProblemReport", r -> problemReport(b, r));
        b.on("privateAccountStatus", r -> privateAccount(b, r, false));
        b.on("accountType", r -> privateAccount(b, r, true));
        b.on("registerInfo", r -> verificationRequest(b, r));
        b.on("deleteAccountRequest", r -> deleteAccountRequest(b, r));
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

    /** Verification requests received, by user id. */
    public static Map<String, Map<String, String>> verifications() {
        synchronized (VERIFICATIONS) {
            return new LinkedHashMap<>(VERIFICATIONS);
        }
    }

    /** Users who asked for the deletion of their account, by user id (time of the request). */
    public static Map<String, Long> deletionRequests() {
        synchronized (DELETION_REQUESTS) {
            return new LinkedHashMap<>(DELETION_REQUESTS);
        }
    }

    /**
     * Reads (update false) or changes (update true: each flag sent, "1" on and "2" off as the app sends them, "0"
     * also read as off; and duration) the push settings.
     */
    private static Object pushSettings(Backend b, Backend.Request r, boolean update) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        String[] names = {"likeNotifaction", "commentNotification", "followersNotification", "messageNotification",
                "videoNotification", "streamnotification", "adminnotification"};
        if (update) {
            for (String n : names) {
                String v = r.get(n);
                if (!v.isEmpty() && !v.matches("[012]")) return result("0", "Invalid value for " + n);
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

    /** live_comment_report: a viewer reports a comment of a live (report_by, report_on = the commenter, stream_id). */
    private static Object reportLiveComment(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("report_by"));
        if (u == null) return error("Please log in to report");
        if (r.get("comment").trim().isEmpty()) return error("Nothing to report");
        if (u.id.equals(r.get("report_on"))) return error("You cannot report your own comment");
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
        rep.put("kind", "live_comment");
        rep.put("userId", u.id);
        rep.put("report_on", r.get("report_on"));
        rep.put("stream_id", r.get("stream_id"));
        rep.put("comment", r.get("comment"));
        rep.put("comment_type", r.get("comment_type"));
        rep.put("reason_id", String.valueOf(reason));
        rep.put("reason", REASONS[reason - 1]);
        rep.put("other_reason", other);
        rep.put("created", String.valueOf(b.now()));
        synchronized (REPORTS) {
            REPORTS.add(rep);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("message", "Thank you, the comment has been reported");
        return m;
    }

    /** reportUser: a written report about another known user. */
    private static Object reportUser(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "Please log in to report");
        User other = b.users.byId(r.get("reportUserId"));
        if (other == null) return result("0", "User not found");
        if (other == u) return result("0", "You cannot report yourself");
        String text = r.get("report").trim();
        if (text.isEmpty()) return result("0", "Please write the reason");
        Map<String, String> rep = new LinkedHashMap<>();
        rep.put("kind", "user");
        rep.put("userId", u.id);
        rep.put("reportUserId", other.id);
        rep.put("other_reason", text);
        rep.put("created", String.valueOf(b.now()));
        synchronized (REPORTS) {
            REPORTS.add(rep);
        }
        return result("1", "Thank you, your report has been submitted");
    }

    /** userProblemReport: a problem with the app, described by a known user (optional picture in any file part). */
    private static Object problemReport(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        String text = r.get("report").trim();
        if (text.isEmpty()) return result("0", "Please describe the problem");
        Backend.Upload image = r.file("image");
        Map<String, String> rep = new LinkedHashMap<>();
        rep.put("kind", "problem");
        rep.put("userId", u.id);
        rep.put("other_reason", text);
        rep.put("image", image == null ? "" : b.save(image));
        rep.put("created", String.valueOf(b.now()));
        synchronized (REPORTS) {
            REPORTS.add(rep);
        }
        return result("1", "Thank you, we received your report");
    }

    /** privateAccountStatus (toggle false) reads, accountType (toggle true) switches, whether the account is private. */
    private static Object privateAccount(Backend b, Backend.Request r, boolean toggle) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        synchronized (b.users) {
            if (toggle) u.privateAccount = !u.privateAccount;
            Map<String, Object> m = result("1", !toggle ? "Privacy settings"
                    : u.privateAccount ? "Your account is now private" : "Your account is now public");
            if (toggle) {
                m.put("status", u.privateAccount);
            } else {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("privateAccount", u.privateAccount);
                m.put("details", d);
            }
            return m;
        }
    }

    /** registerInfo: a verification request with name, a valid email, a contact number and a document (part firstFile). */
    private static Object verificationRequest(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        String name = r.get("name").trim(), email = r.get("email").trim(), contact = r.get("contactNumber").trim();
        if (name.isEmpty()) return result("0", "Please enter your name");
        if (!AccountEndpoints.validEmail(email)) return result("0", "Please enter a valid email address");
        if (!contact.replaceAll("[^0-9]", "").matches("[0-9]{8,15}")) return result("0", "Please enter a valid contact number");
        Backend.Upload document = r.file("firstFile");
        if (document == null) return result("0", "Please add a picture of your document");
        synchronized (VERIFICATIONS) {
            if (VERIFICATIONS.containsKey(u.id)) return result("0", "Your profile is already under review");
            Map<String, String> v = new LinkedHashMap<>();
            v.put("userId", u.id);
            v.put("username", r.get("username").trim());
            v.put("name", name);
            v.put("email", email);
            v.put("contactNumber", contact);
            v.put("document", b.save(document));
            v.put("status", "2");
            v.put("created", String.valueOf(b.now()));
            VERIFICATIONS.put(u.id, v);
        }
        return result("1", "Thank you, your profile will be reviewed");
    }

    /** deleteAccountRequest: records that the user asked for the deletion of the account. */
    private static Object deleteAccountRequest(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        synchronized (DELETION_REQUESTS) {
            if (DELETION_REQUESTS.containsKey(u.id)) return result("0", "You have already asked for the deletion of your account");
            DELETION_REQUESTS.put(u.id, b.now());
        }
        return result("1", "Your account will be deleted within 30 days");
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

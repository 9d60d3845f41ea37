// Part of the small working replacement of the app's REST backend (the real one can't be had): posts (videos and
// images) with their hashtags, likes, views, hidden-by and abuse reports; the feed and the post lists built from them.
package com.elvelia.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Posts. State is guarded by {@code synchronized (b.users)} (see NotificationEndpoints). */
final class PostEndpoints {

    /** One post; viewVideo "0" public, "1" private (owner only), "2"/"3" subscriber tiers (filtered on the device). */
    static final class Post {
        String id;
        String userId;
        String videoPath;
        String thumb;
        String description;
        List<String> hashtagIds = new ArrayList<>();
        String allowComment;
        String allowDuetReact;
        String allowDownloads;
        String viewVideo;
        String releaseDate;
        String duration;
        String contentType;
        /** The sound the post was made with; the app's uploads carry none, so it stays "". */
        String soundId = "";
        long created;
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> viewers = new LinkedHashSet<>();
        final Set<String> hiddenBy = new LinkedHashSet<>();
        final Map<String, String> reports = new LinkedHashMap<>();
    }

    static final class Hashtag {
        String id;
        String name;
        long created;
    }

    /** Feed pages hold this many posts. */
    static final int PAGE = 10;

    private static final Map<String, Post> POSTS = new LinkedHashMap<>();
    private static final Map<String, Hashtag> HASHTAGS = new LinkedHashMap<>();
    private static long nextPostId = 1;
    private static long nextHashtagId = 1;

    private PostEndpoints() {
    }

    static void register(Backend b) {
        b.on("uploadVideosNew", r -> upload(b, r));
        b.on("get_feed", r -> feed(b, r));
        b.on("myVideoList", r -> myVideos(b, r));
        b.on("get_post_detail", r -> detail(b, r));
        b.on("viewVideo", r -> view(b, r));
        b.on("likeAndDislikeVideo", r -> like(b, r));
        b.on("hideVideo", r -> hide(b, r));
        b.on("videoDelete", r -> delete(b, r));
        b.on("updatevideoaccess", r -> access(b, r));
        b.on("hashtag", r -> searchHashtags(b, r));
        b.on("hashTagVideos_", r -> hashtagVideos(b, r));
        b.on("soundVideos", r -> soundVideos(b, r));
        b.on("videoAbuseReport", r -> report(b, r));
        b.counter("videoCount", id -> {
            synchronized (b.users) {
                return POSTS.values().stream().filter(p -> p.userId.equals(id)).count();
            }
        });
        b.counter("likes", id -> {
            synchronized (b.users) {
                return POSTS.values().stream().filter(p -> p.userId.equals(id)).mapToLong(p -> p.likes.size()).sum();
            }
        });
    }

    // ---- helpers shared by the content endpoints ----

    static Map<String, Object> ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "1");
        m.put("message", message);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "0");
        m.put("message", message);
        return m;
    }

    /** The zone the device named (its TimeZone id), else the server's. */
    static TimeZone zone(String id) {
        return id == null || id.trim().isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(id.trim());
    }

    /** "yyyy-MM-dd HH:mm:ss" as the app parses server times. */
    static String dateTime(long millis, TimeZone tz) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(tz);
        return f.format(new Date(millis));
    }

    static long number(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static Post post(String id) {
        return id == null ? null : POSTS.get(id);
    }

    /** "#a,#b" for the post's hashtags. */
    static String hashtagTitles(Post p) {
        List<String> l = new ArrayList<>();
        for (String id : p.hashtagIds) {
            Hashtag h = hashtagById(id);
            if (h != null) l.add("#" + h.name);
        }
        return String.join(",", l);
    }

    /** Whether viewerId may see the post: always its owner; nobody else when private or blocked either way. */
    static boolean visible(Backend b, Post p, String viewerId) {
        if (p.userId.equals(viewerId)) return true;
        if (b.users.byId(p.userId) == null) return false;
        if (viewerId != null && b.users.blockedEitherWay(p.userId, viewerId)) return false;
        return !"1".equals(p.viewVideo);
    }

    private static Hashtag hashtagById(String id) {
        for (Hashtag h : HASHTAGS.values()) {
            if (h.id.equals(id)) return h;
        }
        return null;
    }

    private static long hashtagCount(Hashtag h) {
        return POSTS.values().stream().filter(p -> p.hashtagIds.contains(h.id)).count();
    }

    private static boolean isVideoName(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ENGLISH);
        return n.endsWith(".mp4") || n.endsWith(".mov") || n.endsWith(".3gp") || n.endsWith(".mkv") || n.endsWith(".webm")
                || n.endsWith(".avi") || n.endsWith(".m3u8");
    }

    /** A row as the feed models read it (GetFollowVideoPojo.Detail, also used by get_post_detail). */
    private static Map<String, Object> feedRow(Backend b, Post p, String viewerId, TimeZone tz) {
        User owner = b.users.byId(p.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("userId", p.userId);
        m.put("name", owner.name);
        m.put("username", owner.username);
        m.put("image", owner.image);
        m.put("videoPath", p.videoPath);
        m.put("videoThumbImage", p.thumb);
        m.put("description", p.description);
        m.put("hashtag", String.join(",", p.hashtagIds));
        m.put("hashtagTitle", hashtagTitles(p));
        m.put("soundId", p.soundId);
        m.put("soundTitle", "");
        m.put("likeCount", String.valueOf(p.likes.size()));
        m.put("likeStatus", p.likes.contains(viewerId));
        m.put("commentCount", String.valueOf(CommentEndpoints.count(p.id)));
        m.put("commentStatus", CommentEndpoints.commented(p.id, viewerId));
        m.put("viewCount", String.valueOf(p.viewers.size()));
        m.put("allowComment", p.allowComment);
        m.put("allowDuetReact", p.allowDuetReact);
        m.put("allowDownloads", p.allowDownloads);
        m.put("followStatus", b.users.follows(viewerId, p.userId) ? "1" : "0");
        m.put("followers", String.valueOf(b.users.followers(p.userId).size()));
        m.put("viewVideo", p.viewVideo);
        m.put("release_date", p.releaseDate);
        m.put("duration", p.duration);
        m.put("created", dateTime(p.created, tz));
        m.put("content_type", p.contentType);
        return m;
    }

    /** A row as ModelMyUploadedVideos.Detail reads it. */
    private static Map<String, Object> uploadedRow(Backend b, Post p, String viewerId, TimeZone tz) {
        Map<String, Object> m = feedRow(b, p, viewerId, tz);
        m.put("video_thumb_image", p.thumb);
        return m;
    }

    // ---- endpoints ----

    /**
     * uploadVideosNew (multipart): a video (part videoPath + image_thumb) or an image post (part videoPath only).
     * The followers of the poster get a "video" notification.
     */
    private static Object upload(Backend b, Backend.Request r) {
        Backend.Upload media = r.file("videoPath");
        Backend.Upload thumb = r.file("image_thumb");
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return fail("User not found");
            if (!u.accountEnabled) return fail(u.suspendMessage.isEmpty() ? "Your account is suspended" : u.suspendMessage);
            if (media == null || media.bytes == null || media.bytes.length == 0) return fail("Please choose a video or an image");
            String view = r.get("viewVideo").trim();
            if (!view.matches("[0-3]")) view = "0";
            Post p = new Post();
            p.id = String.valueOf(nextPostId++);
            p.userId = u.id;
            p.videoPath = b.save(media);
            boolean video = thumb != null || isVideoName(media.fileName)
                    || (media.contentType != null && media.contentType.startsWith("video/"));
            p.contentType = video ? "video" : "image";
            p.thumb = thumb != null && thumb.bytes != null && thumb.bytes.length > 0 ? b.save(thumb) : video ? "" : p.videoPath;
            p.description = r.get("description").trim();
            p.allowComment = r.get("allowComment").trim().isEmpty() ? "1" : r.get("allowComment").trim();
            p.allowDuetReact = r.get("allowDuetReact").trim().isEmpty() ? "1" : r.get("allowDuetReact").trim();
            p.allowDownloads = r.get("allowDownloads").trim().isEmpty() ? "1" : r.get("allowDownloads").trim();
            p.viewVideo = view;
            p.releaseDate = r.get("release_date").trim();
            p.duration = video ? r.get("duration").trim() : "";
            p.created = b.now();
            for (String tag : r.get("hashTag").split(",")) {
                String name = tag.trim().replaceFirst("^#+", "").trim();
                if (name.isEmpty()) continue;
                String key = name.toLowerCase(Locale.ENGLISH);
                Hashtag h = HASHTAGS.get(key);
                if (h == null) {
                    h = new Hashtag();
                    h.id = String.valueOf(nextHashtagId++);
                    h.name = name;
                    h.created = b.now();
                    HASHTAGS.put(key, h);
                }
                if (!p.hashtagIds.contains(h.id)) p.hashtagIds.add(h.id);
            }
            POSTS.put(p.id, p);
            if (!"1".equals(p.viewVideo)) {
                String who = u.name.isEmpty() ? u.username : u.name;
                for (User f : b.users.followers(u.id)) {
                    NotificationEndpoints.add(b, f.id, u.id, "video", who + " posted a new " + p.contentType, p.id);
                }
            }
            Map<String, Object> m = ok(video ? "Video uploaded successfully" : "Image posted successfully");
            m.put("details", feedRow(b, p, u.id, TimeZone.getDefault()));
            return m;
        }
    }

    /**
     * get_feed: type "following" = posts of the accounts the user follows, "video" = video posts only, else every
     * post; newest first, without the user's hidden or reported posts and what the user may not see.
     * is_pagination "1": startLimit is a page number (pages of PAGE); otherwise startLimit is an offset.
     */
    private static Object feed(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return fail("User not found");
            String type = r.get("type").trim();
            long start = Math.max(0, number(r.get("startLimit"), 0));
            long offset = "1".equals(r.get("is_pagination").trim()) ? start * PAGE : start;
            TimeZone tz = zone(r.get("time_zone"));
            List<Post> all = new ArrayList<>();
            for (Post p : POSTS.values()) {
                if (!visible(b, p, userId) || p.hiddenBy.contains(userId) || p.reports.containsKey(userId)) continue;
                if (type.equalsIgnoreCase("following") && !b.users.follows(userId, p.userId)) continue;
                if (type.equalsIgnoreCase("video") && !"video".equals(p.contentType)) continue;
                all.add(p);
            }
            all.sort(Comparator.comparingLong((Post p) -> p.created).thenComparingLong(p -> Long.parseLong(p.id)).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (long i = offset; i < all.size() && rows.size() < PAGE; i++) {
                rows.add(feedRow(b, all.get((int) i), userId, tz));
            }
            if (rows.isEmpty() && offset == 0) {
                Map<String, Object> m = fail(type.equalsIgnoreCase("following")
                        ? "No posts from the people you follow yet" : "No posts yet");
                m.put("details", rows);
                return m;
            }
            Map<String, Object> m = ok(rows.isEmpty() ? "No more posts" : "Posts");
            m.put("details", rows);
            return m;
        }
    }

    /** myVideoList: userId's posts as loginId may see them, newest first. */
    private static Object myVideos(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String owner = r.get("userId");
            String viewer = r.get("loginId").trim().isEmpty() ? owner : r.get("loginId").trim();
            if (b.users.byId(owner) == null) return fail("User not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Post> l = new ArrayList<>(POSTS.values());
            for (int i = l.size() - 1; i >= 0; i--) {
                Post p = l.get(i);
                if (p.userId.equals(owner) && visible(b, p, viewer)) rows.add(uploadedRow(b, p, viewer, TimeZone.getDefault()));
            }
            Map<String, Object> m = rows.isEmpty() ? fail("No posts yet") : ok("Posts");
            m.put("details", rows);
            return m;
        }
    }

    /** get_post_detail: the post in data (empty when it is gone or not for this user). */
    private static Object detail(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            Post p = post(r.get("post_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (p != null && visible(b, p, userId)) rows.add(feedRow(b, p, userId, TimeZone.getDefault()));
            Map<String, Object> m = rows.isEmpty() ? fail("This post is not available") : ok("Post");
            m.put("data", rows);
            return m;
        }
    }

    /** viewVideo: counts one view per user. */
    private static Object view(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            Post p = post(r.get("videoId"));
            if (p == null) return fail("Post not found");
            if (b.users.byId(userId) == null) return fail("User not found");
            if (!visible(b, p, userId)) return fail("This post is not available");
            boolean first = p.viewers.add(userId);
            Map<String, Object> m = ok(first ? "View counted" : "Already viewed");
            m.put("viewCount", String.valueOf(p.viewers.size()));
            return m;
        }
    }

    /** likeAndDislikeVideo: toggles the user's like; a like notifies the owner. */
    private static Object like(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            Post p = post(r.get("videoId"));
            if (u == null) return fail("User not found");
            if (p == null || !visible(b, p, u.id)) return fail("This post is not available");
            boolean liked;
            if (p.likes.remove(u.id)) {
                liked = false;
            } else {
                p.likes.add(u.id);
                liked = true;
                String who = u.name.isEmpty() ? u.username : u.name;
                NotificationEndpoints.add(b, p.userId, u.id, "like", who + " liked your " + p.contentType, p.id);
            }
            Map<String, Object> m = ok(liked ? "Liked" : "Like removed");
            m.put("like_count", String.valueOf(p.likes.size()));
            m.put("likeStatus", liked);
            return m;
        }
    }

    /** hideVideo ("not interested"): the post leaves the user's feed. */
    private static Object hide(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            Post p = post(r.get("videoId"));
            if (b.users.byId(userId) == null) return fail("User not found");
            if (p == null) return fail("Post not found");
            if (p.userId.equals(userId)) return fail("You can't hide your own post");
            p.hiddenBy.add(userId);
            return ok("You will no longer see this post");
        }
    }

    /** videoDelete: removes the post with its comments and the notifications about it. */
    private static Object delete(Backend b, Backend.Request r) {
        synchronized (b.users) {
            Post p = POSTS.remove(r.get("videoId"));
            if (p == null) return fail("Post not found");
            CommentEndpoints.removeForPost(p.id);
            NotificationEndpoints.removeForPost(b, p.id);
            return ok("Post deleted");
        }
    }

    /** updatevideoaccess: the owner sets who may view the post. */
    private static Object access(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            Post p = post(r.get("videoId"));
            if (p == null) return fail("Post not found");
            if (!p.userId.equals(userId)) return fail("Only the owner can change who sees this post");
            String view = r.get("viewVideo").trim();
            if (!view.matches("[0-3]")) return fail("Unknown privacy value");
            p.viewVideo = view;
            Map<String, Object> m = ok("Privacy updated");
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(uploadedRow(b, p, userId, TimeZone.getDefault()));
            m.put("details", rows);
            return m;
        }
    }

    /** hashtag: hashtags matching the text (exact match first, then prefix, then the rest; more posts first). */
    private static Object searchHashtags(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String q = r.get("search").trim().replaceFirst("^#+", "").toLowerCase(Locale.ENGLISH);
            List<Hashtag> l = new ArrayList<>();
            for (Hashtag h : HASHTAGS.values()) {
                if (h.name.toLowerCase(Locale.ENGLISH).contains(q)) l.add(h);
            }
            l.sort(Comparator.comparingInt((Hashtag h) -> rank(h, q)).thenComparing(Comparator.comparingLong(PostEndpoints::hashtagCount).reversed()));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Hashtag h : l) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", h.id);
                m.put("hashtag", "#" + h.name);
                m.put("videoCount", String.valueOf(hashtagCount(h)));
                m.put("created", dateTime(h.created, TimeZone.getDefault()));
                rows.add(m);
            }
            Map<String, Object> m = rows.isEmpty() ? fail("No hashtags found") : ok("Hashtags");
            m.put("details", rows);
            return m;
        }
    }

    private static int rank(Hashtag h, String q) {
        String n = h.name.toLowerCase(Locale.ENGLISH);
        return n.equals(q) ? 0 : n.startsWith(q) ? 1 : 2;
    }

    /** hashTagVideos_: the hashtag and the posts under it that the user may see, newest first. */
    private static Object hashtagVideos(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            Hashtag h = hashtagById(r.get("hashtagId"));
            if (h == null) return fail("Hashtag not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Post> l = new ArrayList<>(POSTS.values());
            for (int i = l.size() - 1; i >= 0; i--) {
                Post p = l.get(i);
                if (p.hashtagIds.contains(h.id) && visible(b, p, userId) && !p.hiddenBy.contains(userId)) {
                    rows.add(feedRow(b, p, userId, TimeZone.getDefault()));
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", h.id);
            d.put("hashtag", "#" + h.name);
            d.put("videoCount", String.valueOf(rows.size()));
            d.put("hashtagVideo", rows);
            Map<String, Object> m = ok("Hashtag posts");
            m.put("details", d);
            return m;
        }
    }

    /** soundVideos: the posts made with the sound that the user may see, newest first. */
    private static Object soundVideos(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            String soundId = r.get("soundId").trim();
            if (soundId.isEmpty()) return fail("Sound not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Post> l = new ArrayList<>(POSTS.values());
            for (int i = l.size() - 1; i >= 0; i--) {
                Post p = l.get(i);
                if (soundId.equals(p.soundId) && visible(b, p, userId) && !p.hiddenBy.contains(userId)) {
                    rows.add(feedRow(b, p, userId, TimeZone.getDefault()));
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", soundId);
            d.put("soundTitle", "");
            d.put("soundVideo", rows);
            Map<String, Object> m = rows.isEmpty() ? fail("No posts with this sound yet") : ok("Sound posts");
            m.put("details", d);
            return m;
        }
    }

    /** videoAbuseReport: records the user's report (once) and takes the post out of the user's feed. */
    private static Object report(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            Post p = post(r.get("videoId"));
            if (b.users.byId(userId) == null) return fail("User not found");
            if (p == null) return fail("Post not found");
            String text = r.get("report").trim();
            if (text.isEmpty()) return fail("Please tell us what is wrong with this post");
            if (p.userId.equals(userId)) return fail("You can't report your own post");
            if (p.reports.containsKey(userId)) return fail("You have already reported this post");
            p.reports.put(userId, text);
            return ok("Thanks, your report was sent");
        }
    }
}

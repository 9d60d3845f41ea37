// Part of the small working replacement of the app's REST backend (the real one can't be had): live streams (the
// records the go-live screen creates, with stand-in Agora tokens), their viewers, bans from a streamer's lives,
// scheduled lives, home banners and filters, the countries where going live is allowed and the bad-word list.
package com.elvelia.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Lives. State is guarded by {@code synchronized (b.users)} (see NotificationEndpoints). Agora is not served, so its
 * RTC/RTM tokens are random strings minted here; they only have to match what the app hands back.
 */
final class LiveEndpoints {

    /** One live stream; channelName is the streamer's username. */
    static final class Live {
        String id;
        String userId;
        String channelName;
        String title = "";
        String hashtag = "";
        String countryCode = "";
        String latitude = "";
        String longitude = "";
        String token;
        String rtmToken;
        String status = "live";
        long started;
        long ended;
        long beads;
        long reportedSeconds = -1;
        long reportedLikes;
        long reportedViewers;
        /** current viewer id -> when they joined. */
        final Map<String, Long> viewers = new LinkedHashMap<>();
        final Set<String> everyViewer = new LinkedHashSet<>();

        boolean isLive() {
            return status.equals("live");
        }

        boolean banned(String viewerId) {
            Map<String, Long> m = BANS.get(userId);
            return m != null && m.containsKey(viewerId);
        }

        long durationSeconds(long now) {
            if (reportedSeconds >= 0) return reportedSeconds;
            return Math.max(0, ((isLive() ? now : ended) - started) / 1000);
        }
    }

    static final class Schedule {
        String id;
        String userId;
        String name;
        long time;
        String userName;
    }

    static final class Banner {
        String id;
        String title;
        String description;
        String region;
        int rgb;
        long created;
    }

    /** The filter chips of the live list, by id (the ids the list filter_id takes). */
    private static final String[] FILTERS = {"Recommended", "Rookie", "Popular", "Ranking"};
    private static final List<String> COUNTRIES = Arrays.asList("Japan", "South Korea", "United States", "India",
            "Indonesia", "Philippines", "Thailand", "Vietnam", "Taiwan");
    private static final List<String> BAD_WORDS = Arrays.asList("idiot", "stupid", "moron", "scam", "loser", "shut up");
    private static final List<Banner> BANNERS = new ArrayList<>();

    private static final Map<String, Live> LIVES = new LinkedHashMap<>();
    /** streamer id -> viewer id -> when banned. */
    private static final Map<String, Map<String, Long>> BANS = new LinkedHashMap<>();
    private static final List<Schedule> SCHEDULES = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long nextId = 1;
    private static long nextScheduleId = 1;

    private LiveEndpoints() {
    }

    static void register(Backend b) {
        seed(b);
        b.on("agoraToken", r -> agoraToken(b, r));
        b.on("RTMTokenGenrate", r -> rtmToken(b, r));
        b.on("getLiveUserList_", r -> liveList(b, r));
        b.on("archivedLive", r -> archive(b, r));
        b.on("userLiveStatistics", r -> statistics(b, r));
        b.on("manageLiveViewers", r -> viewers(b, r));
        b.on("liveusercountries", r -> countries());
        b.on("banLiveUserList", r -> banList(b, r));
        b.on("banLive", r -> ban(b, r));
        b.on("schedulelive", r -> schedule(b, r));
        b.on("schedulelivelist_bydate", r -> schedules(b, r));
        b.on("deleteschedule", r -> deleteSchedule(b, r));
        b.on("get_banner_", r -> banners(b, r));
    }

    /** Server data built once at start: the home banners (their art is made on first use). */
    private static void seed(Backend b) {
        synchronized (BANNERS) {
            if (!BANNERS.isEmpty()) return;
            String[][] l = {
                    {"Welcome to Elvelia", "Go live, send gifts and meet streamers from everywhere.", ""},
                    {"Sakura Live Week", "Stream this week with #sakura and get featured in Japan.", "ja"},
                    {"Seoul Night Stage", "Join the Korean night stage lives every Friday.", "ko"},
                    {"Gift Festival", "Every Rose you send this month counts double for your level.", ""}};
            int[] colours = {0x7b2cbf, 0xffafcc, 0x3a0ca3, 0xe63946};
            for (int i = 0; i < l.length; i++) {
                Banner x = new Banner();
                x.id = String.valueOf(i + 1);
                x.title = l[i][0];
                x.description = l[i][1];
                x.region = l[i][2];
                x.rgb = colours[i];
                x.created = System.currentTimeMillis();
                BANNERS.add(x);
            }
        }
    }

    // ---- shared with the other content endpoints ----

    /** The bad words, comma separated, as the app's word check reads them. */
    static String wordList() {
        return String.join(",", BAD_WORDS);
    }

    static boolean hasBadWord(String text) {
        for (String w : BAD_WORDS) {
            if (Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(w) + "(?![\\p{L}\\p{N}])",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text).find()) {
                return true;
            }
        }
        return false;
    }

    static Live live(String id) {
        return id == null ? null : LIVES.get(id);
    }

    /** The user's running live, or null. */
    static Live running(String userId) {
        for (Live l : LIVES.values()) {
            if (l.userId.equals(userId) && l.isLive()) return l;
        }
        return null;
    }

    /** The running lives that match, as ModelAgoraLiveUsers rows for viewerId (newest first). */
    static List<Map<String, Object>> rows(Backend b, String viewerId, Predicate<Live> which) {
        List<Live> l = new ArrayList<>();
        for (Live x : LIVES.values()) {
            if (x.isLive() && which.test(x) && shown(b, x, viewerId)) l.add(x);
        }
        l.sort(Comparator.comparingLong((Live x) -> x.started).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Live x : l) rows.add(row(b, x, viewerId));
        return rows;
    }

    private static boolean shown(Backend b, Live x, String viewerId) {
        User s = b.users.byId(x.userId);
        return s != null && s.accountEnabled && !x.banned(viewerId) && !b.users.blockedEitherWay(x.userId, viewerId);
    }

    /**
     * Unlike the RTC and RTM tokens that Agora's own token builders make, which are signed with
     * the project's certificate and bound to a channel, a user and an expiry, this one is only
     * random bytes written as hex behind a fixed prefix, with nothing in it that ties it to a
     * channel, a user or a time.
     */
    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder("006");
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A viewer leaves; the minutes watched count as experience (level rules of ProfileEndpoints). */
    private static void leave(Backend b, Live x, String viewerId) {
        Long joined = x.viewers.remove(viewerId);
        User v = b.users.byId(viewerId);
        if (joined != null && v != null) ProfileEndpoints.earn(b, v, "Watch Live", (b.now() - joined) / 60000);
    }

    /** Ends a running live: its viewers leave and the streamer earns the minutes broadcast as experience. */
    private static void end(Backend b, Live x) {
        for (String v : new ArrayList<>(x.viewers.keySet())) leave(b, x, v);
        x.status = "archived";
        x.ended = b.now();
        User s = b.users.byId(x.userId);
        if (s != null) ProfileEndpoints.earn(b, s, "Go Live", (x.ended - x.started) / 60000);
    }

    /** "just now", "5 min", "2 hours", "3 days" (the app adds " ago"). */
    private static String since(long now, long then) {
        long m = Math.max(0, (now - then) / 60000);
        if (m < 1) return "just now";
        if (m < 60) return m + " min";
        if (m < 1440) return m / 60 + (m / 60 == 1 ? " hour" : " hours");
        return m / 1440 + (m / 1440 == 1 ? " day" : " days");
    }

    private static Map<String, Object> row(Backend b, Live x, String viewerId) {
        User s = b.users.byId(x.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", x.id);
        m.put("userId", x.userId);
        m.put("username", s == null ? x.channelName : s.username);
        m.put("name", s == null ? "" : s.name);
        m.put("image", s == null ? "" : s.image);
        m.put("bio", s == null ? "" : s.bio);
        m.put("channelName", x.channelName);
        m.put("token", x.token);
        m.put("rtmToken", x.rtmToken);
        m.put("title", x.title);
        m.put("description", "");
        m.put("hashtag", x.hashtag);
        m.put("hashtagTitle", x.hashtag);
        m.put("likeCount", String.valueOf(x.reportedLikes));
        m.put("likestatus", false);
        m.put("commentCount", "0");
        m.put("followerCount", String.valueOf(b.users.followers(x.userId).size()));
        m.put("followStatus", b.users.follows(viewerId, x.userId) ? "1" : "0");
        m.put("purchasedCoin", s == null ? "0" : String.valueOf(s.gems));
        m.put("userLeval", s == null ? "0" : String.valueOf(s.level));
        m.put("startCount", s == null ? "0" : String.valueOf(s.stars));
        m.put("viewersCount", String.valueOf(x.isLive() ? x.viewers.size() : Math.max(x.reportedViewers, x.everyViewer.size())));
        m.put("status", x.isLive() ? "live" : "archived");
        m.put("liveDuration", String.valueOf(x.durationSeconds(b.now())));
        m.put("streamMp4", "");
        m.put("content_type", "stream");
        m.put("allowComment", "1");
        m.put("countryCode", x.countryCode);
        m.put("beads", String.valueOf(x.beads));
        m.put("created", since(b.now(), x.started));
        m.put("updated", PostEndpoints.dateTime(x.isLive() ? x.started : x.ended, TimeZone.getDefault()));
        return m;
    }

    private static Map<String, Object> liveAnswer(String success, String message, List<Map<String, Object>> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        m.put("details", rows);
        return m;
    }

    // ---- endpoints ----

    /**
     * agoraToken: for the user's own channel, starts a live (or renews the tokens of the one running, keeping its
     * id); for a channel where someone else is live, mints a viewer token for that live. Details as ModelGetToken.
     */
    private static Object agoraToken(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            if (!u.accountEnabled) return PostEndpoints.fail(u.suspendMessage.isEmpty() ? "Your account is suspended" : u.suspendMessage);
            String channel = r.get("channelName").trim().isEmpty() ? u.username : r.get("channelName").trim();
            Live x = null;
            for (Live l : LIVES.values()) {
                if (l.isLive() && l.channelName.equalsIgnoreCase(channel)) x = l;
            }
            boolean viewer = x != null && !x.userId.equals(u.id);
            if (viewer && x.banned(u.id)) return PostEndpoints.fail("You are banned from this live");
            String title = r.get("title").trim();
            String hashtag = r.get("hashtag").trim();
            String token;
            String rtm;
            if (viewer) {
                token = token();
                rtm = token();
            } else {
                if (!channel.equalsIgnoreCase(u.username)) return PostEndpoints.fail("You can only go live on your own channel");
                if (hasBadWord(title)) return PostEndpoints.fail("Your title contains an inappropriate word");
                if (x == null) x = running(u.id);
                if (x == null) {
                    x = new Live();
                    x.id = String.valueOf(nextId++);
                    x.userId = u.id;
                    x.channelName = u.username;
                    x.started = b.now();
                    x.countryCode = r.get("countryCode").trim();
                    x.latitude = r.get("latitude").trim().isEmpty() ? u.latitude : r.get("latitude").trim();
                    x.longitude = r.get("longitude").trim().isEmpty() ? u.longitude : r.get("longitude").trim();
                    LIVES.put(x.id, x);
                }
                if (!title.isEmpty()) x.title = title;
                if (!hashtag.isEmpty()) x.hashtag = hashtag;
                x.token = token();
                x.rtmToken = token();
                token = x.token;
                rtm = x.rtmToken;
            }
            User s = b.users.byId(x.userId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mainId", x.id);
            d.put("channelName", x.channelName);
            d.put("toke", token);
            d.put("rtmToken", rtm);
            d.put("userLeval", String.valueOf(s.level));
            d.put("starCount", String.valueOf(s.stars));
            d.put("followerCount", String.valueOf(b.users.followers(s.id).size()));
            d.put("coin", String.valueOf(s.gems));
            d.put("title", x.title);
            d.put("hashtag", x.hashtag);
            Map<String, Object> m = PostEndpoints.ok(viewer ? "Token renewed" : "You are live");
            m.put("wordAI", wordList());
            m.put("details", d);
            return m;
        }
    }

    /** RTMTokenGenrate: a messaging token for the user in channelName (the app sends the viewer's id there). */
    private static Object rtmToken(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("channelName").trim());
            if (u == null) u = b.users.byUsername(r.get("channelName").trim());
            if (u == null) return PostEndpoints.fail("User not found");
            String liveId = r.get("liveId").trim();
            if (!liveId.isEmpty()) {
                Live x = live(liveId);
                if (x == null || !x.isLive()) return PostEndpoints.fail("This live has ended");
                if (x.banned(u.id)) return PostEndpoints.fail("You are banned from this live");
            }
            Map<String, Object> m = PostEndpoints.ok("Token generated");
            m.put("token", token());
            return m;
        }
    }

    /**
     * getLiveUserList_: the running lives the user may watch. type "0" (nearby) orders them by distance from the
     * user; filter_id orders by 1 Recommended (followed streamers first, then most viewers), 2 Rookie (newest
     * accounts), 3 Popular (most viewers), 4 Ranking (most beads received); otherwise newest first.
     */
    private static Object liveList(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return liveAnswer("0", "User not found", new ArrayList<>());
            if (!u.accountEnabled) {
                // the two callers each compare their own wording
                return liveAnswer("0", "0".equals(r.get("hometab_id").trim())
                        ? "Your Account has been declined. Please contact support@mail.example"
                        : "Your Account has been declined. Please contact infoqstream@gmail.com", new ArrayList<>());
            }
            List<Live> l = new ArrayList<>();
            for (Live x : LIVES.values()) {
                if (x.isLive() && !x.userId.equals(u.id) && shown(b, x, u.id)) l.add(x);
            }
            l.sort(Comparator.comparingLong((Live x) -> x.started).reversed());
            String filter = r.get("filter_id").trim();
            if ("0".equals(r.get("type").trim())) {
                l.sort(Comparator.comparingDouble(x -> distance(u, x)));
            } else if (filter.equals("1")) {
                l.sort(Comparator.comparing((Live x) -> !b.users.follows(u.id, x.userId)).thenComparing(x -> -x.viewers.size()));
            } else if (filter.equals("2")) {
                l.sort(Comparator.comparingLong((Live x) -> -b.users.byId(x.userId).created));
            } else if (filter.equals("3")) {
                l.sort(Comparator.comparingInt((Live x) -> -x.viewers.size()));
            } else if (filter.equals("4")) {
                l.sort(Comparator.comparingLong((Live x) -> -b.users.byId(x.userId).beads));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Live x : l) rows.add(row(b, x, u.id));
            return liveAnswer(rows.isEmpty() ? "0" : "1", rows.isEmpty() ? "No one is live right now" : "Live users", rows);
        }
    }

    /** Kilometres between the user and the live (unknown positions last). */
    private static double distance(User u, Live x) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(u.latitude)), lo1 = Math.toRadians(Double.parseDouble(u.longitude));
            double la2 = Math.toRadians(Double.parseDouble(x.latitude)), lo2 = Math.toRadians(Double.parseDouble(x.longitude));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 12742 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** archivedLive: ends the live id, or every running live of userId. */
    private static Object archive(Backend b, Backend.Request r) {
        synchronized (b.users) {
            List<Live> ended = new ArrayList<>();
            if (!r.get("id").trim().isEmpty()) {
                Live x = live(r.get("id").trim());
                if (x == null) return liveAnswer("0", "Live not found", new ArrayList<>());
                if (x.isLive()) ended.add(x);
                else return liveAnswer("0", "This live has already ended", new ArrayList<>());
            } else {
                for (Live x : LIVES.values()) {
                    if (x.userId.equals(r.get("userId").trim()) && x.isLive()) ended.add(x);
                }
                if (ended.isEmpty()) return liveAnswer("0", "No live to end", new ArrayList<>());
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Live x : ended) {
                end(b, x);
                rows.add(row(b, x, x.userId));
            }
            return liveAnswer("1", "Live stream ended", rows);
        }
    }

    /** userLiveStatistics: the streamer reports the ended live's duration (seconds), likes and viewers. */
    private static Object statistics(Backend b, Backend.Request r) {
        synchronized (b.users) {
            Live x = live(r.get("id").trim());
            if (x == null) return PostEndpoints.fail("Live not found");
            if (!x.userId.equals(r.get("userId").trim())) return PostEndpoints.fail("Only the streamer can report this live");
            x.reportedSeconds = Math.max(0, PostEndpoints.number(r.get("duration"), x.durationSeconds(b.now())));
            x.reportedLikes = Math.max(0, PostEndpoints.number(r.get("likes"), 0));
            x.reportedViewers = Math.max(0, PostEndpoints.number(r.get("viewers"), 0));
            if (x.isLive()) end(b, x);
            Map<String, Object> m = PostEndpoints.ok("Statistics saved");
            m.put("beads", String.valueOf(x.beads));
            return m;
        }
    }

    /** manageLiveViewers: type "add" (joining; refused to a banned viewer or an ended live) or "remove". */
    private static Object viewers(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String viewer = r.get("viewerId").trim();
            if (b.users.byId(viewer) == null) return PostEndpoints.fail("User not found");
            Live x = r.get("streamId").trim().isEmpty() ? running(r.get("streamerId").trim()) : live(r.get("streamId").trim());
            if (x == null) return PostEndpoints.fail("Live not found");
            String type = r.get("type").trim();
            if (type.equalsIgnoreCase("add")) {
                if (!x.isLive()) return PostEndpoints.fail("This live has ended");
                if (x.banned(viewer)) return PostEndpoints.fail("You are banned from this live");
                if (!viewer.equals(x.userId)) {
                    x.viewers.putIfAbsent(viewer, b.now());
                    x.everyViewer.add(viewer);
                }
            } else if (type.equalsIgnoreCase("remove")) {
                leave(b, x, viewer);
            } else {
                return PostEndpoints.fail("Unknown action " + type);
            }
            Map<String, Object> m = PostEndpoints.ok(type.equalsIgnoreCase("add") ? "Viewer joined" : "Viewer left");
            m.put("viewersCount", String.valueOf(x.viewers.size()));
            return m;
        }
    }

    /** liveusercountries: where going live is allowed. */
    private static Object countries() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < COUNTRIES.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(i + 1));
            m.put("name", COUNTRIES.get(i));
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("data", rows);
        m.put("message", "Going live is available in these countries:");
        m.put("another_message", "Your profile country must be one of them to start a live.");
        return m;
    }

    /** banLiveUserList: the viewers the user banned from their lives, newest first. */
    private static Object banList(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId").trim();
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Long> bans = BANS.getOrDefault(userId, new LinkedHashMap<>());
            for (Map.Entry<String, Long> e : bans.entrySet()) {
                User v = b.users.byId(e.getKey());
                if (v == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", v.id);
                m.put("userId", v.id);
                m.put("name", v.name);
                m.put("username", v.username);
                m.put("image", v.image);
                m.put("created", PostEndpoints.dateTime(e.getValue(), TimeZone.getDefault()));
                rows.add(0, m);
            }
            Map<String, Object> m = rows.isEmpty() ? PostEndpoints.fail("You have not banned anyone") : PostEndpoints.ok("Banned viewers");
            m.put("details", rows);
            return m;
        }
    }

    /** banLive: toggles the ban of userIdViewer from userIdLive's lives; status true when now banned. */
    private static Object ban(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String streamer = r.get("userIdLive").trim(), viewer = r.get("userIdViewer").trim();
            if (b.users.byId(streamer) == null || b.users.byId(viewer) == null) return PostEndpoints.fail("User not found");
            if (streamer.equals(viewer)) return PostEndpoints.fail("You can't ban yourself");
            Map<String, Long> bans = BANS.computeIfAbsent(streamer, k -> new LinkedHashMap<>());
            boolean banned = bans.remove(viewer) == null;
            if (banned) {
                bans.put(viewer, b.now());
                Live x = running(streamer);
                if (x != null) leave(b, x, viewer);
            }
            User v = b.users.byId(viewer);
            String who = v.name.isEmpty() ? v.username : v.name;
            Map<String, Object> m = PostEndpoints.ok(banned ? who + " is banned from your lives" : who + " is no longer banned");
            m.put("status", banned);
            return m;
        }
    }

    /** schedulelive: a future live (schedule_time in epoch seconds); followers get a "schedule" notification. */
    private static Object schedule(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId").trim());
            if (u == null) return PostEndpoints.fail("User not found");
            String name = r.get("streamName").trim();
            if (name.isEmpty()) return PostEndpoints.fail("Please enter the stream name");
            long time = PostEndpoints.number(r.get("schedule_time"), -1);
            if (time <= 0) return PostEndpoints.fail("Please choose the date and time");
            if (time * 1000 < b.now() - 60_000) return PostEndpoints.fail("Please choose a time in the future");
            for (Schedule s : SCHEDULES) {
                if (s.userId.equals(u.id) && s.time == time) return PostEndpoints.fail("You already have a live scheduled at this time");
            }
            Schedule s = new Schedule();
            s.id = String.valueOf(nextScheduleId++);
            s.userId = u.id;
            s.name = name;
            s.time = time;
            s.userName = r.get("user_name").trim().isEmpty() ? u.username : r.get("user_name").trim();
            SCHEDULES.add(s);
            SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.ENGLISH);
            f.setTimeZone(PostEndpoints.zone(r.get("timezone")));
            for (User follower : b.users.followers(u.id)) {
                NotificationEndpoints.add(b, follower.id, u.id, "schedule",
                        s.userName + " scheduled a live \"" + name + "\" on " + f.format(time * 1000), "");
            }
            Map<String, Object> m = PostEndpoints.ok("Your live is scheduled");
            m.put("id", s.id);
            return m;
        }
    }

    /** schedulelivelist_bydate: the user's schedules from date (yyyy-MM-dd, in timezone) on, grouped by day. */
    private static Object schedules(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId").trim();
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            TimeZone tz = PostEndpoints.zone(r.get("timezone"));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            day.setTimeZone(tz);
            long from;
            try {
                from = r.get("date").trim().isEmpty() ? 0 : day.parse(r.get("date").trim()).getTime();
            } catch (java.text.ParseException e) {
                return PostEndpoints.fail("The date must be written yyyy-MM-dd");
            }
            SimpleDateFormat title = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            title.setTimeZone(tz);
            TreeMap<String, List<Schedule>> byDay = new TreeMap<>();
            for (Schedule s : SCHEDULES) {
                if (s.userId.equals(userId) && s.time * 1000 >= from) {
                    byDay.computeIfAbsent(day.format(s.time * 1000), k -> new ArrayList<>()).add(s);
                }
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (List<Schedule> l : byDay.values()) {
                l.sort(Comparator.comparingLong(s -> s.time));
                List<Map<String, Object>> data = new ArrayList<>();
                for (Schedule s : l) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", s.id);
                    m.put("userId", s.userId);
                    m.put("streamName", s.name);
                    m.put("scheduleTime", String.valueOf(s.time));
                    data.add(m);
                }
                Map<String, Object> g = new LinkedHashMap<>();
                String t = title.format(l.get(0).time * 1000);
                g.put("title", t);
                g.put("title_IOS", t);
                g.put("data", data);
                groups.add(g);
            }
            Map<String, Object> m = groups.isEmpty() ? PostEndpoints.fail("No lives scheduled") : PostEndpoints.ok("Scheduled lives");
            m.put("schedulelivelist", groups);
            return m;
        }
    }

    /** deleteschedule: the owner removes one schedule. */
    private static Object deleteSchedule(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId").trim();
            for (Schedule s : SCHEDULES) {
                if (s.id.equals(r.get("id").trim())) {
                    if (!s.userId.equals(userId)) return PostEndpoints.fail("You can only delete your own schedules");
                    SCHEDULES.remove(s);
                    return PostEndpoints.ok("Schedule deleted");
                }
            }
            return PostEndpoints.fail("Schedule not found");
        }
    }

    /** get_banner_: the banners for the region in type ("ja", "ko"; global ones always) and the filter chips. */
    private static Object banners(Backend b, Backend.Request r) {
        String region = r.get("type").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Banner x : BANNERS) {
            if (!x.region.isEmpty() && !x.region.equalsIgnoreCase(region)) continue;
            String art = WalletEndpoints.image(b, "banner-" + x.id, x.rgb);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", x.id);
            m.put("title", x.title);
            m.put("description", x.description);
            m.put("banner", art);
            m.put("banner_thumbnail", art);
            m.put("created", PostEndpoints.dateTime(x.created, TimeZone.getDefault()));
            m.put("type", "image");
            rows.add(m);
        }
        List<Map<String, Object>> filters = new ArrayList<>();
        for (int i = 0; i < FILTERS.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            m.put("filterName", FILTERS[i]);
            filters.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("message", "Banners");
        m.put("banner", rows);
        m.put("filters", filters);
        return m;
    }
}

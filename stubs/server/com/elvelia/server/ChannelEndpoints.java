// Part of the small working replacement of the app's REST backend (the real one can't be had): channels (groups of
// streamers users can follow, some with sub-channels), their followers, ads and the lives of their followers.
package com.elvelia.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Channels. State is guarded by {@code synchronized (b.users)} (see NotificationEndpoints). */
final class ChannelEndpoints {

    static final class Channel {
        String id;
        String name;
        String parentId = "";
        int rgb;
        String backActive;
        String backInactive = "#3A3A3C";
        String textActive = "#FFFFFF";
        String textInactive = "#B0B0B0";
        final List<String[]> ads = new ArrayList<>();
        /** user id -> when followed. */
        final Map<String, Long> followers = new LinkedHashMap<>();
        long created;
    }

    private static final Map<String, Channel> CHANNELS = new LinkedHashMap<>();

    private ChannelEndpoints() {
    }

    static void register(Backend b) {
        seed();
        b.on("get_channels", r -> channels(b, r));
        b.on("get_single_channel_", r -> single(b, r));
        b.on("followchannel", r -> follow(b, r));
        b.on("channel_live_users_", r -> lives(b, r));
    }

    /** Server data built once at start: the channels, sub-channels and their ads (art made on first use). */
    private static void seed() {
        synchronized (CHANNELS) {
            if (!CHANNELS.isEmpty()) return;
            add("Music", "", 0x7b2cbf, "#7B2CBF", "Music Week", "Sing live and reach the top of the ranking.");
            add("Gaming", "", 0x2a9d8f, "#2A9D8F", "Game Night", "Stream your game every Saturday night.");
            add("Talk & Chat", "", 0xf4a261, "#F4A261", "Say Hello", "Meet new friends in talk lives.");
            Channel japan = add("Japan Stage", "", 0xe63946, "#E63946", "Sakura Stage", "The spring stage for lives from Japan.");
            add("Tokyo", japan.id, 0xff4d6d, "#FF4D6D", null, null);
            add("Osaka", japan.id, 0xffafcc, "#FF8FAB", null, null);
        }
    }

    private static Channel add(String name, String parentId, int rgb, String colour, String adTitle, String adText) {
        Channel c = new Channel();
        c.id = String.valueOf(CHANNELS.size() + 1);
        c.name = name;
        c.parentId = parentId;
        c.rgb = rgb;
        c.backActive = colour;
        c.created = System.currentTimeMillis();
        if (adTitle != null) c.ads.add(new String[]{c.id + "-1", adTitle, adText});
        CHANNELS.put(c.id, c);
        return c;
    }

    private static List<Channel> subChannels(Channel c) {
        List<Channel> l = new ArrayList<>();
        for (Channel x : CHANNELS.values()) {
            if (x.parentId.equals(c.id)) l.add(x);
        }
        return l;
    }

    /** Whether the user follows the channel or, for a channel with sub-channels, one of them. */
    private static boolean followed(Channel c, String userId) {
        if (c.followers.containsKey(userId)) return true;
        for (Channel s : subChannels(c)) {
            if (s.followers.containsKey(userId)) return true;
        }
        return false;
    }

    /** The accounts following the channel or one of its sub-channels. */
    private static Set<String> members(Channel c) {
        Set<String> s = new LinkedHashSet<>(c.followers.keySet());
        for (Channel x : subChannels(c)) s.addAll(x.followers.keySet());
        return s;
    }

    /**
     * The channel as ChannelsModel reads it; followers ordered by followerType: 1 Recommended (those the viewer
     * follows first, then most followers), 2 Rookie (newest accounts), 3 Popular (most followers), 4 Ranking (most
     * beads received).
     */
    private static Map<String, Object> model(Backend b, Channel c, String viewerId, String followerType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("channelName", c.name);
        m.put("channelProfileImg", WalletEndpoints.image(b, "channel-" + c.id, c.rgb));
        m.put("channelCoverImg", WalletEndpoints.image(b, "channel-cover-" + c.id, c.rgb & 0x7f7f7f));
        m.put("channelBtnBackActive", c.backActive);
        m.put("channelBtnBackInactive", c.backInactive);
        m.put("channelBtnTextActive", c.textActive);
        m.put("channelBtnTextInactive", c.textInactive);
        m.put("followed", followed(c, viewerId) ? "1" : "0");
        m.put("followerCount", String.valueOf(members(c).size()));
        List<Map<String, Object>> subs = new ArrayList<>();
        for (Channel s : subChannels(c)) {
            Map<String, Object> sm = new LinkedHashMap<>();
            sm.put("id", s.id);
            sm.put("channelName", s.name);
            sm.put("followed", s.followers.containsKey(viewerId) ? "1" : "0");
            subs.add(sm);
        }
        m.put("subchanel", subs);
        List<User> people = new ArrayList<>();
        for (String id : members(c)) {
            User u = b.users.byId(id);
            if (u != null && u.accountEnabled && !b.users.blockedEitherWay(id, viewerId)) people.add(u);
        }
        Comparator<User> byFollowers = Comparator.comparingInt((User u) -> -b.users.followers(u.id).size());
        switch (followerType) {
            case "2":
                people.sort(Comparator.comparingLong((User u) -> -u.created));
                break;
            case "3":
                people.sort(byFollowers);
                break;
            case "4":
                people.sort(Comparator.comparingLong((User u) -> -u.beads));
                break;
            default:
                people.sort(Comparator.comparing((User u) -> !b.users.follows(viewerId, u.id)).thenComparing(byFollowers));
        }
        List<Map<String, Object>> followers = new ArrayList<>();
        for (User u : people) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", u.id);
            f.put("name", u.name);
            f.put("username", u.username);
            f.put("image", u.image);
            f.put("followStatus", b.users.follows(viewerId, u.id) ? "1" : "0");
            f.put("followerCount", String.valueOf(b.users.followers(u.id).size()));
            f.put("beads", String.valueOf(u.beads));
            f.put("userLeval", String.valueOf(u.level));
            followers.add(f);
        }
        m.put("followers", followers);
        List<Map<String, Object>> ads = new ArrayList<>();
        for (String[] a : c.ads) {
            Map<String, Object> am = new LinkedHashMap<>();
            am.put("id", a[0]);
            am.put("image", WalletEndpoints.image(b, "channel-ad-" + a[0], c.rgb ^ 0x202020));
            am.put("title", a[1]);
            am.put("description", a[2]);
            am.put("created", PostEndpoints.dateTime(c.created, TimeZone.getDefault()));
            ads.add(am);
        }
        m.put("ads", ads);
        return m;
    }

    /** get_channels: the top-level channels. */
    private static Object channels(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId").trim();
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Channel c : CHANNELS.values()) {
                if (c.parentId.isEmpty()) rows.add(model(b, c, userId, "1"));
            }
            Map<String, Object> m = PostEndpoints.ok("Channels");
            m.put("data", rows);
            return m;
        }
    }

    /** get_single_channel_: one channel with its followers ordered by follower_type. */
    private static Object single(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId").trim();
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            Channel c = CHANNELS.get(r.get("channel_id").trim());
            if (c == null) return PostEndpoints.fail("Channel not found");
            Map<String, Object> m = PostEndpoints.ok("Channel");
            m.put("data", model(b, c, userId, r.get("follower_type").trim()));
            return m;
        }
    }

    /** followchannel (field user_id): action "1" follows, "0" unfollows. */
    private static Object follow(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("user_id").trim().isEmpty() ? r.get("userId").trim() : r.get("user_id").trim();
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            Channel c = CHANNELS.get(r.get("channel_id").trim());
            if (c == null) return PostEndpoints.fail("Channel not found");
            String action = r.get("action").trim();
            if (action.equals("1")) {
                c.followers.putIfAbsent(userId, b.now());
                return PostEndpoints.ok("Channel followed successfully");
            }
            if (action.equals("0")) {
                c.followers.remove(userId);
                return PostEndpoints.ok("Channel unfollowed successfully");
            }
            return PostEndpoints.fail("Unknown action " + action);
        }
    }

    /** channel_live_users_: the running lives of the channel's followers, in data. */
    private static Object lives(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId").trim();
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            Channel c = CHANNELS.get(r.get("channel_id").trim());
            if (c == null) return PostEndpoints.fail("Channel not found");
            Set<String> members = members(c);
            List<Map<String, Object>> rows = LiveEndpoints.rows(b, userId, x -> members.contains(x.userId));
            Map<String, Object> m = PostEndpoints.ok(rows.isEmpty() ? "No one in this channel is live" : "Live users");
            m.put("data", rows);
            return m;
        }
    }
}

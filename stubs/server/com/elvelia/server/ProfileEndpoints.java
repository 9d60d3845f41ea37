// Part of the small working replacement of the app's REST backend (the real one can't be had): follows, follower
// lists, blocks, notification mutes, user search, and the level (experience) rules.
package com.elvelia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elvelia.server.AccountEndpoints.result;

/** Social graph and level endpoints. */
final class ProfileEndpoints {
    /** Experience rules the server holds: category, accumulation, criteria, exp points per unit, max exp a day. */
    private static final String[][] LEVEL_RULES = {
            {"Check In", "Daily", "Log in once a day", "10", "10"},
            {"Watch Live", "Per minute", "Watch a live stream", "1", "30"},
            {"Like (live stream)", "Per like", "Like a live stream", "1", "20"},
            {"Comment (live stream)", "Per comment", "Comment on a live stream", "2", "20"},
            {"Go Live", "Per minute", "Broadcast a live stream", "2", "120"},
            {"Send Gift in Gem", "Per gem", "Send a gift paid with gems", "1", "1000"},
            {"Send Gift in Star", "Per 10 stars", "Send a gift paid with stars", "1", "100"},
            {"Received Gift in Star", "Per 10 stars", "Receive a gift paid with stars", "1", "100"},
            {"Received Gift in Bead", "Per bead", "Receive a gift worth beads", "1", "1000"},
    };
    private static final int MAX_LEVEL = 50;
    private static final String RULES_DATE = java.time.LocalDate.now().toString() + " 00:00:00";
    /** Exp earned per user, day and category (for the daily maximum). */
    private static final Map<String, Long> EARNED = new HashMap<>();

    static void register(Backend b) {
        b.on("userFollow", r -> userFollow(b, r));
        b.on("followingList", r -> ownList(b, r, false));
        b.on("followerList", r -> ownList(b, r, true));
        b.on("otherFollowerList", r -> otherList(b, r, true));
        b.on("otherFollowingList", r -> otherList(b, r, false));
        b.on("followerDelete", r -> followerDelete(b, r));
        b.on("userBlock", r -> userBlock(b, r));
        b.on("muteNotification", r -> muteNotification(b, r));
        b.on("getSearchUsersList", r -> searchUsers(b, r));
        b.on("freindList", r -> friendList(b, r));
        b.on("contactList", r -> contactList(b, r));
        b.on("levelSettings", r -> levelSettings(b, r));
        b.on("levelList", r -> levelList());
    }

    /** Total exp needed for a level: 100, 300, 600, 1000, ... */
    static long expForLevel(int level) {
        return 50L * level * (level + 1);
    }

    static int levelFor(long exp) {
        int level = 0;
        while (level < MAX_LEVEL && exp >= expForLevel(level + 1)) level++;
        return level;
    }

    /** Adds the exp of units of a rule's category (capped by its daily maximum) and recomputes the level. */
    static void earn(Backend b, User u, String category, long units) {
        for (String[] rule : LEVEL_RULES) {
            if (!rule[0].equals(category)) continue;
            synchronized (b.users) {
                String key = u.id + "|" + AccountEndpoints.today(b, u) + "|" + category;
                long done = EARNED.getOrDefault(key, 0L);
                long add = Math.min(units * Long.parseLong(rule[3]), Long.parseLong(rule[4]) - done);
                if (add <= 0) return;
                EARNED.put(key, done + add);
                u.exp += add;
                u.level = levelFor(u.exp);
            }
            return;
        }
    }

    /** Toggles userId following followingUserId; answers the new following_status ("0".."3"). */
    private static Object userFollow(Backend b, Backend.Request r) {
        Users us = b.users;
        User me = us.byId(r.get("userId")), other = us.byId(r.get("followingUserId"));
        if (me == null) return result("0", "Please log in to follow users");
        if (other == null) return result("0", "User not found");
        if (me == other) return result("0", "You cannot follow yourself");
        boolean followed;
        String status;
        synchronized (us) {
            if (us.blockedEitherWay(me.id, other.id)) return result("0", "You cannot follow this user");
            followed = !us.follows(me.id, other.id);
            if (followed) us.follow(me.id, other.id);
            else us.unfollow(me.id, other.id);
            status = us.followStatus(me.id, other.id);
        }
        String who = other.name.isEmpty() ? other.username : other.name;
        if (followed) {
            NotificationEndpoints.add(b, other.id, me.id, "follow",
                    (me.name.isEmpty() ? me.username : me.name) + " started following you", "");
        }
        Map<String, Object> m = result("1", followed ? "You are now following " + who : "You unfollowed " + who);
        m.put("following_status", status);
        // the followed account's follower count, which the profile screen shows in its followers header
        m.put("following_count", String.valueOf(us.followers(other.id).size()));
        return m;
    }

    /** followingList / followerList of userId (ModelFollowers: follow rows with the other account's data). */
    private static Object ownList(Backend b, Backend.Request r, boolean followers) {
        Users us = b.users;
        User me = us.byId(r.get("userId"));
        if (me == null) return result("0", "User not found");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (us) {
            for (User o : followers ? us.followers(me.id) : us.following(me.id)) {
                Users.Follow f = followers ? us.followRow(o.id, me.id) : us.followRow(me.id, o.id);
                Map<String, Object> d = row(f, o);
                d.put("friendStatus", followers ? us.follows(me.id, o.id) : us.follows(o.id, me.id));
                // following rows: the price of my running monthly support of that user, "" if none
                WalletEndpoints.Support s = followers ? null : WalletEndpoints.support(me.id, o.id);
                d.put("monthly", s != null && s.renew > b.now() ? s.price : "");
                rows.add(d);
            }
        }
        Map<String, Object> m = result("1", rows.isEmpty()
                ? (followers ? "No followers yet" : "Not following anyone yet")
                : (followers ? "Followers" : "Following"));
        m.put("details", rows);
        return m;
    }

    /**
     * otherFollowerList / otherFollowingList of the profile userId, seen by ownerId (the viewer, as
     * OtherUserProfileActivity sends them): friendStatus is the viewer's follow state ("0".."3" as an int).
     */
    private static Object otherList(Backend b, Backend.Request r, boolean followers) {
        Users us = b.users;
        User owner = us.byId(r.get("userId"));
        String viewer = r.get("ownerId");
        if (owner == null) return result("0", "User not found");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (us) {
            boolean self = owner.id.equals(viewer);
            if (!self && !viewer.isEmpty() && us.blockedEitherWay(owner.id, viewer)) return result("0", "This list is not available");
            if (!self && !followers && !owner.followingViewStatus) return result("0", "This user keeps the following list private");
            for (User o : followers ? us.followers(owner.id) : us.following(owner.id)) {
                Users.Follow f = followers ? us.followRow(o.id, owner.id) : us.followRow(owner.id, o.id);
                Map<String, Object> d = row(f, o);
                d.remove("id");
                d.put("friendStatus", viewer.isEmpty() || viewer.equals(o.id) ? 0 : Integer.parseInt(us.followStatus(viewer, o.id)));
                rows.add(d);
            }
        }
        Map<String, Object> m = result("1", rows.isEmpty()
                ? (followers ? "No followers yet" : "Not following anyone yet")
                : (followers ? "Followers" : "Following"));
        m.put("details", rows);
        return m;
    }

    private static Map<String, Object> row(Users.Follow f, User o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", f.id);
        d.put("userId", f.userId);
        d.put("followingUserId", f.followingUserId);
        d.put("name", o.name);
        d.put("username", o.username);
        d.put("image", o.image);
        return d;
    }

    /** Removes a follower by the follow row id of the followers list. */
    private static Object followerDelete(Backend b, Backend.Request r) {
        Users us = b.users;
        synchronized (us) {
            Users.Follow f = us.followById(r.get("id"));
            if (f == null) return result("0", "Follower not found");
            us.removeFollow(f);
        }
        return result("1", "Follower removed");
    }

    private static Object userBlock(Backend b, Backend.Request r) {
        Users us = b.users;
        User me = us.byId(r.get("userId")), other = us.byId(r.get("blockUserId"));
        if (me == null || other == null) return result("0", "User not found");
        if (me == other) return result("0", "You cannot block yourself");
        us.block(me.id, other.id);
        return result("1", (other.name.isEmpty() ? other.username : other.name) + " is blocked");
    }

    /** Toggles muting muteId's notifications for userId; status "1" = now muted. */
    private static Object muteNotification(Backend b, Backend.Request r) {
        Users us = b.users;
        User me = us.byId(r.get("userId")), other = us.byId(r.get("muteId"));
        if (me == null || other == null) return result("0", "User not found");
        if (me == other) return result("0", "You cannot mute yourself");
        boolean muted;
        synchronized (us) {
            muted = !us.mutes(me.id, other.id);
            if (muted) us.mute(me.id, other.id);
            else us.unmute(me.id, other.id);
        }
        Map<String, Object> m = result("1", muted ? "Notifications muted" : "Notifications unmuted");
        m.put("status", muted ? "1" : "0");
        return m;
    }

    /** Accounts whose name or username contains the search text (not the searcher, not blocked either way). */
    private static Object searchUsers(Backend b, Backend.Request r) {
        String search = r.get("search").trim().toLowerCase();
        if (search.isEmpty()) return result("0", "Enter a name to search");
        String me = r.get("userId");
        Users us = b.users;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (us) {
            for (User u : us.all()) {
                if (u.id.equals(me) || (!me.isEmpty() && us.blockedEitherWay(me, u.id))) continue;
                if (!u.name.toLowerCase().contains(search) && !u.username.toLowerCase().contains(search)) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", u.id);
                d.put("name", u.name);
                d.put("username", u.username);
                d.put("image", u.image);
                d.put("followStatus", me.isEmpty() ? "0" : us.followStatus(me, u.id));
                d.put("followers", String.valueOf(us.followers(u.id).size()));
                rows.add(d);
            }
        }
        Map<String, Object> m = result("1", rows.isEmpty() ? "No users found" : rows.size() + " users found");
        m.put("details", rows);
        return m;
    }

    /** freindList: the accounts userId follows that follow back (ModelFriendsList: follow rows like followingList). */
    private static Object friendList(Backend b, Backend.Request r) {
        Users us = b.users;
        User me = us.byId(r.get("userId"));
        if (me == null) return result("0", "User not found");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (us) {
            for (User o : us.following(me.id)) {
                if (!us.follows(o.id, me.id)) continue;
                Map<String, Object> d = row(us.followRow(me.id, o.id), o);
                d.put("friendStatus", true);
                rows.add(d);
            }
        }
        Map<String, Object> m = result("1", rows.isEmpty() ? "No friends yet" : "Friends");
        m.put("details", rows);
        return m;
    }

    /**
     * contactList: the accounts (not userId) whose phone is one of the comma-separated phoneNumber; numbers match
     * by their digits, or by the last 7 or more digits when one has a country code and the other not.
     */
    private static Object contactList(Backend b, Backend.Request r) {
        String me = r.get("userId");
        Users us = b.users;
        if (us.byId(me) == null) return result("0", "User not found");
        List<String> numbers = new ArrayList<>();
        for (String n : r.get("phoneNumber").split(",")) {
            String digits = n.replaceAll("[^0-9]", "");
            if (digits.length() >= 7) numbers.add(digits);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (us) {
            for (User u : us.all()) {
                String phone = u.phone.replaceAll("[^0-9]", "");
                if (u.id.equals(me) || phone.length() < 7 || us.blockedEitherWay(me, u.id)) continue;
                boolean match = false;
                for (String n : numbers) {
                    if (phone.endsWith(n) || n.endsWith(phone)) match = true;
                }
                if (!match) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", u.id);
                d.put("name", u.name);
                d.put("username", u.username);
                d.put("image", u.image);
                d.put("followStatus", us.followStatus(me, u.id));
                rows.add(d);
            }
        }
        Map<String, Object> m = result("1", rows.isEmpty() ? "None of your contacts is here yet" : rows.size() + " contacts found");
        m.put("details", rows);
        return m;
    }

    /** The user's level, star balance, exp, and the exp rules (LevelSettings). */
    private static Object levelSettings(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        List<Map<String, Object>> rules = new ArrayList<>();
        for (int i = 0; i < LEVEL_RULES.length; i++) {
            String[] rule = LEVEL_RULES[i];
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", String.valueOf(i + 1));
            d.put("category", rule[0]);
            d.put("category_translated", rule[0]);
            d.put("accumulation", rule[1]);
            d.put("criteria", rule[2]);
            d.put("exp_points", rule[3]);
            d.put("max_exp_points_day", rule[4]);
            d.put("created_at", RULES_DATE);
            d.put("updated_at", RULES_DATE);
            rules.add(d);
        }
        Map<String, Object> m = result("1", "Level settings");
        synchronized (b.users) {
            m.put("currentLevel", String.valueOf(u.level));
            m.put("stars", String.valueOf(u.stars));
            m.put("expCoin", String.valueOf(u.exp));
        }
        m.put("levelSettings", rules);
        return m;
    }

    /** Total exp each level needs (ModelLevelList). */
    private static Object levelList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int level = 1; level <= MAX_LEVEL; level++) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("leval", String.valueOf(level));
            d.put("expCount", String.valueOf(expForLevel(level)));
            rows.add(d);
        }
        Map<String, Object> m = result("1", "Level list");
        m.put("details", rows);
        return m;
    }
}

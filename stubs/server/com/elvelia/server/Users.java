// Part of the small working replacement of the app's REST backend (the real one can't be had): accounts state.
package com.elvelia.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Accounts, the follow graph (rows with ids), blocks and notification mutes. Every method locks this object. */
public final class Users {

    /** One follow row: userId follows followingUserId. */
    public static final class Follow {
        public final String id;
        public final String userId;
        public final String followingUserId;
        public final long created;

        Follow(String id, String userId, String followingUserId, long created) {
            this.id = id;
            this.userId = userId;
            this.followingUserId = followingUserId;
            this.created = created;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Follow> follows = new ArrayList<>();
    private final Set<String> blocks = new LinkedHashSet<>();
    private final Set<String> mutes = new LinkedHashSet<>();
    private long nextUserId = 1;
    private long nextFollowId = 1;

    public synchronized User byId(String id) {
        return id == null ? null : users.get(id);
    }

    /** The account whose email (case-insensitive) or phone (digits compared, "+" or not) is that text, or null. */
    public synchronized User byEmailOrPhone(String emailPhone) {
        if (emailPhone == null || emailPhone.trim().isEmpty()) return null;
        String s = emailPhone.trim();
        String digits = s.contains("@") ? "" : s.replaceAll("[^0-9]", "");
        for (User u : users.values()) {
            if (s.equalsIgnoreCase(u.email)) return u;
            if (!digits.isEmpty() && digits.equals(u.phone.replaceAll("[^0-9]", ""))) return u;
        }
        return null;
    }

    public synchronized User bySocialId(String socialId) {
        if (socialId == null || socialId.isEmpty()) return null;
        for (User u : users.values()) {
            if (socialId.equals(u.socialId)) return u;
        }
        return null;
    }

    public synchronized User byUsername(String username) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) return u;
        }
        return null;
    }

    /** A new account with a fresh id and a unique username made from the name or email. */
    public synchronized User create(String name, String email, String phone) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.name = name == null ? "" : name;
        u.email = email == null ? "" : email;
        u.phone = phone == null ? "" : phone;
        u.created = System.currentTimeMillis();
        String base = !u.name.isEmpty() ? u.name : u.email.contains("@") ? u.email.substring(0, u.email.indexOf('@')) : "user";
        base = base.toLowerCase().replaceAll("[^a-z0-9_.]", "");
        if (base.isEmpty()) base = "user";
        String username = base;
        for (int i = 2; byUsername(username) != null; i++) username = base + i;
        u.username = username;
        users.put(u.id, u);
        return u;
    }

    public synchronized Collection<User> all() {
        return new ArrayList<>(users.values());
    }

    public synchronized boolean follows(String a, String b) {
        return followRow(a, b) != null;
    }

    /** a follows b (no second row if already). */
    public synchronized Follow follow(String a, String b) {
        Follow f = followRow(a, b);
        if (f == null) {
            f = new Follow(String.valueOf(nextFollowId++), a, b, System.currentTimeMillis());
            follows.add(f);
        }
        return f;
    }

    public synchronized void unfollow(String a, String b) {
        follows.removeIf(f -> f.userId.equals(a) && f.followingUserId.equals(b));
    }

    public synchronized Follow followRow(String a, String b) {
        for (Follow f : follows) {
            if (f.userId.equals(a) && f.followingUserId.equals(b)) return f;
        }
        return null;
    }

    public synchronized Follow followById(String id) {
        for (Follow f : follows) {
            if (f.id.equals(id)) return f;
        }
        return null;
    }

    public synchronized void removeFollow(Follow f) {
        follows.remove(f);
    }

    /** Who follows id, newest first. */
    public synchronized List<User> followers(String id) {
        List<User> l = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.followingUserId.equals(id) && users.containsKey(f.userId)) l.add(users.get(f.userId));
        }
        return l;
    }

    /** Whom id follows, newest first. */
    public synchronized List<User> following(String id) {
        List<User> l = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.userId.equals(id) && users.containsKey(f.followingUserId)) l.add(users.get(f.followingUserId));
        }
        return l;
    }

    /**
     * The follow state of viewer towards other as the app reads it: "0" none, "1" viewer follows,
     * "2" other follows viewer (follow back), "3" both (friends).
     */
    public synchronized String followStatus(String viewer, String other) {
        boolean a = follows(viewer, other), b = follows(other, viewer);
        return a && b ? "3" : a ? "1" : b ? "2" : "0";
    }

    /** Accounts that follow id and that id follows back. */
    public synchronized int friendCount(String id) {
        int n = 0;
        for (User u : following(id)) {
            if (follows(u.id, id)) n++;
        }
        return n;
    }

    public synchronized boolean blocks(String a, String b) {
        return blocks.contains(a + ">" + b);
    }

    public synchronized void block(String a, String b) {
        blocks.add(a + ">" + b);
        unfollow(a, b);
        unfollow(b, a);
    }

    public synchronized void unblock(String a, String b) {
        blocks.remove(a + ">" + b);
    }

    /** Whether one of the two blocked the other. */
    public synchronized boolean blockedEitherWay(String a, String b) {
        return blocks(a, b) || blocks(b, a);
    }

    /** a muted notifications from b. */
    public synchronized boolean mutes(String a, String b) {
        return mutes.contains(a + ">" + b);
    }

    public synchronized void mute(String a, String b) {
        mutes.add(a + ">" + b);
    }

    public synchronized void unmute(String a, String b) {
        mutes.remove(a + ">" + b);
    }
}

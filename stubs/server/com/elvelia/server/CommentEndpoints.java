// Part of the small working replacement of the app's REST backend (the real one can't be had): comments on posts,
// replies, comment likes, gift comments (paid from the sender's gems or stars) and the Translate endpoint.
package com.elvelia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Comments. State is guarded by {@code synchronized (b.users)} (see NotificationEndpoints). */
final class CommentEndpoints {

    /** One comment; parentId is "" for a top-level comment, else the id of the comment it replies to. */
    static final class Comment {
        String id;
        String postId;
        String userId;
        String parentId = "";
        String text;
        String type = "text";
        String giftType = "";
        String giftId = "";
        long coin;
        long created;
        final Set<String> likes = new LinkedHashSet<>();
    }

    private static final List<Comment> COMMENTS = new ArrayList<>();
    private static long nextId = 1;

    private CommentEndpoints() {
    }

    static void register(Backend b) {
        b.on("getVideoComments", r -> list(b, r));
        b.on("userCommentVideo", r -> add(b, r));
        b.on("commentReply", r -> reply(b, r));
        b.on("likeAndDislikeComments", r -> like(b, r));
        b.on("commentDelete", r -> delete(b, r));
        b.on("Translate", r -> translate(r));
    }

    /** Comments on the post, replies included. */
    static long count(String postId) {
        return COMMENTS.stream().filter(c -> c.postId.equals(postId)).count();
    }

    /** Whether the user commented on the post. */
    static boolean commented(String postId, String userId) {
        return COMMENTS.stream().anyMatch(c -> c.postId.equals(postId) && c.userId.equals(userId));
    }

    static void removeForPost(String postId) {
        COMMENTS.removeIf(c -> c.postId.equals(postId));
    }

    private static Comment find(String id) {
        for (Comment c : COMMENTS) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private static Map<String, Object> row(Backend b, Comment c, String viewerId) {
        User u = b.users.byId(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("userId", c.userId);
        m.put("videoId", c.postId);
        m.put("name", u == null ? "" : u.name);
        m.put("username", u == null ? "" : u.username);
        m.put("image", u == null ? "" : u.image);
        m.put("comment", c.text);
        m.put("comment_type", c.type);
        m.put("giftType", c.giftType);
        m.put("giftId", c.giftId);
        m.put("coin", c.type.equals("gift") ? String.valueOf(c.coin) : "");
        m.put("giftImage", c.type.equals("gift") ? WalletEndpoints.giftImage(b, c.giftId) : "");
        m.put("likeCount", String.valueOf(c.likes.size()));
        m.put("likeStatus", c.likes.contains(viewerId));
        m.put("created", PostEndpoints.dateTime(c.created, TimeZone.getDefault()));
        m.put("time", NotificationEndpoints.ago(b.now(), c.created));
        if (c.parentId.isEmpty()) {
            List<Map<String, Object>> subs = new ArrayList<>();
            boolean replied = false;
            for (Comment s : COMMENTS) {
                if (!s.parentId.equals(c.id)) continue;
                Map<String, Object> sm = row(b, s, viewerId);
                sm.put("realSubComment", s.text);
                subs.add(sm);
                replied |= s.userId.equals(viewerId);
            }
            m.put("realComment", c.text);
            m.put("commentStatus", replied);
            m.put("subComment", subs);
        }
        return m;
    }

    private static Map<String, Object> answer(String success, String message, String postId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        m.put("commentCount", String.valueOf(count(postId)));
        m.put("wordAI", LiveEndpoints.wordList());
        return m;
    }

    /** getVideoComments: top-level comments newest first, each with its replies oldest first; wordAI always. */
    private static Object list(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            String postId = r.get("videoId");
            PostEndpoints.Post p = PostEndpoints.post(postId);
            if (p == null || !PostEndpoints.visible(b, p, userId)) {
                Map<String, Object> m = answer("0", "This post is not available", postId);
                m.put("details", new ArrayList<>());
                return m;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Comment> l = new ArrayList<>(COMMENTS);
            Collections.reverse(l);
            for (Comment c : l) {
                if (c.postId.equals(postId) && c.parentId.isEmpty()
                        && !b.users.blockedEitherWay(userId, c.userId)) {
                    rows.add(row(b, c, userId));
                }
            }
            Map<String, Object> m = answer(rows.isEmpty() ? "0" : "1", rows.isEmpty() ? "No comments yet" : "Comments", postId);
            m.put("details", rows);
            return m;
        }
    }

    /**
     * userCommentVideo: a text comment, or a gift comment (comment_type "gift", giftType Gem/Star, giftId): the
     * catalogue price is paid from the sender's gems (Gem, credited to the owner as beads) or stars (Star, credited
     * to the owner as stars). The owner gets a "comment" or "gift" notification.
     */
    private static Object add(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            String postId = r.get("videoId");
            PostEndpoints.Post p = PostEndpoints.post(postId);
            if (u == null) return answer("0", "User not found", postId);
            if (p == null || !PostEndpoints.visible(b, p, u.id)) return answer("0", "This post is not available", postId);
            if ("0".equals(p.allowComment) && !p.userId.equals(u.id)) {
                return answer("0", "Comments are turned off for this post", postId);
            }
            String text = r.get("comment").trim();
            boolean gift = r.get("comment_type").trim().equalsIgnoreCase("gift");
            Comment c = new Comment();
            if (gift) {
                WalletEndpoints.Gift g = WalletEndpoints.gift(b, r.get("giftId"));
                if (g == null) return answer("0", "Gift not found", postId);
                if (p.userId.equals(u.id)) return answer("0", "You can't send a gift to yourself", postId);
                String paid = WalletEndpoints.pay(b, u, b.users.byId(p.userId), g, "");
                if (paid != null) return answer("0", paid, postId);
                c.type = "gift";
                c.giftType = g.type;
                c.giftId = g.id;
                c.coin = g.price;
                if (text.isEmpty()) text = "sent " + g.title;
            } else {
                if (text.isEmpty()) return answer("0", "Please enter a comment", postId);
                if (LiveEndpoints.hasBadWord(text)) return answer("0", "Your comment contains an inappropriate word", postId);
            }
            c.id = String.valueOf(nextId++);
            c.postId = p.id;
            c.userId = u.id;
            c.text = text;
            c.created = b.now();
            COMMENTS.add(c);
            String who = u.name.isEmpty() ? u.username : u.name;
            if (gift) {
                NotificationEndpoints.add(b, p.userId, u.id, "gift", who + " sent you " + c.giftType.toLowerCase() + " gift worth " + c.coin, p.id);
            } else {
                NotificationEndpoints.add(b, p.userId, u.id, "comment", who + " commented: " + text, p.id);
            }
            Map<String, Object> m = answer("1", gift ? "Gift sent" : "Comment added", postId);
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(row(b, c, u.id));
            m.put("details", rows);
            return m;
        }
    }

    /** commentReply: a reply to a top-level comment; the answer's first detail is that comment with its replies. */
    private static Object reply(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            Comment parent = find(r.get("commentId"));
            String postId = parent == null ? r.get("videoId") : parent.postId;
            if (u == null) return answer("0", "User not found", postId);
            if (parent == null) return answer("0", "Comment not found", postId);
            if (!parent.parentId.isEmpty()) parent = find(parent.parentId);
            PostEndpoints.Post p = PostEndpoints.post(postId);
            if (p == null || !PostEndpoints.visible(b, p, u.id)) return answer("0", "This post is not available", postId);
            if ("0".equals(p.allowComment) && !p.userId.equals(u.id)) {
                return answer("0", "Comments are turned off for this post", postId);
            }
            String text = r.get("comment").trim();
            if (text.isEmpty()) return answer("0", "Please enter a reply", postId);
            if (LiveEndpoints.hasBadWord(text)) return answer("0", "Your reply contains an inappropriate word", postId);
            Comment c = new Comment();
            c.id = String.valueOf(nextId++);
            c.postId = postId;
            c.userId = u.id;
            c.parentId = parent.id;
            c.text = text;
            c.created = b.now();
            COMMENTS.add(c);
            String who = u.name.isEmpty() ? u.username : u.name;
            NotificationEndpoints.add(b, parent.userId, u.id, "video_comment_reply", who + " replied to your comment: " + text, postId);
            Map<String, Object> m = answer("1", "Reply added", postId);
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(row(b, parent, u.id));
            m.put("details", rows);
            return m;
        }
    }

    /** likeAndDislikeComments: toggles the user's like of a comment; a like notifies its author. */
    private static Object like(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            Comment c = find(r.get("commentId"));
            if (u == null) return PostEndpoints.fail("User not found");
            if (c == null) return PostEndpoints.fail("Comment not found");
            boolean liked = !c.likes.remove(u.id);
            if (liked) {
                c.likes.add(u.id);
                String who = u.name.isEmpty() ? u.username : u.name;
                NotificationEndpoints.add(b, c.userId, u.id, "video_comment_like", who + " liked your comment", c.postId);
            }
            Map<String, Object> m = PostEndpoints.ok(liked ? "Comment liked" : "Like removed");
            m.put("likeCount", String.valueOf(c.likes.size()));
            m.put("likeStatus", liked);
            return m;
        }
    }

    /** commentDelete: removes the comment and, for a top-level one, its replies. */
    private static Object delete(Backend b, Backend.Request r) {
        synchronized (b.users) {
            Comment c = find(r.get("commentId"));
            if (c == null) return PostEndpoints.fail("Comment not found");
            COMMENTS.removeIf(x -> x == c || x.parentId.equals(c.id));
            Map<String, Object> m = PostEndpoints.ok("Comment deleted");
            m.put("commentCount", String.valueOf(count(c.postId)));
            return m;
        }
    }

    /**
     * Translate: answers in Microsoft Translator's shape [{"translations":[{"text":...,"to":lang}]}] as the callers
     * parse it ([0].translations[0].text). This replacement has no translation service, so the text comes back
     * unchanged.
     */
    private static Object translate(Backend.Request r) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("text", r.get("text"));
        t.put("to", r.get("lang"));
        List<Object> translations = new ArrayList<>();
        translations.add(t);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("translations", translations);
        List<Object> answer = new ArrayList<>();
        answer.add(item);
        return answer;
    }
}

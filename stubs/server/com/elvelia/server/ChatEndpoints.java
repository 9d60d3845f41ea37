// Part of the small working replacement of the app's REST backend (the real one can't be had): one-to-one chat
// (conversations, sending text or picture messages, the inbox, deleting a chat or one message).
package com.elvelia.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Chat endpoints; the state is guarded by the accounts lock, {@code synchronized (b.users)}, like all content. */
final class ChatEndpoints {

    /** One message; deletedFor holds the users who removed it from their own view. */
    static final class Message {
        int id;
        String senderId;
        String reciverId;
        String text;
        String type;
        String image;
        long created;
        final Set<String> deletedFor = new HashSet<>();
    }

    private static final List<Message> MESSAGES = new ArrayList<>();
    /** Inbox id of each pair of users ("a|b", lower id text first). */
    private static final Map<String, String> CHAT_IDS = new LinkedHashMap<>();
    private static final int PAGE = 20;
    private static int nextId = 1;

    private ChatEndpoints() {
    }

    static void register(Backend b) {
        b.on("conversationMessage", r -> conversation(b, r));
        b.on("sendMessage", r -> send(b, r));
        b.on("inbox", r -> inbox(b, r.get("sender_id")));
        b.on("deleteChat", r -> deleteChat(b, r));
        b.on("singleMessageDelete", r -> deleteMessage(b, r));
    }

    private static String pair(String a, String c) {
        return a.compareTo(c) <= 0 ? a + "|" + c : c + "|" + a;
    }

    private static String chatId(String a, String c) {
        return CHAT_IDS.computeIfAbsent(pair(a, c), k -> String.valueOf(CHAT_IDS.size() + 1));
    }

    private static boolean between(Message m, String a, String c) {
        return (m.senderId.equals(a) && m.reciverId.equals(c)) || (m.senderId.equals(c) && m.reciverId.equals(a));
    }

    /** conversationMessage: the messages of sender_id and reciver_id that sender_id still sees, oldest first; page 1
     * is the newest PAGE messages, page 2 the ones before; with lastid, only the messages after that id. */
    private static Object conversation(Backend b, Backend.Request r) {
        String me = r.get("sender_id"), other = r.get("reciver_id");
        synchronized (b.users) {
            if (b.users.byId(me) == null || b.users.byId(other) == null) return PostEndpoints.fail("User not found");
            TimeZone tz = PostEndpoints.zone(r.get("timezone"));
            List<Message> seen = new ArrayList<>();
            for (Message m : MESSAGES) {
                if (between(m, me, other) && !m.deletedFor.contains(me)) seen.add(m);
            }
            List<Message> page;
            if (!r.get("lastid").isEmpty()) {
                int last = Integer.parseInt(r.get("lastid").trim());
                page = new ArrayList<>();
                for (Message m : seen) {
                    if (m.id > last) page.add(m);
                }
            } else {
                int p = r.get("page").trim().isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page").trim()));
                int end = Math.max(0, seen.size() - (p - 1) * PAGE);
                page = seen.subList(Math.max(0, end - PAGE), end);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Message m : page) rows.add(row(m, tz));
            Map<String, Object> res = rows.isEmpty() ? PostEndpoints.fail("No messages yet") : PostEndpoints.ok("Messages");
            res.put("details", rows);
            return res;
        }
    }

    /** sendMessage (multipart): a text, or a picture in the part "image"; the receiver gets a "message" notification. */
    private static Object send(Backend b, Backend.Request r) {
        String me = r.get("sender_id"), other = r.get("reciver_id"), text = r.get("message").trim();
        Backend.Upload picture = r.file("image");
        User sender = b.users.byId(me), receiver = b.users.byId(other);
        if (sender == null || receiver == null) return PostEndpoints.fail("User not found");
        if (sender == receiver) return PostEndpoints.fail("You cannot message yourself");
        if (text.isEmpty() && picture == null) return PostEndpoints.fail("Please enter a message");
        if (b.users.blockedEitherWay(me, other)) return PostEndpoints.fail("You cannot message this user");
        String image = picture == null ? "" : b.save(picture);
        Message m = new Message();
        synchronized (b.users) {
            m.id = nextId++;
            m.senderId = me;
            m.reciverId = other;
            m.text = text;
            m.type = picture != null ? "image" : r.get("messageType").isEmpty() ? "text" : r.get("messageType");
            m.image = image;
            m.created = b.now();
            MESSAGES.add(m);
            chatId(me, other);
        }
        NotificationEndpoints.add(b, other, me, "message",
                (sender.name.isEmpty() ? sender.username : sender.name) + " sent you a message", "");
        Map<String, Object> res = PostEndpoints.ok("Message sent");
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row(m, PostEndpoints.zone(r.get("timezone"))));
        res.put("details", rows);
        return res;
    }

    /** inbox: one row a person sender_id talks with (the last message sender_id still sees), newest first. */
    private static Object inbox(Backend b, String me) {
        synchronized (b.users) {
            if (b.users.byId(me) == null) return PostEndpoints.fail("User not found");
            Map<String, Message> last = new LinkedHashMap<>();
            for (int i = MESSAGES.size() - 1; i >= 0; i--) {
                Message m = MESSAGES.get(i);
                if (m.deletedFor.contains(me) || !(m.senderId.equals(me) || m.reciverId.equals(me))) continue;
                last.putIfAbsent(m.senderId.equals(me) ? m.reciverId : m.senderId, m);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Message> e : last.entrySet()) {
                User u = b.users.byId(e.getKey());
                Message m = e.getValue();
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", chatId(me, u.id));
                d.put("userId", u.id);
                d.put("name", u.name);
                d.put("username", u.username);
                d.put("image", u.image);
                d.put("message", m.text.isEmpty() ? "Photo" : m.text);
                d.put("time", NotificationEndpoints.ago(b.now(), m.created));
                rows.add(d);
            }
            Map<String, Object> res = rows.isEmpty() ? PostEndpoints.fail("No messages yet") : PostEndpoints.ok("Inbox");
            res.put("details", rows);
            return res;
        }
    }

    /** deleteChat: removes the whole conversation inboxId from userId's view; answers the inbox left. */
    private static Object deleteChat(Backend b, Backend.Request r) {
        String me = r.get("userId"), id = r.get("inboxId");
        synchronized (b.users) {
            String pair = null;
            for (Map.Entry<String, String> e : CHAT_IDS.entrySet()) {
                if (e.getValue().equals(id)) pair = e.getKey();
            }
            String[] two = pair == null ? null : pair.split("\\|");
            if (two == null || (!two[0].equals(me) && !two[1].equals(me))) return PostEndpoints.fail("Chat not found");
            String other = two[0].equals(me) ? two[1] : two[0];
            for (Message m : MESSAGES) {
                if (between(m, me, other)) m.deletedFor.add(me);
            }
            Map<String, Object> res = new LinkedHashMap<>();
            Object left = inbox(b, me);
            res.put("success", "1");
            res.put("message", "Chat deleted");
            res.put("details", ((Map<?, ?>) left).get("details"));
            return res;
        }
    }

    /** singleMessageDelete: removes the message conversationId (a message id) from userId's view. */
    private static Object deleteMessage(Backend b, Backend.Request r) {
        String me = r.get("userId"), id = r.get("conversationId").trim();
        synchronized (b.users) {
            for (Message m : MESSAGES) {
                if (String.valueOf(m.id).equals(id) && (m.senderId.equals(me) || m.reciverId.equals(me))) {
                    m.deletedFor.add(me);
                    return PostEndpoints.ok("Message deleted");
                }
            }
            return PostEndpoints.fail("Message not found");
        }
    }

    /** A message as ModelSendMessage.Detail reads it; time "HH:mm" and created in the device's zone. */
    private static Map<String, Object> row(Message m, TimeZone tz) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        hm.setTimeZone(tz);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", m.id);
        d.put("senderId", m.senderId);
        d.put("reciverId", m.reciverId);
        d.put("message", m.text);
        d.put("messageType", m.type);
        d.put("image", m.image);
        d.put("time", hm.format(new Date(m.created)));
        d.put("created", PostEndpoints.dateTime(m.created, tz));
        return d;
    }
}

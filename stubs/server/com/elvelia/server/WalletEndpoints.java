// Part of the small working replacement of the app's REST backend (the real one can't be had): the gift catalogue,
// gifts (gems/stars moved between accounts), gem packs and reported purchases, monthly supports, beads to gems,
// payout accounts and beads cash-out requests.
package com.elvelia.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Wallet. State is guarded by {@code synchronized (b.users)} (see NotificationEndpoints).
 * Rules: a Gem gift moves its price from the sender's gems to the receiver's beads; a Star gift moves its price from
 * the sender's stars to the receiver's stars; both earn experience by the level rules of ProfileEndpoints.
 * BEADS_PER_GEM beads convert to one gem. Gems are credited only
 * for a purchase the app reports with a Play order id or a Stripe token, each used once, for a pack on offer.
 */
final class WalletEndpoints {

    static final long BEADS_PER_GEM = 1;
    static final long CASHOUT_MINIMUM = 1000;
    static final long BEADS_PER_USD = 100;
    static final String STRIPE_PUBLIC_KEY = "pk_test_elvelia_local_backend";

    /** One gift of the catalogue; type "Gem" or "Star", category "Global", "Japan" or "Korea". */
    static final class Gift {
        String id;
        String title;
        String type;
        String category;
        long price;
        int rgb;
    }

    /** One gem pack; title "Gems" for gem packs, "Monthly Support" for monthly support tiers. */
    static final class Pack {
        String id;
        String title;
        long coin;
        long bonus;
        String usd;
        String jpy;
        String krw;
        String inr;
        String productId;
    }

    /** One gift given: from paid price (gems or stars) to to. */
    static final class GiftTx {
        String fromId;
        String toId;
        String giftId;
        String type;
        long price;
        String liveId;
        long created;
    }

    static final class Purchase {
        String id;
        String userId;
        long coin;
        String coinPrice;
        String currency;
        String transactionId;
        String paymentType;
        String supportedUserId;
        long created;
    }

    static final class Support {
        String userId;
        String followId;
        String price;
        long coins;
        long renew;
    }

    static final class Account {
        String id;
        String userId;
        String firstName;
        String lastName;
        String account;
        long created;
    }

    static final class Cashout {
        String id;
        String userId;
        String accountId;
        long beads;
        String paid = "0";
        long created;
        long updated;
    }

    private static final List<Gift> GIFTS = new ArrayList<>();
    private static final List<Pack> PACKS = new ArrayList<>();
    private static final List<GiftTx> GIFTS_GIVEN = new ArrayList<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static final Set<String> TRANSACTIONS = new LinkedHashSet<>();
    private static final List<Support> SUPPORTS = new ArrayList<>();
    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static final Map<String, String> DEFAULT_ACCOUNT = new HashMap<>();
    private static final List<Cashout> CASHOUTS = new ArrayList<>();
    private static final Map<String, String> IMAGES = new HashMap<>();
    private static long nextPurchaseId = 1;
    private static long nextAccountId = 1;

    private WalletEndpoints() {
    }

    static void register(Backend b) {
        seed();
        b.on("liveGift", r -> catalogue(b, r));
        b.on("sendLiveGift", r -> sendLiveGift(b, r));
        b.on("coinList", r -> coinList(b, r));
        b.on("getPaidAndFreeCoinCount", r -> paidAndSpent(b, r));
        b.on("purchaseCoinInAppGoogle", r -> purchase(b, r, "Google"));
        b.on("purchaseCoinStripe", r -> purchase(b, r, "Stripe"));
        b.on("createStripeSubscription", r -> createSubscription(b, r));
        b.on("updateStripeSubscription", r -> updateSubscription(b, r));
        b.on("removeMonthlySupport", r -> removeSupport(b, r));
        b.on("getCoinPurchaseHistory", r -> purchaseHistory(b, r));
        b.on("getBeadsHistory", r -> beadsHistory(b, r));
        b.on("giftHistory", r -> giftHistory(b, r));
        b.on("beadsToGems", r -> beadsToGems(b, r));
        b.on("cashout_rules", r -> cashoutRules(b, r));
        b.on("cashout_request", r -> cashoutRequest(b, r));
        b.on("updateCoins", r -> withdraw(b, r));
        b.on("cash_history", r -> cashHistory(b, r));
        b.on("ManagePayAccounts", r -> accounts(b, r));
        b.on("managePayAccounts", r -> saveAccount(b, r));
    }

    /** The server's own data, built once at start: the gift catalogue and the gem packs. */
    private static void seed() {
        synchronized (GIFTS) {
            if (!GIFTS.isEmpty()) return;
            Object[][] gifts = {
                    {"Wave", "Gem", "Global", 0L, 0x8ecae6}, {"Rose", "Gem", "Global", 1L, 0xe63946},
                    {"Heart", "Gem", "Global", 5L, 0xff4d6d}, {"Crown", "Gem", "Global", 100L, 0xffb703},
                    {"Rocket", "Gem", "Global", 500L, 0x3a86ff}, {"Sparkle", "Star", "Global", 1L, 0xffd60a},
                    {"Star Wand", "Star", "Global", 10L, 0xf4a261}, {"Sakura", "Gem", "Japan", 10L, 0xffafcc},
                    {"Daruma", "Gem", "Japan", 50L, 0xd62828}, {"Mount Fuji", "Star", "Japan", 20L, 0x4361ee},
                    {"Hanbok", "Gem", "Korea", 30L, 0x7209b7}, {"Mugunghwa", "Star", "Korea", 5L, 0xc77dff},
                    {"Tiger", "Gem", "Korea", 200L, 0xfb8500}};
            for (Object[] g : gifts) {
                Gift x = new Gift();
                x.id = String.valueOf(GIFTS.size() + 1);
                x.title = (String) g[0];
                x.type = (String) g[1];
                x.category = (String) g[2];
                x.price = (Long) g[3];
                x.rgb = (Integer) g[4];
                GIFTS.add(x);
            }
            Object[][] packs = {
                    {"Gems", 100L, 0L, "0.99", "160", "1400", "89"}, {"Gems", 500L, 25L, "4.99", "800", "6900", "449"},
                    {"Gems", 1000L, 100L, "9.99", "1600", "13900", "899"}, {"Gems", 2500L, 300L, "24.99", "4000", "34000", "2199"},
                    {"Gems", 5000L, 750L, "49.99", "7900", "69000", "4499"}, {"Gems", 10000L, 2000L, "99.99", "16000", "139000", "8999"},
                    {"Gems", 20000L, 5000L, "199.99", "32000", "279000", "17999"},
                    {"Monthly Support", 5L, 0L, "4.99", "800", "6900", "449"},
                    {"Monthly Support", 11L, 0L, "9.99", "1600", "13900", "899"},
                    {"Monthly Support", 23L, 0L, "19.99", "3200", "27900", "1799"}};
            for (Object[] p : packs) {
                Pack x = new Pack();
                x.id = String.valueOf(PACKS.size() + 1);
                x.title = (String) p[0];
                x.coin = (Long) p[1];
                x.bonus = (Long) p[2];
                x.usd = (String) p[3];
                x.jpy = (String) p[4];
                x.krw = (String) p[5];
                x.inr = (String) p[6];
                x.productId = (x.title.equals("Gems") ? "gems_" : "monthly_support_") + (x.coin + x.bonus);
                PACKS.add(x);
            }
        }
    }

    // ---- shared with the other content endpoints ----

    static Gift gift(Backend b, String id) {
        for (Gift g : GIFTS) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    static String giftImage(Backend b, String id) {
        Gift g = gift(b, id);
        return g == null ? "" : image(b, "gift-" + g.id, g.rgb);
    }

    /**
     * Moves a gift's price from one account to another (Gem: gems to beads; Star: stars to stars) and records it;
     * null when done, else the reason it was refused. Call holding b.users.
     */
    static String pay(Backend b, User from, User to, Gift g, String liveId) {
        if (to == null) return "The receiver no longer exists";
        if (from.id.equals(to.id)) return "You can't send a gift to yourself";
        if (b.users.blockedEitherWay(from.id, to.id)) return "You can't send a gift to this user";
        if (g.type.equals("Star")) {
            if (from.stars < g.price) return "You don't have enough stars";
            from.stars -= g.price;
            to.stars += g.price;
        } else {
            if (from.gems < g.price) return "You don't have enough gems";
            from.gems -= g.price;
            to.beads += g.price;
        }
        GiftTx t = new GiftTx();
        t.fromId = from.id;
        t.toId = to.id;
        t.giftId = g.id;
        t.type = g.type;
        t.price = g.price;
        t.liveId = liveId == null ? "" : liveId;
        t.created = b.now();
        GIFTS_GIVEN.add(t);
        if (g.type.equals("Star")) {
            ProfileEndpoints.earn(b, from, "Send Gift in Star", g.price / 10);
            ProfileEndpoints.earn(b, to, "Received Gift in Star", g.price / 10);
        } else {
            ProfileEndpoints.earn(b, from, "Send Gift in Gem", g.price);
            ProfileEndpoints.earn(b, to, "Received Gift in Bead", g.price);
        }
        return null;
    }

    /** The support userId pays followId, or null. */
    static Support support(String userId, String followId) {
        for (Support s : SUPPORTS) {
            if (s.userId.equals(userId) && s.followId.equals(followId)) return s;
        }
        return null;
    }

    /** A solid-colour PNG the server serves, made once per key (seeded art for gifts, banners, channels). */
    static String image(Backend b, String key, int rgb) {
        synchronized (IMAGES) {
            String url = IMAGES.get(key);
            if (url == null) {
                Backend.Upload u = new Backend.Upload();
                u.fileName = key + ".png";
                u.contentType = "image/png";
                u.bytes = png(64, 64, rgb);
                url = b.save(u);
                IMAGES.put(key, url);
            }
            return url;
        }
    }

    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16 & 0xff);
                        z.write(rgb >> 8 & 0xff);
                        z.write(rgb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
                    .put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- endpoints ----

    /** liveGift: the catalogue and the user's gem balance in coin. */
    private static Object catalogue(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Gift g : GIFTS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", g.id);
                m.put("title", g.title);
                m.put("image", image(b, "gift-" + g.id, g.rgb));
                m.put("thumbImage", image(b, "gift-" + g.id, g.rgb));
                m.put("gift_type", g.type);
                m.put("categoryName", g.category);
                m.put("merePaise", String.valueOf(g.price));
                m.put("primeAccount", String.valueOf(g.price));
                rows.add(m);
            }
            Map<String, Object> m = PostEndpoints.ok("Gifts");
            m.put("coin", String.valueOf(u.gems));
            m.put("stars", String.valueOf(u.stars));
            m.put("details", rows);
            return m;
        }
    }

    /**
     * sendLiveGift: a gift to the streamer giftUserId during their live videoId (their running live when videoId is
     * empty); answers details {myLevel, liveLevel, myStar, liveStar}.
     */
    private static Object sendLiveGift(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User from = b.users.byId(r.get("userId"));
            User to = b.users.byId(r.get("giftUserId"));
            Gift g = gift(b, r.get("giftId"));
            if (from == null) return PostEndpoints.fail("User not found");
            if (to == null) return PostEndpoints.fail("Streamer not found");
            if (g == null) return PostEndpoints.fail("Gift not found");
            LiveEndpoints.Live live = r.get("videoId").trim().isEmpty() ? LiveEndpoints.running(to.id) : LiveEndpoints.live(r.get("videoId"));
            if (live == null || !live.userId.equals(to.id) || !live.isLive()) return PostEndpoints.fail("This live has ended");
            if (live.banned(from.id)) return PostEndpoints.fail("You are banned from this live");
            String refused = pay(b, from, to, g, live.id);
            if (refused != null) return PostEndpoints.fail(refused);
            if (g.type.equals("Gem")) live.beads += g.price;
            String who = from.name.isEmpty() ? from.username : from.name;
            NotificationEndpoints.add(b, to.id, from.id, "gift", who + " sent you " + g.title + " during your live", "");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("myLevel", String.valueOf(from.level));
            d.put("liveLevel", String.valueOf(to.level));
            d.put("myStar", String.valueOf(from.stars));
            d.put("liveStar", String.valueOf(to.stars));
            d.put("coin", String.valueOf(from.gems));
            Map<String, Object> m = PostEndpoints.ok(g.title + " sent");
            m.put("details", d);
            return m;
        }
    }

    /** coinList: the packs on offer, priced for the user's country, and the Stripe publishable key. */
    private static Object coinList(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            String country = u.country.trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Pack p : PACKS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("title", p.title);
                m.put("image", image(b, "pack-" + (p.title.equals("Gems") ? "gems" : "support"), p.title.equals("Gems") ? 0x4cc9f0 : 0xf72585));
                m.put("coin", String.valueOf(p.coin));
                m.put("bonusCoins", String.valueOf(p.bonus));
                m.put("price", p.usd);
                m.put("priceJapnese", p.jpy);
                m.put("priceKorean", p.krw);
                m.put("priceIndia", p.inr);
                if (country.equalsIgnoreCase("Japan")) {
                    m.put("priceAsPerUserCountry", p.jpy);
                    m.put("currency", "JPY");
                } else if (country.equalsIgnoreCase("South Korea") || country.equalsIgnoreCase("Korea")) {
                    m.put("priceAsPerUserCountry", p.krw);
                    m.put("currency", "KRW");
                } else if (country.equalsIgnoreCase("India")) {
                    m.put("priceAsPerUserCountry", p.inr);
                    m.put("currency", "INR");
                } else {
                    m.put("priceAsPerUserCountry", p.usd);
                    m.put("currency", "USD");
                }
                m.put("googleInAppProductId", p.productId);
                rows.add(m);
            }
            Map<String, Object> m = PostEndpoints.ok("Packs");
            m.put("striplePublicKey", STRIPE_PUBLIC_KEY);
            m.put("details", rows);
            return m;
        }
    }

    /** getPaidAndFreeCoinCount: gems the user bought (purchasedCoiuns) and gems spent on gifts (spentCoins). */
    private static Object paidAndSpent(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            long bought = 0, spent = 0;
            for (Purchase p : PURCHASES) {
                if (p.userId.equals(u.id) && p.supportedUserId.isEmpty()) bought += p.coin;
            }
            for (GiftTx t : GIFTS_GIVEN) {
                if (t.fromId.equals(u.id) && t.type.equals("Gem")) spent += t.price;
            }
            Map<String, Object> m = PostEndpoints.ok("Gems");
            m.put("status", "1");
            m.put("purchasedCoiuns", String.valueOf(bought));
            m.put("spentCoins", String.valueOf(spent));
            return m;
        }
    }

    /**
     * purchaseCoinInAppGoogle / purchaseCoinStripe: a payment the app reports with its Play order id or Stripe token
     * (transactionId, used once). Without followingUserId it buys coin gems, which must be a pack on offer (coins plus
     * bonus); with followingUserId it is a month of support for that user, whose beads receive the coins.
     */
    private static Object purchase(Backend b, Backend.Request r, String paymentType) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            String tx = r.get("transactionId").trim();
            if (tx.isEmpty()) return PostEndpoints.fail("The payment could not be verified");
            if (TRANSACTIONS.contains(paymentType + ":" + tx)) return PostEndpoints.fail("This payment has already been used");
            long coin = PostEndpoints.number(r.get("coin"), -1);
            if (coin <= 0) return PostEndpoints.fail("Invalid number of gems");
            String followId = r.get("followingUserId").trim();
            User supported = followId.isEmpty() ? null : b.users.byId(followId);
            if (!followId.isEmpty() && supported == null) return PostEndpoints.fail("The user to support was not found");
            if (supported == null) {
                boolean onOffer = false;
                for (Pack p : PACKS) {
                    if (p.title.equals("Gems") && p.coin + p.bonus == coin) onOffer = true;
                }
                if (!onOffer) return PostEndpoints.fail("This gem pack is not on offer");
            }
            TRANSACTIONS.add(paymentType + ":" + tx);
            Purchase p = new Purchase();
            p.id = String.valueOf(nextPurchaseId++);
            p.userId = u.id;
            p.coin = coin;
            p.coinPrice = r.get("coinPrice").trim();
            p.currency = r.get("currency").trim().isEmpty() ? "USD" : r.get("currency").trim();
            p.transactionId = tx;
            p.paymentType = paymentType;
            p.supportedUserId = followId;
            p.created = b.now();
            PURCHASES.add(p);
            if (supported == null) {
                u.gems += coin;
                Map<String, Object> m = PostEndpoints.ok(coin + " gems added to your wallet");
                m.put("coin", String.valueOf(u.gems));
                return m;
            }
            supported.beads += coin;
            Support s = support(u.id, supported.id);
            if (s == null) {
                s = new Support();
                s.userId = u.id;
                s.followId = supported.id;
                SUPPORTS.add(s);
            }
            s.price = p.coinPrice;
            s.coins = coin;
            s.renew = Math.max(s.renew, b.now()) + 30L * 86_400_000L;
            String who = u.name.isEmpty() ? u.username : u.name;
            NotificationEndpoints.add(b, supported.id, u.id, "gift", who + " supports you monthly", "");
            return PostEndpoints.ok("Thank you for supporting " + (supported.name.isEmpty() ? supported.username : supported.name));
        }
    }

    /**
     * createStripeSubscription: starts a monthly support of followId. The card details are checked for form only
     * (number by the Luhn rule, expiry not past, cvc of 3-4 digits) and never kept; nothing is charged, so no balance
     * changes.
     */
    private static Object createSubscription(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            User f = b.users.byId(r.get("followId"));
            if (u == null) return PostEndpoints.fail("User not found");
            if (f == null) return PostEndpoints.fail("The user to support was not found");
            if (u.id.equals(f.id)) return PostEndpoints.fail("You can't support yourself");
            String card = r.get("card_number").replaceAll("[\\s-]", "");
            if (!luhn(card)) return PostEndpoints.fail("Your card number is incorrect");
            long month = PostEndpoints.number(r.get("exp_month"), -1);
            long year = PostEndpoints.number(r.get("exp_year"), -1);
            if (year >= 0 && year < 100) year += 2000;
            java.util.Calendar c = java.util.Calendar.getInstance();
            long now = c.get(java.util.Calendar.YEAR) * 12L + c.get(java.util.Calendar.MONTH) + 1;
            if (month < 1 || month > 12 || year * 12 + month < now) return PostEndpoints.fail("Your card has expired");
            if (!r.get("cvc").trim().matches("\\d{3,4}")) return PostEndpoints.fail("Your card's security code is incorrect");
            if (PostEndpoints.number(r.get("coins"), -1) <= 0) return PostEndpoints.fail("Invalid support amount");
            Support s = support(u.id, f.id);
            if (s != null && s.renew > b.now()) return PostEndpoints.fail("You already support this user monthly");
            if (s == null) {
                s = new Support();
                s.userId = u.id;
                s.followId = f.id;
                SUPPORTS.add(s);
            }
            s.price = r.get("coinPrice").trim();
            s.coins = PostEndpoints.number(r.get("coins"), 0);
            s.renew = b.now() + 30L * 86_400_000L;
            return PostEndpoints.ok("Your monthly support has started");
        }
    }

    private static boolean luhn(String digits) {
        if (!digits.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** updateStripeSubscription: changes the amount of an existing monthly support. */
    private static Object updateSubscription(Backend b, Backend.Request r) {
        synchronized (b.users) {
            Support s = support(r.get("userId"), r.get("followId"));
            if (s == null) return PostEndpoints.fail("You don't support this user yet");
            long coins = PostEndpoints.number(r.get("coins"), -1);
            if (coins <= 0) return PostEndpoints.fail("Invalid support amount");
            s.price = r.get("coinPrice").trim();
            s.coins = coins;
            return PostEndpoints.ok("Your monthly support has been updated");
        }
    }

    /** removeMonthlySupport: ends the user's running monthly support of followId. */
    private static Object removeSupport(Backend b, Backend.Request r) {
        synchronized (b.users) {
            Support s = support(r.get("userId"), r.get("followId"));
            if (s == null || s.renew <= b.now()) return PostEndpoints.fail("You don't support this user monthly");
            SUPPORTS.remove(s);
            return PostEndpoints.ok("Your monthly support has been cancelled");
        }
    }

    /** getCoinPurchaseHistory: the user's reported payments, newest first. */
    private static Object purchaseHistory(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = PURCHASES.size() - 1; i >= 0; i--) {
                Purchase p = PURCHASES.get(i);
                if (!p.userId.equals(userId)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("userId", p.userId);
                m.put("coin", String.valueOf(p.coin));
                m.put("coinPrice", p.coinPrice);
                m.put("currency", p.currency);
                m.put("transactionId", p.transactionId);
                m.put("paymentType", p.paymentType);
                m.put("created", PostEndpoints.dateTime(p.created, TimeZone.getDefault()));
                rows.add(m);
            }
            Map<String, Object> m = rows.isEmpty() ? PostEndpoints.fail("No purchases yet") : PostEndpoints.ok("Purchases");
            m.put("details", rows);
            return m;
        }
    }

    /** getBeadsHistory: Gem gifts the user received, newest first, between start_date and end_date (yyyy-MM-dd). */
    private static Object beadsHistory(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            long from = Long.MIN_VALUE, to = Long.MAX_VALUE;
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                if (!r.get("start_date").trim().isEmpty()) from = day.parse(r.get("start_date").trim()).getTime();
                if (!r.get("end_date").trim().isEmpty()) to = day.parse(r.get("end_date").trim()).getTime() + 86_400_000L - 1;
            } catch (ParseException e) {
                return PostEndpoints.fail("Dates must be written yyyy-MM-dd");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = GIFTS_GIVEN.size() - 1; i >= 0; i--) {
                GiftTx t = GIFTS_GIVEN.get(i);
                if (!t.toId.equals(userId) || !t.type.equals("Gem") || t.created < from || t.created > to) continue;
                User sender = b.users.byId(t.fromId);
                LiveEndpoints.Live live = LiveEndpoints.live(t.liveId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", t.fromId);
                m.put("channelName", sender == null ? "" : sender.username);
                m.put("beads", String.valueOf(t.price));
                m.put("created", PostEndpoints.dateTime(t.created, TimeZone.getDefault()));
                m.put("liveDuration", String.valueOf(live == null ? 0 : live.durationSeconds(b.now())));
                rows.add(m);
            }
            Map<String, Object> m = rows.isEmpty() ? PostEndpoints.fail("No gifts received in this period") : PostEndpoints.ok("Gifts received");
            m.put("details", rows);
            return m;
        }
    }

    /** giftHistory: the gifts of one type ("Gem" or "Star") the user received, newest first, with their senders. */
    private static Object giftHistory(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            String type = r.get("type").trim();
            if (!type.equals("Gem") && !type.equals("Star")) return PostEndpoints.fail("Unknown gift type " + type);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = GIFTS_GIVEN.size() - 1; i >= 0; i--) {
                GiftTx t = GIFTS_GIVEN.get(i);
                if (!t.toId.equals(userId) || !t.type.equals(type)) continue;
                User sender = b.users.byId(t.fromId);
                Gift g = gift(b, t.giftId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", t.fromId);
                m.put("name", sender == null ? "" : sender.name.isEmpty() ? sender.username : sender.name);
                m.put("title", g == null ? "" : g.title);
                m.put("coin", String.valueOf(t.price));
                m.put("created", PostEndpoints.dateTime(t.created, TimeZone.getDefault()));
                rows.add(m);
            }
            Map<String, Object> m = rows.isEmpty() ? PostEndpoints.fail("No gifts received yet") : PostEndpoints.ok("Gifts received");
            m.put("details", rows);
            return m;
        }
    }

    /** beadsToGems: coins beads become coins / BEADS_PER_GEM gems; never more than the balance. */
    private static Object beadsToGems(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            long beads = PostEndpoints.number(r.get("coins"), -1);
            if (beads <= 0) return PostEndpoints.fail("Please enter the beads amount");
            if (beads > u.beads) return PostEndpoints.fail("You have only " + u.beads + " beads");
            if (beads % BEADS_PER_GEM != 0) return PostEndpoints.fail("Beads convert in steps of " + BEADS_PER_GEM);
            long gems = beads / BEADS_PER_GEM;
            u.beads -= beads;
            u.gems += gems;
            Map<String, Object> m = PostEndpoints.ok(beads + " beads converted to " + gems + " gems (" + BEADS_PER_GEM + " bead = 1 gem)");
            m.put("rate", String.valueOf(BEADS_PER_GEM));
            m.put("gems", String.valueOf(u.gems));
            m.put("beads", String.valueOf(u.beads));
            return m;
        }
    }

    /** cashout_rules: the minimum and the rates, as HTML. */
    private static Object cashoutRules(Backend b, Backend.Request r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("rule", "<ul><li>You can cash out from " + CASHOUT_MINIMUM + " beads.</li>"
                + "<li>" + BEADS_PER_USD + " beads are paid as 1 USD to your PayPal account.</li>"
                + "<li>The beads of a request are held until it is paid.</li>"
                + "<li>" + BEADS_PER_GEM + " bead converts to 1 gem.</li></ul>");
        d.put("cashoutLimit", String.valueOf(CASHOUT_MINIMUM));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", false);
        m.put("message", "Cash-out rules");
        m.put("data", d);
        return m;
    }

    /** cashout_request: holds the beads (minimum CASHOUT_MINIMUM, not more than the balance) for the account. */
    private static Object cashoutRequest(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            Account a = account(r.get("accountId"));
            if (a == null || !a.userId.equals(u.id)) return PostEndpoints.fail("Please choose one of your payout accounts");
            long beads = PostEndpoints.number(r.get("beads"), -1);
            if (beads <= 0) return PostEndpoints.fail("Please enter the beads amount");
            if (beads < CASHOUT_MINIMUM) return PostEndpoints.fail("Withdraw is from " + CASHOUT_MINIMUM + " beads");
            if (beads > u.beads) return PostEndpoints.fail("You do not have enough beads for a cashout");
            u.beads -= beads;
            Cashout c = new Cashout();
            c.id = "CR" + (1000 + CASHOUTS.size() + 1);
            c.userId = u.id;
            c.accountId = a.id;
            c.beads = beads;
            c.created = b.now();
            CASHOUTS.add(c);
            Map<String, Object> m = PostEndpoints.ok("Your cash-out request of " + beads + " beads (" + String.format(Locale.ENGLISH, "%.2f", beads / (double) BEADS_PER_USD)
                    + " USD) to " + a.account + " was received");
            m.put("request_id", c.id);
            return m;
        }
    }

    /**
     * updateCoins (WithdrawActivity): withdrawCoin of the balance the wallet shows (the user's coin, i.e. gems; minimum
     * CASHOUT_MINIMUM, not more than the balance) to the PayPal e-mail pplEmail, held as a cash-out request; answers
     * the gems left in coin.
     */
    private static Object withdraw(Backend b, Backend.Request r) {
        synchronized (b.users) {
            User u = b.users.byId(r.get("userId"));
            if (u == null) return PostEndpoints.fail("User not found");
            String email = r.get("pplEmail").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return PostEndpoints.fail("Please enter the e-mail of your PayPal account");
            long gems = PostEndpoints.number(r.get("withdrawCoin"), -1);
            if (gems <= 0) return PostEndpoints.fail("Please enter the amount to withdraw");
            if (gems < CASHOUT_MINIMUM) return PostEndpoints.fail("Withdraw is from " + CASHOUT_MINIMUM + " gems");
            if (gems > u.gems) return PostEndpoints.fail("You have only " + u.gems + " gems");
            u.gems -= gems;
            Cashout c = new Cashout();
            c.id = "CR" + (1000 + CASHOUTS.size() + 1);
            c.userId = u.id;
            c.accountId = "";
            c.beads = gems;
            c.created = b.now();
            CASHOUTS.add(c);
            Map<String, Object> m = PostEndpoints.ok("Your withdrawal of " + gems + " gems to " + email + " was requested");
            m.put("request_id", c.id);
            m.put("coin", String.valueOf(u.gems));
            return m;
        }
    }

    /** cash_history (field userID): the user's cash-out requests, newest first. */
    private static Object cashHistory(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userID").isEmpty() ? r.get("userId") : r.get("userID");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = CASHOUTS.size() - 1; i >= 0; i--) {
                Cashout c = CASHOUTS.get(i);
                if (!c.userId.equals(userId)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("request_id", c.id);
                m.put("beads", String.valueOf(c.beads));
                m.put("createdAt", PostEndpoints.dateTime(c.created, TimeZone.getDefault()));
                m.put("updatedAt", c.updated == 0 ? "" : PostEndpoints.dateTime(c.updated, TimeZone.getDefault()));
                m.put("paid", c.paid);
                rows.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("error", rows.isEmpty());
            m.put("message", rows.isEmpty() ? "No cash-out requests yet" : "Cash-out requests");
            m.put("data", rows);
            return m;
        }
    }

    private static Account account(String id) {
        for (Account a : ACCOUNTS) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    /** ManagePayAccounts: type "list" (the default account first), "delete" (id) or "default" (id). */
    private static Object accounts(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            String type = r.get("type").trim();
            if (type.equalsIgnoreCase("delete") || type.equalsIgnoreCase("default")) {
                Account a = account(r.get("id"));
                if (a == null || !a.userId.equals(userId)) return PostEndpoints.fail("Account not found");
                if (type.equalsIgnoreCase("default")) {
                    DEFAULT_ACCOUNT.put(userId, a.id);
                    return PostEndpoints.ok("Default account set");
                }
                ACCOUNTS.remove(a);
                if (a.id.equals(DEFAULT_ACCOUNT.get(userId))) {
                    DEFAULT_ACCOUNT.remove(userId);
                    for (Account x : ACCOUNTS) {
                        if (x.userId.equals(userId)) {
                            DEFAULT_ACCOUNT.put(userId, x.id);
                            break;
                        }
                    }
                }
                return PostEndpoints.ok("Account deleted");
            }
            if (!type.isEmpty() && !type.equalsIgnoreCase("list")) return PostEndpoints.fail("Unknown action " + type);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Account a : ACCOUNTS) {
                if (!a.userId.equals(userId)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.id);
                m.put("userId", a.userId);
                m.put("firstName", a.firstName);
                m.put("lastName", a.lastName);
                m.put("account", a.account);
                m.put("isDefault", a.id.equals(DEFAULT_ACCOUNT.get(userId)) ? "1" : "0");
                if (a.id.equals(DEFAULT_ACCOUNT.get(userId))) rows.add(0, m);
                else rows.add(m);
            }
            Map<String, Object> m = PostEndpoints.ok(rows.isEmpty() ? "No payout accounts yet" : "Payout accounts");
            m.put("accounts", rows);
            return m;
        }
    }

    /** managePayAccounts: type "add" or "edit" (id) of a PayPal payout account; the first becomes the default. */
    private static Object saveAccount(Backend b, Backend.Request r) {
        synchronized (b.users) {
            String userId = r.get("userId");
            if (b.users.byId(userId) == null) return PostEndpoints.fail("User not found");
            String first = r.get("first_name").trim(), last = r.get("last_name").trim(), acc = r.get("account").trim();
            if (first.isEmpty() || last.isEmpty()) return PostEndpoints.fail("Please enter the first and last name");
            if (!acc.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && !acc.replaceAll("[\\s+()-]", "").matches("\\d{6,15}")) {
                return PostEndpoints.fail("Please enter the email or phone number of your PayPal account");
            }
            String type = r.get("type").trim();
            Account a;
            if (type.equalsIgnoreCase("edit")) {
                a = account(r.get("id"));
                if (a == null || !a.userId.equals(userId)) return PostEndpoints.fail("Account not found");
            } else if (type.equalsIgnoreCase("add")) {
                a = null;
            } else {
                return PostEndpoints.fail("Unknown action " + type);
            }
            for (Account x : ACCOUNTS) {
                if (x != a && x.userId.equals(userId) && x.account.equalsIgnoreCase(acc)) {
                    return PostEndpoints.fail("This account is already added");
                }
            }
            if (a == null) {
                a = new Account();
                a.id = String.valueOf(nextAccountId++);
                a.userId = userId;
                a.created = b.now();
                ACCOUNTS.add(a);
                DEFAULT_ACCOUNT.putIfAbsent(userId, a.id);
            }
            a.firstName = first;
            a.lastName = last;
            a.account = acc;
            return PostEndpoints.ok(type.equalsIgnoreCase("edit") ? "Account updated" : "Account added");
        }
    }
}

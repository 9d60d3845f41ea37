// Part of the small working replacement of the app's REST backend (the real one can't be had): sign-up, login,
// one-time codes, device sessions, profile data and the daily login reward.
package com.elvelia.server;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Account endpoints: checkPhoneAndEmail, send_otp, login, signup variants, sessions, userInfo, profile updates. */
final class AccountEndpoints {
    /** Stars credited once a day by creditDailyLoginStars, and once at sign-up. */
    static final long DAILY_STARS = 10;
    static final long SIGNUP_STARS = 50;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last one-time code sent to an email (lower case) or phone (digits). */
    private static final Map<String, String> OTPS = new HashMap<>();

    static void register(Backend b) {
        b.on("checkPhoneAndEmail", r -> checkPhoneAndEmail(b, r));
        b.on("send_otp", r -> sendOtp(r));
        b.on("login", r -> login(b, r));
        b.on("signup", r -> signup(b, r));
        b.on("check_social", r -> checkSocial(b, r));
        b.on("checkMultiDeviceLogin", r -> checkMultiDeviceLogin(b, r));
        b.on("logout", r -> logout(b, r));
        b.on("userInfo", r -> userInfo(b, r));
        b.on("updateUserInformation", r -> updateUserInformation(b, r));
        b.on("creditDailyLoginStars", r -> creditDailyLoginStars(b, r));
        b.on("updadtePhoneAndEmail", r -> updatePhoneEmail(b, r));
    }

    static Map<String, Object> result(String success, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        return m;
    }

    /** The user as ModelLoginRegister.Details reads it. */
    static Map<String, Object> details(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", u.id);
        d.put("name", u.name);
        d.put("username", u.username);
        d.put("email", u.email);
        d.put("phone", u.phone);
        d.put("socialId", u.socialId);
        d.put("image", u.image);
        d.put("bio", u.bio);
        d.put("dob", u.dob);
        d.put("country", u.country);
        d.put("gender", u.gender);
        return d;
    }

    static boolean validEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Today in the user's time zone (server zone when unknown). */
    static LocalDate today(Backend b, User u) {
        ZoneId zone = ZoneId.systemDefault();
        try {
            if (u != null && !u.timezone.isEmpty()) zone = ZoneId.of(u.timezone);
        } catch (Exception ignored) {
            // an unknown zone name keeps the server zone
        }
        return Instant.ofEpochMilli(b.now()).atZone(zone).toLocalDate();
    }

    private static String otpKey(String emailPhone) {
        return emailPhone.contains("@") ? emailPhone.trim().toLowerCase() : emailPhone.replaceAll("[^0-9]", "");
    }

    /** Before sign-up: success "1" when the email / phone is well-formed and not registered yet. */
    private static Object checkPhoneAndEmail(Backend b, Backend.Request r) {
        String type = r.get("type"), emailPhone = r.get("emailPhone").trim();
        boolean email = type.equalsIgnoreCase("email") || (!type.equalsIgnoreCase("phone") && emailPhone.contains("@"));
        if (emailPhone.isEmpty()) return result("0", email ? "Email cannot be empty" : "Phone number cannot be empty");
        if (email && !validEmail(emailPhone)) return result("0", "Please enter a valid email address");
        if (!email && emailPhone.replaceAll("[^0-9]", "").length() < 6) return result("0", "Phone number is not valid");
        if (b.users.byEmailOrPhone(emailPhone) != null) {
            return result("0", email ? "This email is already registered" : "This phone number is already registered");
        }
        return result("1", email ? "Email is available" : "Phone number is available");
    }

    /** The last code send_otp made for the email or phone (what the user would receive), or null. */
    static String sentCode(String emailPhone) {
        synchronized (OTPS) {
            return OTPS.get(otpKey(emailPhone));
        }
    }

    /** Makes a 6-digit code for the email (or else the mobile number); the app compares it itself, from "data". */
    private static Object sendOtp(Backend.Request r) {
        String email = r.get("email").trim(), mobile = r.get("mobile").trim();
        Map<String, Object> m = new LinkedHashMap<>();
        String target = !email.isEmpty() ? email : mobile;
        if (target.isEmpty()) {
            m.put("error", true);
            m.put("message", "Email or mobile number is required");
            return m;
        }
        if (!email.isEmpty() && !validEmail(email)) {
            m.put("error", true);
            m.put("message", "Please enter a valid email address");
            return m;
        }
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (OTPS) {
            OTPS.put(otpKey(target), otp);
        }
        m.put("error", false);
        m.put("message", "A code was sent to " + target);
        m.put("data", otp);
        return m;
    }

    /**
     * Login by email or phone (credential; also emailPhone / phone of the older variants). With
     * device_check_status "true" a session on another device is reported (logout "1") instead of taken over.
     */
    private static Object login(Backend b, Backend.Request r) {
        String credential = first(r.get("credential"), r.get("emailPhone"), r.get("phone")).trim();
        if (credential.isEmpty()) return loginFail("Email or phone number is required", "0");
        if (!r.get("otp").isEmpty()) {
            String expected;
            synchronized (OTPS) {
                expected = OTPS.get(otpKey(credential));
            }
            if (!r.get("otp").equals(expected)) return loginFail("The code is not valid", "0");
        }
        User u = b.users.byEmailOrPhone(credential);
        if (u == null) return loginFail("No account found for " + credential + ". Please sign up first.", "0");
        return startSession(b, r, u, "Login successful");
    }

    private static Map<String, Object> loginFail(String message, String logout) {
        Map<String, Object> m = result("0", message);
        m.put("logout", logout);
        return m;
    }

    private static Object startSession(Backend b, Backend.Request r, User u, String message) {
        String device = r.get("device_unique_id");
        synchronized (b.users) {
            if (!u.accountEnabled) {
                return loginFail(u.suspendMessage.isEmpty() ? "Your account has been suspended" : u.suspendMessage, "0");
            }
            if (r.get("device_check_status").equalsIgnoreCase("true") && !u.deviceId.isEmpty()
                    && !u.deviceId.equals(device)) {
                return loginFail("This account is already logged in on another device", "1");
            }
            u.deviceId = device;
            if (!r.get("reg_id").isEmpty()) u.regId = r.get("reg_id");
            if (!r.get("device_type").isEmpty()) u.deviceType = r.get("device_type");
            if (!r.get("timezone").isEmpty()) u.timezone = r.get("timezone");
            if (!r.get("lang").isEmpty()) u.lang = r.get("lang");
            if (!r.get("login_type").isEmpty()) u.loginType = r.get("login_type");
            Map<String, Object> m = result("1", message);
            m.put("logout", "0");
            m.put("details", details(u));
            return m;
        }
    }

    /**
     * Sign-up from the complete-profile step (form, or multipart with the picture). A new account gets the sign-up
     * stars ("stars" in the answer) and counts as today's daily login.
     */
    private static Object signup(Backend b, Backend.Request r) {
        String email = r.get("email").trim(), phone = r.get("phone").trim();
        if (email.isEmpty() && phone.isEmpty()) return loginFail("Email or phone number is required", "0");
        if (!email.isEmpty() && !validEmail(email)) return loginFail("Please enter a valid email address", "0");
        User existing = !email.isEmpty() ? b.users.byEmailOrPhone(email) : null;
        if (existing == null && !phone.isEmpty()) existing = b.users.byEmailOrPhone(phone);
        if (existing != null) {
            return loginFail(!email.isEmpty() && email.equalsIgnoreCase(existing.email)
                    ? "This email is already registered" : "This phone number is already registered", "0");
        }
        if (r.get("name").trim().isEmpty()) return loginFail("Name cannot be empty", "0");
        return create(b, r, email, phone);
    }

    private static Object create(Backend b, Backend.Request r, String email, String phone) {
        User u = b.users.create(r.get("name").trim(), email, phone);
        synchronized (b.users) {
            u.bio = r.get("bio");
            u.dob = r.get("dob");
            u.country = r.get("country");
            u.gender = r.get("gender");
            u.socialId = r.get("social_id");
            u.timezone = r.get("timezone");
            u.image = picture(b, r, r.get("profile_image"));
            u.stars += SIGNUP_STARS;
            u.lastDailyStars = today(b, u).toString();
        }
        Object answer = startSession(b, r, u, "Sign-up successful");
        if (answer instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) answer;
            m.put("stars", String.valueOf(SIGNUP_STARS));
        }
        return answer;
    }

    /** The uploaded picture (part profile_image or image) saved and served, else the URL that was sent. */
    private static String picture(Backend b, Backend.Request r, String sentUrl) {
        Backend.Upload up = r.file("profile_image") != null ? r.file("profile_image") : r.file("image");
        return up != null ? b.save(up) : sentUrl;
    }

    /** Login through Google/Facebook by social_id; unknown ids answer success "0" (sign up first). */
    private static Object checkSocial(Backend b, Backend.Request r) {
        User u = b.users.bySocialId(r.get("social_id").trim());
        if (u == null) return loginFail("No account found. Please sign up first.", "0");
        return startSession(b, r, u, "Login successful");
    }

    /** logout "true" when the account's session now belongs to another device (or the account is gone). */
    private static Object checkMultiDeviceLogin(Backend b, Backend.Request r) {
        String userId = r.get("userId");
        Map<String, Object> m = result("1", "");
        if (userId.isEmpty()) {
            m.put("logout", "false");
            m.put("message", "Not logged in");
            return m;
        }
        User u = b.users.byId(userId);
        boolean out;
        synchronized (b.users) {
            out = u == null || (!u.deviceId.isEmpty() && !u.deviceId.equals(r.get("device_unique_id")));
        }
        m.put("logout", out ? "true" : "false");
        m.put("message", out ? "Your account was logged in on another device" : "Session active");
        return m;
    }

    private static Object logout(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        synchronized (b.users) {
            u.deviceId = "";
            u.regId = "";
        }
        return result("1", "Logged out");
    }

    /**
     * Profile of userId as seen by loginId (OtherUserDataModel). success "5" when the requested account is the
     * caller's own and no longer exists (the app then logs out).
     */
    private static Object userInfo(Backend b, Backend.Request r) {
        String userId = r.get("userId"), viewer = r.get("loginId");
        User u = b.users.byId(userId);
        if (u == null) {
            return result(!userId.isEmpty() && userId.equals(viewer) ? "5" : "0", "User not found");
        }
        Users us = b.users;
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (us) {
            d.put("name", u.name);
            d.put("username", u.username);
            d.put("image", u.image);
            d.put("video", u.video);
            d.put("bio", u.bio);
            d.put("dob", u.dob);
            d.put("gender", u.gender);
            d.put("country", u.country);
            d.put("phone", u.phone);
            d.put("followers", String.valueOf(us.followers(u.id).size()));
            d.put("following", String.valueOf(us.following(u.id).size()));
            d.put("friendCount", String.valueOf(us.friendCount(u.id)));
            d.put("likes", String.valueOf(b.count("likes", u.id)));
            d.put("videoCount", String.valueOf(b.count("videoCount", u.id)));
            d.put("followStatus", viewer.isEmpty() ? "0" : us.followStatus(viewer, u.id));
            d.put("coin", String.valueOf(u.gems));
            d.put("purchasedCoin", String.valueOf(u.gems));
            d.put("stars", String.valueOf(u.stars));
            d.put("starCount", String.valueOf(u.stars));
            d.put("beadsCount", String.valueOf(u.beads));
            d.put("userLeval", String.valueOf(u.level));
            d.put("badgeTitle", "");
            d.put("badgeImage", "");
            d.put("badgeStatus", false);
            d.put("privateAccount", u.privateAccount);
            d.put("profilePhotoStatus", u.profilePhotoStatus);
            d.put("followingViewStatus", u.followingViewStatus);
            d.put("blockStatus", !viewer.isEmpty() && us.blocks(u.id, viewer));
            d.put("muteStatus", !viewer.isEmpty() && us.mutes(viewer, u.id));
            d.put("read_status", b.count("unreadNotifications", u.id) == 0 ? "1" : "0");
            d.put("skipImage", "");
            d.put("is_account_enable", u.accountEnabled ? "1" : "2");
            d.put("suspend_message", u.suspendMessage);
        }
        Map<String, Object> m = result("1", "User info");
        m.put("cashout", "1");
        m.put("convert_to_gem", "1");
        m.put("details", d);
        return m;
    }

    /**
     * Profile edit (form, or multipart with the picture): every non-empty field sent replaces the
     * stored one; usernames and emails stay unique. Answers the whole user (ModelLoginRegister).
     */
    private static Object updateUserInformation(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        String username = r.get("username").trim(), email = r.get("email").trim(), phone = r.get("phone").trim();
        if (!username.isEmpty()) {
            if (!username.matches("[A-Za-z0-9_.]{2,30}")) return result("0", "Username may only use letters, digits, _ and .");
            User other = b.users.byUsername(username);
            if (other != null && other != u) return result("0", "This username is already taken");
        }
        if (!email.isEmpty()) {
            if (!validEmail(email)) return result("0", "Please enter a valid email address");
            User other = b.users.byEmailOrPhone(email);
            if (other != null && other != u) return result("0", "This email is already registered");
        }
        if (!phone.isEmpty()) {
            User other = b.users.byEmailOrPhone(phone);
            if (other != null && other != u) return result("0", "This phone number is already registered");
        }
        String image = picture(b, r, r.get("profile_image"));
        synchronized (b.users) {
            u.name = keep(u.name, r.get("name"));
            u.username = keep(u.username, username);
            u.email = keep(u.email, email);
            u.phone = keep(u.phone, phone);
            u.bio = keep(u.bio, r.get("bio"));
            u.dob = keep(u.dob, r.get("dob"));
            u.gender = keep(u.gender, r.get("gender"));
            u.country = keep(u.country, r.get("country"));
            u.locationName = keep(u.locationName, r.get("locationName"));
            u.latitude = keep(u.latitude, r.get("latitude"));
            u.longitude = keep(u.longitude, r.get("longitude"));
            u.image = keep(u.image, image);
            u.regId = keep(u.regId, r.get("reg_id"));
            u.timezone = keep(u.timezone, r.get("timezone"));
            Map<String, Object> m = result("1", "Profile updated");
            m.put("details", details(u));
            return m;
        }
    }

    /** updadtePhoneAndEmail: sets the phone (type "phone", 8-15 digits) or e-mail (type "email") not used by another account. */
    private static Object updatePhoneEmail(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "User not found");
        String type = r.get("type").trim(), value = r.get("emailPhone").trim();
        if (type.equals("phone")) {
            if (!value.replaceAll("[^0-9]", "").matches("[0-9]{8,15}")) return result("0", "Please enter a valid phone number");
        } else if (type.equals("email")) {
            if (!validEmail(value)) return result("0", "Please enter a valid email address");
        } else {
            return result("0", "Unknown type");
        }
        synchronized (b.users) {
            User other = b.users.byEmailOrPhone(value);
            if (other != null && other != u) {
                return result("0", type.equals("phone") ? "This phone number is already registered" : "This email is already registered");
            }
            if (type.equals("phone")) u.phone = value;
            else u.email = value;
            Map<String, Object> m = result("1", type.equals("phone") ? "Phone number saved" : "Email saved");
            m.put("details", details(u));
            return m;
        }
    }

    /** Once a day (user's day): credits the daily stars and the "Check In" experience. */
    private static Object creditDailyLoginStars(Backend b, Backend.Request r) {
        User u = b.users.byId(r.get("userId"));
        if (u == null) return result("0", "Log in to collect daily stars");
        synchronized (b.users) {
            String today = today(b, u).toString();
            if (today.equals(u.lastDailyStars)) return result("0", "Daily stars already collected today");
            u.lastDailyStars = today;
            u.stars += DAILY_STARS;
        }
        ProfileEndpoints.earn(b, u, "Check In", 1);
        Map<String, Object> m = result("1", "Daily stars credited");
        m.put("stars", String.valueOf(DAILY_STARS));
        return m;
    }

    private static String keep(String old, String sent) {
        return sent == null || sent.trim().isEmpty() ? old : sent.trim();
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }
}

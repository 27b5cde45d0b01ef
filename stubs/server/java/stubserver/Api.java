// Stub replacement of the app's REST server (a stand-in, not the real server): every endpoint of
// notes/server-contract.md and the in-memory state behind them, seeded from /seed.json.
//
// Rules this stub adopts (where the real server's rule is not visible in the app):
// - Verified member: status_ktp becomes "1" when a request (register or me/update/info) carries a
//   NIK of exactly 16 digits together with both ID-card photos (parts foto_ktp and foto_user; on
//   me/update/info any two file parts); a NIK set or changed without both photos gives "0"
//   (waiting), an emptied NIK gives "0".
// - Auth: a request is authenticated when any token it carries (access_token query values, header
//   access_token, form/multipart field access_token, Authorization with or without "Bearer ") is a
//   live access token. Member endpoints answer 401 otherwise; public ones never do. Access tokens
//   live for the configured lifetime from issue; refresh tokens stay valid after use until the
//   session (one password login and all its refreshes) is revoked by oauth/revoke.
// - oauth/token answers 400 for a bad client, bad credentials or a bad refresh token, 403
//   {"error":"unconfirmed"} for an unconfirmed member. Passwords are accepted plain or Base64.
// - Badges unlock by earned points (spendable points + redeemed points) against each badge's
//   "points"; me/badges' current_badge is the highest unlocked one.
// - Quizzes need a verified member (status_ktp "1"): 403 otherwise (the quiz screen's lConfirm
//   panel). Answering a quiz again is 403, an answer not of that quiz 400, an unknown quiz 404.
// - Hunter codes: first 8 characters compared case-insensitively; unknown 404; already used by
//   this member or quota spent 400.
// - Aldemex day: a second prediction for the active day is 401 (also on the client's replay).
// - Fixture dates are today + the seed's day_offset.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Resp;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the whole stub server's state in memory and answers each request: handle routes by method
 * and path to the OAuth, member, game, content, instance-id and realtime-database handlers.
 * Members, inbox entries, predictions, rewards and fixtures are the loaded seed's own JSON
 * objects, changed in place, so a change made by one request (points, claim_limit, confirmed,
 * status_ktp) shows in every later answer. Tokens, sessions, confirmation codes, uploads and quiz
 * and hunter usage live in separate maps and sets keyed by strings. The package-level control
 * methods lock on this instance, but handle takes no lock of its own.
 */
final class Api {

    /**
     * One issued token: the member id it acts for, the session it belongs to and its expiry in
     * epoch milliseconds. Refresh tokens get Long.MAX_VALUE, so only revocation of the session
     * ends them.
     */
    private static final class Tok {
        final int member;
        final long session;
        final long expires;

        Tok(int member, long session, long expires) {
            this.member = member;
            this.session = session;
            this.expires = expires;
        }
    }

    private final StubServer server;
    private final JsonObject seed;
    private final List<JsonObject> members = new ArrayList<>();
    /**
     * These are the seed's own arrays: claim appends to inbox and participateDay to predictions,
     * so the seed object grows with them.
     */
    private final JsonArray inbox, predictions;
    /**
     * The realtime_db subtree; the constructor fills gaps in its fixture nodes, and database()
     * serves any path inside it as is.
     */
    private final JsonObject db;
    /**
     * Token string to Tok. Issue adds to both maps and nothing removes entries, so validity is
     * decided at lookup by expires and revoked.
     */
    private final Map<String, Tok> access = new HashMap<>(), refresh = new HashMap<>();
    /**
     * Session numbers ended by oauth/revoke; member() and the refresh grant reject any token whose
     * session is listed here.
     */
    private final Set<Long> revoked = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();          // normalized phone -> code
    /**
     * Several tokens may point to one member after resends; confirm drops all of them at once.
     */
    private final Map<String, Integer> emailTokens = new HashMap<>();      // token -> member id
    /**
     * Keyed by the path store() returns, e.g. uploads/ktp/5.jpg, and served back by the GET
     * uploads/ route.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Keys are "memberId:quizId" in answered and "memberId:CODE" in redeemed, which is how each
     * member answers a quiz once and uses a hunter code once.
     */
    private final Set<String> answered = new HashSet<>(), redeemed = new HashSet<>();
    /**
     * Upper-cased hunter code (at most 8 characters) to the number of members who used it,
     * compared with the code's quota.
     */
    private final Map<String, Integer> codeUses = new HashMap<>();
    /**
     * Instance id to topic name to the date it was added; TreeMap keeps the topics listed by name
     * in iid info.
     */
    private final Map<String, Map<String, String>> topics = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * lifetime is in seconds; sessions counts password logins, so the first login gets session 1.
     */
    private long lifetime, sessions;

    Api(StubServer server) {
        this.server = server;
        seed = loadSeed();
        // The seed must give access_token_lifetime_seconds; it applies until setTokenLifetime
        // replaces it.
        lifetime = seed.get("access_token_lifetime_seconds").getAsLong();
        for (JsonElement m : seed.getAsJsonArray("members")) {
            JsonObject mo = m.getAsJsonObject();
            members.add(mo);
            // Seeded SMS codes are keyed by the normalized phone, so a member seeded as +62 812...
            // is found when a request gives 0812....
            if (mo.has("sms_code")) smsCodes.put(phoneKey(str(mo, "phone")), str(mo, "sms_code"));
        }
        inbox = seed.getAsJsonArray("inbox");
        predictions = seed.getAsJsonObject("aldemex_day").getAsJsonArray("predictions");
        db = seed.getAsJsonObject("realtime_db");
        // Fills gaps in each fixture node of the realtime database from the fixture with that id
        // and its two teams; values the seed already gives in a node are kept.
        JsonObject dbFix = db.getAsJsonObject("fixtures");
        for (String id : dbFix.keySet()) {
            // The node key must be a number: another key throws NumberFormatException and the
            // server cannot be built.
            JsonObject f = fixture(Integer.parseInt(id)), node = dbFix.getAsJsonObject(id);
            // A node whose id matches no fixture is left exactly as seeded.
            if (f == null) continue;
            for (String side : new String[]{"team_1", "team_2"}) {
                JsonObject t = team(f.get(side).getAsInt());
                if (!node.has(side)) node.add(side, o("name", str(t, "name"), "logo", o("thumb", str(t, "logo"))));
                if (!node.has(side + "_score") && f.has(side + "_score")) node.addProperty(side + "_score", f.get(side + "_score").getAsInt());
            }
            if (!node.has("match_info")) node.addProperty("match_info", str(f, "match_info"));
            // The date is computed once here from day_offset, so the node keeps the date of server
            // start while match() recomputes it on each request.
            if (!node.has("match_date")) node.addProperty("match_date", date(f));
        }
    }

    private static JsonObject loadSeed() {
        try (InputStream in = Api.class.getResourceAsStream("/seed.json")) {
            // The classpath resource is used when present; only then is the file named by the
            // stub.seed system property read, defaulting to stubs/server/seed.json relative to the
            // working directory.
            if (in != null) return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Path p = Path.of(System.getProperty("stub.seed", "stubs/server/seed.json"));
            return new JsonParser().parse(Files.readString(p)).getAsJsonObject();
        } catch (Exception e) {
            // Any failure, including a missing file or a top level that is not an object, ends
            // construction with this exception.
            throw new IllegalStateException("cannot load seed.json", e);
        }
    }

    void setTokenLifetime(long s) {
        synchronized (this) {
            // Only tokens issued afterwards use the new value; existing expiries were fixed at
            // issue.
            lifetime = s;
        }
    }

    String smsCode(String phone) {
        synchronized (this) {
            // Normalizing the phone makes the 62 and 0 forms of one number give the same code;
            // null when none is pending or confirm used it.
            return smsCodes.get(phoneKey(phone));
        }
    }

    String registrationId(String email) {
        synchronized (this) {
            JsonObject mb = memberByEmail(email);
            // Null for an unknown email as well as for a member without registration_id.
            return mb == null || !mb.has("registration_id") ? null : str(mb, "registration_id");
        }
    }

    void setMinVersionCode(long v) {
        synchronized (this) {
            seed.addProperty("min_version_code", v);
        }
    }

    void finishMatch(int fixtureId) {
        synchronized (this) {
            // An unknown fixture id gives null here and a NullPointerException on the next line.
            JsonObject f = fixture(fixtureId);
            f.addProperty("ongoing", false);
            // After this, finished() is true and live() false, so overview can report the fixture
            // as previous_match and no longer as current_match.
            f.addProperty("match_info", "Full Time");
        }
    }

    void streamMatch(int fixtureId, String youtubeId) {
        synchronized (this) {
            // An upcoming fixture with a youtube_id is returned by ongoing() even before it goes
            // live.
            fixture(fixtureId).addProperty("youtube_id", youtubeId);
        }
    }

    void clearVideos() {
        synchronized (this) {
            seed.add("videos", new JsonArray());
        }
    }

    void closeAldemexDay() {
        synchronized (this) {
            JsonObject active = seed.getAsJsonObject("aldemex_day").getAsJsonObject("active");
            // With the active id at -1 the active day's fixture_id is also -1, which no fixture
            // normally has, so aldemex_days/active answers data null.
            active.addProperty("id", -1);
            active.addProperty("fixture_id", -1);
        }
    }

    // ------------------------------------------------------------------ routing

    Resp handle(Req r) {
        String p = r.path, m = r.method;
        // Paths have no leading slash: api/v1/news/7 splits into [api, v1, news, 7], which the id
        // routes below test by length and position.
        String[] s = p.split("/");
        // Stored uploads are served as stored; any other uploads path gets a PNG from
        // StubServer.solidPng instead of a 404.
        if (p.startsWith("uploads/") && m.equals("GET")) {
            byte[] b = uploads.get(p);
            // The type comes only from the extension: .jpg and .jpeg give image/jpeg, everything
            // else image/png.
            String type = p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "image/png";
            return b != null ? new Resp(200, null, b, type) : new Resp(200, null, StubServer.solidPng(p), "image/png");
        }
        // Any pages/ path answers a small HTML page whose heading is the rest of the path.
        if (p.startsWith("pages/") && m.equals("GET"))
            return new Resp(200, null, ("<html><body><h1>" + p.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        if (p.startsWith("iid/")) return iid(r, s);
        // db.json maps to the database root and db/a/b.json to the path a/b, with the .json suffix
        // stripped; the method is not checked.
        if ((p.startsWith("db/") || p.equals("db.json")) && p.endsWith(".json")) return database(r, p.equals("db.json") ? "" : p.substring(3, p.length() - 5));
        if (p.equals("oauth/token") && m.equals("POST")) return token(r);
        if (p.equals("oauth/revoke") && m.equals("POST")) return revoke(r);
        if (p.equals("users/password") && m.equals("POST")) return forgotPassword(r);
        // Every other route must sit under api/v1/; a is the endpoint path after that prefix, e.g.
        // me/info.
        if (!p.startsWith("api/v1/")) return notFound();
        String a = p.substring(7);
        if (m.equals("GET")) {
            switch (a) {
                // The home screen always uses team 1's next fixture.
                case "home": return ok(o("next_match", match(nextFixture(1))));
                // team_id defaults to 1 on these routes when the query lacks it.
                case "players": return ok(arr(players(r.intParam("team_id", 1)), this::playerItem));
                case "news/headline": return page(r, news("headline"), this::newsItem);
                case "news/editor_choice": return page(r, news("editor_choice"), this::newsItem);
                case "news/latest": return page(r, news(null), this::newsItem);
                case "statistic": return ok(seed.get("statistic_summary"));
                case "fixtures/latest": return overview(r.intParam("team_id", 1));
                case "fixtures/ongoing": return ongoing(r.intParam("team_id", 1));
                case "fixtures": return ok(arr(teamFixtures(r.intParam("team_id", 1), true), this::match));
                case "inbox": return inbox(r);
                case "app/settings": return ok(seed.get("app_settings"));
                case "app/global": return ok(seed.get("backgrounds"));
                // Staff entries are filtered by team and reshaped to name, role and
                // avatar.original.
                case "staffs": return ok(arr(filter(seed.getAsJsonArray("staff"), "team_id", r.intParam("team_id", 1)),
                        x -> o("name", str(x, "name"), "role", str(x, "role"), "avatar", o("original", str(x, "avatar")))));
                case "me/info": return withMember(r, mb -> ok(profile(mb)));
                case "me/badges": return withMember(r, mb -> ok(o("current_badge", currentBadge(mb))));
                case "me/points": return withMember(r, mb -> ok(o("total", num(mb, "points"), "this_week", num(mb, "this_week"), "redeemed_points", num(mb, "redeemed_points"))));
                case "me/my_qr": return withMember(r, mb -> new Resp(200, null, StubServer.qrPng(str(mb, "member_code")), "image/png"));
                // Public, but a valid token marks the unlocked badges, so it does not go through
                // withMember.
                case "badges": return badges(r);
                case "rewards": return page(r, list(seed.getAsJsonArray("rewards")), this::reward);
                case "quizzes/today": return quizzes(r);
                case "aldemex_days/score_list": return ok(seed.getAsJsonObject("aldemex_day").get("score_options"));
                case "aldemex_days/aldemex_players": return ok(arr(dayPlayers(), this::playerItem));
                case "aldemex_days/active": return activeDay(r);
                case "aldemex_days/last_known": return withMember(r, this::lastKnown);
                case "stores": return page(r, list(seed.getAsJsonArray("stores")), this::shopItem);
                case "promos/shop": return page(r, list(seed.getAsJsonArray("promos")), this::shopItem);
                case "seasons/current": return ok(seed.get("season"));
                case "league_tables/current": return ok(seed.get("standings"));
                case "persibtv": return page(r, list(seed.getAsJsonArray("videos")), v -> o("id", num(v, "id"), "title", str(v, "title"),
                        "youtube_url", "https://www.youtube.com/watch?v=" + str(v, "youtube_id"), "youtube_id", str(v, "youtube_id")));
                case "static/term": return ok(seed.get("terms"));
                default: break;
            }
            // Id routes are tried only after the fixed names, so news/headline never reaches byId.
            // The id is compared as the seed id's string, so 07 does not match 7.
            if (s.length == 4 && s[2].equals("news")) return byId(seed.getAsJsonArray("news"), s[3], this::newsDetail);
            if (s.length == 4 && s[2].equals("teams")) return byId(seed.getAsJsonArray("teams"), s[3], this::teamObj);
            if (s.length == 4 && s[2].equals("players")) return byId(seed.getAsJsonArray("players"), s[3], this::playerDetail);
            if (s.length == 5 && s[2].equals("players") && s[4].equals("statistics"))
                return byId(seed.getAsJsonArray("players"), s[3], pl -> pl.has("statistics") ? pl.get("statistics") : new JsonArray());
        } else if (m.equals("POST")) {
            switch (a) {
                case "aldemex_days/participate": return withMember(r, mb -> participateDay(r, mb));
                case "user_agent/app": {
                    long v;
                    try {
                        // A missing version makes trim throw a NullPointerException and a
                        // non-number throws NumberFormatException; both are caught and become -1,
                        // which answers update when min_version_code is not negative.
                        v = Long.parseLong(r.param("version").trim());
                    } catch (RuntimeException e) {
                        v = -1;
                    }
                    // The data here is a bare JSON string, "ok" or "update", not an object wrapped
                    // in data as ok() builds.
                    return new Resp(200, new JsonPrimitive(v >= seed.get("min_version_code").getAsLong() ? "ok" : "update"));
                }
                case "members/register_with_provider": return registerWithProvider(r);
                case "members/register": return register(r);
                case "members/reset_with_nik": return resetWithNik(r);
                case "members/confirm": return confirm(r);
                case "members/verifications/resend/email": return resend(r, true);
                case "members/verifications/resend/sms": return resend(r, false);
                case "hunter/input":
                // The typed and the scanned hunter code take the same path.
                case "hunter/scan": return withMember(r, mb -> hunter(r, mb));
                default: break;
            }
            // The quiz or reward id is the fourth segment, e.g. api/v1/quizzes/3/participate.
            if (s.length == 5 && s[2].equals("quizzes") && s[4].equals("participate")) return withMember(r, mb -> answerQuiz(r, mb, s[3]));
            if (s.length == 5 && s[2].equals("rewards") && s[4].equals("claim")) return withMember(r, mb -> claim(mb, s[3]));
        } else if (m.equals("PUT")) {
            switch (a) {
                case "me/update/registration_id": return withMember(r, mb -> {
                    // A missing parameter stores JSON null; the value is only read back by
                    // registrationId.
                    mb.addProperty("registration_id", r.param("registration_id"));
                    return ok("ok");
                });
                case "me/update/avatar": return withMember(r, mb -> updateAvatar(r, mb));
                case "me/update/info": return withMember(r, mb -> updateInfo(r, mb));
                case "me/update/password": return withMember(r, mb -> updatePassword(r, mb));
                default: break;
            }
        }
        // Unknown endpoints and methods other than GET, POST and PUT end here.
        return notFound();
    }

    // ------------------------------------------------------------------ OAuth

    private Resp token(Req r) {
        JsonObject c = seed.getAsJsonObject("client");
        // Both values must equal the seed's client exactly; a missing parameter is null and fails
        // the comparison.
        if (!str(c, "client_id").equals(r.param("client_id")) || !str(c, "client_secret").equals(r.param("client_secret")))
            return new Resp(400, o("error", "invalid_client", "error_description", "Client tidak dikenal"));
        // String.valueOf turns a missing grant_type into "null", which falls through to
        // unsupported_grant_type.
        String grant = String.valueOf(r.param("grant_type"));
        if (grant.equals("password")) {
            // login wins over username; the value is tried first as an email, ignoring case, then
            // as a phone number.
            String login = r.param("login") != null ? r.param("login") : r.param("username");
            JsonObject mb = login == null ? null : memberByEmail(login.trim());
            if (mb == null && login != null) mb = memberByPhone(login.trim());
            if (mb == null || !passwordMatches(mb, r.param("password")))
                return new Resp(400, o("error", "invalid_grant", "error_description", "Email/nomor telepon atau password salah"));
            // Checked after the password, so a wrong password for an unconfirmed member still gets
            // 400 invalid_grant.
            if (!mb.get("confirmed").getAsBoolean())
                return new Resp(403, o("error", "unconfirmed", "error_description", "Akun belum dikonfirmasi"));
            // Each password login starts a new session number.
            return issue(num(mb, "id"), ++sessions);
        }
        if (grant.equals("refresh_token")) {
            Tok t = refresh.get(String.valueOf(r.param("refresh_token")));
            if (t == null || revoked.contains(t.session))
                return new Resp(400, o("error", "invalid_grant", "error_description", "Refresh token tidak valid"));
            // The new pair joins the old session: login gives session 3, every refresh from it
            // issues tokens with session 3, and revoking any of them ends them all.
            return issue(t.member, t.session);
        }
        return new Resp(400, o("error", "unsupported_grant_type"));
    }

    private Resp issue(int member, long session) {
        // Each token is 40 hex characters made from 20 random bytes.
        String at = randomHex(), rt = randomHex();
        long now = System.currentTimeMillis();
        // Example: a lifetime of 7200 gives expires = now + 7,200,000 ms; expires_in reports the
        // seconds and created_at the issue time in epoch seconds.
        access.put(at, new Tok(member, session, now + lifetime * 1000));
        refresh.put(rt, new Tok(member, session, Long.MAX_VALUE));
        return new Resp(200, o("access_token", at, "refresh_token", rt, "token_type", "bearer", "expires_in", lifetime, "created_at", now / 1000));
    }

    private Resp revoke(Req r) {
        JsonObject c = seed.getAsJsonObject("client");
        if (!str(c, "client_id").equals(r.param("client_id")) || !str(c, "client_secret").equals(r.param("client_secret")))
            return new Resp(400, o("error", "invalid_client"));
        // The token may be an access or a refresh token; an unknown one still answers 200 with an
        // empty object.
        Tok t = access.get(String.valueOf(r.param("token")));
        if (t == null) t = refresh.get(String.valueOf(r.param("token")));
        // The whole session is revoked, so every token of that login stops working, not only this
        // one.
        if (t != null) revoked.add(t.session);
        return new Resp(200, new JsonObject());
    }

    /** The member of the first live access token the request carries, or null. */
    private JsonObject member(Req r) {
        long now = System.currentTimeMillis();
        // An expired or revoked token is skipped, not fatal: a later live token in the same
        // request still authenticates.
        for (String tk : r.tokens()) {
            Tok t = access.get(tk);
            if (t != null && t.expires > now && !revoked.contains(t.session)) return memberById(t.member);
        }
        return null;
    }

    private Resp withMember(Req r, java.util.function.Function<JsonObject, Resp> f) {
        JsonObject mb = member(r);
        // The 401 body uses the OAuth error keys, not the data shape of err().
        return mb == null ? new Resp(401, o("error", "invalid_token", "error_description", "Access token tidak valid")) : f.apply(mb);
    }

    // ------------------------------------------------------------------ members

    private Resp register(Req r) {
        // Checks run in this order and the first failure is answered: blank fields, missing
        // photos, email form, NIK form, password match and length, then taken email, phone and
        // NIK.
        for (String f : new String[]{"first_name", "email", "password", "password_confirmation", "NIK"})
            if (blank(r.param(f))) return err(422, "Kolom " + f + " wajib diisi");
        for (String f : new String[]{"foto_ktp", "foto_user", "avatar"})
            if (r.file(f) == null) return err(422, "Foto " + f + " wajib diunggah");
        // Phone is optional and stored as an empty string when missing.
        String email = r.param("email").trim(), phone = r.param("phone") == null ? "" : r.param("phone").trim(), nik = r.param("NIK").trim();
        if (!email.contains("@")) return err(422, "Format email tidak valid");
        // Exactly 16 digits: 15 or 17 characters, or any letter, fail.
        if (!nik.matches("\\d{16}")) return err(422, "NIK harus 16 digit angka");
        // Both fields go through clientPassword, so a Base64 form and its plain text compare
        // equal, and the length rule counts the decoded characters.
        String pw = clientPassword(r.param("password"));
        if (!pw.equals(clientPassword(r.param("password_confirmation")))) return err(422, "Konfirmasi password tidak sama");
        if (pw.length() < 6) return err(422, "Password minimal 6 karakter");
        if (memberByEmail(email) != null) return err(422, "Email sudah terdaftar");
        // Phones compare after normalization, so 0812... clashes with a stored +62812...; an empty
        // phone skips the check.
        if (!phone.isEmpty() && memberByPhone(phone) != null) return err(422, "Nomor telepon sudah terdaftar");
        for (JsonObject x : members) if (nik.equals(str(x, "NIK"))) return err(422, "NIK sudah terdaftar");
        // The new id is the highest id plus one (1 with no members); members are never removed
        // here, so ids are not reused.
        int id = members.stream().mapToInt(x -> num(x, "id")).max().orElse(0) + 1;
        // member_code pads the id to six digits: id 42 gives PB-000042. The member stays
        // unconfirmed until confirm.
        JsonObject mb = o("id", id, "email", email, "phone", phone, "password", pw, "first_name", r.param("first_name").trim(),
                "last_name", r.param("last_name") == null ? "" : r.param("last_name").trim(), "address", "", "gender", "", "dob", "",
                "avatar", store("avatars/" + id, r.file("avatar")), "NIK", nik, "status_ktp", "1", "confirmed", false,
                "points", 0, "this_week", 0, "redeemed_points", 0, "member_code", String.format("PB-%06d", id),
                "registration_id", r.param("registration_id"));
        // The ID card and the self photo go to ktp/<id> and ktp/<id>-self with their own
        // extensions.
        mb.addProperty("foto_ktp", store("ktp/" + id, r.file("foto_ktp")));
        mb.addProperty("foto_user", store("ktp/" + id + "-self", r.file("foto_user")));
        members.add(mb);
        sendConfirmation(mb);
        // The answer is 201 with the new id and email, and no tokens; the member logs in after
        // confirming.
        return new Resp(201, o("data", o("id", id, "email", email, "message", "Registrasi berhasil")));
    }

    private void sendConfirmation(JsonObject mb) {
        // The email token is 20 hex characters; it and the SMS code are only logged, and either
        // one confirms the member in confirm.
        String tok = randomHex().substring(0, 20);
        emailTokens.put(tok, num(mb, "id"));
        StubServer.log("email to " + str(mb, "email") + ": confirmation token " + tok);
        if (!str(mb, "phone").isEmpty()) {
            // nextInt(1_000_000) padded to six digits: 4711 becomes 004711.
            String code = String.format("%06d", random.nextInt(1_000_000));
            // A new code replaces any earlier one for the same normalized phone.
            smsCodes.put(phoneKey(str(mb, "phone")), code);
            System.out.println("[stub-server] SMS to " + str(mb, "phone") + ": kode verifikasi " + code);
        }
    }

    private Resp registerWithProvider(Req r) {
        for (String f : new String[]{"first_name", "email", "auth_id", "auth_provider"})
            if (blank(r.param(f))) return err(422, "Kolom " + f + " wajib diisi");
        // An existing member with this email is linked, not duplicated, and answers 200 instead of
        // 201.
        JsonObject mb = memberByEmail(r.param("email").trim());
        boolean created = mb == null;
        if (created) {
            int id = members.stream().mapToInt(x -> num(x, "id")).max().orElse(0) + 1;
            // A provider member starts confirmed with status_ktp 0 and no NIK, and its password is
            // the auth_id, so oauth/token accepts the auth_id as password.
            mb = o("id", id, "email", r.param("email").trim(), "phone", "", "password", r.param("auth_id"), "first_name", r.param("first_name"),
                    "last_name", "", "address", "", "gender", "", "dob", "", "avatar", "uploads/avatars/" + id + ".png", "NIK", "", "status_ktp", "0",
                    "confirmed", true, "points", 0, "this_week", 0, "redeemed_points", 0, "member_code", String.format("PB-%06d", id));
            members.add(mb);
        }
        // Overwritten on every call, also for a password member, whose auth_id then logs in as
        // well as the password.
        mb.addProperty("auth_id", r.param("auth_id"));
        mb.addProperty("auth_provider", r.param("auth_provider"));
        return new Resp(created ? 201 : 200, o("data", profile(mb)));
    }

    private Resp confirm(Req r) {
        String code = r.param("confirmation_token") == null ? "" : r.param("confirmation_token").trim();
        // The code is tried as an email token first, then against every pending SMS code; an SMS
        // match whose phone belongs to no member is ignored.
        Integer id = emailTokens.get(code);
        String phone = null;
        if (id == null && !code.isEmpty()) for (Map.Entry<String, String> e : smsCodes.entrySet())
            if (e.getValue().equals(code)) {
                JsonObject mb = memberByPhone(e.getKey());
                if (mb != null) {
                    id = num(mb, "id");
                    phone = e.getKey();
                }
            }
        JsonObject mb = id == null ? null : memberById(id);
        // An unknown code and an already confirmed member both get the same 422.
        if (mb == null || mb.get("confirmed").getAsBoolean()) return err(422, "Kode salah");
        mb.addProperty("confirmed", true);
        // Every email token of the member is dropped and its SMS code removed, so no code confirms
        // a second time.
        emailTokens.values().removeIf(v -> v == num(mb, "id"));
        smsCodes.remove(phone != null ? phone : phoneKey(str(mb, "phone")));
        return ok("Akun berhasil dikonfirmasi");
    }

    private Resp resend(Req r, boolean byEmail) {
        String v = r.param(byEmail ? "email" : "phone");
        JsonObject mb = v == null ? null : byEmail ? memberByEmail(v.trim()) : memberByPhone(v.trim());
        if (mb == null || (!byEmail && str(mb, "phone").isEmpty()))
            return new Resp(404, o("id", arrOf(byEmail ? "Email tidak terdaftar" : "Nomor telepon tidak terdaftar")));
        if (mb.get("confirmed").getAsBoolean()) return new Resp(422, o("id", arrOf("Akun sudah terverifikasi")));
        if (byEmail) {
            // A new email token is added; earlier ones stay valid until confirm.
            String tok = randomHex().substring(0, 20);
            emailTokens.put(tok, num(mb, "id"));
            StubServer.log("email to " + str(mb, "email") + ": confirmation token " + tok);
        } else {
            // A new SMS code replaces the earlier one for that phone.
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phoneKey(str(mb, "phone")), code);
            System.out.println("[stub-server] SMS to " + str(mb, "phone") + ": kode verifikasi " + code);
        }
        return ok("Terkirim");
    }

    private Resp forgotPassword(Req r) {
        // Accepts the nested form field user[email] or a plain email.
        String email = r.param("user[email]") != null ? r.param("user[email]") : r.param("email");
        JsonObject mb = email == null ? null : memberByEmail(email.trim());
        if (mb == null) return new Resp(404, o("error", "Email tidak terdaftar"));
        // The token is only logged and kept nowhere, so nothing can use it later.
        StubServer.log("email to " + str(mb, "email") + ": reset password token " + randomHex().substring(0, 20));
        return ok("Link reset password telah dikirim");
    }

    private Resp resetWithNik(Req r) {
        if (blank(r.param("email")) || blank(r.param("NIK"))) return err(422, "Email dan NIK wajib diisi");
        // Any two uploaded files count, whatever their part names.
        if (r.files.size() < 2) return err(422, "Foto KTP dan foto diri wajib diunggah");
        JsonObject mb = memberByEmail(r.param("email").trim());
        if (mb == null) return err(404, "Email tidak terdaftar");
        // The trimmed NIK must equal the stored one exactly; no member data is changed.
        if (!r.param("NIK").trim().equals(str(mb, "NIK"))) return err(422, "NIK tidak sesuai dengan akun");
        StubServer.log("reset request by NIK for member " + num(mb, "id"));
        return ok("ok");
    }

    private Resp updateInfo(Req r, JsonObject mb) {
        // Null means the field was not sent and is left alone; an empty string was sent empty.
        String email = trimmed(r.param("email")), phone = trimmed(r.param("phone")), nik = trimmed(r.param("NIK"));
        // All three checks run before anything is written, so a 422 leaves the member unchanged;
        // the member's own email, phone and NIK do not count as taken.
        if (email != null && !email.isEmpty()) {
            JsonObject o = memberByEmail(email);
            if (o != null && o != mb) return err(422, "Email sudah terdaftar");
            if (!email.contains("@")) return err(422, "Format email tidak valid");
        }
        if (phone != null && !phone.isEmpty()) {
            JsonObject o = memberByPhone(phone);
            if (o != null && o != mb) return err(422, "Nomor telepon sudah terdaftar");
        }
        if (nik != null && !nik.isEmpty()) {
            if (!nik.matches("\\d{16}")) return err(422, "NIK harus 16 digit angka");
            for (JsonObject x : members) if (x != mb && nik.equals(str(x, "NIK"))) return err(422, "NIK sudah terdaftar");
        }
        // Each profile field that is present is overwritten, even with an empty string.
        for (String f : new String[]{"first_name", "last_name", "address", "gender", "dob"})
            if (r.param(f) != null) mb.addProperty(f, r.param(f).trim());
        // An empty email keeps the old one, but an empty phone clears the stored phone.
        if (email != null && !email.isEmpty()) mb.addProperty("email", email);
        if (phone != null) mb.addProperty("phone", phone);
        // The named parts are used first; otherwise the remaining files fill foto_ktp and then
        // foto_user in upload order.
        Req.Upload ktp = r.file("foto_ktp"), self = r.file("foto_user");
        List<Req.Upload> others = new ArrayList<>(r.files);
        others.remove(ktp);
        others.remove(self);
        if (ktp == null && !others.isEmpty()) ktp = others.remove(0);
        if (self == null && !others.isEmpty()) self = others.remove(0);
        if (ktp != null) mb.addProperty("foto_ktp", store("ktp/" + num(mb, "id"), ktp));
        if (self != null) mb.addProperty("foto_user", store("ktp/" + num(mb, "id") + "-self", self));
        // changed is decided before the NIK is overwritten: true only when a NIK was sent and
        // differs from the stored one.
        boolean changed = nik != null && !nik.equals(str(mb, "NIK"));
        if (nik != null) mb.addProperty("NIK", nik);
        // Both photos in this request and a 16-digit stored NIK verify the member, whether or not
        // the NIK changed, so two files alone verify a member whose stored NIK is already valid.
        // Without both photos a changed NIK gives 0 and an unchanged one keeps the old status.
        if (ktp != null && self != null && str(mb, "NIK").matches("\\d{16}")) mb.addProperty("status_ktp", "1");
        else if (changed) mb.addProperty("status_ktp", "0");
        return ok(profile(mb));
    }

    private Resp updateAvatar(Req r, JsonObject mb) {
        if (r.files.isEmpty()) return err(422, "File avatar wajib diunggah");
        // Only the first file is used; the random suffix gives each upload a new path, and the
        // earlier bytes stay stored under the old one.
        mb.addProperty("avatar", store("avatars/" + num(mb, "id") + "-" + randomHex().substring(0, 6), r.files.get(0)));
        return ok(profile(mb));
    }

    private Resp updatePassword(Req r, JsonObject mb) {
        // current_password is matched against the password and, if set, the auth_id, plain or
        // Base64.
        if (!passwordMatches(mb, r.param("current_password"))) return err(422, "Password lama salah");
        String pw = clientPassword(r.param("password"));
        if (!pw.equals(clientPassword(r.param("password_confirmation")))) return err(422, "Konfirmasi password tidak sama");
        if (pw.length() < 6) return err(422, "Password minimal 6 karakter");
        // The decoded form is stored, so later logins may send it plain or as Base64.
        mb.addProperty("password", pw);
        return ok("Password berhasil diubah");
    }

    private JsonObject profile(JsonObject mb) {
        String av = str(mb, "avatar");
        // avatar appears as both original and url, and status_ktp is repeated as verified; the
        // password never leaves the server.
        return o("id", num(mb, "id"), "email", str(mb, "email"), "phone", str(mb, "phone"), "first_name", str(mb, "first_name"),
                "last_name", str(mb, "last_name"), "address", str(mb, "address"), "gender", str(mb, "gender"), "dob", str(mb, "dob"),
                "avatar", o("original", av, "url", av), "NIK", str(mb, "NIK"), "status_ktp", str(mb, "status_ktp"),
                "verified", str(mb, "status_ktp"), "member_code", str(mb, "member_code"));
    }

    // ------------------------------------------------------------------ games, badges, rewards, inbox

    private int earned(JsonObject mb) {
        // Claiming moves points into redeemed_points without changing this sum: 120 points and a
        // 50-point claim give 70 + 50 = 120, so no badge is lost.
        return num(mb, "points") + num(mb, "redeemed_points");
    }

    private JsonElement currentBadge(JsonObject mb) {
        JsonObject best = null;
        for (JsonObject b : list(seed.getAsJsonArray("badges")))
            if (num(b, "points") <= earned(mb) && (best == null || num(b, "points") > num(best, "points"))) best = b;
        // JSON null when even the cheapest badge is out of reach.
        if (best == null) return JsonNull.INSTANCE;
        String img = str(best, "image");
        return o("name", str(best, "name"), "image", o("original", img), "active_photo", img, "photo", o("url", img));
    }

    private Resp badges(Req r) {
        // Without a valid token every badge is listed as locked rather than answering 401.
        JsonObject mb = member(r);
        List<JsonObject> l = list(seed.getAsJsonArray("badges"));
        // Sorted by points ascending before paging, so page 1 holds the cheapest badges.
        l.sort(Comparator.comparingInt(b -> num(b, "points")));
        return page(r, l, b -> o("id", num(b, "id"), "name", str(b, "name"), "description", str(b, "description"),
                "points", num(b, "points"), "unlocked", mb != null && earned(mb) >= num(b, "points"), "image", o("thumb", str(b, "image"))));
    }

    private JsonObject reward(JsonObject w) {
        return o("id", num(w, "id"), "name", str(w, "name"), "description", str(w, "description"), "sub_title", str(w, "sub_title"),
                "point_needed", num(w, "point_needed"), "claim_limit", num(w, "claim_limit"), "sponsor_name", str(w, "sponsor_name"),
                "image", o("original", str(w, "image")));
    }

    private Resp claim(JsonObject mb, String id) {
        JsonObject w = find(seed.getAsJsonArray("rewards"), id);
        if (w == null) return err(404, "Hadiah tidak ditemukan");
        // Stock is checked before points; claim_limit is shared by all members and drops by one
        // per claim.
        if (num(w, "claim_limit") <= 0) return err(422, "Stok hadiah habis");
        if (num(mb, "points") < num(w, "point_needed")) return err(422, "Poin tidak cukup");
        // Example: 120 points and a 50-point reward leave points 70 and add 50 to redeemed_points;
        // this_week is not reduced.
        mb.addProperty("points", num(mb, "points") - num(w, "point_needed"));
        mb.addProperty("redeemed_points", num(mb, "redeemed_points") + num(w, "point_needed"));
        w.addProperty("claim_limit", num(w, "claim_limit") - 1);
        // The id is 1000 plus the inbox size before adding, e.g. 1003 with three entries;
        // created_at is the current time at UTC+7 with a fixed .000 fraction.
        inbox.add(o("id", 1000 + inbox.size(), "member_id", num(mb, "id"), "subject", "Penukaran " + str(w, "name") + " berhasil",
                "short_message", "Poin Anda telah ditukar dengan " + str(w, "name") + ".", "long_message", "Silahkan cek email untuk proses selanjutnya.",
                "created_at", java.time.OffsetDateTime.now(java.time.ZoneOffset.ofHours(7)).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) + ".000+07:00",
                "related_url", null, "related_image", str(w, "image")));
        return ok(o("reward_id", num(w, "id"), "points", num(mb, "points")));
    }

    private Resp inbox(Req r) {
        return withMember(r, mb -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : list(inbox))
                if (x.get("member_id").isJsonNull() || x.get("member_id").getAsInt() == num(mb, "id")) l.add(x);
            // created_at is compared as text, then by id; reversed() flips both keys, so later
            // text and, on equal text, higher ids come first.
            l.sort(Comparator.comparing((JsonObject x) -> str(x, "created_at")).thenComparing(x -> num(x, "id")).reversed());
            return page(r, l, x -> o("id", num(x, "id"), "subject", str(x, "subject"), "short_message", x.get("short_message"),
                    "long_message", x.get("long_message"), "created_at", str(x, "created_at"), "related_url", x.get("related_url"),
                    "related_image", x.get("related_image")));
        });
    }

    private Resp quizzes(Req r) {
        return withMember(r, mb -> {
            // Unverified members get 403 before any quiz is listed.
            if (!"1".equals(str(mb, "status_ktp"))) return new Resp(403, o("error", "ktp_not_verified", "data", "Verifikasi KTP terlebih dahulu"));
            List<JsonObject> l = list(seed.getAsJsonArray("quizzes"));
            l.sort(Comparator.comparingInt(q -> num(q, "id")));
            // already_participated is per member, from the answered set.
            return page(r, l, q -> o("id", num(q, "id"), "name", str(q, "name"), "image", o("original", str(q, "image")),
                    "answers", q.get("answers"), "points", num(q, "points"), "already_participated", answered.contains(num(mb, "id") + ":" + num(q, "id"))));
        });
    }

    private Resp answerQuiz(Req r, JsonObject mb, String quizId) {
        if (!"1".equals(str(mb, "status_ktp"))) return err(403, "Verifikasi KTP terlebih dahulu");
        JsonObject q = find(seed.getAsJsonArray("quizzes"), quizId);
        if (q == null) return err(404, "Kuis tidak ditemukan");
        // A missing or unparsable answer_id is -1 and fails the answer check below.
        int answer = r.intParam("answer_id", -1);
        boolean valid = false;
        for (JsonObject c : list(q.getAsJsonArray("answers"))) valid |= num(c, "id") == answer;
        if (!valid) return err(400, "Jawaban tidak valid");
        // Only a valid answer is recorded, so an invalid repeat gets 400 rather than 403, and a
        // wrong first answer still uses up the quiz.
        if (!answered.add(num(mb, "id") + ":" + num(q, "id"))) return err(403, "Kuis sudah dijawab");
        boolean correct = answer == num(q, "correct_answer_id");
        // A wrong answer earns 0 points.
        int pts = correct ? num(q, "points") : 0;
        addPoints(mb, pts);
        return ok(o("is_correct", correct, "point_earned", pts));
    }

    private Resp hunter(Req r, JsonObject mb) {
        // Example: " abcd1234xyz " becomes ABCD1234XYZ and then ABCD1234; characters after the
        // eighth are ignored.
        String key = r.param("key") == null ? "" : r.param("key").trim().toUpperCase();
        if (key.length() > 8) key = key.substring(0, 8);
        JsonObject code = null;
        // Seed codes are upper-cased but not cut, so a seed code longer than 8 characters never
        // matches.
        for (JsonObject c : list(seed.getAsJsonArray("hunter_codes"))) if (str(c, "code").toUpperCase().equals(key)) code = c;
        if (code == null || key.isEmpty()) return err(404, "Kode tidak valid");
        // The per-member check comes before the quota, so a member repeating a spent code is told
        // it was already used.
        if (redeemed.contains(num(mb, "id") + ":" + key)) return err(400, "Kode sudah digunakan");
        if (codeUses.getOrDefault(key, 0) >= num(code, "quota")) return err(400, "Kuota kode sudah habis");
        redeemed.add(num(mb, "id") + ":" + key);
        codeUses.merge(key, 1, Integer::sum);
        addPoints(mb, num(code, "points"));
        // The points earned appear under both data and points.
        return new Resp(200, o("data", num(code, "points"), "points", num(code, "points")));
    }

    private void addPoints(JsonObject mb, int pts) {
        mb.addProperty("points", num(mb, "points") + pts);
        // this_week grows with every award and is never lowered here.
        mb.addProperty("this_week", num(mb, "this_week") + pts);
    }

    private int activeDayId() {
        return seed.getAsJsonObject("aldemex_day").getAsJsonObject("active").get("id").getAsInt();
    }

    private JsonObject dayFixture(int dayId) {
        // Only the active and the last day are known, active first; any other id, or a day whose
        // fixture_id is no fixture, gives null.
        for (String k : new String[]{"active", "last"}) {
            JsonObject d = seed.getAsJsonObject("aldemex_day").getAsJsonObject(k);
            if (num(d, "id") == dayId) return fixture(num(d, "fixture_id"));
        }
        return null;
    }

    private List<JsonObject> dayPlayers() {
        List<JsonObject> l = new ArrayList<>();
        // Kept in player_ids order; ids without a player are skipped.
        for (JsonElement id : seed.getAsJsonObject("aldemex_day").getAsJsonArray("player_ids")) {
            JsonObject p = find(seed.getAsJsonArray("players"), id.getAsString());
            if (p != null) l.add(p);
        }
        return l;
    }

    private JsonObject prediction(JsonObject mb, int dayId) {
        JsonObject last = null;
        for (JsonObject p : list(predictions))
            if (num(p, "member_id") == num(mb, "id") && (dayId < 0 || num(p, "aldemex_day_id") == dayId)) last = p;
        return last;
    }

    private Resp activeDay(Req r) {
        JsonObject f = dayFixture(activeDayId());
        if (f == null) return ok(JsonNull.INSTANCE);
        // A public call without a member reports already_participated false.
        JsonObject mb = member(r), d = dayMatch(f);
        d.addProperty("id", activeDayId());
        d.addProperty("fixture_id", num(f, "id"));
        d.addProperty("already_participated", mb != null && prediction(mb, activeDayId()) != null);
        return ok(d);
    }

    private JsonObject dayMatch(JsonObject f) {
        // A new object each call, so the id fields added by callers do not touch the seed.
        return o("team_1", teamObj(team(num(f, "team_1"))), "team_2", teamObj(team(num(f, "team_2"))),
                "stadium", o("name", str(f, "stadium")), "match_date", date(f), "match_start_time", str(f, "match_start_time"));
    }

    private Resp participateDay(Req r, JsonObject mb) {
        int day = r.intParam("aldemex_day_id", -1);
        // A day other than the active one is 422; the already-participated check runs only after
        // it.
        if (day != activeDayId()) return err(422, "Aldemex Day tidak aktif");
        if (prediction(mb, day) != null) return new Resp(401, o("error", "already_participated", "data", "Anda sudah berpartisipasi"));
        String[] fields = {"goalscorer", "assist", "most_tackle", "most_assist", "first_corner", "man_of_the_match"};
        Set<Integer> allowed = new HashSet<>();
        for (JsonObject p : dayPlayers()) allowed.add(num(p, "id"));
        JsonObject pred = o("member_id", num(mb, "id"), "aldemex_day_id", day);
        for (String f : fields) {
            // A missing or zero id is stored as 0, meaning no pick; any other id must be one of
            // the day's players.
            int v = r.intParam(f, 0);
            if (v != 0 && !allowed.contains(v)) return err(422, "Pemain " + f + " tidak valid");
            pred.addProperty(f, v);
        }
        String score = trimmed(r.param("score_predition"));
        // A non-empty score must equal one of score_options exactly as a string; a missing or
        // empty one is stored as an empty string.
        if (score != null && !score.isEmpty() && !seed.getAsJsonObject("aldemex_day").getAsJsonArray("score_options").contains(new JsonPrimitive(score)))
            return err(422, "Skor tidak valid");
        pred.addProperty("score_predition", score == null ? "" : score);
        pred.addProperty("registration_id", r.param("registration_id"));
        // Appended only after every field passed, so a 422 leaves no partial prediction.
        predictions.add(pred);
        return ok("ok");
    }

    private Resp lastKnown(JsonObject mb) {
        JsonObject p = prediction(mb, -1);
        // Uses the member's latest prediction of any day; data is null when there is none or its
        // day is neither active nor last.
        JsonObject f = p == null ? null : dayFixture(num(p, "aldemex_day_id"));
        if (f == null) return ok(JsonNull.INSTANCE);
        JsonObject d = dayMatch(f);
        d.addProperty("aldemex_day_id", num(p, "aldemex_day_id"));
        d.addProperty("score_predition", str(p, "score_predition"));
        for (String k : new String[]{"goalscorer", "assist", "most_tackle", "most_assist", "first_corner", "man_of_the_match"}) {
            JsonObject pl = find(seed.getAsJsonArray("players"), String.valueOf(num(p, k)));
            // A pick of 0 finds no player and becomes JSON null.
            d.add(k, pl == null ? JsonNull.INSTANCE : playerItem(pl));
        }
        return ok(d);
    }

    // ------------------------------------------------------------------ content

    private List<JsonObject> news(String flag) {
        List<JsonObject> l = new ArrayList<>();
        // A null flag lists all news; otherwise the boolean field named flag must be true and must
        // exist on every item.
        for (JsonObject n : list(seed.getAsJsonArray("news"))) if (flag == null || n.get(flag).getAsBoolean()) l.add(n);
        // Newest first, as in inbox: later created_at text first, then higher id.
        l.sort(Comparator.comparing((JsonObject n) -> str(n, "created_at")).thenComparing(n -> num(n, "id")).reversed());
        return l;
    }

    private JsonObject newsItem(JsonObject n) {
        JsonArray cats = new JsonArray();
        // Plain category strings become objects with a name key.
        for (JsonElement c : n.getAsJsonArray("categories")) cats.add(o("name", c.getAsString()));
        return o("id", num(n, "id"), "name", str(n, "name"), "poster", o("original", str(n, "poster"), "medium", str(n, "poster")),
                "created_at", str(n, "created_at"), "tags", new JsonArray(), "categories", cats);
    }

    private JsonObject newsDetail(JsonObject n) {
        return o("id", num(n, "id"), "name", str(n, "name"), "description", str(n, "description"), "body", str(n, "body"),
                "poster", o("medium", str(n, "poster"), "original", str(n, "poster")), "created_at", str(n, "created_at"), "writer", str(n, "writer"));
    }

    private List<JsonObject> players(int teamId) {
        return filter(seed.getAsJsonArray("players"), "team_id", teamId);
    }

    private JsonObject playerItem(JsonObject p) {
        return o("id", num(p, "id"), "name", str(p, "name"), "costume_name", str(p, "costume_name"), "position", str(p, "position"),
                "number", str(p, "number"), "avatar", o("medium", str(p, "avatar")));
    }

    private JsonObject playerDetail(JsonObject p) {
        return o("id", num(p, "id"), "name", str(p, "name"), "costume_name", str(p, "costume_name"), "position", str(p, "position"),
                "number", str(p, "number"), "avatar", o("original", str(p, "avatar"), "medium", str(p, "avatar")), "dob", str(p, "dob"),
                "pob", str(p, "pob"), "height", str(p, "height"), "weight", str(p, "weight"), "description", str(p, "description"),
                "join_date", str(p, "join_date"), "previous_team", str(p, "previous_team"));
    }

    private JsonObject shopItem(JsonObject s) {
        return o("name", str(s, "name"), "image", o("medium", str(s, "image")), "link", str(s, "link"));
    }

    private JsonObject team(int id) {
        return find(seed.getAsJsonArray("teams"), String.valueOf(id));
    }

    private JsonObject teamObj(JsonObject t) {
        return o("id", num(t, "id"), "name", str(t, "name"), "short_name", str(t, "short_name"),
                "logo", o("thumb", str(t, "logo"), "medium", str(t, "logo")), "current_season", str(t, "current_season"));
    }

    private JsonObject fixture(int id) {
        return find(seed.getAsJsonArray("fixtures"), String.valueOf(id));
    }

    private String date(JsonObject f) {
        // Uses the server's default time zone; a day_offset of -3 gives the ISO date three days
        // before today.
        return LocalDate.now().plusDays(num(f, "day_offset")).toString();
    }

    private static boolean finished(JsonObject f) {
        // Only the exact match_info "Full Time" counts as finished.
        return "Full Time".equals(str(f, "match_info"));
    }

    private static boolean live(JsonObject f) {
        return f.has("ongoing") && f.get("ongoing").getAsBoolean();
    }

    private List<JsonObject> teamFixtures(int teamId, boolean newestFirst) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : list(seed.getAsJsonArray("fixtures"))) if (num(f, "team_1") == teamId || num(f, "team_2") == teamId) l.add(f);
        // The sort is stable, so fixtures on the same day keep seed order; newestFirst reverses
        // after sorting.
        l.sort(Comparator.comparingInt(f -> num(f, "day_offset")));
        if (newestFirst) java.util.Collections.reverse(l);
        return l;
    }

    private JsonObject nextFixture(int teamId) {
        // The earliest fixture from today on that is neither finished nor live, or null.
        for (JsonObject f : teamFixtures(teamId, false)) if (!finished(f) && !live(f) && num(f, "day_offset") >= 0) return f;
        return null;
    }

    private JsonElement match(JsonObject f) {
        if (f == null) return JsonNull.INSTANCE;
        // youtube.id is an empty string without a youtube_id, and missing scores become JSON null.
        return o("id", num(f, "id"), "competition", f.get("competition"), "stadium", o("name", str(f, "stadium")),
                "youtube", o("id", f.has("youtube_id") ? str(f, "youtube_id") : ""), "match_date", date(f),
                "match_start_time", str(f, "match_start_time"), "match_info", str(f, "match_info"),
                "team_1", teamObj(team(num(f, "team_1"))), "team_2", teamObj(team(num(f, "team_2"))),
                "team_1_score", f.get("team_1_score"), "team_2_score", f.get("team_2_score"), "ongoing", live(f));
    }

    private Resp overview(int teamId) {
        JsonObject prev = null, cur = null;
        // previous_match ends as the finished fixture with the largest day_offset, current_match
        // as the earliest live one.
        for (JsonObject f : teamFixtures(teamId, false)) {
            if (finished(f)) prev = f;
            if (live(f) && cur == null) cur = f;
        }
        // A missing previous match is an empty object, while missing current or next matches are
        // JSON null.
        return ok(o("current_match", match(cur), "next_match", match(nextFixture(teamId)), "previous_match", prev == null ? new JsonObject() : match(prev)));
    }

    private Resp ongoing(int teamId) {
        JsonObject f = null;
        for (JsonObject x : teamFixtures(teamId, false)) if (live(x) && f == null) f = x;
        // With no live fixture, the next one counts only if it already has a youtube_id, so a
        // stream set by streamMatch shows before kickoff with live false.
        if (f == null && (f = nextFixture(teamId)) != null && !f.has("youtube_id")) f = null;
        if (f == null) return ok(JsonNull.INSTANCE);
        String yt = f.has("youtube_id") ? str(f, "youtube_id") : "";
        // The thumbnail paths name no stored upload, so the uploads route answers them with a
        // generated PNG.
        return ok(o("id", num(f, "id"), "fixture_id", num(f, "id"), "ongoing", live(f), "live", live(f),
                "youtube", o("id", yt, "thumbnail_large_cache", "uploads/live/" + num(f, "id") + ".png",
                        "url", yt.isEmpty() ? "" : "https://www.youtube.com/watch?v=" + yt, "thumbnail", "uploads/live/" + num(f, "id") + ".png")));
    }

    // ------------------------------------------------------------------ instance id and realtime database

    private Resp iid(Req r, String[] s) {
        // GET iid/info/<id> lists that instance's topics; an unknown id lists none.
        if (r.method.equals("GET") && s.length == 3 && s[1].equals("info")) {
            JsonObject t = new JsonObject();
            topics.getOrDefault(s[2], Map.of()).forEach((k, v) -> t.add(k, o("addDate", v)));
            return new Resp(200, o("application", "com.aldemex.persibpass", "rel", o("topics", t)));
        }
        // POST and DELETE on iid/v1/<id>/rel/topics/<topic> add and remove one topic.
        if (s.length == 6 && s[1].equals("v1") && s[3].equals("rel") && s[4].equals("topics")) {
            if (r.method.equals("POST")) {
                // Adding a topic again overwrites its date with today.
                topics.computeIfAbsent(s[2], k -> new TreeMap<>()).put(s[5], LocalDate.now().toString());
                return new Resp(200, new JsonObject());
            }
            if (r.method.equals("DELETE")) {
                // An unknown instance or topic still answers 200; the fresh map from getOrDefault
                // is thrown away.
                topics.getOrDefault(s[2], new TreeMap<>()).remove(s[5]);
                return new Resp(200, new JsonObject());
            }
        }
        return notFound();
    }

    private Resp database(Req r, String path) {
        JsonElement cur = db;
        // Walks the path one key at a time, skipping empty segments; a missing key or a step into
        // a non-object gives JSON null with 200, not 404.
        for (String k : path.split("/")) {
            if (k.isEmpty()) continue;
            cur = cur != null && cur.isJsonObject() ? cur.getAsJsonObject().get(k) : null;
        }
        // The live database element is returned, not a copy.
        return new Resp(200, cur == null ? JsonNull.INSTANCE : cur);
    }

    // ------------------------------------------------------------------ helpers

    private Resp page(Req r, List<JsonObject> items, java.util.function.Function<JsonObject, JsonElement> f) {
        // A page below 1 becomes 1 and a per_page of 0 or less becomes 10. Example: 25 items, page
        // 3, per_page 10 give items 20 to 24, and page 4 an empty array.
        int page = Math.max(1, r.intParam("page", 1)), per = r.intParam("per_page", 10);
        if (per <= 0) per = 10;
        JsonArray a = new JsonArray();
        // A long offset keeps a huge page number from overflowing into a negative index.
        long from = (long) (page - 1) * per;
        for (long i = from; i < Math.min(items.size(), from + per); i++) a.add(f.apply(items.get((int) i)));
        return ok(a);
    }

    private Resp byId(JsonArray a, String id, java.util.function.Function<JsonObject, JsonElement> f) {
        JsonObject x = find(a, id);
        return x == null ? err(404, "Data tidak ditemukan") : ok(f.apply(x));
    }

    private static JsonObject find(JsonArray a, String id) {
        // The id is compared as a string, so a numeric 7 and a string "7" both match "7"; elements
        // without id are skipped and a non-object element throws.
        for (JsonElement e : a) if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        // Every element must be a JSON object, or getAsJsonObject throws.
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> filter(JsonArray a, String key, int v) {
        List<JsonObject> l = new ArrayList<>();
        // A missing key counts as 0 through num().
        for (JsonObject o : list(a)) if (num(o, key) == v) l.add(o);
        return l;
    }

    private static JsonArray arr(List<JsonObject> l, java.util.function.Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(f.apply(x));
        return a;
    }

    private static JsonArray arrOf(String s) {
        JsonArray a = new JsonArray();
        a.add(s);
        return a;
    }

    private JsonObject memberById(int id) {
        for (JsonObject m : members) if (num(m, "id") == id) return m;
        return null;
    }

    private JsonObject memberByEmail(String email) {
        // The first member whose email matches, ignoring case.
        for (JsonObject m : members) if (str(m, "email").equalsIgnoreCase(email)) return m;
        return null;
    }

    private JsonObject memberByPhone(String phone) {
        String k = phoneKey(phone);
        // An empty normalized phone never matches, so members without a phone cannot be found by
        // an empty one.
        for (JsonObject m : members) if (!k.isEmpty() && phoneKey(str(m, "phone")).equals(k)) return m;
        return null;
    }

    /** Digits only, with a leading 62 country code written as 0. */
    private static String phoneKey(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        // Example: +62 812-3456 gives 628123456 and then 08123456; 08123456 stays as it is.
        return d.startsWith("62") ? "0" + d.substring(2) : d;
    }

    private boolean passwordMatches(JsonObject mb, String given) {
        if (given == null) return false;
        // dec is null when given is not Base64, and equals(null) is false, so only the plain
        // comparisons can succeed then.
        String pw = str(mb, "password"), dec = b64(given);
        return pw.equals(given) || pw.equals(dec) || (mb.has("auth_id") && (str(mb, "auth_id").equals(given) || str(mb, "auth_id").equals(dec)));
    }

    /** The password as the member typed it: Base64 (Base64.DEFAULT, trailing newline) or plain. */
    private static String clientPassword(String v) {
        if (v == null) return "";
        String d = b64(v);
        // The decoded text is used when the value ends with a newline, or when it decodes to
        // non-empty text with no character below space and no U+FFFD (bytes that are not UTF-8);
        // otherwise the value is kept as typed. A plain password that is also valid Base64 of such
        // text is therefore taken decoded.
        if (d != null && (v.endsWith("\n") || (!d.isEmpty() && d.chars().allMatch(c -> c >= 0x20 && c != 0xFFFD)))) return d;
        return v;
    }

    private static String b64(String v) {
        try {
            // Whitespace, including the trailing newline, is removed before decoding; input that
            // is not Base64 gives null.
            return new String(Base64.getDecoder().decode(v.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String store(String name, Req.Upload u) {
        // The extension comes from the upload's filename, or .png when it has none: ktp/5 with
        // scan.jpg gives uploads/ktp/5.jpg.
        String ext = u.filename != null && u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : ".png";
        String path = "uploads/" + name + ext;
        // The same path stores over earlier bytes; an upload with another extension is kept beside
        // them.
        uploads.put(path, u.bytes);
        return path;
    }

    private String randomHex() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Missing and JSON null both give an empty string; an object value throws.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Missing and JSON null both give 0.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** A JSON object from key/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys and values must alternate: an odd count throws ArrayIndexOutOfBoundsException, a
        // non-String key ClassCastException, and a repeated key replaces the earlier value.
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static Resp ok(Object data) {
        // Every success answers 200 with the payload under data.
        return new Resp(200, o("data", data));
    }

    /** An error in the {"data":"message"} shape the register/reset callers parse. */
    private static Resp err(int status, String message) {
        // The message is repeated under error.
        return new Resp(status, o("data", message, "error", message));
    }

    private static Resp notFound() {
        // The body is the same for unknown paths and for methods a route does not take.
        return new Resp(404, o("error", "not_found"));
    }
}

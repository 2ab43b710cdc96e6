/*
 * Stand-in for the app's REST backend, written for this project (in-memory; see Backend): the /api
 * endpoints the app calls, each answered in the app's envelope {status, msg, token, data} with
 * status 1 for success and 0 for a refusal, from the store seeded by stubs/seed.json. Member
 * calls are authorised by the "token" header HttpUtils sends (RequestConfig.appToken).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Backend.*;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Api {
    interface H { Object run(Req r) throws Exception; }

    /** A complete response envelope (anything else a handler returns is the data of a success). */
    static final class Env extends JSONObject {}

    static final class Fail extends RuntimeException {
        Fail(String m) { super(m, null, false, false); }
    }

    static final String TEL = "^1[3-9]\\d{9}$";
    static final long GRACE = 120_000, SEEN = 30_000;
    static final Map<Integer, String> RECORD_STATUS = Map.of(0, "待排队", 1, "排队中", 2, "准备中", 3, "观测中", 10, "已完成", -1, "已结束");
    static final String[] DEVICE_STATUS = {"离线", "在线", "准备中", "观测中", "现场调试中", "远程调试中", "固件升级中", "管理员控制中"};
    private static final Map<String, H> R = new HashMap<>();

    static Fail fail(String m) { return new Fail(m); }

    /** An ordered JSON object of key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Env env(int status, String msg, String token, Object data) {
        Env e = new Env();
        e.put("status", status);
        e.put("msg", msg);
        if (token != null) e.put("token", token);
        if (data != null) e.put("data", data);
        return e;
    }

    static JSONObject call(Req r) {
        dispatch();
        H h = R.get(r.method + " " + r.path.replaceAll("/\\d+(?=/|$)", "/*"));
        if (h == null) return env(0, "接口不存在", null, null);
        try {
            Object d = h.run(r);
            return d instanceof Env e ? e : env(1, "操作成功", null, d);
        } catch (Fail f) {
            return env(0, f.getMessage(), null, null);
        } catch (Exception e) {
            return env(0, "参数错误: " + e.getMessage(), null, null);
        }
    }

    /** One request: method, path below /api, numeric path ids and the query/form/JSON parameters. */
    static final class Req {
        final String method, path;
        final Headers h;
        final Map<String, String> p = new HashMap<>();
        final List<String> ids = new ArrayList<>();

        Req(HttpExchange ex, String path) throws IOException {
            method = ex.getRequestMethod();
            this.path = path;
            h = ex.getRequestHeaders();
            for (String s : path.split("/")) if (s.matches("\\d+")) ids.add(s);
            form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (String.valueOf(h.getFirst("Content-Type")).contains("json")) {
                JSONObject j = JSON.parseObject(body);
                if (j != null) j.forEach((k, v) -> p.put(k, v == null ? null : String.valueOf(v)));
            } else form(body);
        }

        void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        static String dec(String s) { return URLDecoder.decode(s, UTF_8); }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isBlank() || v.equals("null") ? null : v.trim();
        }

        String need(String k) {
            String v = s(k);
            if (v == null) throw fail("缺少参数" + k);
            return v;
        }

        int i(String k, int def) { return s(k) == null ? def : Integer.parseInt(s(k)); }

        String id() { return ids.get(ids.size() - 1); }

        /** The member the token header belongs to, or null. */
        JSONObject me() { return byToken(h.getFirst("token")); }

        /** The logged-in member; a memberId parameter must be the same member. */
        JSONObject member() {
            JSONObject m = me();
            if (m == null) throw fail("登录已过期，请重新登录");
            String mid = s("memberId");
            if (mid != null && !eq(mid, m.get("id"))) throw fail("无权操作其他账号");
            return m;
        }
    }

    static void on(String route, H h) { R.put(route, h); }

    // ---- store lookups and views ----

    static JSONObject byToken(String t) {
        return t == null || t.isBlank() ? null : first(table("members"), m -> t.equals(m.getString("appToken")));
    }

    static JSONObject byTel(String tel) { return first(table("members"), m -> tel.equals(m.getString("tel"))); }

    static JSONObject need(String table, Object id, String msg) {
        JSONObject o = find(table, id);
        if (o == null) throw fail(msg);
        return o;
    }

    static JSONObject ownRecord(JSONObject m, Predicate<JSONObject> p) {
        JSONObject c = first(table("consumeRecords"), x -> p.test(x) && eq(x.get("memberId"), m.get("id")));
        if (c == null) throw fail("订单不存在");
        return c;
    }

    static JSONObject page(Req r, List<?> all) {
        int size = Math.max(1, r.i("pageSize", Math.max(1, all.size()))), num = Math.max(1, r.i("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size), to = Math.min(all.size(), from + size);
        return obj("total", all.size(), "pageNum", num, "pageSize", size, "nextPage", to < all.size() ? num + 1 : 0,
                "list", new JSONArray(new ArrayList<>(all.subList(from, to))));
    }

    static <T> List<T> newestFirst(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    /** The member's effective type (its memberType is a memberTypes id): the bought one while not expired, else the basic one, 1. */
    static JSONObject memberType(JSONObject m) {
        int type = m.getIntValue("memberType");
        String over = m.getString("memberOverTime");
        if (over != null && !over.isBlank() && time(over) < System.currentTimeMillis()) type = 1;
        int t = type;
        JSONObject mt = first(table("memberTypes"), x -> x.getIntValue("id") == t);
        return mt != null ? mt : first(table("memberTypes"), x -> x.getIntValue("id") == 1);
    }

    static JSONObject memberView(JSONObject m) {
        JSONObject v = copy(m), t = memberType(m);
        v.putAll(obj("memberType", t.get("id"), "memberTypeName", t.get("typeName"), "memberOverTime", t.getIntValue("id") == 1 ? "" : m.getString("memberOverTime"),
                "memberFlyMode", t.get("flyMode"), "memberWatermark", t.get("watermark"), "memberVideoResolution", t.get("videoResolution"),
                "memberPhotoFormatEnable", t.get("photoFormatEnable"), "memberGimbalModeEnable", t.get("gimbalModeEnable"), "avatarUrl", url(m.getString("avatarUrl"))));
        v.remove("idCard");
        return v;
    }

    static List<JSONObject> devicesOf(Object projectId) { return rows("devices", d -> eq(d.get("projectId"), projectId)); }

    static boolean online(JSONObject d) { return d.getIntValue("status") != 0; }

    /** The consume record occupying device d (status 2 or 3 and within its booked time), or null. */
    static JSONObject active(JSONObject d) {
        long now = System.currentTimeMillis();
        return first(table("consumeRecords"), c -> eq(c.get("deviceId"), d.get("id")) && (c.getIntValue("status") == 2 || c.getIntValue("status") == 3)
                && now < c.getLongValue("active") + c.getLongValue("totalTime") * 1000 + GRACE);
    }

    static JSONObject deviceView(JSONObject d) {
        JSONObject v = copy(d), a = active(d);
        v.remove("rtcAppCertificate");
        int st = a != null ? a.getIntValue("status") : d.getIntValue("status");
        v.put("status", st);
        v.put("statusName", st >= 0 && st < DEVICE_STATUS.length ? DEVICE_STATUS[st] : "");
        v.putIfAbsent("photoLimit", 20);
        v.putIfAbsent("videoLimit", 60);
        return v;
    }

    static JSONObject projectView(JSONObject p) {
        JSONObject v = copy(p);
        String urls = Objects.requireNonNullElse(p.getString("showPicUrls"), "");
        v.put("showPicUrls", urls);
        v.put("showPicList", Arrays.stream(urls.split(",")).filter(s -> !s.isBlank()).collect(Collectors.toList()));
        JSONObject type = find("dataDictionaries", p.get("projectTypeId"));
        v.put("projectType", type == null ? "" : type.getString("name"));
        List<JSONObject> ds = devicesOf(p.get("id"));
        v.put("deviceCount", ds.size());
        v.put("availableDeviceCount", ds.stream().filter(d -> online(d) && active(d) == null).count());
        return v;
    }

    static JSONObject recordView(JSONObject c) {
        JSONObject v = copy(c);
        v.remove("seen");
        v.remove("active");
        v.put("statusName", RECORD_STATUS.getOrDefault(c.getIntValue("status"), ""));
        JSONObject m = find("members", c.get("memberId"));
        boolean media = !str(c, "photo").isEmpty() || !str(c, "video").isEmpty();
        if (m != null && media && time(c.getString("createTime")) + memberType(m).getLongValue("storageTime") * 86_400_000L < System.currentTimeMillis())
            v.put("fileSize", -1);
        return v;
    }

    /** Runs before every request: ends sessions past their booked time, then gives queued records
     *  (status 1, whose app still polls) a free online device of their project. */
    static void dispatch() {
        long now = System.currentTimeMillis();
        for (JSONObject c : rows("consumeRecords", c -> (c.getIntValue("status") == 2 || c.getIntValue("status") == 3)
                && now > c.getLongValue("active") + c.getLongValue("totalTime") * 1000 + GRACE)) {
            c.put("status", 10);
            c.put("usedTime", c.get("totalTime"));
            log("order " + c.getString("orderNo") + ": booked time is over, status 10");
        }
        for (JSONObject c : rows("consumeRecords", c -> c.getIntValue("status") == 1 && now - c.getLongValue("seen") < SEEN)) {
            devicesOf(c.get("projectId")).stream().filter(d -> online(d) && active(d) == null).findFirst().ifPresent(d -> {
                assign(c, d);
                c.put("status", 2);
                log("queue: order " + c.getString("orderNo") + " gets device " + d.get("id"));
            });
        }
    }

    static void assign(JSONObject c, JSONObject d) {
        c.put("deviceId", d.get("id"));
        c.put("deviceName", d.get("name"));
        c.put("active", System.currentTimeMillis());
    }

    static String login(JSONObject m) {
        String t = UUID.randomUUID().toString().replace("-", "");
        m.put("appToken", t);
        m.put("appLastLoginTime", now());
        return t;
    }

    static JSONObject smsCode(String tel, int type) {
        return first(table("smsCodes"), c -> tel.equals(c.getString("tel")) && c.getIntValue("type") == type);
    }

    static void checkCode(String tel, String code, int type, boolean consume) {
        JSONObject c = smsCode(tel, type);
        if (c == null || !c.getString("code").equals(code) || System.currentTimeMillis() - c.getLongValue("sent") > 600_000)
            throw fail("验证码错误或已过期");
        if (consume) table("smsCodes").remove(c);
    }

    static String inviteCode() {
        while (true) {
            String c = rand(6);
            if (first(table("members"), x -> c.equals(x.getString("inviteCode"))) == null) return c;
        }
    }

    static String maskedTel(JSONObject c) { return str(c, "memberTel").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"); }

    static String str(JSONObject o, String k) { return Objects.requireNonNullElse(o.getString(k), ""); }

    static double energy(JSONObject m) { return m.getDoubleValue("energyAmount"); }

    static int num(String s) {
        Matcher m = Pattern.compile("^-?\\d+").matcher(s == null ? "" : s.trim());
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static boolean idCardValid(String s) {
        if (!s.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == s.charAt(17);
    }

    static void event(Object memberId, String tel, String description, String level) {
        insert("events", obj("memberId", memberId, "memberTel", tel, "description", description, "level", level));
        log("event [" + level + "] " + Objects.requireNonNullElse(tel, "") + ": " + description);
    }

    /** Media the dock uploads to OSS as [bucket/]media/{orderNo}/{file} join that order's photo or video list; size is the change in bytes. */
    static void attachMedia(String id, long size) {
        Matcher k = Pattern.compile("^(?:[^/]+/)?media/([^/]+)/[^/]+$").matcher(id);
        if (!k.matches()) return;
        JSONObject c = first(table("consumeRecords"), x -> k.group(1).equals(x.getString("orderNo")));
        if (c == null) return;
        String f = id.toLowerCase().matches(".*\\.(mp4|mov|avi)$") ? "video" : "photo", u = host + "/" + id, old = str(c, f);
        if (!Arrays.asList(old.split(",")).contains(u)) c.put(f, old.isEmpty() ? u : old + "," + u);
        c.put("fileSize", c.getLongValue("fileSize") + size);
    }

    /** Completes the seed: project defaults, generated pictures, OSS keys. */
    static void init() throws IOException {
        JSONObject defaults = db.getJSONObject("projectDefaults");
        for (Object o : table("projects")) {
            JSONObject p = (JSONObject) o, full = copy(defaults);
            full.putAll(p);
            p.putAll(full);
        }
        for (Object n : table("pictures")) putPicture(n.toString());
        JSONObject oss = db.getJSONObject("oss");
        oss.put("accessKeyId", "LTAI" + rand(20));
        oss.put("accessKeySecret", rand(30));
        ossKeys.add(oss.getString("accessKeyId"));
    }

    // ---- the endpoints ----
    static {
        on("GET /checkAppVersion", r -> {
            JSONObject v = copy(db.getJSONObject("appVersion"));
            String[] ua = String.valueOf(r.h.getFirst("User-Agent")).split("/");
            v.put("needUpdate", ua.length > 1 && compareVersions(v.getString("latestVersion"), ua[1]) > 0);
            return v;
        });
        on("GET /dataDictionaries", r -> {
            String type = r.s("type");
            return page(r, rows("dataDictionaries", d -> type == null || eq(type, d.get("type"))));
        });
        on("POST /events", r -> {
            event(r.s("memberId"), r.s("memberTel"), r.need("description"), Objects.requireNonNullElse(r.s("level"), "不通知"));
            return null;
        });
        on("POST /agoraLog", r -> {
            log("agora log: " + r.s("text"));
            return null;
        });

        // ---- accounts ----
        H sendCode = r -> {
            String tel = r.need("tel");
            if (r.path.startsWith("/codeMsg")) { // AES-encrypted "tel_millis", as RegisterRepository sends it
                byte[] k = db.getString("aesKey").getBytes(UTF_8);
                Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
                tel = new String(c.doFinal(Base64.getUrlDecoder().decode(tel.replaceAll("\\s", ""))), UTF_8).trim().split("_")[0];
            }
            int type = r.i("type", 1);
            if (!tel.matches(TEL)) throw fail("请输入正确的手机号");
            if (type == 1 && byTel(tel) != null) throw fail("该手机号已注册，请直接登录");
            if (type == 2 && byTel(tel) == null) throw fail("该手机号尚未注册");
            JSONObject old = smsCode(tel, type);
            if (old != null && System.currentTimeMillis() - old.getLongValue("sent") < 60_000) throw fail("验证码已发送，请稍后再试");
            if (old != null) table("smsCodes").remove(old);
            String code = String.format("%06d", RND.nextInt(1_000_000));
            table("smsCodes").add(obj("tel", tel, "type", type, "code", code, "sent", System.currentTimeMillis()));
            // The code only goes to the server log, so a tester reads it there. No text message is
            // sent, whereas an SMS verification endpoint delivers the code to the phone number.
            log("SMS to " + tel + ": code " + code);
            return null;
        };
        on("GET /getCode", sendCode);
        on("GET /codeMsg", sendCode);
        on("POST /register", r -> {
            String tel = r.need("tel"), pwd = r.need("password"), inv = r.s("inviteCode");
            if (!tel.matches(TEL)) throw fail("请输入正确的手机号");
            if (!pwd.matches("[0-9a-fA-F]{32}")) throw fail("密码格式错误");
            if (byTel(tel) != null) throw fail("该手机号已注册，请直接登录");
            JSONObject inviter = inv == null ? null : first(table("members"), m -> inv.equalsIgnoreCase(m.getString("inviteCode")));
            if (inv != null && inviter == null) throw fail("邀请码不存在");
            checkCode(tel, r.need("code"), 1, true);
            JSONObject m = copy(db.getJSONObject("memberDefaults"));
            m.put("tel", tel);
            m.put("password", pwd.toLowerCase());
            m.put("nickname", "飞友" + tel.substring(7));
            m.put("inviteCode", inviteCode());
            m.put("invitedBy", inviter == null ? null : inviter.get("id"));
            m.put("energyAmount", (double) num(db.getJSONObject("settings").getString("registerEnergy")));
            insert("members", m);
            log("member " + m.get("id") + " registered: " + tel);
            return env(1, "注册成功", login(m), null);
        });
        on("POST /memberLogin", r -> {
            JSONObject m = byTel(r.need("tel"));
            if (m == null || !m.getString("password").equalsIgnoreCase(r.need("password"))) throw fail("手机号或密码错误");
            return env(1, "登录成功", login(m), null);
        });
        on("GET /getMemberInfo", r -> {
            JSONObject m = byToken(r.s("token"));
            if (m == null) throw fail("登录已过期，请重新登录");
            return memberView(m);
        });
        on("POST /retrievePassword", r -> {
            String tel = r.need("tel");
            if (byTel(tel) == null) throw fail("该手机号尚未注册");
            checkCode(tel, r.need("code"), 2, false);
            return null;
        });
        on("POST /updateMemberPassword", r -> {
            String tel = r.need("tel"), pwd = r.need("newPassword");
            JSONObject m = byTel(tel);
            if (m == null) throw fail("该手机号尚未注册");
            checkCode(tel, r.need("code"), 2, true);
            m.put("password", md5(pwd.getBytes(UTF_8)));
            m.remove("appToken");
            return env(1, "修改成功", null, null);
        });
        on("GET /settings", r -> {
            JSONObject s = copy(db.getJSONObject("settings"));
            if (!(s.get("chargeLevel") instanceof String)) s.put("chargeLevel", JSON.toJSONString(s.get("chargeLevel")));
            return s;
        });
        on("POST /updateAvatarAndNickname", r -> {
            JSONObject m = r.member();
            String nick = r.s("nickname"), avatar = r.s("avatarUrl");
            if (nick == null && avatar == null) throw fail("请输入昵称");
            if (nick != null && nick.length() > 20) throw fail("昵称不能超过20个字");
            if (nick != null) m.put("nickname", nick);
            if (avatar != null) m.put("avatarUrl", avatar);
            return null;
        });
        on("POST /memberLogout", r -> {
            r.member().remove("appToken");
            return null;
        });
        on("DELETE /members/*", r -> {
            JSONObject m = r.member();
            if (!eq(r.id(), m.get("id"))) throw fail("无权操作其他账号");
            table("members").remove(m);
            log("member " + m.get("id") + " cancelled: " + m.getString("tel"));
            return null;
        });
        on("POST /setMemberAttributes", r -> {
            JSONObject m = r.member(), t = memberType(m);
            int changed = 0;
            for (String k : List.of("photoMediaPlayerEnable", "auxiliaryLineEnable", "defaultGimbalMode", "defaultPhotoFormat", "videoResolutionEnable")) {
                if (r.s(k) == null) continue;
                int x = Integer.parseInt(r.s(k));
                boolean ok = switch (k) {
                    case "defaultGimbalMode" -> x == 2 || x == 1 && t.getIntValue("gimbalModeEnable") == 1;
                    case "defaultPhotoFormat" -> x == 1 || (x == 0 || x == 2) && t.getIntValue("photoFormatEnable") == 1;
                    case "videoResolutionEnable" -> x == 0 || x == 1 && t.getIntValue("videoResolution") == 1;
                    default -> x == 0 || x == 1;
                };
                if (!ok) throw fail("您的会员等级不支持该设置");
                m.put(k, x);
                changed++;
            }
            if (r.s("watermark") != null) {
                if (t.getIntValue("watermark") != 2) throw fail("您还没有自定义水印设置权限");
                m.put("watermark", JSON.parseObject(r.s("watermark")).toJSONString());
                changed++;
            }
            if (changed == 0) throw fail("没有要修改的设置");
            return null;
        });
        on("POST /certificate", r -> {
            JSONObject m = r.member();
            if (m.getIntValue("isCertificate") == 1) throw fail("您已完成实名认证");
            String name = r.need("idCardName"), id = r.need("idCard").toUpperCase();
            if (!idCardValid(id)) throw fail("身份证号码不正确");
            if (first(table("members"), x -> id.equals(x.getString("idCard"))) != null) throw fail("该身份证号已被认证");
            int reward = num(db.getJSONObject("settings").getString("certificateEnergy"));
            m.put("isCertificate", 1);
            m.put("idCard", id);
            m.put("idCardName", name);
            m.put("energyAmount", energy(m) + reward);
            log("member " + m.get("id") + " certified, reward " + reward + " energy");
            return env(1, "认证成功，获得" + reward + "个能量块", null, null);
        });

        // ---- money: every order stays unpaid, since the WeChat notification never arrives ----
        on("GET /memberTypes", r -> {
            String show = r.s("isShow");
            return rows("memberTypes", t -> show == null || eq(show, t.get("isShow")));
        });
        on("GET /memberTypeDetail/*", r -> {
            JSONObject t = first(table("memberTypes"), x -> eq(x.get("id"), r.id()));
            if (t == null) throw fail("会员类型不存在");
            return t;
        });
        on("POST /getAppPayParams", r -> {
            JSONObject m = r.member(), o = new JSONObject(true);
            int fee = r.i("totalFee", 0), charge = r.i("chargePowerAmount", 0), free = r.i("freePowerAmount", 0);
            o.put("operateType", 0);
            if (r.s("memberTypeId") != null) {
                JSONObject t = need("memberTypes", r.s("memberTypeId"), "会员类型不存在");
                if (t.getIntValue("isShow") != 0) throw fail("该会员类型不可购买");
                fee = t.getIntValue("expense");
                o.put("operateType", 1);
                o.put("memberTypeId", t.get("id"));
            } else if (r.s("resourceBundleId") != null) {
                o.put("operateType", 2);
                o.put("resourceBundleId", need("resourceBundles", r.s("resourceBundleId"), "资源包不存在").get("id"));
                o.put("bundleType", r.i("bundleType", 0));
            } else if (JSON.parseArray(db.getJSONObject("settings").getString("chargeLevel")).stream()
                    .noneMatch(l -> ((JSONObject) l).getIntValue("value") == charge && ((JSONObject) l).getIntValue("free") == free)) {
                throw fail("充值档位不存在");
            }
            if (fee <= 0) throw fail("支付金额不正确");
            o.putAll(obj("outTradeNo", "WX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", RND.nextInt(10000)),
                    "memberId", m.get("id"), "memberTel", m.get("tel"), "powerAmount", r.i("powerAmount", charge + free), "chargePowerAmount", charge,
                    "freePowerAmount", free, "payAmount", fee, "payType", "WX_PAY", "payResult", "NOTPAY", "isPaid", 0, "isRefund", 0,
                    "oldAmount", energy(m), "newAmount", energy(m)));
            insert("chargeRecords", o);
            // The prepayId and nonceStr are random strings, and the sign is an uppercase MD5 of
            // this object's JSON text followed by the API key. WeChat Pay issues prepay ids only
            // through its unified order call. Its APP payment sign is the MD5 of the parameters
            // sorted as key=value pairs with the API key appended. So the WeChat SDK would reject
            // these parameters, unlike ones a live WeChat merchant backend returns.
            JSONObject w = db.getJSONObject("wechat"), pay = obj("appId", w.get("appId"), "partnerId", w.get("partnerId"),
                    "prepayId", "wx" + rand(28).toLowerCase(), "package", "Sign=WXPay", "nonceStr", rand(32), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", md5((pay + w.getString("apiKey")).getBytes(UTF_8)).toUpperCase());
            pay.put("outTradeNo", o.get("outTradeNo"));
            log("WeChat pay order " + o.get("outTradeNo") + " created, unpaid: member " + m.get("id") + " ￥" + fee);
            return pay;
        });
        on("POST /exchange", r -> {
            JSONObject m = r.member();
            String code = r.need("code");
            JSONObject c = first(table("exchangeCodes"), x -> code.equalsIgnoreCase(x.getString("code")) && x.getIntValue("used") == 0);
            if (c == null) throw fail("兑换码无效或已被使用");
            m.put("energyAmount", energy(m) + c.getDoubleValue("energy"));
            if (c.get("memberType") != null) {
                m.put("memberType", c.get("memberType"));
                m.put("memberOverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + c.getLongValue("days") * 86_400_000L)));
            }
            c.put("used", 1);
            c.put("memberId", m.get("id"));
            return null;
        });
        on("GET /chargeRecords", r -> {
            JSONObject m = r.member();
            return page(r, newestFirst(rows("chargeRecords", c -> eq(c.get("memberId"), m.get("id")))));
        });
        on("GET /resourceBundle/A0001", r -> page(r, rows("resourceBundles", b ->
                List.of("isShow", "isPhotoShow", "isVideoShow", "isStorageShow").stream().allMatch(k -> r.s(k) == null || eq(r.s(k), b.get(k))))));
        on("GET /resourceBundle/record/A0001", r -> {
            JSONObject m = r.member();
            return page(r, newestFirst(rows("resourceBundleRecords", b -> eq(b.get("memberId"), m.get("id")))));
        });
        on("GET /resourceBundle/record/A0003", r -> {
            JSONObject m = r.member();
            List<JSONObject> live = rows("resourceBundleRecords", b -> eq(b.get("memberId"), m.get("id")) && time(b.getString("overTime")) > System.currentTimeMillis());
            return obj("totalRawPhotos", live.stream().mapToInt(b -> b.getIntValue("rawPhotos")).sum(),
                    "totalVideo4kSeconds", live.stream().mapToInt(b -> b.getIntValue("video4kSeconds")).sum(),
                    "totalStorageGb", live.stream().mapToInt(b -> b.getIntValue("storageGb")).sum());
        });

        // ---- projects, devices, queue and consume records ----
        on("GET /projects", r -> page(r, rows("projects", p -> p.getIntValue("isDeleted") == 0
                && (r.s("projectTypeId") == null || eq(r.s("projectTypeId"), p.get("projectTypeId")))).stream().map(Api::projectView).toList()));
        on("GET /projects/*", r -> projectView(need("projects", r.id(), "项目不存在")));
        on("GET /devices", r -> page(r, rows("devices", d -> r.s("projectId") == null || eq(r.s("projectId"), d.get("projectId"))).stream().map(Api::deviceView).toList()));
        on("GET /devices/*", r -> deviceView(need("devices", r.id(), "设备不存在")));
        on("GET /stages", r -> {
            String no = r.s("no"), st = r.s("statusNo"), type = r.s("deviceTypeId");
            return page(r, rows("stages", s -> (type == null || eq(type, s.get("deviceTypeId"))) && (no == null || no.equals("0") || eq(no, s.get("no")))
                    && (st == null || st.equals("0") || eq(st, s.get("statusNo")))));
        });
        on("POST /checkCondition", r -> {
            JSONObject m = r.member(), p = need("projects", r.need("projectId"), "项目不存在"), w = JSON.parseObject(p.getString("weather"));
            if (p.getIntValue("isBadWeather") == 1) throw fail("当前天气不适宜飞行，请稍后再试");
            if (w != null && num(w.getString("winddirect")) > p.getIntValue("allowableWindDirect")) throw fail("当前风速过大，暂不能起飞");
            if (w != null && num(w.getString("temp")) < p.getIntValue("allowableTemp")) throw fail("当前温度过低，暂不能起飞");
            JSONArray bt = JSON.parseArray(p.getString("businessTime"));
            String t = new SimpleDateFormat("HH:mm:ss").format(new Date());
            if (bt != null && bt.size() == 2 && (t.compareTo(bt.getString(0).substring(11)) < 0 || t.compareTo(bt.getString(1).substring(11)) > 0))
                throw fail("不在营业时间内");
            if (devicesOf(p.get("id")).stream().noneMatch(Api::online)) throw fail("当前项目暂无在线设备");
            if (r.s("noEvents") == null) event(m.get("id"), m.getString("tel"), "检查起飞条件：" + p.getString("name"), "不通知");
            return null;
        });
        on("POST /checkDroneCapacity", r -> {
            JSONObject p = need("projects", r.need("projectId"), "项目不存在");
            List<String> du = List.of(p.getString("durations").split(",")), cap = List.of(p.getString("allowableCapacity").split(","));
            int i = du.indexOf(r.need("flyTime"));
            if (i < 0 || i >= cap.size()) throw fail("体验时长不可用");
            int need = num(cap.get(i));
            if (devicesOf(p.get("id")).stream().noneMatch(d -> online(d) && num(d.getString("electricQuantity")) >= need))
                throw fail("无人机电量不足" + need + "%，请选择更短的体验时长或稍后再试");
            return null;
        });
        on("GET /getQueue", r -> {
            JSONObject p = need("projects", r.need("projectId"), "项目不存在"), me = r.me();
            long now = System.currentTimeMillis();
            if (me != null) rows("consumeRecords", c -> eq(c.get("memberId"), me.get("id")) && eq(c.get("projectId"), p.get("id")) && c.getIntValue("status") <= 1)
                    .forEach(c -> c.put("seen", now));
            dispatch();
            List<JSONObject> waiting = rows("consumeRecords", c -> eq(c.get("projectId"), p.get("id")) && c.getIntValue("status") == 1 && now - c.getLongValue("seen") < SEEN);
            List<JSONObject> flying = devicesOf(p.get("id")).stream().map(Api::active).filter(Objects::nonNull).toList();
            long left = waiting.stream().mapToLong(c -> c.getLongValue("totalTime")).sum()
                    + flying.stream().mapToLong(c -> Math.max(0, c.getLongValue("active") / 1000 + c.getLongValue("totalTime") - now / 1000)).sum();
            return obj("queue", waiting.size(), "observe", flying.size(),
                    "waitTime", (left + 59) / 60 / Math.max(1, devicesOf(p.get("id")).stream().filter(Api::online).count()),
                    "queueList", waiting.stream().map(Api::maskedTel).toList(), "observeList", flying.stream().map(Api::maskedTel).toList());
        });
        on("POST /consumeRecords", r -> {
            JSONObject m = r.member(), p = need("projects", r.need("projectId"), "项目不存在");
            int total = r.i("totalTime", 0), minutes = total / 60;
            if (total <= 0 || total % 60 != 0 || !List.of(p.getString("durations").split(",")).contains(String.valueOf(minutes))) throw fail("体验时长不可用");
            double amount = Double.parseDouble(p.getString("chargeStandard")) * minutes;
            if (energy(m) < amount) throw fail("能量不足，无法开始体验");
            m.put("energyAmount", energy(m) - amount);
            JSONObject c = insert("consumeRecords", obj("memberId", m.get("id"), "memberTel", m.get("tel"), "projectId", p.get("id"), "projectName", p.get("name"),
                    "projectTypeId", p.get("projectTypeId"), "totalTime", total, "usedTime", 0, "amount", -amount, "status", 0, "isRefund", 0,
                    "photo", "", "video", "", "seen", System.currentTimeMillis()));
            c.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", c.getIntValue("id")));
            log("order " + c.get("orderNo") + ": member " + m.get("id") + " books " + minutes + " min at " + p.get("name") + " for " + amount + " energy");
            return recordView(c);
        });
        on("POST /consumeRecords/*", r -> {
            JSONObject m = r.member(), c = ownRecord(m, x -> eq(x.get("id"), r.id()));
            int old = c.getIntValue("status");
            if (old == 10 || old == -1) throw fail("该体验已结束");
            if (r.s("usedTime") != null) c.put("usedTime", Math.min(r.i("usedTime", 0), c.getIntValue("totalTime")));
            if (r.s("observeStartTime") != null) c.put("observeStartTime", r.s("observeStartTime"));
            if (r.s("status") != null) {
                int st = r.i("status", old);
                if (!RECORD_STATUS.containsKey(st)) throw fail("状态不正确");
                c.put("status", st);
                if ((st == 2 || st == 3) && c.get("deviceId") == null)
                    devicesOf(c.get("projectId")).stream().filter(Api::online).findFirst().ifPresent(d -> assign(c, d));
                if (st == 2 || st == 3) c.put("active", System.currentTimeMillis());
                int total = c.getIntValue("totalTime"), used = c.getIntValue("usedTime");
                if (st == -1 && total > 0 && used < total) {
                    long refund = (long) Math.floor(-c.getDoubleValue("amount") * (total - used) / total);
                    if (refund > 0) {
                        m.put("energyAmount", energy(m) + refund);
                        c.put("isRefund", 1);
                        c.put("refundAmount", refund);
                    }
                }
                if (st != old) log("order " + c.get("orderNo") + ": status " + old + " -> " + st);
            }
            c.put("seen", System.currentTimeMillis());
            c.put("updateTime", now());
            dispatch();
            return recordView(c);
        });
        on("GET /consumeRecords", r -> {
            JSONObject m = r.member();
            boolean flying = "true".equals(r.s("isFlying"));
            return page(r, newestFirst(rows("consumeRecords", c -> eq(c.get("memberId"), m.get("id"))
                    && (r.s("projectId") == null || eq(r.s("projectId"), c.get("projectId")))
                    && (!flying || c.getIntValue("status") == 2 || c.getIntValue("status") == 3)).stream().map(Api::recordView).collect(Collectors.toList())));
        });
        on("GET /consumeRecords/*", r -> recordView(ownRecord(r.member(), x -> eq(x.get("id"), r.id()))));

        // ---- flying: RTC, waypoints, dock picture, OSS, records and media ----
        on("GET /getRtcToken", r -> {
            r.member();
            JSONObject d = need("devices", r.need("deviceId"), "设备不存在");
            String ch = r.need("channelName");
            if (!ch.equals(d.getString("airportSn").split("/")[0]) && !ch.equals(d.getString("droneSn").split("/")[0])) throw fail("频道不存在");
            JSONObject claim = obj("appId", d.get("rtcAppId"), "channel", ch, "expire", System.currentTimeMillis() / 1000 + 86_400);
            String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(claim.toJSONString().getBytes(UTF_8));
            // The token is "007" followed by base64url JSON of appId, channel and expiry, then an
            // MD5 over that payload and the device's rtcAppCertificate. Agora's own 007 tokens are
            // compressed and signed with HMAC-SHA256, so Agora's servers would refuse this string.
            // It is accepted only where nothing checks the token against Agora.
            return "007" + payload + "." + md5((payload + d.getString("rtcAppCertificate")).getBytes(UTF_8));
        });
        on("GET /deviceDotLine", r -> {
            JSONObject m = r.member();
            return page(r, rows("deviceDotLines", l -> eq(l.get("deviceId"), r.s("deviceId")) && eq(l.get("memberId"), m.get("id"))));
        });
        on("POST /deviceDotLine", r -> {
            JSONObject m = r.member(), d = need("devices", r.need("deviceId"), "设备不存在");
            if (memberType(m).getIntValue("id") != 3) throw fail("航线打点仅对钻石会员开放");
            return insert("deviceDotLines", obj("deviceId", d.get("id"), "memberId", m.get("id"), "dotLineName", r.need("dotLineName")));
        });
        on("GET /dockVideoPicture", r -> {
            JSONObject d = need("devices", r.need("deviceId"), "设备不存在"), out = new JSONObject(true);
            List<JSONObject> pics = rows("dockVideoPictures", x -> eq(x.get("deviceId"), d.get("id")));
            if (!pics.isEmpty()) {
                JSONObject pic = copy(pics.get(pics.size() - 1));
                pic.put("pictureUrl", url(pic.getString("pictureUrl")));
                out.put("dockVideoPicture", pic);
                long age = (System.currentTimeMillis() - time(pic.getString("updateTime"))) / 1000;
                out.put("updateCount", Math.max(0, db.getLongValue("dockPictureInterval") - age));
            } else out.put("updateCount", 0);
            return out;
        });
        on("POST /dockVideoPicture", r -> {
            JSONObject m = r.member(), d = need("devices", r.need("deviceId"), "设备不存在");
            List<JSONObject> pics = rows("dockVideoPictures", x -> eq(x.get("deviceId"), d.get("id")));
            long left = pics.isEmpty() ? 0 : db.getLongValue("dockPictureInterval") - (System.currentTimeMillis() - time(pics.get(pics.size() - 1).getString("updateTime"))) / 1000;
            if (left > 0) throw fail("机场画面刚刚更新过，请" + left + "秒后再试");
            JSONObject pic = insert("dockVideoPictures", obj("deviceId", d.get("id"), "memberId", m.get("id"), "pictureUrl", r.need("pictureUrl")));
            log("dock picture of device " + d.get("id") + " updated: " + pic.get("pictureUrl"));
            return null;
        });
        on("POST /dockVideoPicture/handleDockOffline/*", r -> {
            JSONObject m = r.member(), d = need("devices", r.id(), "设备不存在");
            d.put("wakeTime", now());
            log("dock of device " + d.get("id") + " asked to come online by member " + m.get("id"));
            return null;
        });
        on("POST /getOssParams", r -> {
            r.member();
            JSONObject o = copy(db.getJSONObject("oss"));
            o.put("endpoint", host);
            return o;
        });
        on("POST /getOssStsParams", r -> {
            r.member();
            // The accessKeyId, accessKeySecret and securityToken are random strings. Only the key
            // id is recorded in ossKeys, so the in-memory OSS here can recognise it. Alibaba Cloud
            // STS hands out real temporary credentials, which OSS itself validates.
            JSONObject o = db.getJSONObject("oss"), s = obj("accessKeyId", "STS." + rand(24), "accessKeySecret", rand(30), "securityToken", rand(64),
                    "expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3_600_000)),
                    "region", o.get("region"), "bucket", o.get("avatarBucket"), "endpoint", host);
            ossKeys.add(s.getString("accessKeyId"));
            return s;
        });
        on("GET /flyRecords", r -> {
            String no = r.need("orderNo");
            ownRecord(r.member(), x -> no.equals(x.getString("orderNo")));
            return page(r, rows("flyRecords", f -> no.equals(f.getString("orderNo"))));
        });
        on("GET /getAllMedia", r -> {
            JSONObject m = r.member();
            List<JSONObject> media = newestFirst(rows("consumeRecords", c -> eq(c.get("memberId"), m.get("id")) && (!str(c, "photo").isEmpty() || !str(c, "video").isEmpty())))
                    .stream().map(c -> obj("id", c.get("id"), "createTime", c.get("createTime"), "orderNo", c.get("orderNo"),
                            "photo", Arrays.stream(str(c, "photo").split(",")).filter(s -> !s.isBlank()).toList(),
                            "video", Arrays.stream(str(c, "video").split(",")).filter(s -> !s.isBlank()).toList(),
                            "fileSize", recordView(c).get("fileSize"))).collect(Collectors.toList());
            return page(r, media).get("list");
        });
    }
}

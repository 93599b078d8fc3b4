/*
 * Stand-in for the account calls of the app's backend (they can't be had here):
 * - userCenter/user.php: getVerifyCode (a fresh 6-digit code per phone, printed on the console, as
 *   there is no SMS gateway), loginForCode, login, registerA (phone + code -> a sign),
 *   registerB (sign + password twice; cmPhone, the referrer's phone, is kept), resetPassword
 *   (phone + code + new password twice), refreshToken (a new token pair for the refresh token;
 *   code 402 when that is unknown), getUserInfo.
 * - index/index.php: getAgreementContent (seed table "agreements": type 1 register, 4 about,
 *   5 order, 6 purchase, 7 car-source release), getTopNewsInfo (table "news", seeded by home.json).
 * - android/android.php getAndroidVersion: seed table "config" (servicePhone, versionName).
 * The profile getUserInfo reports is Store.User.info, which other areas fill: realName, avatar,
 * isManager ("1" manager), csId, cheshangName, cheshangNameCity, cheshangNameType (strings) and
 * authStatus, businessAuthStatus (ints: 0 none, 1 under review, 2 approved, 3 refused).
 * Seed data: seed/core.json. Operator commands: expire-token PHONE (the user's token stops working,
 * so the app has to renew it), expire-login PHONE (token and refresh token both stop working).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE = {"realName", "avatar", "isManager", "csId", "cheshangName",
            "cheshangNameCity", "cheshangNameType"};

    static void register(Backend b) {
        Store s = b.store;
        /* sign of registration step 1, by phone */
        Map<String, String> signs = new HashMap<>();

        b.route("userCenter/user.php", "getVerifyCode", req -> {
            String phone = req.need("phone", "手机号不能为空");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.codes.put(phone, code);
            System.out.println("[sms] " + phone + " 验证码: " + code);
            return new Backend.Msg("发送成功", null);
        });
        b.route("userCenter/user.php", "loginForCode", req -> {
            String phone = req.need("phone", "手机号不能为空");
            String code = req.need("code", "请输入验证码");
            Store.User u = registered(s, phone);
            useCode(s, phone, code);
            return tokenInfo(s, u);
        });
        b.route("userCenter/user.php", "login", req -> {
            String phone = req.need("phone", "手机号不能为空");
            String password = req.need("password", "请输入密码");
            Store.User u = registered(s, phone);
            if (!password.equals(u.password)) throw new ApiError("密码错误");
            return tokenInfo(s, u);
        });
        b.route("userCenter/user.php", "registerA", req -> {
            String phone = req.need("phone", "手机号不能为空");
            String code = req.need("code", "请输入验证码");
            if (s.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
            useCode(s, phone, code);
            String sign = UUID.randomUUID().toString().replace("-", "");
            signs.put(phone, sign);
            return registerOne(phone, sign);
        });
        b.route("userCenter/user.php", "registerB", req -> {
            String phone = req.need("phone", "手机号不能为空");
            String sign = req.param("sign");
            if (sign.isEmpty() || !sign.equals(signs.get(phone))) throw new ApiError("注册信息已失效，请重新注册");
            String password = password(req);
            if (s.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
            signs.remove(phone);
            Store.User u = s.newUser(phone);
            u.password = password;
            u.info.addProperty("cmPhone", req.param("cmPhone"));
            return registerOne(phone, sign);
        });
        b.route("userCenter/user.php", "resetPassword", req -> {
            String phone = req.need("phone", "手机号不能为空");
            String code = req.need("code", "请输入验证码");
            Store.User u = registered(s, phone);
            String password = password(req);
            useCode(s, phone, code);
            u.password = password;
            return new Backend.Msg("密码修改成功", null);
        });
        b.route("userCenter/user.php", "refreshToken", req -> {
            String refreshToken = req.param("refreshToken");
            Store.User u = null;
            for (Store.User each : s.users.values()) {
                if (!refreshToken.isEmpty() && refreshToken.equals(each.refreshToken)) u = each;
            }
            if (u == null) throw new ApiError(ApiError.REFRESH_INVALID, "登录已过期，请重新登录");
            s.issueTokens(u);
            JsonObject tokens = new JsonObject();
            tokens.addProperty("token", u.token);
            tokens.addProperty("refreshToken", u.refreshToken);
            return tokens;
        });
        b.route("userCenter/user.php", "getUserInfo", req -> userInfo(req.user()));

        b.route("index/index.php", "getAgreementContent", req -> {
            JsonObject agreement = s.find("agreements", "type", req.param("type"));
            if (agreement == null) throw new ApiError("协议不存在");
            return content(agreement);
        });
        b.route("index/index.php", "getTopNewsInfo", req -> {
            JsonObject news = s.find("news", "id", req.need("id", "资讯不存在"));
            if (news == null) throw new ApiError("资讯不存在");
            return content(news);
        });
        b.route("android/android.php", "getAndroidVersion", req -> s.rows("config").get(0));

        b.operator("expire-token", args -> {
            Store.User u = byPhone(s, args);
            u.token = UUID.randomUUID().toString().replace("-", "");
            return "token of " + u.phone + " expired";
        });
        b.operator("expire-login", args -> {
            Store.User u = byPhone(s, args);
            s.issueTokens(u);
            return "token and refresh token of " + u.phone + " expired";
        });
    }

    private static Store.User registered(Store s, String phone) throws ApiError {
        Store.User u = s.userByPhone(phone);
        if (u == null) throw new ApiError("该手机号未注册");
        return u;
    }

    /** Checks the code last sent to the phone; a code works once. */
    private static void useCode(Store s, String phone, String code) throws ApiError {
        if (!code.equals(s.codes.get(phone))) throw new ApiError("验证码错误");
        s.codes.remove(phone);
    }

    private static String password(Req req) throws ApiError {
        String password1 = req.need("password1", "请输入密码");
        String password2 = req.need("password2", "请再次输入密码");
        if (!password1.equals(password2)) throw new ApiError("两次密码输入不一致");
        return password1;
    }

    private static JsonObject tokenInfo(Store s, Store.User u) {
        s.issueTokens(u);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("token", u.token);
        o.addProperty("refreshToken", u.refreshToken);
        return o;
    }

    private static JsonObject registerOne(String phone, String sign) {
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("sign", sign);
        return o;
    }

    private static JsonObject content(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("content", row.get("content"));
        return o;
    }

    static JsonObject userInfo(Store.User u) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", u.id);
        profile.addProperty("phone", u.phone);
        for (String key : PROFILE) {
            JsonElement v = u.info.get(key);
            profile.addProperty(key, v == null || v.isJsonNull() ? (key.equals("isManager") ? "0" : "") : v.getAsString());
        }
        JsonObject o = new JsonObject();
        o.add("userInfo", profile);
        o.add("authStatus", status(u, "authStatus"));
        o.add("businessAuthStatus", status(u, "businessAuthStatus"));
        return o;
    }

    private static JsonObject status(Store.User u, String key) {
        JsonObject o = new JsonObject();
        JsonElement v = u.info.get(key);
        o.addProperty("status", v == null || v.isJsonNull() ? 0 : v.getAsInt());
        return o;
    }

    private static Store.User byPhone(Store s, String[] args) throws ApiError {
        Store.User u = args.length > 0 ? s.userByPhone(args[0]) : null;
        if (u == null) throw new ApiError("usage: COMMAND PHONE (a registered phone)");
        return u;
    }
}

/*
 * Stand-in for the calls of the 我的 tab's screens (MyInfoService) of the app's backend, which can't be had here.
 * - user.php uploadAvatar; common.php checkIdCard (reading an ID card's picture can't be had: it keeps the
 *   picture and answers the reply form the app parses, with nothing read: name, number, address and issuing
 *   office stay empty), getCitys (seed data, seed/mine.json "cities").
 * - userAuth.php userAuth: the real-name request (three pictures) waits for the operator (approve-auth,
 *   refuse-auth).
 * - cheShangAuth.php: getCompany (approved companies by part of the name), cheShangAuth (registers a company;
 *   waits for approve-company, which gives it a six-character business code and makes the applicant its
 *   manager, or refuse-company), businessCode (asks to join the company of a code; its manager accepts),
 *   showWorkers, doCheck (status "2" accept, "3" reject), delWorker.
 * - address.php: getAddressList, insertAddress, updateAddress, deleteAddress (table "addresses", shared with
 *   OrderApi's getDefaultAddress; status "1" = default, one per user).
 * - The user's wanted cars (car.php getMineCarSearch, setMineCarSearch: cancel), car sources (order.php
 *   getMineCarSource, setMineCarSource: withdraw), favourites (collect.php getSourceCollectList,
 *   getSearchCollectList; deleteCollect is CarApi's) and the approved sources matching a wanted car (car.php
 *   getCarSourceForCarInfo), read from CarApi's tables car_searches, car_sources and collects.
 * The profile fields that user.php getUserInfo (UserApi) answers are kept in Store.User.info: realName, avatar,
 * authStatus and businessAuthStatus (0 none, 1 under review, 2 approved, 3 refused), isManager, csId,
 * cheshangName, cheshangNameCity, cheshangNameType.
 * Seed data: seed/mine.json (cities, companies). Operator commands: approve-auth PHONE [REAL_NAME] (staff read the
 * name off the card), refuse-auth PHONE, approve-company PHONE, refuse-company PHONE.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static backend.Store.str;

class MineApi {
    static final String CITIES = "cities";
    static final String COMPANIES = "companies";
    static final String WORKERS = "company_workers";
    static final String AUTHS = "real_name_auths";
    static final String ADDRESSES = "addresses";
    static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        Store s = b.store;

        b.route("userCenter/user.php", "uploadAvatar", req -> {
            Store.User u = req.user();
            u.info.addProperty("avatar", req.need("avatar", "请上传头像"));
            return new Backend.Msg("头像上传成功", null);
        });

        b.route("common/common.php", "checkIdCard", req -> {
            req.user();
            List<Req.Upload> files = req.files.get("file");
            if (files == null || files.isEmpty()) throw new ApiError("请选择图片");
            JsonObject info = new JsonObject();
            if (req.param("side").equals("back")) {
                info.addProperty("issue", "");
            } else {
                info.addProperty("name", "");
                info.addProperty("num", "");
                info.addProperty("address", "");
            }
            JsonObject data = new JsonObject();
            data.addProperty("path", s.saveFile(files.get(0)));
            data.add("info", info);
            return data;
        });

        b.route("userCenter/userAuth.php", "userAuth", req -> {
            Store.User u = req.user();
            int status = status(u, "authStatus");
            if (status == 2) throw new ApiError("您已通过实名认证");
            if (status == 1) throw new ApiError("实名认证正在审核中");
            JsonObject a = new JsonObject();
            a.addProperty("id", s.nextId());
            a.addProperty("user_id", u.id);
            a.addProperty("realName", req.param("realName"));
            a.addProperty("cardId", req.param("cardId"));
            a.addProperty("cardFrontImg", req.need("cardFrontImg", "请上传人像面照片"));
            a.addProperty("cardBackImg", req.need("cardBackImg", "请上传国徽面照片"));
            a.addProperty("handCardImg", req.need("handCardImg", "请上传手持或名片照片"));
            a.addProperty("status", "1");
            s.table(AUTHS).add(a);
            u.info.addProperty("authStatus", 1);
            return new Backend.Msg("提交成功，等待审核", null);
        });

        b.route("common/common.php", "getCitys", req -> {
            JsonObject o = new JsonObject();
            o.add("citys", s.table(CITIES));
            return o;
        });

        b.route("userCenter/cheShangAuth.php", "getCompany", req -> {
            String name = req.param("name").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.rows(COMPANIES)) {
                if (str(c, "status").equals("2") && !name.isEmpty() && str(c, "name").contains(name)) out.add(company(c));
            }
            return out;
        });

        b.route("userCenter/cheShangAuth.php", "cheShangAuth", req -> {
            Store.User u = req.user();
            if (status(u, "authStatus") != 2) throw new ApiError("您还没有个人实名认证");
            int business = status(u, "businessAuthStatus");
            if (business == 2) throw new ApiError("您已通过企业认证");
            if (business == 1) throw new ApiError("企业认证正在审核中");
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId());
            c.addProperty("name", req.need("name", "请输入公司名称"));
            c.addProperty("city", req.need("city", "请选择城市"));
            c.addProperty("city_id", req.param("cityId"));
            String type = req.need("type", "请选择公司类型");
            if (!Arrays.asList("1", "2", "3", "4").contains(type)) throw new ApiError("公司类型错误");
            c.addProperty("type", type);
            c.addProperty("licenseImg", req.need("licenseImg", "请上传营业执照"));
            c.addProperty("creditImg", req.need("creditImg", "请上传门店照片"));
            c.addProperty("rentingImg", req.param("rentingImg"));
            c.addProperty("manager_id", u.id);
            c.addProperty("business_code", "");
            c.addProperty("status", "1");
            s.table(COMPANIES).add(c);
            u.info.addProperty("businessAuthStatus", 1);
            return new Backend.Msg("提交成功，等待审核", null);
        });

        b.route("userCenter/cheShangAuth.php", "businessCode", req -> {
            Store.User u = req.user();
            if (status(u, "authStatus") != 2) throw new ApiError("您还没有个人实名认证");
            int business = status(u, "businessAuthStatus");
            if (business == 2) throw new ApiError("您已加入企业");
            if (business == 1) throw new ApiError("企业认证正在审核中");
            String code = req.need("businessCode", "请输入企业码").toUpperCase();
            JsonObject c = s.find(COMPANIES, "business_code", code);
            if (c == null || !str(c, "status").equals("2")) throw new ApiError("企业码不存在");
            JsonObject w = new JsonObject();
            w.addProperty("id", s.nextId());
            w.addProperty("company_id", str(c, "id"));
            w.addProperty("user_id", u.id);
            w.addProperty("status", "1");
            s.table(WORKERS).add(w);
            u.info.addProperty("businessAuthStatus", 1);
            return new Backend.Msg("申请已提交，等待企业管理员审核", null);
        });

        b.route("userCenter/cheShangAuth.php", "showWorkers", req -> {
            JsonObject c = managed(s, req.user());
            JsonArray workers = new JsonArray();
            for (JsonObject w : s.rows(WORKERS)) {
                if (!str(w, "company_id").equals(str(c, "id"))) continue;
                Store.User wu = s.users.get(str(w, "user_id"));
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("realName", wu == null ? "" : str(wu.info, "realName"));
                userInfo.addProperty("phone", wu == null ? "" : wu.phone);
                JsonObject o = new JsonObject();
                o.addProperty("id", str(w, "id"));
                o.addProperty("status", str(w, "status"));
                o.add("userInfo", userInfo);
                workers.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("businessCode", str(c, "business_code"));
            o.add("workers", workers);
            return o;
        });

        b.route("userCenter/cheShangAuth.php", "doCheck", req -> {
            JsonObject c = managed(s, req.user());
            JsonObject w = worker(s, c, req.need("cheShangWorkerId", "请选择员工"));
            if (!str(w, "status").equals("1")) throw new ApiError("该员工已审核");
            Store.User wu = s.users.get(str(w, "user_id"));
            String status = req.param("status");
            if (status.equals("2")) {
                w.addProperty("status", "2");
                join(wu, c, false);
            } else if (status.equals("3")) {
                remove(s.table(WORKERS), w);
                if (wu != null) wu.info.addProperty("businessAuthStatus", 3);
            } else {
                throw new ApiError("审核结果错误");
            }
            return new Backend.Msg("操作成功", null);
        });

        b.route("userCenter/cheShangAuth.php", "delWorker", req -> {
            JsonObject c = managed(s, req.user());
            JsonObject w = worker(s, c, req.need("cheShangWorkerId", "请选择员工"));
            remove(s.table(WORKERS), w);
            Store.User wu = s.users.get(str(w, "user_id"));
            if (wu != null) {
                wu.info.addProperty("businessAuthStatus", 0);
                for (String k : new String[]{"csId", "cheshangName", "cheshangNameCity", "cheshangNameType"}) wu.info.addProperty(k, "");
                wu.info.addProperty("isManager", "0");
            }
            return new Backend.Msg("删除成功", null);
        });

        b.route("userCenter/address.php", "getAddressList", req -> {
            Store.User u = req.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.rows(ADDRESSES)) if (str(a, "user_id").equals(u.id)) out.add(a);
            return out;
        });

        b.route("userCenter/address.php", "insertAddress", req -> {
            Store.User u = req.user();
            JsonObject a = new JsonObject();
            a.addProperty("id", s.nextId());
            a.addProperty("user_id", u.id);
            fillAddress(s, u, a, req);
            s.table(ADDRESSES).add(a);
            return new Backend.Msg("操作成功", new JsonArray());
        });

        b.route("userCenter/address.php", "updateAddress", req -> {
            Store.User u = req.user();
            fillAddress(s, u, address(s, u, req.need("id", "请选择地址")), req);
            return new Backend.Msg("操作成功", new JsonArray());
        });

        b.route("userCenter/address.php", "deleteAddress", req -> {
            Store.User u = req.user();
            remove(s.table(ADDRESSES), address(s, u, req.need("id", "请选择地址")));
            return new Backend.Msg("删除成功", null);
        });

        b.route("carShop/car.php", "getMineCarSearch", req -> {
            Store.User u = req.user();
            List<String> states = req.param("status").isEmpty() ? null : searchTab(req.param("status"));
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> all = s.rows(CarApi.SEARCHES);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i);
                if (str(o, "user_id").equals(u.id) && (states == null || states.contains(str(o, "status")))) out.add(o);
            }
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.route("carShop/car.php", "setMineCarSearch", req -> {
            JsonObject o = CarApi.own(s, CarApi.SEARCHES, req.user(), req.need("id", "请选择寻车"));
            if (!req.param("status").equals("4")) throw new ApiError("操作类型错误");
            if (str(o, "status").equals("4")) throw new ApiError("该寻车已取消");
            o.addProperty("status", "4");
            return new Backend.Msg("操作成功", null);
        });

        b.route("order/order.php", "getMineCarSource", req -> {
            Store.User u = req.user();
            List<String> states = sourceTab(req.param("status"));
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> all = s.rows(CarApi.SOURCES);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i);
                if (str(o, "user_id").equals(u.id) && (states == null || states.contains(str(o, "status")))) out.add(CarApi.source(s, o));
            }
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.route("order/order.php", "setMineCarSource", req -> {
            JsonObject o = CarApi.own(s, CarApi.SOURCES, req.user(), req.need("id", "请选择车源"));
            if (!req.param("status").equals("4")) throw new ApiError("操作类型错误");
            if (str(o, "status").equals("4")) throw new ApiError("该车源已取消");
            o.addProperty("status", "4");
            return new Backend.Msg("操作成功", null);
        });

        b.route("userCenter/collect.php", "getSourceCollectList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject src : collected(s, req.user(), "1", CarApi.SOURCES)) {
                JsonObject full = CarApi.source(s, src);
                JsonObject o = new JsonObject();
                o.addProperty("collect_id", str(src, "id"));
                for (String k : new String[]{"img", "brand_name", "type_name", "name", "label", "guide", "price"}) o.addProperty(k, str(full, k));
                out.add(o);
            }
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.route("userCenter/collect.php", "getSearchCollectList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : collected(s, req.user(), "2", CarApi.SEARCHES)) {
                JsonObject o = new JsonObject();
                o.addProperty("collect_id", str(row, "id"));
                for (String k : new String[]{"brand_name", "type_name", "name", "price", "create_time", "color", "status"}) o.addProperty(k, str(row, k));
                o.addProperty("guide_price", str(row, "guide"));
                out.add(o);
            }
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.route("carShop/car.php", "getCarSourceForCarInfo", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.rows(CarApi.SOURCES)) {
                if (!str(o, "status").equals("3")) continue;
                if (!req.param("brand_id").isEmpty() && !req.param("brand_id").equals(str(o, "brand_id"))) continue;
                if (!req.param("type_id").isEmpty() && !req.param("type_id").equals(str(o, "type_id"))) continue;
                if (!req.param("car_id").isEmpty() && !req.param("car_id").equals(str(o, "car_id"))) continue;
                out.add(CarApi.source(s, o));
            }
            return out;
        });

        b.operator("approve-auth", args -> {
            Store.User u = user(s, args, "approve-auth PHONE [REAL_NAME]");
            JsonObject a = pendingAuth(s, u);
            a.addProperty("status", "2");
            String name = args.length > 1 ? String.join(" ", Arrays.copyOfRange(args, 1, args.length)) : str(a, "realName");
            a.addProperty("realName", name);
            u.info.addProperty("realName", name);
            u.info.addProperty("authStatus", 2);
            return "real-name approved: " + u.phone + " " + name;
        });

        b.operator("refuse-auth", args -> {
            Store.User u = user(s, args, "refuse-auth PHONE");
            pendingAuth(s, u).addProperty("status", "3");
            u.info.addProperty("authStatus", 3);
            return "real-name refused: " + u.phone;
        });

        b.operator("approve-company", args -> {
            Store.User u = user(s, args, "approve-company PHONE");
            JsonObject c = pendingCompany(s, u);
            String code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
                code = sb.toString();
            } while (s.find(COMPANIES, "business_code", code) != null);
            c.addProperty("business_code", code);
            c.addProperty("status", "2");
            join(u, c, true);
            return "company approved: " + str(c, "name") + " business code " + code;
        });

        b.operator("refuse-company", args -> {
            Store.User u = user(s, args, "refuse-company PHONE");
            pendingCompany(s, u).addProperty("status", "3");
            u.info.addProperty("businessAuthStatus", 3);
            return "company refused: " + u.phone;
        });
    }

    /** The wanted-car states each tab of SearchCarManageActivity lists: 寻车中, 已成功, 已失效. */
    static List<String> searchTab(String status) {
        return status.equals("3") ? Arrays.asList("3", "4") : Arrays.asList(status);
    }

    /** The car-source states each tab of SourceCarManageActivity lists ("0" = all): 审核中, 已成功, 已失效. */
    static List<String> sourceTab(String status) {
        switch (status) {
            case "1": return Arrays.asList("1");
            case "2": return Arrays.asList("3");
            case "3": return Arrays.asList("2", "4", "5");
            default: return null;
        }
    }

    /** The rows of a table the user has collected, newest collection first. */
    static List<JsonObject> collected(Store s, Store.User u, String type, String table) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = s.rows(CarApi.COLLECTS);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i);
            if (!str(c, "user_id").equals(u.id) || !str(c, "type").equals(type)) continue;
            JsonObject row = s.find(table, "id", str(c, "collect_id"));
            if (row != null) out.add(row);
        }
        return out;
    }

    /** Makes the user a member (or the manager) of an approved company. */
    static void join(Store.User u, JsonObject c, boolean manager) {
        if (u == null) return;
        u.info.addProperty("businessAuthStatus", 2);
        u.info.addProperty("isManager", manager ? "1" : "0");
        u.info.addProperty("csId", str(c, "id"));
        u.info.addProperty("cheshangName", str(c, "name"));
        u.info.addProperty("cheshangNameCity", str(c, "city"));
        u.info.addProperty("cheshangNameType", str(c, "type"));
    }

    static JsonObject company(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("city", str(c, "city"));
        o.addProperty("type", str(c, "type"));
        return o;
    }

    /** The approved company the user manages, or the call fails. */
    static JsonObject managed(Store s, Store.User u) throws ApiError {
        for (JsonObject c : s.rows(COMPANIES)) {
            if (str(c, "manager_id").equals(u.id) && str(c, "status").equals("2")) return c;
        }
        throw new ApiError("您不是企业管理员");
    }

    static JsonObject worker(Store s, JsonObject c, String id) throws ApiError {
        JsonObject w = s.find(WORKERS, "id", id);
        if (w == null || !str(w, "company_id").equals(str(c, "id"))) throw new ApiError("员工不存在");
        return w;
    }

    static JsonObject address(Store s, Store.User u, String id) throws ApiError {
        JsonObject a = s.find(ADDRESSES, "id", id);
        if (a == null || !str(a, "user_id").equals(u.id)) throw new ApiError("地址不存在");
        return a;
    }

    static void fillAddress(Store s, Store.User u, JsonObject a, Req req) throws ApiError {
        a.addProperty("province", req.need("province", "请选择所在地区"));
        a.addProperty("city", req.param("city"));
        a.addProperty("area", req.param("area"));
        a.addProperty("address", req.need("address", "请填写详细地址"));
        String status = req.param("status").equals("1") ? "1" : "0";
        if (status.equals("1")) {
            for (JsonObject o : s.rows(ADDRESSES)) if (str(o, "user_id").equals(u.id)) o.addProperty("status", "0");
        }
        a.addProperty("status", status);
    }

    static Store.User user(Store s, String[] args, String usage) throws ApiError {
        if (args.length < 1) throw new ApiError("usage: " + usage);
        Store.User u = s.userByPhone(args[0]);
        if (u == null) throw new ApiError("no user with phone " + args[0]);
        return u;
    }

    static JsonObject pendingAuth(Store s, Store.User u) throws ApiError {
        for (JsonObject a : s.rows(AUTHS)) {
            if (str(a, "user_id").equals(u.id) && str(a, "status").equals("1")) return a;
        }
        throw new ApiError("no real-name request under review for " + u.phone);
    }

    static JsonObject pendingCompany(Store s, Store.User u) throws ApiError {
        for (JsonObject c : s.rows(COMPANIES)) {
            if (str(c, "manager_id").equals(u.id) && str(c, "status").equals("1")) return c;
        }
        throw new ApiError("no company under review for " + u.phone);
    }

    static int status(Store.User u, String key) {
        return u.info.has(key) && !u.info.get(key).isJsonNull() ? u.info.get(key).getAsInt() : 0;
    }

    static void remove(JsonArray table, JsonObject row) {
        for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
            if (it.next() == row) it.remove();
        }
    }
}

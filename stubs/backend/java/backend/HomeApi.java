/*
 * Stand-in for the home tab's and the coupons' calls of the app's backend (they can't be had here).
 * Seed data (seed/home.json): banners, news (also read by UserApi's getTopNewsInfo), recommend (the
 * two daily recommendations), keywords, price_list (read by CarApi's getPriceList and its price
 * filter), discount_activity, coupons (min_price: the least car price in 万 a coupon is good for),
 * discount_cars (source_id: the car sources, CarApi's table, of the discount activity).
 * Kept per user: user_coupons (claimed coupons: user_id, coupon_id, number, state "1" unused /
 * "2" used, start_time, end_time; one past its end_time and unused counts as state "3", expired)
 * and messages (user_id, title, content, create_time).
 * - index/index.php: getSlideThumb, getIndexInfo, getTopNews (the first TOP_NEWS news),
 *   getTopNewsList (paged), getCarRecommend (the approved car sources, newest first, paged).
 * - carShop/car.php: getDiscountActivity, getDiscount (the activity's coupons the caller has not
 *   claimed yet), receiveCoupon, getDiscountCarSource (the activity's car sources, paged),
 *   getMineDiscount (the caller's coupons in a state, paged), getMineUsefulCoupon (the caller's
 *   unused coupons that have not expired and are good for the car source car_id's price).
 * - userCenter/news.php getNewsList: the caller's messages, newest first, paged.
 * Times are epoch seconds as text. Image paths in the seed are relative to the stand-in's address.
 * Operator commands: message PHONE TITLE TEXT..., coupon PHONE ID used|expired,
 * discount-schedule START END.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class HomeApi {
    static final int TOP_NEWS = 5;

    static void register(Backend b) {
        Store s = b.store;
        b.route("index/index.php", "getSlideThumb", req -> withImages(s, s.rows("banners"), "imgUrl"));
        b.route("index/index.php", "getIndexInfo", req -> {
            JsonObject info = new JsonObject();
            info.add("recommend", Backend.GSON.toJsonTree(withImages(s, s.rows("recommend"), "thumb", "url")));
            info.add("change", s.table("keywords"));
            return info;
        });
        b.route("index/index.php", "getTopNews", req -> withImages(s, Store.page(s.rows("news"), 1, TOP_NEWS), "img"));
        b.route("index/index.php", "getTopNewsList", req ->
                withImages(s, Store.page(s.rows("news"), req.intParam("pages", 1), req.intParam("rows", 20)), "img"));
        b.route("index/index.php", "getCarRecommend", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.rows(CarApi.SOURCES)) if (Store.str(o, "status").equals("3")) out.add(CarApi.source(s, o));
            out.sort((x, y) -> Long.compare(Long.parseLong(Store.str(y, "create_time")), Long.parseLong(Store.str(x, "create_time"))));
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.route("carShop/car.php", "getDiscountActivity", req -> {
            List<JsonObject> rows = s.rows("discount_activity");
            if (rows.isEmpty()) throw new ApiError("暂无特惠活动");
            return withImages(s, rows.subList(0, 1), "img").get(0);
        });
        b.route("carShop/car.php", "getDiscount", req -> {
            Store.User u = req.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.rows("coupons")) {
                if (u == null || claimed(s, u, c.get("id").getAsString()) == null) out.add(c);
            }
            return out;
        });
        b.route("carShop/car.php", "receiveCoupon", req -> {
            Store.User u = req.user();
            String id = req.need("id", "请选择优惠券");
            JsonObject c = s.find("coupons", "id", id);
            if (c == null) throw new ApiError("优惠券不存在");
            if (claimed(s, u, id) != null) throw new ApiError("您已领取过该优惠券");
            JsonObject mine = new JsonObject();
            String mineId = s.nextId();
            mine.addProperty("id", mineId);
            mine.addProperty("user_id", u.id);
            mine.addProperty("coupon_id", id);
            mine.addProperty("number", "YH" + mineId);
            mine.addProperty("state", "1");
            mine.addProperty("start_time", c.get("start_time").getAsString());
            mine.addProperty("end_time", c.get("end_time").getAsString());
            s.table("user_coupons").add(mine);
            return new Backend.Msg("领取成功", null);
        });
        b.route("carShop/car.php", "getDiscountCarSource", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.rows("discount_cars")) {
                JsonObject o = s.find(CarApi.SOURCES, "id", d.get("source_id").getAsString());
                if (o != null && Store.str(o, "status").equals("3")) out.add(CarApi.source(s, o));
            }
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });
        b.route("carShop/car.php", "getMineDiscount", req -> {
            Store.User u = req.user();
            String state = req.param("state");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : mine(s, u)) if (m.get("state").getAsString().equals(state)) out.add(m);
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });
        b.route("carShop/car.php", "getMineUsefulCoupon", req -> {
            Store.User u = req.user();
            JsonObject car = s.find(CarApi.SOURCES, "id", req.need("car_id", "请选择车源"));
            if (car == null) throw new ApiError("车源不存在");
            double price = Double.parseDouble(Store.str(car, "price"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : mine(s, u)) {
                double least = Double.parseDouble(Store.str(s.find("coupons", "id", m.get("coupon_id").getAsString()), "min_price"));
                if (m.get("state").getAsString().equals("1") && price >= least) out.add(m);
            }
            return out;
        });

        b.route("userCenter/news.php", "getNewsList", req -> {
            Store.User u = req.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.rows("messages")) if (m.get("user_id").getAsString().equals(u.id)) out.add(m);
            Collections.reverse(out);
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.operator("message", args -> {
            if (args.length < 3) return "usage: message PHONE TITLE TEXT...";
            Store.User u = user(s, args[0]);
            JsonObject m = new JsonObject();
            m.addProperty("id", s.nextId());
            m.addProperty("user_id", u.id);
            m.addProperty("title", args[1]);
            m.addProperty("content", String.join(" ", java.util.Arrays.copyOfRange(args, 2, args.length)));
            m.addProperty("create_time", String.valueOf(now()));
            s.table("messages").add(m);
            return "message " + m.get("id").getAsString() + " sent to " + u.phone;
        });
        b.operator("coupon", args -> {
            if (args.length < 3) return "usage: coupon PHONE ID used|expired";
            Store.User u = user(s, args[0]);
            JsonObject m = null;
            for (JsonObject row : s.rows("user_coupons")) {
                if (row.get("id").getAsString().equals(args[1]) && row.get("user_id").getAsString().equals(u.id)) m = row;
            }
            if (m == null) return "no coupon " + args[1] + " of " + u.phone;
            if (args[2].equals("used")) {
                m.addProperty("state", "2");
            } else if (args[2].equals("expired")) {
                m.addProperty("end_time", String.valueOf(now() - 1));
            } else {
                return "usage: coupon PHONE ID used|expired";
            }
            return "coupon " + args[1] + " of " + u.phone + " " + args[2];
        });
        b.operator("discount-schedule", args -> {
            if (args.length < 2) return "usage: discount-schedule START END (epoch seconds)";
            List<JsonObject> rows = s.rows("discount_activity");
            if (rows.isEmpty()) return "no discount activity";
            rows.get(0).addProperty("start_time", args[0]);
            rows.get(0).addProperty("end_time", args[1]);
            return "discount activity runs " + args[0] + " - " + args[1];
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Store.User user(Store s, String phone) throws ApiError {
        Store.User u = s.userByPhone(phone);
        if (u == null) throw new ApiError("no user " + phone);
        return u;
    }

    /** The user's claimed coupon of the activity's coupon couponId, or null. */
    private static JsonObject claimed(Store s, Store.User u, String couponId) {
        for (JsonObject m : s.rows("user_coupons")) {
            if (m.get("user_id").getAsString().equals(u.id) && m.get("coupon_id").getAsString().equals(couponId)) return m;
        }
        return null;
    }

    /** The user's coupons as the app shows them: the coupon's text with the claim's number, state and times. */
    private static List<JsonObject> mine(Store s, Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.rows("user_coupons")) {
            if (!m.get("user_id").getAsString().equals(u.id)) continue;
            JsonObject c = s.find("coupons", "id", m.get("coupon_id").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("id", m.get("id").getAsString());
            row.addProperty("number", m.get("number").getAsString());
            row.addProperty("coupon_id", m.get("coupon_id").getAsString());
            for (String k : new String[]{"title", "discountType", "amount", "source"}) row.add(k, c.get(k));
            String state = m.get("state").getAsString();
            if (state.equals("1") && Long.parseLong(m.get("end_time").getAsString()) < now()) state = "3";
            row.addProperty("state", state);
            row.addProperty("start_time", m.get("start_time").getAsString());
            row.addProperty("end_time", m.get("end_time").getAsString());
            out.add(row);
        }
        return out;
    }

    /** Copies of rows whose image fields hold the full address (seed paths are relative). */
    static List<JsonObject> withImages(Store s, List<JsonObject> rows, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject c = r.deepCopy();
            for (String f : fields) {
                JsonElement v = c.get(f);
                if (v != null && !v.isJsonNull() && !v.getAsString().isEmpty() && !v.getAsString().startsWith("http")) {
                    c.addProperty(f, s.baseUrl + v.getAsString());
                }
            }
            out.add(c);
        }
        return out;
    }
}

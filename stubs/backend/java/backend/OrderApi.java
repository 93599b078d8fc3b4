/* Part of the stand-in for the app's backend, which can't be had here (see Backend.java). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static backend.Store.str;

/**
 * Stand-in for the order part of the backend: order.php (what an order costs, freight, placing an
 * intention order, the buyer's order lists, cancelling and confirming receipt, the settlement
 * checklist of a financed order, its payment voucher), user.php getDefaultAddress, common.php
 * moreImgUpload, workOrder.php (a work order on an order) and the deposit payment of PayService
 * (carsource/alipayinfo.php: the signed order string for the payment provider, and the provider's
 * notify, which marks the deposit paid).
 *
 * An order is made from a car source (CarApi's table), the buyer's choices and coupon (HomeApi's
 * "user_coupons"); it is kept in table "orders" with the buyer's user_id and its
 * out_trade_no. Its state moves by the buyer's calls (cancel, confirm receipt, voucher), by the
 * provider's notify (deposit paid), and by operator commands for the platform's steps:
 * order-state, order-cars, work-order-done.
 */
class OrderApi {
    static final String ORDERS = "orders";
    static final String SOURCES = CarApi.SOURCES;
    static final String ADDRESSES = MineApi.ADDRESSES;
    static final String WORK_ORDERS = "work_orders";
    /** Freight per car by destination city; other cities pay FREIGHT_DEFAULT. */
    static final String FREIGHT = "freight";
    static final String FREIGHT_DEFAULT = "1500";
    static final String FREIGHT_LOCAL = "300";
    static final String FREIGHT_REGION = "800";
    /** Service charge and dealer discount, as parts of the car price. */
    static final BigDecimal SERVICE_RATE = new BigDecimal("0.001");
    static final BigDecimal DISCOUNT_RATE = new BigDecimal("0.0005");
    static final String CONTRACT_TIME = "30天";
    static final BigDecimal WAN = new BigDecimal(10000);

    /** The states OrderBuyAdapter draws. */
    static final List<String> STATES = Arrays.asList("-1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "12", "13", "14", "100", "101");

    /** Which states each tab of OrderBuyActivity lists: 待处理, 待付款, 待收货, 已完成, 待结算 ("0" = all). */
    static List<String> tab(String status) {
        switch (status) {
            case "1": return Arrays.asList("1");
            case "2": return Arrays.asList("2", "14");
            case "3": return Arrays.asList("3", "4", "5", "6", "7", "12", "13");
            case "4": return Arrays.asList("100", "101", "-1");
            case "5": return Arrays.asList("8", "9", "10");
            default: return STATES;
        }
    }

    static void register(Backend b) {
        Store s = b.store;

        b.route("order/order.php", "getCost", req -> cost(num(req.need("total", "请输入金额"))));

        b.route("order/order.php", "getWuLiuPrice", req -> {
            return freight(s, source(s, req.need("id", "请选择车源")), req.param("address"));
        });

        b.route("order/order.php", "placeOrder", req -> {
            Store.User u = req.user();
            JsonObject src = CarApi.source(s, source(s, req.need("source_id", "请选择车源")));
            int count = req.intParam("num", 0);
            if (count < 1) throw new ApiError("请选择购买数量");
            String wuliu = req.param("wuliu").equals("2") ? "2" : "1";
            if (wuliu.equals("2") && (req.param("link").trim().isEmpty() || req.param("address").trim().isEmpty())) {
                throw new ApiError("选择平台物流必须填写收货人和收货地址");
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("amount", "0");
            String couponId = req.param("coupon_id").trim();
            if (!couponId.isEmpty() && !couponId.equals("0")) {
                JsonObject mine = s.find("user_coupons", "id", couponId);
                if (mine == null || !str(mine, "user_id").equals(u.id) || !str(mine, "state").equals("1")) {
                    throw new ApiError("购车券不可用");
                }
                mine.addProperty("state", "2");
                coupon.addProperty("amount", str(s.find("coupons", "id", str(mine, "coupon_id")), "amount"));
            } else {
                couponId = "0";
            }
            BigDecimal price = num(str(src, "price"));
            JsonObject cost = cost(price.multiply(new BigDecimal(count)));
            String id = s.nextId();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("out_trade_no", "CS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
            o.addProperty("user_id", u.id);
            o.addProperty("sale_id", str(src, "c_id"));
            o.addProperty("source_id", str(src, "id"));
            o.addProperty("car_id", str(src, "car_id"));
            o.addProperty("brand_name", str(src, "brand_name"));
            o.addProperty("type_name", str(src, "type_name"));
            o.addProperty("name", str(src, "name"));
            o.addProperty("car_name", str(src, "name"));
            o.addProperty("thumb", str(src, "thumb"));
            o.addProperty("img", str(src, "img"));
            o.addProperty("num", String.valueOf(count));
            o.addProperty("price", plain(price));
            o.addProperty("guide", str(src, "guide"));
            o.addProperty("deposit", str(src, "deposit").isEmpty() ? "0" : str(src, "deposit"));
            o.addProperty("color", req.param("color"));
            o.addProperty("type", req.param("type").equals("2") ? "2" : "1");
            o.addProperty("procedure", req.param("procedure"));
            o.addProperty("city", req.param("city"));
            o.addProperty("get_area", req.param("get_area"));
            o.addProperty("wuliu", wuliu);
            o.addProperty("wuliu_price", wuliu.equals("2")
                    ? plain(num(freight(s, src, req.param("city"))).multiply(new BigDecimal(count))) : "0");
            o.addProperty("link", req.param("link").trim());
            o.addProperty("address", req.param("address").trim());
            o.addProperty("remark", req.param("remark"));
            o.addProperty("pay_type", req.param("pay_type").equals("2") ? "2" : "1");
            o.addProperty("ticketing", req.param("ticketing"));
            o.addProperty("ticketing_time", req.param("ticketing_time"));
            o.addProperty("service_charge", str(cost, "service_charge"));
            o.addProperty("discount", str(cost, "discount"));
            o.addProperty("coupon_id", couponId);
            o.add("coupon", coupon);
            o.addProperty("contract_time", CONTRACT_TIME);
            o.addProperty("car_number", "");
            o.addProperty("wuliu_thumb", "[]");
            o.addProperty("voucher", "");
            o.addProperty("work_order_states", "");
            o.addProperty("work_order_id", "");
            o.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("state", "1");
            s.table(ORDERS).add(o);
            return new Backend.Msg("下单成功", id);
        });

        b.route("order/order.php", "getOrderInfo", req -> mine(s, req.user(), "id", req.need("id", "请选择订单")));

        b.route("order/order.php", "getMineOrderList", req -> {
            Store.User u = req.user();
            List<String> states = tab(req.param("status"));
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> all = s.rows(ORDERS);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i);
                if (str(o, "user_id").equals(u.id) && states.contains(str(o, "state"))) out.add(o);
            }
            return Store.page(out, req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.route("order/order.php", "setMineOrderFinish", req -> {
            JsonObject o = mine(s, req.user(), "out_trade_no", req.need("out_trade_no", "请选择订单"));
            String state = str(o, "state");
            if (req.param("type").equals("1")) {
                if (!state.equals("1") && !state.equals("2")) throw new ApiError("当前订单状态不能取消");
                o.addProperty("state", "101");
            } else if (req.param("type").equals("2")) {
                if (!state.equals("7")) throw new ApiError("当前订单状态不能确认收货");
                // A financed order goes on to its settlement; a paid-in-full one is done.
                o.addProperty("state", str(o, "pay_type").equals("2") ? "8" : "100");
            } else {
                throw new ApiError("操作类型错误");
            }
            return new Backend.Msg("操作成功", new JsonArray());
        });

        b.route("order/order.php", "getOrderChecklist", req -> {
            JsonObject o = mine(s, req.user(), "id", req.need("order_id", "请选择订单"));
            return checklist(o);
        });

        b.route("order/order.php", "uploadVoucher", req -> {
            JsonObject o = mine(s, req.user(), "id", req.need("id", "请选择订单"));
            String voucher = req.need("voucher", "请上传凭证");
            if (!str(o, "state").equals("8") && !str(o, "state").equals("10")) throw new ApiError("当前订单不能上传凭证");
            o.addProperty("voucher", voucher);
            o.addProperty("state", "9");
            return new Backend.Msg("上传成功", null);
        });

        b.route("userCenter/user.php", "getDefaultAddress", req -> {
            Store.User u = req.user();
            for (JsonObject a : s.rows(ADDRESSES)) {
                if (str(a, "user_id").equals(u.id) && str(a, "status").equals("1")) return a;
            }
            throw new ApiError("暂无默认地址");
        });

        b.route("common/common.php", "moreImgUpload", req -> {
            req.user();
            List<Req.Upload> files = req.files.get("file");
            if (files == null || files.isEmpty()) throw new ApiError("请选择图片");
            List<String> urls = new ArrayList<>();
            for (Req.Upload f : files) urls.add(s.saveFile(f));
            return new Backend.Msg("上传成功", String.join(";", urls));
        });

        b.route("userCenter/workOrder.php", "insertWorkOrder", req -> {
            Store.User u = req.user();
            JsonObject o = mine(s, u, "out_trade_no", req.need("out_trade_no", "请选择订单"));
            String content = req.need("content", "请填写问题描述");
            JsonObject w = new JsonObject();
            String id = s.nextId();
            w.addProperty("id", id);
            w.addProperty("user_id", u.id);
            w.addProperty("out_trade_no", str(o, "out_trade_no"));
            w.addProperty("title", req.param("title"));
            w.addProperty("content", content);
            w.addProperty("img", req.param("img"));
            w.addProperty("state", "0");
            w.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            s.table(WORK_ORDERS).add(w);
            o.addProperty("work_order_states", "0");
            o.addProperty("work_order_id", id);
            return new Backend.Msg("工单提交成功", null);
        });

        b.route("userCenter/workOrder.php", "getMineWorkOrderInfo", req -> {
            Store.User u = req.user();
            JsonObject w = s.find(WORK_ORDERS, "id", req.need("id", "请选择工单"));
            if (w == null || !str(w, "user_id").equals(u.id)) throw new ApiError("工单不存在");
            return w;
        });

        b.route("carsource/alipayinfo.php", "alipayInfo", req -> {
            JsonObject o = mine(s, req.user(), "out_trade_no", req.need("out_trade_no", "请选择订单"));
            if (!str(o, "state").equals("2") && !str(o, "state").equals("14")) throw new ApiError("该订单当前无需支付");
            String notify = s.baseUrl + "action_app/carsource/alipayinfo.php?a=notify";
            // Unlike an Alipay app-payment order string, which carries its order fields as JSON in
            // biz_content together with charset, timestamp, version, sign_type and sign, this one
            // puts out_trade_no, total_amount, subject and body as plain parameters and has no
            // signature.
            return "app_id=" + enc("stand-in") + "&method=alipay.trade.app.pay"
                    + "&out_trade_no=" + enc(str(o, "out_trade_no"))
                    + "&total_amount=" + enc(plain(num(req.need("totalFee", "金额错误"))))
                    + "&subject=" + enc(req.param("subject")) + "&body=" + enc(req.param("body"))
                    + "&notify_url=" + enc(notify);
        });

        // Called by the payment provider, not by the app: the deposit of the order is paid.
        b.route("carsource/alipayinfo.php", "notify", req -> {
            JsonObject o = s.find(ORDERS, "out_trade_no", req.param("out_trade_no"));
            if (o == null) throw new ApiError("订单不存在");
            if (req.param("trade_status").equals("TRADE_SUCCESS")
                    && (str(o, "state").equals("2") || str(o, "state").equals("14"))) {
                o.addProperty("paid", req.param("total_amount"));
                o.addProperty("state", "3");
            }
            return "success";
        });

        b.operator("order-state", args -> {
            if (args.length < 2) throw new ApiError("usage: order-state OUT_TRADE_NO STATE   (STATE one of " + STATES + ")");
            JsonObject o = s.find(ORDERS, "out_trade_no", args[0]);
            if (o == null) throw new ApiError("no order " + args[0]);
            if (!STATES.contains(args[1])) throw new ApiError("no such state " + args[1] + "; states: " + STATES);
            o.addProperty("state", args[1]);
            return "order " + args[0] + " -> state " + args[1];
        });

        b.operator("order-cars", args -> {
            if (args.length < 2) throw new ApiError("usage: order-cars OUT_TRADE_NO CAR_NUMBER[,CAR_NUMBER...] [PICTURE_URL;...]");
            JsonObject o = s.find(ORDERS, "out_trade_no", args[0]);
            if (o == null) throw new ApiError("no order " + args[0]);
            o.addProperty("car_number", args[1]);
            JsonArray pics = new JsonArray();
            if (args.length > 2) for (String p : args[2].split(";")) if (!p.isEmpty()) pics.add(p);
            o.addProperty("wuliu_thumb", pics.toString());
            return "order " + args[0] + ": cars " + args[1] + ", " + pics.size() + " pictures";
        });

        b.operator("work-order-done", args -> {
            if (args.length < 1) throw new ApiError("usage: work-order-done WORK_ORDER_ID");
            JsonObject w = s.find(WORK_ORDERS, "id", args[0]);
            if (w == null) throw new ApiError("no work order " + args[0]);
            w.addProperty("state", "1");
            JsonObject o = s.find(ORDERS, "out_trade_no", str(w, "out_trade_no"));
            if (o != null) o.addProperty("work_order_states", "1");
            return "work order " + args[0] + " done";
        });
    }

    /** The settlement of a financed order, in 元 except loan_total (万). */
    static JsonObject checklist(JsonObject o) throws ApiError {
        BigDecimal count = num(str(o, "num"));
        BigDecimal carPrice = num(str(o, "price")).multiply(count);
        BigDecimal deposit = num(str(o, "deposit"));
        BigDecimal wuliu = num(str(o, "wuliu_price"));
        BigDecimal discount = num(str(o, "discount"));
        BigDecimal coupon = num(str(o.getAsJsonObject("coupon"), "amount"));
        BigDecimal service = num(str(o, "service_charge"));
        BigDecimal total = carPrice.multiply(WAN).add(wuliu);
        JsonObject c = new JsonObject();
        for (String k : new String[]{"car_name", "out_trade_no", "pay_type", "thumb", "num", "deposit", "wuliu_price", "price",
                "guide", "create_time", "wuliu", "ticketing", "car_number", "color", "wuliu_thumb", "contract_time"}) {
            c.add(k, o.get(k));
        }
        c.addProperty("total", plain(total));
        c.addProperty("discount", plain(discount));
        c.addProperty("coupon", plain(coupon));
        c.addProperty("service_price", plain(service));
        c.addProperty("loan_total", plain(carPrice.subtract(deposit.divide(WAN))));
        c.addProperty("over_total", plain(total.add(service).subtract(deposit).subtract(discount).subtract(coupon)));
        return c;
    }

    /** What a car total (万) costs on top: service charge, dealer discount (元), and the total in words. */
    static JsonObject cost(BigDecimal totalWan) {
        BigDecimal yuan = totalWan.multiply(WAN);
        JsonObject c = new JsonObject();
        c.addProperty("words", words(yuan));
        c.addProperty("service_charge", plain(yuan.multiply(SERVICE_RATE).setScale(0, RoundingMode.HALF_UP)));
        c.addProperty("discount", plain(yuan.multiply(DISCOUNT_RATE).setScale(0, RoundingMode.HALF_UP)));
        return c;
    }

    /**
     * Freight per car from the source's place to a city: within its city, within its region
     * (CarApi's car_regions), or else the city's price in the freight table.
     */
    static String freight(Store s, JsonObject src, String city) {
        if (city.isEmpty()) return FREIGHT_DEFAULT;
        if (sameCity(str(src, "location"), city)) return FREIGHT_LOCAL;
        for (JsonObject r : s.rows("car_regions")) {
            if (!str(r, "code").equals(str(src, "area"))) continue;
            for (JsonElement c : r.getAsJsonArray("cities")) {
                if (sameCity(c.getAsString(), city)) return FREIGHT_REGION;
            }
        }
        for (JsonObject f : s.rows(FREIGHT)) {
            if (sameCity(str(f, "city"), city)) return str(f, "price");
        }
        return FREIGHT_DEFAULT;
    }

    /** "上海" and "上海市" name one city. */
    static boolean sameCity(String a, String b) {
        return !a.isEmpty() && !b.isEmpty() && (a.startsWith(b) || b.startsWith(a));
    }

    static JsonObject source(Store s, String id) throws ApiError {
        JsonObject src = s.find(SOURCES, "id", id);
        if (src == null) throw new ApiError("车源不存在");
        return src;
    }

    /** One of the user's orders by a field, or the call fails. */
    static JsonObject mine(Store s, Store.User u, String field, String value) throws ApiError {
        for (JsonObject o : s.rows(ORDERS)) {
            if (str(o, field).equals(value) && str(o, "user_id").equals(u.id)) return o;
        }
        throw new ApiError("订单不存在");
    }

    static BigDecimal num(String v) throws ApiError {
        try {
            return v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("金额格式错误: " + v);
        }
    }

    static String plain(BigDecimal v) {
        BigDecimal r = v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return r.signum() == 0 ? "0" : r.toPlainString();
    }

    static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    /** An amount in 元 in Chinese capital numerals, e.g. 183000 -> 壹拾捌万叁仟元整. */
    static String words(BigDecimal yuan) {
        final String digits = "零壹贰叁肆伍陆柒捌玖";
        final String[] units = {"", "拾", "佰", "仟"};
        final String[] groups = {"", "万", "亿", "万亿"};
        long fen = yuan.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        long whole = fen / 100;
        StringBuilder out = new StringBuilder();
        if (whole == 0) {
            out.append("零");
        } else {
            int g = 0;
            boolean zero = false;
            StringBuilder acc = new StringBuilder();
            while (whole > 0) {
                int part = (int) (whole % 10000);
                StringBuilder p = new StringBuilder();
                boolean pz = false;
                for (int i = 3; i >= 0; i--) {
                    int d = (part / (int) Math.pow(10, i)) % 10;
                    if (d == 0) {
                        pz = p.length() > 0;
                    } else {
                        if (pz) p.append('零');
                        pz = false;
                        p.append(digits.charAt(d)).append(units[i]);
                    }
                }
                if (part != 0) {
                    acc.insert(0, p + groups[g] + (zero ? "零" : ""));
                    zero = part < 1000;
                } else {
                    zero = acc.length() > 0;
                }
                whole /= 10000;
                g++;
            }
            out.append(acc);
        }
        out.append("元");
        int jiao = (int) (fen % 100 / 10);
        int f = (int) (fen % 10);
        if (jiao == 0 && f == 0) return out.append("整").toString();
        if (jiao != 0) out.append(digits.charAt(jiao)).append("角");
        if (f != 0) out.append(digits.charAt(f)).append("分");
        return out.toString();
    }
}

/*
 * Stand-in for the car part of the app's backend (it can't be had here): the catalogue, car sources
 * (车源) and wanted cars (寻车), collections, and the picture upload.
 *
 * Seed data (seed/car.json): car_brands (brandId, name, initial, hot "1", logo), car_types (series:
 * carTypeId, brandId, name, initial, logo), car_models (carId, carTypeId, name, price = guide price in
 * 万), car_colors (per carTypeId; the row with carTypeId "" holds the colours of every other series),
 * car_regions (area code "1" 东区 .. "4" 北区 and its cities), and a few approved car_sources and
 * car_searches. Image paths in the seed are relative to the stand-in's address.
 *
 * Kept tables (other areas read them):
 * - car_sources: a published source with every field sendCarSource sends, plus user_id (publisher),
 *   status ("1" 审核中, "2" 审核失败, "3" 发布成功, "4" 已取消, "5" 已过期), source_number, sale_num,
 *   create_time (epoch seconds as text). Others see it once status is "3".
 * - car_searches: a wanted car (searchCar fields, brand_id from brandId, guide from the catalogue,
 *   cycle = the validity as text), user_id, status ("1" 审核中, "2" 审核成功, "3" 过期, "4" 已取消),
 *   search_number, offer_num, create_time. Others see it once status is "2".
 * - collects: user_id, type ("1" car source, "2" wanted car), collect_id (that item's id), create_time.
 *
 * Calls (path after action_app/):
 * - common/common.php: getHotBrand, imgUpload (multipart "file" -> its address).
 * - carMetadata/carMetadata.php: getBrand ({list}), getCarType (a brand's series after a header row
 *   with the brand's name and empty fullName), getCar, getCarColor.
 * - index/index.php getPriceList: the price brackets of HomeApi's seed table price_list (min/max 万).
 * - carShop/car.php: getCarSourceInfo ({list, collect, recommend}), getCarSearchInfo,
 *   searchCarSource / searchCarSearch (approved rows; words, car_condition = model, series or brand id,
 *   area code, price "1" cheapest first / "2" dearest first / "" newest first, price_id = bracket,
 *   specification; paged by pages/rows), carSourceSearch2 (suggestions for typed words), sendCarSource
 *   and searchCar (publish, or with id edit one's own; the row goes back to review).
 * - userCenter/collect.php: collectCar, deleteCollect (id may be a comma list).
 * The freight quote (order.php getWuLiuPrice) is OrderApi's.
 * Operator commands: approve-source ID, approve-search ID; refuse-source ID (审核失败), expire-source ID,
 * expire-search ID (past their validity). A wanted car has no refused state in the app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Store.str;

class CarApi {
    static final String SOURCES = "car_sources";
    static final String SEARCHES = "car_searches";
    static final String COLLECTS = "collects";
    static final int RECOMMEND = 3;

    static void register(Backend b) {
        Store s = b.store;

        b.route("common/common.php", "getHotBrand", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject br : s.rows("car_brands")) if (str(br, "hot").equals("1")) out.add(brand(s, br));
            return out;
        });

        b.route("common/common.php", "imgUpload", req -> {
            List<Req.Upload> files = req.files.get("file");
            if (files == null || files.isEmpty()) throw new ApiError("请选择图片");
            return s.saveFile(files.get(0));
        });

        b.route("carMetadata/carMetadata.php", "getBrand", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject br : s.rows("car_brands")) list.add(brand(s, br));
            list.sort(Comparator.comparing(o -> str(o, "initial")));
            JsonObject data = new JsonObject();
            data.add("list", Backend.GSON.toJsonTree(list));
            return data;
        });

        b.route("carMetadata/carMetadata.php", "getCarType", req -> {
            JsonObject br = s.find("car_brands", "brandId", req.need("brandId", "请选择品牌"));
            if (br == null) throw new ApiError("品牌不存在");
            List<JsonObject> out = new ArrayList<>();
            JsonObject head = new JsonObject();
            head.addProperty("name", str(br, "name"));
            head.addProperty("fullName", "");
            head.addProperty("initial", str(br, "initial"));
            out.add(head);
            for (JsonObject t : s.rows("car_types")) {
                if (!str(t, "brandId").equals(str(br, "brandId"))) continue;
                JsonObject row = t.deepCopy();
                row.addProperty("fullName", str(br, "name") + " " + str(t, "name"));
                row.addProperty("logo", img(s, str(t, "logo")));
                out.add(row);
            }
            return out;
        });

        b.route("carMetadata/carMetadata.php", "getCar", req -> {
            String typeId = req.need("carTypeId", "请选择车系");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.rows("car_models")) if (str(m, "carTypeId").equals(typeId)) out.add(m);
            return out;
        });

        b.route("carMetadata/carMetadata.php", "getCarColor", req -> {
            JsonObject model = model(s, req.need("carId", "请先选择车型"));
            JsonObject colors = s.find("car_colors", "carTypeId", str(model, "carTypeId"));
            return colors != null ? colors : s.find("car_colors", "carTypeId", "");
        });

        b.route("index/index.php", "getPriceList", req -> s.rows("price_list"));

        b.route("carShop/car.php", "getCarSourceInfo", req -> {
            JsonObject src = s.find(SOURCES, "id", req.need("id", "请选择车源"));
            if (src == null) throw new ApiError("车源不存在");
            JsonObject data = new JsonObject();
            data.add("list", source(s, src));
            data.addProperty("collect", collected(s, req.param("uid"), "1", str(src, "id")) ? "1" : "0");
            JsonArray recommend = new JsonArray();
            for (JsonObject o : s.rows(SOURCES)) {
                if (recommend.size() < RECOMMEND && str(o, "status").equals("3") && !o.equals(src)
                        && str(o, "brand_id").equals(str(src, "brand_id"))) recommend.add(source(s, o));
            }
            data.add("recommend", recommend);
            return data;
        });

        b.route("carShop/car.php", "getCarSearchInfo", req -> {
            JsonObject row = s.find(SEARCHES, "id", req.need("id", "请选择寻车"));
            if (row == null) throw new ApiError("寻车不存在");
            JsonObject data = row.deepCopy();
            data.addProperty("collect", collected(s, req.param("uid"), "2", str(row, "id")) ? "1" : "0");
            return data;
        });

        b.route("carShop/car.php", "searchCarSource", req -> {
            List<JsonObject> found = new ArrayList<>();
            JsonObject bracket = req.param("price_id").isEmpty() ? null : s.find("price_list", "id", req.param("price_id"));
            for (JsonObject o : s.rows(SOURCES)) {
                if (!str(o, "status").equals("3") || !matches(s, o, req, str(o, "location"))) continue;
                if (bracket != null && !inBracket(bracket, str(o, "price"))) continue;
                found.add(source(s, o));
            }
            return Store.page(sort(found, req.param("price")), req.intParam("pages", 1), req.intParam("rows", 20));
        });

        b.route("carShop/car.php", "searchCarSearch", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : s.rows(SEARCHES)) {
                if (str(o, "status").equals("2") && matches(s, o, req, str(o, "area"))) found.add(o);
            }
            List<JsonObject> page = Store.page(sort(found, req.param("price")), req.intParam("pages", 1), req.intParam("rows", 20));
            // An empty page comes back as null data, which the list shows as "no data".
            return page.isEmpty() ? null : page;
        });

        b.route("carShop/car.php", "carSourceSearch2", req -> {
            String words = req.param("words").trim();
            JsonObject brand = null;
            JsonObject type = null;
            List<JsonObject> brands = new ArrayList<>();
            if (!words.isEmpty()) {
                for (JsonObject t : s.rows("car_types")) {
                    if (type == null && (words.contains(str(t, "name")) || str(t, "name").contains(words))) type = t;
                }
                for (JsonObject br : s.rows("car_brands")) {
                    boolean named = words.contains(str(br, "name")) || str(br, "name").contains(words);
                    boolean ofType = type != null && str(type, "brandId").equals(str(br, "brandId"));
                    if (named || ofType) brands.add(br);
                    if (brand == null && named) brand = br;
                }
                if (brand == null && type != null) brand = s.find("car_brands", "brandId", str(type, "brandId"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject br : brands) {
                JsonObject head = new JsonObject();
                head.addProperty("name", str(br, "name"));
                head.addProperty("fullName", "");
                rows.add(head);
                boolean named = words.contains(str(br, "name")) || str(br, "name").contains(words);
                for (JsonObject t : s.rows("car_types")) {
                    if (!str(t, "brandId").equals(str(br, "brandId")) || !(named || t.equals(type))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("carTypeId", str(t, "carTypeId"));
                    row.addProperty("name", str(t, "name"));
                    row.addProperty("fullName", str(br, "name") + " " + str(t, "name"));
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("brand", named(brand, "brandId"));
            data.add("type", named(type, "carTypeId"));
            data.add("carType", Backend.GSON.toJsonTree(Store.page(rows, req.intParam("pages", 1), req.intParam("rows", 20))));
            return data;
        });

        b.route("carShop/car.php", "sendCarSource", req -> {
            Store.User u = req.user();
            JsonObject model = model(s, req.need("car_id", "请选择车型"));
            num(req.need("price", "请输入价格"));
            JsonObject row = own(s, SOURCES, u, req.param("id"));
            for (String k : new String[]{"c_id", "brand_id", "brand_name", "type_id", "type_name", "car_id", "name", "color",
                    "thumb", "price", "deposit", "server_id", "area", "type", "insert_type", "location", "sale_area",
                    "procedure", "remark", "product", "valid", "specification", "deploy"}) {
                row.addProperty(k, req.param(k).trim());
            }
            row.addProperty("guide", req.param("guide").isEmpty() ? str(model, "price") : req.param("guide"));
            row.addProperty("num", req.param("num").isEmpty() ? "1" : req.param("num"));
            row.addProperty("status", "1");
            if (!row.has("source_number")) {
                row.addProperty("source_number", "CY" + row.get("id").getAsString());
                row.addProperty("sale_num", "0");
                row.addProperty("label", "");
                row.addProperty("procedure_remark", "");
            }
            return str(row, "id");
        });

        b.route("carShop/car.php", "searchCar", req -> {
            Store.User u = req.user();
            JsonObject model = model(s, req.need("car_id", "请选择车型"));
            num(req.need("price", "请输入价格"));
            String effective = req.need("effective_time", "请选择有效期");
            JsonObject row = own(s, SEARCHES, u, req.param("id"));
            row.addProperty("brand_id", req.param("brandId"));
            for (String k : new String[]{"brand_name", "type_id", "type_name", "car_id", "name", "color", "area", "price",
                    "effective_time", "extra", "specification"}) {
                row.addProperty(k, req.param(k).trim());
            }
            row.addProperty("guide", str(model, "price"));
            row.addProperty("cycle", effective.equals("1") ? "3天" : effective.equals("2") ? "7天" : "15天");
            row.addProperty("status", "1");
            if (!row.has("search_number")) {
                row.addProperty("search_number", "XC" + row.get("id").getAsString());
                row.addProperty("offer_num", "0");
            }
            return str(row, "id");
        });

        b.route("userCenter/collect.php", "collectCar", req -> {
            Store.User u = req.user();
            String type = req.need("type", "请选择收藏类型");
            String id = req.need("collect_id", "请选择收藏的车");
            if (s.find(type.equals("2") ? SEARCHES : SOURCES, "id", id) == null) throw new ApiError("车辆不存在");
            if (!collected(s, u.id, type, id)) {
                JsonObject c = new JsonObject();
                c.addProperty("id", s.nextId());
                c.addProperty("user_id", u.id);
                c.addProperty("type", type);
                c.addProperty("collect_id", id);
                c.addProperty("create_time", now());
                s.table(COLLECTS).add(c);
            }
            return new Backend.Msg("收藏成功", null);
        });

        b.route("userCenter/collect.php", "deleteCollect", req -> {
            Store.User u = req.user();
            String type = req.need("type", "请选择收藏类型");
            List<String> ids = new ArrayList<>();
            for (String id : req.need("id", "请选择要删除的收藏").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            JsonArray table = s.table(COLLECTS);
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject c = table.get(i).getAsJsonObject();
                if (str(c, "user_id").equals(u.id) && str(c, "type").equals(type) && ids.contains(str(c, "collect_id"))) table.remove(i);
            }
            return new Backend.Msg("已取消收藏", null);
        });

        b.operator("approve-source", args -> setStatus(s, SOURCES, args, "3", "approved"));
        b.operator("approve-search", args -> setStatus(s, SEARCHES, args, "2", "approved"));
        b.operator("refuse-source", args -> setStatus(s, SOURCES, args, "2", "refused"));
        b.operator("expire-source", args -> setStatus(s, SOURCES, args, "5", "expired"));
        b.operator("expire-search", args -> setStatus(s, SEARCHES, args, "3", "expired"));
    }

    static String setStatus(Store s, String table, String[] args, String status, String done) throws ApiError {
        if (args.length < 1) throw new ApiError("usage: ID");
        JsonObject row = s.find(table, "id", args[0]);
        if (row == null) throw new ApiError("no such id: " + args[0]);
        row.addProperty("status", status);
        return done + " " + args[0];
    }

    /** The caller's row with that id to edit, or a new row (kept at once) when id is empty. */
    static JsonObject own(Store s, String table, Store.User u, String id) throws ApiError {
        if (!id.trim().isEmpty()) {
            JsonObject row = s.find(table, "id", id.trim());
            if (row == null || !str(row, "user_id").equals(u.id)) throw new ApiError("记录不存在");
            return row;
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId());
        row.addProperty("user_id", u.id);
        row.addProperty("create_time", now());
        s.table(table).add(row);
        return row;
    }

    /** Filters both lists share: words, car_condition, area and specification. */
    static boolean matches(Store s, JsonObject o, Req req, String city) {
        String text = str(o, "brand_name") + " " + str(o, "type_name") + " " + str(o, "name");
        for (String w : req.param("words").trim().split("\\s+")) if (!text.contains(w)) return false;
        String cond = req.param("car_condition");
        if (!cond.isEmpty() && !cond.equals(str(o, "car_id")) && !cond.equals(str(o, "type_id")) && !cond.equals(str(o, "brand_id"))) {
            return false;
        }
        String area = req.param("area");
        if (!area.isEmpty() && !area.equals(str(o, "area")) && !area.equals(region(s, city))) return false;
        String spec = req.param("specification");
        return spec.isEmpty() || spec.equals(str(o, "specification"));
    }

    /** The area code of the region a city lies in, or "". */
    static String region(Store s, String city) {
        for (JsonObject r : s.rows("car_regions")) {
            for (JsonElement c : r.getAsJsonArray("cities")) {
                if (!city.isEmpty() && (city.startsWith(c.getAsString()) || c.getAsString().startsWith(city))) return str(r, "code");
            }
        }
        return "";
    }

    static boolean inBracket(JsonObject bracket, String price) throws ApiError {
        BigDecimal p = num(price);
        return (str(bracket, "min").isEmpty() || p.compareTo(num(str(bracket, "min"))) >= 0)
                && (str(bracket, "max").isEmpty() || p.compareTo(num(str(bracket, "max"))) < 0);
    }

    static List<JsonObject> sort(List<JsonObject> rows, String price) {
        Comparator<JsonObject> byTime = Comparator.comparing(o -> Long.parseLong(str(o, "create_time")));
        Comparator<JsonObject> byPrice = Comparator.comparing(o -> new BigDecimal(str(o, "price")));
        rows.sort(price.equals("1") ? byPrice : price.equals("2") ? byPrice.reversed() : byTime.reversed());
        return rows;
    }

    /** A source as the app reads it: photo addresses made absolute, img = the first photo. */
    static JsonObject source(Store s, JsonObject o) {
        JsonObject out = o.deepCopy();
        List<String> thumbs = new ArrayList<>();
        for (String t : str(o, "thumb").split(";")) if (!t.isEmpty()) thumbs.add(img(s, t));
        out.addProperty("thumb", String.join(";", thumbs));
        out.addProperty("img", thumbs.isEmpty() ? "" : thumbs.get(0));
        return out;
    }

    static JsonObject brand(Store s, JsonObject br) {
        JsonObject out = br.deepCopy();
        out.addProperty("logo", img(s, str(br, "logo")));
        return out;
    }

    static JsonObject named(JsonObject o, String idKey) {
        JsonObject n = new JsonObject();
        n.addProperty("id", str(o, idKey));
        n.addProperty("name", str(o, "name"));
        return n;
    }

    static JsonObject model(Store s, String carId) throws ApiError {
        JsonObject m = s.find("car_models", "carId", carId);
        if (m == null) throw new ApiError("车型不存在");
        return m;
    }

    static boolean collected(Store s, String userId, String type, String id) {
        for (JsonObject c : s.rows(COLLECTS)) {
            if (str(c, "user_id").equals(userId) && str(c, "type").equals(type) && str(c, "collect_id").equals(id)) return true;
        }
        return false;
    }

    static String img(Store s, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : s.baseUrl + path;
    }

    static BigDecimal num(String v) throws ApiError {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("请输入正确的价格");
        }
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

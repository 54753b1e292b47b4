/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of the shop home and the shop
 * lists, the categories, the timed discount and day-cheap shops, the coupon zone, the user's collected goods,
 * shops and coupons, and the nearby services. Categories (shop_types), shops, goods and coupons are seed.json's;
 * the collections and claimed coupons are seed-shop.json's (see ShopActs); seed-merchant.json holds the switch
 * of the shop home's timed-discount panel. A shop belongs to a category when the category is its type_id or its
 * parent_id. An empty list page answers flag 1, as the screens read it: no more data; a list asked for without
 * a page answers flag 0, empty or not.
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MerchantActs {
    private MerchantActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("getsuppliertype", MerchantActs::getsuppliertype);
        m.put("getsupplierlist", MerchantActs::getsupplierlist);
        m.put("DiscountGoodsList", r -> discounted(r, "long_discount"));
        m.put("NewSupplierList", r -> discounted(r, "newest"));
        m.put("ActivityControlSwitch", r -> str(Acts.obj("activity_switch").get("is_open")).equals("1")
                ? fail(0, "已开启") : fail(1, "未开启"));
        m.put("SupplierCardList", MerchantActs::SupplierCardList);
        m.put("GetSupplierCollectionlist", r -> collections(r, "supplier_collections", "supplier_id", "shops"));
        m.put("GetGoodsCollectionlist", r -> collections(r, "goods_collections", "goods_id", "goods"));
        m.put("GetSupplierCardlist", MerchantActs::GetSupplierCardlist);
        m.put("commentsupplier", MerchantActs::commentsupplier);
    }

    static Map<String, Object> listed(List<Map<String, Object>> page) {
        return page.isEmpty() ? fail(1, "暂无更多数据") : ok(page);
    }

    /** Whether the value names no filter: "" or "0". */
    static boolean none(String v) {
        return v.isEmpty() || v.equals("0");
    }

    static boolean inType(Map<String, Object> shop, String type) {
        return type.equals(str(shop.get("type_id"))) || type.equals(str(shop.get("parent_id")));
    }

    /** A shop as the lists read it: its row, with its category's name. */
    static Map<String, Object> shopRow(Map<String, Object> shop) {
        Map<String, Object> s = new LinkedHashMap<>(shop);
        Map<String, Object> type = ShopActs.find("shop_types", "type_id", str(shop.get("type_id")));
        s.put("type_name", type == null ? "" : type.get("type_name"));
        return s;
    }

    /** The top categories by type_order, each with its sub-categories as the array under "parent_id". */
    static Map<String, Object> getsuppliertype(Server.Req r) {
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> t : Acts.sortBy(new ArrayList<>(rows("shop_types")), "type_order")) {
            if (!str(t.get("parent_id")).equals("0")) continue;
            Map<String, Object> type = new LinkedHashMap<>(t);
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Map<String, Object> c : Acts.sortBy(new ArrayList<>(rows("shop_types")), "type_order"))
                if (str(c.get("parent_id")).equals(str(t.get("type_id"))))
                    subs.add(new LinkedHashMap<>(Map.of("type_id", c.get("type_id"), "type_name", c.get("type_name"))));
            type.put("parent_id", subs);
            top.add(type);
        }
        return ok(top);
    }

    /**
     * The open shops, paged. With Longitude and Latitude (the nearby services): nearest first with their Distance
     * in metres, of the category `typeid` if given. Else those of region_id, of the category type_id and of
     * parent_id, and whose name holds supplier_name ("" or "0" filters nothing).
     */
    static Map<String, Object> getsupplierlist(Server.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        boolean near = !r.s("Longitude").isEmpty();
        for (Map<String, Object> shop : rows("shops")) {
            if (!str(shop.get("supplier_status")).equals("1")) continue;
            if (near ? !none(r.s("typeid")) && !inType(shop, r.s("typeid"))
                    : !none(r.s("region_id")) && !r.s("region_id").equals(str(shop.get("region_id")))
                    || !none(r.s("type_id")) && !inType(shop, r.s("type_id"))
                    || !none(r.s("parent_id")) && !inType(shop, r.s("parent_id"))
                    || !none(r.s("supplier_name")) && !str(shop.get("supplier_name")).contains(r.s("supplier_name"))) continue;
            Map<String, Object> s = shopRow(shop);
            if (near) {
                Map<String, Object> at = Map.of("latitude", shop.get("Latitude"), "longitude", shop.get("Longitude"));
                s.put("Distance", String.valueOf(Math.round(RegionActs.metres(num(r.s("Latitude")), num(r.s("Longitude")), at))));
            }
            found.add(s);
        }
        if (near) Acts.sortBy(found, "Distance");
        return r.s("pageindex").isEmpty() ? ok(Acts.page(found, r)) : listed(Acts.page(found, r));
    }

    /**
     * The region's shops whose discount runs today, with the days it has left: the deepest discount first
     * ("long_discount", the timed discount), or the newest shop first ("newest", day-cheap).
     */
    static Map<String, Object> discounted(Server.Req r, String order) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> shop : rows("shops")) {
            double d = num(shop.get("long_discount"));
            if (!str(shop.get("region_id")).equals(r.s("region_id")) || !str(shop.get("supplier_status")).equals("1")
                    || d <= 0 || d >= 10 || !ShopActs.inDates(shop, "discount_start", "discount_end")) continue;
            Map<String, Object> s = new LinkedHashMap<>();
            for (String k : List.of("supplier_id", "supplier_name", "supplier_img", "long_discount")) s.put(k, shop.get(k));
            s.put("left_time", "剩余" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(shop.get("discount_end")))) + "天");
            found.add(s);
        }
        if (order.equals("newest")) found.sort(Comparator.comparingDouble(s -> -num(s.get("supplier_id"))));
        else Acts.sortBy(found, "long_discount");
        return found.isEmpty() ? fail(1, "暂无特价商家") : ok(found);
    }

    /** The region's coupons on show, in date and not all claimed, by sort_order, paged, with their shop. */
    static Map<String, Object> SupplierCardList(Server.Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : rows("coupons")) {
            if (!str(c.get("region_id")).equals(r.s("region_id")) || !str(c.get("is_display")).equals("1")
                    || num(c.get("left_num")) <= 0 || !ShopActs.inDates(c, "begin_time", "end_time")) continue;
            Map<String, Object> card = new LinkedHashMap<>(c);
            Map<String, Object> shop = ShopActs.find("shops", "supplier_id", str(c.get("supplier_id")));
            card.put("supplier_img", shop == null ? "" : shop.get("supplier_img"));
            card.put("supplier_name", shop == null ? "" : shop.get("supplier_name"));
            found.add(card);
        }
        found.sort(Comparator.comparingDouble((Map<String, Object> c) -> num(c.get("sort_order"))).thenComparingDouble(c -> num(c.get("card_id"))));
        return listed(Acts.page(found, r));
    }

    /** The user's collected shops or goods (the rows of `table` that `key` names), last collected first, paged. */
    static Map<String, Object> collections(Server.Req r, String collections, String key, String table) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : rows(collections)) {
            Map<String, Object> row = ShopActs.find(table, table.equals("shops") ? "supplier_id" : "id", str(c.get(key)));
            if (row != null && str(c.get("user_id")).equals(str(u.get("user_id")))) found.add(0, table.equals("shops") ? shopRow(row) : row);
        }
        for (Map<String, Object> shop : table.equals("shops") ? found : List.<Map<String, Object>>of()) {
            shop.put("comment_number", String.valueOf(rows("shop_comments").stream()
                    .filter(c -> str(c.get("supplier_id")).equals(str(shop.get("supplier_id")))).count()));
        }
        return listed(Acts.page(found, r));
    }

    /** The user's claimed coupons not yet used and still in date, last claimed first, paged. */
    static Map<String, Object> GetSupplierCardlist(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> uc : rows("user_cards")) {
            Map<String, Object> card = ShopActs.find("coupons", "card_id", str(uc.get("card_id")));
            if (card == null || !str(uc.get("user_id")).equals(str(u.get("user_id"))) || !str(uc.get("state")).equals("0")
                    || !ShopActs.inDates(card, "begin_time", "end_time")) continue;
            Map<String, Object> shop = ShopActs.find("shops", "supplier_id", str(card.get("supplier_id")));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", uc.get("id"));
            c.put("title", card.get("title"));
            c.put("credit", card.get("money"));
            c.put("min_amount", card.get("min_amount"));
            c.put("card_num", "1");
            c.put("end_time", card.get("end_time"));
            c.put("supplier_img", shop == null ? "" : shop.get("supplier_img"));
            c.put("supplier_name", shop == null ? "" : shop.get("supplier_name"));
            mine.add(0, c);
        }
        return listed(Acts.page(mine, r));
    }

    /** A signed-in user's comment on a shop (supplierid), or a reply to another user's (touserid). */
    static Map<String, Object> commentsupplier(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        if (ShopActs.find("shops", "supplier_id", r.s("supplierid")) == null) return fail(1, "该商户不存在");
        if (r.s("content").trim().isEmpty()) return fail(1, "请输入评论");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", ShopActs.nextId("shop_comments", "comment_id"));
        c.put("supplier_id", r.s("supplierid"));
        c.put("comment_user", str(u.get("user_id")));
        c.put("to_user", r.s("touserid"));
        c.put("comment_content", r.s("content").trim());
        c.put("comment_date", Acts.now());
        rows("shop_comments").add(c);
        return ok(ShopActs.comment(c));
    }
}

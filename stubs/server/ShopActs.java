/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of the shop page, goods, the
 * cart, collections, coupons, delivery addresses, order fees, orders and paying them. Shops, goods and coupons
 * are seed.json's; seed-shop.json holds the rest: cart lines, collections, claimed coupons (user_cards),
 * addresses, orders, comments and the wallet's records. Goods keep their stock in now_number: the cart can't
 * hold more than it, and an order takes it. Paying "credit" takes the order's money from the user's balance;
 * Alipay and WeChat Pay only get the order to hand to the app's billing stand-in, and the order stays unpaid.
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopActs {
    private ShopActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("getsupplierinfo", ShopActs::getsupplierinfo);
        m.put("GetGoodsDetail", ShopActs::GetGoodsDetail);
        m.put("IsCollectionSupplier", r -> collected(r, "supplier_collections", "supplier_id"));
        m.put("AddSupplierCollection", r -> collect(r, "supplier_collections", "supplier_id", true));
        m.put("ExitCollectionSupplier", r -> collect(r, "supplier_collections", "supplier_id", false));
        m.put("IsCollectionGoods", r -> collected(r, "goods_collections", "goods_id"));
        m.put("AddGoodsCollection", r -> collect(r, "goods_collections", "goods_id", true));
        m.put("ExitCollectionGoods", r -> collect(r, "goods_collections", "goods_id", false));
        m.put("AddCartGoods", ShopActs::AddCartGoods);
        m.put("CancelCartUnpayOrder", ShopActs::CancelCartUnpayOrder);
        m.put("CartOrderList", ShopActs::CartOrderList);
        m.put("GetOrderOriginFee", ShopActs::GetOrderOriginFee);
        m.put("GetPlaceSupplierCardlist", ShopActs::GetPlaceSupplierCardlist);
        m.put("GetSupplierCard", ShopActs::GetSupplierCard);
        m.put("CartGoodsCheck", ShopActs::CartGoodsCheck);
        m.put("AddressList", ShopActs::AddressList);
        m.put("AddAddress", r -> saveAddress(r, null));
        m.put("EditAddress", r -> saveAddress(r, r.s("address_id")));
        m.put("SetDefaultAddress", ShopActs::SetDefaultAddress);
        m.put("DeleteAddress", ShopActs::DeleteAddress);
        m.put("PayInStore", ShopActs::PayInStore);
        m.put("ToPayOrder", ShopActs::ToPayOrder);
        m.put("UserQuickLogin", ShopActs::UserQuickLogin);
    }

    // Helpers.

    static Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : rows(table))
            if (!value.isEmpty() && value.equals(str(row.get(key)))) return row;
        return null;
    }

    static String nextId(String table, String key) {
        return String.valueOf((long) rows(table).stream().mapToDouble(m -> num(m.get(key))).max().orElse(0) + 1);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The user the request's user_id names: the acts that send no session (claiming a coupon, paying). */
    static Map<String, Object> userById(Server.Req r) {
        return find("users", "user_id", r.s("user_id", "userid"));
    }

    /** A comment as CommentElement reads it, with its writer's nickname and picture. */
    static Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        Map<String, Object> u = find("users", "user_id", str(c.get("comment_user")));
        v.put("user_nickname", u == null ? "" : u.get("user_nickname"));
        v.put("user_picture", u == null ? "" : u.get("user_picture"));
        return v;
    }

    static boolean inDates(Map<String, Object> row, String from, String to) {
        String today = LocalDate.now().toString();
        return str(row.get(from)).compareTo(today) <= 0 && today.compareTo(str(row.get(to))) <= 0;
    }

    /** The cart lines of a user at a shop. */
    static List<Map<String, Object>> cart(Map<String, Object> u, String supplierId) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> c : rows("cart"))
            if (str(c.get("user_id")).equals(str(u.get("user_id"))) && str(c.get("supplier_id")).equals(supplierId)) lines.add(c);
        return lines;
    }

    static double cartTotal(List<Map<String, Object>> lines) {
        double total = 0;
        for (Map<String, Object> c : lines) total += num(c.get("price")) * num(c.get("quantity"));
        return total;
    }

    // The shop and its goods.

    /** A shop with its goods by category, its coupons on show with what is left of them, and its comments. */
    static Map<String, Object> getsupplierinfo(Server.Req r) {
        Map<String, Object> shop = find("shops", "supplier_id", r.s("supplierid"));
        if (shop == null) return fail(1, "该商户不存在");
        Map<String, Object> d = new LinkedHashMap<>(shop);
        boolean discount = num(shop.get("long_discount")) > 0 && num(shop.get("long_discount")) < 10
                && inDates(shop, "discount_start", "discount_end");
        d.put("discount_is_open", discount ? "1" : "0");
        Map<String, Map<String, Object>> types = new LinkedHashMap<>();
        for (Map<String, Object> g : rows("goods")) {
            if (!str(g.get("supplier_id")).equals(r.s("supplierid"))) continue;
            Map<String, Object> type = types.computeIfAbsent(str(g.get("type_name")),
                    k -> new LinkedHashMap<>(Map.of("type_name", k, "goods", new ArrayList<>())));
            @SuppressWarnings("unchecked")
            List<Object> goods = (List<Object>) type.get("goods");
            goods.add(g);
        }
        d.put("goodslist", new ArrayList<>(types.values()));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> c : rows("coupons"))
            if (str(c.get("supplier_id")).equals(r.s("supplierid")) && str(c.get("is_display")).equals("1")
                    && inDates(c, "begin_time", "end_time")) cards.add(c);
        d.put("card_list", cards);
        d.put("card_num", String.valueOf(cards.size()));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : rows("shop_comments"))
            if (str(c.get("supplier_id")).equals(r.s("supplierid"))) comments.add(comment(c));
        d.put("commentlist", comments);
        d.put("comment_count", String.valueOf(comments.size()));
        return ok(d);
    }

    /** A goods item with its pictures (its image, then any more it has) and its comments. */
    static Map<String, Object> GetGoodsDetail(Server.Req r) {
        Map<String, Object> g = find("goods", "id", r.s("goods_id"));
        if (g == null) return fail(1, "该商品不存在");
        Map<String, Object> d = new LinkedHashMap<>(g);
        List<Map<String, Object>> images = new ArrayList<>();
        images.add(new LinkedHashMap<>(Map.of("img_url", str(g.get("image")))));
        d.put("image", images);
        List<Map<String, Object>> comments = new ArrayList<>();
        double score = 0;
        for (Map<String, Object> c : rows("goods_comments"))
            if (str(c.get("goods_id")).equals(r.s("goods_id"))) {
                comments.add(comment(c));
                score += num(c.get("comment_score"));
            }
        d.put("commentlist", comments);
        d.put("comment_num", String.valueOf(comments.size()));
        d.put("comment_average", comments.isEmpty() ? "0" : String.format("%.1f", score / comments.size()));
        return ok(d);
    }

    // Collections: rows {user_id, supplier_id} or {user_id, goods_id}.

    static Map<String, Object> collection(Map<String, Object> u, String table, String key, String id) {
        for (Map<String, Object> c : rows(table))
            if (str(c.get("user_id")).equals(str(u.get("user_id"))) && str(c.get(key)).equals(id)) return c;
        return null;
    }

    /** Flag 0: not collected; 1: collected. */
    static Map<String, Object> collected(Server.Req r, String table, String key) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        return collection(u, table, key, r.s(key)) == null ? fail(0, "未收藏") : fail(1, "已收藏");
    }

    static Map<String, Object> collect(Server.Req r, String table, String key, boolean add) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        String id = r.s(key);
        if (find(key.equals("goods_id") ? "goods" : "shops", key.equals("goods_id") ? "id" : key, id) == null) return fail(1, "收藏的对象不存在");
        Map<String, Object> c = collection(u, table, key, id);
        if (add) {
            if (c != null) return fail(1, "已经收藏过了");
            rows(table).add(new LinkedHashMap<>(Map.of("user_id", str(u.get("user_id")), key, id, "create_time", Acts.now())));
            return fail(0, "收藏成功");
        }
        if (c == null) return fail(1, "尚未收藏");
        rows(table).remove(c);
        return fail(0, "已取消收藏");
    }

    // The cart: lines {id, user_id, supplier_id, region_id, goods_id, title, image, price, quantity}.

    /** Adds `quantity` (1 or -1) of the goods to the user's line, within the stock; a line that reaches 0 goes. */
    static Map<String, Object> AddCartGoods(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> g = find("goods", "id", r.s("goods_id"));
        if (g == null) return fail(1, "该商品不存在");
        int delta = r.i("quantity", 0);
        Map<String, Object> line = null;
        for (Map<String, Object> c : cart(u, str(g.get("supplier_id"))))
            if (str(c.get("goods_id")).equals(r.s("goods_id"))) line = c;
        int now = line == null ? 0 : (int) num(line.get("quantity")), want = now + delta;
        if (delta == 0 || want < 0) return fail(1, "数量不正确");
        if (want > num(g.get("now_number"))) return fail(1, "库存不足");
        if (line == null) {
            line = new LinkedHashMap<>();
            line.put("id", nextId("cart", "id"));
            line.put("user_id", str(u.get("user_id")));
            line.put("supplier_id", str(g.get("supplier_id")));
            line.put("region_id", r.s("region_id"));
            line.put("goods_id", str(g.get("id")));
            line.put("title", g.get("title"));
            line.put("image", g.get("image"));
            line.put("price", g.get("goods_price"));
            rows("cart").add(line);
        }
        line.put("quantity", String.valueOf(want));
        if (want == 0) rows("cart").remove(line);
        return fail(0, "已加入购物车");
    }

    /** Takes the goods out of the user's cart. */
    static Map<String, Object> CancelCartUnpayOrder(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        boolean gone = rows("cart").removeIf(c -> str(c.get("user_id")).equals(str(u.get("user_id"))) && str(c.get("goods_id")).equals(r.s("goods_id")));
        return gone ? fail(0, "已从购物车删除") : fail(1, "购物车里没有该商品");
    }

    /** The user's lines at the shop; flag 1 when there are none. */
    static Map<String, Object> CartOrderList(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> lines = cart(u, r.s("supplier_id"));
        return lines.isEmpty() ? fail(1, "购物车是空的") : ok(lines);
    }

    /** What the cart at the shop costs: the goods, the shop's delivery fee (deliver_fee), no discount. */
    static Map<String, Object> GetOrderOriginFee(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> shop = find("shops", "supplier_id", r.s("supplier_id"));
        if (shop == null) return fail(1, "该商户不存在");
        List<Map<String, Object>> lines = cart(u, r.s("supplier_id"));
        if (lines.isEmpty()) return fail(1, "购物车是空的");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cart_all_origin", money(cartTotal(lines)));
        d.put("carriage_fare", money(num(shop.get("deliver_fee"))));
        d.put("discount_money", "0.00");
        return ok(d);
    }

    // Coupons: the shop's coupons (seed.json "coupons") and those users claimed, user_cards {id, user_id, card_id, state "0" unused / "1" used}.

    /** The user's unused coupons of the shop, still in date. */
    static Map<String, Object> GetPlaceSupplierCardlist(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> shop = find("shops", "supplier_id", r.s("supplier_id"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> uc : rows("user_cards")) {
            Map<String, Object> card = find("coupons", "card_id", str(uc.get("card_id")));
            if (!str(uc.get("user_id")).equals(str(u.get("user_id"))) || !str(uc.get("state")).equals("0") || card == null
                    || !str(card.get("supplier_id")).equals(r.s("supplier_id")) || !inDates(card, "begin_time", "end_time")) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", uc.get("id"));
            c.put("title", card.get("title"));
            c.put("credit", card.get("money"));
            c.put("min_amount", card.get("min_amount"));
            c.put("card_num", card.get("card_id"));
            c.put("end_time", card.get("end_time"));
            c.put("supplier_img", shop == null ? "" : shop.get("supplier_img"));
            c.put("supplier_name", shop == null ? "" : shop.get("supplier_name"));
            mine.add(c);
        }
        return mine.isEmpty() ? fail(1, "无优惠券可用") : ok(mine);
    }

    /** Claims one of the coupon for the user: while some are left, and no more than its limit_num per user. */
    static Map<String, Object> GetSupplierCard(Server.Req r) {
        Map<String, Object> u = userById(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> card = find("coupons", "card_id", r.s("card_id"));
        if (card == null || !inDates(card, "begin_time", "end_time")) return fail(1, "该优惠券不存在或已过期");
        if (num(card.get("left_num")) <= 0) return fail(1, "优惠券已领完");
        long had = rows("user_cards").stream().filter(uc -> str(uc.get("user_id")).equals(str(u.get("user_id")))
                && str(uc.get("card_id")).equals(r.s("card_id"))).count();
        if (had >= num(card.get("limit_num"))) return fail(1, "您已领取过该优惠券");
        card.put("left_num", String.valueOf((long) num(card.get("left_num")) - 1));
        Map<String, Object> uc = new LinkedHashMap<>();
        uc.put("id", nextId("user_cards", "id"));
        uc.put("user_id", str(u.get("user_id")));
        uc.put("card_id", r.s("card_id"));
        uc.put("state", "0");
        uc.put("get_time", Acts.now());
        rows("user_cards").add(uc);
        return fail(0, "领取成功");
    }

    // Orders: {id, user_id, supplier_id, region_id, order_type ("1" delivery, "2" in store), state ("0" unpaid, "1" to
    // send, "2" to receive, "3" to rate), origin (the goods), carriage_fare, discount_money, money (to pay), card_id,
    // address_id, remark, order_title, order_image, quantity, sub_order_ids [{goods_id, title, order_image, origin,
    // quantity}], create_time, pay_time, service}.

    static Map<String, Object> newOrder(Map<String, Object> u, Map<String, Object> shop, String type) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", nextId("orders", "id"));
        o.put("user_id", str(u.get("user_id")));
        o.put("supplier_id", shop.get("supplier_id"));
        o.put("supplier_name", shop.get("supplier_name"));
        o.put("order_type", type);
        o.put("state", "0");
        o.put("create_time", Acts.now());
        return o;
    }

    /**
     * The unused coupon (a user_cards id) of the user at the shop, checked against the amount; "", "0" and "-1" mean
     * none. Returns the coupon's row of "coupons", null for none, or a failure envelope.
     */
    static Object useCoupon(Map<String, Object> u, String id, String supplierId, double amount) {
        if (id.isEmpty() || id.equals("0") || id.equals("-1")) return null;
        Map<String, Object> uc = find("user_cards", "id", id);
        Map<String, Object> card = uc == null ? null : find("coupons", "card_id", str(uc.get("card_id")));
        if (card == null || !str(uc.get("user_id")).equals(str(u.get("user_id"))) || !str(uc.get("state")).equals("0")
                || !str(card.get("supplier_id")).equals(supplierId)) return fail(1, "优惠券不可用");
        if (amount < num(card.get("min_amount"))) return fail(1, "未满足优惠券使用条件");
        return card;
    }

    /** Turns the user's cart at the shop into an unpaid order: checks the address, coupon and stock, takes the stock. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> CartGoodsCheck(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> shop = find("shops", "supplier_id", r.s("supplier_id"));
        if (shop == null) return fail(1, "该商户不存在");
        List<Map<String, Object>> lines = cart(u, r.s("supplier_id"));
        if (lines.isEmpty()) return fail(1, "购物车是空的");
        Map<String, Object> addr = find("addresses", "id", r.s("address_id"));
        if (addr == null || !str(addr.get("user_id")).equals(str(u.get("user_id")))) return fail(1, "请选择收货地址");
        double goods = cartTotal(lines), fare = num(shop.get("deliver_fee"));
        Object coupon = useCoupon(u, r.s("card_id"), r.s("supplier_id"), goods);
        if (coupon instanceof Map && ((Map<String, Object>) coupon).containsKey("flag")) return (Map<String, Object>) coupon;
        for (Map<String, Object> c : lines)
            if (num(c.get("quantity")) > num(find("goods", "id", str(c.get("goods_id"))).get("now_number")))
                return fail(1, c.get("title") + "库存不足");
        double credit = coupon == null ? 0 : num(((Map<String, Object>) coupon).get("money"));
        Map<String, Object> o = newOrder(u, shop, "1");
        List<Map<String, Object>> items = new ArrayList<>();
        int count = 0;
        for (Map<String, Object> c : lines) {
            Map<String, Object> g = find("goods", "id", str(c.get("goods_id")));
            g.put("now_number", String.valueOf((long) (num(g.get("now_number")) - num(c.get("quantity")))));
            items.add(new LinkedHashMap<>(Map.of("goods_id", c.get("goods_id"), "title", c.get("title"), "order_image", c.get("image"),
                    "origin", money(num(c.get("price")) * num(c.get("quantity"))), "quantity", c.get("quantity"))));
            count += (int) num(c.get("quantity"));
        }
        rows("cart").removeAll(lines);
        if (coupon != null) find("user_cards", "id", r.s("card_id")).put("state", "1");
        o.put("origin", money(goods));
        o.put("carriage_fare", money(fare));
        o.put("discount_money", money(credit));
        o.put("money", money(Math.max(0, goods + fare - credit)));
        o.put("cart_all_origin", o.get("money"));
        o.put("card_id", coupon == null ? "" : r.s("card_id"));
        o.put("address_id", r.s("address_id"));
        o.put("name", addr.get("name"));
        o.put("mobile", addr.get("mobile"));
        o.put("address", addr.get("address"));
        o.put("remark", r.s("remark"));
        o.put("order_title", items.get(0).get("title") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""));
        o.put("order_image", items.get(0).get("order_image"));
        o.put("quantity", String.valueOf(count));
        o.put("sub_order_ids", items);
        rows("orders").add(o);
        return ok(o);
    }

    /** An unpaid in-store order of the amount, at the shop's discount while it runs, less a coupon (card_id). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> PayInStore(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> shop = find("shops", "supplier_id", r.s("supplier_id"));
        if (shop == null) return fail(1, "该商户不存在");
        double price = num(r.s("price"));
        if (price <= 0) return fail(1, "请输入到店消费金额");
        double discount = num(shop.get("long_discount"));
        double pay = discount > 0 && discount < 10 && inDates(shop, "discount_start", "discount_end")
                ? Math.round(price * discount * 10) / 100.0 : price;
        Object coupon = useCoupon(u, r.s("card_id"), r.s("supplier_id"), price);
        if (coupon instanceof Map && ((Map<String, Object>) coupon).containsKey("flag")) return (Map<String, Object>) coupon;
        double credit = coupon == null ? 0 : num(((Map<String, Object>) coupon).get("money"));
        if (coupon != null) find("user_cards", "id", r.s("card_id")).put("state", "1");
        Map<String, Object> o = newOrder(u, shop, r.s("order_type").isEmpty() ? "2" : r.s("order_type"));
        o.put("region_id", r.s("region_id"));
        o.put("price", money(price));
        o.put("origin", money(price));
        o.put("discount_money", money(price - pay + credit));
        o.put("money", money(Math.max(0, pay - credit)));
        o.put("card_id", coupon == null ? "" : r.s("card_id"));
        o.put("quantity", "1");
        o.put("order_title", shop.get("supplier_name") + "优惠买单");
        o.put("order_image", shop.get("supplier_img"));
        rows("orders").add(o);
        return ok(o);
    }

    /**
     * Pays the user's unpaid order. "credit" takes its money from the balance, or refuses when the balance is too
     * small; "alipay" and "wxpay" hand back the order for the app's billing stand-in and leave it unpaid.
     */
    static Map<String, Object> ToPayOrder(Server.Req r) {
        Map<String, Object> u = userById(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> o = find("orders", "id", r.s("order_id"));
        if (o == null || !str(o.get("user_id")).equals(str(u.get("user_id")))) return fail(1, "订单不存在");
        if (!str(o.get("state")).equals("0")) return fail(1, "订单已支付");
        double due = num(o.get("money"));
        switch (r.s("service")) {
        case "credit":
            if (num(u.get("user_money")) < due) return fail(1, "余额不足");
            u.put("user_money", money(num(u.get("user_money")) - due));
            o.put("state", str(o.get("order_type")).equals("2") ? "3" : "1");
            o.put("service", "credit");
            o.put("pay_time", Acts.now());
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("detail_id", nextId("balance_records", "detail_id"));
            record.put("user_id", str(u.get("user_id")));
            record.put("title", o.get("order_title"));
            record.put("direction", "expense");
            record.put("money", money(due));
            record.put("state", "1");
            record.put("create_time", Acts.now());
            rows("balance_records").add(record);
            return fail(0, "支付成功");
        case "alipay":
        case "wxpay":
            return ok(new LinkedHashMap<>(Map.of("order_id", o.get("id"), "service", r.s("service"), "money", money(due),
                    "subject", str(o.get("order_title")))));
        default:
            return fail(1, "不支持的支付方式");
        }
    }

    /** Signs in by the phone's SMS code, in the shop's pay screen: the phone's user, or a new one. */
    static Map<String, Object> UserQuickLogin(Server.Req r) {
        String phone = r.s("phone");
        if (!Acts.checkCode(phone, r.s("verifycode"))) return fail(1, "验证码错误");
        Map<String, Object> u = AuthActs.byPhone(phone);
        if (u == null) u = AuthActs.newUser(phone, "楼友" + phone.substring(phone.length() - 4), "");
        return ok(AuthActs.view(u));
    }

    // Delivery addresses: {id, user_id, name, mobile, address, is_default "Y"/"N"}.

    static List<Map<String, Object>> addresses(Map<String, Object> u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : rows("addresses"))
            if (str(a.get("user_id")).equals(str(u.get("user_id")))) mine.add(a);
        return mine;
    }

    /** The user's addresses; flag 1 when there are none. */
    static Map<String, Object> AddressList(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> mine = addresses(u);
        return mine.isEmpty() ? fail(1, "暂无收货地址") : ok(mine);
    }

    static Map<String, Object> mine(Map<String, Object> u, String id) {
        Map<String, Object> a = find("addresses", "id", id);
        return a != null && str(a.get("user_id")).equals(str(u.get("user_id"))) ? a : null;
    }

    static void makeDefault(Map<String, Object> u, Map<String, Object> a) {
        for (Map<String, Object> other : addresses(u)) other.put("is_default", other == a ? "Y" : "N");
    }

    /** Adds an address (id null) or changes one; a default one unsets the user's others. */
    static Map<String, Object> saveAddress(Server.Req r, String id) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        if (r.s("name").isEmpty() || r.s("mobile").isEmpty() || r.s("address").isEmpty()) return fail(1, "请填写完整的收货信息");
        Map<String, Object> a = id == null ? new LinkedHashMap<>() : mine(u, id);
        if (a == null) return fail(1, "该地址不存在");
        if (id == null) {
            a.put("id", nextId("addresses", "id"));
            a.put("user_id", str(u.get("user_id")));
            rows("addresses").add(a);
        }
        a.put("name", r.s("name"));
        a.put("mobile", r.s("mobile"));
        a.put("address", r.s("address"));
        a.put("is_default", "N");
        if (r.s("is_default").equals("Y")) makeDefault(u, a);
        return fail(0, id == null ? "添加成功" : "修改成功");
    }

    static Map<String, Object> SetDefaultAddress(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> a = mine(u, r.s("address_id"));
        if (a == null) return fail(1, "该地址不存在");
        makeDefault(u, a);
        return fail(0, "已设为默认地址");
    }

    static Map<String, Object> DeleteAddress(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> a = mine(u, r.s("address_id"));
        if (a == null) return fail(1, "该地址不存在");
        rows("addresses").remove(a);
        return fail(0, "删除成功");
    }
}

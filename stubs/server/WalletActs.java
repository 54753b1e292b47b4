/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of my orders and of the wallet.
 * Orders, the wallet's records (balance_records) and shop comments are ShopActs' tables (seed-shop.json); an order
 * goes 0 unpaid, 1 to send, 2 to receive, 3 to rate, 4 done. seed-wallet.json holds the banks (bank_types), the
 * users' withdrawal accounts (bank_accounts: cate_id "1" is Alipay, else the bank), withdrawals (state 0 waiting,
 * 1 paid out), recharges (state 0 unpaid) and the service line (customer_service). A withdrawal takes its amount
 * from the balance (user_money), or for a landlord from his commission (landlord_money); a recharge only gets the
 * order to hand to the app's billing stand-in and adds nothing until paid.
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.obj;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;
import static server.ShopActs.find;
import static server.ShopActs.money;
import static server.ShopActs.nextId;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletActs {
    private WalletActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("GetMyOrderlist", WalletActs::GetMyOrderlist);
        m.put("GetOrderDetail", WalletActs::GetOrderDetail);
        m.put("ConfirmGetGoods", WalletActs::ConfirmGetGoods);
        m.put("CommentSupplier", WalletActs::CommentSupplier);
        m.put("CheckMyBalance", WalletActs::CheckMyBalance);
        m.put("GetMyOrderRecord", WalletActs::GetMyOrderRecord);
        m.put("UserChargeMoney", WalletActs::UserChargeMoney);
        m.put("Withdrawalstate", WalletActs::Withdrawalstate);
        m.put("GetMyBankInfo", WalletActs::GetMyBankInfo);
        m.put("GetBankCate", r -> ok(rows("bank_types")));
        m.put("AddMyBankInfo", WalletActs::AddMyBankInfo);
        m.put("AddWithdrawalInfo", r -> withdraw(r, "user_money"));
        m.put("LandlordAddWithdrawalInfo", r -> withdraw(r, "landlord_money"));
    }

    /** The rows of the table that belong to the user, newest (highest `id`) first. */
    static List<Map<String, Object>> mine(String table, Map<String, Object> u, String id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows(table))
            if (str(row.get("user_id")).equals(str(u.get("user_id")))) list.add(row);
        list.sort(Comparator.comparingDouble((Map<String, Object> row) -> num(row.get(id))).reversed());
        return list;
    }

    /** An order as the app reads it: origin is what it costs the user (its money), sub_order_ids its goods. */
    static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        v.put("origin", o.get("money"));
        v.putIfAbsent("sub_order_ids", new ArrayList<>());
        v.putIfAbsent("is_comment", "0");
        return v;
    }

    static Map<String, Object> order(Map<String, Object> u, String id) {
        Map<String, Object> o = find("orders", "id", id);
        return o != null && str(o.get("user_id")).equals(str(u.get("user_id"))) ? o : null;
    }

    /** One page of the user's orders, newest first; flag 1 past the last. */
    static Map<String, Object> GetMyOrderlist(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> o : Acts.page(mine("orders", u, "id"), r)) page.add(view(o));
        return page.isEmpty() ? fail(1, "暂无更多订单") : ok(page);
    }

    /** An order with its buyer's phone, its shop's phone and score, the service line and whether a refund is open. */
    static Map<String, Object> GetOrderDetail(Server.Req r) {
        Map<String, Object> o = find("orders", "id", r.s("order_id"));
        if (o == null) return fail(1, "订单不存在");
        Map<String, Object> v = view(o), shop = find("shops", "supplier_id", str(o.get("supplier_id")));
        Map<String, Object> buyer = find("users", "user_id", str(o.get("user_id")));
        v.put("pay_id", o.get("id"));
        v.put("user_phone", buyer == null ? "" : buyer.get("user_phone"));
        v.put("summary", str(o.get("remark")));
        v.put("supplier_phone", shop == null ? "" : shop.get("supplier_phone"));
        v.put("comment_average", shop == null || str(shop.get("comment_average")).isEmpty() ? "0" : shop.get("comment_average"));
        v.put("lyh_phone", obj("customer_service").get("lyh_phone"));
        String state = str(o.get("state"));
        v.put("allowrefund", state.equals("1") || state.equals("2") || state.equals("3") ? "Y" : "N");
        return ok(v);
    }

    /** The user received an order that was on its way: it is now to rate. */
    static Map<String, Object> ConfirmGetGoods(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> o = order(u, r.s("order_id"));
        if (o == null) return fail(1, "订单不存在");
        if (!str(o.get("state")).equals("2")) return fail(1, "该订单不在待收货状态");
        o.put("state", "3");
        return fail(0, "确认收货成功");
    }

    /** Rates the shop of an order to rate (score 1 to 5, a comment): the comment goes to the shop, the order is done. */
    static Map<String, Object> CommentSupplier(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> o = order(u, r.s("order_id"));
        if (o == null) return fail(1, "订单不存在");
        if (!str(o.get("state")).equals("3")) return fail(1, "该订单不能评价");
        double score = num(r.s("comment_score"));
        if (r.s("content").isEmpty() || score < 1 || score > 5) return fail(1, "请填写评价内容并评分");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("supplier_id", str(o.get("supplier_id")));
        c.put("comment_user", str(u.get("user_id")));
        c.put("comment_content", r.s("content"));
        c.put("comment_score", String.valueOf(Math.round(score)));
        c.put("comment_date", Acts.now());
        c.put("order_id", str(o.get("id")));
        rows("shop_comments").add(c);
        o.put("state", "4");
        o.put("is_comment", "1");
        return fail(0, "评价成功");
    }

    static Map<String, Object> CheckMyBalance(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        return ok(new LinkedHashMap<>(Map.of("user_money", money(num(u.get("user_money"))))));
    }

    /** One page of the user's wallet records, newest first; flag 1 past the last. */
    static Map<String, Object> GetMyOrderRecord(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> page = Acts.page(mine("balance_records", u, "detail_id"), r);
        return page.isEmpty() ? fail(1, "暂无更多记录") : ok(page);
    }

    /** An unpaid recharge of the amount, to hand to Alipay or WeChat Pay; the balance grows only once it is paid. */
    static Map<String, Object> UserChargeMoney(Server.Req r) {
        Map<String, Object> u = ShopActs.userById(r);
        if (u == null) return fail(2, "请先登录");
        double amount = num(r.s("money"));
        if (amount <= 0) return fail(1, "充值金额不正确");
        if (!r.s("service").equals("alipay") && !r.s("service").equals("wxpay")) return fail(1, "不支持的支付方式");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId("recharges", "id"));
        c.put("user_id", str(u.get("user_id")));
        c.put("money", money(amount));
        c.put("service", r.s("service"));
        c.put("state", "0");
        c.put("create_time", Acts.now());
        rows("recharges").add(c);
        return ok(new LinkedHashMap<>(Map.of("order_id", c.get("id"), "service", c.get("service"), "money", c.get("money"), "subject", "钱包充值")));
    }

    static Map<String, Object> waiting(Map<String, Object> u) {
        for (Map<String, Object> w : rows("withdrawals"))
            if (str(w.get("user_id")).equals(str(u.get("user_id"))) && str(w.get("state")).equals("0")) return w;
        return null;
    }

    /** Flag 0 when the user may withdraw; 1 while a withdrawal of his waits for review. */
    static Map<String, Object> Withdrawalstate(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        return waiting(u) == null ? fail(0, "可以提现") : fail(1, "提现审核中");
    }

    /** The user's withdrawal accounts; flag 1 when he has none. */
    static Map<String, Object> GetMyBankInfo(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        List<Map<String, Object>> list = mine("bank_accounts", u, "bank_id");
        return list.isEmpty() ? fail(1, "尚未设置提现账户") : ok(list);
    }

    /** Adds the user's Alipay account (cate_id "1") or bank card (a bank of bank_types); one of each, never changed. */
    static Map<String, Object> AddMyBankInfo(Server.Req r) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        boolean alipay = r.s("cate_id").equals("1");
        Map<String, Object> bank = alipay ? null : find("bank_types", "cate_id", r.s("cate_id"));
        if (!alipay && bank == null) return fail(1, "请选择银行");
        if (r.s("bank_no").isEmpty() || r.s("bank_user").isEmpty()) return fail(1, "请填写完整的账户信息");
        for (Map<String, Object> a : mine("bank_accounts", u, "bank_id"))
            if (str(a.get("cate_id")).equals("1") == alipay) return fail(1, alipay ? "支付宝信息不可更改" : "银行卡信息不可更改");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("bank_id", nextId("bank_accounts", "bank_id"));
        a.put("user_id", str(u.get("user_id")));
        a.put("cate_id", r.s("cate_id"));
        a.put("cate_name", alipay ? "" : bank.get("cate_name"));
        a.put("bank_name", alipay ? "支付宝" : r.s("bank_name"));
        a.put("bank_no", r.s("bank_no"));
        a.put("bank_user", r.s("bank_user"));
        rows("bank_accounts").add(a);
        return ok(a);
    }

    /**
     * Withdraws to one of the user's accounts from his balance (`field` user_money) or, for a building's landlord,
     * from his commission (landlord_money): within it, one waiting withdrawal at a time. A withdrawal from the
     * balance goes into its records, waiting.
     */
    static Map<String, Object> withdraw(Server.Req r, String field) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        boolean landlord = field.equals("landlord_money");
        if (landlord && find("buildings", "landlord_id", str(u.get("user_id"))) == null) return fail(1, "您不是楼主");
        Map<String, Object> account = find("bank_accounts", "bank_id", r.s("bank_id"));
        if (account == null || !str(account.get("user_id")).equals(str(u.get("user_id")))) return fail(1, "请选择提现账户");
        double amount = num(r.s("withdrawal_money"));
        if (amount <= 0) return fail(1, "提现金额必须大于0");
        if (amount > num(u.get(field))) return fail(1, "提现金额不能大于可提现余额");
        if (waiting(u) != null) return fail(1, "提现审核中");
        u.put(field, money(num(u.get(field)) - amount));
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("id", nextId("withdrawals", "id"));
        w.put("user_id", str(u.get("user_id")));
        w.put("bank_id", r.s("bank_id"));
        w.put("money", money(amount));
        w.put("source", field);
        w.put("state", "0");
        w.put("create_time", Acts.now());
        rows("withdrawals").add(w);
        if (!landlord) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("detail_id", nextId("balance_records", "detail_id"));
            record.put("user_id", str(u.get("user_id")));
            record.put("title", "提现");
            record.put("direction", "expense");
            record.put("money", money(amount));
            record.put("state", "1");
            record.put("create_time", Acts.now());
            rows("balance_records").add(record);
        }
        return fail(0, "提现成功，请等待审核");
    }
}

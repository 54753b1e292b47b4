/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of a building's committee (楼委会).
 * Its head is the building's landlord (buildings.landlord_id); the others are committee_members, each with a duty
 * of committee_jobs (1 is 楼主, which only the landlord holds). The landlord alone adds, edits and removes members
 * and takes shops on for distribution (distributions) among the shops open to it (distribution_suppliers, with their
 * commission). landlord_orders are the orders of the building's shops with the committee's commission (state 0
 * settled, 1 unsettled, 2 refunded); the landlord's commission not yet paid out is the user's landlord_money.
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;
import static server.LandlordActs.find;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommitteeActs {
    private CommitteeActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("LandlordMoney", CommitteeActs::landlordMoney);
        m.put("GetLandlordOrderlist", CommitteeActs::getLandlordOrderlist);
        m.put("GetDistributionSupplierList", CommitteeActs::getDistributionSupplierList);
        m.put("AddDistributionSupplier", r -> distribute(r, true));
        m.put("ExitDistributionSupplier", r -> distribute(r, false));
        m.put("BuildingAuthorityMember", CommitteeActs::buildingAuthorityMember);
        m.put("BuildingAuthorityJobslist", r -> ok(rows("committee_jobs").stream().filter(j -> !str(j.get("member_id")).equals("1")).toList()));
        m.put("AddBuildingAuthorityMember", r -> saveMember(r, null));
        m.put("EditBuildingAuthorityMember", r -> saveMember(r, r.s("reg_id")));
        m.put("DeleteAuthorityMember", CommitteeActs::deleteAuthorityMember);
    }

    /** The user whose id (one of the names) and user_session the request carries, or null. */
    private static Map<String, Object> user(Server.Req r, String idName) {
        Map<String, Object> u = find("users", "user_session", r.s("user_session"));
        return u != null && str(u.get("user_id")).equals(r.s(idName)) ? u : null;
    }

    /** Whether the user is the landlord or a member of the building's committee. */
    private static boolean inCommittee(Map<String, Object> u, String regionId) {
        Map<String, Object> b = find("buildings", "region_id", regionId);
        if (b == null) return false;
        if (str(b.get("landlord_id")).equals(str(u.get("user_id")))) return true;
        for (Map<String, Object> m : rows("committee_members"))
            if (str(m.get("region_id")).equals(regionId) && str(m.get("user_id")).equals(str(u.get("user_id")))) return true;
        return false;
    }

    /** The building whose landlord the user is, or null. */
    private static Map<String, Object> landlordOf(Map<String, Object> u) {
        return u == null ? null : find("buildings", "landlord_id", u.get("user_id"));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The building's sales and commission (refunds left out) and the landlord's commission not yet paid out. */
    static Map<String, Object> landlordMoney(Server.Req r) {
        Map<String, Object> u = user(r, "landlord_id");
        if (u == null) return fail(2, "请先登录");
        if (!inCommittee(u, r.s("region_id"))) return fail(1, "您不是本楼楼委会成员");
        double sales = 0, commission = 0;
        for (Map<String, Object> o : rows("landlord_orders")) {
            if (!str(o.get("region_id")).equals(r.s("region_id")) || str(o.get("state")).equals("2")) continue;
            sales += num(o.get("order_money"));
            commission += num(o.get("commission_money"));
        }
        Map<String, Object> landlord = find("users", "user_id", find("buildings", "region_id", r.s("region_id")).get("landlord_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sales_money", money(sales));
        data.put("commission_money", money(commission));
        data.put("money", money(landlord == null ? 0 : num(landlord.get("landlord_money"))));
        return ok(data);
    }

    /** The building's orders with their commission, newest first, one page; for its committee. */
    static Map<String, Object> getLandlordOrderlist(Server.Req r) {
        Map<String, Object> u = find("users", "user_session", r.s("user_session"));
        if (u == null || r.s("user_session").isEmpty()) return fail(2, "请先登录");
        if (!inCommittee(u, r.s("region_id"))) return fail(1, "您不是本楼楼委会成员");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : rows("landlord_orders")) {
            if (!str(o.get("region_id")).equals(r.s("region_id"))) continue;
            Map<String, Object> row = new LinkedHashMap<>(o);
            Map<String, Object> shop = find("shops", "supplier_id", o.get("supplier_id"));
            row.put("supplier_name", shop == null ? "" : shop.get("supplier_name"));
            list.add(row);
        }
        list.sort(Comparator.comparing((Map<String, Object> o) -> str(o.get("create_time"))).reversed());
        return ok(Acts.page(list, r));
    }

    /** The shops open to distribution in the category (parent_id) and sub-category (type_id), with the building's landlord's state. */
    static Map<String, Object> getDistributionSupplierList(Server.Req r) {
        Map<String, Object> b = find("buildings", "region_id", r.s("region_id"));
        String landlordId = b == null ? "" : str(b.get("landlord_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> open : rows("distribution_suppliers")) {
            Map<String, Object> shop = find("shops", "supplier_id", open.get("supplier_id"));
            if (shop == null || !r.s("parent_id").isEmpty() && !r.s("parent_id").equals(str(shop.get("parent_id")))
                    || !r.s("type_id").isEmpty() && !r.s("type_id").equals(str(shop.get("type_id")))) continue;
            Map<String, Object> row = new LinkedHashMap<>(shop);
            row.putAll(open);
            Map<String, Object> taken = distribution(landlordId, shop.get("supplier_id"));
            row.put("distribution_state", taken == null ? "0" : "1");
            row.put("distribution_date", taken == null ? "" : taken.get("distribution_date"));
            list.add(row);
        }
        return ok(Acts.page(list, r));
    }

    private static Map<String, Object> distribution(String landlordId, Object supplierId) {
        for (Map<String, Object> d : rows("distributions"))
            if (!landlordId.isEmpty() && str(d.get("landlord_id")).equals(landlordId) && str(d.get("supplier_id")).equals(str(supplierId))) return d;
        return null;
    }

    /** The landlord takes a shop open to distribution on (add) or gives it up. */
    static Map<String, Object> distribute(Server.Req r, boolean add) {
        Map<String, Object> u = user(r, "landlord_id");
        if (u == null) return fail(2, "请先登录");
        if (landlordOf(u) == null) return fail(1, "只有楼主可以代理商家");
        if (find("distribution_suppliers", "supplier_id", r.s("supplier_id")) == null) return fail(1, "该商家未开放代理");
        Map<String, Object> taken = distribution(str(u.get("user_id")), r.s("supplier_id"));
        if (!add) {
            if (taken == null) return fail(1, "您没有代理该商家");
            rows("distributions").remove(taken);
            return fail(0, "已取消代理");
        }
        if (taken != null) return fail(1, "您已代理该商家");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("landlord_id", u.get("user_id"));
        d.put("supplier_id", r.s("supplier_id"));
        d.put("distribution_date", LocalDate.now().toString());
        rows("distributions").add(d);
        return fail(0, "代理成功");
    }

    /** The committee of the building: its landlord first, then the members by duty. */
    static Map<String, Object> buildingAuthorityMember(Server.Req r) {
        Map<String, Object> u = user(r, "user_id");
        if (u == null) return fail(2, "请先登录");
        if (!inCommittee(u, r.s("region_id"))) return fail(1, "您不是本楼楼委会成员");
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> landlord = find("users", "user_id", find("buildings", "region_id", r.s("region_id")).get("landlord_id"));
        if (landlord != null) {
            Map<String, Object> a = LandlordActs.application(landlord);
            list.add(memberRow("0", landlord, a == null ? str(landlord.get("user_nickname")) : str(a.get("user_real_name")), "1"));
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> m : rows("committee_members"))
            if (str(m.get("region_id")).equals(r.s("region_id"))) members.add(m);
        for (Map<String, Object> m : Acts.sortBy(members, "member_id"))
            list.add(memberRow(str(m.get("reg_id")), find("users", "user_id", m.get("user_id")), str(m.get("user_real_name")), str(m.get("member_id"))));
        return ok(list);
    }

    private static Map<String, Object> memberRow(String regId, Map<String, Object> u, String realName, String memberId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("reg_id", regId);
        row.put("user_id", u.get("user_id"));
        row.put("user_phone", u.get("user_phone"));
        row.put("user_picture", u.get("user_picture"));
        row.put("user_real_name", realName);
        row.put("member_id", memberId);
        row.put("member_name", find("committee_jobs", "member_id", memberId).get("member_name"));
        return row;
    }

    /** The landlord adds a member of his building (regId null) or edits one: a user of the building by phone, a name and a duty. */
    static Map<String, Object> saveMember(Server.Req r, String regId) {
        Map<String, Object> u = user(r, "landlord_id");
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> b = landlordOf(u);
        if (b == null || !str(b.get("region_id")).equals(r.s("region_id"))) return fail(1, "只有本楼楼主可以管理成员");
        Map<String, Object> row = null;
        if (regId != null) {
            row = find("committee_members", "reg_id", regId);
            if (row == null || !str(row.get("region_id")).equals(r.s("region_id"))) return fail(1, "没有这位成员");
        }
        Map<String, Object> member = find("users", "user_phone", r.s("user_phone"));
        if (member == null) return fail(1, "该手机号还未注册楼友汇");
        if (!str(member.get("user_building")).equals(r.s("region_id"))) return fail(1, "该楼友不在本楼");
        for (Map<String, Object> m : rows("committee_members"))
            if (m != row && str(m.get("region_id")).equals(r.s("region_id")) && str(m.get("user_id")).equals(str(member.get("user_id"))))
                return fail(1, "该楼友已是楼委会成员");
        if (member == u) return fail(1, "该楼友已是楼委会成员");
        if (r.s("user_real_name").isBlank()) return fail(1, "请填写成员真实姓名");
        if (r.s("user_job").equals("1") || find("committee_jobs", "member_id", r.s("user_job")) == null) return fail(1, "请选择成员职务");
        if (row == null) {
            List<Map<String, Object>> all = rows("committee_members");
            row = new LinkedHashMap<>();
            row.put("reg_id", String.valueOf((long) all.stream().mapToDouble(x -> num(x.get("reg_id"))).max().orElse(0) + 1));
            row.put("region_id", r.s("region_id"));
            row.put("create_time", Acts.now());
            all.add(row);
        }
        row.put("user_id", member.get("user_id"));
        row.put("user_real_name", r.s("user_real_name").trim());
        row.put("member_id", r.s("user_job"));
        return fail(0, regId == null ? "添加成功" : "修改成功");
    }

    /** The landlord removes a member of his building. */
    static Map<String, Object> deleteAuthorityMember(Server.Req r) {
        Map<String, Object> u = user(r, "landlord_id");
        if (u == null) return fail(2, "请先登录");
        Map<String, Object> b = landlordOf(u);
        if (b == null) return fail(1, "只有楼主可以管理成员");
        Map<String, Object> row = find("committee_members", "reg_id", r.s("reg_id"));
        if (row == null || !str(row.get("region_id")).equals(str(b.get("region_id")))) return fail(1, "没有这位成员");
        rows("committee_members").remove(row);
        return fail(0, "删除成功");
    }
}

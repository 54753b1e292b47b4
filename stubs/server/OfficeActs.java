/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of the offices tab. The companies
 * (seed-office.json) each stand in a building (region_id); the buildings are the seeded ones and those users add.
 * nearbyRegion and contactsPerson are named here, in the style of their neighbours, for the two screens whose
 * calls the app lacks (the nearby buildings and the phone's contacts).
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.page;
import static server.Acts.rows;
import static server.Acts.sortBy;
import static server.Acts.str;
import static server.Acts.user;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OfficeActs {
    private OfficeActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("Company:Index", OfficeActs::index);
        m.put("Company:Detail", OfficeActs::detail);
        m.put("Company:addCompany", OfficeActs::addCompany);
        m.put("Company:addRegion", OfficeActs::addRegion);
        m.put("Company:nearbyRegion", OfficeActs::nearbyRegion);
        m.put("User:updateUserCompany", r -> ProfileActs.setField(r, "user_company", r.s("user_company"), "公司名称不能为空"));
        m.put("User:contactsPerson", OfficeActs::contactsPerson);
    }

    /** The next id of a table: one more than its largest. */
    static String nextId(String table, String key) {
        return String.valueOf((long) rows(table).stream().mapToDouble(m -> num(m.get(key))).max().orElse(0) + 1);
    }

    /** The companies of the building `region_id`, paged. */
    static Map<String, Object> index(Server.Req r) {
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> c : rows("companies"))
            if (str(c.get("region_id")).equals(r.s("region_id"))) in.add(c);
        List<Map<String, Object>> one = page(sortBy(in, "company_id"), r);
        return one.isEmpty() ? fail(1, "暂无更多数据") : ok(one);
    }

    /** One company, with its tags. */
    static Map<String, Object> detail(Server.Req r) {
        for (Map<String, Object> c : rows("companies"))
            if (str(c.get("company_id")).equals(r.s("company_id"))) return ok(c);
        return fail(1, "该公司不存在");
    }

    /** Adds a company with its description, phone, address and the tags sent (company_tags0, company_tags1, ...). */
    static Map<String, Object> addCompany(Server.Req r) {
        String name = r.s("company_name");
        if (name.isEmpty()) return fail(1, "公司全称不能为空");
        for (Map<String, Object> c : rows("companies"))
            if (str(c.get("company_name")).equals(name)) return fail(1, "该公司已存在");
        List<Map<String, Object>> tags = new ArrayList<>();
        for (int i = 0; r.p.containsKey("company_tags" + i); i++)
            if (!r.s("company_tags" + i).isEmpty()) tags.add(new LinkedHashMap<>(Map.of("type_name", r.s("company_tags" + i))));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("company_id", nextId("companies", "company_id"));
        c.put("region_id", "");
        c.put("company_name", name);
        c.put("company_logo", "");
        c.put("company_banner", "");
        c.put("company_address", r.s("company_address"));
        c.put("company_phone", r.s("company_phone"));
        c.put("company_introduce", r.s("company_introduce"));
        c.put("company_tags", tags);
        rows("companies").add(c);
        return ok(c);
    }

    /**
     * Adds a building at the point, named and with its address. It lies in the province, city and district of the
     * nearest building there is.
     */
    static Map<String, Object> addRegion(Server.Req r) {
        String name = r.s("region_name");
        double lat = num(r.s("latitude")), lng = num(r.s("longitude"));
        if (name.isEmpty()) return fail(1, "写字楼全称不能为空");
        if (lat == 0 || lng == 0) return fail(1, "请选择楼宇地址");
        for (Map<String, Object> b : rows("buildings"))
            if (str(b.get("region_name")).equals(name)) return fail(1, "该写字楼已存在");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("region_id", nextId("buildings", "region_id"));
        b.put("region_name", name);
        RegionActs.byDistance(lat, lng).stream().findFirst().ifPresent(near -> {
            for (String k : List.of("province_id", "province_name", "city_id", "city_name", "district_id", "district_name"))
                b.put(k, near.get(k));
        });
        b.put("region_address", r.s("region_address"));
        b.put("longitude", r.s("longitude"));
        b.put("latitude", r.s("latitude"));
        b.put("region_pic", "");
        rows("buildings").add(b);
        return ok(b);
    }

    /** The buildings by their distance from the point, nearest first, paged. */
    static Map<String, Object> nearbyRegion(Server.Req r) {
        double lat = num(r.s("latitude")), lng = num(r.s("longitude"));
        List<Map<String, Object>> one = page(RegionActs.byDistance(lat, lng), r);
        return one.isEmpty() ? fail(1, "暂无更多数据") : ok(one);
    }

    /**
     * The users among the phone numbers sent (`phones`, comma separated; spaces, dashes and a leading +86 are
     * ignored), other than the user who asks.
     */
    static Map<String, Object> contactsPerson(Server.Req r) {
        Map<String, Object> me = user(r);
        if (me == null) return fail(2, "请先登录");
        List<String> phones = new ArrayList<>();
        for (String p : r.s("phones").split(",")) phones.add(p.replaceAll("\\D", "").replaceFirst("^86(?=1\\d{10}$)", ""));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : rows("users")) {
            if (u == me || !phones.contains(str(u.get("user_phone")))) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            for (String k : List.of("user_id", "user_nickname", "user_picture", "user_phone")) c.put(k, u.get(k));
            found.add(c);
        }
        return ok(found);
    }
}

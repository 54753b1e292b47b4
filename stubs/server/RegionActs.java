/*
 * Part of the stand-in server for the app's backend (see Server.java): the acts of choosing a building. The
 * regions are the seeded buildings, each with its province, city and district; the app calls a province its
 * "city" and a city its "district" (getregion's parent goes province → city → building).
 */
package server;

import static server.Acts.fail;
import static server.Acts.num;
import static server.Acts.ok;
import static server.Acts.rows;
import static server.Acts.str;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RegionActs {
    private RegionActs() {
    }

    static void register(Map<String, Acts.Act> m) {
        m.put("getRegionScope", RegionActs::getRegionScope);
        m.put("getregionbylocation", RegionActs::getregionbylocation);
        m.put("getregion", RegionActs::getregion);
        m.put("setlandlord", r -> setBuilding(r, r.s("buildingid")));
        m.put("updateuserregion", r -> setBuilding(r, r.s("userbuilding")));
        m.put("joinRegion", r -> setBuilding(r, r.s("user_building")));
    }

    /** Great-circle distance in metres between a point and a building. */
    static double metres(double lat, double lng, Map<String, Object> b) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(b.get("latitude")));
        double dLat = la1 - la2, dLng = Math.toRadians(lng - num(b.get("longitude")));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    /** The buildings by distance from the point, nearest first. */
    static List<Map<String, Object>> byDistance(double lat, double lng) {
        List<Map<String, Object>> all = new ArrayList<>(rows("buildings"));
        all.sort(Comparator.comparingDouble(b -> metres(lat, lng, b)));
        return all;
    }

    /** The map's nearby buildings: those within `km` of the point, nearest first. */
    static Map<String, Object> getRegionScope(Server.Req r) {
        double lat = num(r.s("latitude")), lng = num(r.s("longitude")), km = num(r.s("km"));
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> b : byDistance(lat, lng))
            if (metres(lat, lng, b) <= km * 1000) near.add(b);
        return ok(near);
    }

    /** The building nearest the point, with its city and district, for the province list's shortcut. */
    static Map<String, Object> getregionbylocation(Server.Req r) {
        List<Map<String, Object>> all = byDistance(num(r.s("Latitude")), num(r.s("Longitude")));
        if (all.isEmpty()) return fail(1, "定位失败");
        Map<String, Object> b = all.get(0), house = new LinkedHashMap<>();
        house.put("city_id", b.get("city_id"));
        house.put("city_name", b.get("city_name"));
        house.put("district_id", b.get("district_id"));
        house.put("district_name", b.get("district_name"));
        house.put("building_id", b.get("region_id"));
        house.put("building_name", b.get("region_name"));
        return ok(List.of(house));
    }

    /** The child regions of `parent`: no parent gives the provinces, a province its cities, a city (or a district) its buildings. */
    static Map<String, Object> getregion(Server.Req r) {
        String parent = r.s("parent");
        Map<String, Object> children = new LinkedHashMap<>();
        for (Map<String, Object> b : rows("buildings")) {
            if (parent.isEmpty()) children.put(str(b.get("province_id")), b.get("province_name"));
            else if (parent.equals(str(b.get("province_id")))) children.put(str(b.get("city_id")), b.get("city_name"));
            else if (parent.equals(str(b.get("city_id"))) || parent.equals(str(b.get("district_id"))))
                children.put(str(b.get("region_id")), b.get("region_name"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        children.forEach((id, name) -> list.add(new LinkedHashMap<>(Map.of("region_id", id, "region_name", name))));
        return list.isEmpty() ? fail(1, "没有下级区域") : ok(list);
    }

    /** Sets the signed-in user's building (setlandlord, updateuserregion and joinRegion alike). */
    static Map<String, Object> setBuilding(Server.Req r, String buildingId) {
        Map<String, Object> u = Acts.user(r);
        if (u == null) return fail(2, "请先登录");
        for (Map<String, Object> b : rows("buildings")) {
            if (str(b.get("region_id")).equals(buildingId)) {
                u.put("user_building", b.get("region_id"));
                u.put("building_name", b.get("region_name"));
                return fail(0, "已加入" + b.get("region_name"));
            }
        }
        return fail(1, "没有这个写字楼");
    }
}

// Stand-in for the Baidu location SDK's fix. This device's position is a setting: the system properties
// louyouhui.lat, louyouhui.lng, louyouhui.province, louyouhui.city, louyouhui.district and louyouhui.street;
// by default Changsha's centre, Wuyi Square.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    private final double latitude = Double.parseDouble(prop("lat", "28.1950"));
    private final double longitude = Double.parseDouble(prop("lng", "112.9880"));
    private final String province = prop("province", "湖南省"), city = prop("city", "长沙市"),
            district = prop("district", "芙蓉区"), addrStr = province + city + district + prop("street", "五一大道389号");

    private static String prop(String key, String def) {
        return System.getProperty("louyouhui." + key, def);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The fix comes from the network, as in the low-power mode the app asks for. */
    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}

/*
 * Helpers that read app and device details from the Android framework and adjust an activity
 * window. Version lookups query PackageManager for the running package and fall back to 0 or null
 * on failure. The device id is fetched once and then cached in SharedPreferences. The foreground
 * check and the window alpha setter act on the Context passed in.
 */
package com.fz.louyouhui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

public class DeviceUtil {

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context c) {
		// Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager manager = c.getPackageManager();
			PackageInfo info = manager.getPackageInfo(c.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName(Context c) {
		// Returns null when the lookup fails.
		String versionCode = null;
		try {
			// 获取软件版本名称，对应AndroidManifest.xml下android:versionName
			PackageManager manager = c.getPackageManager();
			PackageInfo info = manager.getPackageInfo(c.getPackageName(), 0);
			versionCode = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 设备唯一标识号
	 * @param c
	 * @return
	 */
	public static String getDeviceID(Context c) {  
		SharedPreferences sp = c.getSharedPreferences("APP_CONFIG",Context.MODE_PRIVATE);	
	    // A stored value wins, so telephony is queried or an id generated only on the first call,
	    // and later calls return that same value, timestamp fallback included.
	    String st = sp.getString("IMEI", null);
	    if(st == null) {  
	        TelephonyManager telephonemanage = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);   
	        st = telephonemanage.getDeviceId();  
	        //无法获取IMEI时,使用时间戳生成标识  
	        if(st == null || "".equals(st)) {  
	            st = "R+" + System.currentTimeMillis();  
	        }  
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putString("IMEI", st);  
	        // commit writes synchronously, so the id is saved before this method returns.
	        editor.commit();  
	    }  
	    return st;  

	    }  
	/**
	 * 获取当前设备的MAC地址
	 * <p>需要添加权限  android.permission.ACCESS_WIFI_STATE</p>
	 * @param context 上下文
	 * @return MAC地址
	 */
	public static String getDeviceMacAddressByWifi(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAdress = info.getMacAddress();
		return macAdress;
	}
	/**
	 * 检测当前app是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top activity of the most recent task; the app counts as foreground
		// when that activity's package equals this context's package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}
	public static void setWindonwAlpha(Context context,float bgAlpha) {
		// The context must be an Activity or this cast throws ClassCastException; the changed
		// alpha takes effect once the attributes are passed back through setAttributes.
		Activity act = (Activity) context;
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		act.getWindow().setAttributes(lp);
	}


}

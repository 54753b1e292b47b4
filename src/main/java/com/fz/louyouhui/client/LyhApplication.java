/*
 * onCreate records the instance that getInstance returns, creates the location service and sets up
 * the image loader. It also installs a crash handler that writes each uncaught error to a dated
 * log file and then passes it to whatever handler was installed before. User data lives in one
 * private preferences file: each getter reads a key and gets an empty string when it is absent,
 * and each setter writes its key with commit. logout removes exactly the keys in USER_KEYS, so any
 * other key in that file survives it.
 */
package com.fz.louyouhui.client;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.fz.louyouhui.records.frame.RecordsPath;
import com.fz.louyouhui.selectdate.BackBord;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.GuaGuaActivity;
import com.fz.louyouhui.ui.ShakeActivity;
import com.fz.louyouhui.ui.TurntableActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.ui4.elements.PersonalInfoData;
import com.fz.louyouhui.ui4.fragment.FragmentItem1;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fz.louyouhui.records.frame.RecordsPath;
import com.fz.louyouhui.selectdate.BackBord;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.ui4.elements.PersonalInfoData;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's Application and process-wide state: the signed-in user, the session, the building, the location
 * and the unread counts. What must survive a restart is kept in the preferences the screens read.
 */
public class LyhApplication extends Application implements BackBord {

    /**
     * The name of the preferences file that every getter and setter here uses.
     */
    public static final String PREFERENCES = "com.yjl.louyouhui";
    /** The user's slots, cleared by logout. */
    private static final String[] USER_KEYS = {"CurrentUserID", "CurrentSession", "CurrentRegionid", "CurrentBuiliding",
            "UserBuilding", "UserRegionid", "CurrentUserName", "NickName", "UserName", "CurrentMobile", "UserHead",
            "UserPicture", "Regist_date", "YX_token", "YX_ID", "IsLouZhu", "User_account", "User_pwd"};

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static LyhApplication instance;

    /**
     * These are static, so shared by the whole process, not kept in the preferences, and back to 0
     * after a restart.
     */
    public static double lat;
    public static double lng;
    public static int msgNumble;

    /**
     * Only one of the two signs of a login; isLogin() also counts a stored user id.
     */
    public boolean isLogin;
    public LocationService locationService;
    /** The open sign-in screen, which the WeChat callback hands its answer to. */
    public UserLoginActivity userlogin;
    /** The games that last shared to WeChat, which its callback tells of a finished share. */
    public TurntableActivity turntable;
    public ShakeActivity shake;
    public GuaGuaActivity guagua;
    /** The home screen while it is open, so logout and a change of building can finish it. */
    private MyHomePageActivity mainActivity;
    /** The moments feed while it is open. */
    private FragmentItem1 fragmentItem1;
    /** The signed-in user's profile, once the feed has fetched it. */
    private PersonalInfoData personalInfoData;

    public static LyhApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationService = new LocationService(getApplicationContext());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Kept so the chain continues; without calling it, the handler installed before would
        // never see the crash.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                writeLog(error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    /** Appends a crash to today's log, which LogActivity shows. */
    private void writeLog(Throwable error) {
        Date now = new Date();
        // The name is RecordsPath.App_log, then the date as yyyy-MM-dd, then .txt, under external
        // storage, so one file collects a whole day's crashes.
        File log = new File(Environment.getExternalStorageDirectory(),
                RecordsPath.App_log + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".txt");
        // Creates any missing folders, since FileWriter fails when the parent does not exist.
        log.getParentFile().mkdirs();
        // Append mode keeps the day's earlier crashes; each entry is the time followed by the
        // stack trace, and a failure to write is only printed.
        try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
            out.println(new SimpleDateFormat("HH:mm:ss").format(now));
            error.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences preferences() {
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }

    private String value(String key) {
        // Absent keys read as the empty string, not null, which the TextUtils.isEmpty checks rely
        // on.
        return preferences().getString(key, "");
    }

    private void save(String key, String value) {
        // commit writes synchronously, so the value is stored before the setter returns.
        preferences().edit().putString(key, value).commit();
    }

    @Override
    public void setMainActivity(MyHomePageActivity activity) {
        mainActivity = activity;
    }

    @Override
    public MyHomePageActivity getMainActivity() {
        return mainActivity;
    }

    public void setFragmentItem1(FragmentItem1 fragmentItem1) {
        this.fragmentItem1 = fragmentItem1;
    }

    public PersonalInfoData getPersonalInfoData() {
        return personalInfoData;
    }

    public void setPersonalInfoData(PersonalInfoData personalInfoData) {
        this.personalInfoData = personalInfoData;
    }

    public boolean isLogin() {
        // True if the flag was set in this run or a user id is stored, so a saved login survives a
        // restart; logout clears both.
        return isLogin || !TextUtils.isEmpty(getCurrentUserID());
    }

    /** Signs the user out: clears the user's slots here and in the preferences. */
    public boolean logout() {
        // One editor holds all the removals and is committed once; the return value is commit's
        // success flag.
        SharedPreferences.Editor editor = preferences().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        isLogin = false;
        return editor.commit();
    }

    public String getCurrentUserID() {
        return value("CurrentUserID");
    }

    public void setCurrentUserID(String id) {
        save("CurrentUserID", id);
    }

    public String getCurrentSession() {
        return value("CurrentSession");
    }

    public void setCurrentSession(String session) {
        save("CurrentSession", session);
    }

    public String getCurrentRegionid() {
        return value("CurrentRegionid");
    }

    public void setCurrentRegionid(String regionId) {
        save("CurrentRegionid", regionId);
    }

    public String getCurrentBuiliding() {
        return value("CurrentBuiliding");
    }

    public void setCurrentBuiliding(String building) {
        save("CurrentBuiliding", building);
    }

    public String getUserBuilding() {
        return value("UserBuilding");
    }

    public void setUserBuilding(String building) {
        save("UserBuilding", building);
    }

    public String getUserRegionid() {
        return value("UserRegionid");
    }

    public void setUserRegionid(String regionId) {
        save("UserRegionid", regionId);
    }

    /** Whether the user has chosen a building. */
    public boolean getUserIsBuldings() {
        // Decided by UserRegionid alone, not by UserBuilding.
        return !TextUtils.isEmpty(getUserRegionid());
    }

    public void setCurrentUserName(String name) {
        save("CurrentUserName", name);
    }

    public String getNickName() {
        return value("NickName");
    }

    public void setNickName(String nickName) {
        save("NickName", nickName);
    }

    public String getUserName() {
        return value("UserName");
    }

    public void setUserName(String name) {
        save("UserName", name);
    }

    public String getCurrentMobile() {
        return value("CurrentMobile");
    }

    public void setCurrentMobile(String mobile) {
        save("CurrentMobile", mobile);
    }

    public String getUserHead() {
        return value("UserHead");
    }

    public void setUserHead(String head) {
        save("UserHead", head);
    }

    public String getUserPicture() {
        return value("UserPicture");
    }

    public void setUserPicture(String picture) {
        save("UserPicture", picture);
    }

    public String getRegist_date() {
        return value("Regist_date");
    }

    public void setRegist_date(String date) {
        save("Regist_date", date);
    }

    public String getYX_token() {
        return value("YX_token");
    }

    public void setYX_token(String token) {
        save("YX_token", token);
    }

    public void setYX_ID(String id) {
        save("YX_ID", id);
    }

    public boolean isIsLouZhu() {
        // Stored as text; only "true", in any letter case, parses as true, so an absent key reads
        // as false.
        return Boolean.parseBoolean(value("IsLouZhu"));
    }

    public void setIsLouZhu(boolean isLouZhu) {
        save("IsLouZhu", String.valueOf(isLouZhu));
    }
}

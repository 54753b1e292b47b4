/*
 * Builds the home screen from four server replies and handles taps on each part. After the view is
 * inflated it sets the header title from the application's building values and wires the widgets.
 * It then sends four requests; replies come back through onNetworkAction by command number and
 * fill the ad pager with its dots, the three topic slots, the notice switcher and the activity
 * list. A header tap checks permissions, takes one Baidu location fix, saves it in the application
 * and opens province selection. A background thread and two Handlers drive the ad auto-play and
 * notice rotation until onDestroyView stops them.
 */
package com.fz.louyouhui.ui.home2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.AdsElement;
import com.fz.louyouhui.elements.NoticeElement;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActDetailResponse;
import com.fz.louyouhui.response.AdsListResponse;
import com.fz.louyouhui.response.CustomTopicResponse;
import com.fz.louyouhui.response.InterestActResponse;
import com.fz.louyouhui.response.NoticeListResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.ActDetailActivity;
import com.fz.louyouhui.ui.CustomTopicActivity;
import com.fz.louyouhui.ui.LandlordSignActivity;
import com.fz.louyouhui.ui.MsgDetailActivity;
import com.fz.louyouhui.ui.SelectProvinceActivity;
import com.fz.louyouhui.ui.WebViewActivity;
import com.fz.louyouhui.ui.WelfareCenterActivity;
import com.fz.louyouhui.ui.adapters.CActAdapter;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

public class HomeFragment extends YNavigationFragment {
    private FragmentTransaction ft;
    private FragmentManager manager;
    private LinearLayout pointLayout;
    private ViewPager hPager;
    private GeneralPagerAdapter pagerAdapter;
    private Thread hThread;
    /**
     * Set to 0 and copied into the session as "From_Type" before the ad link types "1" and "4"
     * open their screens.
     */
    public int FromType=0;
    /**
     * Loop flag for HAutoPlayThread: it is cleared before the thread starts in updateAdvArea and
     * set in onDestroyView to end the loop.
     */
    private boolean exit=false;
    /**
     * Ever-growing count of notices shown; the index used is curStr modulo the list size, so with
     * 3 notices the values 0,1,2,3 show items 0,1,2,0.
     */
    private int curStr=0;
    private TextSwitcher tvHomeNotice;
    private View layoutHomeType1,layoutHomeType2,layoutHomeType3,layoutHomeType4;
    private ImageView imgHomeType1,imgHomeType2,imgHomeType3;
    private NoScrollListView listViewAct;
    private TextView tvHomeType1,tvHomeType2,tvHomeType3;
    private TextView tvActChange,textActLook;
    private CActAdapter hactadapter;
    /**
     * These lists are replaced as a whole by each successful network reply, not merged.
     */
    private ArrayList<AdsElement> adsArr=new ArrayList<>();
    private ArrayList<TopicElement> topicArr=new ArrayList<>();
    private ArrayList<NoticeElement> noticeArr=new ArrayList<>();

   /**
    * Coordinates of the last fix, also copied into the application object in mListener.
    */
   public double lat,lng;
    public LocationService locationService;
    /**
     * Created with the fragment, so r2 runs on the looper of the thread that built it.
     */
    Handler h2 = new Handler();
    // 每4秒切换一条公告
    Runnable r2 = new Runnable(){
        @Override
        public void run() {
            // Shows the next notice and reposts itself, so the rotation keeps going until
            // onDestroyView removes r2.
            next();
            h2.postDelayed(this, 4000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.screen_home_fragment,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up the shared header before the header getters below are used.
        registerHeadComponent();

        getLeftImg().setVisibility(View.GONE);
        // If the current building is the string "0", the title shows the user's own building.
        if (LyhApplication.getInstance().getCurrentBuiliding().equals("0")){
            setHeadTitle(LyhApplication.getInstance().getUserBuilding());
        }else {
            setHeadTitle(LyhApplication.getInstance().getCurrentBuiliding());
        }
        getCenterPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks apply only from API 23; older versions go straight to
                // the location fix.
                if (Build.VERSION.SDK_INT>=23){
                // All three permissions must already be granted to skip the prompt.
                if (ContextCompat.checkSelfPermission(getView().getContext(),Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getView().getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getView().getContext(),Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                }else {
                    String[] permissions={Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions((Activity) getView().getContext(),permissions,REQUEST_CODE_ASK_LOCATION);
                }
                }else {
                    initLocation();
                }
            }
        });

// 设置图片大小后作为标题左右两侧的图标
        Drawable one=getView().getResources().getDrawable(R.mipmap.ic_location_home);
        // Each icon gets bounds equal to its own minimum size, because setCompoundDrawables draws
        // with the drawable's existing bounds and would show nothing without them.
        Drawable two=getView().getResources().getDrawable(R.mipmap.ic_details);
        one.setBounds(0, 0, one.getMinimumWidth(),one.getMinimumHeight());
        two.setBounds(0, 0, two.getMinimumWidth(), two.getMinimumHeight());
        getHeadmTitle().setCompoundDrawables(one,null,two,null);
        getHeadmTitle().setCompoundDrawablePadding(5);



        // Views and adapters must exist before request() runs, since the replies write into
        // pagerAdapter, hactadapter and the switcher.
        registerComponent(getView());
        request();
    }

    @Override
    public void onDestroyView() {
        // Tear-down stops every loop: the notice runnable, the auto-play thread (through exit and
        // hThread), any queued page-advance message and the location client.
        h2.removeCallbacks(r2);
        exit=true;
        // Clearing hThread also ends the loop, since the thread checks it against itself, and it
        // lets updateAdvArea start a new thread later.
        hThread=null;
        handler.removeMessages(Handler_Thread_Code);
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onDestroyView();
    }





    // -- 定位start
    private void initLocation(){
        // A tap while an earlier client still runs replaces it.
        if (locationService != null) {
            // The old listener is unregistered before stop so a late fix from the old client
            // cannot trigger a second jump.
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        // A new client is built on each call, bound to the fragment view's context.
        locationService = new LocationService(getView().getContext());

        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        // Battery_Saving mode gets a coarse fix, which matches the coarse-location permission
        // checked above.
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；


        mOption.setCoorType("bd09ll");
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；


        mOption.setScanSpan(0);
//设置为0，则代表单次定位，即仅定位一次

        mOption.setIsNeedAddress(true);

        // GPS may be used for the fix when the device allows it.
        mOption.setOpenGps(true);

        mOption.setIgnoreKillProcess(false);


        mOption.SetIgnoreCacheException(false);


        mOption.setEnableSimulateGps(false);

        // The options and the listener are attached before start() so the single fix uses these
        // settings and reaches mListener.
        locationService.setLocationOption(mOption);
        locationService.registerListener(mListener);
        locationService.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, coarse location, decides; the two storage results are not read.
        if (requestCode==REQUEST_CODE_ASK_LOCATION){
            if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                initLocation();
            }
            else {
                showToast("Permission Denied");
            }
        } else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * Receives the single fix; a null location is ignored, so no province screen opens.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                lng = location.getLongitude();
                lat = location.getLatitude();

                LyhApplication.getInstance().lng=lng;
                LyhApplication.getInstance().lat=lat;
                // Each non-null fix opens province selection with the new coordinates already
                // stored in the application.
                onJumpAction();
            }
        }
    };






    public static final int REQUEST_CODE_ASK_LOCATION = 111;
    /**
     * Serves both as the auto-play message code and as the request code for
     * SelectProvinceActivity.
     */
    private static  final int Handler_Thread_Code = 100;
    /**
     * Milliseconds the auto-play thread sleeps between page advances.
     */
    private static final int Wait_Time = 1000;
    private int type=1;
    private void onJumpAction(){

        Intent intent = new Intent();
        intent.setClass(getActivity(),SelectProvinceActivity.class);
        // Sent as a string, so with type 1 the extra "TYPE" is "1".
        intent.putExtra("TYPE",type+"");
        startActivityForResult(intent, Handler_Thread_Code);
    }






    private void registerComponent(View v){

        View topLayout=v.findViewById(R.id.home_top_layout);
        // COMPLEX_UNIT_PX returns the value unchanged, so the banner height is a quarter of
        // mHeight; for example 1920 gives 480.
        int px= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,mHeight/4,v.getContext().getResources().getDisplayMetrics());
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,px);
        topLayout.setLayoutParams(param);

        hPager= (ViewPager) v.findViewById(R.id.vPager);
        hPager.setOnPageChangeListener(pagerListener);
        pagerAdapter=new GeneralPagerAdapter();
        hPager.setAdapter(pagerAdapter);

        pointLayout= (LinearLayout) v.findViewById(R.id.point_layout);

        layoutHomeType1=v.findViewById(R.id.home_layout_type1);
        layoutHomeType2=v.findViewById(R.id.home_layout_type2);
        layoutHomeType3=v.findViewById(R.id.home_layout_type3);
        layoutHomeType4=v.findViewById(R.id.home_layout_type4);

        imgHomeType1= (ImageView) v.findViewById(R.id.home_img_type1);
        imgHomeType2= (ImageView) v.findViewById(R.id.home_img_type2);
        imgHomeType3= (ImageView) v.findViewById(R.id.home_img_type3);

        tvHomeType1= (TextView) v.findViewById(R.id.home_tv_type1);
        tvHomeType2= (TextView) v.findViewById(R.id.home_tv_type2);
        tvHomeType3= (TextView) v.findViewById(R.id.home_tv_type3);

        tvHomeNotice= (TextSwitcher) v.findViewById(R.id.home_switcher);
        // The TextSwitcher calls this factory to build the two text views it switches between, so
        // each gets its own click listener.
        tvHomeNotice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {

                final TextView tv=new TextView(getView().getContext());
                tv.setTextColor(getResources().getColor(R.color.font_black_normal));
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the notice whose content equals the text shown; the first match
                        // wins, so duplicate contents open the earliest entry.
                        if (noticeArr!=null && noticeArr.size()>0){
                            for(int i=0;i<noticeArr.size();i++){
                                if (noticeArr.get(i).getNoticeContent().equals(tv.getText())){
                                    // Link type "1" passes its URL and title to
                                    // LandlordSignActivity, "2" opens the welfare center, and any
                                    // other type passes title and body to WebViewActivity.
                                    if (noticeArr.get(i).getNoticeLinkType().equals("1")){
                                        Session.getSession().put("HTopic_Link_Url",noticeArr.get(i).getNoticeLinkUrl());
                                        Session.getSession().put("HTopic_Title",noticeArr.get(i).getNoticeContent());
                                        startActivity(LandlordSignActivity.class);
                                    }else if (noticeArr.get(i).getNoticeLinkType().equals("2")){
                                        startActivity(WelfareCenterActivity.class);
                                    }else{
                                        Session.getSession().put("HTopic_Title",noticeArr.get(i).getNoticeContent());
                                        Session.getSession().put("HTopic_Descripe",noticeArr.get(i).getContent());
                                        startActivity(WebViewActivity.class);
                                    }
                                    // Stops after the first match so only one screen opens.
                                    return;
                                }
                            }
                        }
                    }
                });
                return tv;
            }
        });
        // The first rotation comes 2 seconds after setup; r2 then repeats every 4 seconds.
        h2.postDelayed(r2, 2000);

        tvActChange= (TextView) v.findViewById(R.id.home_tv_change);
        listViewAct= (NoScrollListView) v.findViewById(R.id.home_lv_act);
        listViewAct.setFocusable(false);
        hactadapter=new CActAdapter(v.getContext());
        listViewAct.setAdapter(hactadapter);
        listViewAct.setOnItemClickListener(itemActClickListener);

        textActLook= (TextView) v.findViewById(R.id.text_look_act);
        textActLook.setOnClickListener(listener);

        layoutHomeType1.setOnClickListener(listener);
        layoutHomeType2.setOnClickListener(listener);
        layoutHomeType3.setOnClickListener(listener);
        layoutHomeType4.setOnClickListener(listener);

        tvActChange.setOnClickListener(listener);

    }




    /**
     * Does nothing on a null or empty list and leaves curStr unchanged; otherwise shows the item
     * at the current count and then advances it.
     */
    private synchronized void next(){
        if (noticeArr==null|| noticeArr.size()==0){ return ; }
        tvHomeNotice.setText(noticeArr.get(curStr++%noticeArr.size()).getNoticeContent());
    }

    private void onTopicAction(int topicId){
        // Topic taps are ignored unless at least three topics are loaded, which covers indexes 0
        // to 2 passed by the click listener.
        if (topicArr!=null && topicArr.size()>=3){
            Session.getSession().put("HTopic_Type_Id",topicArr.get(topicId).getTypeId());
            Session.getSession().put("HTopic_Type_Name",topicArr.get(topicId).getTypeName());
            // Request codes 901, 903, 904 and 905 tell apart the screens this fragment opens for a
            // result.
            startActivityForResult(CustomTopicActivity.class,903);
        }
    }


    /**
     * Every request passes this fragment as callback; replies may arrive in any order because each
     * one is handled alone by its command number.
     */
    private void request(){
        ConnectionManager.getInstance().requestAdsList(1,true,this);
        ConnectionManager.getInstance().requestCustomTopic(1, true, this);
        ConnectionManager.getInstance().requestNoticeList(true,this);
        ConnectionManager.getInstance().requestInterestAct(LyhApplication.getInstance().getCurrentRegionid(),true,this);
    }

    /**
     * Fills the three slots only when at least three topics came back; extra topics are stored but
     * never shown.
     */
    private void initCustomTopic(ArrayList<TopicElement> topicList){

        topicArr=topicList;
        if (topicArr!=null && topicArr.size()>=3){
            ImageUtils.loadCicleImage(imgHomeType1,topicArr.get(0).getTypeLogo());
            tvHomeType1.setText(topicArr.get(0).getTypeName());
            ImageUtils.loadCicleImage(imgHomeType2,topicArr.get(1).getTypeLogo());
            tvHomeType2.setText(topicArr.get(1).getTypeName());
            ImageUtils.loadCicleImage(imgHomeType3,topicArr.get(2).getTypeLogo());
            tvHomeType3.setText(topicArr.get(2).getTypeName());
        }
    }

    private void initNoticeList(ArrayList<NoticeElement> noticList){
        noticeArr=noticList;
        if (noticeArr!=null && noticeArr.size()>0){
            // Shows one notice at once instead of waiting for r2, and advances curStr so the next
            // rotation moves on.
            tvHomeNotice.setText(noticeArr.get(curStr++%noticeArr.size()).getNoticeContent());
        }
    }

    /**
     * The "change" control sends the interest request again for the same region; the reply
     * replaces the list through command 1003.
     */
    private void onActAction(){
        ConnectionManager.getInstance().requestInterestAct(LyhApplication.getInstance().getCurrentRegionid(),true,this);
    }

    /**
     * For each ad it adds one indicator dot, with the first one selected, and one pager page
     * tagged with its AdsElement; a null or empty list changes nothing.
     */
    private void updateAdvArea(ArrayList<AdsElement> arr){

        if (arr==null){ return ; }

        int size=arr.size();
        if (size==0){ return ; }

        for(int i=0;i<arr.size();i++){
            ImageView pointView=new ImageView(getView().getContext());
            if (i==0){
                pointView.setImageResource(R.mipmap.ic_point_p);
            }else{
                pointView.setImageResource(R.mipmap.ic_point_n);
            }
            LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            param.setMargins(5,0,5,0);
            pointLayout.addView(pointView, param);

            AdsElement adsEl=arr.get(i);
            View child=View.inflate(getView().getContext(), R.layout.item_ads_img, null);
            child.setTag(adsEl);
            child.setOnClickListener(adsListener);
            ImageView imgView= (ImageView) child.findViewById(R.id.ads_img);
            ImageUtils.loadImageWithNormal(imgView,adsEl.getAdsUrl());
            pagerAdapter.addView(child);
        }

        // Auto-play starts only for two or more ads and only if no thread is running, which keeps
        // a single auto-play thread.
        if (size>1 && hThread==null){
            exit=false;
            hThread=new Thread(new HAutoPlayThread());
            hThread.start();
        }
    }

    private void requestAction(String actId){
        // The reply returns as command 2005 and opens the activity details.
        ConnectionManager.getInstance().requestActDetail(actId, LyhApplication.getInstance().getCurrentUserID(),true,this);
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.home_tv_change:
                    onActAction();
                    break;
                case R.id.home_layout_type1:
                    onTopicAction(0);
                    break;
                case R.id.home_layout_type2:
                    onTopicAction(1);
                    break;
                case R.id.home_layout_type3:
                    onTopicAction(2);
                    break;
                case R.id.home_layout_type4:
                    startActivity(WelfareCenterActivity.class);
                    break;
                default:break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemActClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The tapped activity goes to the detail screen through the session key "ActEl".
            ActElement actEl= (ActElement) hactadapter.getItem(position);
            Session.getSession().put("ActEl",actEl);
            startActivityForResult(ActDetailActivity.class,901);
        }
    };

    private View.OnClickListener adsListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the AdsElement set in updateAdvArea.
            AdsElement adsEl=(AdsElement)view.getTag();
            if (adsEl!=null){
                // Link "1" opens a sign page with its URL, "2" the welfare center, "3" fetches
                // activity details by id first, and "4" opens a message by id; any other value
                // does nothing.
                if (adsEl.getAdsLink().equals("1")){
                    FromType=0;
                    Session.getSession().put("From_Type",FromType);
                    Session.getSession().put("HAds_Link_Url",adsEl.getAdsLinkUrl());
                    Session.getSession().put("HAds_Name",adsEl.getAdsName());
                    startActivity(LandlordSignActivity.class);
                }else if (adsEl.getAdsLink().equals("2")){
                    startActivity(WelfareCenterActivity.class);
                }else if (adsEl.getAdsLink().equals("3")){
                    requestAction(adsEl.getAdsLinkId());
                }else if (adsEl.getAdsLink().equals("4")) {

                    FromType=0;
                    Session.getSession().put("From_Type",FromType);
                    Session.getSession().put("HAds_Link_Id",adsEl.getAdsLinkId());
                    startActivityForResult(MsgDetailActivity.class,905);
                }
            }
        }
    };

    // 广告轮播：每隔 Wait_Time 通知翻到下一页
    private class HAutoPlayThread implements Runnable{
        @Override
        public void run() {
            // The loop sleeps and posts until exit becomes true or this is no longer the current thread.
            while(!exit && hThread==Thread.currentThread()){
                try{
                    // An exception while sleeping is printed and the loop checks its condition
                    // again.
                    Thread.sleep(Wait_Time);
                    // The pager is not touched here; the message is handled on the handler's
                    // thread, which changes the page.
                    handler.sendEmptyMessage(Handler_Thread_Code);
                }catch(Exception e){e.printStackTrace();}
            }
        }
    }

    /**
     * Built with the fragment, so messages run on the looper of the thread that created it and are
     * passed to onSubHandleAction.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            onSubHandleAction(msg);
        }
    };

    @Override
    protected void onSubHandleAction(Message msg) {
        if (msg.what==Handler_Thread_Code){
            if (pagerAdapter==null){ return ; }
            int count=pagerAdapter.getCount();
            if (count==0){ return ; }
            int index =hPager.getCurrentItem();
            // Wraps to the first page after the last; with 3 pages, index 2 goes to 0.
            index =(index +1)%count;
            hPager.setCurrentItem(index, true);
        }
    }

    private ViewPager.OnPageChangeListener pagerListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int index) {
            // Dots match pages by position, so pointLayout needs at least as many children as the
            // adapter has pages.
            int size = pagerAdapter.getCount();
            for(int i=0;i<size;i++) {
                ImageView imgView = (ImageView) pointLayout.getChildAt(i);
                if (i == (index)) {
                    imgView.setImageResource(R.mipmap.ic_point_p);
                } else {
                    imgView.setImageResource(R.mipmap.ic_point_n);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    @Override
    protected void onNetworkAction(int cmd, Response response) {

        // In every reply, flag 0 means success; any other flag shows the reply's message as a
        // toast.
        if (cmd==1000){
            AdsListResponse resp=(AdsListResponse)response;
            if (resp.flag==0){
                adsArr=resp.adsArr;
                updateAdvArea(adsArr);
            }else {
                showToast(resp.msg);
            }
        }else if (cmd==1001){
            CustomTopicResponse resp=(CustomTopicResponse)response;
            if (resp.flag==0){
                topicArr=resp.topicArr;
                // An empty topic list leaves the slots as they were; initCustomTopic also needs
                // three entries before it shows any.
                if (topicArr!=null && topicArr.size()>0){
                    initCustomTopic(topicArr);
                }
            }else {
                showToast(resp.msg);
            }
        }else if (cmd==1002){
            NoticeListResponse resp=(NoticeListResponse)response;
            if (resp.flag==0){
                initNoticeList(resp.noticeArr);
            }else {
                showToast(resp.msg);
            }
        }else if (cmd==1003){
            InterestActResponse resp=(InterestActResponse)response;
            if (resp.flag == 0){
                // The new activity list replaces the adapter's contents.
                hactadapter.setActArr(resp.actArr);
            }else {
                showToast(resp.msg);
            }
        }else if (cmd==2005){
            ActDetailResponse resp=(ActDetailResponse)response;
            if (resp.flag==0){
                // The fetched activity is passed through the same "ActEl" key the list tap uses,
                // but with request code 904.
                Session.getSession().put("ActEl",resp.actEl);
                startActivityForResult(ActDetailActivity.class,904);
            }else {
                showToast(resp.msg);
            }
        }
    }

}

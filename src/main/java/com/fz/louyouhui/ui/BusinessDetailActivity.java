/*
 * Shows one supplier's details and comments. onCreate reads the supplier id and distance that
 * BusinessCustomActivity put in Session, then requests the supplier info. A cmd 9030 reply with
 * flag 0 is kept in lySupplierDetail and drawn by onUpdateAction. Tapping the comment label sends
 * users without a current id to login; for others it opens MyCommentWindow, whose success callback
 * appends the new comment through addComent and raises the stored count.
 */
package com.fz.louyouhui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.elements.LySupplierDetail;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.SupplierInfoResponse;
import com.fz.louyouhui.ui.adapters.CommentAdapter;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

import java.text.DecimalFormat;

public class BusinessDetailActivity extends YNavigationActivity {
	
	
	public static Bitmap defBmp = null;
	private TextView mStoreTitle;
	private TextView mStoreTel;
	private ImageView mStoreImg;
	private TextView mStoreAddress;
	private TextView mStoreDistance;
	private TextView mStoreTime;
	private TextView mSotreCommentcount;
	private NoScrollListView mStoreListview;
	private TextView mStoreNocomment;
	private TextView mComment;
	private String supplierId;
	private String distance;
	private CommentAdapter commentAdapter;
    private InputMethodManager imm;
    /**
     * Null until a successful 9030 reply; comment() does nothing while it is null, and addComent
     * updates its count in place.
     */
    private LySupplierDetail lySupplierDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		supplierId = (String) Session.getSession().get("Supplier_Id");
		distance = (String) Session.getSession().get("Distance");
		setContentView(R.layout.screen_business_detail);
		
		registerHeadComponent();
		setHeadTitle("商家详情");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		registerComponent();
		
		request();
	}
	
	private void registerComponent() {
		mStoreTitle = (TextView) findViewById(R.id.store_title);
		mStoreTel = (TextView) findViewById(R.id.store_tel);
		mStoreImg = (ImageView) findViewById(R.id.store_img);
		mStoreAddress = (TextView) findViewById(R.id.store_address);
		mStoreDistance = (TextView) findViewById(R.id.store_distance);
		mStoreTime = (TextView) findViewById(R.id.store_time);
		mSotreCommentcount = (TextView) findViewById(R.id.sotre_commentcount);
		mStoreListview = (NoScrollListView) findViewById(R.id.store_listview);
		mStoreListview.setFocusable(false);
		commentAdapter = new CommentAdapter(this);
		mStoreListview.setAdapter(commentAdapter);
		mStoreNocomment = (TextView) findViewById(R.id.store_nocomment);
		mComment = (TextView) findViewById(R.id.record_comment);
		mComment.setOnClickListener(listener);
	}
	
	private void request() {
		ConnectionManager.getInstance().requestSupplierInfo(supplierId, true, this);
	}
	private void onUpdateAction(LySupplierDetail lySupplierDetail) {
		mStoreTitle.setText(lySupplierDetail.getSupplier_name());
		ImageUtils.loadImage(mStoreImg, lySupplierDetail.getSupplier_img());
		mStoreTel.setText(lySupplierDetail.getSupplier_phone());
		mStoreAddress.setText(lySupplierDetail.getSupplier_address());
		String startdate = lySupplierDetail.getSupplier_stardate();
		String  enddate = lySupplierDetail.getSupplier_enddate();
		mStoreTime.setText(startdate+"～"+enddate);
		
		
		// distance must be a numeric string, because this parse sits outside the try below and a
		// bad value would throw here.
		double distances = Double.parseDouble(distance);
        DecimalFormat df = new DecimalFormat("######0.00");
		// Above 1000 m the value is divided by 1000 and given two decimals, e.g. "1534" becomes
		// "1.53 km"; otherwise the original string is shown as it is, e.g. "850 m".
		if(distances > 1000){
			mStoreDistance.setText(df.format(distances/1000) + " km");
		}else {
			mStoreDistance.setText(distance+" m");
		}
		mSotreCommentcount.setText("("+lySupplierDetail.getComment_count()+"条）");
		// A count that is not an integer is swallowed by the catch and leaves the comment views
		// unchanged. A positive count with a null or empty list also changes nothing, so
		// visibility stays as the layout set it.
		try {
			int count = Integer.valueOf(lySupplierDetail.getComment_count());
			if( count > 0){
				if(lySupplierDetail.getCommentlist() != null && lySupplierDetail.getCommentlist().size() > 0){
					mStoreListview.setVisibility(View.VISIBLE);
					commentAdapter.setCommentMsgArr(lySupplierDetail.getCommentlist());
					mStoreNocomment.setVisibility(View.GONE);
				}
			}else {
				mStoreListview.setVisibility(View.GONE);
				mStoreNocomment.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	//点击评论
	private void onCommentServeAction() {
		// An empty current user id counts as not logged in.
		if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			showToast(getResources().getString(R.string.tips_not_login));
			startActivity(UserLoginActivity.class);
		} else {
			comment(mComment, "0","", "1");
		}
	}
	
	/**
	 * 评论
	 * @param v
	 * @param UserId
	 * @param NickName
	 * @param type
	 */
	private void comment(View v, String UserId, String NickName, String type) {
		// Taps before the detail has loaded do nothing, since the window needs the supplier id
		// from it.
		if (lySupplierDetail != null) {
			MyCommentWindow window = new MyCommentWindow(this, v, lySupplierDetail.getSupplier_id(),
					LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getNickName(), UserId, NickName, type,3);
			// Toggles the soft keyboard, so it shows if it was hidden when the window opens.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			window.setOnSendSuccessListener(new MyCommentWindow.OnSendSuccessListener() {

				@Override
				public void onSuccess(CommentMsg currentComment) {//添加一个回复
					addComent(currentComment);
				}
				
			});
		}
	}
	
	/**
	 * Appends to the adapter, then raises the stored count string, e.g. "4" becomes "5".
	 * Integer.valueOf here is outside any try, so the count must be numeric. When the new count is
	 * positive, the list is shown and the empty text hidden.
	 */
	public void addComent(CommentMsg data) {
		commentAdapter.add(data);//添加一个回复
		int count = Integer.valueOf(lySupplierDetail.getComment_count());
		count++;
		lySupplierDetail.setComment_count("" + count);
		mSotreCommentcount.setText("("+lySupplierDetail.getComment_count()+"条)");
		if(count>0){
			mStoreListview.setVisibility(View.VISIBLE);
			mStoreNocomment.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新评论列表内容
	 * @param lySupplierDetail
	 */
	private void onRefreshComment(LySupplierDetail lySupplierDetail) {//刷新
		mSotreCommentcount.setText("("+lySupplierDetail.getComment_count()+"条）");
		try {
			int count = Integer.valueOf(lySupplierDetail.getComment_count());
			if( count > 0){
				if(lySupplierDetail.getCommentlist() != null && lySupplierDetail.getCommentlist().size() > 0){
					mStoreListview.setVisibility(View.VISIBLE);
					commentAdapter.setCommentMsgArr(lySupplierDetail.getCommentlist());
					mStoreNocomment.setVisibility(View.GONE);
				}
			}else {
				mStoreListview.setVisibility(View.GONE);
				mStoreNocomment.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.record_comment://评论
				onCommentServeAction();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if(cmd == 9030){
			SupplierInfoResponse resp = (SupplierInfoResponse) response;
			// A nonzero flag only toasts, and lySupplierDetail keeps its previous value.
			if(resp.flag==0){
				showToast(resp.msg);
				lySupplierDetail = resp.lySupplierDetailEl;
				onUpdateAction(lySupplierDetail);
			}else {
				showToast(resp.msg);
			}
		}
		
	}

}

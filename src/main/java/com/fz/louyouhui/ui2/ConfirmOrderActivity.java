/*
 * Builds the order confirmation screen for one shop's cart and submits the order. onCreate reads
 * the entry type and shop id from the shared Session store and sends requests for the address
 * list, the order fee and the cart list; the fee reply in turn requests the coupon list. All
 * replies return through onNetworkAction, keyed by command number, which fills the views and the
 * price fields. The fee reply sets the base total, and a coupon chosen automatically in goodCoupon
 * or manually in CouponListActivity subtracts its credit from it. The order button then sends
 * addressId and cardId in the settle request.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.AddressElement;
import com.fz.louyouhui.elements.elements2.MyCartElement;
import com.fz.louyouhui.elements.elements2.MyCouponElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActOrderResponse;
import com.fz.louyouhui.response.response2.AddressListResponse;
import com.fz.louyouhui.response.response2.CartListResponse;
import com.fz.louyouhui.response.response2.MyCouponResponse;
import com.fz.louyouhui.response.response2.OrderFeeResponse;
import com.fz.louyouhui.ui.ActPayActivity;
import com.fz.louyouhui.ui.view.HorizontalListView;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.ui2.adapters.ShopCartImgAdapter;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;

import java.util.ArrayList;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends YNavigationActivity {

	// components
	private View addrView;
	private TextView userNick;
	private TextView userPhone;
	private TextView addrDefault;
	private TextView address;
	private HorizontalListView goodsImgs;
	private TextView goodsNum;
	private View couponView;
	private TextView couponType;
	private TextView goodsMoney;
	private TextView transportFee;
	private View isCouponView;
	private TextView couponMoney;
	private EditText orderRemark;
	private TextView totalMoney;
	private TextView nowOrder;
	/**
	 * couponArr holds the coupons from the last successful coupon reply; tempCouponArr gathers the
	 * ones goodCoupon finds eligible.
	 */
	private ArrayList<MyCouponElement> couponArr = new ArrayList<MyCouponElement>();
	private ArrayList<MyCouponElement> tempCouponArr = new ArrayList<MyCouponElement>();

	private ShopCartImgAdapter shopCartImgAdapter;

	// 购物卡号
	private String cardId = "";
	/**
	 * Goods price plus freight from the last fee reply. It stays 0.0 until that reply arrives,
	 * which onActivityResult checks before recomputing the total.
	 */
	private double totalMM = 0.00;

	// 商品原价格&商品运费
	private String cartOrigin = "0.00";
	private String cartFare = "0.00";
	// 购物卡折扣面额
	private String discountMoney = "0.00";
	/**
	 * Serves two purposes. The first order tap sets it to block repeat submits, and while it is
	 * true a fee reply does not request coupons again. A refused order clears it.
	 */
	private boolean isFirst = false;
	// 传递所需变量及数据
	private ArrayList<MyCartElement> myCartArr = new ArrayList<MyCartElement>();
	private MyCouponElement coupon = null;
	/**
	 * Overwritten in onCreate from Session and written back to Session when an order succeeds;
	 * fromType is passed to the address screen under "FromType".
	 */
	private int enterType = 1;
	private int fromType = 20;

	private ArrayList<AddressElement> addressArr = new ArrayList<AddressElement>();
	private String addressId;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast unboxes the stored value, so "EnterType" must be in Session before this screen
		// starts, or a NullPointerException is thrown.
		enterType = (Integer) Session.getSession().get("EnterType");
		shopId = (String) Session.getSession().get("ShopId");
		setContentView(R.layout.screen2_confirm_order);
		registerHeadComponent();
		setHeadTitle("确认订单");
		registerComponent();
		// Replies can arrive in any order. The coupon list is only requested from the fee reply,
		// so goodCoupon can rely on cartOrigin and totalMM already being set.
		request();
		requestOther();
		hideInputPanel();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_layout_addr: // 收货地址
				onJumpAction();
				break;

			case R.id.order_tv_coupon: // 优惠卷
			    // With no coupons from the server the picker is not opened. Otherwise the list and
			    // the goods price go into Session, and the user's choice comes back as result 199
			    // on request 136.
			    if(couponArr == null || couponArr.size()<=0) break;
				Session.getSession().put("CouponArr", couponArr);
				Session.getSession().put("MyMoney", cartOrigin);
				startActivityForResult(CouponListActivity.class, 136);
				break;

			case R.id.order_tv_now: // 立即下单
                // Only the first tap submits; a refused order lets the user tap again.
                if (!isFirst) {
                    isFirst = true;
                    onNowOrderAction();
                }
				break;

			default:
				break;
			}
		}
	};

	private void registerComponent() {
		addrView = findViewById(R.id.order_layout_addr);
		addrView.setOnClickListener(listener);
		userNick = (TextView) findViewById(R.id.order_user_nick);
		userPhone = (TextView) findViewById(R.id.order_user_phone);
		addrDefault = (TextView) findViewById(R.id.order_is_default);
		address = (TextView) findViewById(R.id.order_user_address);
		goodsImgs = (HorizontalListView) findViewById(R.id.order_gridview_imgs);
		shopCartImgAdapter = new ShopCartImgAdapter(this);
		goodsImgs.setAdapter(shopCartImgAdapter);

		goodsNum = (TextView) findViewById(R.id.order_goods_num);
		couponView = findViewById(R.id.order_layout_coupon);
		couponType = (TextView) findViewById(R.id.order_tv_coupon);
		couponType.setOnClickListener(listener);

		goodsMoney = (TextView) findViewById(R.id.order_goods_money);
		transportFee = (TextView) findViewById(R.id.order_transport_fee);
		isCouponView = findViewById(R.id.order_is_coupon);
		couponMoney = (TextView) findViewById(R.id.order_coupon_money);
		orderRemark = (EditText) findViewById(R.id.order_edit_remark);
		totalMoney = (TextView) findViewById(R.id.order_total_money);
		nowOrder = (TextView) findViewById(R.id.order_tv_now);
		nowOrder.setOnClickListener(listener);
	}

	/**
	 * 立即下单
	 */
	private void onNowOrderAction() {
		// Sends the settle request with the current addressId and cardId. addressId is null until
		// an address is shown, and cardId is "" until a coupon is chosen, or "0" when none
		// qualifies.
		String remark = orderRemark.getText().toString().trim();
		ConnectionManager.getInstance().requestCartSettle(
				LyhApplication.getInstance().getCurrentUserID(), shopId, cardId, addressId,
				remark, LyhApplication.getInstance().getCurrentSession(), true, this);
	}

	/**
	 * 请求收货地址
	 */
	private void request() {
		ConnectionManager.getInstance().requestAddressList(
				LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), true, this);
	}

	/**
	 * 请求其他数据
	 */
	private void requestOther() {
		ConnectionManager.getInstance().requestOrderFee(shopId,
				LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(),
				true, this);

		ConnectionManager.getInstance().requestCartList(
				LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), shopId, true, this);
	}

	/**
	 * Shows the entry's name, mobile and address, and keeps its id as addressId for the settle
	 * request.
	 */
	private void onAddrAction(AddressElement addressEl) {
		userNick.setText(addressEl.getName());
		userPhone.setText(addressEl.getMobile());
		addrDefault.setText("默认");
		address.setText(addressEl.getAddress());
		addressId = addressEl.getId();
	}

	private void onShowAction() {
		// Shown when the address reply fails or the address screen returns 502. The window is
		// dimmed to half opacity first; cancel leaves this screen and confirm opens the address
		// screen.
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		BackgroudAlpha((float) 0.5);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setVisibility(View.GONE);
		dialog.setContent("您还没有收货地址哦，赶快\n去设置一个吧！");
		dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				onBackAction();
				dialog.close();
			}
		});
		dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.main));
		dialog.setPositiveButton("去设置", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				onJumpAction();
				dialog.close();
			}
		});
		dialog.show(Gravity.CENTER);
	}

	// 背景透明调整
	private void BackgroudAlpha(float bgAlpha) {
		WindowManager.LayoutParams l = getWindow().getAttributes();
		l.alpha = bgAlpha;
		getWindow().setAttributes(l);
	}

	private void onJumpAction() {
		Session.getSession().put("FromType", this.fromType);
		startActivityForResult(MyAddrActivity.class, 150);
	}

	/**
	 * Restores full window opacity when a popup it is attached to is dismissed, undoing the 0.5
	 * alpha set before the dialog.
	 */
	class popupwindowdismisslistener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			BackgroudAlpha((float) 1.0);
		}
	}

	private void onDefaultAction(ArrayList<MyCouponElement> myCouponArr) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A coupon was picked in CouponListActivity; its title, id and credit arrive through
		// Session. The total is only recomputed once the fee reply has set totalMM. For example,
		// totalMM 110.0 with credit "20" gives 90.0. The fee's discountMoney is not subtracted on
		// this path.
		if (requestCode == 136 && resultCode == 199) {
			String couponTitle = (String) Session.getSession().get("Coupon_Title");
			cardId = (String) Session.getSession().get("Coupon_ID");
			couponType.setText(couponTitle);
			if (totalMM != 0.0) {
				double dou = totalMM - Double.valueOf((String) Session.getSession().get("Credit"));
				totalMoney.setText("总价：￥" + Utils.formatDecimal((float)dou));
			}
		} else if (requestCode == 150 && resultCode == 501) {
			request();
		} else if (requestCode == 150 && resultCode == 502) {
			onShowAction();
		} else if (resultCode == 201 || resultCode == 200) { // 商品详情
			onBackAction(resultCode);
		} else if (resultCode == 300) {// 购物车详情
			onBackAction(resultCode);
		} else if (resultCode == 400) {// 购物车详情
			onBackAction(resultCode);
		} else if (resultCode == 101) {
			// Setting isFirst before the fee request keeps its reply from requesting and
			// reselecting coupons, so cardId and the coupon label stay as they are.
			isFirst = true;
			ConnectionManager.getInstance().requestOrderFee(shopId,
					LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(),
					true, this);
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 4201) {
			AddressListResponse resp = (AddressListResponse) response;
			// Only flag 0 counts as success. A failure flag shows the set-an-address dialog, while
			// a null or empty list on success leaves the address block unchanged.
			if (resp.flag == 0) {
				if (resp.addressArr != null && resp.addressArr.size() > 0) {
					if (resp.addressArr.size() == 1) {
						onAddrAction(resp.addressArr.get(0));
					} else {
						// 优先使用默认地址，没有则使用第一个
						AddressElement addressEl = resp.addressArr.get(0);
						// With several entries, the first one whose is_default equals "Y" wins;
						// otherwise the first entry is used. For example, entries flagged N, Y, Y
						// choose the second.
						for (int i = 0; i < resp.addressArr.size(); i++) {
							if (resp.addressArr.get(i).getIs_default().equals("Y")) {
								addressEl = resp.addressArr.get(i);
								break;
							}
						}
						onAddrAction(addressEl);
					}

				}
			} else {
				onShowAction();
			}
		} else if (cmd == 5205) {
			OrderFeeResponse resp = (OrderFeeResponse) response;
			if (resp.flag == 0) {
				// The three amounts arrive as decimal strings. The labels show Double.valueOf of
				// them, so "12.50" appears as 12.5.
				cartOrigin = resp.cartOrigin;
				cartFare = resp.cartFare;
				discountMoney = resp.discountMoney;
				goodsMoney.setText("￥" + Double.valueOf(cartOrigin));
				transportFee.setText("￥" + Double.valueOf(cartFare));
				// A positive discountMoney hides the coupon row and shows the discount row in its
				// place.
				if (Double.valueOf(discountMoney) > 0) {
					couponView.setVisibility(View.GONE);
					isCouponView.setVisibility(View.VISIBLE);
					couponMoney.setText("-￥" + Double.valueOf(discountMoney));
				} else {
					couponView.setVisibility(View.VISIBLE);
					isCouponView.setVisibility(View.GONE);
				}
				// Example: cartOrigin "100.00", cartFare "10.00" and discountMoney "5.00" give
				// totalMM 110.0, and 105.0 is passed to formatDecimal as a float.
				totalMM = Double.valueOf(cartOrigin) + Double.valueOf(cartFare);
				double dou = totalMM - Double.valueOf(discountMoney);
				totalMoney.setText("总价：￥" + Utils.formatDecimal((float)dou));
				
				if (!isFirst) {
                    ConnectionManager.getInstance().requestCouponList(
                            LyhApplication.getInstance().getCurrentUserID(), shopId, LyhApplication.getInstance().getCurrentSession(), true,
                            this);
                }
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 6107) {
			MyCouponResponse resp = (MyCouponResponse) response;
			// A failure flag and an empty list both end with the no-coupon label, and couponArr
			// keeps its previous contents.
			if (resp.flag == 0) {
				if (resp.myCouponArr != null && resp.myCouponArr.size() > 0) {
					couponArr = resp.myCouponArr;
					onDefaultAction(couponArr);
					goodCoupon();
				}else{
					couponType.setText("无优惠券可用");
				}
			}else{
				couponType.setText("无优惠券可用");
			}
		} else if (cmd == 5204) {
			ActOrderResponse resp = (ActOrderResponse) response;
			// On success, the order's title, id, amount and image go into Session along with the
			// entry type, for ActPayActivity, which is opened with request 122. On failure,
			// isFirst is cleared so the order button works again.
			if (resp.flag == 0) {
				Session.getSession().put("EnterType", enterType);
				Session.getSession().put("order_title", resp.orderEl.getOrder_title());
				Session.getSession().put("order_id", resp.orderEl.getId());
				Session.getSession().put("origin", resp.orderEl.getCart_all_origin());
				Session.getSession().put("image", resp.orderEl.getOrder_image());
				startActivityForResult(ActPayActivity.class, 122);
			} else {
				isFirst = false;
				showToast(resp.msg);
			}
		} else if (cmd == 5203) {
			CartListResponse resp = (CartListResponse) response;
			if (resp.flag == 0) {
				// A null or empty cart leaves the image strip and the item count untouched.
				myCartArr = resp.myCartArr;
				if (myCartArr == null || myCartArr.size() <= 0)
					return;

				shopCartImgAdapter.setMyCartArr(myCartArr);
				goodsNum.setText("共" + myCartArr.size() + "件");
			} else {
				showToast(resp.msg);
			}
		}
	}

	// 选出满足使用条件且面额最大的优惠券
	private void goodCoupon() {
		// Keeps the coupons whose min_amount is at most the goods price, then picks the one with
		// the largest credit; the strict comparison keeps the first of equal credits. For example,
		// price 100 with coupons (min 50, credit 10), (min 80, credit 20) and (min 150, credit 30)
		// selects the credit-20 coupon, and a totalMM of 110 then shows 90. The credit replaces
		// the fee's discount in the total rather than adding to it.
		double mony = Double.valueOf(cartOrigin);
		for (int i = 0; i < couponArr.size(); i++) {
			if (mony >= Double.valueOf(couponArr.get(i).getMin_amount())) {
				tempCouponArr.add(couponArr.get(i));
			}
		}
		if (tempCouponArr.size() > 0) {
			double googCP = 0;
			for(int p=0;p<tempCouponArr.size();p++){
				if(Double.valueOf(tempCouponArr.get(p).getCredit()) > googCP){
					googCP = Double.valueOf(tempCouponArr.get(p).getCredit());
					coupon = tempCouponArr.get(p);
					cardId = tempCouponArr.get(p).getId();
				}
			}
			
			// coupon stays null if every eligible credit is 0 or less, which leaves the label,
			// cardId and total unchanged.
			if (coupon != null) {
				couponType.setText(coupon.getTitle());
				double dou = totalMM - Double.valueOf(coupon.getCredit());
				totalMoney.setText("总价：￥" + Utils.formatDecimal((float)dou));
			}
		} else {
			// cardId becomes "0" here, rather than keeping its initial "" value.
			couponType.setText("无优惠券可用");
			cardId = "0";
		}
	}
}

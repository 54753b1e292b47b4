/*
 * Lists the coupons handed over by ConfirmOrderActivity through Session, under "CouponArr" and
 * "MyMoney" (the goods price as a string), and lets the user pick one. A tap is accepted only when
 * the price reaches the coupon's min_amount. The coupon's title, id and credit are then written to
 * Session, and the screen closes with result 199, which the caller reads.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.MyCouponElement;
import com.fz.louyouhui.ui2.adapters.GetCouponAdapter;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

public class CouponListActivity extends YNavigationActivity {
	private ListView listView;
	private ArrayList<MyCouponElement> couponArr = new ArrayList<MyCouponElement>();
	private double myMoney;
	private GetCouponAdapter getCouponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both keys must be set before this screen starts, because a missing "MyMoney" makes
		// Double.valueOf throw.
		couponArr = (ArrayList<MyCouponElement>) Session.getSession().get("CouponArr");
		myMoney = Double.valueOf((String) Session.getSession().get("MyMoney"));
		setContentView(R.layout.screen2_coupon_list);
		registerHeadComponent();
		setHeadTitle("选择使用优惠券");
		registerComponent();
	}

	private void registerComponent() {
		listView = (ListView) findViewById(R.id.list2_coupon);
		getCouponAdapter = new GetCouponAdapter(this);
		getCouponAdapter.addItems(couponArr);
		listView.setAdapter(getCouponAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyCouponElement myCouponEl = (MyCouponElement) getCouponAdapter.getItem(position);
			// Example: with myMoney 100.0, a coupon with min_amount "80" is accepted, while one
			// with "150" shows the toast and the screen stays open.
			if(myMoney >= Double.valueOf(myCouponEl.getMin_amount())){ 
				Session.getSession().put("Coupon_Title", myCouponEl.getTitle());
				Session.getSession().put("Coupon_ID", myCouponEl.getId());
				Session.getSession().put("Credit", myCouponEl.getCredit());

				onBackAction(199);
			}else{
				showToast("使用条件不符");
			}
		}

	};

}

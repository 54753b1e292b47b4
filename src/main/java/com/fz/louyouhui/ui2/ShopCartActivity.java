package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.MyCartElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.CartListResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.ui2.adapters.ShopCartAdapter;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;

/**
 * 购物车: the user's unpaid cart lines at one shop (Session "ShopId"). A row can be deleted, its goods
 * collected, its quantity taken down or up; "结算" goes on to the order. Any change of the cart is handed back
 * with result 300, which the shop page answers by reloading its cart.
 */
public class ShopCartActivity extends YNavigationActivity {
	private String shopId;
	private ListView listCart;
	private TextView tvTotal, tvEmpty;
	private ShopCartAdapter adapter;
	private boolean changed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopId = (String) Session.getSession().get("ShopId");
		setContentView(R.layout.screen2_shop_cart);
		registerHeadComponent();
		setHeadTitle("购物车");
		getRightPanel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);
		getRightNextPannel().setVisibility(View.GONE);
		listCart = (ListView) findViewById(R.id.list_cart);
		tvTotal = (TextView) findViewById(R.id.cart_text_total);
		tvEmpty = (TextView) findViewById(R.id.cart_text_empty);
		adapter = new ShopCartAdapter(this, listener);
		listCart.setAdapter(adapter);
		findViewById(R.id.cart_btn_settle).setOnClickListener(listener);
		request();
	}

	private void request() {
		ConnectionManager.getInstance().requestCartList(LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), shopId, true, this);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LyhApplication app = LyhApplication.getInstance();
			if (v.getId() == R.id.cart_btn_settle) {
				if (adapter.getCount() == 0) {
					showToast("购物车是空的");
				} else {
					Session.getSession().put("ShopId", shopId);
					Session.getSession().put("EnterType", 3);
					startActivityForResult(ConfirmOrderActivity.class, 103);
				}
				return;
			}
			MyCartElement el = (MyCartElement) v.getTag();
			switch (v.getId()) {
			case R.id.item2_img_del:
				ConnectionManager.getInstance().requestCancelPay(app.getCurrentUserID(), el.getGoods_id(),
						app.getCurrentSession(), true, ShopCartActivity.this);
				break;
			case R.id.item2_img_collect:
				ConnectionManager.getInstance().requestAddGoodsCollect(app.getCurrentUserID(), app.getCurrentSession(),
						el.getGoods_id(), true, ShopCartActivity.this);
				break;
			case R.id.item2_btn_reduce:
				if (Integer.valueOf(el.getQuantity()) <= 1) {
					ConnectionManager.getInstance().requestCancelPay(app.getCurrentUserID(), el.getGoods_id(),
							app.getCurrentSession(), true, ShopCartActivity.this);
				} else {
					ConnectionManager.getInstance().requestAddCart(app.getCurrentRegionid(), app.getCurrentUserID(),
							el.getGoods_id(), "-1", shopId, "", app.getCurrentSession(), true, ShopCartActivity.this);
				}
				break;
			case R.id.item2_btn_add:
				ConnectionManager.getInstance().requestAddCart(app.getCurrentRegionid(), app.getCurrentUserID(),
						el.getGoods_id(), "1", shopId, "", app.getCurrentSession(), true, ShopCartActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onBackAction() {
		if (changed) {
			onBackAction(300);
		} else {
			super.onBackAction();
		}
	}

	@Override
	public void onBackPressed() {
		onBackAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The order's results (200, 201, 300, 400) go on to the shop page, which reloads its cart.
		if (resultCode == 200 || resultCode == 201 || resultCode == 300 || resultCode == 400) {
			onBackAction(resultCode);
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 5203) {
			CartListResponse resp = (CartListResponse) response;
			adapter.clear();
			double total = 0;
			if (resp.flag == 0) {
				adapter.addItems(resp.myCartArr);
				for (MyCartElement el : resp.myCartArr) {
					total += Double.valueOf(el.getPrice()) * Integer.valueOf(el.getQuantity());
				}
			}
			tvTotal.setText("合计：￥" + Utils.formatDecimal((float) total));
			tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		} else if (cmd == 5200 || cmd == 5201) {
			IsCollectShopResponse resp = (IsCollectShopResponse) response;
			if (resp.flag == 0) {
				changed = true;
				request();
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 3201) {
			showToast(((IsCollectShopResponse) response).msg);
		}
	}
}

/*
 * Lets the user rate and review the shop for one order. onCreate reads the order id, image and
 * title that the opening screen left in the shared Session, shows the image and title, and wires
 * up the rating bar and submit button. onSubmitAction checks the text and the rating before it
 * sends the review through ConnectionManager. The reply comes back in onNetworkAction, which
 * closes the screen with result code 222 on success.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

/**
 * 类说明：商家订单评论
 */
public class EvaluteShopActivity extends YNavigationActivity {
	/* setting for view */
	private ImageView imgShop;
	private TextView textShopName;
	private RatingBar ratingbarNum;
	private EditText editContent;
	private Button btnSubmit;
	/* setting for data */
	private String orderId = "";
	private String orderImage = "";
	private String orderTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Session values are read before the views exist; initData later displays the image
		// and title, while orderId is kept only for the submit request.
		orderId = (String) Session.getSession().get("OrderId");
		orderImage = (String) Session.getSession().get("OrderImage");
		orderTitle = (String) Session.getSession().get("OrderTitle");
		setContentView(R.layout.screen2_evalute_shop);

		registerHeadComponent();
		setHeadTitle("评论");

		registerComponent();

		initData();

		hideInputPanel();
	}

	/** 监听ratingBar评分 */
	private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			ratingbarNum.setRating(rating);
		}
	}

	private void registerComponent() {
		imgShop = (ImageView) findViewById(R.id.image2_shop);
		textShopName = (TextView) findViewById(R.id.text2_shop_name);
		ratingbarNum = (RatingBar) findViewById(R.id.ratingbar2_num);
		ratingbarNum.setOnRatingBarChangeListener(new RatingBarListener());
		editContent = (EditText) findViewById(R.id.edit2_content);
		btnSubmit = (Button) findViewById(R.id.btn2_submit);
		btnSubmit.setOnClickListener(listener);
	}

	private void initData() {
		ImageUtils.loadImage(imgShop, orderImage);
		textShopName.setText(orderTitle);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onSubmitAction();
		}
	};

	private void onSubmitAction() {
		// The checks run in order, so only the first failure is reported: empty text, then fewer
		// than 8 characters after trimming, then a rating of 0. For example, "  very good " trims
		// to "very good", which is 9 characters and passes. The float rating is sent as text, so
		// 4.5 stars goes out as "4.5".
		String content = editContent.getText().toString().trim();
		if (StringTools.isNull(content))
			showToast("请输入评价内容");
		else if (content.length() < 8) {
			showToast("至少输入8个字");
		} else if (ratingbarNum.getRating() == 0) {
			showToast("请为商家评分");
		} else
			ConnectionManager.getInstance().requestSubmitView(
					LyhApplication.getInstance().getCurrentUserID(), orderId,
					LyhApplication.getInstance().getCurrentSession(), content,
					String.valueOf(ratingbarNum.getRating()), true, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child screen returns 222, this screen closes too and passes the same code on; it
		// is also the code this screen uses after a successful submit.
		if (resultCode == 222)
			// 关闭
			onBackAction(resultCode);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 6109) {
			IsCollectResponse resp = (IsCollectResponse) response;
			// On success the server message is shown and the screen closes. On failure only the
			// message is shown, and the screen stays open so the user can retry.
			if (resp.flag == 0) {
				showToast(resp.msg);
				onBackAction(222);
			} else
				showToast(resp.msg);
		}
	}
}

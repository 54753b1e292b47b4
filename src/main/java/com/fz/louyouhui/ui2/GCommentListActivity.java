/*
 * Shows every comment for a shop as a read-only list. The comments come from the shared Session
 * under "CommentList", which the opening screen sets, and are handed to a CommentShopAdapter.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.CommentElement;
import com.fz.louyouhui.ui2.adapters.CommentShopAdapter;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/**
 * 类说明：全部评论
 */
public class GCommentListActivity extends YNavigationActivity {
	/** comment data array */
	private ArrayList<CommentElement> commentArr = new ArrayList<CommentElement>();
	/* setting for view */
	private ListView listView;
	private CommentShopAdapter adapter;
	private View commentView;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_acomment_list);
		// The list is read from Session before registerComponent runs, because the adapter
		// receives this list when it is built.
		commentArr = (ArrayList<CommentElement>) Session.getSession().get("CommentList");

		registerHeadComponent();
		setHeadTitle("全部评论");
		registerComponent();

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		registerComponent();

		hideInputPanel();
	}

	private void registerComponent() {
		listView = (ListView) findViewById(R.id.list_comment);
		adapter = new CommentShopAdapter(this);
		adapter.setCommentArr(commentArr);
		listView.setAdapter(adapter);

		// The layout's bottom comment-input area is hidden, so this screen only shows comments and
		// offers no way to write one.
		commentView = findViewById(R.id.screen_bottom_layout);
		commentView.setVisibility(View.GONE);

	}
}

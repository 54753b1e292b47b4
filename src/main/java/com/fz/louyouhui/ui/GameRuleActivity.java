/*
 * Shows a game's rules screen. It reads a description string and a list of award entries from
 * Session under description and RULE, then shows the text above a NoScrollListView fed by
 * AwardInfoAdapter.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyGuaGua;
import com.fz.louyouhui.ui.adapters.AwardInfoAdapter;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/** 游戏规则 */
public class GameRuleActivity extends YNavigationActivity {

	private NoScrollListView mListview;
	private ArrayList<LyGuaGua.awards_info> infos = new ArrayList<LyGuaGua.awards_info>();
	private String description;
	private AwardInfoAdapter awardInfoAdapter;
	private TextView mLuckDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		description = (String) Session.getSession().get("description");
		// The unchecked cast replaces the empty list from the field initializer with whatever
		// Session holds under RULE.
		infos = (ArrayList<LyGuaGua.awards_info>) Session.getSession()
				.get("RULE");
		setContentView(R.layout.screen_game_rule);
		registerHeadComponent();
		setHeadTitle("游戏规则");
		registerComponent();
	}

	private void registerComponent() {
		mLuckDescription = (TextView) findViewById(R.id.luck_description);
		mLuckDescription.setText(description);
		mLuckDescription.setTextColor(getResources().getColor(R.color.Black));
		mListview = (NoScrollListView) findViewById(R.id.list_rule);
		// The list is made non-focusable, and the adapter is given the award list before it is
		// attached to the view.
		mListview.setFocusable(false);
		awardInfoAdapter = new AwardInfoAdapter(GameRuleActivity.this);
		awardInfoAdapter.setAwardsInfoArr(infos);
		mListview.setAdapter(awardInfoAdapter);
	}

}

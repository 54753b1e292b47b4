/*
 * Lets the user pick a message type before publishing: onCreate sets up the header and list and
 * then requests the types, and onNetworkAction fills the list when the response for request id
 * 3000 arrives. Tapping a row stores the type id in Session and opens PublishMsgActivity.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.MsgTypeResponse;
import com.fz.louyouhui.ui.adapters.MTypeAdapter;
import com.fz.louyouhui.utils.Session;

public class MsgTypeActivity extends YNavigationActivity {
	private ListView msgTypeLv;
	
	private MTypeAdapter msgTypeAdpater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_msg_type);
		
		registerHeadComponent();
		this.setHeadTitle("选择信息类型");
		
		// Runs before request() so the adapter already exists when onNetworkAction hands it the
		// topics.
		registerComponent();
		
		request();
	}

	private void registerComponent() {
		msgTypeLv = (ListView)findViewById(R.id.list_msg_type);
		msgTypeAdpater = new MTypeAdapter(this);
		msgTypeLv.setAdapter(msgTypeAdpater);
		msgTypeLv.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TopicElement topicEl = (TopicElement)msgTypeAdpater.getItem(position);
			
			// The chosen type id is passed through Session under "MMsg_ID", not as an Intent
			// extra, and is stored before the next screen starts.
			Session.getSession().put("MMsg_ID", topicEl.getTypeId());
			startActivityForResult(PublishMsgActivity.class, 702);
		}
		
	};
	
	
	private void request() {
		ConnectionManager.getInstance().requestMsgType(true, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result codes 888 and 600 both close this screen through onBackAction; any other code,
		// such as a plain back press, leaves it open.
		if (resultCode == 888) {
			onBackAction(resultCode);
		} else if (resultCode == 600) {
			onBackAction(resultCode);
		}
	}
	
	@Override
	protected void onNetworkAction(int reqId, Response resp) {
		if (reqId == 3000) {
			MsgTypeResponse mt = (MsgTypeResponse)resp;
			// A flag of 0 loads topicArr into the list; otherwise only the server message is shown
			// and the list keeps its contents.
			if (mt.flag == 0) {
				this.showToast(mt.msg);
				msgTypeAdpater.setTopicArr(mt.topicArr);
			} else {
				this.showToast(mt.msg);
			}
		}
	}
}

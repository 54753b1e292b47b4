/*
 * Activity base that wires a custom header bar: the left panel calls onBackAction and three
 * right-side panels call overridable hooks. It also holds a title label and a loading bar whose
 * progress helpers check it for null. sendComment builds signed form parameters and posts a
 * comment asynchronously, then reports the outcome with toasts. registerHeadComponent must be
 * called after setContentView with a layout containing these ids.
 */
package com.fz.louyouhui.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class YNavigationActivity extends BaseActivity {
	// ======================================================================================
	// -------------------------------Components---------------------------------------------
	// ======================================================================================
	public View totalPanel;
	private View leftPanel;
	private View rightTotalPanel;
	private View rightPanel;
	private ImageView rightImg;
	private ImageView leftImg;
	private TextView leftLabel;
	private TextView rightLabel;
	private LinearLayout centerPanel;
	private TextView mTitle;
	protected ProgressBar loadingBar;
	// 右侧“其他”
	private View rightOtherPanel;
	private ImageView rightOtherImg;
	private TextView rightOtherLabel;
	// 右侧"next"
	private View rightNextPannel;
	private ImageView rightNextImg;
	private TextView rightNextLabel;

	/**
	 * Every panel id must exist in the layout, because the click listeners are set on the
	 * looked-up views without null checks.
	 */
	protected void registerHeadComponent() {
		totalPanel = findViewById(R.id.head_bar);
		leftPanel = findViewById(R.id.top_left_layout);
		leftPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackAction();
			}
		});
		leftImg = (ImageView) findViewById(R.id.top_left_img);
		leftLabel = (TextView) findViewById(R.id.top_left_label);
		rightTotalPanel = findViewById(R.id.top_right_layout);
		rightPanel = findViewById(R.id.top_right_panel);
		rightImg = (ImageView) findViewById(R.id.top_right_img);
		rightLabel = (TextView) findViewById(R.id.top_right_label);
		rightPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightAction();
			}
		});

		rightOtherPanel = findViewById(R.id.top_otherright_panel);
		rightOtherImg = (ImageView) findViewById(R.id.top_otherright_img);
		rightOtherLabel = (TextView) findViewById(R.id.top_otherright_label);
		rightOtherPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOtherRightAction();
			}
		});

		rightNextPannel = findViewById(R.id.top_nextright_panel);
		rightNextImg = (ImageView) findViewById(R.id.top_nextright_img);
		rightNextLabel = (TextView) findViewById(R.id.top_nextright_label);
		rightNextPannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNextRightAction();
			}
		});

		centerPanel = (LinearLayout) findViewById(R.id.top_center_layout);
		mTitle = (TextView) findViewById(R.id.top_center_label);
		// May be null when the layout has no progress bar; the progress helpers guard against
		// that.
		loadingBar = (ProgressBar)findViewById(R.id.progress_bar);

		
		registerProgressPanel();

	}

	protected void onRightAction() {
	}

	// 右侧其他按钮事件
	protected void onOtherRightAction() {

	}

	// 右侧“next”按钮事件
	protected void onNextRightAction() {

	}

	protected void setHeadTitle(String title) {
		mTitle.setText(title);
	}

	protected void setHeadTextColor(int color) {
		mTitle.setTextColor(color);
	}

	public TextView getHeadmTitle() {
		return mTitle;
	}

	public View getTotalPanel() {
		return totalPanel;
	}

	/**
	 * These setters only replace the stored reference. Click listeners attached in
	 * registerHeadComponent stay on the original views.
	 */
	public void setTotalPanel(View totalPanel) {
		this.totalPanel = totalPanel;
	}

	protected View getLeftPanel() {
		return leftPanel;
	}

	public void setLeftPanel(View leftPanel) {
		this.leftPanel = leftPanel;
	}

	protected View getRightPanel() {
		return rightPanel;
	}

	public void setRightPanel(View rightPanel) {
		this.rightPanel = rightPanel;
	}

	protected LinearLayout getCenterPanel() {
		return centerPanel;
	}

	public void setCenterPanel(LinearLayout centerPanel) {
		this.centerPanel = centerPanel;
	}

	protected ImageView getRightImg() {
		return rightImg;
	}

	public void setRightImg(ImageView rightImg) {
		this.rightImg = rightImg;
	}

	protected ImageView getLeftImg() {
		return leftImg;
	}

	public void setLeftImg(ImageView leftImg) {
		this.leftImg = leftImg;
	}

	protected TextView getRightLabel() {
		return rightLabel;
	}

	public void setRightLabel(TextView rightLabel) {
		this.rightLabel = rightLabel;
	}

	protected TextView getLeftLabel() {
		return leftLabel;
	}

	public void setLeftLabel(TextView leftLabel) {
		this.leftLabel = leftLabel;
	}

	public View getRightOtherPanel() {
		return rightOtherPanel;
	}

	public void setRightOtherPanel(View rightOtherPanel) {
		this.rightOtherPanel = rightOtherPanel;
	}

	public ImageView getRightOtherImg() {
		return rightOtherImg;
	}

	public void setRightOtherImg(ImageView rightOtherImg) {
		this.rightOtherImg = rightOtherImg;
	}

	public TextView getRightOtherLabel() {
		return rightOtherLabel;
	}

	public void setRightOtherLabel(TextView rightOtherLabel) {
		this.rightOtherLabel = rightOtherLabel;
	}

	public View getRightNextPannel() {
		return rightNextPannel;
	}

	public void setRightNextPannel(View rightNextPannel) {
		this.rightNextPannel = rightNextPannel;
	}

	public ImageView getRightNextImg() {
		return rightNextImg;
	}

	public void setRightNextImg(ImageView rightNextImg) {
		this.rightNextImg = rightNextImg;
	}

	public TextView getRightNextLabel() {
		return rightNextLabel;
	}

	public void setRightNextLabel(TextView rightNextLabel) {
		this.rightNextLabel = rightNextLabel;
	}
	
	
	

	protected void showProgressDialog(){
		// The bar is made visible and starts at 10 so it does not appear empty before the first
		// progress update.
		if(this.loadingBar!=null){
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.setProgress(10);
		}
        
    }
	
	
	
	/**
	 * type selects the target: 1 is an information comment keyed by infoid, 2 is an activity
	 * comment keyed by activityid, and any other value comments on a supplier. tag must be
	 * non-null, because the success branch calls equals on it.
	 */
	public  void  sendComment(String content,final int type,CommentMsg item,final String tag)
	{
		AsyncHttpClient aysn=new AsyncHttpClient();
		RequestParams param=new RequestParams();
		// Every parameter is mirrored here as key=value in the same order. This list is the only
		// input to the sign value, so a field put only into param is not covered by the signature.
		List<String> list=new ArrayList<String>();
		if(type==1)
		{
			param.put("act", "addinformationcomment");
			param.put("infoid", ""+item.getInfo_id());
			list.add("act=addinformationcomment");
			list.add("infoid="+item.getInfo_id());
		}else if(type==2)
		{
			param.put("act", "addactivitycomment");
			param.put("activityid", item.getActivity_id());
			list.add("act=addactivitycomment");
			list.add("activityid="+item.getActivity_id());
			
		}else{
			param.put("act", "commentsupplier");
			param.put("supplierid", item.getSupplier_id());
			list.add("act=commentsupplier");
			list.add("supplierid="+item.getSupplier_id());
		}
		param.put("content", content);
		param.put("userid", ""+item.getComment_user());
		param.put("touserid",""+item.getTo_user());
		// touserid and touser both carry the same getTo_user value.
		param.put("touser",""+item.getTo_user());
		param.put("usersession", LyhApplication.getInstance().getCurrentSession());
		list.add("content="+content);
		list.add("userid="+item.getComment_user());
		list.add("touserid="+item.getTo_user());
		list.add("touser="+item.getTo_user());
		list.add("usersession="+LyhApplication.getInstance().getCurrentSession());
		
		param.put("sign", Utils.collecion(list));
		
		aysn.post("https://admin.app-backend.example/App/Api/v1/app.php", param, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
				
				// Only a 200 status is parsed; other success statuses show nothing.
				if(statusCode==200)
				{
					try {
						JSONObject jsonObject=new JSONObject(new String(responseBody));
						// A flag of "0" means the server accepted the comment. A tag of "1" shows
						// a comment-succeeded toast; any other tag shows a reply-succeeded toast.
						if("0".equals(jsonObject.getString("flag")))
						{
							//发表成功
							if(tag.equals("1"))
							{
								Toast.makeText(YNavigationActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(YNavigationActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
							}
							
						}else{
							// On any other flag, the server's own msg text is shown.
							showToast(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						// A malformed body or a missing flag or msg key throws JSONException and
						// shows a send-failed toast.
						Toast.makeText(YNavigationActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network failures and error statuses both end here with the same send-failed
				// toast.
				Toast.makeText(YNavigationActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	
	
	
	
	   protected void closeProgressDialog()
	    {
	    	// Skipped while finishing. INVISIBLE, unlike GONE, keeps the bar's space in the
	    	// layout.
	    	if ((!isFinishing()) && (this.loadingBar != null))
	        {
	            this.loadingBar.setVisibility(View.INVISIBLE);
	        }
	    }
	 protected void onProgressAction(int percent)
	 {
		 if(this.loadingBar!=null)
		 {
		 // The percent is applied directly; ProgressBar clamps values outside 0 to its max.
		 loadingBar.setProgress(percent);
		 }
	 }
	protected void onErrorAction(int error)
    {
        
		// The error code is ignored; every error shows the same fixed toast.
		showToast("jlfjsdljdljfdljdj************************************");
    }
	
}

/*
 * A clickable span for a play or user link. It paints its text in the app's blue, and a click from
 * a user who is not logged in opens the login screen with a toast. getContent turns the span back
 * into the play or user markup that CateTagHandler parses.
 */
package com.fz.louyouhui.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.UserLoginActivity;

public class CateClickSpan extends ClickableSpan {
	private Context mContext;
	public int mType;
	public String mId;
	public String mClickString;
	@Override  
    public void updateDrawState(TextPaint ds) {  
        // Only the color is set and super is not called, so the default underline of ClickableSpan
        // is not drawn.
        ds.setColor(mContext.getResources().getColor(R.color.blue));
    } 
	
	public CateClickSpan(Context context, int mType, String userId,
			String clickString) {
		super();
		this.mContext = context;
		this.mType = mType;
		this.mId = userId;
		this.mClickString = clickString;
	}

	@Override
	public void onClick(View widget) {
		if (!LyhApplication.getInstance().isLogin()) {
			mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
			Toast.makeText(mContext, mContext.getString(R.string.tips_not_login),
					Toast.LENGTH_SHORT).show();
		}
	}

	public String getContent(){
		StringBuilder sb = new StringBuilder();
		// Type 0 gives a play tag, 1 a user tag, and any other type an empty string; id and text
		// are inserted as given, e.g. type 1, id 42, text Tom gives <user userId="42">Tom</user>.
		if(mType == 0){
			sb.append("<play playId=\""+mId+"\">"+ mClickString+"</play>");
		}else if(mType ==1){
			sb.append("<user userId=\""+mId+"\">"+ mClickString+"</user>");
		}
		return sb.toString();
	}
}

/*
 * Lists activity registrations, each row showing the registrant's round avatar, the activity
 * title, the nickname and a status button. The button's text and state follow reg_status. A click
 * goes to the listener passed to the constructor, which can find the clicked row's LyAudit through
 * the button's tag. Callers replace, append to or clear the list, and each call is followed by a
 * refresh.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.LyAudit;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class CActRegAdapter extends BaseAdapter {

    private Context mContext;

	private LayoutInflater		inflater;
    /**
     * One listener is shared by every row's status button. It is attached once when a row is
     * inflated, since recycled rows keep it.
     */
    private View.OnClickListener listeners;

	private ArrayList<LyAudit> authArr = new ArrayList<LyAudit>();

    public CActRegAdapter(Context context,View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.listeners = listener;
    }

	public void setAuthArr(ArrayList<LyAudit> act) {
        // Holds the caller's list itself, so addItems and clear also change it.
        authArr = act;
        this.notifyDataSetChanged();
	}
	
	public void addItems(ArrayList<LyAudit> arr){
		for(LyAudit c: arr){
            authArr.add(c);
		}
		this.notifyDataSetChanged();
	}

	public void clear(){
        authArr.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
        return authArr.size();
	}

	@Override
	public Object getItem(int position) {
        return authArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.list_item_aauth, null);

			holder.itemCActRegImage = (ImageView)convertView.findViewById(R.id.audit_act_img);
			holder.itemCActRegTitle = (TextView)convertView.findViewById(R.id.audit_act_intrduc);
			
			holder.itemCActRegNick = (TextView)convertView.findViewById(R.id.audit_act_title);

			holder.itemCActRegStatus = (TextView)convertView.findViewById(R.id.audit_act_submit);
            holder.itemCActRegStatus.setOnClickListener(listeners);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
        LyAudit authEl = authArr.get(position);
		ImageUtils.loadCicleImage(holder.itemCActRegImage, authEl.getUser_picture());
		holder.itemCActRegTitle.setText(authEl.getActivity_title());
		
		holder.itemCActRegNick.setText(authEl.getUser_nickname());

        // Status 1 gives an enabled accept button; 2 and 3 give a disabled gray passed or rejected
        // label with no background. Each branch sets text, color, enabled state and background
        // together because the row may be recycled from another status. Any other value leaves
        // whatever the row showed before.
        if(authEl.getReg_status().equals("1")){
            holder.itemCActRegStatus.setText("接受");
            holder.itemCActRegStatus.setTextColor(mContext.getResources().getColor(R.color.color_white));
            holder.itemCActRegStatus.setEnabled(true);
            holder.itemCActRegStatus.setBackgroundResource(R.drawable.alter_btn_normal);
        }
        if(authEl.getReg_status().equals("2")){
            holder.itemCActRegStatus.setText("已通过");
            holder.itemCActRegStatus.setTextColor(mContext.getResources().getColor(R.color.bg_gray));
            holder.itemCActRegStatus.setEnabled(false);
            holder.itemCActRegStatus.setBackgroundDrawable(null);
        }
        if(authEl.getReg_status().equals("3")){
            holder.itemCActRegStatus.setText("已拒绝");
            holder.itemCActRegStatus.setTextColor(mContext.getResources().getColor(R.color.bg_gray));
            holder.itemCActRegStatus.setEnabled(false);
            holder.itemCActRegStatus.setBackgroundDrawable(null);
        }
        // Set on every bind after the status, so the shared listener reads this row's entry from
        // the clicked view rather than one left over from a recycled row.
        holder.itemCActRegStatus.setTag(authEl);
		return convertView;
	}

	public class ViewHolder {
		public ImageView  itemCActRegImage;
		public TextView   itemCActRegTitle;
        public TextView   itemCActRegNick;
		public TextView   itemCActRegStatus;
	}

}

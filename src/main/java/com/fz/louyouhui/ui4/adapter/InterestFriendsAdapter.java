/*
 * Shows interest tags as a list of buttons, red with white text when a tag's flag is set and plain
 * otherwise. One click listener from the caller is shared by every tag, and each tag view carries
 * its position as its tag, so the listener can find the item through getInterestKeys. After each
 * row's first layout, the adapter measures the tallest tag and rebinds so that all rows share one
 * height.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.InterestTagsData;

import java.util.ArrayList;
import java.util.List;

public class InterestFriendsAdapter extends BaseAdapter{
    private List<InterestTagsData> interestTagsDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Tag text views recorded so far; getHeight measures them to find the tallest one.
     */
    private List<View> tview;
    private View.OnClickListener clickListener;
    /**
     * Tallest tag height in pixels; it is 0 until measured, and rows keep their natural height
     * until then.
     */
    private int isHeight=0;
    private int layoutCount=0;
    /**
     * Overwritten on every bind, so it reports the flag of whichever row was bound last.
     */
    private  boolean selectedIndex = false;
    public InterestFriendsAdapter(Context context, View.OnClickListener onClickListener){
        inflater = LayoutInflater.from(context);
        if(tview == null){
            tview = new ArrayList<>();
        }
        mContext = context;
        this.clickListener = onClickListener;
    }

    public List<InterestTagsData>  getInterestKeys(){
        return this.interestTagsDatas;
    }

    public void setInterestKeys(List<InterestTagsData> interestTagsDatas){
        // Keeps the caller's list object, so changes made to that list show after the next
        // refresh.
        this.interestTagsDatas = interestTagsDatas;
        this.notifyDataSetChanged();
    }

    public boolean isSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(boolean selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return interestTagsDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return interestTagsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_key, null);
            holder.needTagsStr = (TextView) convertView.findViewById(R.id.item_search_str);
            // Attached once per inflated view; the position tag set below is refreshed on each
            // bind, so the shared listener reads the row the view currently shows.
            holder.needTagsStr.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InterestTagsData interestTagsData = interestTagsDatas.get(position);
        holder.needTagsStr.setText(interestTagsData.getType_name());
        if (interestTagsData.isBoole() == true ){
            holder.needTagsStr.setBackgroundResource(R.drawable.alter_btn_red);
            holder.needTagsStr.setTextColor(mContext.getResources().getColor(R.color.white));
            selectedIndex = true ;
        }else {
            holder.needTagsStr.setBackgroundResource(R.drawable.btn_go_pressed);
            holder.needTagsStr.setTextColor(mContext.getResources().getColor(R.color.tab_label_normal_color));
            selectedIndex = false ;
        }
        holder.needTagsStr.setTag(position);
        // Each row's tag view is added to tview only once, even when the row is reused. tview is
        // never cleared.
        if (!tview.contains(holder.needTagsStr)) {
            tview.add(holder.needTagsStr);
        }
        if (this.isHeight!=0) {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, isHeight+35);
            convertView.setLayoutParams(param);
        }
        final View rowView = convertView;
        // Each bind adds a listener that removes itself after one call. layoutCount is never reset
        // and must equal the count exactly: with 6 tags the 6th call measures and refreshes, and
        // the calls from that refresh push it past 6, so it does not refresh again. After
        // setInterestKeys with a different list, the count already reached can keep it from ever
        // matching.
        convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutCount++;
                if(interestTagsDatas.size()!=0 && layoutCount==interestTagsDatas.size()) {
                    // The measure runs before the refresh, so the rebind already sees the new
                    // isHeight.
                    getHeight();
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    public class ViewHolder{
        public TextView needTagsStr;
    }


    // 记录已加入视图中的最大高度
    private void getHeight(){
        if(tview.size()!=0) {
            int it;
            // Every view in tview is measured. isHeight never goes down.
            for (int i = 0; i < tview.size(); i++) {
                // A view not yet laid out reports a height of 0, which never lowers the maximum.
                it = tview.get(i).getHeight();
                if (this.isHeight < it) {
                    isHeight = it;
                }
            }
        }
    }
}

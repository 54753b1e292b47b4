/*
 * Shows NeedTagsData entries as tappable tags, each showing its type_name, with a red background
 * and white text when isBoole() is true and the normal style otherwise. The TextView in every row
 * gets the one click listener passed to the constructor, along with its current position as a tag.
 * Each getView also registers a one-shot global-layout callback; once the number of callbacks
 * reaches the item count, getHeight takes the tallest tag seen in tview and stores it in isHeight.
 * A redraw then gives every row height isHeight + 35. The fields tview, layoutCount and isHeight
 * hold this shared measuring state across calls.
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
import com.fz.louyouhui.ui4.elements.NeedTagsData;

import java.util.ArrayList;
import java.util.List;

public class RequireKeyAdapter extends BaseAdapter {

    private List<NeedTagsData> needTagsData = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Overwritten on every bind with the isBoole() value of the item just drawn, so it reflects
     * the last row rendered, not a chosen row.
     */
    private boolean selectedIndex;
    /**
     * Tallest tag height in pixels found so far; while it is 0, rows keep the height from their
     * layout.
     */
    private int isHeight = 0;
    private Context mContext;
    /**
     * Holds each distinct tag TextView handed out by getView; reused rows are not added again, so
     * it grows only when new rows are created.
     */
    private List<View> tview;
    /**
     * Counts layout callbacks from all getView calls together and is never lowered.
     */
    private int layoutCount = 0;
    private View.OnClickListener clickListener;

    public RequireKeyAdapter(Context context, View.OnClickListener clickListener){
        inflater = LayoutInflater.from(context);
        if (tview == null){
            tview = new ArrayList<View>();
        }
        mContext = context;
        this.clickListener = clickListener;
    }

    public List<NeedTagsData> getRequireKeys() {
        return needTagsData;
    }

    public void setRequireKeys(List<NeedTagsData> needTagsData) {
        this.needTagsData = needTagsData;
        notifyDataSetChanged();
    }

    public boolean isSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(boolean selectedIndex) {
        this.selectedIndex = selectedIndex;
    }



    @Override
    public int getCount() {
        // The list is used directly, so setRequireKeys must not be given null.
        return needTagsData.size();
    }

    @Override
    public Object getItem(int position) {
        return needTagsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_key,null);
            holder.needTagsStr = ((TextView) convertView.findViewById(R.id.item_search_str));
            // The listener is set only when a row is first created; the position tag set further
            // down is refreshed on every bind, so reused rows report their new position.
            holder.needTagsStr.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NeedTagsData data = needTagsData.get(position);
        holder.needTagsStr.setText(data.getType_name());
        if (data.isBoole()){
            holder.needTagsStr.setBackgroundResource(R.drawable.alter_btn_red);
            holder.needTagsStr.setTextColor(mContext.getResources().getColor(R.color.white));
            selectedIndex = true;
        } else {
            holder.needTagsStr.setBackgroundResource(R.drawable.btn_go_pressed);
            holder.needTagsStr.setTextColor(mContext.getResources().getColor(R.color.tab_label_normal_color));
            selectedIndex = false;
        }

        // Boxes the position as an Integer on the tag view, replacing any position from an earlier
        // bind of this reused row.
        holder.needTagsStr.setTag(position);
        if (!tview.contains(holder.needTagsStr)){
            tview.add(holder.needTagsStr);
        }
        // Example: if the tallest tag measured 40 px, each row gets full width and a height of 75
        // px; AbsListView.LayoutParams is used because the parent is a list.
        if (isHeight!=0){
            AbsListView.LayoutParams param = new AbsListView
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,isHeight + 35);
            convertView.setLayoutParams(param);
        }
        // Once every item has been laid out, measure the tag heights and redraw with a uniform height
        final View itemView = convertView;
        convertView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Every getView call registers a listener that removes itself after its first
                        // callback, and layoutCount is never reset. The measurement therefore fires
                        // only when the total number of callbacks equals the item count.
                        itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        layoutCount++;
                        if (needTagsData.size()==0){

                        } else {
                            // Example: with 5 items, the first pass registers 5 callbacks and the
                            // fifth one makes layoutCount 5. getHeight runs before
                            // notifyDataSetChanged, so the rebind already uses the new isHeight.
                            // That rebind registers more callbacks that push the count past 5, so
                            // the measurement does not repeat.
                            if (layoutCount == needTagsData.size()){
                                getHeight();
                                notifyDataSetChanged();
                            }
                        }

                    }
                }
        );
        return convertView;
    }

    /**
     * Only ever raises isHeight, never lowers it; a tag that has not been laid out yet reports 0
     * and so changes nothing.
     */
    private void getHeight(){
        if (tview.size()==0){

        } else {
            for (int i = 0 ; i<tview.size() ; ++i){
                int it = tview.get(i).getHeight();
                if (isHeight < it){
                    isHeight = it;
                }
            }
        }
    }
    public class ViewHolder{
        public TextView needTagsStr;
    }

}

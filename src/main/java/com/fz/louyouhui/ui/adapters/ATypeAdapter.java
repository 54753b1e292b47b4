/*
 * Backs an adapter view of type entries, each row showing a round logo and a name taken from a
 * TopicElement. setTopicArr swaps in a new list and refreshes. getView reuses row views through a
 * tagged ViewHolder and falls back to a built-in icon when an entry has no logo.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class ATypeAdapter extends BaseAdapter {
    /**
     * Replaced by setTopicArr rather than copied; it must not be null, because getCount calls size
     * on it.
     */
    private ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();
    private LayoutInflater inflater;
    private Context mContext;

    public ATypeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.mContext =context;
    }

    //数据
    public void setTopicArr(ArrayList<TopicElement> topicArr){
        // Keeps the caller's list itself, so later changes to that list show up on the next
        // refresh.
        this.topicArr = topicArr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topicArr.size();
    }

    @Override
    public Object getItem(int position) {
        return topicArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The row layout is inflated and its views looked up only once; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_atype, null);
            holder.itemATypeImg = (ImageView) convertView.findViewById(R.id.item_atype_img);
            holder.itemATypeName = (TextView) convertView.findViewById(R.id.item_atype_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicElement topicEl = topicArr.get(position);
        // A null or empty logo gets the default icon. The image is set on every bind so a recycled
        // row never keeps the previous entry's logo.
        if(topicEl.getTypeLogo() == null  || TextUtils.isEmpty(topicEl.getTypeLogo()) ){
            holder.itemATypeImg.setImageResource(R.mipmap.ic_default_critrl);
        }else{
            // Loads the remote logo through ImageUtils as a circular image.
            ImageUtils.loadCicleImage(holder.itemATypeImg,topicEl.getTypeLogo());
        }
        holder.itemATypeName.setText(topicEl.getTypeName());
        return convertView;
    }

    public class ViewHolder {
        public ImageView itemATypeImg;//商铺
        public TextView itemATypeName;//商铺名称

    }
}

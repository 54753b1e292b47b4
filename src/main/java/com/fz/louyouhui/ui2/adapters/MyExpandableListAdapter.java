/*
 * Backs the shopping cart as an expandable list. Each GoodsList is a group shown as a header with
 * its type name, and each of its Goods is a child row with title, image, count, price, add and
 * remove buttons and a count field. No listeners are attached here. Instead, each child row's
 * holder is set as the tag on its three controls, so listeners set elsewhere can reach the row's
 * other views. setData appends groups, and child rows read their goods straight from the group,
 * pointing childGoodsList at that group's list on each bind.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.Goods;
import com.fz.louyouhui.elements.elements2.GoodsList;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 购物车 adapter
 */

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    private ArrayList<GoodsList> groupGoodsList = new ArrayList<>();
    /**
     * Not a separate data source: each child bind points it at the current group's goods list, so
     * it holds the list of whichever group was bound last.
     */
    private ArrayList<Goods> childGoodsList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public MyExpandableListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Appends instead of replacing, so calling this again with a fresh cart puts the new groups
     * after the old ones.
     */
    public void setData(ArrayList<GoodsList> goodsLists) {
        groupGoodsList.addAll(goodsLists);
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return groupGoodsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no goods reports zero children and shows only its header when expanded.
        return groupGoodsList.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupGoodsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupGoodsList.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public boolean hasStableIds() {
        // Ids here are plain positions: a group's index, and a child's index within its group.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder=null;
        if(convertView==null){
            groupHolder=new GroupHolder();
            convertView=inflater.inflate(R.layout.listview_item_header, null);
            groupHolder.textView=(TextView) convertView.findViewById(R.id.header);
            convertView.setTag(groupHolder);
        }else{
            groupHolder=(GroupHolder) convertView.getTag();
        }
        // The header text is rebound on every call, because a recycled header may still show
        // another group's type name.
        GoodsList goodsList=groupGoodsList.get(groupPosition);
        groupHolder.textView.setText(goodsList.getType_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder=null;
        if (convertView==null){
            childHolder=new ChildHolder();
            convertView=inflater.inflate(R.layout.listview_item_content,null);
            childHolder.goodTitle=(TextView)convertView.findViewById(R.id.content);
            childHolder.goodIcon=(ImageView)convertView.findViewById(R.id.content_icon);
            childHolder.goodNum=(TextView)convertView.findViewById(R.id.tv_id);
            childHolder.goodPrice=(TextView)convertView.findViewById(R.id.tv_money);
            childHolder.addBtn =(ImageView)convertView.findViewById(R.id.iv_add);

            childHolder.removeBtn =(ImageView)convertView.findViewById(R.id.iv_remove);
            childHolder.buyCount =(EditText)convertView.findViewById(R.id.et_count );
            convertView.setTag(childHolder);
        }else{
            childHolder=(ChildHolder) convertView.getTag();
        }
        childGoodsList=groupGoodsList.get(groupPosition).getGoods();
        if(childGoodsList!=null&&childGoodsList.size()>0){
            Goods goods=childGoodsList.get(childPosition);
            childHolder.goodTitle.setText(goods.getTitle());
            ImageUtils.loadImage(childHolder.goodIcon,goods.getImage());
            // Concatenation turns the count into text. A bare int passed to setText would be
            // treated as a string resource id.
            childHolder.goodNum.setText(""+goods.getCount());
            childHolder.goodPrice.setText(goods.getGoods_price());

            // Tagging each control with the holder lets a click or text listener set elsewhere
            // reach the same row's views, such as buyCount or goodNum, without looking up a
            // position.
            childHolder.addBtn .setTag(childHolder);
            childHolder.removeBtn .setTag(childHolder);
            childHolder.buyCount .setTag(childHolder);
        }else{
            Goods goods=childGoodsList.get(childPosition);
            childHolder.goodTitle.setText(goods.getTitle());
            ImageUtils.loadImage(childHolder.goodIcon,goods.getImage());
            childHolder.goodNum.setText(""+goods.getCount());
            childHolder.goodPrice.setText(goods.getGoods_price());

            childHolder.addBtn .setTag(childHolder);
            childHolder.removeBtn .setTag(childHolder);
            childHolder.buyCount .setTag(childHolder);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Caches one cart row's views. It is also set as the tag on the add, remove and count
     * controls.
     */
    class ChildHolder{
        TextView goodTitle;
        ImageView goodIcon;
        TextView goodNum;
        TextView goodPrice;

        ImageView addBtn ;
        ImageView removeBtn ;
        EditText buyCount ;
    }
    /**
     * Caches the single header TextView of a group row.
     */
    class GroupHolder{
        TextView textView;
    }
}

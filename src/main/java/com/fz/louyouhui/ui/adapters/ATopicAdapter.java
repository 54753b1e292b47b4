/*
 * Feeds a RecyclerView of topic type labels, with an extra "全部" entry with an empty type id at
 * position 0. Each label's click goes through its ViewHolder to the MyItemClickListener given at
 * construction and reports the holder's position. setData inserts the extra entry into the list it
 * receives, so positions line up with the caller's own list after the call.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.TopicElement;

import java.util.ArrayList;

public class ATopicAdapter  extends RecyclerView.Adapter<ATopicAdapter.ViewHolder> {
    private ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();
    private MyItemClickListener itemClickListener;
    private Context context;
    private int select = 0;//记录点的是第几个


    public ATopicAdapter(Context context,MyItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    //数据，首位插入“全部”
    public void setData(ArrayList<TopicElement> topicArr){
        // Keeps the given list itself instead of a copy, so the insert at 0 changes the caller's
        // list as well, and calling setData twice with the same list adds a second "全部". A null
        // list throws on the insert.
        this.topicArr = topicArr;

        TopicElement topicElement = new TopicElement();
        topicElement.setTypeId("");
        topicElement.setTypeName("全部");
        this.topicArr.add(0,topicElement);
        //刷新页面
        notifyDataSetChanged();
    }


    // 创建 ViewHolder
    @Override
    public ATopicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = View.inflate(parent.getContext(), R.layout.list_item_htopic, null);
        ViewHolder viewHolder = new ViewHolder(view, itemClickListener);
        return viewHolder;
    }

    // 实现 onBindViewHolder方法，主要是用来获取每次加到item布局中的数据以及对存放在holder里面的控件作一些属性设置。
    @Override
    public void onBindViewHolder(ATopicAdapter.ViewHolder viewHolder, int i) {
        // Shows only the type name; a row's look does not depend on the stored selection.
        viewHolder.itemTopicType.setText(topicArr.get(i).getTypeName());

    }

    // 实现 getItemCount方法，用来控制创建item的个数。
    @Override
    public int getItemCount() {
        // Guards against a null list so the RecyclerView sees zero items instead of throwing.
        return topicArr == null ? 0 : topicArr.size();
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder  implements
            View.OnClickListener{
        private MyItemClickListener mListener;
        public TextView itemTopicType;

        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);
            itemTopicType = (TextView) view.findViewById(R.id.item_topic_type);
            mListener = listener;
            // Only the label text is clickable, not the whole item view.
            itemTopicType.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener the click is ignored; otherwise the receiver gets the tapped view
            // and the holder's current position.
            if(mListener != null){
                mListener.onItemClick(v,getPosition());
            }
        }
    }


    public void setSelect(int select){
        this.select = select;
    }

    /**
     * Callback for label taps; position 0 is the "全部" entry.
     */
    public interface MyItemClickListener{
        public void onItemClick(View view,int postion);
    }

}

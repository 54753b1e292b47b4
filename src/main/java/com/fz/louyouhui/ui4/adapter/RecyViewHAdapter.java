/*
 * Feeds a RecyclerView with one circular avatar per LikeDetailAll entry, each inflated from
 * imageview1. Each holder handles taps on its image and reports the tapped view and the holder's
 * position to the MyItemClickListener given at construction. setData replaces the list wholesale
 * and redraws.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.LikeDetailAll;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyViewHAdapter extends  RecyclerView.Adapter< RecyViewHAdapter.ViewHolder>  {

    /**
     * Item的点击事件的监听
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 上下文
     */
    private Context context;
    /**
     * Item的点击事件的监听
     */
    private MyItemClickListener itemClickListener;

    /**
     * May be set to null through setData; getItemCount then reports zero items.
     */
    private List<LikeDetailAll> topicArr=new ArrayList<LikeDetailAll>();

    private int select=0;

    public RecyViewHAdapter(Context context, MyItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<LikeDetailAll> topicArr){
        this.topicArr=topicArr;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with no parent, so the item root's layout params are not applied against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.imageview1, null);
        ViewHolder viewHolder=new ViewHolder(view,itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Only the picture is rebound here; the click handler was attached once when the holder
        // was created.
        ImageUtils.loadCicleImage(viewHolder.itemTopicType,topicArr.get(i).getUser_picture());
    }

    @Override
    public int getItemCount() {return topicArr ==null?0: topicArr.size();}

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * item上加载的图片
         */
        public ImageView itemTopicType;

        private RecyViewHAdapter.MyItemClickListener mListener;

        /**
         * Registers the holder itself as the image's click handler, so clicks route through
         * onClick with the listener captured here.
         */
        public ViewHolder(View view, RecyViewHAdapter.MyItemClickListener listener){
            super(view);
            itemTopicType = (ImageView)view.findViewById(R.id.blog_adapter_photo);
            this.mListener = listener;
            itemTopicType.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was supplied; otherwise the position reported is
            // the one getPosition gives at tap time.
            if(mListener != null) {
                 mListener.onItemClick(v, getPosition());
            }
        }

    }

    public void setSelect(int select){
        this.select=select;
    }
}

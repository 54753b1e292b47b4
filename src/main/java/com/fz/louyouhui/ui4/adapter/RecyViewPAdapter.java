/*
 * Shows one circular image per PersonalInfoItem in a RecyclerView, loaded from the item's image
 * URL through ImageUtils.loadCicleImage. setData replaces the whole list and forces a full rebind,
 * and a null list counts as empty. Each ViewHolder forwards taps on its image to the
 * MyItemClickListener given to the adapter's constructor, together with the holder's position at
 * tap time.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.PersonalInfoItem;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyViewPAdapter extends RecyclerView.Adapter<RecyViewPAdapter.ViewHolder>{

    private int select = 0;
    private Context context;
    private MyItemClickListener itemClickListener;
    private List<PersonalInfoItem> personalInfoItems = new ArrayList<>();

    public RecyViewPAdapter(Context context, MyItemClickListener itemClickListener){
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list object itself, so later changes by the caller appear on the next
     * bind; passing null gives a count of zero, so no row is bound.
     */
    public void setData(List<PersonalInfoItem> topicArr){
        this.personalInfoItems = topicArr;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view is inflated with no parent, so the layout params of the XML root are not
        // resolved against the RecyclerView.
        final View view = View.inflate(parent.getContext(), R.layout.imageview1, null);
        ViewHolder viewHolder = new ViewHolder(view,itemClickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ImageUtils.loadCicleImage(viewHolder.itemTopicType,personalInfoItems.get(i).getImg_url());
    }

    @Override
    public int getItemCount() {
        return personalInfoItems==null ? 0 : personalInfoItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView itemTopicType;
        private MyItemClickListener mListener;

        public ViewHolder(View view , MyItemClickListener listener){
            super(view);
            itemTopicType = (ImageView) view.findViewById(R.id.blog_adapter_photo);
            mListener = listener;
            itemTopicType.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener!=null){
                // getPosition is read at tap time, so it matches the row's current place even
                // after the holder is reused; with a null listener the tap is dropped.
                mListener.onItemClick(v,getPosition());
            }
        }
    }

    public interface MyItemClickListener{
        public void onItemClick(View view , int postion);
    }

    public void setSelect(int select) {
        this.select = select;

    }
}

/*
 * Shows a list of score records, one row each, with the type name, the date part of the creation
 * time and the score after a plus sign, on alternating row backgrounds. setData appends the given
 * records to the list it already holds, and getView binds rows through a ViewHolder kept in each
 * row's tag.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.IntegralWaterData;

import java.util.ArrayList;
import java.util.List;

public class PointsRankingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<IntegralWaterData> pointsArr = new ArrayList<>();
    private Context context;

    public PointsRankingAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * addAll appends, so calling setData twice shows both batches one after the other. The
     * elements are copied into this adapter's own list, so the caller's list object is not held.
     */
    public void setData(List<IntegralWaterData> data) {
        this.pointsArr.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return pointsArr.size();
    }

    @Override
    public Object getItem(int position) {
        return pointsArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.points_ranking, null);

            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 gives (0+1)%2 = 1 and gets tab_bg, and position 1 gives 0 and gets view_xx.
        // Both branches set a colour, so a recycled row never keeps the wrong shade.
        if ((position + 1) % 2 == 0) {
            holder.ll_title.setBackgroundResource(R.color.view_xx);
        } else {
            holder.ll_title.setBackgroundResource(R.color.tab_bg);
        }

        IntegralWaterData integralWaterData = pointsArr.get(position);

        // Splitting on a space and keeping the first piece shows only the part before the time. A
        // value with no space is shown whole.
        String[] arr = integralWaterData.getCreate_time().split(" ");
        holder.tv_project.setText(integralWaterData.getType_name());
        holder.tv_date.setText(arr[0]);
        // The score is printed as returned, after a "+" sign.
        holder.tv_integral.setText("+" + integralWaterData.getScore());


        return convertView;
    }

    class ViewHolder {
        public TextView tv_project, tv_date, tv_integral;
        public LinearLayout ll_title;

    }
}

/*
 * Backs a two-level category list. Each goods type is a group row with logo, name and an up/down
 * arrow, and a group with any subtypes gets exactly one child row holding a GridView of the
 * subtype names. Each child bind builds a fresh inner GoodsCtypeAdapter for that grid. The inner
 * adapters record every bound name TextView in the shared tview list, and getHeight keeps the
 * tallest of them in isHeight, which later cell binds apply as a fixed row height. Tapping a
 * subtype stores the whole type list in Session and hands the group and cell positions to the
 * hosting MoreClassifyActivity, so the context must be that activity.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.GoodsCtypeElement;
import com.fz.louyouhui.elements.elements2.GoodsTypeElement;
import com.fz.louyouhui.ui2.MoreClassifyActivity;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类adapter
 */

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Only ever grows: addItems appends and nothing removes, so passing the same data twice shows
     * every group twice.
     */
    private ArrayList<GoodsTypeElement> goodsTypeArr = new ArrayList<>();

    LayoutInflater mInflater;

    Context context;

    /**
     * Tallest subtype cell height seen so far, in pixels. It is 0 until a laid-out cell has been
     * measured, and while it is 0 cells keep their inflated height. It only ever increases.
     */
    private int isHeight = 0;

    /**
     * Scratch holder shared by both bind methods: group rows fill the two image views and the
     * text, while child rows fill only the grid.
     */
    ViewChild mViewChild;

    public ExpandableListViewAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        this.context = context;

    }

    /**
     * Public so the inner adapter's layout listener can force the whole expandable list to rebind.
     */
    public void changed() {
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<GoodsTypeElement> arr) {
        goodsTypeArr.addAll(arr);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return goodsTypeArr.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child at most, because that single child row shows every subtype in a grid. A group
        // with no subtypes expands to nothing.
        return goodsTypeArr.get(groupPosition).getGoodsCtypeArr().size() > 0
                ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return goodsTypeArr.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Since getChildrenCount is 0 or 1, childPosition is 0 here, so this returns the first
        // subtype rather than the grid's contents.
        return goodsTypeArr.get(groupPosition).getGoodsCtypeArr()
                .get(childPosition);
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = mInflater.inflate(R.layout.channel_expandablelistview,
                    null);
            mViewChild.imgView = (ImageView) convertView
                    .findViewById(R.id.channel_group_image);
            mViewChild.textView = (TextView) convertView
                    .findViewById(R.id.channel_group_name);
            mViewChild.imageView = (ImageView) convertView
                    .findViewById(R.id.channel_imageview_orientation);
            convertView.setTag(mViewChild);
        } else {
            mViewChild = (ViewChild) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled row may still carry the icon for the
        // other state.
        if (isExpanded) {
            mViewChild.imageView
                    .setImageResource(R.mipmap.channel_expandablelistview_top_icon);
        } else {
            mViewChild.imageView
                    .setImageResource(R.mipmap.channel_expandablelistview_bottom_icon);
        }
        //设置图片
        GoodsTypeElement catalog = goodsTypeArr.get(groupPosition);
        ImageUtils.loadCicleImage( mViewChild.imgView,catalog.getType_logo(), R.mipmap.ic_meishi);
        mViewChild.textView.setText(catalog.getType_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = mInflater.inflate(
                    R.layout.channel_expandablelistview_item, null);
            mViewChild.gridView = (GridView) convertView
                    .findViewById(R.id.channel_item_child_gridView);
            // A transparent selector removes the default highlight drawn behind pressed grid
            // cells.
            mViewChild.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            convertView.setTag(mViewChild);
        } else {
            mViewChild = (ViewChild) convertView.getTag();
        }
        // The listener is reattached on every bind so that a recycled child row reports the group
        // it now shows, not the one it was created for.
        setGridViewListener(mViewChild.gridView, groupPosition);
        // The constructor also creates tview if it is still null, and that has to happen before
        // getHeight reads the list below.
        goodsCtypeAdapter = new GoodsCtypeAdapter(context);
        GoodsTypeElement catalog = goodsTypeArr.get(groupPosition);
        goodsCtypeAdapter.addItems(catalog.getGoodsCtypeArr());
        mViewChild.gridView.setAdapter(goodsCtypeAdapter);
        // The grid binds its cells later, during layout, so the heights read here come from cells
        // of earlier binds. On the very first child bind tview is still empty, so isHeight stays
        // 0.
        getHeight();
        goodsCtypeAdapter.notifyDataSetChanged();
        return convertView;
    }

    /**
     * Every name TextView bound by any inner grid, shared by all of them. It grows on each cell
     * bind and is never cleared, so a view can appear many times.
     */
    private List<View> tview;
    /**
     * Holds only the adapter of the most recently bound grid.
     */
    private GoodsCtypeAdapter goodsCtypeAdapter;

    /**
     * A view that is not yet laid out reports height 0, so it can never lower the maximum. For
     * example, heights 0, 48 and 60 leave isHeight at 60.
     */
    private void getHeight() {
        if (tview.size() != 0) {
            for (int i = 0; i < tview.size(); i++) {
                int it = tview.get(i).getHeight();
                if (isHeight < it) {
                    isHeight = it;
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewChild {
        ImageView imgView;
        TextView textView;
        ImageView imageView;
        GridView gridView;
    }

    private void setGridViewListener(GridView gridView, final int groupPosition) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps are handled only when the cell's root view is a TextView; any other kind of
                // cell ignores them.
                if (view instanceof TextView) {
                    TextView view1 = (TextView) view;
                    // The whole list is stored so the started screen can find the chosen subtype
                    // from the group and cell positions passed next.
                    Session.getSession().put("GoodsTypeArr",goodsTypeArr);
                    ((MoreClassifyActivity)context).start(groupPosition,position);
                }

            }
        });
    }


    /**
     * A non-static inner class, so it can use the outer tview, isHeight and layoutPassCount and
     * call changed().
     */
    public class GoodsCtypeAdapter extends BaseAdapter {
        private ArrayList<GoodsCtypeElement> goodsCtypeArr = new ArrayList<>();
        private boolean isboolean = true;

        private LayoutInflater inflater;
        private Context mContext;

        public GoodsCtypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // The first inner adapter creates the list and later ones reuse it, which lets heights
            // from every grid feed one maximum.
            if (tview == null) {
                tview = new ArrayList<>();
            }
            mContext = context;
        }

        public void addItems(ArrayList<GoodsCtypeElement> arr) {
            goodsCtypeArr.addAll(arr);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return goodsCtypeArr.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsCtypeArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsCtypeAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new GoodsCtypeAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.channel_gridview_item, null);
                holder.typeName = (TextView) convertView.findViewById(R.id.channel_gridview_item);
                convertView.setTag(holder);
            } else {
                holder = (GoodsCtypeAdapter.ViewHolder) convertView.getTag();
            }
            GoodsCtypeElement goodsCtypeEl = goodsCtypeArr.get(position);
            holder.typeName.setText(goodsCtypeEl.getType_name());

            // Recorded on every bind, including rebinds of recycled views; getHeight later reads
            // these views' heights.
            tview.add(holder.typeName);

            // Once a height is known, every cell is forced to it at full width, so the cells line
            // up at the tallest height measured.
            if (isHeight != 0) {
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, isHeight);
                convertView.setLayoutParams(param);
            }
            // A new listener is added on every bind and removes itself after its first layout
            // pass. Each such pass bumps the shared counter,
            // and changed() fires only when the counter equals this grid's subtype count exactly.
            // With 6 subtypes, only the 6th pass refreshes; later passes run past 6 and never
            // match again.
            final View cellView = convertView;
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  //getViewTreeObserver()观察者去监听完全显示的问题

                @Override
                public void onGlobalLayout() {
                    cellView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutPassCount++;  //这种方法布局可能会执行多次（每转一次屏幕都会执行），因此要保证每次执行的时候list都已经不为空，才调用notifyDataSetChanged
                    if (goodsCtypeArr.size()!=0&&layoutPassCount == goodsCtypeArr.size()) {

                        changed();
                    }

                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView typeName;
        }

    }

    /**
     * One counter shared by all inner adapters and never reset, so layout passes from every grid
     * add to it.
     */
    int layoutPassCount = 0;
}

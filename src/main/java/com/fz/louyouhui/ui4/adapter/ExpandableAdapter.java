/*
 * Shows a two-level list in which each group row has an icon read from assets and a title, and its
 * single child row holds a GridView of the group's items, built by the inner
 * ExpandableItemAdapter. The outer and inner adapters share tview, isHeight and layoutCount. Each
 * inner cell is recorded in tview when it is inflated, and each cell's first layout pass bumps
 * layoutCount. When that count matches the item count, changed() rebinds the outer list, and on
 * that rebind getChildView measures the recorded cells into isHeight. Cells bound after that get
 * this fixed height so the grid rows line up, and taps on cells open activities chosen by group
 * and cell position.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.fz.louyouhui.ui4.ActActivity;
import com.fz.louyouhui.ui4.ContactsListActivity;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.ui4.NeedKnowActivity;
import com.fz.louyouhui.ui4.ShopActivity;
import com.fz.louyouhui.ui4.elements.DataItem;
import com.fz.louyouhui.ui4.elements.DataItems;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 一级列表Adapter 二级列表 GridView继承的 ExpandableItemAdapter
 *
 * 绑定时需 对二级的布局使用addItems方法一个一个装饰二级元素
 */
public class ExpandableAdapter extends BaseExpandableListAdapter  {
	LayoutInflater mInflater;
	/**
	 * Holder from the latest getGroupView or getChildView call; each call overwrites it, so it is
	 * only valid inside the call that set it.
	 */
	ViewChild mViewChild;
	Context context;
	/**
	 * Cells inflated by inner adapters since the last getChildView; it is created by the inner
	 * adapter's constructor, so it stays null until a first child row is bound.
	 */
	private List<View> tview;
	private ExpandableItemAdapter expandableItemAdapter;
	private List<DataItems> dataItemsList = new ArrayList<>();
	/**
	 * Tallest cell height seen so far, in pixels; zero means not measured yet, and inner cells
	 * keep their natural height until it is set.
	 */
	private int isHeight=0;
	/**
	 * Count of first layout passes across every inner adapter instance, because it lives on the
	 * outer class rather than on each grid adapter.
	 */
	int layoutCount=0;

	/**
	 * Request code sent with the READ_CONTACTS permission request, so the activity's permission
	 * result callback can recognise it.
	 */
	public final int REQUEST_CODE_ASK_CAMERA = 118;

	public ExpandableAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context=context;
	}
//	刷新多个子项
	public void changed(){
		this.notifyDataSetChanged();
	}
//	添加
	public void addItems(List<DataItems> arr ){
		// Appends without checking for duplicates, so adding the same groups twice shows them
		// twice.
		dataItemsList.addAll(arr);
		this.notifyDataSetChanged();
	}

	//以下获取值均使用于 group对象的DataItems
	@Override
	public int getGroupCount() {
		return dataItemsList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group has at most one child, because its whole item list goes into one GridView row: a
		// group with 5 items gives 1, and an empty group gives 0 and has nothing to expand.
		return dataItemsList.get(groupPosition).getItems().size() >0 ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataItemsList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only childPosition 0 is ever asked for, so this returns the group's first item.
		return dataItemsList.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	//一级标题的加载
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView== null) {
			mViewChild=new ViewChild();
			convertView=mInflater.inflate(R.layout.item4_expandable_parent,null);
			mViewChild.imgView=(ImageView)convertView.findViewById(R.id.item4_pimg_icon);
			mViewChild.textView=(TextView)convertView.findViewById(R.id.item4_ptext_name);
			convertView.setTag(mViewChild);
		}else{
			mViewChild=(ViewChild)convertView.getTag();
		}

		DataItems dataItems = dataItemsList.get(groupPosition);

		String phon_path=dataItems.getTitleImage();
		// The asset name is the title image name plus .png. If the asset is missing, the decode
		// yields null and the image view keeps whatever it showed before, which for a recycled row
		// is another group's icon.
		Bitmap bgbmp = getImageFromAssetFile(phon_path + ".png");
		if (bgbmp != null) {
				mViewChild.imgView.setImageBitmap(bgbmp);
		}

		mViewChild.textView.setText(dataItems.getTitle());
		return convertView;
	}

	//获取二级列表 GridView
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView==null) {
			mViewChild=new ViewChild();
			convertView=mInflater.inflate(R.layout.item4_expandable_parent_item,null);
			mViewChild.gridView=(GridView)convertView.findViewById(R.id.channel_item_child_gridView);

			// A transparent selector hides the default press highlight on grid cells.
			mViewChild.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			convertView.setTag(mViewChild);
		}else{
			mViewChild=(ViewChild)convertView.getTag();
		}
		// The listener is attached on every bind, so it always has this row's groupPosition.
		setGridViewListener(mViewChild.gridView, groupPosition);
		// A fresh inner adapter is built on each bind, so the grid never carries over items from
		// the group it showed before.
		expandableItemAdapter=new ExpandableItemAdapter(context);
//		添加二级元素
		DataItems dataItems = dataItemsList.get(groupPosition);
		expandableItemAdapter.addItems(dataItems.getItems());

		mViewChild.gridView.setAdapter(expandableItemAdapter);
		// Measures the cells recorded since the last clear, which have been laid out by the time
		// changed() causes a rebind; clearing afterwards limits the next measure to newly inflated
		// cells. tview is non-null here because the constructor just above creates it.
		getHeight();
		tview.clear();

		expandableItemAdapter.notifyDataSetChanged();
		return convertView;
	}

	/*私有属性*/
	//通过String A获取 R.mipmap.(string A) 的id(int)
	private int getRes(String name){
		int x = 0;
		try {

			// Looks up the mipmap resource field named by the string; any failure, such as no such
			// field, is printed and 0 is returned.
			Field field = R.mipmap.class.getDeclaredField(name);
			field.setAccessible(true);
			R.mipmap mipmap =  new R.mipmap();
			Object o = field.get(mipmap);
			x = (Integer)o;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return x;
	}

	static class ViewChild{
		ImageView imgView;
		TextView textView;
		GridView gridView;
	}

	//记录已加入视图中的最大高度
	private void getHeight(){
		// isHeight only ever grows and is never reset. Every view in tview is measured.
		if(tview.size()!=0) {
			int it;
			for (int i = 0; i < tview.size(); i++) {
				it = tview.get(i).getHeight();

				if (isHeight< it){
					isHeight=it;
				}
			}

		}
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
//	处理二级GridView点击事件
	private void setGridViewListener(GridView gridView,final int groupPosition){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Group 0: cell 0 opens the contacts list, and cells 1 and 2 open NeedKnowActivity
				// with activity_id 1 or 2. Group 1: cell 0 opens ShopActivity and cell 1 opens
				// ActActivity. Any other group or cell does nothing.
				if (groupPosition == 0){
					switch (i){
						case 0:
							// From API 23 the contacts permission is granted at runtime, so it is
							// checked first; below that level the list opens directly.
							if (Build.VERSION.SDK_INT >=23){
								if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
									// Casts the context to MyHomePageActivity, so when the
									// permission is missing the adapter must have been built with
									// that activity. The break then leaves the switch without
									// opening the list.
									ActivityCompat.requestPermissions((MyHomePageActivity)context, new String[]{android.Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_CAMERA);
									break;

								}
								Intent intent = new Intent();
								intent.setClass(context, ContactsListActivity.class);
								context.startActivity(intent);
							}else {
								Intent intent = new Intent();
								intent.setClass(context, ContactsListActivity.class);
								context.startActivity(intent);
							}
							break;
						case 1:
							Intent intent7 = new Intent();
							intent7.setClass(context, NeedKnowActivity.class);
							intent7.putExtra("activity_id","1");
							context.startActivity(intent7);
							break;
						case 2:
							Intent intent8 = new Intent();
							intent8.setClass(context, NeedKnowActivity.class);
							intent8.putExtra("activity_id","2");
							context.startActivity(intent8);
							break;
					}
				}else if ( 1 == groupPosition){
					Intent intent = new Intent();
					switch (i){
						case 0:
							intent.setClass(context, ShopActivity.class);
							context.startActivity(intent);
							break;
						case 1:
							intent.setClass(context, ActActivity.class);
							context.startActivity(intent);
							break;
					}
				}

			}
		});
	}
	//    从assets文件读取图片
	private Bitmap getImageFromAssetFile(String fileName) {
		Bitmap image = null;
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			// Any failure, such as a missing asset, yields null, and callers then leave the icon
			// unchanged.
			image = null;
		}

		return image;
	}
    /*二级列表使用的 GridView Adapter*/
    public class ExpandableItemAdapter extends BaseAdapter {

		private Context mContext;
        private List<DataItem> dataItemList = new ArrayList<>();
        private boolean isboolean = true;
        private LayoutInflater inflater;
        /**
         * As an inner, non-static class it reads and writes the outer adapter's tview, isHeight
         * and layoutCount, and it can call changed(); constructing it creates tview on first use.
         */
        public ExpandableItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            if (tview == null) {
                tview = new ArrayList<View>();
            }
			mContext=context;
        }
//		添加一组二级元素
        public void addItems(List<DataItem> arr){
			// Appends to any items already held; getChildView calls it once on each new instance.
			dataItemList.addAll(arr);
			notifyDataSetChanged();
		}

        @Override
        public int getCount() {
            return dataItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataItemList.get(position);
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
                convertView = inflater.inflate(
                        R.layout.item4_expanable_child, null);
                holder.itemIcon = (ImageView) convertView
                        .findViewById(R.id.item4_service_icon);
                holder.itemName = (TextView) convertView
                        .findViewById(R.id.item4_service_name);
                holder.itemCount = (TextView) convertView
                        .findViewById(R.id.item4_service_count);
                // The count label is hidden, so the fixed text set on it later never shows.
                holder.itemCount.setVisibility(View.INVISIBLE);
                convertView.setTag(holder);
                // Only newly inflated cells are recorded for the next height measure.
                tview.add(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DataItem dataItem = dataItemList.get(position);

			String phon_path=dataItem.getImage();
			Bitmap bgbmp = getImageFromAssetFile(phon_path + ".png");
			if (bgbmp != null) {
				holder.itemIcon.setImageBitmap(bgbmp);
			}

            holder.itemName.setText(dataItem.getText());
            holder.itemCount.setText("10");
            // Once a height is known, every cell bound afterwards gets it: cells of 180 and 210
            // pixels both become 210 tall, so grid rows line up.
            if (isHeight!=0) {
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, isHeight);
                convertView.setLayoutParams(param);
            }
			// A new listener is added on every bind and removes itself after its first call.
			// layoutCount is shared and never reset. changed() runs only on the one layout pass
			// where the count exactly equals the number of items, for example the 4th pass for 4 items.
			final View cellView = convertView;
			convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					cellView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					layoutCount++;
					// Later layout passes push the shared count past the item count, so the rebind
					// that changed() causes adds more listeners without calling changed() again,
					// and the refresh does not loop.
					if (dataItemList.size() != 0 && layoutCount == dataItemList.size()) {
						changed();
					}
				}
			});
            return convertView;
        }

        public class ViewHolder {
            public ImageView itemIcon;
            public TextView itemName;
            public TextView itemCount;
        }
    }
}

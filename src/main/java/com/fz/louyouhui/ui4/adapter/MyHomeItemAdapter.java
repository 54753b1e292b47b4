/*
 * Backs a ListView of home-feed posts. Each DynamicFeedData row is bound into a recycled
 * ui4_home_item view showing the poster's avatar, name, time, region and text, an optional picture
 * grid, an optional detail card, and like and comment counts. Three caller-supplied listeners
 * handle clicks: one for grid image taps, one shared by the avatar, comment, praise and share
 * views, and one for the detail card. Each bind stores in the view tags what those listeners need:
 * the row data, its position, its photos or a region id. addItems replaces the data and addItem
 * appends to it, and both redraw the list.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.DynamicFeedData;
import com.fz.louyouhui.ui4.elements.ImageItem;
import com.fz.louyouhui.ui4.view.MyGridView;
import com.fz.louyouhui.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyHomeItemAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 before any data arrives; after addItems this is the caller's
	 * own list object, so outside changes to it show up here.
	 */
	private List<DynamicFeedData> dynamicFeedDatas = new ArrayList<>();
	private LayoutInflater inflater;
	private Context mContext;
	private AdapterView.OnItemClickListener itemClickListen;
	private View.OnClickListener cclickListener;
	private View.OnClickListener buidingOclic;

	/**
	 * Leaves all three listeners null, so rows built by an adapter made this way get no click
	 * handlers.
	 */
	public MyHomeItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public MyHomeItemAdapter(Context context,
			AdapterView.OnItemClickListener itemClickListener,
			View.OnClickListener clickListener, View.OnClickListener bclickListener) {
		buidingOclic = bclickListener;
		inflater = LayoutInflater.from(context);
		mContext = context;

		itemClickListen = itemClickListener;
		cclickListener = clickListener;

	}

	/**
	 * Returns the live backing list, not a copy, so a listener can map a position read from a view
	 * tag back to its row.
	 */
	public List<DynamicFeedData> getDataSource() {
		return dynamicFeedDatas;
	}

	/**
	 * Replaces rather than appends: the given list itself becomes the backing list.
	 */
	public void addItems(List<DynamicFeedData> arr) {
		dynamicFeedDatas = arr;
		notifyDataSetChanged();
	}

	public void addItem(DynamicFeedData el) {
		dynamicFeedDatas.add(el);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dynamicFeedDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamicFeedDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every bind, so it only ever refers to the grid adapter of the most recently
	 * bound row.
	 */
	private GridviewAdapter imageItemAdapter;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up and listeners attached only when a row is first inflated; listeners
		// never change, so recycled rows just get their data and tags refreshed below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ui4_home_item, null);
			holder.ui4_user_phot = (ImageView) convertView
					.findViewById(R.id.ui4_user_phot);
			holder.ui4_user_name = (TextView) convertView
					.findViewById(R.id.ui4_user_name);

			holder.ui4_ctime = (TextView) convertView
					.findViewById(R.id.ui4_ctime);
			holder.ui4_user_buding = (TextView) convertView
					.findViewById(R.id.ui4_user_buding);
			holder.ui4_user_content = (TextView) convertView
					.findViewById(R.id.ui4_user_content);
			holder.rr = convertView.findViewById(R.id.rr);
			holder.itemMsgImgs = (MyGridView) convertView
					.findViewById(R.id.record_imgs);
			holder.itemMsgImgs.setOnItemClickListener(itemClickListen);
			holder.ui4_layout_detail = convertView
					.findViewById(R.id.ui4_layout_detail);
			holder.ui4_image_phot = (ImageView) convertView
					.findViewById(R.id.ui4_image_phot);
			holder.ui4_bulding = (TextView) convertView
					.findViewById(R.id.ui4_bulding);
			holder.ui4_content = (TextView) convertView
					.findViewById(R.id.ui4_content);
			holder.ui4_comment = (TextView) convertView
					.findViewById(R.id.ui4_comment);
			holder.ui4_praise = (TextView) convertView
					.findViewById(R.id.ui4_praise);
			holder.ui4_share = (TextView) convertView
					.findViewById(R.id.ui4_share);
			holder.ui4_user_phot.setOnClickListener(cclickListener);

			holder.ui4_comment.setOnClickListener(cclickListener);
			holder.ui4_praise.setOnClickListener(cclickListener);
			holder.ui4_share.setOnClickListener(cclickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DynamicFeedData dynamicFeedData = dynamicFeedDatas.get(position);
		// 图片加载
		String user_picture = dynamicFeedData.getUser_picture();
		// Empty strings and the literal text "null" are treated as having no picture.
		if (user_picture != null && !"".equals(user_picture)&&!"null".equals(user_picture)) {
		ImageUtils.loadCicleImage(holder.ui4_user_phot, user_picture,R.mipmap.ic_default_critrl);	
		} else {
			// Cancelling any pending load on this recycled ImageView keeps an earlier row's avatar
			// from arriving after the default image is set.
			ImageLoader.getInstance().cancelDisplayTask(holder.ui4_user_phot);
			holder.ui4_user_phot.setImageResource(R.mipmap.ic_default_critrl);
		}
		holder.ui4_user_name.setText(dynamicFeedData.getUser_nickname());
		holder.ui4_ctime.setText(dynamicFeedData.getcTime()); // 时间
		holder.ui4_user_buding.setText(dynamicFeedData.getRegion_name());
		holder.ui4_user_content.setText(dynamicFeedData.getContent());
		//九宫格图片
		List<ImageItem> photos = dynamicFeedData.getImgList();
		if (photos != null&&photos.size()>0&&!"null".equals(photos)) {
			holder.rr.setVisibility(View.VISIBLE);
			holder.itemMsgImgs.setVisibility(View.VISIBLE);

			// Grid height is derived from screen width. On a 1080 px screen, 4 photos get 1080, 5
			// or 6 get 720, 7 or more get 1080, 2 get 540, and 1 or 3 get 360. The size()==4 test
			// must come before the 4-to-6 range for 4 to get full width.
			if (photos.size() == 4) {
				holder.itemMsgImgs
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								mContext.getResources().getDisplayMetrics().widthPixels));
			} else if (photos.size() > 3 && photos.size() <= 6) {
				holder.itemMsgImgs
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, mContext
										.getResources()
										.getDisplayMetrics().widthPixels
										/ 3 * 2));
			} else if (photos.size() > 6) {
				holder.itemMsgImgs
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, mContext
										.getResources()
										.getDisplayMetrics().widthPixels));
			} else if (photos.size() == 2) {
				holder.itemMsgImgs
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, mContext
								.getResources().getDisplayMetrics().widthPixels/2));
			} else {
				holder.itemMsgImgs
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, mContext
								.getResources().getDisplayMetrics().widthPixels/3));
			}
			// 3 photos get 3 columns, 1, 2 or 4 get 2 columns, and 5 or more get 3; setpams passes
			// the same count to the item adapter.
			if (photos.size() <= 4) {
				if (photos.size() == 3) {
					holder.itemMsgImgs.setNumColumns(3);
					imageItemAdapter = new GridviewAdapter(mContext, photos);
					imageItemAdapter.setpams(3); // 传入参数；
					holder.itemMsgImgs.setAdapter(imageItemAdapter);
				} else {
					holder.itemMsgImgs.setNumColumns(2);
					imageItemAdapter = new GridviewAdapter(mContext, photos);
					imageItemAdapter.setpams(2); // 传入参数；
					holder.itemMsgImgs.setAdapter(imageItemAdapter);
				}
			} else {

				holder.itemMsgImgs.setNumColumns(3);
				imageItemAdapter = new GridviewAdapter(mContext, photos);

				imageItemAdapter.setpams(3); // 传入参数；

				holder.itemMsgImgs.setAdapter(imageItemAdapter);
			}
			// Keeps the photo list on the grid so the item click listener can tell which images
			// the tapped cell belongs to.
			holder.itemMsgImgs.setTag(photos);
		} else {
			// Both the divider and the grid are hidden for posts without pictures, which a
			// recycled row needs if it last showed a post that had them.
			holder.rr.setVisibility(View.GONE);
			holder.itemMsgImgs.setVisibility(View.GONE);
		}// 判断有没有图片结束
		//文字 
		if (dynamicFeedData.getTypeText() != null) {
			// When a type text is present, the card shows its picture, name and content, and its
			// tag carries the region id for the card listener.
			holder.ui4_layout_detail.setVisibility(View.VISIBLE);
			if (dynamicFeedData.getTypeText() != null) {
				ImageUtils.loadImage(holder.ui4_image_phot,dynamicFeedData.getTypeText().getTypePic(),R.mipmap.is_defalt);
			}
			holder.ui4_layout_detail.setOnClickListener(buidingOclic);
			holder.ui4_layout_detail.setTag(dynamicFeedData.getRegion_id());
			holder.ui4_bulding.setText(dynamicFeedData.getTypeText().getTypeName());
			holder.ui4_content.setText(dynamicFeedData.getTypeText().getTypeContent());

		} else if (dynamicFeedData.getTypeText() == null) {
			holder.ui4_layout_detail.setVisibility(View.GONE);
		}
		// 赞 评论 分享
		String likeCont = dynamicFeedData.getLikeCont();
		String likeState = dynamicFeedData.getLikeState();
	String comcont=dynamicFeedData.getComCont();
		// Only a count of exactly "0" shows the placeholder word in the unchecked colour; any
		// other value is shown as the count in the highlight colour.
		if (!"0".equals(likeCont)) {
			holder.ui4_praise.setText(likeCont);
			holder.ui4_praise.setTextColor(mContext.getResources().getColor(R.color.sex_bule));	
		} else {
			holder.ui4_praise.setText("赞");
			holder.ui4_praise.setTextColor(mContext.getResources().getColor(R.color.tab_uncheck));
		}

		if (!"0".equals(likeState)) {
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_home_dz_click);
			// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
			// minimum size before being placed left of the text.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.ui4_praise.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_home_dz);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.ui4_praise.setCompoundDrawables(drawable, null, null, null);
		}
		holder.ui4_praise.setCompoundDrawablePadding(5);
		if (!"0".equals(comcont)) {
			holder.ui4_comment.setText(comcont);
		} else {
			holder.ui4_comment.setText("评论");
		}  
        // The shared listener tells rows apart by these tags: the avatar and share views carry the
        // whole row data, while comment and praise carry only the position, to be resolved through
        // getDataSource.
        holder.ui4_user_phot.setTag(dynamicFeedData);
        holder.ui4_comment.setTag(position);
        holder.ui4_praise.setTag(position);
        holder.ui4_share.setTag(dynamicFeedData);
		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only once per inflated row.
	 */
	public class ViewHolder {

		public ImageView ui4_user_phot;
		public TextView ui4_user_name;
		public TextView ui4_ctime;
		public TextView ui4_user_buding;
		public TextView ui4_user_content;
		public MyGridView itemMsgImgs;
		public View rr; // 分割线
		public View ui4_layout_detail;// 大楼布局
		public ImageView ui4_image_phot;// 大楼照片
		public TextView ui4_bulding; // 大楼名称
		public TextView ui4_content; // 大楼内容
		public TextView ui4_comment;// 评论数
		public TextView ui4_praise;// 赞
		public TextView ui4_share; // 分享
	}
}

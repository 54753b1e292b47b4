/*
 * Lists goods grouped into sections by title, with a quantity stepper on each row and a section
 * header that can be pinned. getView shows a row's title only where a new section begins; its add
 * and remove buttons change the Goods count in place and report to the hosting
 * ShopDetailActivity2. As the list's scroll listener, the adapter resets a flag on MyScrollView at
 * the top or bottom and passes the first visible row to PinnedHeaderListView. That list in turn
 * calls getPinnedHeaderState and configurePinnedHeader to draw the header.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.Goods;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui2.view.MyScrollView;
import com.fz.louyouhui.ui2.view.PinnedHeaderListView;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.List;

public class CustomAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	private static final String TAG = CustomAdapter.class.getSimpleName();
	private Context mContext; 
	private List<Goods> mData;
	private LayoutInflater mLayoutInflater;
	private CatograyAdapter catograyAdapter;
	private MyScrollView myScrollView;

	/**
	 * pContext has to be a ShopDetailActivity2, because the click handlers in getView cast it to
	 * call setAnim and removeItem.
	 */
	public CustomAdapter(Context pContext, List<Goods> pData,
			CatograyAdapter catograyAdapter, MyScrollView myScrollView) {
		mContext = pContext;
		mData = pData;
		this.catograyAdapter = catograyAdapter;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.myScrollView = myScrollView;
	}

	public List<Goods> getList() {
		return mData;
	}

	/**
	 * Keeps the caller's list without copying, so counts changed by the stepper buttons are
	 * written into those same Goods objects.
	 */
	public void setList(List<Goods> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.listview_item, null);
			viewHolder = new ViewHolder();

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.contentIcon = (ImageView) convertView
					.findViewById(R.id.content_icon);
			viewHolder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			
			viewHolder.iv_add = (ImageView) convertView
					.findViewById(R.id.iv_add);
			viewHolder.iv_remove = (ImageView) convertView
					.findViewById(R.id.iv_remove);
			viewHolder.et_acount = (EditText) convertView
					.findViewById(R.id.et_count);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		Goods itemEntity = (Goods) getItem(position);
		viewHolder.content.setText(itemEntity.getGoods_type_id());
		ImageUtils.loadImage(viewHolder.contentIcon,
				itemEntity.getImage());  
		viewHolder.tv_id.setText("出售" + itemEntity.getNow_number());
		viewHolder.tv_money.setText(itemEntity.getGoods_price());
		viewHolder.et_acount.setText(itemEntity.getCount()+"");
		// Each button carries its row's current position as a tag, so when a recycled row is
		// clicked the handler reads the item now shown in it.
		viewHolder.iv_add.setTag(position);
		viewHolder.iv_remove.setTag(position);
		viewHolder.et_acount.setText(itemEntity.getCount()+"");
		
		final ViewHolder holder = viewHolder;
		viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int item = (Integer) v.getTag();
				Goods itemEntity = (Goods) getItem(item);
				int count = itemEntity.getCount();
				count++;
				itemEntity.setCount(count);
				holder.et_acount.setVisibility(View.VISIBLE);
				holder.iv_remove.setVisibility(View.VISIBLE);
				holder.et_acount.setText(count + "");
				notifyDataSetChanged();
				// The add button's on-screen position is where the ball animation starts; the
				// activity also receives the item's id and price.
				int[] startLocation = new int[2];
				v.getLocationInWindow(startLocation);
				ImageView ball = new ImageView(mContext);
				ball.setImageResource(R.mipmap.ic_circle_p);
				((ShopDetailActivity2) mContext).setAnim(ball,
						startLocation,itemEntity.getId(),itemEntity.getGoods_price());
				if (itemEntity.getCount() <= 0) {
					holder.et_acount.setVisibility(View.INVISIBLE);
					holder.iv_remove.setVisibility(View.INVISIBLE);
				} else {
					holder.et_acount.setVisibility(View.VISIBLE);
					holder.iv_remove.setVisibility(View.VISIBLE);
				}
			}
		});
		viewHolder.iv_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int item = (Integer) v.getTag();
				Goods itemEntity = (Goods) getItem(item);
				int count = itemEntity.getCount();
				// The decremented count goes to the activity's removeItem along with the item's id
				// and price; at zero or below, the count field and remove button are hidden.
				count--;
				itemEntity.setCount(count);
				holder.et_acount.setText(count + "");
				notifyDataSetChanged();
				((ShopDetailActivity2) mContext).removeItem(itemEntity.getId(), itemEntity.getGoods_price(),count);
				if (itemEntity.getCount() <= 0) {
					holder.et_acount.setVisibility(View.INVISIBLE);
					holder.iv_remove.setVisibility(View.INVISIBLE);
				} else {
					holder.et_acount.setVisibility(View.VISIBLE);
					holder.iv_remove.setVisibility(View.VISIBLE);
				}

			}
		});
		
		// Visibility is reset on every bind because a recycled row keeps whatever state its
		// previous item left.
		if (itemEntity.getCount() <= 0) {
			viewHolder.et_acount.setVisibility(View.INVISIBLE);
			viewHolder.iv_remove.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.et_acount.setVisibility(View.VISIBLE);
			viewHolder.iv_remove.setVisibility(View.VISIBLE);
		}

		if (needTitle(position)) {
			viewHolder.title.setText(itemEntity.getTitle());
			viewHolder.title.setVisibility(View.VISIBLE);
		} else
			viewHolder.title.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end instead of throwing, which lets isMove treat the last row as
		// having no next row.
		return mData != null && position < getCount() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;  
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reaching the bottom (for example, first 10 plus 5 visible equals 15 total) or having row
		// 0 first both set the flag to false.
		if (visibleItemCount + firstVisibleItem == totalItemCount) {
			myScrollView.setaBoolean(false);
		}
		if (firstVisibleItem == 0) {
			myScrollView.setaBoolean(false);
		}
		if (view instanceof PinnedHeaderListView)
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 0: header gone, 1: header visible, 2: header pushed up by the next section
	@Override
	public int getPinnedHeaderState(int position) {
		// Empty data or a negative position gives 0; otherwise the result is 2 when the next row
		// starts a different title and 1 when it does not. With titles A, A, B, position 1 gives 2
		// and position 0 gives 1.
		int result = 0;
		if (getCount() == 0 || position < 0) {
			return result;
		}
		if (isMove(position)) {
			result = 2;
		} else {
			result = 1;
		}
		return result;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		Goods itemEntity = (Goods) getItem(position);
		String headerValue = itemEntity.getTitle();
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.header);
			headerTextView.setText(headerValue);

		}
	}

	/**
	 * True for row 0 and for any row whose title differs from the row before; a null item or null
	 * title gives false. Titles A, A, B give true, false, true.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}

		Goods currentEntity = (Goods) getItem(position);

		Goods previousEntity = (Goods) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}

		String currentTitle = currentEntity.getTitle();
		String previousTitle = previousEntity.getTitle();

		if (null == previousTitle || null == currentTitle) {
			return false;
		}

		if (currentTitle.equals(previousTitle)) {
			return false;
		}
		return true;
	}

	/**
	 * True when the next row has a different title, meaning this row ends its section; the last
	 * row and null titles give false.
	 */
	private boolean isMove(int position) {

		Goods currentEntity = (Goods) getItem(position);

		Goods nextEntity = (Goods) getItem(position + 1);

		if (null == currentEntity || null == nextEntity) {
			return false;
		}
		String currentTitle = currentEntity.getTitle();
		String nextTitle = nextEntity.getTitle();

		if (null == currentTitle || null == nextTitle) {
			return false;
		}
		if (currentTitle.equals(nextTitle)) {
			return false;
		}
		return true;
	}

	private class ViewHolder {
		TextView title;
		TextView content;
		ImageView contentIcon;
		TextView tv_id;
		TextView tv_money;
		EditText et_acount;
		ImageView iv_remove;
		ImageView iv_add;
	}

}

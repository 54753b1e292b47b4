package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fz.louyouhui.R;

import java.util.List;

/**
 * A sideways row of category chips; the tapped chip is marked and reported to the listener.
 */
public class MyRViewAdapter extends RecyclerView.Adapter<MyRViewAdapter.Holder> {

	private final Context mContext;
	private List<String> list;
	private final MyItemClickListener listener;
	private int selected = 0;

	public MyRViewAdapter(Context context, List<String> list, MyItemClickListener listener) {
		this.mContext = context;
		this.list = list;
		this.listener = listener;
	}

	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_type_chip, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		holder.name.setText(list.get(position));
		holder.name.setSelected(position == selected);
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int old = selected;
				selected = holder.getAdapterPosition();
				notifyItemChanged(old);
				notifyItemChanged(selected);
				if (listener != null) {
					listener.onItemClick(v, selected);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView name;

		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.type_chip_name);
		}
	}

	public interface MyItemClickListener {
		void onItemClick(View view, int position);
	}
}

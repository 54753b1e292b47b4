/*
 * Feeds message rows to a list, one item_record row per MsgElement. Each row shows a type icon,
 * title, a description cut to 50 characters, an optional grid of images, a round avatar, a
 * nickname, a status label, a comment count and an MM-dd date. The status label is shown when
 * getMsgIsLandlord() parses to a positive number. Items arrive by replacement (setMsgArr) or by
 * appending (addItem, addItems), each followed by a refresh. One item click listener given at
 * construction is attached to the image grid of every inflated row, and each grid is tagged with
 * its message so the listener can find which one was tapped.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.elements.MsgImgElement;
import com.fz.louyouhui.ui.view.BlogNoScrollGridView;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.InfoTagHandler;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * 消息Adapter
 */
public class MMsgAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<MsgElement> msgArr = new ArrayList<MsgElement>();
    public int curPage = 1, totalPage = 0;
    /**
     * Holds only the most recently created grid adapter; each row's grid keeps its own.
     */
    private ImageViewAdpater imageViewAdpater;
    private AdapterView.OnItemClickListener itemClickListen;

    public MMsgAdapter(Context context, AdapterView.OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        itemClickListen = listener;
    }

    /**
     * Appends in order to the current list, which after setMsgArr is the caller's own list; a null
     * argument throws NullPointerException.
     */
    public void addItems(ArrayList<MsgElement> arr) {
        for (MsgElement c : arr) {
            this.msgArr.add(c);
        }
        this.notifyDataSetChanged();
    }

    public void addItem(MsgElement c) {
        msgArr.add(c);
        this.notifyDataSetChanged();
    }

    public void clear() {
        msgArr.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setMsgArr(ArrayList<MsgElement> arr) {
        this.msgArr = arr;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgArr.size();
    }

    @Override
    public Object getItem(int position) {
        return msgArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_record, null);
            holder.itemMsgType = (ImageView) convertView.findViewById(R.id.record_lable);
            holder.itemMsgTitle = (TextView) convertView.findViewById(R.id.record_title);
            holder.itemMsgDes = (TextView) convertView.findViewById(R.id.record_des);
            holder.itemMsgImgs = (BlogNoScrollGridView) convertView.findViewById(R.id.record_imgs);
            // Attached once per inflated grid; the message tag set in getView identifies whose
            // images were tapped.
            holder.itemMsgImgs.setOnItemClickListener(itemClickListen);

            holder.itemMsgAvatar = (ImageView) convertView.findViewById(R.id.record_head);
            holder.itemMsgNick = (TextView) convertView.findViewById(R.id.record_name);
            holder.itemMsgStatus = (TextView) convertView.findViewById(R.id.record_status);
            holder.itemMsgNum = (TextView) convertView.findViewById(R.id.record_comments_count);
            holder.itemMsgDate = (TextView) convertView.findViewById(R.id.record_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgElement msgEl = msgArr.get(position);
        ImageUtils.loadImage(holder.itemMsgType, msgEl.getTypeInput());
        holder.itemMsgTitle.setText(msgEl.getMsgTitle());

        // Empty or null content hides the description; otherwise it is made visible again, since a
        // recycled row may have hidden it.
        if (TextUtils.isEmpty(msgEl.getMsgContent())) {
            holder.itemMsgDes.setVisibility(View.GONE);
        } else {
            holder.itemMsgDes.setVisibility(View.VISIBLE);
            String contentLen = String.valueOf(new InfoTagHandler(mContext, msgEl.getMsgContent()).convert());
            // The length test uses the plain string form of the converted content. Past 50
            // characters, the first 50 are kept, ...更多>> (more) is appended, and only that suffix
            // is coloured blue. For example, 80 converted characters become 50 plus the
            // 7-character suffix, with the blue span covering 50 to 57.
            if (contentLen.length() > 50) {
                SpannableStringBuilder sb = new SpannableStringBuilder(new InfoTagHandler(mContext, msgEl.getMsgContent()).convert().subSequence(0, 50));
                sb.append("...更多>>");
                sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 50, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemMsgDes.setText(sb);
            } else {
                holder.itemMsgDes.setText(new InfoTagHandler(mContext, msgEl.getMsgContent()).convert());
            }
        }


        ArrayList<MsgImgElement> photos = msgEl.getInformationimg();
        // A null or empty image list hides the grid; otherwise a fresh ImageViewAdpater is built
        // for this row's photos.
        if (photos != null && photos.size() > 0) {
            holder.itemMsgImgs.setVisibility(View.VISIBLE);
            imageViewAdpater = new ImageViewAdpater(mContext);
            imageViewAdpater.setMsgImgArr(photos);
            holder.itemMsgImgs.setAdapter(imageViewAdpater);
            holder.itemMsgImgs.setTag(msgEl);
        } else {
            holder.itemMsgImgs.setVisibility(View.GONE);
        }

        ImageUtils.loadCicleImage(holder.itemMsgAvatar, msgEl.getUserAvatar());
        holder.itemMsgNick.setText(msgEl.getUserNickName());
        //0:普通用户，1:楼主
        int isLand = 0;
        // A missing or non-numeric flag makes Integer.valueOf throw, which is swallowed and leaves
        // 0, so the status label is hidden.
        try {
            isLand = Integer.valueOf(msgEl.getMsgIsLandlord());
        } catch (Exception e) {
        }

        if (isLand > 0) {
            holder.itemMsgStatus.setVisibility(View.VISIBLE);
        } else {
            holder.itemMsgStatus.setVisibility(View.GONE);
        }
        holder.itemMsgNum.setText(msgEl.getMsgCommentNum());
        // getFormatDateString catches its own parsing errors and returns an empty string, so 00-00
        // appears only if something else in this call throws.
        try {
            holder.itemMsgDate.setText(getFormatDateString(msgEl.getMsgCreateDate()));
        } catch (Exception e) {
            holder.itemMsgDate.setText("00-00");
        }

        return convertView;
    }

    /**
     * Returns MM-dd, with Calendar.MONTH raised by one and both parts zero-padded; month 11 and
     * day 3 give 12-03. On any exception it returns an empty string.
     */
    public static String getFormatDateString(String time) {
        String s = "";
        try {
            Calendar calendar = DateUtil.strToCalendar(time);
            s = String.format("%02d", calendar.get(Calendar.MONTH) + 1)
                    + "-" + String.format("%02d", calendar.get(Calendar.DATE));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Caches one row's child views on the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView itemMsgType;
        public TextView itemMsgTitle;
        public TextView itemMsgDes;
        public BlogNoScrollGridView itemMsgImgs;
        public ImageView itemMsgAvatar;
        public TextView itemMsgNick, itemMsgStatus, itemMsgNum, itemMsgDate;

        private TextView itemMsgAddr, itemMsgAge, itemMsgShare;
    }

}

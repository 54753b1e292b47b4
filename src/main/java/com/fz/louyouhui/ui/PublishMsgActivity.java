/*
 * Runs a screen for writing and publishing a post with a title, a rich-text body and up to nine
 * photos. The toolbar toggles bold, text size and colour on the editor. Picked photos are kept in
 * albumBean for upload, and their thumbnails are appended to the static Bimp.bmp list, which
 * GridAdapter shows with a trailing "add" cell. One location fix fills the coordinates and address
 * sent with the post. The publish tap validates the input, copies album paths into filePaths and
 * sends the request, and onNetworkAction handles the reply.
 */
package com.fz.louyouhui.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.photos.beans.AlbumBean;
import com.fz.louyouhui.photos.beans.NativeImageLoader;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.photos.ui.PhotoBrowerActivity;
import com.fz.louyouhui.photos.ui.PhotoMultipleActivity;
import com.fz.louyouhui.response.PublishMsgResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.colorpicker.ColorPickerDialog;
import com.fz.louyouhui.ui.view.AutoFitNoScrollGridView;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.ui.view.FileUtils;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.ui.view.TestRichEditor;
import com.fz.louyouhui.utils.Bimp;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 发布信息界面
 */
public class PublishMsgActivity extends YNavigationActivity {

    /**
     * Publishing needs at least four characters here, counted after trimming.
     */
    private EditText editPMsgTitle;
    /**
     * Its text, with paragraph wrappers removed, becomes the post body; it also keeps the bold,
     * size and colour state that the toolbar toggles.
     */
    private TestRichEditor editor;
    private ImageView imgPMsgBold;
    private ImageView imgPMsgColor;
    private ImageView imgPMsgChange;
    /**
     * Colour picker; it is built on the first colour tap and reused after that.
     */
    ColorPickerDialog dialog;
    /**
     * Checked for existence when a camera result arrives, before the shot is cropped.
     */
    File file;

    private ImageView imgAdd;
    /**
     * Collects the PhotoBeans from every pick. Its sets are the source of upload paths, and it is
     * handed to the photo browser through Session.
     */
    private AlbumBean albumBean = new AlbumBean();
    private GridAdapter mAdapter;
    private AutoFitNoScrollGridView autoFitNoScrollGridView;
    /**
     * Emptied and refilled from albumBean on each publish attempt.
     */
    private ArrayList<String> filePaths = new ArrayList<String>();
    private CameraUtlis mCameraUtlis;
    private LocationService locationService;
    /**
     * These stay 0 until the first fix arrives, so a post sent earlier carries "0.0" for both.
     */
    private double longitude = 0, latitude = 0;
    private String msgTypeId;
    /**
     * Left empty unless a network-type fix supplies province, city and district.
     */
    private String NowAddress = "";
    private Uri uri;
    private Bitmap bitmap;

    private String imagePath = Environment.getExternalStorageDirectory() + "/louyouhui/imgs";
    /**
     * Keys 0 to 5 map to files 0.png to 5.png under imagePath; they are filled only when external
     * storage is mounted.
     */
    private SparseArray<File> fileMap = new SparseArray<File>();
    private boolean hasSDcard = false;

    private Handler decodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // msgTypeId comes from the Session key "MMsg_ID" that the calling screen stores.
        // registerComponent must run after setContentView because it looks views up by id.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_publish_msg);
        msgTypeId = (String) Session.getSession().get("MMsg_ID");
        registerHeadComponent();
        setHeadTitle("发布信息");
        getRightNextPannel().setVisibility(View.GONE);
        getRightOtherLabel().setText("发布");
        getRightOtherLabel().setTextSize(15f);
        getRightPanel().setVisibility(View.GONE);
        registerComponent();
        initLocation();
        initFile();


    }

    /**
     * 获取经纬度
     */
    private void initLocation() {

        // Shared service instance kept by the Application object.
        locationService = ((LyhApplication) getApplication()).locationService;

        LocationClientOption mOption = locationService.getDefaultLocationClientOption();

        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式为低功耗

        mOption.setCoorType("bd09ll");//设置返回的定位结果坐标系

        mOption.setScanSpan(0);//仅定位一次

        mOption.setIsNeedAddress(true);//需要地址信息

        mOption.setOpenGps(true);//使用gps

        mOption.setIgnoreKillProcess(false);

        mOption.SetIgnoreCacheException(false);

        mOption.setEnableSimulateGps(false);

        // The options are applied before the listener is registered and the service is started;
        // onStop undoes the registration and the start.
        locationService.setLocationOption(mOption);
        locationService.registerListener(mListener);
        //开启定位
        locationService.start();

    }

    @Override
    protected void onBackAction() {
        // Back from the header asks for confirmation instead of leaving at once.
        showDialog();
    }

    private void onJumpAction() {
        // Calls the base class's int overload directly, so the confirmation override above is not
        // entered again.
        onBackAction(600);
    }

    /** The header's "发布" label, on the other-right panel that stays on show. */
    @Override
    protected void onOtherRightAction() {
        // Checks run in order: title first, then body. For example, "  abc " trims to 3 characters
        // and fails on the title before the body is looked at.
        String msgTitle = editPMsgTitle.getText().toString().trim();
        String msgContent = editor.getText().toString().trim();
        if (msgTitle.length() < 4) {
            showToast("标题不能小于四位数");
        } else if (StringTools.isNull(msgContent)) {
            showToast("先说点什么吧");
        } else {
            // Removes the paragraph tags the rich editor emits, in both quoted and unquoted form;
            // for example <p dir="ltr">hi</p> becomes hi.
            msgContent = msgContent.replace("<p dir=\"ltr\">", "").replace("</p>", "").replace("<p dir=ltr>", "");
            // Must come before the request so that filePaths matches the current album.
            decodeThumbBitmap();
            // Coordinates are sent as strings. this is the callback, and onNetworkAction handles
            // cmd 3001 as the publish reply.
            ConnectionManager.getInstance().requestPublishMsg(msgTypeId, LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), msgTitle, msgContent, longitude + "", latitude + "", LyhApplication.getInstance().getCurrentRegionid(), NowAddress, filePaths, true, this);

        }
    }

    private void registerComponent() {
        editPMsgTitle = (EditText) findViewById(R.id.pmsg_edit_title);
        editor = (TestRichEditor) findViewById(R.id.pmsg_editor);
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //加粗，调色，放大改大小
        imgPMsgBold = (ImageView) findViewById(R.id.pmsg_img_bold);
        imgPMsgColor = (ImageView) findViewById(R.id.pmsg_img_color);
        imgPMsgChange = (ImageView) findViewById(R.id.pmsg_img_change);
        imgPMsgBold.setOnClickListener(listener);
        imgPMsgColor.setOnClickListener(listener);
        imgPMsgChange.setOnClickListener(listener);


        //添加照片 (the static list still holds an earlier post's thumbnails)
        Bimp.bmp.clear();
        // Hidden because the grid's trailing cell serves as the add button.
        imgAdd = (ImageView) findViewById(R.id.pact_img_add);
        imgAdd.setVisibility(View.GONE);
        autoFitNoScrollGridView = (AutoFitNoScrollGridView) findViewById(R.id.noScrollgridview);
        autoFitNoScrollGridView.setFocusable(false);
        // A transparent selector stops a highlight from drawing over tapped thumbnails.
        autoFitNoScrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new GridAdapter(this);
        // Starts the background loader that turns any paths queued in Bimp.drr into thumbnails.
        mAdapter.update();
        autoFitNoScrollGridView.setAdapter(mAdapter);
        autoFitNoScrollGridView.setOnItemClickListener(itemClickListener);
    }

    private void initFile() {
        // Without mounted storage, hasSDcard stays false and fileMap stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filedir = new File(imagePath);
            if (!filedir.exists())
                filedir.mkdirs();
            hasSDcard = true;
            for (int i = 0; i < 6; i++) {
                fileMap.put(i, new File(filedir, i + ".png"));
            }
        }
    }

    private void setColorDialog() {
        if (dialog == null) {
            // The picker opens on grey_des, and picking exactly that colour counts as a reset: the
            // editor colour becomes white and the icon returns to its normal state. Any other
            // colour is applied and the icon is highlighted.
            dialog = new ColorPickerDialog(this, getResources().getColor(R.color.grey_des));
            dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    if (color == getResources().getColor(R.color.grey_des)) {
                        editor.setColor(Color.WHITE);

                        imgPMsgColor.setImageResource(R.mipmap.ic_colour_n);
                    } else {
                        editor.setColor(color);
                        imgPMsgColor.setImageResource(R.mipmap.ic_colour_p);
                    }
                }
            });
        }
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) is taken and opens the dialog; repeats from a held
        // key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        // This local name hides the colour-picker field of the same name inside this method.
        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setVisibility(View.GONE);
        dialog.setContent("确定要放弃本次编辑吗？");
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        // Cancel only closes the dialog, so the draft is kept.
        dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });

        dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确认", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the screen first and then dismisses the dialog.
                onJumpAction();
                dialog.close();
            }
        });

        dialog.show(Gravity.CENTER);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //加粗
                case R.id.pmsg_img_bold:
                    // The icon is set from the editor's state after the toggle, so it shows the
                    // mode now in effect.
                    editor.updateBold();
                    imgPMsgBold.setImageResource(editor.isBold() ? R.mipmap.ic_overstriking_p : R.mipmap.ic_overstriking_n);
                    break;
                //颜色
                case R.id.pmsg_img_color:
                    setColorDialog();
                    break;
                //大小切换
                case R.id.pmsg_img_change:
                    // Same pattern as bold: toggle first, then set the icon from the new state.
                    editor.updateCurrentTextSize();
                    imgPMsgChange.setImageResource(editor.isAddSize() ? R.mipmap.ic_amplify_p : R.mipmap.ic_amplify_n);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The position equal to the thumbnail count is the trailing add cell. With 4
            // thumbnails the picker may return at most 9 - 4 = 5 images, under request code 222.
            if (position == Bimp.bmp.size()) {
                Intent intent = new Intent(PublishMsgActivity.this, PhotoMultipleActivity.class);
                int maxcount = 9 - (Bimp.bmp.size());
                intent.putExtra("MAXSIZE", maxcount);
                startActivityForResult(intent, 222);
            } else {
                Intent intent = new Intent(PublishMsgActivity.this, PhotoBrowerActivity.class);
                intent.putExtra("index", position);
                // count and max are both getCount() - 1, that is, the number of thumbnails without
                // the add cell.
                intent.putExtra("count", mAdapter.getCount() - 1);
                intent.putExtra("max", (mAdapter.getCount() - 1));

                Session.getSession().put("album", albumBean);
                startActivityForResult(intent, 333);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 888 from any child screen closes this one with the same code, which this
        // screen also uses after a successful publish. It is tested before RESULT_OK.
        if (resultCode==888){onBackAction(resultCode);}

        else if (resultCode == RESULT_OK) {
            try {

                // Camera and gallery results both go to a square 1:1 crop of 250 by 250.
                if (requestCode == CameraUtlis.TOOK_PHOTO) {
                    if (file.exists()) {
                        uri = CameraUtlis.uri(this, file);
                        mCameraUtlis.crop(uri, 1, 1, 250, 250);
                    }

                } else if (requestCode == CameraUtlis.TOOK_PIC) {
                    uri = data.getData();
                    mCameraUtlis.crop(uri, 1, 1, 250, 250);
                } else if (requestCode == CameraUtlis.REQUEST_CODE_CUT) {
                    // The cropped bitmap comes back in the "data" extra and is written as PNG to
                    // mCameraUtlis.file(). The finally block closes the stream even if compress
                    // throws.
                    if (data != null) {
                        bitmap = data.getParcelableExtra("data");
                        File file = mCameraUtlis.file();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
                else if (requestCode == 1) {
                    // Same handling as the crop result above: the bitmap from "data" is saved as
                    // PNG.
                    if (data != null) {
                        bitmap = data.getParcelableExtra("data");
                        File file = mCameraUtlis.file();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
                /**
                 * 选择图片后获得图片地址
                 */
                else if (requestCode == 222) {
                    // New picks are appended to albumBean, and each one gets a thumbnail through
                    // zoom.
                    ArrayList<PhotoBean> images = (ArrayList<PhotoBean>) data.getSerializableExtra("images");
                    albumBean.addItem(images);
                    for (PhotoBean bean : images) {
                        zoom(bean);
                    }
                }
            } catch (IOException e) {
                // A failed file write is only logged; the cropped image is not kept.
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, this only copies the album paths into filePaths for the upload request, anew on each
     * attempt.
     */
    private void decodeThumbBitmap() {
        // Clearing first means a retry after a failed publish does not send any path twice.
        filePaths.clear();
        for (PhotoBean photoBean : albumBean.sets) {
            filePaths.add(photoBean.path);
        }
    }


    /**
     * 显示图片
     */
    private void zoom(PhotoBean photo) {
        //加载本地图片
        Bitmap b = NativeImageLoader.getInstance().loadNativeImage(photo.path, new Point(120, 120), new NativeImageLoader.NativeImageCallBack() {

            @Override
            public void onImageLoader(Bitmap bmp, String path) {
                //bmp就是解码后的Bitmap
                Bimp.bmp.add(bmp);
                mAdapter.notifyDataSetChanged();
            }
        });

        if (b != null) {
            Bimp.bmp.add(b);
        }
        mAdapter.notifyDataSetChanged();
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Coordinates update on every non-null fix, but the address changes only for
            // network-type fixes, so a GPS fix leaves NowAddress as it was.
            if (bdLocation != null) {
                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // The parts are joined with no separator between them.
                    NowAddress = bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict();

                }
            }
        }
    };

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 3001) {
            PublishMsgResponse resp = (PublishMsgResponse) response;
            // Flag 0 means success: the server message is shown and the screen closes with 888.
            // Any other flag shows the message and keeps the draft so it can be sent again.
            if (resp.flag == 0) {
                showToast(resp.msg);
                onBackAction(888);
            } else {
                showToast(resp.msg);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location is set up only in onCreate and onRestart does not restart it, so after a return
        // the coordinates captured earlier stay in use.
        locationService.unregisterListener(mListener);
        locationService.stop();

    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
        }
        return path;
    }

    /**
     * 添加图片的GrideView adapter
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Shared by the thumbnail cells and the trailing add cell.
         */
        private LayoutInflater inflater;    // 视图容器
        private boolean shape;
        /**
         * -1 means no cell is selected.
         */
        private int selectedPosition = -1;// 选中的位置

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }


        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            // Any paths queued in Bimp.drr are decoded on a background thread, and the grid is
            // refreshed through handler.
            loading();
        }

        public int getCount() {
            // One cell per thumbnail plus the add cell; for example, 3 thumbnails give 4 cells.
            return (Bimp.bmp.size() + 1);
        }

        public Object getItem(int arg0) {
            // Clicks are resolved by position against Bimp.bmp, so no item object is needed.
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The view-holder pattern: the square size from the grid's child width is set only
            // when a cell is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.imageview, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.blog_adapter_photo);
                holder.image.setLayoutParams(new LinearLayout.LayoutParams(autoFitNoScrollGridView.getChildWidth(), autoFitNoScrollGridView.getChildWidth()));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled cell may have been hidden as the add cell, so visibility is reset first.
            holder.image.setVisibility(View.VISIBLE);
            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_addpic_unfocused));
                // Position 9 as the add cell means nine thumbnails already exist, matching the
                // nine-photo limit, so the add cell is hidden.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created on the thread that builds the adapter (the main thread, from onCreate), so
         * messages posted by the loader thread refresh the grid on the main thread.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        // Bimp.max is the index of the next path to read in Bimp.drr. For example,
                        // with 3 paths and max at 1, indexes 1 and 2 are decoded and the loop
                        // stops when max reaches 3.
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.drr.get(Bimp.max);
                                System.out.println(path);
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                // Uses the file name without folder or extension as the save name;
                                // for example "/sdcard/DCIM/a.jpg" gives "a".
                                String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                                FileUtils.saveBitmap(bm, "" + newStr);
                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The index still advances on failure, so an unreadable path is
                                // skipped and the loop does not repeat it.
                                Bimp.max += 1;
                            }
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onRestart() {
        // Picks up any paths added to Bimp.drr while the screen was stopped.
        mAdapter.update();
        super.onRestart();
    }

}

/*
 * Composes and posts a new feed entry made of text from the rich editor plus up to nine locally
 * picked photos. The photo grid's add cell launches the image picker. Its results arrive in
 * onActivityResult, which appends file paths and downscaled bitmaps to two parallel lists. The
 * right header action checks the text, shows a translucent progress overlay and posts once; isHttp
 * blocks further posts until a failure turns it back on.
 */
package com.fz.louyouhui.ui4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui.view.AutoFitNoScrollGridView;
import com.fz.louyouhui.ui.view.TestRichEditor;
import com.fz.louyouhui.ui4.adapter.GridPhotoAdapter;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewDynamicActivity extends YNavigationActivity {
    /**
     * Passed unchanged to PickImageActivity.start as its file path argument.
     */
    private static String path = "/storage/emulated/0/com.fz.louyouhui/temp/f14fab9733aa4abc886c5746f0ebcfc0.jpg";
    /**
     * Request code that links picker results back in onActivityResult.
     */
    private static int PICTER = 260;

    /**
     * Overlay shown over the form while the upload runs.
     */
    private LinearLayout ll_pbar;
    private TestRichEditor testRichEditor;
    private AutoFitNoScrollGridView autoFitNoScrollGridView;
    private GridPhotoAdapter mAdapter;
    private TextView textStatus;
    private ImageView imgWeiXin,imgWeiBo;
    private String  contentStr;

    /**
     * Photos accepted so far; it is checked against the limit of 9 before a batch is added.
     */
    private int photoSize=0;
    /**
     * bitmaps and photoPath are parallel: index i in both describes the same photo. Bitmaps feed
     * the grid and paths feed the upload.
     */
    private List<Bitmap> bitmaps;
    private List<String> photoPath;
    /**
     * True while a post may be started; it is cleared when one begins and set again only on
     * failure, so repeated taps send one request.
     */
    private boolean isHttp=true;

    public static final int FROM_LOCAL = 1;

    public NewDynamicActivity() {
        super();
        bitmaps=new ArrayList<>();
        photoPath=new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen4_new_dynamic);
        registerHeadComponent();
        // The left header shows a text cancel label instead of the icon.
        this.getLeftImg().setVisibility(View.GONE);
        this.getLeftLabel().setText("取消");

        this.setHeadTitle("新动态");
        registerComponent();
        this.getRightNextPannel().setVisibility(View.GONE);
        getRightOtherPanel().setVisibility(View.GONE);
        this.getRightLabel().setText("发布");
        registerComponent();
    }

    @Override
    protected void onRightAction() {
        contentStr=testRichEditor.getText().toString().trim();
        // The text is trimmed first, so whitespace-only content is rejected too.
        if (StringTools.isNull(contentStr)) {
            showToast("请输入动态内容！");
        }else{
            if (isHttp) {
                isHttp=false;
                ll_pbar.setVisibility(View.VISIBLE);
                // An alpha of 125 out of 255 makes the overlay background about half transparent.
                ll_pbar.getBackground().setAlpha(125);
                httpcomplete();
            }
        }
    }

    private void registerComponent() {
        testRichEditor=(TestRichEditor)findViewById(R.id.new_dynamic_editor);

        ll_pbar=(LinearLayout)findViewById(R.id.ll_pbar);
        ll_pbar.setVisibility(View.GONE);

        textStatus=(TextView)findViewById(R.id.new_dynamic_status);
        textStatus.setText(LyhApplication.getInstance().getCurrentBuiliding());
        imgWeiXin =(ImageView)findViewById(R.id.new_dynamic_weixin);
        imgWeiXin.setOnClickListener(listener);
        imgWeiBo=(ImageView)findViewById(R.id.new_dynamic_weibo);
        imgWeiBo.setOnClickListener(listener);

        autoFitNoScrollGridView = (AutoFitNoScrollGridView) findViewById(R.id.noScrollgridview2);
        autoFitNoScrollGridView.setFocusable(false);
        autoFitNoScrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter=new GridPhotoAdapter(this, autoFitNoScrollGridView, photoListener);
        autoFitNoScrollGridView.setAdapter(mAdapter);
    }

    // Share buttons have no action yet
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    break;
            }
        }
    } ;

    private View.OnClickListener photoListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the grid position; the cell one past the last bitmap is handled as the
            // add cell. With 3 photos, position 3 opens the picker and positions 0 to 2 do nothing
            // here.
            int position=(Integer)v.getTag();
            if(position == bitmaps.size()) {
                if (bitmaps.size()< 9) {
                    // The picker allows up to 9 per pick; the total limit is enforced when the
                    // result comes back.
                    PickImageActivity.start(NewDynamicActivity.this,PICTER, FROM_LOCAL, path, true, 9, true, false, 0, 0);
                }else{
                    Toast.makeText(NewDynamicActivity.this,"只能上传最多九张照片",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == PICTER && resultCode == RESULT_OK && data != null) {
            List<PhotoInfo> photo=(List<PhotoInfo>)data.getSerializableExtra("photo_list");
            // The whole batch is rejected if the total would pass 9. For example, 6 already plus 4
            // picked is 10, so a toast is shown and none are added.
            if (photoSize+photo.size()<=9) {
                photoSize+=photo.size();
                if(photo.size()>0){
                    addPhotoBmp(photo);
                }
            }else{
                Toast.makeText(NewDynamicActivity.this, "只能上传最多九张照片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void addPhotoBmp(List<PhotoInfo> photo) {
        if (photo.size()>0) {
            for (int i=0;i<photo.size();i++){
                String pathr=photo.get(i).getAbsolutePath();
                photoPath.add(pathr);
                // Decoded to a 400 by 400 bound for the grid thumbnail; the upload sends the
                // original file from photoPath.
                Bitmap bitmap=Utils.getBitmapWhieOptions(pathr,400,400);
                bitmaps.add(bitmap);
            }
            mAdapter.setData(bitmaps);
        }
    }

    private void httpcomplete(){
        AsyncHttpClient asyn=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("act","addMoments");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session",LyhApplication.getInstance().getCurrentSession());
        params.put("region_id", LyhApplication.getInstance().getCurrentRegionid());
        params.put("content",contentStr);

        // Each photo goes out as a file part named imag0, imag1 and so on; a missing file is
        // logged and left out.
        if (bitmaps.size()>0) {
            for (int i=0;i<bitmaps.size();i++){
                try {
                    params.put("imag"+i,new File(photoPath.get(i)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The sign covers only the text fields, not the image parts.
        List<String> list=new ArrayList<>();
        list.add("act=addMoments");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("region_id=" + LyhApplication.getInstance().getCurrentRegionid());
        list.add("content="+contentStr);

        params.put("sign", Utils.collecion(list));
        asyn.post("https://api.app.example/NewApp/v3/Api/Feed",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Success closes the screen; isHttp stays false.
                if (i==200) {
                    showToast("添加成功");
                    ll_pbar.setVisibility(View.GONE);
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure hides the overlay and allows posting again.
                ll_pbar.setVisibility(View.GONE);
                isHttp=true;
                showToast("发布失败，请重试");
            }
        });
    }
}

package com.fz.louyouhui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fz.louyouhui.records.frame.FileHandler;

import java.io.File;

/**
 * 拍照、相册选图和裁剪: 结果回到 Activity 的 onActivityResult, 请求码为 TOOK_PHOTO、TOOK_PIC 和 REQUEST_CODE_CUT.
 */
public class CameraUtlis {

    public static final int TOOK_PHOTO = 1001;// 相机拍照
    public static final int TOOK_PIC = 1002;// 相册选图
    public static final int REQUEST_CODE_CUT = 1003;// 裁剪

    private Activity activity;

    public CameraUtlis(Activity activity) {
        this.activity = activity;
    }

    /** 相机目录下的一个新文件, 用来放照片 */
    public File file() {
        FileHandler handler = FileHandler.getInstance();
        handler.createCameraPath();
        return new File(handler.getCameraPath() + System.currentTimeMillis() + ".jpg");
    }

    /** 相机目录下文件的 content 地址, 交给其他应用 (相机、裁剪) 用 */
    public static Uri uri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** 相机拍照, 照片写入 file */
    public void photoToCamera(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri(activity, file));
        activity.startActivityForResult(intent, TOOK_PHOTO);
    }

    /** 从相册选择, 选中的图片在结果的 data Uri 中 */
    public void photoTogallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, TOOK_PIC);
    }

    /** 按比例 aspectX:aspectY 裁剪成 outputX x outputY, 裁好的图在结果的 "data" 中 */
    public void crop(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CUT);
    }
}

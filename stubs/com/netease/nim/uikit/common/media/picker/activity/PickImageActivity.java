// Stand-in for the NetEase IM UI kit's photo picker: lists the pictures of the device's media store, newest first,
// lets the user tick up to the maximum and returns them as the PhotoInfo list "photo_list".
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;

import java.util.ArrayList;

/**
 * Lists the media store's pictures as a multiple-choice list of file paths; start ignores from,
 * outPath, original, crop, outX and outY, so it never opens the camera or crops, unlike the kit's
 * picker, which uses them.
 */
public class PickImageActivity extends Activity {
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int max, boolean original, boolean crop, int outX, int outY) {
        activity.startActivityForResult(new Intent(activity, PickImageActivity.class)
                .putExtra("max", multiSelect ? max : 1), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra("max", 1);
        ArrayList<String> paths = new ArrayList<>();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) paths.add(c.getString(0));
            c.close();
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows show each picture's path as text, not a thumbnail as in the kit's picker.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<PhotoInfo> photos = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) if (checked.get(i)) photos.add(new PhotoInfo(paths.get(i)));
            setResult(RESULT_OK, new Intent().putExtra("photo_list", photos));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}

/*
 * Groups every image in the device media store by folder, newest first, and backs a list where
 * each row shows a folder's newest image as cover, its name and its image count. loadFolders runs
 * once in the constructor and fills folderNames and folderImages as two parallel lists that share
 * one index per folder. Tapping a row returns up to PublicWay.num of that folder's newest paths to
 * the calling activity under IMAGE_PATHS. PublicWay.finishAll then closes the picking pages.
 */
package com.fenlanix.hahaertong.photo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.photo.util.PublicWay;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机里存放照片的文件夹：封面（最新一张）、文件夹名和张数。
 * 点一个文件夹，就把这个文件夹里最新的几张（最多 PublicWay.num 张）路径以 "image_paths"
 * 交回打开选图页的界面，并关掉选图流程的页面。
 */
public class FolderAdapter extends BaseAdapter {

    /**
     * Extra key under which the chosen paths go into the result Intent.
     */
    public static final String IMAGE_PATHS = "image_paths";

    private Activity context;
    private List<String> folderNames = new ArrayList<>();
    /**
     * Uses the same index as folderNames; each inner list holds at least one path, newest first.
     */
    private List<ArrayList<String>> folderImages = new ArrayList<>();

    public FolderAdapter(Activity context) {
        this.context = context;
        loadFolders();
    }

    /**
     * 从媒体库按文件夹读出所有图片，新的在前
     */
    private void loadFolders() {
        // LinkedHashMap keeps folders in the order their first row appeared, and rows come sorted
        // newest first, so the folder with the newest image comes first.
        Map<String, ArrayList<String>> folders = new LinkedHashMap<>();
        // The column order here fixes the indexes read below: 0 is the file path and 1 is the
        // folder name.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // 没有读存储的权限时没有文件夹可选
            e.printStackTrace();
            // Without permission the query throws, so both lists stay empty and getCount returns
            // 0.
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String bucket = cursor.getString(1);
                // Rows without a path are skipped, so no folder gets a null entry or a null cover.
                if (path == null) {
                    continue;
                }
                // Images with no folder name are grouped together under the empty name.
                if (bucket == null) {
                    bucket = "";
                }
                ArrayList<String> images = folders.get(bucket);
                if (images == null) {
                    images = new ArrayList<>();
                    folders.put(bucket, images);
                }
                images.add(path);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        for (Map.Entry<String, ArrayList<String>> entry : folders.entrySet()) {
            folderNames.add(entry.getKey());
            folderImages.add(entry.getValue());
        }
    }

    @Override
    public int getCount() {
        return folderNames.size();
    }

    @Override
    public Object getItem(int position) {
        return folderImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.plugin_camera_folder_item, null);
        }
        final ArrayList<String> images = folderImages.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.folder_cover);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(folderNames.get(position));
        ((TextView) convertView.findViewById(R.id.folder_count)).setText(images.size() + "张");
        ImageLoader.getInstance().displayImage("file://" + images.get(0), cover);
        // A new listener is set on every call because a recycled row view would otherwise keep a
        // listener bound to an earlier position's images.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with num at 9 a folder of 25 images yields its 9 newest paths, and
                // a folder of 3 yields all 3. The subList view is copied into a new ArrayList for
                // the Intent extra.
                ArrayList<String> chosen = new ArrayList<>(images.subList(0, Math.min(PublicWay.num, images.size())));
                Intent data = new Intent();
                data.putStringArrayListExtra(IMAGE_PATHS, chosen);
                // The result is set before finishAll, so it is in place when the pages finish.
                context.setResult(Activity.RESULT_OK, data);
                PublicWay.finishAll();
            }
        });
        return convertView;
    }
}

/*
 * Picture picker that shows the phone's images in a grid. Two parallel lists hold file paths and
 * display names, and both start empty. They are filled only when the pictures permission is
 * granted, so a refusal leaves the grid empty. A tap returns the path at the tapped position and
 * finishes the activity.
 */
package com.baidu.duer.superapp.album;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's pictures (MediaStore.Images), listed once the pictures permission is allowed (refused: none); a tap on one
 * returns its file path as "singleResult" and finishes (directReturn). Back leaves with RESULT_CANCELED.
 */
public class PhoneAlbumSelectActivity extends CommonTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_phone_select_activity);
        // Paths and names stay index-aligned because each is appended once per cursor row; the
        // adapter shows names, and taps read paths.
        List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        GridView grid = findViewById(R.id.album_grid);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.album_phone_select_item, R.id.album_item_name, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Each row's thumbnail is loaded from the path at the same position as the name
                // the adapter displays.
                Glide.with(PhoneAlbumSelectActivity.this).load(new File(paths.get(position)))
                        .into((ImageView) row.findViewById(R.id.album_item_image));
                return row;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The caller receives the absolute path under singleResult together with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("singleResult", paths.get(position)));
            finish();
        });
        // On Android 13 and later, images need READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        String[] permissions = {Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionHelper.requestPermissions(this, permissions, new SuperPermissionCallback(this) {
            @Override
            public void onGranted(String[] permissions) {
                // The projection fixes the column order read below: index 0 is the file path,
                // index 1 is the display name.
                try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
                    // A null cursor skips the loop, and try-with-resources accepts a null
                    // resource, so a failed query leaves both lists empty.
                    while (cursor != null && cursor.moveToNext()) {
                        paths.add(cursor.getString(0));
                        names.add(cursor.getString(1));
                    }
                }
                // Both lists are filled before this single refresh, so the grid never reads
                // half-filled data.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.album_select_title);
    }
}

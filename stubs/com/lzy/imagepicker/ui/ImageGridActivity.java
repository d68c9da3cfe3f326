/* Stand-in for the ImagePicker library: a grid of the device's images (MediaStore); tapping selects
 * up to the picker's limit, "OK" returns them as ImagePicker.EXTRA_RESULT_ITEMS with result code
 * ImagePicker.RESULT_CODE_ITEMS. No camera, no crop. */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.b.b;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    private final List<b> images = new ArrayList<>();
    private final ArrayList<b> selected = new ArrayList<>();
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        okButton = new Button(this);
        okButton.setGravity(Gravity.CENTER);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                b item = images.get(position);
                view.setBackgroundColor(selected.contains(item) ? Color.rgb(0x33, 0x99, 0xFF) : Color.TRANSPARENT);
                view.setPadding(6, 6, 6, 6);
                ImagePicker picker = ImagePicker.getInstance();
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, view, cell, cell);
                }
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                b item = images.get(position);
                ImagePicker picker = ImagePicker.getInstance();
                if (selected.contains(item)) {
                    selected.remove(item);
                } else if (!picker.isMultiMode()) {
                    // With multi-select off, a tap replaces the one selection and waits for OK.
                    // The library's grid returns the tapped image at once.
                    selected.clear();
                    selected.add(item);
                } else if (selected.size() < picker.getSelectLimit()) {
                    // Taps past the limit are dropped with no notice, where the library's grid
                    // shows a message.
                    selected.add(item);
                }
                adapter.notifyDataSetChanged();
                updateButton();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateButton();
    }

    private void updateButton() {
        okButton.setText("OK (" + selected.size() + "/" + ImagePicker.getInstance().getSelectLimit() + ")");
        okButton.setEnabled(!selected.isEmpty());
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor c = null;
        try {
            // Every image goes into one grid, newest first, and the user cannot switch between
            // folders as in the library's grid. If the storage permission is missing, the query
            // fails into the catch below and the grid stays empty. This stub never requests the
            // permission, unlike the library's grid, which asks for it.
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                b item = new b();
                item.path = path;
                item.b = path;
                item.name = c.getString(1);
                images.add(item);
            }
        } catch (RuntimeException e) {
            // no readable media store: the grid stays empty
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}

package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// Stand-in for the lzy image picker's grid (no camera): lists the pictures in the device's picture and
// camera folders, newest first; a tap toggles one (up to the limit), OK returns them as RESULT_CODE_ITEMS.
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    public static final String EXTRAS_IMAGES = "IMAGES";
    protected String[] folders = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM};
    protected String pattern = ".*\\.(jpe?g|png|gif|webp|bmp)";
    protected final ArrayList<File> chosen = new ArrayList<>();
    private final ArrayList<File> files = new ArrayList<>();
    private int limit;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = ImagePicker.getInstance().getSelectLimit();
        for (String dir : folders) collect(Environment.getExternalStoragePublicDirectory(dir));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<ImageItem> pre = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRAS_IMAGES);
        if (pre != null) for (ImageItem item : pre) if (files.contains(new File(item.path))) chosen.add(new File(item.path));
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ok = new Button(this);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen.isEmpty()) setResult(RESULT_CANCELED);
                else deliver();
                finish();
            }
        });
        root.addView(ok);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int i) {
                return files.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) view;
                if (cell == null) {
                    cell = new FrameLayout(ImageGridActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView img = new ImageView(ImageGridActivity.this);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(img);
                    TextView name = new TextView(ImageGridActivity.this);
                    name.setTextColor(Color.WHITE);
                    name.setBackgroundColor(0x99000000);
                    name.setSingleLine();
                    cell.addView(name, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
                }
                File f = files.get(i);
                boolean on = chosen.contains(f);
                cell.setBackgroundColor(on ? 0xFF1E88E5 : 0xFFDDDDDD);
                cell.setPadding(on ? 8 : 2, on ? 8 : 2, on ? 8 : 2, on ? 8 : 2);
                ((TextView) cell.getChildAt(1)).setText((on ? "✓ " : "") + f.getName());
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, f.getPath(), (ImageView) cell.getChildAt(0), size, size);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (!chosen.remove(files.get(i))) {
                    if (chosen.size() >= limit && limit > 0) chosen.remove(0);
                    chosen.add(files.get(i));
                }
                adapter.notifyDataSetChanged();
                label();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        label();
        setContentView(root);
    }

    private void label() {
        ok.setText("完成(" + chosen.size() + "/" + limit + ")");
    }

    private void collect(File dir) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) collect(f);
            else if (f.getName().toLowerCase().matches(pattern)) files.add(f);
        }
    }

    protected void deliver() {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : chosen) {
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }
}

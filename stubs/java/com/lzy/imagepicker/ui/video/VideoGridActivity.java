package com.lzy.imagepicker.ui.video;

import android.content.Intent;
import android.os.Environment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.VideoItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

// Stand-in for the picker fork's video grid: the grid above over the device's movie and camera folders;
// returns the chosen videos with RESULT_OK.
public class VideoGridActivity extends ImageGridActivity {
    public VideoGridActivity() {
        folders = new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM};
        pattern = ".*\\.(mp4|3gp|mkv|webm|mov)";
    }

    @Override
    protected void deliver() {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (File f : chosen) {
            VideoItem item = new VideoItem();
            item.path = f.getPath();
            items.add(item);
        }
        setResult(RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }
}

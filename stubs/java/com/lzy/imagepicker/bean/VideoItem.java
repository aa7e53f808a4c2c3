package com.lzy.imagepicker.bean;

import java.io.Serializable;

// Stand-in for the picker fork's picked video: the file's path.
public class VideoItem implements Serializable {
    public String path;

    public String getPath() {
        return path;
    }
}

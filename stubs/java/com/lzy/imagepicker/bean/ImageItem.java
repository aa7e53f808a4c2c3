package com.lzy.imagepicker.bean;

import java.io.Serializable;

// Stand-in for the lzy image picker's picked image: the file's path.
public class ImageItem implements Serializable {
    public String path;

    public String getPath() {
        return path;
    }
}

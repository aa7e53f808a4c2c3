package com.lzy.imagepicker.view;

// Stand-in for the lzy image picker's crop view: only the frame style the app names (no cropping).
public class CropImageView {
    public enum Style { RECTANGLE }
}

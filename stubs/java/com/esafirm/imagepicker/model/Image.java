// Stand-in for Image of com.github.esafirm.android-image-picker (no registry serves it): a picked file.
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

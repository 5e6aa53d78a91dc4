package com.zzhoujay.richtext;

// Stand-in for RichText's ImageHolder (com.zzhoujay.richtext): one <img> of the text, with its
// source, its position among the images and the size it is shown at.

public class ImageHolder {
    private final String source;
    private final int position;
    private int width;
    private int height;

    public ImageHolder(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

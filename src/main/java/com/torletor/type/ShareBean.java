/*
 * Carries one share's title, text, link, image locations and in-memory bitmaps between the caller
 * and the sharing code through plain getters and setters, with no checks on any value. The object
 * is Serializable, but the two Bitmap fields are transient, so a copy that went through Java
 * serialization keeps every string and comes back with image and thumb null.
 */
package com.torletor.type;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享内容：标题、描述、链接、网络图片或本地图片、图片和缩略图（位图不参与序列化）
 */
public class ShareBean implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imagePath;
    private String localImagePath;
    private transient Bitmap image;
    private transient Bitmap thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}

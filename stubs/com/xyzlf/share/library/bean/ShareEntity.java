/*
 * Stand-in for the share library (com.xyzlf.share.library), which isn't served: sharing to
 * WeChat or Weibo needs those outside apps, so the stand-in hands the entity on by an Intent to a
 * plain screen that plays the outside app and answers how the share ended.
 */
package com.xyzlf.share.library.bean;

import java.io.Serializable;

/**
 * What is shared: a title, a text, a link and an image.
 */
public class ShareEntity implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imgUrl;

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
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

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

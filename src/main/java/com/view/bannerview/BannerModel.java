/*
 * Plain data holder for one banner image: a numeric file id and its full URL, read and set through
 * accessors.
 */
package com.view.bannerview;

/**
 * 轮播图的一张图：文件 id 与完整地址(files_json 的元素)
 */
public class BannerModel {

    private long id;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

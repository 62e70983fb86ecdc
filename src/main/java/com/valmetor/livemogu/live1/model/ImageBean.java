package com.valmetor.livemogu.live1.model;

/** An image of a post or reply; url is the image's key on the image host. */
public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

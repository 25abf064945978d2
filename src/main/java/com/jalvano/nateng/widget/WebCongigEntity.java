/*
 * Holds the settings for one web page screen: a title, a URL, an Authorization header value,
 * content text and three flags. Instances can't be changed after creation and are made only
 * through the nested Builder, which copies its fields into the private constructor in build().
 * Because the class is Serializable, an instance can travel as an Intent extra to WebViewActivity.
 */
package com.jalvano.nateng.widget;

import java.io.Serializable;

public class WebCongigEntity implements Serializable{
    private String title;
    private String url;
    private String header;
    private String content;
    private boolean scroll;
    private boolean hodeTitle;
    private boolean hideAlways;

    private WebCongigEntity(Builder builder) {
        title = builder.title;
        url = builder.url;
        header = builder.header;
        content = builder.content;
        scroll = builder.scroll;
        hodeTitle = builder.hodeTitle;
        hideAlways = builder.hideAlways;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }

    public boolean isScroll() {
        return scroll;
    }

    public boolean isHodeTitle() {
        return hodeTitle;
    }

    public boolean isHideAlways() {
        return hideAlways;
    }

    /**
     * Every setter returns the builder so calls can be chained. Strings that are never set stay
     * null and flags stay false, so new Builder().url(u).build() gives a config with only url set.
     */
    public static final class Builder {
        private String title;
        private String url;
        private String header;
        private String content;
        private boolean scroll;
        private boolean hodeTitle;
        private boolean hideAlways;

        public Builder() {
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder url(String val) {
            url = val;
            return this;
        }

        public Builder header(String val) {
            header = val;
            return this;
        }

        public Builder content(String val) {
            content = val;
            return this;
        }

        public Builder scroll(boolean val) {
            scroll = val;
            return this;
        }

        public Builder hodeTitle(boolean val) {
            hodeTitle = val;
            return this;
        }

        public Builder hideAlways(boolean val) {
            hideAlways = val;
            return this;
        }

        /**
         * Each call makes a new entity from the current values, so one builder can produce several
         * configs.
         */
        public WebCongigEntity build() {
            return new WebCongigEntity(this);
        }
    }
}

package com.brinedor.translate.cn.bean;

/**
 * A recommended app of the main screen.
 */
public class RecommendBean {
    private String title;
    private String desc;
    private String packageName;
    private String url;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public static class Builder {
        private final RecommendBean bean = new RecommendBean();

        public Builder setTitle(String title) {
            bean.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            bean.desc = desc;
            return this;
        }

        public Builder setPackageName(String packageName) {
            bean.packageName = packageName;
            return this;
        }

        public Builder setUrl(String url) {
            bean.url = url;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            bean.imgUrl = imgUrl;
            return this;
        }

        public RecommendBean build() {
            return bean;
        }
    }
}

package com.brinedor.translate.cn.bean;

/**
 * A translation as it is shared: both texts and both base codes.
 */
public class ShareBean {
    private String fromText;
    private String toText;
    private String fromDetect;
    private String toDetect;

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public String getFromDetect() {
        return fromDetect;
    }

    public void setFromDetect(String fromDetect) {
        this.fromDetect = fromDetect;
    }

    public String getToDetect() {
        return toDetect;
    }

    public void setToDetect(String toDetect) {
        this.toDetect = toDetect;
    }
}

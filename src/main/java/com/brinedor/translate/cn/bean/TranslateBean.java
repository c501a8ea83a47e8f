package com.brinedor.translate.cn.bean;

/**
 * One supported language: its base code ("en"), its display name and whether its popup row is
 * chosen. Lists sort by display name.
 */
public class TranslateBean implements Comparable<TranslateBean> {
    private String base;
    private String language;
    private boolean tag;

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    @Override
    public int compareTo(TranslateBean other) {
        return language.compareTo(other.language);
    }
}

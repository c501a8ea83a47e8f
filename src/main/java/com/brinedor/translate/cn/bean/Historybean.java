/*
 * Row type for the xUtils table History_table. Each instance holds one translation's source text,
 * result text, a time string and two detect strings, which are read and written only through plain
 * getters and setters. DbHelper saves, lists and deletes these objects, and it deletes a single
 * row by matching the id field.
 */
package com.brinedor.translate.cn.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="History_table")
public class Historybean {
    /**
     * Primary key column. removeData matches on this value, so a bean passed there must carry the
     * id it was saved under.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "fromText")
    private String fromText;
    @Column(name = "toText")
    private String toText;
    @Column(name = "time")
    private String time;
    @Column(name = "fromDetect")
    private String fromDetect;
    @Column(name = "toDetect")
    private String toDetect;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

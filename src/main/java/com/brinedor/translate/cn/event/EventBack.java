package com.brinedor.translate.cn.event;

import com.brinedor.translate.cn.bean.ShareBean;

/**
 * What the models and MainActivity post on EventBus: the request type, whether it succeeded, the
 * answer and, with a translation, what to share.
 */
public class EventBack {
    private int type;
    private String msg;
    private boolean state;
    private ShareBean share;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }
}

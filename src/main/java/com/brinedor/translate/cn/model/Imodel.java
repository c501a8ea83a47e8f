package com.brinedor.translate.cn.model;

/**
 * 处理业务逻辑的数据加载
 */
public interface Imodel {

    /**
     * 执行网络请求
     * @param url  网络请求的url
     * @param type 网络请求的种类
     */
    void loadData(final String url, final int type);
}

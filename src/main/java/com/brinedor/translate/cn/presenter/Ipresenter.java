package com.brinedor.translate.cn.presenter;

/**
 * 中介者 MVP的P层 负责调用Model层 更新View层
 */
public interface Ipresenter {
    /**
     * 执行网络请求
     * @param url 请求的url
     * @param type 请求数据的类型
     */
    void loadData(final String url,final int type);


}

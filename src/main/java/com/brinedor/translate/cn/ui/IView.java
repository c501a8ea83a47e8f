package com.brinedor.translate.cn.ui;

/**
 * 视图标记接口
 */
public interface IView
{
}

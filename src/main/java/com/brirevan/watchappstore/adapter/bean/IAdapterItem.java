package com.brirevan.watchappstore.adapter.bean;

/**
* @Description: 主页在线应用数据接口
 */
public interface IAdapterItem {
}

package com.brirevan.watchappstore.adapter.bean;

/**
 * 主页标题说明
 */

public class ItemHead implements IAdapterItem {
}

/*
 * Keeps one adapter in a static field, which regist overwrites, and routes each transpond call to
 * it.
 */
package com.brirevan.im.transpond;

/**
 * @desc 透传适配器管理类，宿主App可提供自己的适配器实现{@link TranspondAdapter}类
 */
public class TranspondManager {

    private static TranspondAdapter transpondAdapter;

    public static void regist(TranspondAdapter adapter) {
        transpondAdapter = adapter;
    }

    public static boolean transpond(String url, int method, byte[] headers, byte[] body, ITranspondCallback transpondCallback) {
        if (transpondAdapter != null) {
            return transpondAdapter.transpondHttp(url, method, headers, body, transpondCallback);
        } else {
            // Before any adapter is registered, or after regist(null), calls return false without
            // touching the callback.
            return false;
        }
    }
}

/*
 * Forwards an HTTP request, given as a URL, an integer method and raw header and body bytes, to
 * the bridge service held by BridgeServiceManager, handing on the caller's callback unchanged.
 */
package com.brirevan.im.transpond;

import android.content.Context;
import android.os.RemoteException;

import com.brirevan.im.client.BridgeServiceManager;
import com.brirevan.im.client.LogTag;
import com.brirevan.log.LogUtil;

/**
 * @desc 透传适配器默认实现类
 */
public class TranspondAdapterImpl implements TranspondAdapter {

    private static final String TAG = LogTag.tag("TranspondAdapterImpl");

    private Context context;

    private BridgeServiceManager bridgeServiceManager;

    public TranspondAdapterImpl(Context context) {
        this.context = context;
        this.bridgeServiceManager = BridgeServiceManager.getInstance(context);
    }

    @Override
    public boolean transpondHttp(String url, int method, byte[] headers, byte[] body, ITranspondCallback onResultListener) {
        try {
            bridgeServiceManager.getBridgeService().transpondHttp(url, method, headers, body, onResultListener);
            return true;
        } catch (RemoteException e) {
            // A RemoteException is logged and turned into false, so callers see a failed call only
            // through the return value.
            LogUtil.e(TAG, e);
            return false;
        }
    }

}

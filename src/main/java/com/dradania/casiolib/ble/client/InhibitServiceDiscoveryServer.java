/*
 * Server that answers whether the connected device uses a random address by asking CasioLibUtil
 * with the GATT client service; its close and configuration-finished callbacks do nothing.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibUtil;

/**
 * サービスディスカバリを抑止する接続(ランダムアドレスを使う端末)の判定を行うサーバ。
 */
public class InhibitServiceDiscoveryServer implements ICasioLibServer {
    private final GattClientService mGattClientService;

    public InhibitServiceDiscoveryServer(GattClientService service) {
        mGattClientService = service;
    }

    /**
     * @return 端末がランダムアドレスで接続するため、限られた設定のみ行う場合はtrue
     */
    public boolean isLimitedRandomAddress() {
        // Not cached; every call asks again.
        return CasioLibUtil.isRandomAddress(mGattClientService);
    }

    @Override
    public void close() {
    }

    /**
     * No work after configuration; the check runs only on demand.
     */
    @Override
    public void onFinishedConfiguration(ConnectType connectType) {
    }
}

package com.dradania.casiolib.ble.client;

/**
 * Immutable pair of the command byte and category byte from one DataRequest_SP notification.
 */
class WatchDataWriter$DataRequestSPData {
    public byte getCategories() {
        return this.mCategories;
    }

    public byte getCommands() {
        return this.mCommands;
    }

    public WatchDataWriter$DataRequestSPData(byte commands, byte categories) {
        this.mCommands = commands;
        this.mCategories = categories;
    }

    /** どのカテゴリを対象にしたコマンドか。 */
    private final byte mCategories;

    /**  DataRequest_SPで行われるコマンド */
    private final byte mCommands;
}

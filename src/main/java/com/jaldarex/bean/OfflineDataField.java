package com.jaldarex.bean;

import com.jaldarex.common.App;

/**
 * One cached reply in huibo.db (table OfflineDataField): the request hash and the reply text.
 * A null id means the row is not stored yet.
 */
public class OfflineDataField {

    private Integer id;
    private String hash;
    private String data;

    public OfflineDataField() {
    }

    public OfflineDataField(String hash, String data) {
        this.hash = hash;
        this.data = data;
    }

    /**
     * Stores the row: the stored row with the same hash is overwritten, otherwise a new one is
     * inserted.
     */
    public static void create(OfflineDataField offlineData) {
        App.getDBHelper().update(offlineData);
    }

    /**
     * The stored row for this hash, or null when there is none.
     */
    public static OfflineDataField getOffline(String hash) {
        OfflineDataField offlineData = App.getDBHelper().getOfflineDataByHash(hash);
        if (offlineData.getId() == null) {
            return null;
        }
        return offlineData;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Names the three command kinds; getId gives each one's lowercase string form.
 */
package com.weldanor.client.lists.sync.model;

public enum SyncProductCommandKind {

    ADD("add"), UPDATE("update"), DELETE("delete");

    private final String id;

    SyncProductCommandKind(String id){
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

/*
 * Deal categories whose toString supplies the service path segment, so any is sent as all.
 */
package com.weldanor.client.deals.model;

public enum DealKind {
    any("all"),
    offers("offers");

    private String description;

    DealKind(String description) {
        this.description = description;
    }

    public String toString() {
        return description;
    }
}

/*
 * Groups one statistics reply: an Inventory block, an Inquiries block and a status code, each null
 * until its setter runs.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

public class TextStatsResponse {
    /**
     * The getters return the nested objects themselves, so edits made through them change this
     * reply.
     */
    private Inventory inventory;

    private Inquiries inquiries;

    private String status_code;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inquiries getInquiries() {
        return inquiries;
    }

    public void setInquiries(Inquiries inquiries) {
        this.inquiries = inquiries;
    }
}

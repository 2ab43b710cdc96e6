package com.bratator.android.app.entity;

/**
 * A flight stage: no plus statusNo is the state the dock reports, description what the screens show for it.
 */
public class Stage {
    private String no;
    private String statusNo;
    private String description;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getStatusNo() {
        return statusNo;
    }

    public void setStatusNo(String statusNo) {
        this.statusNo = statusNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

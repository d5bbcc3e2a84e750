/*
 * Holds one extra charge on an order: its own id, the order id, a name, an amount and an amount
 * id, with plain getters and setters. It is serializable and is carried as additionlist_info
 * inside RequestAddExtraInfoDto.
 */
package com.cp.app.dto;

import java.io.Serializable;

public class ExtraCharge implements Serializable {

    /**
     * Fixed value that Java serialization checks on read, so it must stay unchanged for objects
     * written earlier to load again.
     */
    private static final long serialVersionUID = 1617655819243015917L;

    private Integer id;

    private String orderid;

    private String additionname;

    /**
     * The amount is text, for example "12.50", so any sum or comparison needs parsing first.
     */
    private String additionamt;

    private String additionamtid;

    public String getAdditionamtid() {
        return additionamtid;
    }

    public void setAdditionamtid(String additionamtid) {
        this.additionamtid = additionamtid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAdditionname() {
        return additionname;
    }

    public void setAdditionname(String additionname) {
        this.additionname = additionname;
    }

    public String getAdditionamt() {
        return additionamt;
    }

    public void setAdditionamt(String additionamt) {
        this.additionamt = additionamt;
    }

}

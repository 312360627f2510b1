package com.welretra.lnyp.model;

import java.io.Serializable;

/**
 * Serializable holder for one address record and its order id, written only through setters. The
 * static ints give type 0 as TYPE_DEFAULT and 1 as TYPE_ALTERNATE.
 */
public class AddressInfo implements Serializable {

    public static int TYPE_DEFAULT = 0;

    public static int TYPE_ALTERNATE = 1;

    private String name;

    private String phone;

    private String address;

    private String remark;

    private String orderId;


    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}

/*
 * Response model for identity verification: a status string and a message.
 */
package net.dorlazo.smartbike.bean;

public class IDVerifyBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

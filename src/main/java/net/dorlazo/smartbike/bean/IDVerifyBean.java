package net.dorlazo.smartbike.bean;

/**
 * 实名认证结果
 */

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

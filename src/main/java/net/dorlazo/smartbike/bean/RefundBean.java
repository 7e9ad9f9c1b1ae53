package net.dorlazo.smartbike.bean;

/**
 * 退押金
 */

public class RefundBean {
}

package net.dorlazo.smartbike.bean;

/**
 * 充值
 */

public class RechargeBean {
}

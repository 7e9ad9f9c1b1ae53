package net.dorlazo.smartbike.bean;

/**
 * 充值记录
 */

public class RechargeDetailBean {
}

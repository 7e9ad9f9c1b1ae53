package net.dorlazo.smartbike.bean;

/**
 * 登出
 */

public class LogoutBean {
}

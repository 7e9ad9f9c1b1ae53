/*
 * Empty type that declares no fields or methods.
 */
package net.dorlazo.smartbike.bean;

public class LogoutBean {
}

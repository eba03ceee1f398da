/*
 * Pairs a token string with a WxEntity, both null until assigned.
 */
package com.yr.spin.ui.mvp.model;

public class WxLoginEntity {

    public String token;
    public WxEntity wx;
}

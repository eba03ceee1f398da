/*
 * Holds the about-us, compensation-statement and registration-protocol texts, plus an id and an
 * integer isOpenMember value.
 */
package com.yr.spin.ui.mvp.model;

public class AboutEntity {
  public String aboutUs;
  public String compensationStatement;
  public int id;
  public int isOpenMember;
  public String registrationProtocol;
}

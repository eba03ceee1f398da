/*
 * Holds company and personal identity fields, image fields, and the drivingOne, drivingTwo and
 * plateNum strings. Both mobile numbers are longs, so leading zeros cannot be kept.
 */
package com.yr.spin.ui.mvp.model;

public class AuthEntity {
  public String companyName;
  public String companyAuthType;
  public String companyIdentity;
  public String companyProve;
  public String companyPricipalName;
  public long companyMobile;
  public int id;
  public String name;
  public long mobile;
  public String type;
  public String identityContrary;
  public String identityFront;
  public String identityCode;
  public String drivingOne;
  public String drivingTwo;
  public String plateNum;
}

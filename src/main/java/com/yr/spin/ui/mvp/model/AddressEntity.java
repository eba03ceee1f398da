/*
 * A region record that holds its child regions in regionDtos and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same fields in
 * the same order. Children are written with writeList, so each child goes through this same
 * writeToParcel and is rebuilt through CREATOR, and the whole tree is carried.
 */
package com.yr.spin.ui.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddressEntity implements Parcelable {
   /**
    * isCheck is parcelled along with the data fields, as one byte: 1 for true, 0 for false.
    */
   public boolean isCheck = false;

  public int typeId;
  public int id;
  public String name;
  public String mergerName;
  public String level;
  public String pinyin;
  public String code;
  public String zipCode;
  public int parentId;
  public String createdAt;
  public String updatedAt;
  public int country;
  public ArrayList<AddressEntity> regionDtos;


  public AddressEntity() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. A field added or moved on only
   * one side shifts every later read onto the wrong bytes.
   */
  protected AddressEntity(Parcel in) {
    typeId = in.readInt();
    isCheck = in.readByte() != 0;
    id = in.readInt();
    name = in.readString();
    mergerName = in.readString();
    level = in.readString();
    pinyin = in.readString();
    code = in.readString();
    zipCode = in.readString();
    parentId = in.readInt();
    createdAt = in.readString();
    updatedAt = in.readString();
    country = in.readInt();
    // The list is created before readList fills it, so regionDtos is non-null after unparceling.
    // The AddressEntity class loader lets the nested children be found.
    regionDtos = new ArrayList<>();
    in.readList(regionDtos, AddressEntity.class.getClassLoader());
  }

  /**
   * The write order here is the wire format and must match the Parcel constructor field for field.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(typeId);
    dest.writeByte((byte) (isCheck ? 1 : 0));
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeString(mergerName);
    dest.writeString(level);
    dest.writeString(pinyin);
    dest.writeString(code);
    dest.writeString(zipCode);
    dest.writeInt(parentId);
    dest.writeString(createdAt);
    dest.writeString(updatedAt);
    dest.writeInt(country);
    dest.writeList(regionDtos);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
    @Override
    public AddressEntity createFromParcel(Parcel in) {
      return new AddressEntity(in);
    }

    @Override
    public AddressEntity[] newArray(int size) {
      return new AddressEntity[size];
    }
  };
}

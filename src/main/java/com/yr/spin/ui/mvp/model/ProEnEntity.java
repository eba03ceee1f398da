/*
 * Holds a total count and a list of RowsBean product rows, and each row can be passed between
 * Android components as a Parcelable. RowsBean writes its fields in a fixed order in
 * writeToParcel, and the Parcel constructor reads them back in that same order. Nested
 * productDtoList rows go through writeList and readList, so each child row is parcelled by the
 * same code, down to any depth.
 */
package com.yr.spin.ui.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProEnEntity {

  public int total;
  public List<RowsBean> rows;

  /**
   * HEntity.FactoryListBean.productDtoList also uses this class. It mixes product fields with
   * factory fields, so one row can carry both.
   */
  public static class RowsBean implements Parcelable {

    public int id;
    public String productName;
    public String productIntroduction;
    public double productMinPrice;
    public double productMaxPrice;
    public String productCoverImage;
    public String productDetailDescription;
    public int factoryId;
    public int status;
    public String createTime;

    public String factoryName;
    public String headImage;
    public String mobile;
    public String factoryIntroduce;
    public int productCount;
    /**
     * score is a boxed Integer, so a missing score stays null instead of becoming 0.
     */
    public Integer score;
    public String factoryMainType;
    public String companyName;
    public String companyHeadImage;
    public boolean isCheck;
    public List<RowsBean> productDtoList;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.id);
      dest.writeString(this.productName);
      dest.writeString(this.productIntroduction);
      dest.writeDouble(this.productMinPrice);
      dest.writeDouble(this.productMaxPrice);
      dest.writeString(this.productCoverImage);
      dest.writeInt(this.status);
      dest.writeString(this.createTime);
      dest.writeString(this.productDetailDescription);
      dest.writeString(this.companyName);
      dest.writeString(this.companyHeadImage);
      // writeValue tags the value with its type, so a null score is written as null. writeInt
      // would fail on unboxing a null Integer.
      dest.writeValue(this.score);
      dest.writeInt(this.factoryId);
      dest.writeString(this.headImage);
      dest.writeString(this.factoryName);
      dest.writeString(this.factoryMainType);
      dest.writeInt(this.productCount);
      // writeList passes each child to writeValue, which records the Parcelable's class and calls
      // its writeToParcel. That is why the reader needs a class loader.
      dest.writeList(this.productDtoList);
      // isCheck is parcelled as one byte, 1 for true and 0 for false.
      dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
      dest.writeString(this.mobile);
      dest.writeString(this.factoryIntroduce);
    }

    public RowsBean() {
    }

    /**
     * Reads every field in the order writeToParcel wrote it. Adding a field means inserting it at
     * the same position on both sides, or every later field is misread.
     */
    protected RowsBean(Parcel in) {
      this.id = in.readInt();
      this.productName = in.readString();
      this.productIntroduction = in.readString();
      this.productMinPrice = in.readDouble();
      this.productMaxPrice = in.readDouble();
      this.productCoverImage = in.readString();
      this.status = in.readInt();
      this.createTime = in.readString();
      this.productDetailDescription = in.readString();
      this.companyName = in.readString();
      this.companyHeadImage = in.readString();
      // readValue returns the stored Integer, or null if null was written; the cast keeps score
      // boxed.
      this.score = (Integer) in.readValue(Integer.class.getClassLoader());
      this.factoryId = in.readInt();
      this.headImage = in.readString();
      this.factoryName = in.readString();
      this.factoryMainType = in.readString();
      this.productCount = in.readInt();
      // A new list is created first because readList fills the list it is given. The RowsBean
      // class loader lets each child's CREATOR be found, so productDtoList is non-null after
      // unparceling.
      this.productDtoList = new ArrayList<RowsBean>();
      in.readList(this.productDtoList, RowsBean.class.getClassLoader());
      this.isCheck = in.readByte() != 0;
      this.mobile = in.readString();
      this.factoryIntroduce = in.readString();
    }

    /**
     * Android looks up this static field to rebuild RowsBean instances, including the nested rows
     * inside productDtoList.
     */
    public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
      @Override
      public RowsBean createFromParcel(Parcel source) {
        return new RowsBean(source);
      }

      @Override
      public RowsBean[] newArray(int size) {
        return new RowsBean[size];
      }
    };
  }
}

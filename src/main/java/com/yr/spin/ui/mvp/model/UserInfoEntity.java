/*
 * Carries a user and company profile across Android components by flattening it into a Parcel and
 * rebuilding it through CREATOR and the Parcel constructor. writeToParcel and the constructor must
 * visit the fields in the same sequence, which is not the declaration sequence. name goes after
 * updateTime, and isVip, realName, isNODisturbing, wxUser and type come last. The nested wxUser is
 * written as a Parcelable of its own, so its own write and read order must also agree.
 */
package com.yr.spin.ui.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoEntity implements Parcelable {

    public String address;
    public String auditOpinion;
    public String birthday;
    public String companyAuthType; // 企业性质
    public String companyIdentity;
    public String companyMobile;
    public String companyName;
    public String companyPricipalName;
    public String companyProve;
    public String createTime;
    public String factoryAddress;
    public String factoryAreaCode;
    public String factoryAllAddress;
    public String factoryIntroduce;
    public String factoryMainType;
    public String factoryName;
    public String factoryPrincipalName;
    public String factoryType;
    public String headImage;
    /**
     * id, isHighFactory, isVip and isNODisturbing are ints and go through writeInt and readInt;
     * every other field except wxUser is a string.
     */
    public int id;
    public String identityContrary;
    public String identityFront;
    public int isHighFactory;
    public String isPackYear;
    public String memberTime;
    public String mobile;
    public String name;
    public String password;
    public String serviceMobile;
    public String sex;
    public String status;
    public String updateTime;
    public int isVip;
    public String realName;
    public int isNODisturbing;
    /**
     * Parcelled inside this object's stream, so WxEntity's own field sequence sits between
     * isNODisturbing and type.
     */
    public WxEntity wxUser;
    public String type; // the user type, as login answers it

    /**
     * Empty constructor for filling fields directly before parcelling.
     */
    public UserInfoEntity() {}

    /**
     * Reads in write order. Swapping the reads of mobile and password would leave each holding the
     * other's value without any error, since both are strings. Swapping an int read with a string
     * read would misalign every later field.
     */
    protected UserInfoEntity(Parcel in) {
        address = in.readString();
        auditOpinion = in.readString();
        birthday = in.readString();
        companyAuthType = in.readString();
        companyIdentity = in.readString();
        companyMobile = in.readString();
        companyName = in.readString();
        companyPricipalName = in.readString();
        companyProve = in.readString();
        createTime = in.readString();
        factoryAddress = in.readString();
        factoryAreaCode = in.readString();
        factoryAllAddress = in.readString();
        factoryIntroduce = in.readString();
        factoryMainType = in.readString();
        factoryName = in.readString();
        factoryPrincipalName = in.readString();
        factoryType = in.readString();
        headImage = in.readString();
        id = in.readInt();
        identityContrary = in.readString();
        identityFront = in.readString();
        isHighFactory = in.readInt();
        isPackYear = in.readString();
        memberTime = in.readString();
        mobile = in.readString();
        password = in.readString();
        serviceMobile = in.readString();
        sex = in.readString();
        status = in.readString();
        updateTime = in.readString();
        // name is read here, after updateTime, to match its write position rather than its
        // declaration position.
        name = in.readString();
        isVip = in.readInt();
        realName = in.readString();
        isNODisturbing = in.readInt();
        // The class loader lets the Parcel find WxEntity's CREATOR when it rebuilds the nested
        // object.
        wxUser = in.readParcelable(WxEntity.class.getClassLoader());
        type = in.readString();
    }

    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(auditOpinion);
        dest.writeString(birthday);
        dest.writeString(companyAuthType);
        dest.writeString(companyIdentity);
        dest.writeString(companyMobile);
        dest.writeString(companyName);
        dest.writeString(companyPricipalName);
        dest.writeString(companyProve);
        dest.writeString(createTime);
        dest.writeString(factoryAddress);
        dest.writeString(factoryAreaCode);
        dest.writeString(factoryAllAddress);
        dest.writeString(factoryIntroduce);
        dest.writeString(factoryMainType);
        dest.writeString(factoryName);
        dest.writeString(factoryPrincipalName);
        dest.writeString(factoryType);
        dest.writeString(headImage);
        dest.writeInt(id);
        dest.writeString(identityContrary);
        dest.writeString(identityFront);
        dest.writeInt(isHighFactory);
        dest.writeString(isPackYear);
        dest.writeString(memberTime);
        dest.writeString(mobile);
        dest.writeString(password);
        dest.writeString(serviceMobile);
        dest.writeString(sex);
        dest.writeString(status);
        dest.writeString(updateTime);
        dest.writeString(name);
        dest.writeInt(isVip);
        dest.writeString(realName);
        dest.writeInt(isNODisturbing);
        // flags are passed on so the nested object is written under the same parcelling mode as
        // its parent.
        dest.writeParcelable(wxUser, flags);
        // type is written last, so a field appended after it must also be read after type in the
        // constructor.
        dest.writeString(type);
    }
}

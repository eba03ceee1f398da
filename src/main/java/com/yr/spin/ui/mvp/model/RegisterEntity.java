/*
 * Carries registration form values between Android components by flattening them into a Parcel and
 * rebuilding them from it. writeToParcel and the Parcel constructor walk the same fourteen fields
 * in the same order, and the platform reaches that constructor through CREATOR. The two sequences
 * must stay aligned, because Parcel values carry no names and a single shift would put every later
 * value into the wrong field.
 */
package com.yr.spin.ui.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterEntity implements Parcelable {
    public String name;
    public String tips;
    public int img;
    public String factoryType;
    public String userType;
    public String factoryName;
    public String factoryPrincipalName;
    public String identityCode;
    /**
     * Held as a long, so it is parcelled with writeLong and readLong rather than as a string.
     */
    public long mobile;
    public String password;
    public int verificationCode;
    public String drivingOne;
    public String drivingTwo;
    public String plateNum;
    /**
     * No-argument constructor for building an instance field by field before parcelling.
     */
    public RegisterEntity(){
    }
    /**
     * Reads values back in exactly the write order; a new field needs a read here at the same
     * position as its write.
     */
    protected RegisterEntity(Parcel in) {
        name = in.readString();
        tips = in.readString();
        img = in.readInt();
        factoryType = in.readString();
        userType = in.readString();
        factoryName = in.readString();
        factoryPrincipalName = in.readString();
        identityCode = in.readString();
        mobile = in.readLong();
        password = in.readString();
        verificationCode = in.readInt();
        drivingOne = in.readString();
        drivingTwo = in.readString();
        plateNum = in.readString();
    }

    public static final Creator<RegisterEntity> CREATOR = new Creator<RegisterEntity>() {
        @Override
        public RegisterEntity createFromParcel(Parcel in) {
            return new RegisterEntity(in);
        }

        @Override
        public RegisterEntity[] newArray(int size) {
            return new RegisterEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tips);
        dest.writeInt(img);
        dest.writeString(factoryType);
        dest.writeString(userType);
        dest.writeString(factoryName);
        dest.writeString(factoryPrincipalName);
        dest.writeString(identityCode);
        dest.writeLong(mobile);
        dest.writeString(password);
        dest.writeInt(verificationCode);
        dest.writeString(drivingOne);
        dest.writeString(drivingTwo);
        dest.writeString(plateNum);
    }
}

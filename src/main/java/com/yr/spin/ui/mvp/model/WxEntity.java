/*
 * Holds an account record (ids, nickname, image URL, sex and privilege) and flattens it into a
 * Parcel and back. writeToParcel and the Parcel constructor walk the same eight fields in the same
 * order. UserInfoEntity nests this object through writeParcelable, and CREATOR is what rebuilds it
 * there.
 */
package com.yr.spin.ui.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WxEntity implements Parcelable {

    public int id;
    public int userId;
    public String openId;
    public String nickname;
    public String headimgurl;
    public int sex;
    public String unionid;
    public String privilege;

    /**
     * Empty constructor for setting fields directly.
     */
    public WxEntity() {}

    /**
     * Reads ints and strings in write order; id and userId are both ints, so swapping their reads
     * would go unnoticed with the two values exchanged.
     */
    protected WxEntity(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        openId = in.readString();
        nickname = in.readString();
        headimgurl = in.readString();
        sex = in.readInt();
        unionid = in.readString();
        privilege = in.readString();
    }

    public static final Creator<WxEntity> CREATOR = new Creator<WxEntity>() {
        @Override
        public WxEntity createFromParcel(Parcel in) {
            return new WxEntity(in);
        }

        @Override
        public WxEntity[] newArray(int size) {
            return new WxEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means there are no file descriptors in the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(openId);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeInt(sex);
        dest.writeString(unionid);
        dest.writeString(privilege);
    }
}

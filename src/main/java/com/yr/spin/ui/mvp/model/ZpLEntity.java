/*
 * Holds a total count and a list of ZpListEntity rows. Only the nested row type is Parcelable, so
 * single rows can be passed through a Parcel but the outer page object cannot.
 */
package com.yr.spin.ui.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ZpLEntity {

    public int total;
    public List<ZpListEntity> rows;

    /**
     * Thirteen of its sixteen fields are parcelled. name, headImage and factoryName are never
     * written, so a row rebuilt from a Parcel has them null.
     */
    public static class ZpListEntity implements Parcelable {

        public int id;
        public String positionName;
        public String name;
        public String relationMobile;
        public int status;
        public String forbiddenCause;
        public int positionTypeId;
        public String positionTypeName;
        public double minMoney;
        public double maxMoney;
        public String headImage;
        public String factoryName;
        public String positionRequire;
        public String createTime;
        public String validTime;
        public int factoryId;


        /**
         * Write order differs from declaration order: positionTypeId, minMoney and maxMoney follow
         * positionName, and positionTypeName comes last. The Parcel constructor mirrors this
         * exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(positionName);
            dest.writeInt(positionTypeId);
            dest.writeDouble(minMoney);
            dest.writeDouble(maxMoney);
            dest.writeString(relationMobile);
            dest.writeString(validTime);
            dest.writeString(createTime);
            dest.writeInt(status);
            dest.writeString(forbiddenCause);
            dest.writeInt(factoryId);
            dest.writeString(positionRequire);
            dest.writeString(positionTypeName);
        }
        /**
         * Empty constructor for filling fields directly.
         */
        public ZpListEntity() {}

        /**
         * Reads in the same order as writeToParcel. minMoney and maxMoney are both doubles, so
         * swapping their reads would silently turn a range such as 3000 to 5000 into 5000 to 3000.
         */
        protected ZpListEntity(Parcel in) {
            id = in.readInt();
            positionName = in.readString();
            positionTypeId = in.readInt();
            minMoney = in.readDouble();
            maxMoney = in.readDouble();
            relationMobile = in.readString();
            validTime = in.readString();
            createTime = in.readString();
            status = in.readInt();
            forbiddenCause = in.readString();
            factoryId = in.readInt();
            positionRequire = in.readString();
            positionTypeName = in.readString();
        }
        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * Platform entry point that calls the Parcel constructor when a row is unparcelled.
         */
        public static final Creator<ZpListEntity> CREATOR = new Creator<ZpListEntity>() {
            @Override
            public ZpListEntity createFromParcel(Parcel in) {
                return new ZpListEntity(in);
            }

            @Override
            public ZpListEntity[] newArray(int size) {
                return new ZpListEntity[size];
            }
        };
    }
}

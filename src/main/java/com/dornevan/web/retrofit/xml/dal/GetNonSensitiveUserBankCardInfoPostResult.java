/*
 * Parses one card-info element from GetNonSensitiveUserBankCardInfoPostResult under
 * Body/GetNonSensitiveUserBankCardInfoPostResponse of an Envelope into
 * QPayNonSensitiveUserBankCardInfo. That object holds an auth method code, three flags, the card
 * number prefix and suffix, and a card name. The nested class is also Parcelable, so writeToParcel
 * and the Parcel constructor must agree on field order and null markers.
 */
package com.dornevan.web.retrofit.xml.dal;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope",
        strict = false
)
public class GetNonSensitiveUserBankCardInfoPostResult {

    /**
     * Optional, so a response without the element leaves this null, and callers of the getter must
     * check for it.
     */
    @Element(name = "QPayNonSensitiveUserBankCardInfo", required = false)
    @Path("Body/GetNonSensitiveUserBankCardInfoPostResponse/GetNonSensitiveUserBankCardInfoPostResult")
    private QPayNonSensitiveUserBankCardInfo nonSensitiveUserBankCardInfo;

    public QPayNonSensitiveUserBankCardInfo getNonSensitiveUserBankCardInfo() {
        return nonSensitiveUserBankCardInfo;
    }

    /********************* Classes **********************/

    /**
     * QPay non sensitive user bank user card info.
     */
    @Root(name = "QPayNonSensitiveUserBankCardInfo",
            strict = false
    )
    public static final class QPayNonSensitiveUserBankCardInfo implements Parcelable {

        /**
         * Boxed so that a missing element stays null; the flags below are primitives and default
         * to false when absent.
         */
        @Element(required = false)
        private Integer CardAuthMethod;

        @Element(required = false)
        private boolean IsCardVirtual;

        @Element(required = false)
        private boolean IsEnabled;

        @Element(required = false)
        private boolean HasPin;

        @Element(required = false)
        private String CardNumberPrefix;

        @Element(required = false)
        private String CardNumberSuffix;

        @Element(required = false)
        private String CardName;

        /**
         * Sets the same defaults a fresh object would have: null for the code and texts, and false
         * for the flags.
         */
        public QPayNonSensitiveUserBankCardInfo() {
            this.CardAuthMethod = null;
            this.CardNumberPrefix = null;
            this.CardNumberSuffix = null;
            this.CardName = null;
            this.IsCardVirtual = false;
            this.IsEnabled = false;
            this.HasPin = false;
        }

        // Methodes

        public Integer getCardAuthMethod() {
            return CardAuthMethod;
        }

        public boolean isCardVirtual() {
            return IsCardVirtual;
        }

        public boolean isEnabled() {
            return IsEnabled;
        }

        public boolean hasPin() {
            return HasPin;
        }

        public String getCardNumberPrefix() {
            return CardNumberPrefix;
        }

        public String getCardNumberSuffix() {
            return CardNumberSuffix;
        }

        public String getCardName() {
            return CardName;
        }

        /////////////////////////////////////////

        protected QPayNonSensitiveUserBankCardInfo(Parcel in) {
            // The read order matches writeToParcel: the marker-guarded auth method, then three
            // flag bytes, then the three strings. A 0x00 marker means null and no int follows. For
            // example, writing CardAuthMethod 2 emits 0x01 and then the int 2, and reading 0x01
            // pulls that int back.
            CardAuthMethod = in.readByte() == 0x00 ? null : in.readInt();
            IsCardVirtual = in.readByte() != 0x00;
            IsEnabled = in.readByte() != 0x00;
            HasPin = in.readByte() != 0x00;
            CardNumberPrefix = in.readString();
            CardNumberSuffix = in.readString();
            CardName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The null check prevents unboxing a null Integer in writeInt, which would throw
            // NullPointerException.
            if (CardAuthMethod == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeInt(CardAuthMethod);
            }
            dest.writeByte((byte) (IsCardVirtual ? 0x01 : 0x00));
            dest.writeByte((byte) (IsEnabled ? 0x01 : 0x00));
            dest.writeByte((byte) (HasPin ? 0x01 : 0x00));
            // Parcel handles null strings itself, so the strings need no marker byte.
            dest.writeString(CardNumberPrefix);
            dest.writeString(CardNumberSuffix);
            dest.writeString(CardName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static CREATOR by name to rebuild instances, and arrays of them, from
         * a Parcel.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<QPayNonSensitiveUserBankCardInfo> CREATOR = new Parcelable.Creator<QPayNonSensitiveUserBankCardInfo>() {
            @Override
            public QPayNonSensitiveUserBankCardInfo createFromParcel(Parcel in) {
                return new QPayNonSensitiveUserBankCardInfo(in);
            }

            @Override
            public QPayNonSensitiveUserBankCardInfo[] newArray(int size) {
                return new QPayNonSensitiveUserBankCardInfo[size];
            }
        };
    }

}

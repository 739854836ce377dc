/*
 * Parses the GetBankAccountsResult element under Body/GetBankAccountsResponse of an Envelope into
 * a details text, a status text and a list of UserBankAccount entries. Every element is optional,
 * and the values are exposed only through getters. Each UserBankAccount can also be passed between
 * Android components as a Parcelable. writeToParcel flattens it into a Parcel, and the Parcel
 * constructor, reached through CREATOR, rebuilds it. Those two methods must therefore handle the
 * same fields in the same order with the same null markers.
 */
package com.dornevan.web.retrofit.xml.dal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope",
        strict = false
)
public class GetBankAccountsResult {

    @Element(name = "Details", required = false)
    @Path("Body/GetBankAccountsResponse/GetBankAccountsResult")
    private String Details = null;

    @Element(name = "GetStatus", required = false)
    @Path("Body/GetBankAccountsResponse/GetBankAccountsResult")
    private String GetStatus = null;

    /**
     * Starts as an empty list, so when the UserBankAccounts element is absent the getter returns
     * an empty list rather than null.
     */
    @ElementList(name = "UserBankAccounts", required = false)
    @Path("Body/GetBankAccountsResponse/GetBankAccountsResult")
    private List<UserBankAccount> userBankAccounts = new ArrayList<>();

    // Methods

    public String getDetails() {
        return Details;
    }

    public String getGetStatus() {
        return GetStatus;
    }

    /**
     * Returns the list itself, so changes made by a caller show up in this result.
     */
    public List<UserBankAccount> getUserBankAccounts() {
        return userBankAccounts;
    }

    /********************* Classes **********************/

    @Root(name = "UserBankAccount",
            strict = false
    )
    public static final class UserBankAccount implements Parcelable {
        /**
         * Nullable fields use boxed types so that an element absent from the XML stays null
         * instead of becoming 0; the three flags are primitives and default to false.
         */
        @Element(name = "UserBankAccountId", required = false)
        private Long UserBankAccountId = null;

        @Element(name = "UserBankAccountGuid", required = false)
        private String UserBankAccountGuid = null;

        @Element(name = "CurrencyIso4217AlphabeticCode", required = false)
        private String CurrencyIso4217AlphabeticCode = null;

        @Element(name = "LastUpdatedDateEpoch", required = false)
        private Long LastUpdatedDateEpoch = null;

        @Element(name = "AccountNumber", required = false)
        private String AccountNumber = null;

        @Element(name = "Balance", required = false)
        private Double Balance = null;

        @Element(name = "BankAccountName", required = false)
        private String BankAccountName = null;

        @Element(name = "BankAccountType", required = false)
        private Integer BankAccountType = null;

        @Element(name = "Iban", required = false)
        private String Iban = null;

        @Element(name = "IsBankAccountVirtual", required = false)
        private boolean IsBankAccountVirtual = false;

        @Element(name = "IsDefaultBankAccount", required = false)
        private boolean IsDefaultBankAccount = false;

        @Element(name = "IsPrivate", required = false)
        private boolean IsPrivate = false;

        @Element(name = "State", required = false)
        private String State = null;

        @Element(name = "SwiftCode", required = false)
        private String SwiftCode = null;

        @Element(name = "BankName", required = false)
        private String BankName = null;

        /**
         * UserName has no getter here; it is filled from the XML and carried through the Parcel
         * only.
         */
        @Element(name = "UserName", required = false)
        private String UserName = null;

        @Element(name = "UserId", required = false)
        private Integer UserId = null;

        /**
         * Resets every field to the defaults the field initializers already set: null for values
         * and false for the flags.
         */
        public UserBankAccount() {
            this.UserBankAccountId = null;
            this.UserBankAccountGuid = null;
            this.CurrencyIso4217AlphabeticCode = null;
            this.LastUpdatedDateEpoch = null;
            this.AccountNumber = null;
            this.Balance = null;
            this.BankAccountName = null;
            this.BankAccountType = null;
            this.Iban = null;
            this.IsBankAccountVirtual = false;
            this.IsDefaultBankAccount = false;
            this.IsPrivate = false;
            this.State = null;
            this.SwiftCode = null;
            this.BankName = null;
            this.UserName = null;
            this.UserId = null;
        }

        // Methodes
        public String getAccountNumber() {
            return AccountNumber;
        }

        /**
         * Unboxes Balance with 0 as the fallback. For example, a missing balance gives 0.0 and
         * 12.5 gives 12.5, while getBalance keeps the null so callers can tell an absent balance
         * from a zero one.
         */
        public double getBalanceOrZero() {
            return Balance == null ? 0 : Balance;
        }

        public Double getBalance() {
            return Balance;
        }

        public String getBankAccountName() {
            return BankAccountName;
        }

        public Integer getBankAccountType() {
            return BankAccountType;
        }

        public String getIban() {
            return Iban;
        }

        public boolean isBankAccountVirtual() {
            return IsBankAccountVirtual;
        }

        public boolean isDefaultBankAccount() {
            return IsDefaultBankAccount;
        }

        public boolean isPrivate() {
            return IsPrivate;
        }

        public String getState() {
            return State;
        }

        public String getSwiftCode() {
            return SwiftCode;
        }

        public Long getUserBankAccountId() {
            return UserBankAccountId;
        }

        public String getUserBankAccountGuid() {
            return UserBankAccountGuid;
        }

        public Long getLastUpdatedDateEpoch() {
            return LastUpdatedDateEpoch;
        }

        public String getCurrencyIso4217AlphabeticCode() {
            return CurrencyIso4217AlphabeticCode;
        }

        public String getBankName() {
            return BankName;
        }

        public Integer getUserId() {
            return UserId;
        }

        ///////////////////////////////////

        protected UserBankAccount(Parcel in) {
            // Each boxed value is preceded by a marker byte. 0x00 means null and nothing more
            // follows; any other byte means the value follows. For example, a null
            // UserBankAccountId takes one byte, and a set one takes one byte plus eight.
            UserBankAccountId = in.readByte() == 0x00 ? null : in.readLong();
            UserBankAccountGuid = in.readString();
            CurrencyIso4217AlphabeticCode = in.readString();
            // The order here differs from the field declarations (BankName follows Balance, and
            // LastUpdatedDateEpoch comes near the end) but matches writeToParcel exactly;
            // reordering one side alone shifts every later read.
            AccountNumber = in.readString();
            Balance = in.readByte() == 0x00 ? null : in.readDouble();
            BankName = in.readString();
            BankAccountName = in.readString();
            BankAccountType = in.readByte() == 0x00 ? null : in.readInt();
            Iban = in.readString();
            // Booleans travel as one byte each, and any non-zero byte reads as true.
            IsBankAccountVirtual = in.readByte() != 0x00;
            IsDefaultBankAccount = in.readByte() != 0x00;
            IsPrivate = in.readByte() != 0x00;
            State = in.readString();
            SwiftCode = in.readString();
            LastUpdatedDateEpoch = in.readByte() == 0x00 ? null : in.readLong();
            UserName = in.readString();
            UserId = in.readByte() == 0x00 ? null : in.readInt();
        }

        /**
         * Writes fields in the order the Parcel constructor reads them, emitting 0x01 plus the
         * value, or a lone 0x00, for each nullable number.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Passing a null Long to writeLong would unbox it and throw NullPointerException, so
            // the null check must come before the write.
            if (UserBankAccountId == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeLong(UserBankAccountId);
            }
            // Strings need no marker byte because Parcel.writeString records null itself and
            // readString returns it.
            dest.writeString(UserBankAccountGuid);
            dest.writeString(CurrencyIso4217AlphabeticCode);
            dest.writeString(AccountNumber);
            if (Balance == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeDouble(Balance);
            }
            dest.writeString(BankName);
            dest.writeString(BankAccountName);
            if (BankAccountType == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeInt(BankAccountType);
            }
            dest.writeString(Iban);
            dest.writeByte((byte) (IsBankAccountVirtual ? 0x01 : 0x00));
            dest.writeByte((byte) (IsDefaultBankAccount ? 0x01 : 0x00));
            dest.writeByte((byte) (IsPrivate ? 0x01 : 0x00));
            dest.writeString(State);
            dest.writeString(SwiftCode);
            if (LastUpdatedDateEpoch == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeLong(LastUpdatedDateEpoch);
            }
            dest.writeString(UserName);
            // UserId is written last, so it is also the last thing the Parcel constructor reads.
            if (UserId == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeInt(UserId);
            }
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild UserBankAccount instances
         * from a Parcel, including arrays through newArray.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<UserBankAccount> CREATOR = new Parcelable.Creator<UserBankAccount>() {
            @Override
            public UserBankAccount createFromParcel(Parcel in) {
                return new UserBankAccount(in);
            }

            @Override
            public UserBankAccount[] newArray(int size) {
                return new UserBankAccount[size];
            }
        };
    }
}

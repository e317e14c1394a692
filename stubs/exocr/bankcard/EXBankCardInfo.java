// Stand-in for the bank-card OCR engine's result type: the card number (digit groups separated by
// spaces) and the bank name the engine reads off the card.
package exocr.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class EXBankCardInfo implements Parcelable {
    public String strNumbers;
    public String strBankName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strNumbers);
        dest.writeString(strBankName);
    }

    public static final Creator<EXBankCardInfo> CREATOR = new Creator<EXBankCardInfo>() {
        @Override
        public EXBankCardInfo createFromParcel(Parcel source) {
            EXBankCardInfo info = new EXBankCardInfo();
            info.strNumbers = source.readString();
            info.strBankName = source.readString();
            return info;
        }

        @Override
        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}

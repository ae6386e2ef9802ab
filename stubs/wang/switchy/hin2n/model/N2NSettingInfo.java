/* Stand-in for the hin2n (n2n VPN) module's parcelable edge settings, handed to N2NService in the start intent. */
package wang.switchy.hin2n.model;

import android.os.Parcel;
import android.os.Parcelable;

public class N2NSettingInfo implements Parcelable {
    String name;
    String ip;
    String netmask;
    String community;
    String superNode;
    String macAddr;

    /**
     * Keeps only six of the model's values (no encryption key, MTU, ports or flags), so the parcel
     * carries just these, while the hin2n class carries the full settings.
     */
    public N2NSettingInfo(N2NSettingModel model) {
        name = model.name;
        ip = model.ip;
        netmask = model.netmask;
        community = model.community;
        superNode = model.superNode;
        macAddr = model.macAddr;
    }

    private N2NSettingInfo(Parcel in) {
        name = in.readString();
        ip = in.readString();
        netmask = in.readString();
        community = in.readString();
        superNode = in.readString();
        macAddr = in.readString();
    }

    public String getIp() {
        return ip;
    }

    public String getCommunity() {
        return community;
    }

    public String getSuperNode() {
        return superNode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeString(netmask);
        dest.writeString(community);
        dest.writeString(superNode);
        dest.writeString(macAddr);
    }

    public static final Creator<N2NSettingInfo> CREATOR = new Creator<N2NSettingInfo>() {
        @Override
        public N2NSettingInfo createFromParcel(Parcel in) {
            return new N2NSettingInfo(in);
        }

        @Override
        public N2NSettingInfo[] newArray(int size) {
            return new N2NSettingInfo[size];
        }
    };
}

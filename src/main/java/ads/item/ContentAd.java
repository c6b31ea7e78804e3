/*
 * Holds one content ad entry (title, description, icon, big image and package name). fastjson
 * fills it from snake_case JSON keys, and it can be passed through a Parcel. The Parcel
 * constructor reads the five strings in the same order that writeToParcel writes them.
 */
package ads.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ContentAd implements Parcelable {
    public String title;
    public String desc;
    public String icon;
    @JSONField(name = "big_image")
    public String bigImage;
    @JSONField(name = "package_name")
    public String packageName;


    public ContentAd() {
    }

    /**
     * Reads must follow the exact order of writeToParcel; adding or reordering a field in one
     * place but not the other shifts every later value.
     */
    public ContentAd(Parcel in) {
        title = in.readString();
        desc = in.readString();
        icon = in.readString();
        bigImage = in.readString();
        packageName = in.readString();
    }

    public static final Creator<ContentAd> CREATOR = new Creator<ContentAd>() {
        @Override
        public ContentAd createFromParcel(Parcel in) {
            return new ContentAd(in);
        }

        @Override
        public ContentAd[] newArray(int size) {
            return new ContentAd[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ContentAdsBean{");
        sb.append("title='").append(title).append('\'');
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", bigImage='").append(bigImage).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(bigImage);
        dest.writeString(packageName);
    }
}

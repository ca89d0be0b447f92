/*
 * Carries share details between components as a Parcelable. CREATOR rebuilds an instance through
 * the Parcel constructor, and writeToParcel writes the fields out. A Parcel is read by position,
 * so the two must keep exactly the same order: title, subtitle, kind, level, position, enabled,
 * style, then url, text, imageUrl, content, link, icon and count. Note that enabled comes before
 * style here, though the fields are declared the other way round.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShareInfo implements Parcelable {

    public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
    public String title;
    public int kind = 0;
    public int level = 1;
    public int position = 0;
    public int style = 1;
    public int enabled = 1;
    public String subtitle;
    public String url = "";
    public String text = "";
    public String imageUrl = null;
    public Bitmap icon = null;
    public String link = null;
    public String content;
    public int count = 1;


    /**
     * Only title and subtitle get defaults from decrypt calls. The other fields keep their
     * initializers, so content and subtitle-independent strings like link start null, and url and
     * text start empty.
     */
    public ShareInfo() {
        this.title = Base64DecryptUtils.decrypt(new byte[0], 32);
        this.subtitle = Base64DecryptUtils.decrypt(new byte[0], 249);
    }

    public ShareInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.kind = in.readInt();
        this.level = in.readInt();
        this.position = in.readInt();
        this.enabled = in.readInt();
        this.style = in.readInt();
        this.url = in.readString();
        this.text = in.readString();
        this.imageUrl = in.readString();
        this.content = in.readString();
        this.link = in.readString();
        // Bitmap's class loader is passed so the parcelled icon can be recreated. An icon written
        // as null reads back as null.
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
        this.count = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields are flagged as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.kind);
        dest.writeInt(this.level);
        dest.writeInt(this.position);
        dest.writeInt(this.enabled);
        dest.writeInt(this.style);
        dest.writeString(this.url);
        dest.writeString(this.text);
        dest.writeString(this.imageUrl);
        dest.writeString(this.content);
        dest.writeString(this.link);
        dest.writeParcelable(this.icon, 0);
        dest.writeInt(this.count);
    }
}

/*
 * Names the clickable areas of an ad view. Each area has a short tag stored on views and a
 * readable description. typeOf turns a tag read back from a view into its type.
 */
package com.miui.zeus.mimo.sdk.click;

/** The part of an ad view that was clicked. Views carry it as a tag (see ads.support.device.ViewUtils). */
public enum ClickAreaType {
    TYPE_PICTURE("picture", "picture area"),
    TYPE_VIDEO("video", "video area"),
    TYPE_SUMMARY("summary", "summary text"),
    TYPE_BUTTON("button", "action button"),
    TYPE_ICON("icon", "app icon"),
    TYPE_BRAND("brand", "brand text"),
    TYPE_ADMARK("admark", "ad mark"),
    TYPE_FORWARD("forward", "forward arrow"),
    TYPE_COUNTDOWN("countdown", "countdown"),
    TYPE_OTHER("other", "other area");

    private final String tag;
    private final String describe;

    ClickAreaType(String tag, String describe) {
        this.tag = tag;
        this.describe = describe;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return describe;
    }

    /** The type whose tag is {@code tag}; TYPE_OTHER for an unknown tag. */
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            // Exact, case-sensitive match. A null or unknown tag ends at TYPE_OTHER, which is also
            // what the tag other gives.
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}

/*
 * Maps layout type keys, sizes and colour keys to pixel dimensions, screen sizes and resource ids
 * for ad layouts. Every lookup switches on the key's hashCode and then confirms the case with
 * equals against a string from Base64DecryptUtils or HexDecryptUtils, so a hash match alone never
 * selects a case. Dimension lookups return pixels through BitmapUtils.dpToPx. Screen lookups defer
 * to DeviceInfo. Resource lookups pick a constant name that ResourceUtils2.getLayoutId resolves.
 * The class holds no state, so its methods can be called in any order.
 */
package ads.support.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.util.DeviceInfo;
import app.net.util.BitmapUtils;

public class ScreenLayoutUtils {

    public static boolean isUnknownType(String type) {
        // An empty or null type is never unknown.
        if (TextUtils.isEmpty(type)) return false;
        // For a listed hash, the type is known only when it also equals that case's string; any
        // other type, including a hash match that fails equals, counts as unknown.
        return switch (type.hashCode()) {
            case -791633793 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 196));
            case -791633792 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 167));
            case -791633791 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6));
            case -791633790 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 78));
            case -791633789 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            case -791633788 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 32));
            case -791633787 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 169));
            case -791633786 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 134));
            case 1733928081 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 253));
            case 1733928082 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 184));
            case 1733928083 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 219));
            case 1733928084 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 247));
            case 1733928085 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 43));
            case 1733928086 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137));
            case 1733928087 -> !type.equals(HexDecryptUtils.decrypt(new byte[]{}, 112));
            case 1733928088 -> !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 61));
            default -> true;
        };
    }

    public static int getPaddingByType(Context context, String type) {
        if (TextUtils.isEmpty(type)) return 0;
        // Eight recognised types fall into four pairs of 295, 190, 60 and 12 dp; a hash match that
        // fails equals gives 0.
        int paddingDp = switch (type.hashCode()) {
            case -791633789 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 248)) ? 295 : 0;
            case -791633788 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 167)) ? 295 : 0;
            case -791633787 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 226)) ? 190 : 0;
            case -791633786 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 107)) ? 190 : 0;
            case 1733928085 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24)) ? 60 : 0;
            case 1733928086 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 71)) ? 60 : 0;
            case 1733928087 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 168)) ? 12 : 0;
            case 1733928088 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 146)) ? 12 : 0;
            default -> 0;
        };
        // Unrecognised types get no padding at all
        if (paddingDp == 0) return 0;
        // The pixel value is doubled, so a 12 dp type returns twice what dpToPx gives for 12 dp.
        return BitmapUtils.dpToPx(context, paddingDp) * 2;
    }

    public static int getSafeAreaForType(Context context, String type) {
        // This method has no empty check: a null type throws NullPointerException and an empty one
        // falls to the default.
        boolean useMax = switch (type.hashCode()) {
            case 1733928085 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 144));
            case 1733928086 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 58));
            case 1733928087 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 196));
            case 1733928088 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 40));
            default -> false;
        };
        // The four recognised types take the larger screen dimension and all other types the
        // smaller one.
        return useMax
                ? DeviceInfo.getMaxScreenSize(context)
                : DeviceInfo.getMinScreenSize(context);
    }

    public static int getOrientationCode(String orientation) {
        if (TextUtils.isEmpty(orientation)) {
            // An empty orientation resolves its own constant name, separate from the default used
            // below.
            return ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 79));
        }
        // Default constant name, kept when no case matches or when equals fails after a hash
        // match.
        String constantName = HexDecryptUtils.decrypt(new byte[]{}, 155);
        switch (orientation.hashCode()) {
            // Both recognised orientations pick the same constant name.
            case -791633791:
                if (orientation.equals(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 126);
                }
                break;
            case -791633790:
                if (orientation.equals(HexDecryptUtils.decrypt(new byte[]{}, 14))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 126);
                }
                break;
            default:
                break;
        }
        return ResourceUtils2.getLayoutId(constantName);
    }

    public static int[] computeAspectSize(String typeKey, int rawWidth, int rawHeight) {
        boolean widthBased = false;
        boolean smallMinimum = false;
        // Four recognised keys make the size width-based, two more use the lower 650 minimum on
        // height, and all others take the 1000 minimum on height. A null key throws
        // NullPointerException.
        switch (typeKey.hashCode()) {
            case -791633789 -> widthBased = typeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 203));
            case -791633788 -> widthBased = typeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229));
            case 1733928085 -> widthBased = typeKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 239));
            case 1733928086 -> widthBased = typeKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 205));
            case 1733928087 -> smallMinimum = typeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99));
            case 1733928088 -> smallMinimum = typeKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122));
            default -> {
            }
        }
        // Enforce a minimum on one side and derive the other from it at a 9:16 ratio
        int width;
        int height;
        if (widthBased) {
            // Width-based sizes are landscape. For example, raw width 500 rises to 650 and height
            // is 650*9/16 = 365, because integer division drops the fraction.
            width = Math.max(rawWidth, 650);
            height = width * 9 / 16;
        } else if (smallMinimum) {
            // For example, raw height 800 stays 800 and width is 800*9/16 = 450.
            height = Math.max(rawHeight, 650);
            width = height * 9 / 16;
        } else {
            // For example, raw height 720 rises to 1000 and width is 9000/16 = 562.
            height = Math.max(rawHeight, 1000);
            width = height * 9 / 16;
        }
        return new int[]{width, height};
    }

    public static int getFontSize(String size) {
        if (TextUtils.isEmpty(size)) {
            // An empty size resolves its own constant name.
            return ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 182));
        }
        String constantName = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        // The first two cases pick the same constant name and the third picks a different one;
        // unmatched sizes keep the default set just above.
        switch (size.hashCode()) {
            case -158236773:
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 228);
                }
                break;
            case -158236772:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 228);
                }
                break;
            case -158236771:
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 131);
                }
                break;
            default:
                break;
        }
        return ResourceUtils2.getLayoutId(constantName);
    }

    public static boolean isStandardVariant(String variant) {
        if (TextUtils.isEmpty(variant)) {
            return false;
        }
        // Empty variants are not standard. For a listed hash, the variant is standard only when it
        // does not equal that case's string; all other variants count as standard.
        return switch (variant.hashCode()) {
            case -158236773 -> !variant.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127));
            case -158236772 -> !variant.equals(Base64DecryptUtils.decrypt(new byte[]{}, 31));
            case -158236771 -> !variant.equals(HexDecryptUtils.decrypt(new byte[]{}, 216));
            case 543108269 -> !variant.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40));
            case 543108270 -> !variant.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165));
            case 543108271 -> !variant.equals(Base64DecryptUtils.decrypt(new byte[]{}, 146));
            default -> true;
        };
    }

    /**
     * The result is whatever ResourceUtils2.getLayoutId returns for the chosen constant name, not
     * a computed time.
     */
    public static int getAnimationDuration(String size) {
        if (TextUtils.isEmpty(size)) {
            return ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 52));
        }
        String constantName = HexDecryptUtils.decrypt(new byte[]{}, 155);
        // Arrow cases do not fall through. The second and fourth cases share one constant name,
        // and unmatched sizes keep the default set just above.
        switch (size.hashCode()) {
            case -336959850 -> {
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 148);
                }
            }
            case -336959849 -> {
                if (size.equals(Base64DecryptUtils.decrypt(new byte[]{}, 75))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 172);
                }
            }
            case -336959848 -> {
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 152))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 75);
                }
            }
            case -336959847 -> {
                if (size.equals(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 172);
                }
            }
            default -> {
            }
        }
        return ResourceUtils2.getLayoutId(constantName);
    }

    public static int getMaxWidthForKey(Context context, String key) {
        // The opposite choice to getSafeAreaForType: these four keys take the smaller screen
        // dimension and every other key the larger one. A null key throws NullPointerException.
        boolean useMin = switch (key.hashCode()) {
            case 1733928085 -> key.equals(HexDecryptUtils.decrypt(new byte[]{}, 254));
            case 1733928086 -> key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 226));
            case 1733928087 -> key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228));
            case 1733928088 -> key.equals(HexDecryptUtils.decrypt(new byte[]{}, 164));
            default -> false;
        };
        return useMin
                ? DeviceInfo.getMinScreenSize(context)
                : DeviceInfo.getMaxScreenSize(context);
    }

    public static int getColorForKey(String colorKey) {
        if (TextUtils.isEmpty(colorKey)) {
            return ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 86));
        }

        // Default name for keys that match no case, or whose hash matches but equals fails.
        String constantName = HexDecryptUtils.decrypt(new byte[]{}, 34);
        // Three cases each pick their own constant name; the other twelve recognised keys all
        // share one name.
        switch (colorKey.hashCode()) {
            case -791633793:
                if (colorKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 211);
                }
                break;

            case -791633792:
                if (colorKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 8))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 106);
                }
                break;

            case -791633791:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 93))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case -791633790:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case -791633789:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case -791633788:
                if (colorKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case -791633787:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 92))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case -791633786:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case 1733928082:
                if (colorKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 207);
                }
                break;

            case 1733928083:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 205))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case 1733928084:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 163))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case 1733928085:
                if (colorKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case 1733928086:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case 1733928087:
                if (colorKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            case 1733928088:
                if (colorKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                }
                break;

            default:
                break;
        }

        return ResourceUtils2.getLayoutId(constantName);
    }

    public static int getItemSpacing(Context context, String type) {
        if (TextUtils.isEmpty(type)) return 0;
        // Eight recognised types fall into four pairs of 10, 60, 177 and 270 dp; unmatched types
        // give 0.
        int spacingDp = switch (type.hashCode()) {
            case -791633789 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 53)) ? 10 : 0;
            case -791633788 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 242)) ? 10 : 0;
            case -791633787 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137)) ? 60 : 0;
            case -791633786 -> type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143)) ? 60 : 0;
            case 1733928085 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 253)) ? 177 : 0;
            case 1733928086 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 110)) ? 177 : 0;
            case 1733928087 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 206)) ? 270 : 0;
            case 1733928088 -> type.equals(HexDecryptUtils.decrypt(new byte[]{}, 32)) ? 270 : 0;
            default -> 0;
        };
        // Unrecognised types get no spacing at all
        if (spacingDp == 0) return 0;
        // Doubled like the padding, so a 10 dp type returns twice what dpToPx gives for 10 dp.
        return BitmapUtils.dpToPx(context, spacingDp) * 2;
    }

    public static boolean isExcludedKey(String key) {
        if (TextUtils.isEmpty(key)) return false;
        // Empty keys are not excluded. For a listed hash, the key is kept only when it equals that
        // case's string; every other key is excluded.
        return switch (key.hashCode()) {
            case -336959851 -> !key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141));
            case -336959850 -> !key.equals(HexDecryptUtils.decrypt(new byte[]{}, 150));
            case -336959849 -> !key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 41));
            case -336959848 -> !key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 223));
            case -336959847 -> !key.equals(HexDecryptUtils.decrypt(new byte[]{}, 57));
            default -> true;
        };
    }

    public static int getIconResId(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key resolves its own constant name, separate from the default below.
            return ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        }
        String constantName = HexDecryptUtils.decrypt(new byte[]{}, 236);
        // Eight recognised keys share four target names in pairs; the first four hashes map in the
        // same order as the last four. Unmatched keys keep the default name.
        switch (key.hashCode()) {
            case -791633789 -> {
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 210);
                }
            }
            case -791633788 -> {
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 11))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 51);
                }
            }
            case -791633787 -> {
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 245))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 139);
                }
            }
            case -791633786 -> {
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 214);
                }
            }
            case 1733928085 -> {
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 210);
                }
            }
            case 1733928086 -> {
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 51);
                }
            }
            case 1733928087 -> {
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
                    constantName = HexDecryptUtils.decrypt(new byte[]{}, 139);
                }
            }
            case 1733928088 -> {
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
                    constantName = Base64DecryptUtils.decrypt(new byte[]{}, 214);
                }
            }
            default -> {
            }
        }
        return ResourceUtils2.getLayoutId(constantName);
    }
}

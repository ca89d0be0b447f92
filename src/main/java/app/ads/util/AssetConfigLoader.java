/*
 * Lists an asset folder and returns the non-empty text of each file; readConfigFiles is the same
 * call under another name.
 */
package app.ads.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Reads the config files of an asset folder: the text of each file, in the folder's order.
public class AssetConfigLoader {

    public static List<String> loadXmlList(Context context, String assetDir) {
        List<String> contents = new ArrayList<>();
        String[] names;
        try {
            // A failed listing or a null listing gives an empty list, never null.
            names = context.getAssets().list(assetDir);
        } catch (java.io.IOException e) {
            return contents;
        }
        if (names == null) {
            return contents;
        }
        for (String name : names) {
            // Every entry is read whatever its extension, and a null or empty text is skipped
            // rather than added.
            String text = AssetTextReader.readAsset(assetDir + "/" + name, context);
            if (text != null && !text.isEmpty()) {
                contents.add(text);
            }
        }
        return contents;
    }

    public static List<String> readConfigFiles(Context context, String assetDir) {
        return loadXmlList(context, assetDir);
    }
}

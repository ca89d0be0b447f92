package app.device.info;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Preferences;

public class Placeholder {
    public static Preferences instance;

    static {
        instance = new Preferences(HexDecryptUtils.decrypt(new byte[]{}, 106));
    }


    public static String loadValue(){
        return instance.getString(Base64DecryptUtils.decrypt(new byte[]{}, 244), "");
    }

    public static void saveValue(String value){
        instance.putString(Base64DecryptUtils.decrypt(new byte[]{}, 90), value);
    }


}

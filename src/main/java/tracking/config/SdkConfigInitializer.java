/*
 * Locates a configuration file in the app's external files folder, loads it through
 * PropertyFileLoader and pushes the values it finds into az setters and the SDK's logging
 * switches. getInstance creates the shared instance and runs initialize on first use. A numeric
 * mode read from the file is kept in mode and, when it equals 1, turns on debug logging; ten
 * string options are read and each non-empty one goes to its own az method. A missing context,
 * folder or file is logged and leaves mode at -1.
 */
package tracking.config;

import android.text.TextUtils;

import app.log.sink.LogManager;
import app.ads.util.Log2;
import app.sdk.bridge.SdkBridge;
import app.sdk.bridge.StatsConfig;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.io.File;

public class SdkConfigInitializer
{

    public SdkConfigInitializer()
    {
        // -1 marks that no mode has been read, and it stays so when the file or the value is
        // absent.
        mode = -1;
    }

    public static SdkConfigInitializer getInstance()
    {
        if (instance == null)
        {
            instance = new SdkConfigInitializer();
            // instance is assigned before initialize runs, so a getInstance call made during
            // initialization returns this same, not yet filled object; an exception from
            // initialize reaches the caller but leaves instance set.
            instance.initialize();
        }
        return instance;
    }

    public final void initialize()
    {
        String str;
        Object obj;
        // Each missing link, the context or its external files folder, is logged under its own
        // decoded message and leaves the base path empty.
        if (SdkBridge.getManager().getContext() != null)
        {
            if (SdkBridge.getManager().getContext().getExternalFilesDir(null) != null)
            {
                obj = SdkBridge.getManager().getContext().getExternalFilesDir(null);
                str = ((File) (obj)).getAbsolutePath();
            } else
            {
                str = "";
                obj = HexDecryptUtils.decrypt(new byte[]{}, 146);
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 22);
                Log2.logMessage(((String) (obj)), message);
            }
        } else
        {
            str = "";
            obj = Base64DecryptUtils.decrypt(new byte[]{}, 247);
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 35);
            Log2.logMessage(((String) (obj)), message);
        }
        if (TextUtils.isEmpty(str))
        {
            str = "";
        }
        Object obj1 = Base64DecryptUtils.decrypt(new byte[]{}, 133);
        obj1 = (new StringBuilder()).append(((String) (obj1))).append(str).toString();
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 102), ((String) (obj1)));
        // With an empty parent, java.io.File resolves the name against a system-dependent default
        // directory instead of the app folder.
        obj = new File(((String) (str)), Base64DecryptUtils.decrypt(new byte[]{}, 199));
        if (((File) (obj)).exists())
        {
            try
            {
                // A load failure is only printed; the lookups below then see whatever sections
                // were read, or an empty map if opening failed, so every option comes back null
                // and is skipped.
                PropertyFileLoader.load(((File) (obj)));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            obj1 = (new StringBuilder()).append(HexDecryptUtils.decrypt(new byte[]{}, 189)).append(((File) (obj)).getPath()).toString();
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 66), ((String) (obj1)));
            Boolean.parseBoolean(PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 248)));
            String s = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 245));
            if (!TextUtils.isEmpty(s))
            {
                // The value must be a decimal integer: "1" sets mode 1, while text such as "on"
                // throws NumberFormatException, which is not caught here.
                mode = Integer.valueOf(s).intValue();
                az.elgcUXWZPvvrNphJ(mode);
            }
            // Mode 1 builds a StatsConfig with location and reporting off and debug on, and copies
            // its debug flag into both the log manager's logcat output and the SDK manager's
            // logging.
            if (mode == 1)
            {
                obj1 = new StatsConfig.Builder();
                ((StatsConfig.Builder) (obj1)).disableLocation();
                ((StatsConfig.Builder) (obj1)).setDebugMode(true);
                ((StatsConfig.Builder) (obj1)).disableReport();
                obj1 = ((StatsConfig.Builder) (obj1)).build();
                if (obj1 != null)
                {
                    LogManager.getInstance().setLogcatEnabled(((StatsConfig) (obj1)).isDebugMode());
                }
                SdkBridge.getManager().setLogEnabled(((StatsConfig) (obj1)).isDebugMode());
            }
            // Each option follows the same steps: read it from its decoded section and key, store
            // it in its field, and forward it only when non-empty, so null or "" leaves that
            // setting untouched.
            optionFive = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 127));
            if (!TextUtils.isEmpty(optionFive))
            {
                az.PvRCVxeqWgcSw(optionFive);
            }
            optionThree = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 117));
            if (!TextUtils.isEmpty(optionThree))
            {
                az.pRlIKVOkvkO(optionThree);
            }
            optionSix = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 39));
            if (!TextUtils.isEmpty(optionSix))
            {
                az.iii1iiiI(optionSix);
            }
            optionTwo = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 213));
            if (!TextUtils.isEmpty(optionTwo))
            {
                az.iIiII1i(optionTwo);
            }
            optionOne = PropertyFileLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            if (!TextUtils.isEmpty(optionOne))
            {
                az.iI1I11I1(optionOne);
            }
            optionSeven = PropertyFileLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 70));
            if (!TextUtils.isEmpty(optionSeven))
            {
                az.iiII11I(optionSeven);
            }
            optionEight = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 249));
            if (!TextUtils.isEmpty(optionEight))
            {
                az.iII11Ii(optionEight);
            }
            optionTen = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 248));
            if (!TextUtils.isEmpty(optionTen))
            {
                az.iIIi1IIi(optionTen);
            }
            optionFour = PropertyFileLoader.getValue(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 200));
            if (!TextUtils.isEmpty(optionFour))
            {
                az.iIiiiiII(optionFour);
            }
            optionNine = PropertyFileLoader.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 168));
            if (!TextUtils.isEmpty(optionNine))
            {
                az.i11I1I1(optionNine);
            }
            return;
        } else
        {
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 151));
            return;
        }
    }

    /**
     * Returns -1 until initialize has read a numeric mode.
     */
    public int getMode()
    {
        return mode;
    }

    public static SdkConfigInitializer instance;
    public int mode;
    /**
     * Raw option strings as read from the file; each is null when its section or key is missing.
     */
    public String optionEight;
    public String optionFive;
    public String optionFour;
    public String optionNine;
    public String optionOne;
    public String optionSeven;
    public String optionSix;
    public String optionTen;
    public String optionThree;
    public String optionTwo;
}

/*
 * Shows a settings screen that first asks for a password in a dialog that cannot be cancelled,
 * unless Launcher.launched is already true, and then fills its inputs and spinners from values
 * returned by az. The expected password ends with today's date. The Save button reads every input
 * back and passes each value to a matching az setter. The decryption button passes typed text
 * through ConfigHelper.fetchTrackedValue and shows the result. The lower part fills read-only
 * TextViews from az, SdkBridge and ConfigHelper lookups. The fields are assigned in onCreate and
 * read later by the click and selection listeners, so those listeners rely on onCreate having run
 * first.
 */
package com.no.h;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.launch2.Launcher;
import app.sdk.bridge.SdkBridge;
import app.sdk.bridge.StatsConfig;
import app.log.sink.LogManager;
import app.ads.util.Log2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.config.ConfigHelper;
import com.reyun.tracking.utils.az;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设置activity
 */
public class SettingsActivity extends Activity {

    /**
     * These public fields are assigned once in onCreate, and the anonymous listeners read them
     * later, when the user clicks or picks an item.
     */
    public EditText serverInput;
    public EditText hostInput;
    public Spinner protocolSpinner;
    public Spinner encodingSpinner;
    public EditText addressInput;
    public Spinner formatSpinner;
    public Spinner typeSpinner;
    public Spinner levelSpinner;
    public EditText portInput;
    public Spinner presetSpinner;
    public EditText valueInput;
    public Spinner sourceSpinner;
    public Spinner modeSpinner;
    public EditText resultInput;
    public TextView resultView;
    public View progressView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The password layout is inflated before the launched check so that the final dialogInput
        // can be captured by the positive-button listener below.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_pwd, null);
        final EditText dialogInput = (EditText) dialogView.findViewById(R.id.etInput);
        // Launcher.launched gates the whole password step: once a correct entry sets it true,
        // later creations of this activity skip the dialog and go straight to the settings.
        if (!Launcher.launched) {
            progressView = findViewById(R.id.shareProgress);
            // The progress view stays hidden until a correct password is entered.
            progressView.setVisibility(View.INVISIBLE);

            // 当前日期
            Locale defaultLocale = Locale.getDefault();
            byte[] patternData = new byte[]{};
            String datePattern = Base64DecryptUtils.decrypt(patternData, 207);
            SimpleDateFormat format = new SimpleDateFormat(datePattern, defaultLocale);
            // currentDate is computed once and kept final, so the click listener checks against
            // this same date text, even if the dialog stays open past the date change.
            final String currentDate = format.format(new Date());
            StringBuilder sb = new StringBuilder();
            byte[] prefixData = new byte[]{};
            String messagePrefix = HexDecryptUtils.decrypt(prefixData, 182);
            sb.append(messagePrefix);
            sb.append(currentDate);
            byte[] tagData = new byte[]{};
            String logTag = HexDecryptUtils.decrypt(tagData, 117);
            // The date line is only written to the debug log and is not shown on screen.
            Log2.debugTag(logTag, sb.toString());
            // 密码框
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(HexDecryptUtils.decrypt(new byte[]{}, 172))
                    .setView(dialogView);
            // Cancel both closes the dialog and finishes the activity, so leaving the dialog this
            // way also leaves the screen.
            builder.setNegativeButton(Base64DecryptUtils.decrypt(new byte[]{}, 50), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            AlertDialog dialog = builder.setPositiveButton(Base64DecryptUtils.decrypt(new byte[]{}, 79), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 检测dialog关闭源码，使之首先不会关闭，利用反射实现的方案
                    try {
                        // Reflection reaches a field declared on the dialog's superclass, named by
                        // the decrypted string. Any failure is only printed, and the password
                        // check below still runs.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 检测密码
                    if (dialogInput.getText().toString().equals(Base64DecryptUtils.decrypt(new byte[]{}, 145) + currentDate)) {
                        // The flag is set before dismissing, so a later recreation of the activity
                        // will not ask again.
                        Launcher.launched = true;
                        progressView.setVisibility(View.VISIBLE);
                        // 密码正确,让源码正确关闭
                        try {
                            // The same superclass field is set back to true just before dismiss is
                            // called.
                            Field field = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 152));
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(SettingsActivity.this, HexDecryptUtils.decrypt(new byte[]{}, 135), Toast.LENGTH_SHORT).show();
                    }
                }
            }).create();
            // Not cancelable, so a back press or an outside touch does not close it; only the two
            // buttons can.
            dialog.setCancelable(false);
            dialog.show();
        }

        serverInput = (EditText) findViewById(R.id.et_server);
        // Text fields show the strings returned by az as they stand, while spinners map a returned
        // string to one of two positions.
        String savedServer = az.CexxCyHyyExWmoEihS();
        serverInput.setText(savedServer);

        hostInput = (EditText) findViewById(R.id.et_host);
        String savedHost = az.KwPtARtGwsKtjupIRl();
        hostInput.setText(savedHost);

        // 协议
        protocolSpinner = (Spinner) findViewById(R.id.sp_protocol);
        String savedProtocol = az.i1iiiIIi();
        byte[] protocolData = new byte[]{};
        String protocolOption = HexDecryptUtils.decrypt(protocolData, 205);
        // This is a two-way choice. Position 0 is chosen only when the returned string equals the
        // decrypted option exactly; every other value, including an empty one, selects position 1.
        // The returned string must not be null, because equals is called on it.
        if (savedProtocol.equals(protocolOption)) {
            protocolSpinner.setSelection(0);
        } else {
            protocolSpinner.setSelection(1);
        }
        // 编码方式
        encodingSpinner = (Spinner) findViewById(R.id.sp_encoding);
        String savedEncoding = az.i1IiiiiI();
        byte[] encodingData = new byte[]{};
        String encodingOption = HexDecryptUtils.decrypt(encodingData, 162);
        if (savedEncoding.equals(encodingOption)) {
            encodingSpinner.setSelection(0);
        } else {
            encodingSpinner.setSelection(1);
        }

        addressInput = (EditText) findViewById(R.id.et_address);
        String savedAddress = az.iiIii1ii();
        addressInput.setText(savedAddress);

        // 数据格式
        formatSpinner = (Spinner) findViewById(R.id.sp_data_format);
        byte[] formatData = new byte[]{};
        // Same two-position rule as the protocol spinner, with this spinner's own option string;
        // the same rule repeats for the type and level spinners below.
        if (az.ii1Ii1i1().equals(HexDecryptUtils.decrypt(formatData, 181))) {
            formatSpinner.setSelection(0);
        } else {
            formatSpinner.setSelection(1);
        }
        // UDP类型
        typeSpinner = (Spinner) findViewById(R.id.sp_udp_type);
        byte[] typeData = new byte[]{};
        if (az.iI1111iI().equals(HexDecryptUtils.decrypt(typeData, 208))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }
        // 日志级别
        levelSpinner = (Spinner) findViewById(R.id.sp_log_level);
        byte[] levelData = new byte[]{};
        if (az.iI11Ii().equals(HexDecryptUtils.decrypt(levelData, 76))) {
            levelSpinner.setSelection(0);
        } else {
            levelSpinner.setSelection(1);
        }
        portInput = (EditText) findViewById(R.id.et_port);
        String savedPort = az.InmyqvM();
        portInput.setText(savedPort);
        presetSpinner = (Spinner) findViewById(R.id.sp_preset_port);
        // Picking a preset overwrites the port field with the item's text, so a port typed by hand
        // is replaced as soon as the user chooses another preset.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner's own first selection after layout keeps the saved value.
            boolean initial = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the first callback is skipped, after which initial is cleared, so every
                // later selection copies its item.
                if (!initial) {
                    // String.valueOf turns the chosen item into text; for a String item this is
                    // the item itself.
                    portInput.setText(String.valueOf(presetSpinner.getItemAtPosition(position)));
                }
                initial = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        valueInput = (EditText) findViewById(R.id.et_source_value);
        String savedValue = az.OMWQfy();
        valueInput.setText(savedValue);
        sourceSpinner = (Spinner) findViewById(R.id.sp_preset_source);
        // Works like the port preset: the first callback leaves valueInput alone, and later picks
        // replace its text.
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner's own first selection after layout keeps the saved value.
            boolean initial = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!initial) {
                    valueInput.setText(String.valueOf(sourceSpinner.getItemAtPosition(position)));
                }
                initial = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        modeSpinner = (Spinner) findViewById(R.id.sp_mode);
        // Mode is an int rather than a string: 1 selects position 1 and also turns debug logging
        // on right away. Any other value, such as 0 or 2, selects position 0 and leaves logging
        // untouched.
        int mode = az.kwVQR();
        if (mode == 1) {
            modeSpinner.setSelection(1);
            // The config is built with reporting and location disabled and debug mode on. Only its
            // debug flag is then used, to enable logcat output in LogManager and logging in
            // SdkBridge's manager.
            StatsConfig.Builder builder = new StatsConfig.Builder();
            builder.disableReport();
            builder.setDebugMode(true);
            builder.disableLocation();
            StatsConfig config = builder.build();
            if (null != config) {
                LogManager.getInstance().setLogcatEnabled(config.isDebugMode());
            }
            SdkBridge.getManager().setLogEnabled(config.isDebugMode());
        } else {
            modeSpinner.setSelection(0);
        }

        // Save writes every field in one pass and applies none of them immediately. For example,
        // choosing mode position 1 stores 1, and debug logging turns on only when onCreate next
        // reads that 1 back.
        findViewById(R.id.btn_save_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String server = serverInput.getText().toString();
                az.PvRCVxeqWgcSw(server);
                String host = hostInput.getText().toString();
                az.pRlIKVOkvkO(host);
                // Spinner values are stored as the selected item's toString, while onCreate
                // compares the returned strings against decrypted option strings. The item text
                // must therefore equal those options for a saved choice to come back at position
                // 0.
                String protocol = protocolSpinner.getSelectedItem().toString();
                az.iII11Ii(protocol);
                String encoding =  encodingSpinner.getSelectedItem().toString();
                az.iiII11I(encoding);
                String address = addressInput.getText().toString();
                az.iIiII1i(address);
                String dataFormat = formatSpinner.getSelectedItem().toString();
                az.iii1iiiI(dataFormat);
                String udpType = typeSpinner.getSelectedItem().toString();
                az.iI1I11I1(udpType);
                String logLevel = levelSpinner.getSelectedItem().toString();
                az.iIIi1IIi(logLevel);
                String port = portInput.getText().toString();
                az.iIiiiiII(port);
                String source = valueInput.getText().toString();
                az.i11I1I1(source);
                // Mode is stored as the position index, not the item text, which matches the int
                // that onCreate reads back.
                int mode = modeSpinner.getSelectedItemPosition();
                az.elgcUXWZPvvrNphJ(mode);
                byte[] messageData = new byte[]{};
                String savedMessage = Base64DecryptUtils.decrypt(messageData, 60);
                // The toast only confirms that the values were handed to the setters.
                Toast.makeText(SettingsActivity.this, savedMessage, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resultInput = (EditText) findViewById(R.id.et_apk_encryption);
        resultView = (TextView) findViewById(R.id.tv_apk_decryption);
        findViewById(R.id.btn_decryption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is used as the lookup key. Appending an empty string makes a null
                // result show as the text null rather than a blank view.
                String source = resultInput.getText().toString();
                String value = ConfigHelper.fetchTrackedValue(source);
                resultView.setText(value + "");
            }
        });

        // From here on the views are read-only: each one is filled once in onCreate and not
        // refreshed while the screen stays open.
        TextView textView = (TextView) findViewById(R.id.tv_SDKVersion);
        //获取sdk 版本
        String sdkVersion =az.lEOoPx();
        textView.setText(sdkVersion);

        TextView appName = (TextView) findViewById(R.id.tv_app_name);
        String _appName = az.ZpjFQNjAJnneWPInTTNI();
        appName.setText(_appName);

        TextView appCode = (TextView) findViewById(R.id.tv_version_code);
        String versionCode = az.mXpLkVwUJDYj();
        appCode.setText(versionCode);

        TextView pkg = (TextView) findViewById(R.id.tv_package_name);
        // 包名
        String pkgName = az.NzKhuEwFTOM();
        pkg.setText(pkgName);

        TextView phoneInfo = (TextView) findViewById(R.id.tv_phone_info);
        // 手机型号
        String phoneBrandModel = az.QlwGuPf();
        phoneInfo.setText(phoneBrandModel);

        TextView osVersion = (TextView) findViewById(R.id.tv_os_version);
        String phoneSys = az.ii1IiI11();
        osVersion.setText(phoneSys);

        TextView gaid = (TextView) findViewById(R.id.tv_gaid);
        String googleAdvertisingId = az.DeAPzgPOrZRMkSNV();
        gaid.setText(googleAdvertisingId);

        TextView channel = (TextView) findViewById(R.id.tv_channel);
        //渠道
        String channelName = az.PlZRjXcdM();
        channel.setText(channelName);

        TextView subchannel = (TextView) findViewById(R.id.tv_subchannel);
        // 副渠道
        String subChannelName =az.dzNDUHl() + HexDecryptUtils.decrypt(new byte[]{}, 117)+az.ii11I11();
        subchannel.setText(subChannelName);

        TextView pushChannel = (TextView) findViewById(R.id.tv_push_channel);
        //推送通道
        String defaultValue = az.jcDrvNxsHcAPLl(Base64DecryptUtils.decrypt(new byte[]{}, 251),HexDecryptUtils.decrypt(new byte[]{},42));
        // The two decrypted strings are passed as arguments, and whatever comes back is shown as
        // it is.
        pushChannel.setText(defaultValue);

        TextView httpDNS = (TextView) findViewById(R.id.tv_httpdns);
        // Prefixing with an empty string turns the returned object, or null, into its string form
        // for display.
        String doMain = "" + SdkBridge.getManager().getSdkSettings();

        httpDNS.setText(doMain);

        TextView acquireTB = (TextView) findViewById(R.id.tv_acquireTB);
        String acquireTBStats = "" + SdkBridge.getManager().getRemoteConfig();
        acquireTB.setText(acquireTBStats);

        TextView advert = (TextView) findViewById(R.id.tv_advertiseConfig);
        // Every config row below follows the same pattern: a decrypted key is passed to
        // ConfigHelper.fetchTrackedValue, and the result is shown as text, with a null shown as
        // null.
        String advertiseConfig = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 93));
        advert.setText(advertiseConfig);

        TextView game_ad = (TextView) findViewById(R.id.tv_gameAdsConfig);
        String gameAdsConfig = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 196));
        game_ad.setText(gameAdsConfig);

        TextView fpView = (TextView) findViewById(R.id.tv_FModelConfig);
        String fpStrategy = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 166));
        fpView.setText(fpStrategy);

        TextView motiView = (TextView) findViewById(R.id.tv_MotivationConfig);
        String motivationConfig = "" + ConfigHelper.fetchTrackedValue(HexDecryptUtils.decrypt(new byte[]{}, 158));
        motiView.setText(motivationConfig);

        TextView csjView = (TextView) findViewById(R.id.tv_CsjConfig);
        String csjConfig = "" + ConfigHelper.fetchTrackedValue(HexDecryptUtils.decrypt(new byte[]{}, 2));
        csjView.setText(csjConfig);
        TextView PlacementConfig = (TextView) findViewById(R.id.tv_PlacementConfig);
        String placementConfig = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        PlacementConfig.setText(placementConfig);
        TextView interView = (TextView) findViewById(R.id.tv_InterConfig);
        String interEntryConfig = "" + ConfigHelper.fetchTrackedValue(HexDecryptUtils.decrypt(new byte[]{}, 253));
        interView.setText(interEntryConfig);

        TextView tanView = (TextView) findViewById(R.id.tv_TanConfig);
        String tanConfig = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        tanView.setText(tanConfig);
        TextView VlogView = (TextView) findViewById(R.id.tv_VlogConfig);
        String vlogConfig = "" + ConfigHelper.fetchTrackedValue(HexDecryptUtils.decrypt(new byte[]{}, 77));
        VlogView.setText(vlogConfig);
        // This row and the next look up their views by numeric id instead of an R.id constant. The
        // id must name a TextView in activity_settings, or findViewById returns null.
        TextView extraView = (TextView) findViewById(2131296500);
        String extraConfig = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 16));
        extraView.setText(extraConfig);
        TextView moreView = (TextView) findViewById(2131296474);
        String moreConfig = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        moreView.setText(moreConfig);
        TextView GeneralView = (TextView) findViewById(R.id.tv_GeneralConfig);
        String generalConfig = "" + ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 225));
        GeneralView.setText(generalConfig);
    }

}

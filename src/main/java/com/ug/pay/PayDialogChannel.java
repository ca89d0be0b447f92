/*
 * Shows a payment-method dialog for an order and wires its two buttons to payment modules 11 and
 * 10, sending an analytics event when the dialog is shown, when a channel is confirmed and when it
 * is closed. load first requires this controller to be closed, which isReady arranges. It then
 * builds the dialog with createOrderDialog and asks bindChannel11Button and bindChannel10Button to
 * attach listeners. With both channels available the dialog is shown; with only one, the order
 * goes straight to PayNativeBridge under that channel number. A confirm click builds a payment map
 * from a copy of the order, hands it to OrderPayManager.orderPay, then reads OrderPayManager's
 * temporary order info to fill the event map.
 */
package com.ug.pay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.core.AnalyticsManager;
import com.paysdk.PayNativeBridge;
import com.jav.ads.AbstractAdController;
import com.reyun.tracking.utils.az;

import app.dialog.NoticeDialog;
import app.dialog.OrderPayManager;
import app.dialog.SdkManager;
import app.dialog.TradeOrder;
import app.ads.util.Log2;
import app.ads.util.PrefsStore;
import app.sdk.bridge.SdkBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Gives its superclass a fixed type (13) and priority (2). The closed state, the listener and
 * dispatchResult used throughout come from AbstractAdController.
 */
public class PayDialogChannel extends AbstractAdController {

    /**
     * @return true ：可使用；false ：不可使用
     */
    @Override
    public boolean isReady(Context context) {
        // An already-closed controller reports ready at once. Otherwise loadDefault decides. On
        // success SdkManager is told this module was chosen and the controller closes itself, so
        // later calls take the first branch and load will accept the order.
        if (isClosed()) {
            return true;
        } else {
            if (loadDefault(context)) {
                SdkManager.getSdkInstance().notifyModuleSelected(this);
                close();
                return true;
            }
            return false;
        }

    }

    @Override
    public int getAdType() {
        // 13 is this controller's own type code, separate from the module numbers 11 and 10 that
        // the bind methods look up through SdkManager.findModule.
        return 13;
    }

    /**
     * Returns false without touching the dialog when module 11 is missing or not closed. Otherwise
     * it registers a listener on that module that dismisses the dialog once the module reports a
     * result, sets the dialog's primary button to pay through channel 11, and returns true.
     */
    public final boolean bindChannel11Button(final NoticeDialog dialog, TradeOrder orderInfo) {
        AbstractAdController channel = SdkManager.getSdkInstance().findModule(11);
        if (channel != null && channel.isClosed()) {
            channel.setListener(new ResultListener() {

                @Override
                public void onResult(TradeOrder orderInfo) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // The copy is a separate TradeOrder built from orderInfo's map, so the speed and
            // channel number set below apply only to it and the caller's orderInfo keeps its own
            // values.
            HashMap<String, String> payInfo = TradeOrder.buildMap(orderInfo);
            final TradeOrder tempOrderInfo = new TradeOrder(payInfo);
            tempOrderInfo.setSpeed(2);
            // The offset set here is read back below as the channel number in the payment map, so
            // it must match the module looked up above (11).
            tempOrderInfo.setOffset(11);
            // 充值回调
            dialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用支付
                    Map payOrder = new HashMap<>();

                    // The fixed fields go in first: index, status, title, channel, payload,
                    // header. Extras are added afterwards, so an extra whose key equals a fixed
                    // key replaces that value. The raw Map holds both Integer and String values.
                    Integer index = tempOrderInfo.getIndex();
                    payOrder.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 114), index);
                    Integer status = tempOrderInfo.getStatus();
                    payOrder.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 3), status);
                    // The title comes from the caller's orderInfo, not from the copy. That works
                    // because the copy was built from the same map.
                    String title = orderInfo.getTitle();
                    payOrder.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 53), title);
                    Integer chn = tempOrderInfo.getOffset();
                    payOrder.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 55), chn);
                    String name = tempOrderInfo.getPayload();
                    payOrder.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 239), name);
                    String area = tempOrderInfo.getHeader();
                    payOrder.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 126), area);
                    HashMap<String, String> extra = tempOrderInfo.getExtras();
                    // Extras are copied only when present; a null or empty extras map adds
                    // nothing.
                    if (extra != null && !extra.isEmpty()) {
                        Set<String> extraKeys = extra.keySet();
                        for (String key : extraKeys) {
                            String value = extra.get(key);
                            payOrder.put(key, value);
                        }
                    }

                    // orderPay runs before the analytics block, so the event describes whatever
                    // temporary order info the manager holds after this call returns.
                    OrderPayManager.getInstance().orderPay(payOrder);

                    // 埋点(确认充值)
                    HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    // When there is no temporary order info, the whole event is skipped; the
                    // payment call above has already been made.
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {

                        HashMap<String, String> map = new HashMap<>();
                        // Two values from az begin every event map built in this class, for show,
                        // confirm and close alike.
                        String info = az.DeAPzgPOrZRMkSNV();
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), info);
                        String str = az.xrSFpTQZiWCgJBKIYyTn();
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), str);
                        // Each order field is copied from the temporary info under its own key. A
                        // missing key puts a null value into the event map, which HashMap allows.
                        String objUserOrderId = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), objUserOrderId);
                        String objStatus = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 43));
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), objStatus);
                        String objStrType = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 147), objStrType);
                        String objPrice = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 150), objPrice);
                        String objOrderCreateTime = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 88));
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 255), objOrderCreateTime);
                        // Confirm events record the channel as the string "11". The close events
                        // record a name taken from the temporary info instead.
                        String strType = String.valueOf(11);
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 131), strType);
                        //渠道之间的区别数据
                        String strChannelData = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 37));
                        if (strChannelData != null && strChannelData.length() > 0) {
                            try {
                                Map<String, String> extMap = PrefsStore.jsonToStringMap(strChannelData);
                                map.putAll(extMap);
                            } catch (Exception ex) {
                                String errMsg = HexDecryptUtils.decrypt(new byte[]{}, 40) + ex.toString();
                                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 75), errMsg);
                            }
                        }
                        // The event goes out with the context held by SdkBridge's manager, not an
                        // Activity.
                        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 68), map);
                    }
                }
            });
        } else {
            // false tells load that channel 11 cannot be offered. In that case no listener was set
            // on the module and no button was wired.
            return false;
        }
        return true;
    }

    @Override
    public String getAdUnit() {
        return com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 251);
    }

    /**
     * Builds a dialog that cannot be cancelled from the order's status and title, and finds its
     * close control by resource name. An ImageButton is tried first, and an ImageView only if that
     * lookup gives null. Either control logs a close event, reports code 2 on the caller's order
     * through dispatchResult, and dismisses. It returns null when the dialog has no window.
     */
    public final NoticeDialog createOrderDialog(final TradeOrder orderInfo) {
        final NoticeDialog dialog = new NoticeDialog(SdkBridge.getManager().getContext(), orderInfo.getStatus(), orderInfo.getTitle());
        // With cancelling off, the back key does not close the dialog. It closes only through the
        // close control or a channel module's result listener.
        dialog.setCancelable(false);
        String str = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 119);
        dialog.setTitle(str);
        final Window win = dialog.getWindow();
        // A null window makes the method return null; load passes that value on to both bind
        // methods.
        if (win == null) {
            return null;
        }
        final Resources res = SdkBridge.getManager().getContext().getResources();
        String strNoticeCloseBtnClose = az.ItTIhLGGH();
        // Resources.getIdentifier finds the control by name and type, with the package name
        // supplied by az.ItTIhLGGH().
        final ImageButton btn = (ImageButton) win.findViewById(res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 196), strNoticeCloseBtnClose));
        if (btn != null) {
            // XML中定义了imageButton
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    // 埋点
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap<String, String> map = new HashMap<>();
                        String info = az.DeAPzgPOrZRMkSNV();
                        map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 153), info);
                        String str = az.xrSFpTQZiWCgJBKIYyTn();
                        map.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 112), str);
                        // Close events carry objCName from the temporary info where confirm events
                        // carry a fixed channel number.
                        String objUserOrderId = orderTempInfo.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 174));
                        map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 162), objUserOrderId);
                        String objStatus = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                        map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 77), objStatus);
                        String objStrType = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 19));
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 144), objStrType);
                        String objPrice = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                        map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 53), objPrice);
                        String objOrderCreateTime = orderTempInfo.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 223));
                        map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 188), objOrderCreateTime);
                        String objCName = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                        map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 85), objCName);

                        //渠道之间的区别数据
                        String strChannelData = orderTempInfo.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 59));
                        if (strChannelData != null && strChannelData.length() > 0) {
                            try {
                                Map<String, String> extMap = PrefsStore.jsonToStringMap(strChannelData);
                                map.putAll(extMap);
                            } catch (Exception ex) {
                                String errMsg = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 20) + ex.toString();
                                Log2.debug(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 114), errMsg);
                            }
                        }
                        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 137), map);
                    }

                    // Code 2 marks a close by the user, while load uses -2 for a controller that
                    // is not closed. dispatchResult runs before dismiss, so the listener sees the
                    // result while the dialog is still up.
                    orderInfo.setCode(2);
                    dispatchResult(orderInfo);
                    dialog.dismiss();
                }
            });
        } else {
            // The fallback searches for an ImageView under different resource names, again in the
            // package given by az.ItTIhLGGH().
            final Resources rClose = SdkBridge.getManager().getContext().getResources();
            String strCloseNoticeDialog = az.ItTIhLGGH();
            ImageView closeImg = (ImageView) win.findViewById(rClose.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 139),
                    Base64DecryptUtils.decrypt(new byte[]{}, 197),
                    strCloseNoticeDialog));
            // This message is logged whether or not the ImageView is found.
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 113) );
            // If neither control exists, the dialog has no close handler and closes only when a
            // channel module's listener dismisses it.
            if (closeImg != null) {
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 70));
                        HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                        // 埋点
                        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                            HashMap<String, String> map = new HashMap<>();
                            String info = az.DeAPzgPOrZRMkSNV();
                            map.put(HexDecryptUtils.decrypt(new byte[]{}, 210), info);
                            String str = az.xrSFpTQZiWCgJBKIYyTn();
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), str);
                            String objUserOrderId = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), objUserOrderId);
                            String objStatus = orderTempInfo.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 86));
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), objStatus);
                            String objStrType = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                            map.put(HexDecryptUtils.decrypt(new byte[]{}, 198), objStrType);
                            String objPrice = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 111));
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), objPrice);
                            String objOrderCreateTime = orderTempInfo.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 131));
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), objOrderCreateTime);
                            String objCName = orderTempInfo.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 119));
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), objCName);

                            //渠道之间的区别数据
                            String strChannelData = orderTempInfo.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 144));
                            if (strChannelData != null && strChannelData.length() > 0) {
                                try {
                                    Map<String, String> extMap = PrefsStore.jsonToStringMap(strChannelData);
                                    map.putAll(extMap);
                                } catch (Exception ex) {
                                    String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 176) + ex.toString();
                                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 108), errMsg);
                                }
                            }
                            AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 76), map);
                        }

                        // Same order as the ImageButton path: set code 2, dispatch, then dismiss.
                        orderInfo.setCode(2);
                        dispatchResult(orderInfo);
                        dialog.dismiss();
                    }
                });
            }
        }
        // Progress comes from the order's scale and is set after the close wiring, whichever
        // control was found.
        dialog.setProgress(orderInfo.getScale());
        return dialog;
    }

    @Override
    public int getAdPriority() {
        // Fixed priority value reported to the superclass; the ordering that uses it is decided
        // outside this class.
        return 2;
    }

    @Override
    public void load(Activity act, TradeOrder orderInfo) {
        // load expects isReady to have closed this controller first. If it is still open, the
        // order gets code -2 at once and no dialog is built.
        if (!isClosed()) {
            orderInfo.setCode(-2);
            dispatchResult(orderInfo);
            return;
        }
        // Both bind calls get the same dialog, so one dialog carries the primary (11) and
        // secondary (10) buttons.
        final NoticeDialog dialog = createOrderDialog(orderInfo);
        boolean fillChn11 = bindChannel11Button(dialog, orderInfo);
        boolean fillChn10 = bindChannel10Button(dialog, orderInfo);
        // With both channels the dialog is shown and a display event is sent. With exactly one,
        // the dialog is never shown and the order is submitted directly. With neither, nothing
        // further happens and no result is dispatched.
        if (fillChn11 && fillChn10) {
            dialog.show();

            //充值界面展示埋点
            HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
            // Display events carry the same two az values and order fields as the confirm events,
            // but no channel number.
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                String info = az.DeAPzgPOrZRMkSNV();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), info);
                String str = az.xrSFpTQZiWCgJBKIYyTn();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), str);
                String objUserOrderId = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), objUserOrderId);
                String objStatus = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 176));
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), objStatus);
                String objStrType = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 10), objStrType);
                String objPrice = orderTempInfo.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 190));
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), objPrice);
                String objOrderCreateTime = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 225), objOrderCreateTime);
                //渠道之间的区别数据
                String strChannelData = orderTempInfo.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 121));
                // Same JSON merge as the confirm path: the channel data overrides the fields
                // above, and a parse failure only logs.
                if (strChannelData != null && strChannelData.length() > 0) {
                    try {
                        Map<String, String> extMap = PrefsStore.jsonToStringMap(strChannelData);
                        map.putAll(extMap);

                    } catch (Exception ex) {
                        String errMsg = HexDecryptUtils.decrypt(new byte[]{}, 69) + ex.toString();
                        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 84), errMsg);
                    }
                }
                AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 134), map);
            }

        } else if (fillChn11 || fillChn10) {
            // Example: module 11 found and closed but module 10 missing gives fillChn11 true and
            // fillChn10 false. The offset is 11, and submitOrder gets the caller's index, status,
            // payload and header with that channel.
            int offset = fillChn11 ? 11 : 10;
            // 启动支付流程
            PayNativeBridge.submitOrder(orderInfo.getIndex(), orderInfo.getStatus(), offset, orderInfo.getPayload(), orderInfo.getHeader());
        }
    }

    /**
     * Mirrors bindChannel11Button for module 10. It wires the secondary button, sets offset 10,
     * and records "10" as the channel in its confirm event.
     */
    public final boolean bindChannel10Button(final NoticeDialog dialog, TradeOrder orderInfo) {
        AbstractAdController channel = SdkManager.getSdkInstance().findModule(10);
        if (channel != null && channel.isClosed()) {
            // The lambda parameter needs a name other than orderInfo, because a lambda parameter
            // may not reuse the name of the enclosing method's parameter.
            channel.setListener((TradeOrder orderInfo1) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            // As with channel 11, the speed and offset below change only this copy, not the
            // caller's order.
            HashMap<String, String> payInfo = TradeOrder.buildMap(orderInfo);
            final TradeOrder tempOrderInfo = new TradeOrder(payInfo);
            tempOrderInfo.setSpeed(2);
            tempOrderInfo.setOffset(10);
            // 充值回调
            dialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用支付
                    Map payOrder = new HashMap<>();

                    Integer index = tempOrderInfo.getIndex();
                    payOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), index);
                    Integer status = tempOrderInfo.getStatus();
                    payOrder.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 120), status);
                    // The title again comes from the caller's orderInfo rather than the copy.
                    String title = orderInfo.getTitle();
                    payOrder.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 21), title);
                    Integer chn = tempOrderInfo.getOffset();
                    payOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), chn);
                    String name = tempOrderInfo.getPayload();
                    payOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), name);
                    String area = tempOrderInfo.getHeader();
                    payOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), area);
                    HashMap<String, String> extra = tempOrderInfo.getExtras();
                    // A null or empty extras map is skipped. Otherwise extras are added after the
                    // fixed fields, and an extra with a matching key replaces one of them.
                    if (extra != null && !extra.isEmpty()) {
                        Set<String> extraKeys = extra.keySet();
                        for (String key : extraKeys) {
                            String value = extra.get(key);
                            payOrder.put(key, value);
                        }
                    }

                    // Payment starts before the confirm event is built, so the event reflects the
                    // manager's state after orderPay returns.
                    OrderPayManager.getInstance().orderPay(payOrder);

                    // 埋点(确认充值)
                    HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {

                        HashMap<String, String> map = new HashMap<>();
                        String info = az.DeAPzgPOrZRMkSNV();
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), info);
                        String str = az.xrSFpTQZiWCgJBKIYyTn();
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 145), str);
                        String objUserOrderId = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 255));
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 239), objUserOrderId);
                        String objStatus = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 97));
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), objStatus);
                        String objStrType = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 34));
                        map.put(HexDecryptUtils.decrypt(new byte[]{}, 229), objStrType);
                        String objPrice = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 184));
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), objPrice);
                        String objOrderCreateTime = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 239));
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), objOrderCreateTime);
                        String strType = String.valueOf(10);
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), strType);
                        //渠道之间的区别数据
                        String strChannelData = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 141));
                        // Channel data that fails to parse is logged and left out; the confirm
                        // event is still sent.
                        if (strChannelData != null && strChannelData.length() > 0) {
                            try {
                                Map<String, String> extMap = PrefsStore.jsonToStringMap(strChannelData);
                                map.putAll(extMap);
                            } catch (Exception ex) {
                                String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 104) + ex.toString();
                                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 247), errMsg);
                            }
                        }
                        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 107), map);
                    }
                }
            });
        } else {
            return false;
        }
        // true tells load that channel 10 can be offered, either alongside channel 11 in the
        // dialog or alone by direct submission.
        return true;
    }
}

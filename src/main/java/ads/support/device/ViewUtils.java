/*
 * Helpers for inflating layouts, finding views and tagging them with a click-area type, plus an
 * on-screen visibility check and a text-shortening routine for TextView. Each inflate and find
 * variant funnels into inflateView, inflateTagged, findActivityView or findView, and tags the
 * result through setClickAreaTag only when a non-null type is given. The tag is stored under a
 * resource id resolved through ResourceUtils2, and getClickAreaType reads a tag back the same way.
 * ellipsizeWhenLaidOut defers ellipsizeText until the TextView has a positive width, because the
 * shortening is measured against that width.
 */
package ads.support.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.device.util.DeviceInfo;

public class ViewUtils {


    /**
     * 从传入的 View 中获取以标签保存的 ClickAreaType
     */
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        // The tag key is a resource id resolved on every call rather than held as a constant.
        int tagKey = ResourceUtils2.getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 163));
        Object o = view.getTag(tagKey);
        // Anything other than a String under that key, including no tag at all (null), yields null
        // instead of a ClassCastException.
        if (!(o instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) o);
    }

    public static <T extends View> T findActivityView(
            Activity activity, int viewId) {
        // The generic return lets callers assign to any View subtype without a cast; a mismatched
        // type fails at the assignment with ClassCastException.
        return activity.findViewById(viewId);
    }

    /**
     * 根据ID充气视图，并设置传入的ClickAreaType
     *
     * @param context     上下文
     * @param layoutId    布局ID
     * @param clickAreaType 点击区域类型
     * @return 充气的视图
     */
    public static View inflateWithType(Context context, int layoutId, ClickAreaType clickAreaType) {
        // With a null parent, nothing is attached and the root element's layout attributes are not
        // applied against any parent.
        return inflateView(context, layoutId, null, clickAreaType);
    }

    /**
     * 检查视图是否在屏幕上。
     * 当View的可见高度不小于测量高度的一定比例时，视为视图在屏幕上。
     *
     * @param view      将检查此视图
     * @param threshold 可见高度占测量高度的最小比例
     * @return 如果View达到阈值，则为true；否则为false
     */
    public static boolean isVisibleEnough(View view, double threshold) {
        if (view == null) {
            return false;
        }
        // isAttachedToWindow exists from API 19; older releases fall back to isAttached, which
        // tests the window token instead.
        if (Build.VERSION.SDK_INT >= 19) { // 4.4
            if (view.getWindowVisibility() != View.VISIBLE
                    || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE
                    || !isAttached(view)) {
                return false;
            }
        }

        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen, for
        // example when it is fully clipped or scrolled away.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // A zero or negative measured size (not yet measured, or collapsed) counts as not visible,
        // so the ratio test below is never run against an empty view.
        if (height <= 0 || width <= 0) {
            return false;
        }

        // Only the visible height is compared; width is checked just for being positive. Example:
        // measured height 200 and threshold 0.5 need at least 100 visible pixels, so a rect from
        // top 100 to bottom 210 (110) passes and a 90-pixel strip fails.
        return rect.bottom - rect.top >= height * threshold;
    }

    /**
     * 充气视图
     *
     * @param context     上下文
     * @param layoutId    布局ID
     * @param parent      父级容器，可以为null
     * @param clickAreaType 点击区域类型，可以为null
     * @return 充气的视图
     */
    public static View inflateView(Context context, int layoutId,
                                   ViewGroup parent, ClickAreaType clickAreaType) {
        // With a non-null parent the two-argument inflate attaches the view and returns the parent
        // rather than the inflated root, so any tag set below then lands on the parent.
        View view = LayoutInflater.from(context).inflate(layoutId, parent);
        if (view == null) {
            return null;
        }
        if (clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    /**
     * 只给定布局 ID 充气视图。
     *
     * @param context  上下文
     * @param layoutId 布局ID
     * @return 充气的视图
     */
    public static View inflateSimple(Context context, int layoutId) {
        return inflateView(context, layoutId, null, null);
    }

    /**
     * Shortens the text only when its measured pixel width reaches the content width (view width
     * minus horizontal padding); it then keeps the first 6 characters plus a suffix and resizes
     * the view's layout width to fit the new text.
     */
    public static void ellipsizeText(TextView textView) {
        CharSequence charSequence = textView.getText();

        if (charSequence == null || TextUtils.isEmpty(charSequence.toString())) {
            return;
        }

        String text = charSequence.toString();

        TextPaint textPaint = textView.getPaint();
        if (textPaint == null) {
            return;
        }

        // measureText returns a float; the int cast truncates, undercounting by less than one
        // pixel.
        int textLength = (int) textPaint.measureText(text);

        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // The test is strict, so text that exactly fills the width is still shortened. Example:
        // content width 300 and text measuring 300 continue past this check.
        if (width > textLength) {
            return;
        }

        // 保留前 6 个字符并追加后缀
        int length = text.length();
        // Text of 6 characters or fewer is kept whole, but its width is still remeasured and
        // applied below.
        if (length > 6) {
            text = text.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{}, 194);
        }

        textLength = (int) textPaint.measureText(text);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params != null) {
            // New width is the text width plus both paddings plus 6dp converted by
            // DeviceInfo.dpToPx, leaving slack so the text is not clipped. Example: text 120px,
            // padding 10 on each side and a conversion of 12px give 152.
            params.width = textLength + textView.getPaddingLeft() + textView.getPaddingRight()
                    + DeviceInfo.dpToPx(textView.getContext(), 6.0F);
        }
        // Reapplying the params requests a new layout so the changed width takes effect.
        textView.setLayoutParams(params);
        textView.setText(text);
    }

    public static void removeFromParent(View view) {
        // The instanceof test also rejects a null parent, so a detached view is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) { //4.4
            return view.isAttachedToWindow();
        } else { //api < 19
            // Before API 19, a view holds a window token only while it is attached to a window.
            return view.getWindowToken() != null;
        }
    }

    public static void applyEllipsis(TextView textView) {
        ellipsizeText(textView);
    }

    /**
     * 使用父级的 Context 充气布局，
     * attachToRoot 为 true 时将生成的视图添加到父级
     *
     * @param parent       父级
     * @param layoutId     布局ID
     * @param attachToRoot 是否要添加到父级
     * @return 充气的视图
     */
    public static View inflateAttach(ViewGroup parent, int layoutId, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater returns the parent rather than the inflated root,
        // so the caller receives the parent.
        return inflateTagged(parent, layoutId, attachToRoot, null);
    }

    /**
     * 设置传递给该 View 的 ClickAreaType。
     *
     * @param view     应该是View
     * @param clickAreaType 应该是点击区域类型
     * @param <T>      View 的子类
     */
    public static <T extends View> void setClickAreaTag(T view,
                                                        ClickAreaType clickAreaType) {
        // The stored value is the type's getTag() string, the form getClickAreaType turns back
        // into a type with ClickAreaType.typeOf.
        view.setTag(ResourceUtils2.getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 75)),
                clickAreaType.getTag());
    }

    /**
     * 查找ID为viewId的视图，并设置传入的clickAreaType为TAG。
     *
     * @param activity      该应为活动
     * @param viewId        应为视图ID
     * @param clickAreaType 应为点击区域类型
     * @param <T>           View 的子类
     * @return 如果已找到，则为视图，否则为null
     */
    public static <T extends View> T findActivityViewTagged(Activity activity,
                                                            int viewId, ClickAreaType clickAreaType) {
        T view = findActivityView(activity, viewId);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    public static View inflateInto(Context context, int layoutId,
                                   ViewGroup parent) {
        return inflateView(context, layoutId, parent, null);
    }

    public static <T extends View> T findView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }

    /**
     * 查找ID为viewId的视图，并设置传入的clickAreaType为TAG。
     *
     * @param parent        可以是视图
     * @param viewId        应为视图ID
     * @param clickAreaType 应为点击区域类型
     * @param <T>           View 的子类
     * @return 如果已找到，则为视图，否则为null
     */
    public static <T extends View> T findViewTagged(View parent, int viewId, ClickAreaType clickAreaType) {
        T view = findView(parent, viewId);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    /**
     * 使用父级的 Context 充气布局，并设置传入的 ClickAreaType
     *
     * @param parent       父级
     * @param layoutId     布局ID
     * @param attachToRoot 是否要添加到父级
     * @param clickAreaType  点击区域类型，可以为null
     * @return 充气的视图
     */
    public static View inflateTagged(ViewGroup parent, int layoutId, boolean attachToRoot,
                                     ClickAreaType clickAreaType) {
        // Inflating with the parent's Context picks up its theme, and the parent generates layout
        // params for the root even when attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
        if (view == null) {
            return null;
        }
        if (clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    /**
     * 在布局后省略 TextView。
     * 宽度已确定时直接省略，否则等待布局完成（宽度大于 0）后再省略。
     *
     * @param textView textView
     */

    public static void ellipsizeWhenLaidOut(final TextView textView) {

        // A positive width means layout has already happened, so the text can be measured against
        // it right away.
        int width = textView.getWidth();
        if (width > 0) {
            ellipsizeText(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Global layout callbacks fire on every layout pass; the listener
                            // stays registered through zero-width passes and removes itself on the
                            // first pass with a positive width, so the text is shortened once.
                            if (textView.getWidth() > 0) {
                                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                applyEllipsis(textView);
                            }
                        }
                    });
        }
    }

    public static View inflateNoAttach(
            ViewGroup parent, int layoutId) {
        return inflateTagged(parent, layoutId, false, null);
    }

}

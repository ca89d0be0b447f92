/*
 * Fits one line of text into the view's width by scaling the font size, kept between a minimum and
 * a maximum. initAttributes sets defaults converted from dp and lets layout attributes override
 * them. onMeasure records the width left after the margin. onDraw measures the text with the
 * current paint, shrinks the size in proportion when it overflows, clamps it, applies it in pixels
 * and only then draws.
 */
package app.ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.util.DeviceInfo;
import app.ads.util.Log2;

/**
* 文本超出长度之后，字改为自适应长度。
* */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    //最小及最大字号
    public float minTextSize = 4f;
    /**
     * These initial values are replaced in initAttributes by dp conversions, so at runtime all
     * three are in pixels.
     */
    public float maxTextSize = 10f;
    public float margin = 6f;
    //控件可用宽度
    public int mAvailableWidth;

    /**
     * Each constructor delegates down the chain and calls initAttributes again. The result is the
     * same each time because it is recomputed from the same context and attrs.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context,null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }




    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    /***
     * 测量字符串的宽度
     */
    public int measureTextWidth(Paint p, String text) {
        // Each character width is rounded up before summing, so the total can exceed the paint's
        // own width. For example, widths of 3.2 and 4.1 give 4 + 5 = 9. Null or empty text gives
        // 0.
        int tw = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            p.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                tw += (int) Math.ceil(widths[j]);
            }
        }
        return tw;
    }

    //从布局属性中初始化大小。
    public final void initAttributes(Context context, AttributeSet attrs) {
        //参数使用前要进行dp to px处理下
        minTextSize = DeviceInfo.dpToPx(context, 8f);
        maxTextSize = DeviceInfo.dpToPx(context, 14f);
        margin = DeviceInfo.dpToPx(context, 6f);

        if (attrs != null) {
            // Indices passed to getDimension refer to positions in this array: 2 is the minimum
            // size, 1 the maximum, 0 the margin. Absent attributes keep the dp defaults.
            final TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{
                    2130968850, 2130968851, 2130968852});
            minTextSize = attributes.getDimension(2, minTextSize);
            maxTextSize = attributes.getDimension(1,maxTextSize);
            margin = attributes.getDimension(0,margin);
            //回收
            attributes.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float newSize = textSize;

        //测量字符串长度
        float textWidth = measureTextWidth(getPaint(), getText().toString());

        //如果长度超出控件可用宽度
        if (textWidth > mAvailableWidth) {
            //新的字号
            newSize = mAvailableWidth / (textWidth / textSize);
        }

        //字号控制在最大与最小范围内
        if (newSize < minTextSize) {
            newSize = minTextSize;
        }
        if (newSize > maxTextSize) {
            newSize = maxTextSize;
        }
        String $new = Base64DecryptUtils.decrypt(new byte[]{}, 71)+newSize;
        String $max = HexDecryptUtils.decrypt(new byte[]{}, 82)+ maxTextSize;
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 23), $new);
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 61), $max);
        // The pixel unit matters because the computed sizes are already pixels, while the default
        // unit would scale them again. It is set before super.onDraw so that this draw uses the
        // new size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 300 px spec with an 18 px margin leaves 282. A spec size of 0 makes the
        // width negative, so any non-empty text gets the minimum size.
        mAvailableWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * The setters take pixel values and only take effect at the next onDraw.
     */
    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}

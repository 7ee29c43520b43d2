/*
 * Scales a view tree from a design resolution to the cached screen size, posts work to the main
 * thread, and offers small resource and unit helpers. init stores the screen size in pixels, and
 * autoFit then walks the tree through fit. fit resizes each view's layout size, margins and
 * padding by the width and height ratios, and scales text by the diagonal ratio. init must run
 * before autoFit, because the ratios are computed from the cached fields.
 */
package com.norrenia.core.common.Util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class AndroidUtil {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Both stay 0 until init runs. After that, later init calls read nothing new.
     */
    private static volatile int deviceWidth;
    private static volatile int deviceHeight;

    public static void init(Context context) {
        if (deviceWidth == 0 || deviceHeight == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics(); //获取屏幕宽高
            deviceWidth = metrics.widthPixels;
            deviceHeight = metrics.heightPixels;
        }
    }

    public static void autoFit(Activity rootActivity, int width, int height) {
        View rootView = rootActivity.getWindow().getDecorView();
        autoFit(rootView, width, height);
    }

    public static void autoFit(Fragment rootFragment, int width, int height) {
        // getView returns null before the fragment has created its view, and fit then returns
        // without doing anything.
        View rootView = rootFragment.getView();
        autoFit(rootView, width, height);
    }

    public static void autoFit(View rootView, int width, int height) {
        // Text uses the diagonal ratio so it grows evenly when the width and height ratios differ.
        // For a 360x640 design on a 1080x1920 screen, all three ratios are 3.
        float deviceDimensionRatio = (float) (Math.sqrt((Math.pow(deviceWidth, 2) + Math.pow(deviceHeight, 2))) / Math.sqrt((Math.pow(width, 2) + Math.pow(height, 2))));
        fit(rootView, deviceWidth * 1.0f / width, deviceHeight * 1.0f / height, deviceDimensionRatio);
    }

    /**
     * Each call multiplies the current sizes, so fitting the same tree twice scales it twice.
     */
    private static void fit(View view, float widthRatio, float heightRatio, float textRatio) {
        if (view == null) return;
        fitBasic(view, widthRatio, heightRatio);
        if (view instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) view;
            int childCount = rootView.getChildCount();
            for (int i = 0; i != childCount; ++i) {
                fit(rootView.getChildAt(i), widthRatio, heightRatio, textRatio);
            }
        } else if (view instanceof TextView) {
            fitTextView((TextView) view, textRatio);
        }
    }

    private static void fitBasic(View view, float widthRatio, float heightRatio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = layoutParams.width;
        // Only fixed sizes are scaled. MATCH_PARENT and WRAP_CONTENT are negative and stay as they
        // are, and the cast truncates, so 101 px at ratio 1.5 becomes 151.
        if (width > 0) layoutParams.width = (int) (width * widthRatio);
        int height = layoutParams.height;
        if (height > 0) layoutParams.height = (int) (height * heightRatio);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins((int) (marginLayoutParams.leftMargin * widthRatio), (int) (marginLayoutParams.topMargin * heightRatio), (int) (marginLayoutParams.rightMargin * widthRatio), (int) (marginLayoutParams.bottomMargin * heightRatio));
        }
        view.setPadding((int) (view.getPaddingLeft() * widthRatio), (int) (view.getPaddingTop() * heightRatio), (int) (view.getPaddingRight() * widthRatio), (int) (view.getPaddingBottom() * heightRatio));
    }

    private static void fitTextView(TextView textView, float ratio) {
        // getTextSize is in pixels, so the new size is set in pixels too: 42 px at ratio 3 becomes
        // 126 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * Unlike ThreadDispatchUtil.dispatch_to_main, this always posts, even from the main thread, so
     * the runnable runs after the current message.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay <= 0) {
            sHandler.post(runnable);
        } else {
            sHandler.postDelayed(runnable, delay);
        }
    }

    public static int mkRipple(final Context context) {
        int[] attr = new int[]{
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.attr.selectableItemBackgroundBorderless : android.R.attr.selectableItemBackground
        };

        TypedArray array = context.obtainStyledAttributes(attr);
        // Returns 0 when the theme does not resolve the attribute. The array is recycled because
        // TypedArray instances are pooled.
        int resId = array.getResourceId(0, 0);
        array.recycle();
        return resId;

    }

    public static int dp2px(final Context context, final int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value for positive input: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which casts to 28.
        return (int) (dp * scale + 0.5f);
    }
}

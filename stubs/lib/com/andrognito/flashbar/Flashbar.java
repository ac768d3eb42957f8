// Stand-in for Flashbar (com.andrognito.flashbar:flashbar): the library is not served to this build.
package com.andrognito.flashbar;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.flashbar.anim.FlashAnim;

/**
 * A bar shown over the activity's content (android.R.id.content), at the top or bottom, with an
 * optional icon, title, message and action button. It is removed after the duration, if one was
 * given, or by dismiss(). The bar leaves at once (no exit animation).
 */
public final class Flashbar {

    public enum Gravity { TOP, BOTTOM }

    public interface OnActionTapListener {
        void onActionTapped(Flashbar bar);
    }

    private static final float ICON_SIZE_DP = 40f;
    private static final float PADDING_DP = 16f;

    private final Builder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismiss;
    private LinearLayout bar;

    private Flashbar(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (bar != null && bar.getParent() != null) {
            return;
        }
        Activity activity = builder.activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        bar = makeBar(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.gravity == Gravity.TOP ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
        content.addView(bar, params);
        if (builder.enterAnimation != null) {
            bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int height = bar.getMeasuredHeight();
            builder.enterAnimation.playIn(bar, builder.gravity == Gravity.TOP ? -height : height);
        }
        if (builder.duration > 0) {
            mainHandler.postDelayed(autoDismiss, builder.duration);
        }
    }

    public void dismiss() {
        mainHandler.removeCallbacks(autoDismiss);
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            bar.animate().cancel();
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    private LinearLayout makeBar(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = Math.round(PADDING_DP * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(android.view.Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setClickable(true);
        if (builder.backgroundColorRes != 0) {
            root.setBackgroundColor(activity.getResources().getColor(builder.backgroundColorRes, activity.getTheme()));
        }

        if (builder.showIcon) {
            ImageView icon = new ImageView(activity);
            int iconRes = builder.iconRes != 0 ? builder.iconRes : activity.getApplicationInfo().icon;
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            if (builder.iconScaleType != null) {
                icon.setScaleType(builder.iconScaleType);
            }
            if (builder.iconColorFilterRes != 0) {
                icon.setColorFilter(activity.getResources().getColor(builder.iconColorFilterRes, activity.getTheme()),
                        PorterDuff.Mode.SRC_ATOP);
            }
            int size = Math.round(ICON_SIZE_DP * builder.iconScale * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.setMarginEnd(padding);
            root.addView(icon, iconParams);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        if (builder.title != null) {
            TextView title = new TextView(activity);
            title.setText(builder.title);
            title.setTextSize(16f);
            texts.addView(title);
        }
        if (builder.message != null) {
            TextView message = new TextView(activity);
            message.setText(builder.message);
            message.setTextSize(14f);
            texts.addView(message);
        }
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (builder.primaryActionText != null) {
            Button action = new Button(activity);
            action.setText(builder.primaryActionText);
            action.setOnClickListener(v -> {
                if (builder.primaryActionTapListener != null) {
                    builder.primaryActionTapListener.onActionTapped(this);
                }
            });
            root.addView(action);
        }
        return root;
    }

    public static final class Builder {
        private final Activity activity;
        private Gravity gravity = Gravity.BOTTOM;
        private long duration;
        private String title;
        private String message;
        private int backgroundColorRes;
        private boolean showIcon;
        private float iconScale = 1f;
        private ImageView.ScaleType iconScaleType;
        private int iconRes;
        private int iconColorFilterRes;
        private FlashAnim enterAnimation;
        private String primaryActionText;
        private OnActionTapListener primaryActionTapListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Milliseconds on screen; without it (or with 0 or less) the bar stays until dismiss(). */
        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        /** Shows the icon (the app's own unless icon() names one). */
        public Builder showIcon() {
            this.showIcon = true;
            return this;
        }

        /** Shows the icon at scale times the normal size. */
        public Builder showIcon(float scale, ImageView.ScaleType scaleType) {
            this.showIcon = true;
            this.iconScale = scale;
            this.iconScaleType = scaleType;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder iconColorFilterRes(int colorRes) {
            this.iconColorFilterRes = colorRes;
            return this;
        }

        public Builder enterAnimation(FlashAnim animation) {
            this.enterAnimation = animation;
            return this;
        }

        /** Accepted for the app's chain; the bar leaves at once, so it is not played. */
        public Builder exitAnimation(FlashAnim animation) {
            return this;
        }

        public Builder primaryActionText(String text) {
            this.primaryActionText = text;
            return this;
        }

        public Builder primaryActionTapListener(OnActionTapListener listener) {
            this.primaryActionTapListener = listener;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}

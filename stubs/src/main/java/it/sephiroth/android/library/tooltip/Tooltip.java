/*
 * Stand-in for Tooltip (it.sephiroth.android.library.targettooltip, not served pre-AndroidX):
 * show() puts the text in a dark popup above (Gravity.TOP) or below the anchor, at most maxWidth
 * wide. A touch inside or outside closes it, and so does the close-policy timeout. The other
 * builder options (delays, style, arrow, overlay, animation) are accepted and ignored.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(final Context context, final Builder builder) {
        return new TooltipView() {
            @Override
            public void show() {
                TextView textView = new TextView(context);
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(Color.WHITE);
                textView.setText(builder.text);
                if (builder.maxWidth > 0) {
                    textView.setMaxWidth(builder.maxWidth);
                }
                final PopupWindow popup = new PopupWindow(textView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setBackgroundDrawable(new ColorDrawable(0xe0333333));
                popup.setOutsideTouchable(true);
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popup.dismiss();
                        return true;
                    }
                });
                textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int yOffset = builder.gravity == Gravity.TOP
                        ? -(builder.anchor.getHeight() + textView.getMeasuredHeight()) : 0;
                popup.showAsDropDown(builder.anchor, 0, yOffset);
                if (builder.closeDelay > 0) {
                    textView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popup.dismiss();
                        }
                    }, builder.closeDelay);
                }
            }
        };
    }

    public interface TooltipView {
        void show();
    }

    /**
     * Only TOP and BOTTOM exist here, and any gravity other than TOP shows below the anchor; the
     * library also has LEFT, RIGHT and CENTER.
     */
    public enum Gravity {
        TOP, BOTTOM
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class ClosePolicy {
        /**
         * Both flags are dropped, so a touch always closes the popup; the library uses them to
         * decide whether touches close the tooltip or are consumed.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            return this;
        }
    }

    public static final class Builder {
        private View anchor;
        private Gravity gravity;
        private CharSequence text;
        private int maxWidth;
        private long closeDelay;

        /**
         * The id is ignored, while the library uses it to identify the tooltip so it can be
         * removed later.
         */
        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closeDelay = milliseconds;
            return this;
        }

        public Builder activateDelay(long milliseconds) {
            return this;
        }

        public Builder showDelay(long milliseconds) {
            return this;
        }

        public Builder withStyleId(int styleId) {
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean show) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder builder) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}

/*
 * Builds a horizontal row inside this FrameLayout: a label, then a delete icon that is hidden
 * until setDeletable(true). The row's rounded GradientDrawable is the chip itself, coloured by
 * setChipBackgroundColor. The setters each change one part, so callers style a chip after
 * constructing it.
 */
package com.torvaza.developer.motorcityarabia.Views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded chip showing a label and, when deletable, a delete icon after it. The chip's own
 * colour is separate from the view background (setBackgroundColor) around it.
 */
public class ChipView extends FrameLayout {

    /**
     * Kept as a field so setChipBackgroundColor can recolour the chip after it is built.
     */
    private final GradientDrawable chipBackground = new GradientDrawable();
    private final TextView label;
    private final ImageView deleteIcon;

    public ChipView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        // A 16 dp radius, which is half the height of a chip whose label and icon are about 32 dp
        // tall, giving pill-shaped ends.
        chipBackground.setCornerRadius(16 * density);

        LinearLayout chip = new LinearLayout(context);
        chip.setOrientation(LinearLayout.HORIZONTAL);
        chip.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 16 dp before the label, 8 dp after the row and 4 dp above and below; at
        // density 2 that is 32, 16, 8 and 8 px.
        chip.setPadding(2 * padding, padding / 2, padding, padding / 2);
        chip.setBackground(chipBackground);

        label = new TextView(context);
        chip.addView(label);

        deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // GONE rather than INVISIBLE, so a non-deletable chip takes no room for the icon.
        deleteIcon.setVisibility(View.GONE);
        int iconSize = (int) (20 * density);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // Adds a 4 dp gap between the label and the icon.
        iconParams.setMarginStart(padding / 2);
        chip.addView(deleteIcon, iconParams);

        // The row wraps its content, so the rounded background covers only label and icon, and the
        // frame's own background shows around it.
        addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setLabelColor(int color) {
        label.setTextColor(color);
    }

    public void setChipBackgroundColor(int color) {
        chipBackground.setColor(color);
    }

    public void setDeletable(boolean deletable) {
        deleteIcon.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }

    public void setDeleteIconColor(int color) {
        // SRC_IN keeps the icon's shape and replaces its colours with the given one.
        deleteIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only the icon takes this click; taps on the label do nothing.
     */
    public void setOnDeleteClicked(View.OnClickListener listener) {
        deleteIcon.setOnClickListener(listener);
    }
}

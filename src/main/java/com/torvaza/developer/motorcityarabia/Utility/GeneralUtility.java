/*
 * Assorted helpers for HTML text conversion, id strings, text colour, email checks and scrolling a
 * NestedScrollView to a nested view. The static methods need no instance, and the instance methods
 * keep no state; getInstane lazily creates one shared object. scrollToView depends on
 * getDeepChildOffset, which adds up positions while climbing the view tree.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class GeneralUtility
{
    private static GeneralUtility instance;
    private GeneralUtility()
    {

    }

    public static GeneralUtility getInstane()
    {
        if (instance == null)
            instance = new GeneralUtility();

        return instance;
    }

    public static Spanned fromHtml(String html)
    {
        // The flags overload exists from Android N; FROM_HTML_MODE_LEGACY keeps the
        // single-argument behaviour used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }

    public static String uniqid(String prefix, boolean more_entropy)
    {
        String uniqueId = "";
        long time = System.currentTimeMillis();

        if (!more_entropy)
        {
            // Seconds in at least 8 hex digits, then the whole millisecond count in at least 5 hex
            // digits; %05x pads but never truncates.
            uniqueId = String.format("%s%08x%05x", prefix, time/1000, time);
        }
        else
        {
            SecureRandom random = new SecureRandom();
            ByteBuffer buffer1 = ByteBuffer.wrap(random.generateSeed(8));
            // Eight seed bytes are read as one long and negated. "%.8s" keeps the first eight
            // characters of its decimal text, which can include a minus sign.
            long val1 = buffer1.getLong() * (-1);
            uniqueId = String.format("%s%08x%05x", prefix, time/1000, time) + "." + String.format("%.8s", "" + val1+ "");
        }
        return uniqueId;
    }

    public void setColor(int colorResource, View view, Context context)
    {
        // Marshmallow and later resolve the colour through ContextCompat, while older versions
        // read it from Resources directly; views that are not TextViews are left unchanged either
        // way.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (view instanceof TextView)
                ((TextView) view).setTextColor(ContextCompat.getColor(context, colorResource));
        }
        else
        {
            if (view instanceof TextView)
                ((TextView) view).setTextColor(context.getResources().getColor(colorResource));
        }
    }

    public boolean isValidEmail(CharSequence target)
    {
        // Null or empty input is rejected before the platform email pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void scrollToView(NestedScrollView scrollViewParent, View view)
    {
        // Get deepChild Offset
        Point childOffset = new Point();
        // Starts from the view's own position in its parent, so the result is the view's offset
        // inside the scroll view's content.
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        // Scroll to child.
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset)
    {
        // Each call adds the child's left and top within its parent, then climbs one level until
        // the parent is mainParent: a view at top 40 inside a layout at top 300 gives y = 340. The
        // view must sit below mainParent, otherwise the climb fails with an exception.
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent))
        {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

}

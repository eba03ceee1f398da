/*
 * Rebuilds the view's text, replacing each URLSpan with a ClickableSpan over the same range, then
 * sets the new text back. Each ClickableSpan opens WebActivity with the resolved address as the
 * extra "url".
 */
package com.yr.spin.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.activity.WebActivity;

/**
 * Opens the links of a TextView's text in the app's own web screen instead of a browser; a relative
 * link is on the host (UserPreference.HOST).
 */
public class TextHtmlUtils {

    public static void interceptHyperLink(Activity activity, TextView textView) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            // resolve keeps an absolute link as it is and joins a relative one to the host. A link
            // that is not a valid URI makes this throw IllegalArgumentException.
            final String url = java.net.URI.create(UserPreference.HOST).resolve(span.getURL()).toString();
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The URLSpan is removed first, so a tap is not also handled by its own
            // browser-opening click.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // Without LinkMovementMethod the TextView passes no taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

// Stand-in for a hint (tooltip) library, which is not served from Maven Central (see README).
package i.b.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for a hint (tooltip) library, which is not served: shows a text over an anchor view, placed
 * by a gravity, until the anchor leaves its window. Built with {@link a_2}.
 */
public class e_2 {
    private final a_2 builder;
    private final PopupWindow popup;

    private e_2(a_2 builder) {
        this.builder = builder;
        TextView text = new TextView(builder.activity);
        text.setText(builder.text);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(24, 12, 24, 12);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(builder.touchable);
        popup.setOutsideTouchable(builder.touchable);
    }

    /** Shows the hint once the anchor is laid out in its window. */
    public void c() {
        final View anchor = builder.anchor;
        anchor.post(() -> {
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] at = new int[2];
            anchor.getLocationInWindow(at);
            Rect area = new Rect(at[0], at[1], at[0] + anchor.getWidth(), at[1] + anchor.getHeight());
            Rect place = new Rect();
            Gravity.apply(builder.gravity, content.getMeasuredWidth(), content.getMeasuredHeight(), area, place);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, place.left, place.top);
        });
        anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                popup.dismiss();
            }
        });
    }

    public static class a_2 {
        private final Activity activity;
        private View anchor;
        private int gravity = Gravity.CENTER;
        private CharSequence text;
        private boolean touchable;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        /** The view the hint stands over. */
        public a_2 a(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** Where over the anchor, as a Gravity. */
        public a_2 a(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public a_2 a(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Whether the hint takes touches; when not, they reach the views under it. */
        public a_2 a(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}

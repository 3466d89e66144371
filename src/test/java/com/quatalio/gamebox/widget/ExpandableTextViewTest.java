package com.quatalio.gamebox.widget;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The game intro on the detail page folds past four lines and unfolds from its toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    @Test
    public void longTextFoldsAndToggles() {
        ExpandableTextView view = new ExpandableTextView(RuntimeEnvironment.getApplication());
        TextView content = (TextView) view.getChildAt(0);
        TextView toggle = (TextView) view.getChildAt(1);

        view.setText("1\n2\n3\n4\n5\n6");
        measure(view);
        assertEquals(4, content.getMaxLines());
        assertEquals(View.VISIBLE, toggle.getVisibility());

        toggle.performClick();
        measure(view);
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        assertEquals("收起", toggle.getText().toString());

        view.setText("1\n2");
        measure(view);
        assertEquals(View.GONE, toggle.getVisibility());
    }

    private static void measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}

// Stand-in for XRichText's editor: a column of text and image blocks.
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RichTextEditor extends ScrollView {

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One block of the editor: text, or the path of an image. */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}

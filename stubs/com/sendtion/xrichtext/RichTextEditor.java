// Stand-in for XRichText's editor: a column of text blocks (textutillib RichEditText) and image
// blocks. An image goes in at the cursor of the last focused text block, splitting it; each image
// has a close mark that removes it and tells the hosting activity (an OnDeleteImageListener).
package com.sendtion.xrichtext;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.textutillib.MyLengthFilter;
import com.shuyu.textutillib.RichEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the post as a vertical LinearLayout of RichEditText blocks and FrameLayout image blocks,
 * each image block tagged with its path, and lastFocusEdit marks the text block that insertImage
 * splits. Every text change, and every image removal, sends the summed realLength of all text
 * blocks to the length callback. New text blocks take the activity last set by iniView or
 * insertImage.
 */
public class RichTextEditor extends ScrollView {
    /** The most characters a post may hold, emoticons counting one. */
    public static final int MAX_TXT = 5000;
    /** The most images that may follow each other with no text between. */
    private static final int MAX_PICS_IN_A_ROW = 3;

    private final LinearLayout allLayout;
    private Activity activity;
    private RichEditText lastFocusEdit;
    private RichEditText.RichLengthCallback richLengthCallback;
    private OnFocusListener onFocusListener;
    private IMGClickListener imgClickListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Told the length of all text blocks together whenever one changes. */
    public RichTextEditor setRichLengthCallback(RichEditText.RichLengthCallback callback) {
        richLengthCallback = callback;
        return this;
    }

    /** Starts the editor with one empty text block. */
    public void iniView(Activity activity) {
        this.activity = activity;
        if (allLayout.getChildCount() == 0) {
            addEditTextAtIndex(0, "", MAX_TXT, MAX_TXT);
        }
    }

    public void setOnFocusListener(OnFocusListener listener) {
        onFocusListener = listener;
    }

    public void setIMGClickListener(IMGClickListener listener) {
        imgClickListener = listener;
    }

    public RichEditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
        lastFocusEdit = null;
    }

    public void addEditTextAtIndex(int index, CharSequence text, int remainLength, int maxLength) {
        final RichEditText edit = new RichEditText(getContext());
        edit.setBackground(null);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        edit.setTextColor(Color.parseColor("#333333"));
        edit.setPadding(0, dp(5), 0, dp(5));
        edit.resolveInsertText(activity, text == null ? "" : text.toString(), null, null);
        edit.setMaxlength(activity, remainLength, maxLength);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusEdit = edit;
                    if (onFocusListener != null) {
                        onFocusListener.onFocused(edit);
                    }
                }
            }
        });
        allLayout.addView(edit, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        edit.setRichLengthCallback(new RichEditText.RichLengthCallback() {
            @Override
            public void nowLength(int length) {
                reportLength();
            }
        });
        if (lastFocusEdit == null || !lastFocusEdit.hasFocus()) {
            lastFocusEdit = edit;
        }
    }

    public void addImageViewAtIndex(int index, String imagePath) {
        addImageBlock(index, imagePath, getWidth());
    }

    /**
     * Puts the image at the cursor of the last focused text block: the text before the cursor stays
     * above the image, the text after it goes into a new block below, which takes the focus.
     */
    public void insertImage(Activity activity, String imagePath, int width, int remainLength, int maxLength) {
        this.activity = activity;
        RichEditText edit = lastFocusEdit != null ? lastFocusEdit : lastEdit();
        if (edit == null) {
            addImageBlock(getLastIndex(), imagePath, width);
            addEditTextAtIndex(getLastIndex(), "", remainLength, maxLength);
            return;
        }
        int index = allLayout.indexOfChild(edit);
        String text = edit.getText().toString();
        int cursor = Math.max(0, Math.min(edit.getSelectionStart(), text.length()));
        if (cursor == 0) {
            addImageBlock(index, imagePath, width);
            return;
        }
        edit.setText(text.substring(0, cursor));
        addImageBlock(index + 1, imagePath, width);
        addEditTextAtIndex(index + 2, text.substring(cursor), remainLength, maxLength);
        RichEditText below = (RichEditText) allLayout.getChildAt(index + 2);
        below.requestFocus();
        lastFocusEdit = below;
    }

    /** How many images may still go in at the cursor of the given block without breaking the run limit. */
    public int maxPicCanAdd(RichEditText current) {
        RichEditText edit = current != null ? current : lastEdit();
        if (edit == null) {
            return MAX_PICS_IN_A_ROW;
        }
        int index = allLayout.indexOfChild(edit);
        int cursor = Math.max(0, edit.getSelectionStart());
        int inRow = 0;
        if (cursor == 0) {
            inRow += imagesInRow(index - 1, -1);
        }
        if (cursor >= edit.getText().length()) {
            inRow += imagesInRow(index + 1, 1);
        }
        return Math.max(0, MAX_PICS_IN_A_ROW - inRow);
    }

    public List<EditData> buildEditData() {
        return buildOtherEditData(null);
    }

    /** The blocks in order, leaving out the given text block. */
    public List<EditData> buildOtherEditData(RichEditText except) {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof RichEditText) {
                if (child == except) {
                    continue;
                }
                data.inputStr = ((RichEditText) child).getText().toString();
            } else {
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }

    /** Counts images from {@code index} going in {@code step}, passing empty text blocks. */
    private int imagesInRow(int index, int step) {
        int count = 0;
        for (int i = index; i >= 0 && i < allLayout.getChildCount(); i += step) {
            View child = allLayout.getChildAt(i);
            if (child instanceof RichEditText) {
                if (((RichEditText) child).getText().length() > 0) {
                    break;
                }
            } else {
                count++;
            }
        }
        return count;
    }

    private void addImageBlock(int index, final String imagePath, int width) {
        final FrameLayout block = new FrameLayout(getContext());
        block.setTag(imagePath);
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (width > 0 && bounds.outWidth > 0) {
            height = width * bounds.outHeight / bounds.outWidth;
        } else {
            image.setAdjustViewBounds(true);
        }
        Glide.with(getContext()).load(imagePath).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgClickListener != null) {
                    imgClickListener.onClick(imagePath, imagesInOrder());
                }
            }
        });
        block.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(Color.parseColor("#99000000"));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageBlock(block);
            }
        });
        block.addView(close, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = params.bottomMargin = dp(5);
        allLayout.addView(block, index, params);
    }

    /** Removes the image and joins the text blocks on either side of it into one. */
    private void removeImageBlock(FrameLayout block) {
        int index = allLayout.indexOfChild(block);
        allLayout.removeView(block);
        View above = allLayout.getChildAt(index - 1);
        View below = allLayout.getChildAt(index);
        if (above instanceof RichEditText && below instanceof RichEditText) {
            RichEditText first = (RichEditText) above;
            int join = first.getText().length();
            first.getText().append(((RichEditText) below).getText());
            allLayout.removeView(below);
            if (lastFocusEdit == below) {
                lastFocusEdit = first;
            }
            first.requestFocus();
            first.setSelection(Math.min(join, first.getText().length()));
        }
        reportLength();
        for (Context c = getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof OnDeleteImageListener) {
                ((OnDeleteImageListener) c).onDeleteImage((String) block.getTag());
                break;
            }
        }
    }

    private ArrayList<ImageView> imagesInOrder() {
        ArrayList<ImageView> images = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof FrameLayout) {
                images.add((ImageView) ((FrameLayout) allLayout.getChildAt(i)).getChildAt(0));
            }
        }
        return images;
    }

    private RichEditText lastEdit() {
        for (int i = allLayout.getChildCount() - 1; i >= 0; i--) {
            if (allLayout.getChildAt(i) instanceof RichEditText) {
                return (RichEditText) allLayout.getChildAt(i);
            }
        }
        return null;
    }

    private void reportLength() {
        if (richLengthCallback == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            if (allLayout.getChildAt(i) instanceof RichEditText) {
                total += MyLengthFilter.realLength(((RichEditText) allLayout.getChildAt(i)).getText());
            }
        }
        richLengthCallback.nowLength(total);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One block of the editor: text, or the path of an image. */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    public interface OnFocusListener {
        void onFocused(RichEditText focusedRichEditText);
    }

    public interface IMGClickListener {
        void onClick(String imgUrl, ArrayList<ImageView> imgClick);
    }

    public interface OnDeleteImageListener {
        void onDeleteImage(String imagePath);
    }
}

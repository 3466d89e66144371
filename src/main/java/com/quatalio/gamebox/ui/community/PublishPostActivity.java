/*
 * Lets the user write a forum post with a title and a rich-text body of text blocks and images,
 * then publish it, preview it or save it as a draft. initViews reads an optional draft and forum
 * id from the launching intent, restores a draft body off the main thread through showDataSync and
 * showEditData, and adds listeners that keep the OK and preview buttons clickable only while there
 * is a title plus body content or pictures. Pictures come from TakePhoto (album or camera) through
 * takeSuccess, which inserts them into the editor and records their paths in noteMapPic;
 * onDeleteImage removes them again. getEditData turns the body into text plus img tags, and that
 * string goes with the title, pictures and forum id into a DraftData handed to PublishService,
 * PreviewPostActivity or DraftUtil. TakePhoto receives the saved-state, permission and
 * activity-result callbacks, which are forwarded to it here.
 */
package com.quatalio.gamebox.ui.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.ui.me.setting.DialogChoosePic;
import com.quatalio.gamebox.utils.DraftUtil;
import com.quatalio.gamebox.utils.PublishService;
import com.quatalio.gamebox.utils.VerifyCompontUtils;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.sendtion.xrichtext.RichTextEditor;
import com.sendtion.xrichtext.StringUtils;
import com.shuyu.textutillib.EmojiLayout;
import com.shuyu.textutillib.MyLengthFilter;
import com.shuyu.textutillib.RichEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 富文本编辑页。
 */
public class PublishPostActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, RichTextEditor.OnDeleteImageListener {


    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    RichTextEditor richTextEditor;
    @BindView(R.id.tv_txt_length)
    TextView tvTxtLength;
    @BindView(R.id.iv_add_pic)
    ImageView ivAddPic;
    @BindView(R.id.rlyt_add_pic)
    RelativeLayout rlytAddPic;
    @BindView(R.id.emojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.rlyt_add_emoji)
    RelativeLayout rlytAddEmoji;

    /**
     * Text block that last reported focus; the add-picture click passes it to maxPicCanAdd, so the
     * run limit is measured at this block.
     */
    private RichEditText currRichEditText;
    /**
     * Created on the first cancelCheck that finds content and reused afterwards; onBackPressed
     * closes it if it is showing instead of leaving the screen.
     */
    private CommonDialog commonDialog;

    private TakePhoto takePhoto;
    /**
     * Draft being edited, or null for a new post; its timestamp becomes the "oldtime" extra and
     * makes saveToDraft update instead of save.
     */
    private DraftData draft;
    /**
     * Replaced in initViews by the "forum_id" extra, which is null when the intent lacks it.
     */
    private String forumId = "";


    /**
     * Set by invoke only when the permission check answers WAIT, then handed back to
     * PermissionManager in onRequestPermissionsResult so the waiting TakePhoto action can act on
     * the outcome.
     */
    private InvokeParam invokeParam;

    /**
     * Cap on pictures per post, compared with noteMapPic.size() on each add-picture click.
     */
    private int PIC_MAX_LIMIT = 9;
    private int PIC_MAX_LIMIT_continue = 3;//最多只可连续插入3张图片
    /**
     * Refreshed from maxPicCanAdd on every add-picture click and used as the album pick count when
     * the overall cap leaves enough room.
     */
    private int PIC_MAX_LIMIT_CURR_continue = PIC_MAX_LIMIT_continue;


    /**
     * Key and value are the same local path, so adding one path twice keeps a single entry, and
     * insertion order is kept. takeSuccess and the draft restore add entries, onDeleteImage
     * removes them; the size drives the picture cap and a non-empty map counts as body content in
     * checkAndSetBtnStatus.
     */
    private LinkedHashMap<String, String> noteMapPic = new LinkedHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getTakePhoto builds the instance lazily, so this call also creates it and gives it the
        // saved state before the base class runs its own onCreate.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw result becomes a permission type, which is handed with the stored invokeParam to
        // TakePhoto so it can act on the request it was waiting on.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_post_publish;
    }

    @Override
    public void initViews() {
        // Title rejects what emojiFilter filters out and stops at 30 characters; setFilters
        // replaces any filters set before.
        InputFilter[] emojiFilters = {VerifyCompontUtils.emojiFilter, new InputFilter.LengthFilter(30)};
        etTitle.setFilters(emojiFilters);
        draft = (DraftData) getIntent().getSerializableExtra("draft");
        forumId = getIntent().getStringExtra("forum_id");


        //字数限制
        richTextEditor.setRichLengthCallback(new RichEditText.RichLengthCallback() {
            @Override
            public void nowLength(int length) {
                tvTxtLength.setText(length + "字");
            }
        }).iniView(mActivity);
        // A restored draft starts with both buttons clickable only when its stored title and
        // content are both non-empty; otherwise, and for a new post, both are made unclickable and
        // given the disabled colors also used in checkAndSetBtnStatus.
        if (draft != null) {
            if (TextUtils.isEmpty(draft.getContent()) || TextUtils.isEmpty(draft.getTitle())) {
                tvOk.setClickable(false);
                tvOk.setTextColor(Color.parseColor("#a4c9fd"));
                tvPreview.setClickable(false);
                tvPreview.setTextColor(Color.parseColor("#9c9c9c"));
            } else {
                tvOk.setClickable(true);
                tvOk.setTextColor(Color.parseColor("#ffffff"));
                tvPreview.setClickable(true);
                tvPreview.setTextColor(ContextCompat.getColor(mActivity, R.color.txt_black));
            }
            etTitle.setText(draft.getTitle());
            // Posted to the editor's queue so it runs after the current setup pass; clearAllLayout
            // empties the editor first so draft blocks are not added after blocks already present.
            richTextEditor.post(new Runnable() {
                @Override
                public void run() {
                    richTextEditor.clearAllLayout();
                    showDataSync(draft.getContent());

                }
            });
        } else {
            tvOk.setClickable(false);
            tvOk.setTextColor(Color.parseColor("#a4c9fd"));
            tvPreview.setClickable(false);
            tvPreview.setTextColor(Color.parseColor("#9c9c9c"));
        }
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        //Listeners
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Every title keystroke re-runs checkAndSetBtnStatus, which rebuilds the whole
                // body string, so the button state follows both title and body.
                checkAndSetBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Each time a text block gains focus, the emoji panel targets it, it becomes
        // currRichEditText, and its max length is reset to what the other blocks leave of
        // RichTextEditor.MAX_TXT. A watcher is added on every focus event, so one block can hold
        // several; each only re-runs checkAndSetBtnStatus, which gives the same result however
        // often it runs.
        richTextEditor.setOnFocusListener(new RichTextEditor.OnFocusListener() {
            @Override
            public void onFocused(final RichEditText focusedRichEditText) {
                if (focusedRichEditText != null) {
                    emojiLayout.setEditTextSmile(focusedRichEditText);
                    currRichEditText = focusedRichEditText;
                    focusedRichEditText.setMaxlength(mActivity, getAllRemainLength(), RichTextEditor.MAX_TXT);
                    try {
                        focusedRichEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a text block means the keyboard is wanted, so the flag
                                // that keeps the emoji panel open after the keyboard hides is
                                // cleared.
                                isToShowEmoji = false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        focusedRichEditText.addTextChangedListener(new TextWatcher() {


                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                checkAndSetBtnStatus();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        etTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as for text blocks: a tap on the title clears the flag so the keyboard
                // listener hides the emoji panel.
                isToShowEmoji = false;
            }
        });

        // Adds the layout listener that switches the emoji panel as the keyboard opens and closes.
        attachKeyboardListeners();//键盘状态的监听




        //点击图片回调
        richTextEditor.setIMGClickListener(new RichTextEditor.IMGClickListener() {
            @Override
            public void onClick(String imgUrl, ArrayList<ImageView> imgClick) {
                // Position stays 0 when the clicked path is not found in the list, and the first
                // match wins, so a picture inserted twice always opens at its first occurrence.
                int position = 0;

                // The list handed to the viewer is taken from the serialized body with the flag
                // true, and the clicked path is looked up in it.
                List<String> imgList = StringUtils.getTextFromHtml(getEditData(), true);
                ImageView[] imgArray = imgClick.toArray(new ImageView[imgClick.size()]);
                for (int i = 0; i < imgList.size(); i++) {
                    if (imgUrl.equals(imgList.get(i))) {
                        position = i;
                        break;
                    }
                }
                ImageShowActivity.startImageActivity(mActivity, imgArray, imgList, position, false);

            }
        });

    }

    /**
     * 获得全部的剩余字数，减去所有文本字符串的剩余数
     */
    private int getAllRemainLength() {
        // Serializes the blocks returned by buildOtherEditData for the last focused block,
        // extracts text with the flag false, adds up their real lengths and subtracts the sum from
        // MAX_TXT. Example: if the other blocks hold 120 counted characters, the focused block may
        // take MAX_TXT minus 120; a sum above MAX_TXT gives 0, never a negative limit.
        List<String> textList = StringUtils.getTextFromHtml(getOtherEditData(richTextEditor.getLastFocusEdit()), false);
        int total = 0;
        for (int i = 0; i < textList.size(); i++) {
            total += getRealLength(textList.get(i));
        }
        int c = RichTextEditor.MAX_TXT - total;
        if (c < 0)
            c = 0;
        return c;
    }

    /**
     * emoji替换后的长度
     */
    private int getRealLength(CharSequence lStr) {
        // Counts each match of either emoji pattern as one character instead of its full length.
        // Example: "ab" followed by a 6-character emoji code has length 8, res becomes 6 and
        // emojiCount 1, so the result is 8 - 6 + 1 = 3.
        int res = 0;
        int emojiCount = 0;
        if (!TextUtils.isEmpty(lStr)) {
            Matcher matcher_source = MyLengthFilter.emoji_user.matcher(lStr);
            while (matcher_source.find()) {
                emojiCount++;
                res += matcher_source.end() - matcher_source.start();
            }
            Matcher matcher_source2 = MyLengthFilter.emoji_system.matcher(lStr);
            while (matcher_source2.find()) {
                emojiCount++;
                res += matcher_source2.end() - matcher_source2.start();
            }
        }
        return lStr.length() - res + emojiCount;
    }


    //输出文字和图片
    private String getEditData() {
        // Walks the editor blocks in order, appending text blocks as they are and image blocks as
        // img tags with a src attribute; a block with text is never treated as an image, and an
        // empty editor gives "". Pictures therefore make this string non-empty.
        List<RichTextEditor.EditData> editList = richTextEditor.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                String imgPath = itemData.imagePath;
                content.append("<img src=\"").append(imgPath).append("\"/>");
            }
        }
        return content.toString();
    }

    //输出文字和图片
    private String getOtherEditData(RichEditText focusedRichEditText) {
        // Same serialization as getEditData, but over the list buildOtherEditData returns for the
        // given block; getAllRemainLength uses it to measure the text outside the block being
        // edited.
        List<RichTextEditor.EditData> editList = richTextEditor.buildOtherEditData(focusedRichEditText);
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                String imgPath = itemData.imagePath;
                content.append("<img src=\"").append(imgPath).append("\"/>");
            }
        }
        return content.toString();
    }


    //点击之时，未保存之前，放弃发帖
    private void cancelCheck() {
        // A picture-only body counts as content because getEditData writes an img tag for it. With
        // title and body both empty the screen closes at once; otherwise the dialog's cancel
        // discards and finishes, and its OK shows progress and saves, finishing only after the
        // save completes.
        String content = getEditData();
        String title = etTitle.getText().toString();
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            if (commonDialog == null) {
                commonDialog = new CommonDialog(mActivity, "是否保存到草稿箱", false).setListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onOK(Dialog dialog, String okReturnContent) {
                        dialog.dismiss();
                        showDialog();
                        saveToDraft();
                    }
                });
            }
            commonDialog.show();
        } else {
            finish();
        }
    }


    private void saveToDraft() {
        String content = getEditData();
        String title = etTitle.getText().toString();
        // Every save stamps the current time; when editing, the old draft's timestamp is passed as
        // a string to updateDraft along with the new data. finish runs only in onFinish, so the
        // screen stays open with the progress dialog until DraftUtil reports completion.
        DraftData data = new DraftData(System.currentTimeMillis());
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        data.setTitle(title);
        data.setType(DraftData.typePost);
        data.setContent(content);
        data.setPicList(noteMapPic);
        data.setForumId(forumId);
        if (draft != null) {
            new DraftUtil().updateDraft(String.valueOf(draft.getTimestamp()), data, new DraftUtil.OnPostExecuteCallBack() {
                @Override
                public void onFinish() {
                    dismissDialog();
                    Toast.makeText(mActivity, "已保存到草稿箱", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }).execute();
        } else {
            new DraftUtil().saveDraft(data, new DraftUtil.OnPostExecuteCallBack() {
                @Override
                public void onFinish() {
                    dismissDialog();
                    Toast.makeText(mActivity, "已保存到草稿箱", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the save prompt; the next one runs cancelCheck again.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            return;
        } else {
            cancelCheck();
        }
    }

    @OnClick({R.id.tv_ok, R.id.tv_cancel, R.id.rlyt_add_pic, R.id.rlyt_add_emoji, R.id.tv_preview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok: {
                // Publishing builds a fresh DraftData and starts PublishService with "oldtime" 0
                // for a new post or the draft's timestamp; the screen finishes right after
                // starting the service and waits for no result.
                final String content = getEditData();
                String title = etTitle.getText().toString();
                DraftData data = new DraftData(System.currentTimeMillis());
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                data.setTitle(title);
                data.setType(DraftData.typePost);
                data.setContent(content);
                data.setPicList(noteMapPic);//未上传的图片信息
                data.setForumId(forumId);

                Intent intent = new Intent(mActivity, PublishService.class);
                intent.putExtra("publish", data);
                intent.putExtra("oldtime", draft == null ? 0 : draft.getTimestamp());
                startService(intent);
                finish();
                break;
            }
            case R.id.tv_cancel:
                cancelCheck();
                break;
            case R.id.rlyt_add_pic:
                // The overall cap is 9 pictures per post, counted from noteMapPic. Separately,
                // picsLeft limits the picker to the slots still free.
                if (noteMapPic.size() >= PIC_MAX_LIMIT) {
                    Toast.makeText(mActivity, "帖子最多只能插入" + PIC_MAX_LIMIT + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    // A 0 from maxPicCanAdd means the run limit at the current block is reached,
                    // so only the message is shown.
                    PIC_MAX_LIMIT_CURR_continue = richTextEditor.maxPicCanAdd(currRichEditText);
                    if (PIC_MAX_LIMIT_CURR_continue == 0) {
                        Toast.makeText(mActivity, "最多只可连续插入" + PIC_MAX_LIMIT_continue + "张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The camera target is a file named by the current milliseconds under a
                        // temp folder on external storage, with its parent folder created if
                        // missing; the file is prepared before the user picks album or camera and
                        // is passed only to the camera.
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        final Uri imageUri = Uri.fromFile(file);
                        // Options and compression are set again before each pick, so every picture
                        // goes through Luban compression with the raw file kept.
                        configTakePhotoOption();
                        configCompress(true);
                        new DialogChoosePic(mActivity, new DialogChoosePic.OperateCallback() {
                            @Override
                            public void goAlbum(Dialog dialog) {
                                dialog.dismiss();
                                // Example: with 7 pictures inserted, picsLeft = 2, which is less
                                // than 3, so the picker allows 2 even if 3 could be added in a
                                // row.
                                int picsLeft = PIC_MAX_LIMIT - noteMapPic.size();
                                if (picsLeft < PIC_MAX_LIMIT_continue) {
                                    takePhoto.onPickMultiple(picsLeft);
                                } else {
                                    takePhoto.onPickMultiple(PIC_MAX_LIMIT_CURR_continue);
                                }
                            }

                            @Override
                            public void goCamera(Dialog dialog) {
                                dialog.dismiss();
                                getTakePhoto().onPickFromCapture(imageUri);
                            }
                        }).show();
                    }

                }
                break;
            case R.id.rlyt_add_emoji:
                // Panel visible: the flag is cleared and the keyboard shown, and the layout
                // listener then hides the panel. Panel hidden: the keyboard is closed, the panel
                // shown, and the flag set so the listener keeps the panel visible once the
                // keyboard is gone.
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    isToShowEmoji = false;
                    showKeyboard();
                } else {
                    emojiLayout.hideKeyboard();
                    emojiLayout.setVisibility(View.VISIBLE);
                    isToShowEmoji = true;
                }
                break;
            case R.id.tv_preview: {
                final String content = getEditData();
                String title = etTitle.getText().toString();
                long time = System.currentTimeMillis();
                // Preview keeps the draft's timestamp when editing, while publishing and saving
                // stamp the current time.
                if (draft != null) {
                    time = draft.getTimestamp();
                }
                DraftData data = new DraftData(time);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                data.setTitle(title);
                data.setType(DraftData.typePost);
                data.setContent(content);
                data.setPicList(noteMapPic);//未上传的图片信息
                data.setForumId(forumId);

                Intent intent = new Intent(mActivity, PreviewPostActivity.class);
                intent.putExtra("draft", data);
                intent.putExtra("oldtime", draft == null ? 0 : draft.getTimestamp());
                // 12129 is the request code that onActivityResult checks; a RESULT_OK from the
                // preview closes this screen too.
                startActivityForResult(intent, 12129);
                break;
            }
            default:
                break;
        }
    }


    private ViewGroup rootLayout;
    /**
     * Keyboard is treated as closed when the height the root layout lost is no more than the
     * content view's top offset. Example: root view 1920, layout 1850, content top 75 gives 70,
     * which is not above 75, so the keyboard is closed and the panel follows isToShowEmoji; with a
     * keyboard shrinking the layout to 1050 the difference is 870, so the panel is hidden.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDiff = rootLayout.getRootView().getHeight()
                    - rootLayout.getHeight();
            int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();
            if (heightDiff <= contentViewTop) {
                //够小的时候，键盘消失
                if (isToShowEmoji) {
                    emojiLayout.setVisibility(View.VISIBLE);
                } else {
                    emojiLayout.setVisibility(View.GONE);
                }

            } else {
                int i = heightDiff - contentViewTop;

                emojiLayout.setVisibility(View.GONE);
            }
        }
    };
    private boolean keyboardListenersAttached = false;

    /**
     * 给根布局添加监听
     */
    protected void attachKeyboardListeners() {
        // The guard keeps the listener from being added twice, and the flag lets onDestroy remove
        // it only when it was added.
        if (keyboardListenersAttached) {
            return;
        }
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardListenersAttached) {
            // Detaching keeps the view tree from calling back into this activity after it is
            // destroyed.
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so it can handle its own request codes; the preview
        // code is checked afterwards.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12129 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }


    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Built on first use by any caller; this activity is passed as the InvokeListener whose
        // invoke is consulted for permissions and as the listener for take results.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(final TResult result) {

        // Editor and map changes run on the UI thread whatever thread delivers the result.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < result.getImages().size(); i++) {
                    String imgPath = result.getImages().get(i).getCompressPath();
                    String imgWholePath = result.getImages().get(i).getOriginalPath();
                    // An original path not under the external storage root gets the root
                    // prepended. Example: "/DCIM/a.jpg" becomes the root path followed by
                    // "/DCIM/a.jpg".
                    if (!imgWholePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        imgWholePath = Environment.getExternalStorageDirectory() + imgWholePath;
                    }
                    // 原图小于2MB或为gif时使用原图
                    if (!TextUtils.isEmpty(imgWholePath)) {
                        File f = new File(imgWholePath);
                        // 2097152 bytes is 2 * 1024 * 1024, so an original under 2 MB replaces the
                        // compressed copy. A GIF always keeps its original so that it stays
                        // animated. A missing original is never chosen here.
                        if (f.exists() && (f.length() < 2097152 || imgWholePath.toLowerCase().endsWith(".gif"))) {
                            imgPath = imgWholePath;
                        }
                    }
                    // Each picture is recorded and inserted at the editor's measured width, with
                    // the text limit that remains after it; the buttons are rechecked once after
                    // the whole batch.
                    noteMapPic.put(imgPath, imgPath);
                    richTextEditor.insertImage(mActivity, imgPath, richTextEditor.getMeasuredWidth(), getAllRemainLength(), RichTextEditor.MAX_TXT);
                }
                checkAndSetBtnStatus();
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failures and cancels are only logged; nothing is inserted and the picture count is
        // unchanged.
        Log.i("BaseActivity", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("BaseActivity", getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Only a WAIT answer stores the parameter, since only then does a permission result arrive
        // later and need it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    private void configTakePhotoOption() {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(false);//纠正拍照的照片旋转角度,false
        getTakePhoto().setTakePhotoOptions(builder.create());
    }

    /**
     * 压缩方法
     */
    private void configCompress(boolean enable) {
        if (enable) {
            // Luban limits are 1 MB and 1024 by 1024; keeping the raw file lets takeSuccess choose
            // the original over the compressed copy.
            int maxSize = 1024 * 1024;
            int width = 1024;
            int height = 1024;
            boolean showProgressBar = true;
            boolean enableRawFile = true;
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(height)
                    .setMaxWidth(width)
                    .setMaxSize(maxSize)
                    .create();
            CompressConfig config = CompressConfig.ofLuban(option);
            config.enableReserveRaw(enableRawFile);
            getTakePhoto().onEnableCompress(config, showProgressBar);
        } else {
            takePhoto.onEnableCompress(null, false);
        }
    }


    /**
     * 裁剪方法,配置
     */
    private CropOptions getCropOptions(boolean enable) {
        // Returns null when disabled; otherwise an 800 by 800 output with withOwnCrop set to
        // false.
        if (!enable)
            return null;
        int height = 800;
        int width = 800;
        boolean withOwnCrop = false;

        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setOutputX(width).setOutputY(height);

        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }

    @Override
    public void onDeleteImage(String imagePath) {
        // Removes the picture by its path, which is both key and value, then rechecks the buttons.
        noteMapPic.remove(imagePath);
        checkAndSetBtnStatus();
    }


    private void checkAndSetBtnStatus() {
        // Buttons are disabled when the title is empty, or when the body string is empty and no
        // picture is recorded. Example: title "Hi" with a picture-only body gives an img tag in
        // the body, so both buttons are enabled.
        if ((TextUtils.isEmpty(getEditData()) && noteMapPic.isEmpty()) || TextUtils.isEmpty(etTitle.getText().toString())) {
            tvOk.setClickable(false);
            tvOk.setTextColor(Color.parseColor("#a4c9fd"));
            tvPreview.setClickable(false);
            tvPreview.setTextColor(Color.parseColor("#9c9c9c"));
        } else {
            tvOk.setClickable(true);
            tvOk.setTextColor(Color.parseColor("#ffffff"));
            tvPreview.setClickable(true);
            tvPreview.setTextColor(ContextCompat.getColor(mActivity, R.color.txt_black));
        }
    }


    /**
     * Set only by the emoji button when it opens the panel; taps on the title or a text block and
     * closing the panel clear it, and the keyboard listener reads it.
     */
    boolean isToShowEmoji = false;

    private void showDataSync(final String html) {

        // Parsing runs on an io thread and each piece reaches the editor on the main thread in
        // order, with onBackpressureBuffer buffering pieces the main thread has not taken yet. On
        // completion an empty text block is added at the end so there is somewhere to type after a
        // trailing image.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                showEditData(subscriber, html);
            }
        }).onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                        richTextEditor.addEditTextAtIndex(richTextEditor.getLastIndex(), "",getAllRemainLength(),RichTextEditor.MAX_TXT);

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        Toast.makeText(mActivity, "解析错误：图片不存在或已损坏", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String text) {
                        // A piece with both "<img" and "src=" becomes an image whose src is
                        // recorded in noteMapPic; any other piece becomes a text block limited to
                        // the length still remaining.
                        if (text.contains("<img") && text.contains("src=")) {
                            String imagePath = StringUtils.getImgSrc(text);
                            noteMapPic.put(imagePath, imagePath);
                            richTextEditor.addImageViewAtIndex(richTextEditor.getLastIndex(), imagePath);
                        } else {
                            richTextEditor.addEditTextAtIndex(richTextEditor.getLastIndex(), text, getAllRemainLength(),RichTextEditor.MAX_TXT);
                        }
                    }
                });

    }


    protected void showEditData(Subscriber<? super String> subscriber, String html) {
        try {
            // Splits the HTML at img tags and emits the pieces in order, so pieces emitted before
            // a failure stay in the editor; any exception is sent to onError and nothing more is
            // emitted.
            List<String> textList = StringUtils.cutStringByImgTag(html);
            String text;
            for (int i = 0; i < textList.size(); i++) {
                text = textList.get(i);
                //解析出的数据必须使用subscriber往后一层传值，否则调用者无法取到变更后的数据
                subscriber.onNext(text);
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }


}

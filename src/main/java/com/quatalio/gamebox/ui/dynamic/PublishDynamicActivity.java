/*
 * Screen for writing a post with rich text, emoji and up to nine pictures, which it either hands
 * to PublishService or saves as a draft. The picture list picList is the shared state: it is
 * filled from an incoming draft, grown by takeSuccess, shrunk by the adapter's delete button, and
 * read when publishing or saving. After each change the remaining-pick count, the add-picture
 * button and the OK button's clickability and color are recomputed from picList and the editor
 * text. A global layout listener on the root view works out whether the soft keyboard is open and
 * shows or hides the emoji panel to match. Picture picking goes through a TakePhoto proxy whose
 * permission checks, activity results and saved state are all forwarded from this activity's
 * lifecycle callbacks.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.ui.me.setting.DialogChoosePic;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DraftUtil;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.PublishService;
import com.quatalio.gamebox.widget.CustomLinearLayoutManager;
import com.quatalio.gamebox.widget.GridSpanDecoration;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.shuyu.textutillib.EmojiLayout;
import com.shuyu.textutillib.RichEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, RichEditText.RichLengthCallback {

    @BindView(R.id.et_content)
    RichEditText richEditText;
    @BindView(R.id.iv_add_pic)
    ImageView ivAddPic;
    @BindView(R.id.rlyt_add_pic)
    RelativeLayout rlytAddPic;
    @BindView(R.id.emojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.tv_txt_length)
    TextView tvTxtLength;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.rlyt_add_emoji)
    RelativeLayout rlytAddEmoji;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    /**
     * Pictures shown in the grid and sent with the post; the adapter reads this list directly, so
     * every change must be followed by notifyDataSetChanged.
     */
    ArrayList<ImgParcel> picList = new ArrayList<>();

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    private int PIC_MAX_LIMIT = 9;//最多选几张
    /**
     * Recomputed as PIC_MAX_LIMIT minus picList.size() after every add or delete; for example,
     * four pictures leave 5, which is then the album pick limit.
     */
    private int PIC_MAX_LIMIT_CURR = PIC_MAX_LIMIT;//剩余可选图片数

    //保存到的动态草稿
    private DraftData draft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own saved state before the base class's onCreate runs.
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
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the TakePhoto call that was held in invokeParam by invoke() while it waited for
        // this permission answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void initViews() {
        // Null when the screen is opened for a new post rather than from a saved draft.
        draft = (DraftData) getIntent().getSerializableExtra("draft");
        richEditText.setRichLengthCallback(new RichEditText.RichLengthCallback() {
            @Override
            public void nowLength(int length) {
                tvTxtLength.setText(length + "字");
            }
        });

        //编辑框初始化数据
        if (draft != null) {
            // A draft is treated as publishable at once, so OK starts enabled without checking its
            // content.
            tvOk.setClickable(true);
            tvOk.setTextColor(Color.parseColor("#ffffff"));
            picList.addAll(draft.getPicList());
            // Recompute how many more pictures may be picked, e.g. a draft holding 9 leaves 0 and
            // the add button is disabled just below.
            PIC_MAX_LIMIT_CURR = PIC_MAX_LIMIT - picList.size();
            rvPic.setVisibility(picList.isEmpty() ? View.GONE : View.VISIBLE);
            if (picList.size() == PIC_MAX_LIMIT) {
                rlytAddPic.setClickable(false);
                ivAddPic.setBackgroundResource(R.drawable.ic_pic_add_disable);
            }
            // Refills the editor from the draft's stored content string.
            richEditText.resolveInsertText(mActivity, draft.getContent(), null, null);
        } else {
            tvOk.setClickable(false);
            tvOk.setTextColor(Color.parseColor("#a4c9fd"));
        }

        // The picture list is built with a count of 3 and its own scrolling turned off, with items
        // spaced by a 4dp decoration.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(mActivity, 3);
        layoutManager.setScrollEnabled(false);
        rvPic.addItemDecoration(new GridSpanDecoration(AppUtils.dpToPx(4)));
        rvPic.setLayoutManager(layoutManager);
        mAdapter = new GalleryAdapter(this);
        rvPic.setAdapter(mAdapter);

        //初始化表情键盘
        emojiLayout.setEditTextSmile(richEditText);
        richEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the editor means the user wants the keyboard, so the flag is cleared and
                // the layout listener will hide the emoji panel.
                isToShowEmoji = false;
            }
        });


        richEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // OK is enabled whenever there is text or at least one picture; the same rule is
                // repeated in takeSuccess and in the delete handler.
                if (TextUtils.isEmpty(charSequence.toString()) && picList.isEmpty()) {
                    tvOk.setClickable(false);
                    tvOk.setTextColor(Color.parseColor("#a4c9fd"));
                } else {
                    tvOk.setClickable(true);
                    tvOk.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Must run after the views are bound, because it looks up the root layout by id.
        attachKeyboardListeners();
    }

    @Override
    public void nowLength(int length) {

    }

    private CommonDialog commonDialog;

    /**
     * Leaves at once when there is neither text nor a picture; otherwise asks whether to keep the
     * work as a draft. The dialog is built once and reused on later back or cancel presses.
     */
    private void cancelCheck() {
        final String etContent = richEditText.getText().toString();
        if (picList.isEmpty() && TextUtils.isEmpty(etContent)) {
            finish();
        } else {
            if (commonDialog == null) {
                commonDialog = new CommonDialog(mActivity, "是否保存到草稿箱", false).setListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        // Choosing cancel discards the text and pictures and closes the screen.
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onOK(Dialog dialog, String okReturnContent) {
                        dialog.dismiss();
                        //保存到草稿箱后退出
                        showDialog();
                        // Reads the editor again rather than the value captured when the dialog
                        // was first built, since the dialog is reused and the text may have
                        // changed since.
                        final String content = richEditText.getText().toString();
                        DraftData bean = new DraftData(System.currentTimeMillis());
                        bean.setContent(TextUtils.isEmpty(content) ? "" : content);
                        bean.setType(DraftData.typeDynamic);
                        bean.setPicList(picList);
                        if (draft != null) {
                            // An existing draft is replaced, keyed by its old timestamp as a
                            // string; the new bean carries a fresh timestamp.
                            new DraftUtil().updateDraft(String.valueOf(draft.getTimestamp()), bean, new DraftUtil.OnPostExecuteCallBack() {
                                public void onFinish() {
                                    // The screen only closes once the save reports finished, after
                                    // hiding the progress dialog and showing a toast.
                                    dismissDialog();
                                    Toast.makeText(mActivity, "已保存到草稿箱", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }).execute();
                        } else {
                            new DraftUtil().saveDraft(bean, new DraftUtil.OnPostExecuteCallBack() {
                                public void onFinish() {
                                    dismissDialog();
                                    Toast.makeText(mActivity, "已保存到草稿箱", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }).execute();
                        }
                    }
                });
            }
            commonDialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // A first back press only closes an open save-to-draft dialog; a second one runs the
        // cancel check again.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        } else {
            cancelCheck();
        }
    }


    @OnClick({R.id.tv_ok, R.id.tv_cancel, R.id.rlyt_add_pic, R.id.rlyt_add_emoji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                //发布动态
                //先返回列表界面
                final String etContent = richEditText.getText().toString();
                // The post gets the current time as its timestamp, with empty text stored as an
                // empty string.
                DraftData bean = new DraftData(System.currentTimeMillis());
                bean.setContent(TextUtils.isEmpty(etContent) ? "" : etContent);
                bean.setType(DraftData.typeDynamic);
                bean.setPicList(picList);
                Intent intent = new Intent(mActivity, PublishService.class);
                intent.putExtra("publish", bean);
                // Carries the source draft's timestamp, or an empty string when the screen was not
                // opened from a draft.
                intent.putExtra("oldtime", draft == null ? "" : draft.getTimestamp());
                startService(intent);
                // The activity closes right after starting the service, so publishing continues
                // without this screen.
                finish();
                break;
            case R.id.tv_cancel:
                cancelCheck();
                break;
            case R.id.rlyt_add_pic:
                //相册 相机
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                final Uri imageUri = Uri.fromFile(file);
                //选完回来 最后更新“当前可选图片数”
                //先配置TakePhoto options
                configTakePhotoOption();
                configCompress(true);
                //选择后回调takeSuccess
                new DialogChoosePic(mActivity, new DialogChoosePic.OperateCallback() {
                    @Override
                    public void goAlbum(Dialog dialog) {
                        dialog.dismiss();
                        // The album may return at most the remaining count, so the total never
                        // passes PIC_MAX_LIMIT.
                        takePhoto.onPickMultiple(PIC_MAX_LIMIT_CURR);
                    }

                    @Override
                    public void goCamera(Dialog dialog) {
                        dialog.dismiss();
                        getTakePhoto().onPickFromCapture(imageUri);
                    }
                }).show();
                break;
            case R.id.rlyt_add_emoji:
                //加载本地表情
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    isToShowEmoji = false;
                    showKeyboard();
                } else {
                    // Otherwise hide the keyboard, show the panel and set the flag so the layout
                    // listener keeps the panel visible after the keyboard closes.
                    emojiLayout.hideKeyboard();
                    emojiLayout.setVisibility(View.VISIBLE);
                    isToShowEmoji = true;
                }
                break;
        }
    }

    /**
     * 设置键盘和表情显示监听
     */
    boolean isToShowEmoji = false;

    /**
     * When the layout of the activity will be changed due to software keyboard visibility,
     * attach this listener to its root layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // Height taken from the root layout by the soft keyboard plus system bars. Example:
            // root view 1920, root layout 1850, content top 70 gives 70, which is not above the
            // content top, so the keyboard counts as closed; with an 800 pixel keyboard the layout
            // shrinks to 1050, the difference is 870, and it counts as open.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();

            if (heightDiff <= contentViewTop) {
                // With the keyboard closed, the panel's visibility follows isToShowEmoji, as set
                // by the emoji button and the editor tap.
                if (isToShowEmoji) {
                    emojiLayout.setVisibility(View.VISIBLE);
                } else {
                    emojiLayout.setVisibility(View.GONE);
                }
            } else {
                int keyboardHeight = heightDiff - contentViewTop;
                //软键盘打开的时候
                emojiLayout.setVisibility(View.GONE);
            }
        }
    };
    private boolean keyboardListenersAttached = false; // 对于上面的listener调用addOnGlobalLayoutListener后，onGlobalLayout就会调用多次
    private ViewGroup rootLayout;

    /**
     * Attach the listeners to view layout.
     */
    protected void attachKeyboardListeners() {
        // Registering twice would make every layout pass run the listener twice.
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
            // Removes the listener only if it was added, since rootLayout stays null otherwise.
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }


    /**
     * 配置TakePhoto
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked or captured images reach TakePhoto here; its result then comes back through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created lazily and wrapped by the invocation handler so TakePhoto calls pass through
            // invoke() for a permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        for (int i = 0; i < result.getImages().size(); i++) {
            ImgParcel pic = new ImgParcel();
            // The compressed file is the default choice; the original may replace it below.
            String imgPath = result.getImages().get(i).getCompressPath();
            String originalPath = result.getImages().get(i).getOriginalPath();

            // An original path not under the external storage root has that root put in front of
            // it.
            if (!originalPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                { // 如果本地地址与源地址不相同，则处理为源地址文件
                    originalPath = Environment.getExternalStorageDirectory() + originalPath;// 添加根目录
                }
            }

            if (!TextUtils.isEmpty(originalPath)) {
                File file = new File(originalPath);
                // 原图小于2M或为gif时使用原图
                if (file.exists() && (file.length() < 2 * 1024 * 1024 || originalPath.toLowerCase().endsWith(".gif"))) {
                    imgPath = originalPath;
                }
            }

            pic.setImg(imgPath);
            picList.add(pic);
        }

        // Picked pictures are appended to picList above; the counters, buttons and grid are then
        // refreshed on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (picList.isEmpty()) {
                    // Both branches give PIC_MAX_LIMIT minus the list size, which is 9 for an
                    // empty list.
                    PIC_MAX_LIMIT_CURR = PIC_MAX_LIMIT;
                    rvPic.setVisibility(View.GONE);
                } else {
                    PIC_MAX_LIMIT_CURR = PIC_MAX_LIMIT - picList.size();
                    rvPic.setVisibility(View.VISIBLE);
                }

                // The add button is disabled exactly when the list is full and enabled again
                // otherwise.
                if (picList.size() == PIC_MAX_LIMIT) {
                    rlytAddPic.setClickable(false);
                    ivAddPic.setBackgroundResource(R.drawable.ic_pic_add_disable);
                } else {
                    rlytAddPic.setClickable(true);
                    ivAddPic.setBackgroundResource(R.drawable.selector_add_pic);
                }
                mAdapter.notifyDataSetChanged();
                if (picList.isEmpty() && TextUtils.isEmpty(richEditText.getText().toString())) {
                    tvOk.setClickable(false);
                    tvOk.setTextColor(Color.parseColor("#a4c9fd"));
                } else {
                    tvOk.setClickable(true);
                    tvOk.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failure and cancel only log; picList and the buttons stay as they were.
        Log.i("BaseActivity", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("BaseActivity", getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // TakePhoto calls this before each proxied operation; a WAIT answer means permission was
        // requested, so the call is stored for onRequestPermissionsResult to resume.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void configTakePhotoOption() {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //自带gallery
        builder.setWithOwnGallery(true);
        //纠正拍照角度(不纠正)
        builder.setCorrectImage(false);
        // Applies the library's own gallery with no image angle correction to later picks.
        getTakePhoto().setTakePhotoOptions(builder.create());
    }

    private void configCompress(boolean enable) {
        if (!enable) {
            takePhoto.onEnableCompress(null, false);
        } else {
            // Luban compression limits output to 1024 by 1024 pixels and 1 MB (1,048,576 bytes),
            // keeps the raw file, and shows a progress bar while it works.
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
        }
    }

    private CropOptions getCropOptions(boolean enable) {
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

    private GalleryAdapter mAdapter;

    /**
     * Grid adapter over the activity's picList; each cell shows one picture and a delete button.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        public GalleryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the grid is simply empty.
            return picList != null ? picList.size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_add_pic, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Loads the stored path into the cell, with a default picture resource given to the
            // loader.
            GlideImageLoader.displayImage(mActivity, picList.get(position).getImg(), R.drawable.game_intro_pic_default, viewHolder.iv_pic, false);
            viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the picture at the bound position, then recomputes the remaining
                    // count and the OK button state from the new list.
                    picList.remove(position);
                    if (picList.isEmpty()) {
                        PIC_MAX_LIMIT_CURR = PIC_MAX_LIMIT;
                    } else {
                        PIC_MAX_LIMIT_CURR = PIC_MAX_LIMIT - picList.size();
                    }

                    if (TextUtils.isEmpty(richEditText.getText().toString()) && picList.isEmpty()) {
                        tvOk.setClickable(false);
                        tvOk.setTextColor(Color.parseColor("#a4c9fd"));
                    } else {
                        tvOk.setClickable(true);
                        tvOk.setTextColor(Color.parseColor("#ffffff"));
                    }
                    // After a delete the list is below the limit, so the add button is always
                    // enabled again.
                    rlytAddPic.setClickable(true);
                    ivAddPic.setBackgroundResource(R.drawable.selector_add_pic);
                    // Rebinds every cell so each delete listener gets its new position.
                    notifyDataSetChanged();
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_pic;
            private ImageView iv_del;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}

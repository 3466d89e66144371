/*
 * Shows a read-only preview of a draft post passed in the "draft" extra and, when confirmed, hands
 * a new post draft to PublishService. initViews defers rendering until tvContent is laid out.
 * showDataSync splits the HTML on a background thread and adds each piece to the view on the main
 * thread in order, as either an image view or a text view. Tapping an image opens a gallery at
 * that image's position among the content's images.
 */
package com.quatalio.gamebox.ui.community;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.utils.PublishService;
import com.sendtion.xrichtext.RichTextView;
import com.sendtion.xrichtext.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreviewPostActivity extends BaseActivity {


    /**
     * Read from the intent in initViews and dereferenced right away, so the "draft" extra must be
     * present.
     */
    private DraftData preview;
    /**
     * Passed unchanged to PublishService together with the new draft; it is 0 when the extra is
     * absent.
     */
    private long oldtime=0;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    RichTextView tvContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_post_preview;
    }

    @Override
    public void initViews() {
        preview = (DraftData) getIntent().getSerializableExtra("draft");
        oldtime=getIntent().getLongExtra("oldtime",0);
        String content = preview.getContent();
        String title = preview.getTitle();
        tvTitle.setText(title);
        // Rendering runs after the view is attached; the view is cleared first, and the progress
        // dialog opened here is dismissed in onCompleted or onError.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                tvContent.clearAllLayout();
                showDialog();
                showDataSync(content);
            }
        });
        tvContent.setIMGClickListener(new RichTextView.IMGClickListener() {
            @Override
            public void onClick(String url, ArrayList<ImageView> imageViews) {
                // Finds the tapped url among the image sources taken from the content; if the
                // fourth source matches, the gallery opens at index 3, and with no match it opens
                // at 0.
                List<String> imgList=StringUtils.getTextFromHtml(content,true);
                ImageView[] images_array = imageViews.toArray(new ImageView[imageViews.size()]);
                int postion=0;
                for (int i = 0; i < imgList.size(); i++) {
                    if (url.equals(imgList.get(i))){
                        postion=i;
                        break;
                    }
                }
                ImageShowActivity.startImageActivity(mActivity, images_array,imgList,postion, false);
            }
        });
    }

    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Builds a new post draft stamped with the current time rather than resending the
                // preview object, and turns an empty or null title into "".
                DraftData up = new DraftData(System.currentTimeMillis());
                up.setTitle(TextUtils.isEmpty(preview.getTitle())?"":preview.getTitle());
                up.setType(DraftData.typePost);
                up.setContent(preview.getContent());
                up.setPicList(preview.getPicList());
                up.setForumId(preview.getForumId());
                Intent intent = new Intent(mActivity, PublishService.class);
                intent.putExtra("publish", up);
                intent.putExtra("oldtime", oldtime);
                startService(intent);
                // RESULT_OK tells the caller that publishing was handed to the service; cancel
                // finishes without setting a result.
                setResult(RESULT_OK);
                finish();

                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * Splitting runs on the IO scheduler while views are added on the main thread in emission
     * order, so each piece is appended at getLastIndex in its original sequence;
     * onBackpressureBuffer holds pieces that arrive faster than the main thread handles them.
     */
    private void showDataSync(final String html){
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                showEditData(subscriber, html);
            }
        })
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<String>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        Toast.makeText(mActivity, "解析错误：图片不存在或已损坏", Toast.LENGTH_SHORT).show();
                        Log.e("BaseActivity", "onError: "+e.getMessage() );
                    }

                    @Override
                    public void onNext(String text) {
                        // A piece counts as an image only when it contains both "<img" and "src=";
                        // its src value becomes the image path, and any other piece is added as
                        // text.
                        if (text.contains("<img") && text.contains("src=")) {
                            String imagePath = StringUtils.getImgSrc(text);
                            tvContent.addImageViewAtIndex(tvContent.getLastIndex(), imagePath, true);
                        } else {
                            tvContent.addTextViewAtIndex(tvContent.getLastIndex(), text);
                        }
                    }
                });
    }

    /**
     * Emits each HTML segment in order and then completes. Any exception, including one raised
     * partway through, goes to onError, which shows a toast while keeping the pieces already
     * rendered.
     */
    private void showEditData(Subscriber<? super String> subscriber, String html) {
        try {
                List<String> textList = StringUtils.cutStringByImgTag(html);
                for (int i = 0; i < textList.size(); i++) {
                    String text = textList.get(i);
                    subscriber.onNext(text);
                }
                subscriber.onCompleted();
            } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

}

/*
 * Lets the user compose or edit a note made of a title, an optional cover image and a rich-text
 * body, then publish it to the server. onCreate reads an optional "idNote" extra: if present,
 * getNotesDetails fetches the note and DetailData fills the editor; separately, a draft found in
 * GlobalCache triggers a restore dialog. Images chosen in other screens return through
 * onActivityResult, are turned into JPEG bytes and uploaded by uploadImg, and the returned URLs
 * become the cover or are inserted into the body. Tags and visibility travel to the setting and
 * tag screens in IntentData, and also arrive through shared MyApplication fields in onRestart.
 * Publishing serializes the editor to HTML with getEditData, and drafts are written by
 * saveNoteData from the exit dialog, back press and onStop.
 */
package com.lordetia.star.note.android.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorrarix.cpic.data.BaseResponseHandler;
import com.lorrarix.cpic.data.result.NotesDetailModel;
import com.lorrarix.cpic.data.result.ResultObject;
import com.lorrarix.cpic.data.result.UploadImageModel;
import com.dalmeto.common.helper.FastJSONHelper;
import com.dalmeto.common.utils.CommonUtil;
import com.sendtion.xrichtext.RichTextEditor;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.cache.GlobalCache;
import com.lordetia.star.note.android.constants.ConstantsInt;
import com.lordetia.star.note.android.util.ImageUtil;
import com.lordetia.star.note.android.util.ImageUtils;
import com.lordetia.star.note.android.util.ScreenUtils;
import com.lordetia.star.note.android.util.StringUtils;
import com.lordetia.star.note.android.view.CustomDialog;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.secret.StatisticsManger;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.modules.components.ComponentActType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state lives partly in this activity's fields and partly in MyApplication and GlobalCache,
 * so resets on publish or discard must touch all three.
 */
public class WriteNotesActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before it, so any code
     * that touches them must run after that call.
     */
    @BindView(R.id.rich_text_editor)
    RichTextEditor richTextEditor;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.TableRowContent)
    TableRow TableRowContent;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_title_back)
    Button btnTitleBack;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.title)
    AppCompatEditText title;
    @BindView(R.id.add_img)
    AppCompatImageView addImg;
    @BindView(R.id.set)
    LinearLayout set;
    @BindView(R.id.photo)
    LinearLayout photo;
    @BindView(R.id.default_text)
    AppCompatTextView defaultText;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.bottom)
    LinearLayout bottom;

    private int screenWidth;
    private int screenHeight;
    /**
     * onActivityResult dispatches on these codes and on SettingActivity.REQUEST_NOTES_TYPE for the
     * tag screen, so all of them must stay distinct.
     */
    public static final int REQUEST_SET = 1002;
    /**
     * Results under REQUEST_PHOTO_IMAGE are inserted into the body (uploadImg flag 2), while
     * REQUEST_TAKE_PHOTO and REQUEST_SELECT_PHOTO results replace the cover (flag 1).
     */
    public static final int REQUEST_PHOTO_IMAGE = 2001;
    public static final int REQUEST_TAKE_PHOTO = 2002;
    public static final int REQUEST_SELECT_PHOTO = 2003;
    private ProgressDialog loadingDialog;// 图片解析进度条
    private Subscription subsLoading;// 图片解析器
    private ProgressDialog insertDialog;// 图片插入进度条
    private Subscription subsInsert;
    /**
     * Set to 1 when an existing note is opened or a draft is restored, and overwritten from the
     * "flag" extra (default 0) by every OK result. It is passed to each editor insert call, and
     * onNext uses it to decide whether a blank text field follows an image.
     */
    private int mFlag;
    /**
     * Null for a brand-new note; otherwise taken from the extra, a fetched note or a restored
     * draft, and sent as the id when publishing.
     */
    private String mNoteId;
    /**
     * Assigned only when getNotesDetails succeeds; while it is non-null, saveNoteData writes no
     * draft.
     */
    private NotesDetailModel mNotesDetail;
    /**
     * Visibility sent on publish; an empty value is replaced by "PUBLIC" when the publish button
     * is pressed.
     */
    private String mPublicType;
    /**
     * Selected tags; publishing is refused while this is null or empty.
     */
    private List<String> mTags;
    /**
     * Copied from MyApplication in onRestart; only the value 2 causes visibility and tags to be
     * pulled from there as well.
     */
    private int mSetPageFlag;
    /**
     * Cover URL from the server, set by a cover upload or by loading a note or draft; it may stay
     * null and is still sent on publish.
     */
    private String mCoverUrl;
    private String mContent;
    private String mTitle;
    private int mEditNotesFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write_notes);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNoteId = bundle.getString("idNote");
        }

        // Binding must come before initView, which writes to tvTitle, tvTitleRight and title.
        ButterKnife.bind(this);
        initParams();
        initView();

        // The fetch is asynchronous, so mFlag and the app-wide editing flag are set at once,
        // before the note arrives. The app-wide value 1 makes back navigation show the flag-2
        // dialog instead of the save-draft one.
        if (!StringUtils.isEmpty(mNoteId)) {
            getNotesDetails(mNoteId);
            mFlag = 1;
            MyApplication.getmInstance().mEditNotesFlag = mFlag;
        }

        // This check runs whether or not a note id was given. In the flag-1 dialog the middle
        // button loads the draft into the editor, and the left button deletes it and resets the
        // shared visibility and tag fields.
        if ((GlobalCache.getInstance() != null) && (GlobalCache.getInstance().getNotesDetail() != null)) {
            NotesDetailModel notesDetailModel = GlobalCache.getInstance().getNotesDetail();
            showDialog(notesDetailModel, getString(R.string.str_content_give_up), getString(R.string.cancel), getString(R.string.confirm), "", 1);
        }
    }

    @Override
    public void initParams() {
        super.initParams();

        // Registers the TuSdk component and starts the filter resource check; the delegate's
        // callback is empty, so nothing here waits for it.
        StatisticsManger.appendComponent(ComponentActType.sdkComponent);
        TuSdk.checkFilterManager(mFilterManagerDelegate);//加载资源包

        StringBuilder stringBuilder = new StringBuilder();

        // Builds the query suffix "&width=" + ConstantsInt.SMALL_IMG_WIDTH +
        // "&height=200&compression=80" and keeps it in strCropUrl.
        stringBuilder.append("&width=").append(ConstantsInt.SMALL_IMG_WIDTH)
                .append("&height=").append(200)
                .append("&compression=").append(80);
        strCropUrl = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
    }

    private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {
        @Override
        public void onFilterManagerInited(FilterManager manager) {
        }
    };

    /**
     * 页面初始化
     */
    @Override
    public void initView() {
        super.initView();

        tvTitle.setText(getString(R.string.str_write_notes));
        // The right-hand title text is the publish button handled under tv_title_right in
        // onViewClicked.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.str_release));

        screenWidth = ScreenUtils.getScreenWidth(this);// 屏幕宽度（像素）
        screenHeight = ScreenUtils.getScreenHeight(this);// 屏幕高度（像素）

        // Each dialog is created once per screen; loadingDialog is shown by showDataSync and
        // dismissed when parsing completes or fails.
        insertDialog = new ProgressDialog(this);
        insertDialog.setMessage("正在插入图片...");
        insertDialog.setCanceledOnTouchOutside(false);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("图片解析中...");
        loadingDialog.setCanceledOnTouchOutside(false);

        // Attached after binding so the placeholder tracks every change to the title field.
        title.addTextChangedListener(watcherListener);
    }

    @OnClick({R.id.photo, R.id.btn_title_back, R.id.tv_title_right, R.id.set, R.id.add_img, R.id.tag})
    public void onViewClicked(View view) {

        // Snapshot of the current tags and visibility, sent to the setting and tag screens; their
        // edited copy returns in onActivityResult.
        IntentData intentData = new IntentData();
        intentData.setTags(mTags);
        intentData.setPublicType(mPublicType);

        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        switch (view.getId()) {
            // The tag screen reuses SettingActivity.REQUEST_NOTES_TYPE as its request code, and
            // onActivityResult handles it in the same branch as REQUEST_SET.
            case R.id.tag:
                Intent intent = new Intent(WriteNotesActivity.this, NotesTypeActivity.class);
                intent.putExtra("intent_data", intentData);
                startActivityForResult(intent, SettingActivity.REQUEST_NOTES_TYPE);
                break;
            case R.id.photo:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘

                // Images chosen here come back under REQUEST_PHOTO_IMAGE and go into the body, not
                // the cover.
                Intent intentRichEdit = new Intent(this, RichEditComponentActivity.class);
                intentRichEdit.putExtra("flag", 2);
                startActivityForResult(intentRichEdit, REQUEST_PHOTO_IMAGE);
                break;
            case R.id.set:
                Intent intentSet = new Intent(this, SettingActivity.class);
                intentSet.putExtra("intent_data", intentData);
                startActivityForResult(intentSet, REQUEST_SET);
                break;
            case R.id.add_img:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘

                showPopWindow();
                break;
            // Shows the same dialogs as the hardware back key in onKeyDown, chosen by the app-wide
            // editing flag.
            case R.id.btn_title_back:
                if (MyApplication.getmInstance().mEditNotesFlag == 1) {
                    showDialog(null, getString(R.string.str_is_save_notes), getString(R.string.cancel), getString(R.string.str_give_up_save), "", 2);
                } else {
                    showDialog(null, getString(R.string.str_is_save), getString(R.string.cancel), getString(R.string.str_temporary_save), getString(R.string.str_give_up_save), 0);
                }
                break;
            case R.id.tv_title_right:

                // Publishing needs a non-empty serialized body; the title may be empty and is sent
                // trimmed.
                if (TextUtils.isEmpty(getEditData())) {
                    showCustomToast("请添加笔记");
                    break;
                } else {
                    mTitle = title.getText().toString().trim();

                    mContent = getEditData();
                    // The default is applied before the tag check, so a blocked attempt still
                    // leaves mPublicType set to "PUBLIC".
                    if (TextUtils.isEmpty(mPublicType)) {
                        mPublicType = "PUBLIC";
                    }

                    // Tags are checked last, so a note with body text but no tags only shows a
                    // toast and sends nothing.
                    if (mTags == null || mTags.size() == 0) {
                        showCustomToast("您还未选择分类标签哦！（可多选）");
                        break;
                    } else {
                        releaseNotes(mContent, mCoverUrl, mNoteId, mTags, mPublicType, mTitle);
                    }
                }
                break;
            default:
                break;
        }

    }

    // flag: 0 保存/放弃新笔记，1 恢复草稿，2 放弃编辑已有笔记
    void showDialog(NotesDetailModel notesDetail, String message, String btn_left, String btn_middle, String btn_right, int flag) {
        // CustomDialog calls doCancel, doTemporarySave or doGiveUpSave for its three buttons; each
        // callback below branches on the same flag.
        final CustomDialog customDialog = new CustomDialog(this, message, btn_left, btn_middle, btn_right, flag);
        customDialog.show();
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {

                // Cancel only has side effects in the restore dialog: it deletes the cached draft
                // and resets the shared page flag, visibility and tags to their start values.
                if (flag == 1) {
                    GlobalCache.getInstance().clearUserInfo();
                    MyApplication.getmInstance().mSetPageFlag = 0;
                    MyApplication.getmInstance().mPublicType = "PUBLIC";
                    MyApplication.getmInstance().mTags = Collections.<String>emptyList();
                }
                customDialog.dismiss();

            }

            @Override
            public void doTemporarySave() {
                // Flag 0 stores a draft and leaves; flag 2 deletes the cache, clears the editing
                // flag and leaves without saving; flag 1 loads the cached draft into the editor
                // and marks mFlag as 1.
                if (flag == 0) {
                    saveNoteData();
                    customDialog.dismiss();
                    exit();
                } else if (flag == 2) {
                    GlobalCache.getInstance().clearUserInfo();
                    MyApplication.getmInstance().mEditNotesFlag = 0;
                    customDialog.dismiss();
                    exit();
                } else {
                    DetailData(notesDetail);
                    mFlag = 1;
                    customDialog.dismiss();
                }
            }

            @Override
            public void doGiveUpSave() {
                // Acts only for flag 0: the cached draft is deleted and the screen exits without
                // saving.
                if (flag == 0) {
                    GlobalCache.getInstance().clearUserInfo();
                    customDialog.dismiss();
                    exit();
                }
            }
        });
    }


    /**
     * Shows the placeholder whenever the trimmed title is empty, so a title of only spaces still
     * shows it; INVISIBLE keeps the placeholder's layout space.
     */
    TextWatcher watcherListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                defaultText.setVisibility(View.VISIBLE);
            } else {
                defaultText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Field initializers run when the activity object is built, before onCreate, so this null does
     * not overwrite the value initParams assigns.
     */
    private String strCropUrl = null;

    /**
     * The parameters named like fields shadow them, so the values passed by the caller are what
     * gets sent.
     */
    private void releaseNotes(String content, String mCoverUrl, String id, List<String> tags, String mPublicType, String title) {

        showProgressDialog();

        MyApplication.getDataApi().usersReleaseNotes(content, mCoverUrl, id, tags, mPublicType, title, new BaseResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissProgressDialog();
                        ResultObject<String> result = FastJSONHelper.deserializeAny(responseBody,
                                new TypeReference<ResultObject<String>>() {
                                });

                        // After a successful publish, the draft cache and every shared compose
                        // field are reset so the next note starts empty, and the needRefresh
                        // preference is set to true.
                        GlobalCache.getInstance().clearUserInfo();
                        MyApplication.getmInstance().mSetPageFlag = 0;
                        MyApplication.getmInstance().mPublicType = "PUBLIC";
                        MyApplication.getmInstance().mTags = Collections.<String>emptyList();
                        MyApplication.getmInstance().mEditNotesFlag = 0;
                        finish();

                        SharedPreferences settings = MyApplication.getSharedPreferences();
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        settings.edit().putBoolean("needRefresh", true).apply();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);

                        // On failure, the progress dialog is closed and the screen and its state
                        // stay as they were, so the user can retry.
                        dismissProgressDialog();
                    }
                }

        );
    }

    private void uploadImg(List<byte[]> images, int flag) {
        showProgressDialog();

        MyApplication.getDataApi().getUploadImage(images,
                new BaseResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        dismissProgressDialog();

                        // The response body is read as a JSON array of UploadImageModel, in the
                        // order the images were sent.
                        List<UploadImageModel> result = FastJSONHelper.deserializeList(new String(responseBody), UploadImageModel.class);

                        if (flag == 1) {
                            // For a cover upload only the first result is used, and the view
                            // height keeps the image's aspect ratio at full screen width. Example:
                            // an 800x600 upload on a 1080-pixel screen gives 1080 * 600 / 800 =
                            // 810.
                            mCoverUrl = result.get(0).url;
                            int width = result.get(0).width;
                            int height = result.get(0).height;

                            int imageWidth = ScreenUtils.getScreenWidth(WriteNotesActivity.this);
                            int imageHeight;

                            // Multiplying before dividing keeps integer precision; the 270
                            // fallback covers sizes missing or zero, which also avoids division by
                            // zero.
                            if (height > 0 && width > 0) {
                                imageHeight = imageWidth * height / width;
                            } else {
                                imageHeight = 270;
                            }

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);

                            addImg.setLayoutParams(params);
                            ImageUtil.loadImage(mCoverUrl, addImg, WriteNotesActivity.this);
                        } else {
                            // Body images are inserted one by one in response order.
                            for (UploadImageModel uploadImageList : result) {
                                richTextEditor.insertImage(uploadImageList.url, mFlag);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (MyApplication.getmInstance() != null) {
            // The shared fields are read on every return to this screen; only when mSetPageFlag is
            // 2 do they replace the local visibility and tags.
            mSetPageFlag = MyApplication.getmInstance().mSetPageFlag;
            if (2 == mSetPageFlag) {
                mPublicType = MyApplication.getmInstance().mPublicType;

                mTags = MyApplication.getmInstance().mTags;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored; every other result overwrites
        // mFlag from its "flag" extra, including those from the setting screens.
        if (resultCode == RESULT_OK) {
            if (null != data) {
                mFlag = data.getIntExtra("flag", 0);

                //处理图片地址回传
                if (requestCode == REQUEST_TAKE_PHOTO
                        || requestCode == REQUEST_SELECT_PHOTO
                        || requestCode == REQUEST_PHOTO_IMAGE) {

                    //get返回结果，result图片路径列表
                    List<String> uploadImages = data.getStringArrayListExtra("select_result");
                    // Each returned path is decoded by ImageUtils.getimages and encoded as JPEG
                    // bytes before the whole batch is uploaded in one request.
                    List<byte[]> bitmaps = new ArrayList<>();

                    for (String uploadImage : uploadImages) {

                        Bitmap bitmap = ImageUtils.getimages(uploadImage);
                        byte[] image = com.sendtion.xrichtext.ImageUtil.bitmapToJPEGBytes(bitmap);
                        bitmaps.add(image);
                    }

                    // Nothing is uploaded when the list is empty; otherwise the request code picks
                    // cover (flag 1) or body (flag 2).
                    if (!bitmaps.isEmpty()) {
                        if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_SELECT_PHOTO) {
                            uploadImg(bitmaps, 1);
                        } else {
                            uploadImg(bitmaps, 2);
                        }
                    }
                } else if (requestCode == REQUEST_SET || requestCode == SettingActivity.REQUEST_NOTES_TYPE) {
                    // Only non-null values replace the current ones, so a returned empty tag list
                    // clears the tags, while a null list leaves them unchanged.
                    IntentData intentData = (IntentData) data.getSerializableExtra("intent_data");
                    if (intentData != null) {
                        String setPublicType = intentData.getPublicType();
                        List<String> setTags = intentData.getTags();

                        if (setPublicType != null) {
                            mPublicType = setPublicType;
                        }

                        if (setTags != null) {
                            mTags = setTags;
                        }
                    }
                }
            }
        }
    }

    private void saveNoteData() {
        // The body is stored in the same HTML form used for publishing, so DetailData and
        // showEditData can parse it when the draft is restored.
        String noteTitle = title.getText().toString();
        String noteContent = getEditData();

        // Writes the cache only while no note has been loaded from the server. Each call replaces
        // the last snapshot, so the draft holds the latest edits.
        if (mNotesDetail == null) {
            NotesDetailModel draft = new NotesDetailModel();
            draft.setId(mNoteId);
            draft.setTitle(noteTitle);
            draft.setContent(noteContent);
            draft.setCover(mCoverUrl);
            draft.setTags(mTags);
            draft.setPublicType(mPublicType);
            GlobalCache.getInstance().saveNotes(draft);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drafts are saved here only when CommonUtil reports that the app is in the background or
        // the screen is locked.
        if (CommonUtil.isAppOnBackground(getApplicationContext())
                || CommonUtil.isLockScreeen(getApplicationContext())) {
            saveNoteData();
        }
    }

    @Override
    protected void onDestroy() {
        // Parsing that is still running must not touch the views of this finished screen.
        if (subsLoading != null) {
            subsLoading.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Fills the screen from a note model; it is used both for a note fetched from the server and
     * for a restored draft.
     */
    private void DetailData(final NotesDetailModel notesDetail) {
        String cover = notesDetail.getCover();

        if (!TextUtils.isEmpty(cover)) {
            // The cover loads asynchronously and is sized to the screen width with its aspect
            // ratio kept. Example: a 1000x500 bitmap on a 1080-pixel screen gets height 500 * 1080
            // / 1000 = 540.
            Glide.with(this)
                    .load(cover)
                    .asBitmap()
                    .placeholder(R.drawable.default_image)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            int w = resource.getWidth();
                            int h = resource.getHeight();

                            int width = ScreenUtils.getScreenWidth(WriteNotesActivity.this);
                            int height = h * width / w;

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                            addImg.setLayoutParams(layoutParams);
                            addImg.setImageBitmap(resource);
                        }
                    });
        }

        // These fields are set at once, before the cover finishes loading, so a publish or save in
        // between still carries the cover URL.
        mNoteId = notesDetail.getId();
        mCoverUrl = cover;

        mTags = notesDetail.getTags();
        mPublicType = notesDetail.getPublicType();

        title.setText(notesDetail.getTitle());
        // Runs on the editor's UI queue. Clearing all existing items first means a second load
        // replaces the editor content instead of appending to it.
        richTextEditor.post(new Runnable() {
            @Override
            public void run() {
                richTextEditor.clearAllLayout();

                if (!TextUtils.isEmpty(notesDetail.getContent())) {
                    showDataSync(notesDetail.getContent());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Writes the draft without calling super.
        saveNoteData();
    }

    /**
     * Serializes the editor items in order: a text item is split on newlines into "<p>line</p>"
     * with "<br/>" for blank lines, and an image item becomes an img tag with its path. Example:
     * "a\n\nb" gives "<p>a</p><br/><p>b</p>"; String.split drops trailing empty pieces, so "a\n\n"
     * gives only "<p>a</p>".
     */
    private String getEditData() {
        List<RichTextEditor.EditData> editList = richTextEditor.buildEditData();

        StringBuffer content = new StringBuffer();

        for (RichTextEditor.EditData itemData : editList) {
            String stringData = itemData.inputStr;
            if (!TextUtils.isEmpty(stringData)) {
                if (stringData.contains("\n")) {
                    List<String> strings = Arrays.asList(stringData.split("\n"));
                    for (int i = 0; i < strings.size(); i++) {
                        if (StringUtils.isEmpty(strings.get(i))) {
                            content.append("<br/>");
                        } else {
                            content.append("<p>").append(strings.get(i)).append("</p>");
                        }
                    }
                } else {
                    content.append("<p>").append(stringData).append("</p>");
                }
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            } else {
                // Reached for an empty text item with no image, which adds a line break.
                content.append(stringData).append("<br/>");
            }
        }

        return content.toString();
    }

    /**
     * On success the stored model turns off draft writes in saveNoteData, and DetailData fills the
     * editor; on failure the editor stays empty.
     */
    private void getNotesDetails(String idNote) {
        showProgressDialog();
        MyApplication.getDataApi().notesDetail(idNote, new BaseResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissProgressDialog();
                        NotesDetailModel result = FastJSONHelper.deserializeAny(responseBody,
                                new TypeReference<NotesDetailModel>() {
                                });
                        mNotesDetail = result;
                        mPublicType = mNotesDetail.getPublicType();
                        DetailData(mNotesDetail);
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        dismissProgressDialog();
                    }
                }

        );
    }

    //原html文本
    private void showDataSync(final String html) {
        //异步解析html文本
        loadingDialog.show();
        // showEditData runs on an IO thread and emits one piece at a time, and the observer adds
        // views on the main thread in emission order. The subscription is kept so onDestroy can
        // cancel it.
        subsLoading = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                showEditData(subscriber, html);
            }
        })
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        showCustomToast("解析错误：图片不存在或已损坏");
                    }

                    @Override
                    public void onNext(String text) {
                        // Pieces starting with "http" and containing ".jpg" are image URLs; text
                        // pieces start with their tags. Everything else, including <br/> pieces,
                        // becomes a text field. Every item is added at the last index, so the
                        // source order is kept.
                        if (text.startsWith("http") && text.contains(".jpg")) {
                            richTextEditor.addImageViewAtIndex(richTextEditor.getLastIndex(), text, mFlag);
                            // Unless mFlag is 1, each image is followed by a text field holding
                            // one space.
                            if (mFlag != 1) {
                                richTextEditor.addEditTextAtIndex(richTextEditor.getLastIndex(), " ", mFlag);
                            }
                        } else if (text.contains("<br/>") || text.contains("<br />")) {
                            richTextEditor.addEditTextAtIndex(richTextEditor.getLastIndex(), text, mFlag);
                        } else {
                            richTextEditor.addEditTextAtIndex(richTextEditor.getLastIndex(), text, mFlag);
                        }
                    }
                });
    }

    //循环异步解析
    private void showEditData(Subscriber<? super String> subscriber, String html) {
        try {
            if (!TextUtils.isEmpty(html)) {
                // StringUtils.cutStringByImgTag splits the HTML into pieces; a piece with an img
                // tag is reduced to its src, and every other piece is passed on unchanged.
                List<String> textList = StringUtils.cutStringByImgTag(html);
                for (int i = 0; i < textList.size(); i++) {
                    String text = textList.get(i);
                    if (text.contains("<img") && text.contains("src=")) {
                        String imagePath = StringUtils.getImgSrc(text);
                        if (!TextUtils.isEmpty(imagePath)) {
                            subscriber.onNext(imagePath);
                        } else {
                            // An image piece with no src emits nothing, so the image is dropped
                            // from the editor while parsing continues.
                            showCustomToast("图片1已丢失，请重新插入！");
                        }
                    } else if (text.contains("<br/>") || text.contains("<br />")) {
                        subscriber.onNext(text);
                    } else {
                        subscriber.onNext(text);
                    }
                }
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the stream through onError, which closes the dialog and shows the
            // parse error toast on the main thread.
            subscriber.onError(e);
        }
    }

    //拍照或从本地选择图片
    private void showPopWindow() {
        // Builds a popup the size of the display with camera, gallery and cancel choices; any
        // click, including cancel and the empty area, dismisses it.
        View popView = View.inflate(this, R.layout.popwindow_select_photo, null);
        AppCompatTextView tekePhotoBtn = (AppCompatTextView) popView.findViewById(R.id.teke_photo_btn);
        AppCompatTextView selectPhotoBtn = (AppCompatTextView) popView.findViewById(R.id.select_photo_btn);
        AppCompatButton cancelBtn = (AppCompatButton) popView.findViewById(R.id.cancel_btn);
        View null_view = popView.findViewById(R.id.null_view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, lp.width, lp.height);
        // 设置动画效果
        popWindow.setAnimationStyle(R.style.popupAnimation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    //拍照获取照片
                    case R.id.teke_photo_btn:
                        // Both the camera and the gallery screen receive flag 1, and their results
                        // become the cover.
                        Intent intent = new Intent(WriteNotesActivity.this, CameraComponentActivity.class);
                        intent.putExtra("flag", 1);
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                        break;
                    //从本机选取图片
                    case R.id.select_photo_btn:
                        Intent selectIntent = new Intent(WriteNotesActivity.this, EditMultipleComponentActivity.class);
                        selectIntent.putExtra("flag", 1);
                        startActivityForResult(selectIntent, REQUEST_SELECT_PHOTO);
                        break;
                    case R.id.cancel_btn:

                        break;
                    case R.id.null_view:

                        break;
                }
                popWindow.dismiss();
            }
        };
        // 设置按钮监听
        tekePhotoBtn.setOnClickListener(listener);
        selectPhotoBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        null_view.setOnClickListener(listener);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popWindow.showAtLocation(addImg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed; the app-wide editing flag picks the flag-2
        // discard-edits dialog or the flag-0 save-draft dialog, and other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyApplication.getmInstance().mEditNotesFlag == 1) {
                showDialog(null, getString(R.string.str_is_save_notes), getString(R.string.cancel), getString(R.string.str_give_up_save), "", 2);
            } else {
                showDialog(null, getString(R.string.str_is_save), getString(R.string.cancel), getString(R.string.str_temporary_save), getString(R.string.str_give_up_save), 0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Carries tags and visibility to and from the setting and tag screens as a Serializable extra;
     * the tag list it holds must itself be serializable for the Intent extra to work.
     */
    public static class IntentData implements Serializable {

        private List<String> tags;

        private String publicType;

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getPublicType() {
            return publicType;
        }

        public void setPublicType(String publicType) {
            this.publicType = publicType;
        }

    }
}

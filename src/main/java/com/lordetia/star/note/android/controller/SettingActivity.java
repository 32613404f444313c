/*
 * Note settings screen, which mainly edits who can see a note ("PUBLIC" or "PRIVATE") and carries
 * its tag list along unchanged. It receives a WriteNotesActivity.IntentData under INTENT_DATA,
 * shows the visibility label, and opens WhoCanSeeActivity for a new choice. Every way out goes
 * through data(): the back key, the title back button, exitFunction, and a returned choice. data()
 * turns the label back into a code and also writes type, tags and mSetPageFlag into the
 * MyApplication instance. It then returns the same values as the result Intent and finishes, so
 * the caller sees them both in the application object and in the result.
 */
package com.lordetia.star.note.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;

import java.util.List;

public class SettingActivity extends BaseActivity {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through data(), which sets the result and finishes, and super is
        // not called for it.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            data();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.return_arrow_img)
    ImageView returnArrowImg;
    @BindView(R.id.select_who_can_see)
    AppCompatTextView selectWhoCanSee;
    @BindView(R.id.btn_title_back)
    Button btnTitleBack;

    /**
     * Request codes for onActivityResult, where both are handled the same way.
     */
    public final static int REQUEST_WHO_CAN_SEE = 1000;
    public final static int REQUEST_NOTES_TYPE = 1001;
    public static final String INTENT_DATA = "intent_data";

    private List<String> mTags;
    private String mPublicType;

    @BindView(R.id.who_can_see_rl)
    RelativeLayout whoCanSeeRl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        initParams();
        initView();
    }



    @Override
    public void initParams() {
        super.initParams();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The incoming IntentData provides the initial tags and visibility.
            WriteNotesActivity.IntentData data =(WriteNotesActivity.IntentData) mBundle.getSerializable(INTENT_DATA);
            mTags = data.getTags();
            mPublicType = data.getPublicType();
        }
        // With no extras, or an empty type, visibility defaults to "PUBLIC".
        if (TextUtils.isEmpty(mPublicType)) {
            mPublicType = "PUBLIC";
        }
    }


    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.str_notes_set));
        // Only the exact value "PRIVATE" shows the private label, and any other value shows the
        // public one.
        if ("PRIVATE".equals(mPublicType)) {
            selectWhoCanSee.setText(getString(R.string.str_private));
        } else {
            selectWhoCanSee.setText(getString(R.string.str_public));
        }
    }


    @OnClick({R.id.who_can_see_rl, R.id.btn_title_back})
    public void onViewClicked(View view) {
        // The current values are packed for each click, but only the who-can-see branch sends
        // them.
        WriteNotesActivity.IntentData s = new WriteNotesActivity.IntentData();
        s.setPublicType(mPublicType);
        s.setTags(mTags);
        switch (view.getId()) {
            case R.id.who_can_see_rl:
                Intent mIntent = new Intent(SettingActivity.this, WhoCanSeeActivity.class);
                mIntent.putExtra(INTENT_DATA, s);
                startActivityForResult(mIntent, REQUEST_WHO_CAN_SEE);
                break;
            case R.id.btn_title_back:
                data();
                break;
        }
    }


    public void data(){
        // The code is rebuilt from the label text, and label text that matches neither literal
        // below is stored as it stands.
        mPublicType = selectWhoCanSee.getText().toString();
        if (mPublicType.equals("公开")){
            mPublicType = "PUBLIC";
        }else if (mPublicType.equals("私密")){
            mPublicType ="PRIVATE";
        }
        if (MyApplication.getmInstance() !=null) {
            // Type, tags and the page flag are written into the application instance only when it
            // exists, and the result Intent below is built either way.
            MyApplication.getmInstance().mSetPageFlag = 2;
            MyApplication.getmInstance().mPublicType = mPublicType;
            MyApplication.getmInstance().mTags = mTags;
        }
        Intent intent = new Intent();
        WriteNotesActivity.IntentData s = new WriteNotesActivity.IntentData();
        s.setPublicType(mPublicType);
        s.setTags(mTags);
        intent.putExtra(INTENT_DATA, s);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Runs the base exit handling first, then returns the current settings through data().
     */
    @Override
    public void exitFunction(){
        super.exitFunction();
        data();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Both request codes read IntentData from INTENT_DATA, for example the result of
                // WhoCanSeeActivity.
                if (requestCode == REQUEST_WHO_CAN_SEE || requestCode == REQUEST_NOTES_TYPE) {
                    WriteNotesActivity.IntentData s = (WriteNotesActivity.IntentData)data.getSerializableExtra(INTENT_DATA);
                    String publicType = s.getPublicType();
                    List<String> tags = s.getTags();
                    // A null type keeps the current choice, and null tags keep mTags, so
                    // WhoCanSeeActivity, which sets only the type, leaves the tags as they were.
                    if (publicType != null) {
                        //是否公开获取
                        mPublicType = publicType;
                        if ("PRIVATE".equals(mPublicType)) {
                            selectWhoCanSee.setText(R.string.str_private);
                        } else {
                            selectWhoCanSee.setText(R.string.str_public);
                        }
                    }
                    if (tags != null) {
                        mTags = tags;
                    }
                    // Applying a returned choice closes this screen right away, passing the values
                    // on to its own caller.
                    data();
                }
            }
        }
    }
}

/*
 * Picker for a note's visibility. The current value comes from a WriteNotesActivity.IntentData
 * under SettingActivity.INTENT_DATA, and a check image is shown on the public or private row.
 * Tapping a row moves the check and updates mPublicType. The title-right "complete" action returns
 * an IntentData holding only the type as RESULT_OK, and the back button leaves through exit()
 * without setting a result here.
 */
package com.lordetia.star.note.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;

public class WhoCanSeeActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.public_img)
    AppCompatImageButton publicImg;
    @BindView(R.id.private_img)
    AppCompatImageButton privateImg;
    /**
     * Holds "PUBLIC" or "PRIVATE" once a row is tapped, and until then whatever value came in.
     */
    private String mPublicType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_can_see);
        ButterKnife.bind(this);
        initParams();
        initView();
    }


    @Override
    public void initParams() {
        super.initParams();
        if (getIntent() != null) {
            WriteNotesActivity.IntentData s = (WriteNotesActivity.IntentData) getIntent().getSerializableExtra(SettingActivity.INTENT_DATA);

            // The incoming type is taken as it is, and null is kept.
            mPublicType = s.getPublicType();
        }
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.str_who_can_see);
        // The title-right text turns into the "complete" action handled in onViewClicked.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.str_complete);
        // Only the exact value "PUBLIC" shows the public check, and any other value, null
        // included, shows the private one.
        if ("PUBLIC".equals(mPublicType)) {
            publicImg.setVisibility(View.VISIBLE);
            privateImg.setVisibility(View.GONE);
        } else {
            publicImg.setVisibility(View.GONE);
            privateImg.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.public_rl, R.id.private_rl, R.id.btn_title_back, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rl:
                publicImg.setVisibility(View.VISIBLE);
                privateImg.setVisibility(View.GONE);
                // The choice is only kept in memory and is sent back when the complete action is
                // tapped.
                mPublicType = "PUBLIC";
                break;
            case R.id.private_rl:
                publicImg.setVisibility(View.GONE);
                privateImg.setVisibility(View.VISIBLE);
                mPublicType = "PRIVATE";
                break;

            case R.id.btn_title_back:
                // No result is set before exit() here.
                exit();
                break;
            case R.id.tv_title_right:
                Intent mIntent = new Intent();
                // The tags are left unset, and SettingActivity keeps its own list when tags come
                // back null.
                WriteNotesActivity.IntentData s = new WriteNotesActivity.IntentData();
                s.setPublicType(mPublicType);
                mIntent.putExtra(SettingActivity.INTENT_DATA, s);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }


}

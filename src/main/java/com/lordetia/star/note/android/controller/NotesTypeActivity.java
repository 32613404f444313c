/*
 * Tag picker for a note: it receives the note's public type and current tags, shows every tag the
 * server lists, and returns the user's choice. The caller's IntentData under "intent_data" is read
 * first, then the view and adapter are set up, then the tag list is fetched. Taps toggle a tag in
 * selectedTags, limited to three. The complete action writes the choice into the application
 * instance and also sends it back as the activity result; back just exits.
 */
package com.lordetia.star.note.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.lorrarix.cpic.data.BaseResponseHandler;
import com.dalmeto.common.helper.FastJSONHelper;
import com.dalmeto.common.utils.ListUtils;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.base.BaseActivity;
import com.lordetia.star.note.android.controller.adapter.NotesTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NotesTypeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.btn_title_back)
    Button btnTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.notes_type_list)
    ListView notesTypeList;

    private String mPublicType;
    /**
     * Selection shared by the adapter and the click handler; getSelectedTags creates it on demand
     * when the caller sent none.
     */
    private List<String> selectedTags;
    /**
     * Full tag list from the server; list positions index into it, so it must match what the
     * adapter shows.
     */
    private List<String> allTags;
    private NotesTypeAdapter mNotesTypeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_type);
        ButterKnife.bind(this);
        // initParams runs first so the caller's tags reach the adapter, and initView runs before
        // getNotesType because onSuccess uses the adapter it creates.
        initParams();
        initView();
        getNotesType();
    }

    @Override
    public void initParams() {
        super.initParams();

        if (getIntent() != null) {
            WriteNotesActivity.IntentData intentData = (WriteNotesActivity.IntentData) getIntent().getSerializableExtra("intent_data");

            mPublicType = intentData.getPublicType();
            selectedTags = intentData.getTags();
        }
    }

    @Override
    public void initView() {
        super.initView();

        tvTitle.setText(R.string.str_notes_type);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.str_complete);

        if (ListUtils.isEmpty(allTags)) {
            allTags = new ArrayList<>();
        }

        if (mNotesTypeAdapter == null) {
            mNotesTypeAdapter = new NotesTypeAdapter(this);
            // getSelectedTags here ensures selectedTags is non-null, so the direct
            // selectedTags.size() call in the click handler is safe to make.
            mNotesTypeAdapter.setSelectedTags(getSelectedTags());
        }

        notesTypeList.setAdapter(mNotesTypeAdapter);

        notesTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tag = allTags.get(position);

                // Tapping a selected tag removes it. An unselected tag is added only while fewer
                // than three are chosen; with three already selected a toast is shown and nothing
                // changes.
                if (getSelectedTags().contains(tag)) {
                    getSelectedTags().remove(tag);
                } else {
                   if (selectedTags.size() >= 3) {
                       Toast.makeText(NotesTypeActivity.this, "最多只能选择三个分类", Toast.LENGTH_SHORT).show();
                       return;
                   }
                    getSelectedTags().add(tag);
                }

                // The row's selected state follows list membership after the toggle, so a refused
                // fourth tag never appears selected.
                view.setSelected(getSelectedTags().contains(tag));
            }
        });
    }

    @OnClick({R.id.btn_title_back, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_back:
                this.exit();
                break;
            case R.id.tv_title_right:

                // Stores the choice on the application instance, when one exists, along with the
                // page flag value 2; it is also returned through the result below.
                if (MyApplication.getmInstance() != null) {
                    MyApplication.getmInstance().mTags = getSelectedTags();
                    MyApplication.getmInstance().mPublicType = mPublicType;
                    MyApplication.getmInstance().mSetPageFlag = 2;
                }

                Intent mIntent = new Intent();
                WriteNotesActivity.IntentData intentData = new WriteNotesActivity.IntentData();
                intentData.setPublicType(mPublicType);
                intentData.setTags(getSelectedTags());
                mIntent.putExtra("intent_data", intentData);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    //获取内容分类
    private void getNotesType() {
        showProgressDialog();
        MyApplication.getDataApi().notesTypeList(new BaseResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                List<String> objectList;
                objectList = FastJSONHelper.deserializeAny(responseBody, new TypeReference<List<String>>() {
                });

                // The parsed list replaces allTags and is handed to the adapter, so clicks and
                // rows index the same list.
                allTags = objectList;
                mNotesTypeAdapter.setData(allTags);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                dismissProgressDialog();
            }
        });

    }


    /**
     * Lazily creates an empty list, so callers never see null.
     */
    public List<String> getSelectedTags() {
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
        return selectedTags;
    }

}

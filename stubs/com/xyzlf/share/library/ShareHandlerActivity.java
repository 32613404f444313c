/*
 * Stand-in for the share library (com.xyzlf.share.library): see ShareEntity. This screen plays
 * the outside app the entity is shared to: it shows what is shared, and its buttons say how the
 * share ended.
 */
package com.xyzlf.share.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordetia.star.note.android.R;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

public class ShareHandlerActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_stand_in);
        ShareEntity entity = (ShareEntity) getIntent().getSerializableExtra(ShareUtil.EXTRA_SHARE_DATA);
        ((TextView) findViewById(R.id.share_text)).setText(entity.getTitle() + "\n" + entity.getContent()
                + "\n" + entity.getUrl());
        findViewById(R.id.share_success).setOnClickListener(this);
        findViewById(R.id.share_failed).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int status = v.getId() == R.id.share_success ? ShareUtil.STATUS_SUCCESS
                : v.getId() == R.id.share_failed ? ShareUtil.STATUS_FAILED : ShareUtil.STATUS_CANCEL;
        Intent data = new Intent();
        data.putExtra(ShareUtil.EXTRA_SHOW_CHANNEL, getIntent().getIntExtra(ShareUtil.EXTRA_SHOW_CHANNEL, -1));
        data.putExtra(ShareUtil.EXTRA_SHARE_STATUS, status);
        setResult(RESULT_OK, data);
        finish();
    }
}

package com.lordetia.star.note.android.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrarix.cpic.data.BaseResponseHandler;
import com.lorrarix.cpic.data.result.UploadImageModel;
import com.dalmeto.common.dialogs.LoadingDialog;
import com.dalmeto.common.helper.FastJSONHelper;
import com.dalmeto.common.utils.ListUtils;
import com.sendtion.xrichtext.ImageUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.R;
import com.lordetia.star.note.android.ShareCallBack;
import com.lordetia.star.note.android.controller.CameraComponentActivity;
import com.lordetia.star.note.android.controller.EditMultipleComponentActivity;
import com.lordetia.star.note.android.controller.ImageBrowserActivity;
import com.lordetia.star.note.android.controller.LoginActivity;
import com.lordetia.star.note.android.controller.RegisterActivity;
import com.lordetia.star.note.android.controller.WriteNotesActivity;
import com.lordetia.star.note.android.util.ImageUtils;
import com.lordetia.star.note.android.util.StringUtils;
import com.lordetia.star.note.android.weex.WXIndexActivity;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXAppModule extends WXModule{

    /**
     * Created on the first upload and then reused, so one module holds at most one loading dialog.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Both codes are matched together in onActivityResult, so a photo is handled the same way
     * whether it came from the camera or the gallery screen.
     */
    private static final int REQUEST_TAKE_PHOTO = 2002;
    private static final int REQUEST_SELECT_PHOTO = 2003;

    private ShareEntity shareEntity;
    /**
     * Set by a takePhoto request and read when a photo result arrives; a later request replaces
     * it, so only the latest callback gets the url.
     */
    private JSCallback imageCallback;

    @JSMethod
    public void get(String url, JSCallback callback){
        if(url.startsWith("note://write")){
            Intent intent = new Intent(mWXSDKInstance.getContext(), WriteNotesActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
        }else if(url.startsWith("note://login")){
            Intent intent = new Intent(mWXSDKInstance.getContext(), LoginActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
        }else if(url.startsWith("note://register")){
            Intent intent = new Intent(mWXSDKInstance.getContext(), RegisterActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
        }else if(url.startsWith("note://logout")){

            // The token is cleared to an empty string before the other activities close and the
            // login screen opens.
            MyApplication.setToken("");
            MyApplication.closeAllActivity();

            Intent intent = new Intent(mWXSDKInstance.getContext(), LoginActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);

        }else if(url.startsWith("note://token")){

            if(callback != null){
                callback.invoke(MyApplication.getToken());
            }

        }else if(url.startsWith("note://platform")){

            if(callback != null){
                callback.invoke("Android");
            }

        }else if(url.startsWith("note://editNote")){

            String idNote = StringUtils.getUrlParams(url,"idNote");
            // With no idNote value nothing opens; otherwise the editor receives it as the "idNote"
            // extra.
            if(!StringUtils.isEmpty(idNote)){
                Intent intent = new Intent(mWXSDKInstance.getContext(), WriteNotesActivity.class);
                intent.putExtra("idNote",idNote);
                mWXSDKInstance.getContext().startActivity(intent);
            }

        }else if(url.startsWith("note://takePhoto")){
            // Without a callback the picker is not shown, since the uploaded url would have
            // nowhere to go.
            if(callback != null){
                imageCallback = callback;
                showPopWindow();
            }
        }else if(url.startsWith("note://env")){

            if(callback != null){
                Map<String,Object> map = new HashMap<>();
                map.put("debug",MyApplication.isDebugger());
                callback.invoke(map);
            }

        }
    }

    @JSMethod
    public void share(JSONObject data){
        String url = data.getString("url");
        String text = data.getString("text");
        String desc = data.getString("desc");
        String image = data.getString("image");

        // The description falls back to the text: {"text":"Hi","desc":""} builds an entity whose
        // title and content are both "Hi".
        if(StringUtils.isEmpty(desc)){
            desc = text;
        }

        shareEntity = new ShareEntity(text,desc);
        shareEntity.setUrl(url);
        shareEntity.setImgUrl(image);

        // The entity lives in a field because the dialog's click handlers run later and read it
        // from there.
        showShareDialog();
    }

    @JSMethod
    public void browserImage(JSONObject data){
        JSONArray images = data.getJSONArray("images");
        // The JSON array is copied into a String list, which ImageBrowserActivity.show receives
        // together with the "image" value.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.getString(i));
        }

        String image = data.getString("image");

        ImageBrowserActivity.show(imageUrls,image,mWXSDKInstance.getContext());
    }

    @JSMethod
    public void restart(){
        MyApplication.closeAllActivity();
        Intent intent = new Intent(mWXSDKInstance.getContext(), WXIndexActivity.class);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 20112 is the request code that showShareDialog passes to ShareUtil.startShare. The
        // channel and status extras default to -1 when absent.
        if(requestCode == 20112){
            if(data != null){
                // 分享平台由 extra_show_channel 返回
                int share_channel = data.getIntExtra("extra_show_channel",
                        -1);
                // 分享返回状态
                int extra_share_status = data.getIntExtra("extra_share_status",-1);

                onShareCallback(share_channel,extra_share_status);

            }
        }else if(requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_SELECT_PHOTO){

            // Only the first path in select_result is used. It is loaded as a bitmap, turned into
            // JPEG bytes and uploaded with the stored callback.
            if(imageCallback != null && data != null){

                List<String> uploadImages = data.getStringArrayListExtra("select_result");
                if (!ListUtils.isEmpty(uploadImages)) {
                    Bitmap bitmap = ImageUtils.getimages(uploadImages.get(0));
                    byte[] image = ImageUtil.bitmapToJPEGBytes(bitmap);
                    // Arrays.asList on a single byte[] gives a List<byte[]> holding one element.
                    uploadImg(Arrays.asList(image),imageCallback);
                }

            }

        }

    }

    private void uploadImg(List<byte[]> images, final JSCallback callback){
        // The loading dialog appears before the request, and both onSuccess and onFailure dismiss
        // it.
        showProgressDialog();
        MyApplication.getDataApi().getUploadImage(images,new BaseResponseHandler(mWXSDKInstance.getContext()){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                // The body is parsed as a JSON list of UploadImageModel, and the url of its first
                // entry is what JavaScript receives.
                String imageUrl = FastJSONHelper.deserializeList(new String(responseBody), UploadImageModel.class).get(0).url;

                if(callback != null){
                    callback.invoke(imageUrl);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the base handler's handling runs, and the JavaScript callback is
                // never invoked.
                super.onFailure(i, headers, bytes, throwable);
                dismissProgressDialog();
            }
        });
    }

    private void dismissProgressDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void showProgressDialog(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(mWXSDKInstance.getContext());
        }
        // The isShowing check stops show from being called again while the dialog is already
        // visible.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    private void onShareCallback(int shareChannel,int shareStatus){
        new ShareCallBack().onShareCallback(shareChannel,shareStatus);
    }

    private void showShareDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mWXSDKInstance.getContext());
        final AlertDialog dialog = builder.create();
        View view = View.inflate(mWXSDKInstance.getContext(), R.layout.dailog_share,null);
        dialog.setView(view,0,0,0,0);
        RelativeLayout wechat = view.findViewById(R.id.wx_friends_rl);
        RelativeLayout wxcircle = view.findViewById(R.id.wxcircle_rl);
        RelativeLayout weibo = view.findViewById(R.id.weibo);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three rows use request code 20112 and differ only in the channel number;
                // onActivityResult passes the returned channel on to ShareCallBack.
                ShareUtil.startShare(((Activity)mWXSDKInstance.getContext()), 1, shareEntity, 20112);

                dialog.dismiss();

            }
        });
        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.startShare(((Activity)mWXSDKInstance.getContext()), 2, shareEntity, 20112);
                dialog.dismiss();
            }
        });

        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weibo row puts the title before the content with two spaces between, so
                // title "Hi" and content "Read" become "Hi  Read". It changes the stored entity
                // itself.
                shareEntity.setContent(shareEntity.getTitle() + "  " + shareEntity.getContent());
                ShareUtil.startShare(((Activity)mWXSDKInstance.getContext()), 4, shareEntity, 20112);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showPopWindow(){
        // The cast requires the Weex instance's context to be an Activity, since the picker
        // screens are started for a result through it.
        final Activity context = (Activity)mWXSDKInstance.getContext();
        View popView = View.inflate(context,R.layout.popwindow_select_photo,null);
        AppCompatTextView tekePhoto = popView.findViewById(R.id.teke_photo_btn);
        AppCompatTextView selectPhoto = popView.findViewById(R.id.select_photo_btn);
        AppCompatButton cancel = popView.findViewById(R.id.cancel_btn);
        View nullView = popView.findViewById(R.id.null_view);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The popup gets the full display size, so its dim background covers the screen. Outside
        // touches are turned off, and a tap on null_view closes it instead.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = context.getResources().getDisplayMetrics().heightPixels;

        final PopupWindow popWindow = new PopupWindow(popView,lp.width, lp.height);
        popWindow.setAnimationStyle(R.style.popupAnimation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.teke_photo_btn:{
                        Intent intent = new Intent(context,CameraComponentActivity.class);
                        // Both picker screens receive the same "flag" extra of 1.
                        intent.putExtra("flag",1);
                        context.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                        break;
                    }
                    case R.id.select_photo_btn:{
                        Intent intent = new Intent(context,EditMultipleComponentActivity.class);
                        intent.putExtra("flag",1);
                        context.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
                        break;
                    }
                    case R.id.cancel_btn:
                    case R.id.null_view:
                        break;
                }

                // Every click, including cancel and null_view, dismisses the popup after starting
                // any screen.
                popWindow.dismiss();
            }
        };

        tekePhoto.setOnClickListener(listener);
        selectPhoto.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        nullView.setOnClickListener(listener);

        // A black colour with alpha 0x30 out of 0xFF dims the screen behind the buttons.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);

        // Shown at the bottom centre of the Weex root view.
        popWindow.showAtLocation(mWXSDKInstance.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

}

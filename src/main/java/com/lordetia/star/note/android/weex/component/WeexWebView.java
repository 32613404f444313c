package com.lordetia.star.note.android.weex.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.lordetia.star.note.android.MyApplication;
import com.lordetia.star.note.android.controller.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class WeexWebView extends WXComponent {

    private WebView webView;

    public WeexWebView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // Kept in a field so setSrc and the env reply can reach the view after this method
        // returns.
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if(url.startsWith("note://")){
                    Map<String,Object> map = new HashMap<>();
                    map.put("url",url);
                    getInstance().fireGlobalEventCallback("jump",map);
                    return true;
                }else if(url.startsWith("note-native://")){

                    if(url.contains("env")){
                        // The token is sent only while the page on screen has one of the two notes
                        // hosts; otherwise the link is consumed with no reply.
                        if(!isNotesPage(view.getUrl())){
                            return true;
                        }
                        JSONObject json = new JSONObject();
                        json.put("token", MyApplication.getToken());
                        // The page gets its reply through its own window.jsCallback, with the JSON
                        // text, such as {"token":...}, inside single quotes.
                        webView.evaluateJavascript("window.jsCallback('env', '"+json.toJSONString()+"')",null);
                    }else if(url.contains("login")){
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        getContext().startActivity(intent);
                    }

                    return true;
                }else if(url.contains("h5.notes.example") || url.contains("h5.test.notes.example")){

                    String notes = "/notes/";

                    int i = url.indexOf(notes);
                    if(i != -1){

                        int q = url.indexOf("?");
                        String idNote;
                        if(q == -1){
                            idNote = url.substring(i + notes.length());
                        }else{
                            idNote = url.substring(i + notes.length(),q);
                        }

                        // the page still loads in the WebView after the event
                        Map<String,Object> map = new HashMap<>();
                        map.put("idNote",idNote);
                        map.put("url","note");
                        getInstance().fireGlobalEventCallback("jump",map);
                    }

                }

                return false;
            }
        });


        return webView;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src){
        webView.loadUrl(src);
    }

    private static boolean isNotesPage(String pageUrl){
        if(pageUrl == null){
            return false;
        }
        // Only an exact host match counts, so a null url, a url without a host, or a host such as
        // h5.notes.example.org gives false.
        String host = Uri.parse(pageUrl).getHost();
        return host != null && (host.equals("h5.notes.example") || host.equals("h5.test.notes.example"));
    }

}

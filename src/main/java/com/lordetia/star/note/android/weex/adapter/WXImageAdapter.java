package com.lordetia.star.note.android.weex.adapter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.lordetia.star.note.android.util.StringUtils;

public class WXImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {
        // An empty url clears the view's current image instead of loading anything.
        if(StringUtils.isEmpty(url)){
            view.setImageDrawable(null);
        }else{
            // Protocol-relative urls like //host/a.png need a scheme before the loader can fetch
            // them.
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
            // A file url with a host (a //host url taken against a page loaded from a file) is
            // fetched over http; a local file (file:///path) loads as it is.
            if (url.startsWith("file://") && !url.startsWith("file:///")) {
                url = url.replace("file://", "http://");
            }
            ImageLoader.getInstance().displayImage(url,view);
        }
    }
}

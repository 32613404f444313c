/*
 * Keeps one shared notes-detail model both in memory and in a disk cache under the app's files
 * directory, and also offers plain string key-value storage in the same cache. init must run
 * before any other method, since every other method reaches through aCache, which stays null until
 * init succeeds. saveNotes writes the memory and disk copies together, getNotesDetail serves the
 * memory copy first and falls back to the stored JSON, and clearUserInfo drops both copies.
 */
package com.lordetia.star.note.android.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lorrarix.cpic.data.cache.ACache;
import com.lorrarix.cpic.data.result.NotesDetailModel;
import com.dalmeto.common.helper.FastJSONHelper;
import com.dalmeto.common.utils.log.LogUtils;
import com.lordetia.star.note.android.constants.ConstantsStr;

import java.io.File;

public class GlobalCache {
    ACache aCache = null;
    private NotesDetailModel notesDetailModel;

    private static GlobalCache globalCache = null;

    private GlobalCache() {
    }

    //单例模式
    public synchronized static GlobalCache getInstance() {
        if (globalCache == null) {
            globalCache = new GlobalCache();
        }
        return globalCache;
    }

    public void init(Context context) {
        //初始化本地缓存
        try {
            // Caps the cache at 50*1000*1000 = 50,000,000 bytes, with an effectively unlimited
            // entry count.
            aCache = ACache.get(new File(context.getFilesDir().getAbsolutePath(),
                            "datacache"),
                    50*1000*1000,
                    Integer.MAX_VALUE);
        } catch (Exception e) {
            // A failure is only logged, which leaves aCache null.
            LogUtils.e(e!=null && e.getMessage()!=null?e.getMessage():"");
        }
    }

    public void saveNotes(NotesDetailModel user){
        if (user != null) {
            notesDetailModel = user;
            aCache.put(ConstantsStr.KEY_NOTES_DETAIL, FastJSONHelper.serialize(user));
        }
    }

    public NotesDetailModel getNotesDetail(){
        // Loads from disk only once; the model stays null when nothing, or an empty string, is
        // stored.
        if (notesDetailModel == null) {
            String userStr = aCache.getAsString(ConstantsStr.KEY_NOTES_DETAIL);
            if (!TextUtils.isEmpty(userStr)) {
                notesDetailModel = FastJSONHelper.deserialize(userStr, NotesDetailModel.class);
            }
        }
        return notesDetailModel;
    }

    public void clearUserInfo() {
        aCache.remove(ConstantsStr.KEY_NOTES_DETAIL);
        notesDetailModel = null;
    }



    //保存通用的注本地数据
    public void save(String key, String value) {
        aCache.put(key, value);
    }
    public String getString(String key) {
        return aCache.getAsString(key);
    }



}

/*
 * Thin wrappers over fastjson for turning objects into JSON and back. The deserializers catch
 * parse failures and log them through LogUtils instead of throwing. On empty input or failure, the
 * single-object versions return null and the list version returns a new empty LinkedList. The
 * byte-array overload turns the bytes into a String and then calls the String TypeReference
 * version.
 */
package com.dalmeto.common.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalmeto.common.utils.log.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class FastJSONHelper {
    public static <T> String serialize(T object) {
        return JSON.toJSONString(object);
    }

    @Nullable
    public static <T> T deserialize(String json, Class<T> clz) {
        T result = null;
        // Null or empty JSON skips parsing and yields null. Otherwise the raw JSON is logged
        // before parsing.
        if (!TextUtils.isEmpty(json)) {
            LogUtils.e(json);
            try {
                result = JSON.parseObject(json, clz);
            } catch (Exception e) {
                LogUtils.e("Json解析错误", e);
            }
        }
        return result;
    }

    @NonNull
    public static <T> List<T> deserializeList(String json, Class<T> clz) {
        List<T> result;
        // Empty input or a parse exception both give a fresh empty LinkedList, so callers can
        // iterate without a null check in those cases.
        if (TextUtils.isEmpty(json)) {
            result = new LinkedList<>();
        } else {
            try {
                result = JSON.parseArray(json, clz);
            } catch (Exception e) {
                LogUtils.e("Json解析错误", e);
                result = new LinkedList<>();
            }
        }
        return result;
    }

    @Nullable
    public static <T> T deserializeAny(String json, TypeReference<T> type) {
        T result = null;
        if (!TextUtils.isEmpty(json)) {
            LogUtils.showLargeLog(json, 3900);
            try {
                // A TypeReference keeps generic type arguments, such as List<Foo>, that a plain
                // Class cannot carry.
                result = JSON.parseObject(json, type);
            } catch (Exception e) {
                LogUtils.e("Json解析错误", e);
            }
        }
        return result;
    }

    @Nullable
    public static <T> T deserializeAny(byte[] content, TypeReference<T> type) {
        T result = null;
        if (content != null && content.length != 0) {
            // new String(byte[]) decodes with the platform default charset. Null or zero-length
            // input returns null without decoding.
            String json = new String(content);
            result = FastJSONHelper.deserializeAny(json, type);
        }
        return result;
    }

}

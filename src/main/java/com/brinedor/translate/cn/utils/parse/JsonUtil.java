/*
 * Turns JSON response strings from the translation service into app values: the supported-language
 * list, a detected language code, joined translated text and word definitions. Each method parses
 * with org.json and prints and swallows any JSONException. Most methods return null when the
 * expected field is missing, so callers must check for null.
 */
package com.brinedor.translate.cn.utils.parse;

import com.brinedor.translate.cn.bean.QueryBean;
import com.brinedor.translate.cn.bean.TranslateBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析
 */
public class JsonUtil {

    /**
     * 解析支持翻译的语言列表
     */
    public static List<TranslateBean> parseSupport(String rsp) {

        // Null input gives null and a missing langs object gives null. Malformed JSON gives the
        // empty list created before parsing.
        List<TranslateBean> list = null;

        if (rsp == null){
            return list;
        }

        list = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(rsp);

            JSONObject languageJson = object.optJSONObject("langs");

            if (languageJson == null){
                list = null;
                return list;
            }

            // Each key of langs becomes a bean's base, and its string value becomes the bean's
            // language. For example, {"en":"English"} yields one bean with base en and language
            // English.
            Iterator<String> iterator = languageJson.keys();

            while (iterator.hasNext()) {

                String key = iterator.next();

                TranslateBean bean = new TranslateBean();
                bean.setBase(key);
                bean.setLanguage(languageJson.optString(key));

                list.add(bean);
            }

            //排序
            Collections.sort(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 解析本地检测语言结果
     *
     * @return 语言标示
     */
    public static String parseDetect(String rsp) {

        String language = null;

        if (rsp != null) {

            try {
                JSONObject object = new JSONObject(rsp);

                // optString gives an empty string, not null, when lang is missing. So only null
                // input or malformed JSON returns null.
                language = object.optString("lang");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return language;
    }

    /**
     * 解析单词或句子翻译结果
     */
    public static String parseTranslate(String rsp) {

        String result = null;

        if (rsp != null) {
            try {
                JSONObject object = new JSONObject(rsp);
                JSONArray array = object.optJSONArray("text");

                if (array != null) {
                    // Joins the array's texts as they are, e.g. ["hello"] becomes hello and []
                    // becomes "".
                    StringBuilder originResult = new StringBuilder();
                    for (int i = 0; i < array.length(); i++) {
                        originResult.append(array.optString(i));
                    }
                    result = originResult.toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 解析单词释义
     */
    public static List<QueryBean> parseQuery(String rsp) {

        List<QueryBean> list = null;

        try {
            JSONObject object = new JSONObject(rsp);
            JSONArray array = object.optJSONArray("def");

            // An absent def array and an empty one both leave the result null, so callers never
            // get an empty list. A non-empty array is mapped by Gson into QueryBean objects.
            if (array != null) {

                if (array.length() != 0) {

                    Gson gson = new Gson();
                    list = gson.fromJson(array.toString(), new TypeToken<List<QueryBean>>() {}.getType());
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


}

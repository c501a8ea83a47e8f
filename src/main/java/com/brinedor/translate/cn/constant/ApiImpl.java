/*
 * Static helpers that join the inherited host and key constants from Api into request URLs for the
 * translate and dictionary services. Each method puts the key right after the query mark and adds
 * its own parameters with ampersands. Nothing is sent here: callers such as MainPresenter hand the
 * string to a model.
 */
package com.brinedor.translate.cn.constant;

import android.support.annotation.NonNull;

/**
 * Api实现类
 */
public class ApiImpl extends Api{
      /**
     * 生成检查语言请求的url
     * @param detectText 需要检查语种的文本
     * @return 请求的url
     */
    public static String detectText(@NonNull String detectText){
        final String key = "?key=";
        // The detect request always sends this fixed hint, whatever text is passed.
        final String hint = "&hint=en,de";
        final String text = "&text=";
        //https://translate.yandex.net/api/v1.5/tr.json/detect?key=AAAA.BBBB.CCCC&hint=en,de&text=example
        return TRANSLATE_HOST + "/api/v1.5/tr.json/detect" + key + TRANSLATE_KEY + hint + text + detectText;
    }

    /**
     * 生成获取翻译支持语言请求的url
     * @return 请求的url
     */
    public static String getTranslateLanguage(){
        // Here ui=zh is the first parameter, so the key follows it with an ampersand instead of
        // the query mark.
        final String key = "?ui=zh&key=";
        return TRANSLATE_HOST + "/api/v1.5/tr.json/getLangs" + key + TRANSLATE_KEY;
    }

    /**
     * 生成翻译请求的url
     * @param translateText 翻译的文本
     * @param fromLanguage 原语言
     * @param toLanguage 目标语言
     * @return 请求的url
     */
    public static String translateText(@NonNull String translateText,@NonNull String fromLanguage,@NonNull String toLanguage){

        final String key = "?key=";
        final String text = "&text=";
        final String lang = "&lang=";

        // With text hello, from en and to zh, the result is
        // TRANSLATE_HOST/api/v1.5/tr.json/translate?key=KEY&lang=en-zh&text=hello, with the two
        // codes joined by a dash into one lang pair.
        return TRANSLATE_HOST + "/api/v1.5/tr.json/translate" + key + TRANSLATE_KEY + lang + fromLanguage + "-" + toLanguage + text + translateText;
    }

    /**
     * 生成获取字典支持语言请求的url
     * @return 请求的url
     */
    public static String getDictionaryLanguage(){

        final String key = "?key=";

        // https://dictionary.yandex.net/api/v1/dicservice.json/getLangs?key=AAAA.BBBB.CCCC
        return DICTIONARY_HOST + "/api/v1/dicservice.json/getLangs" + key + DICTIONARY_KEY;
    }

    /**
     * 生成查询词典请求的url
     * @param queryText 查询的文本
     * @param fromLanguage 原语言
     * @param toLanguage 目标语言
     * @return 请求的url
     */
    public static String queryText(@NonNull String queryText,@NonNull String fromLanguage,@NonNull String toLanguage){

        final String key  = "?key=";
        final String lang = "&lang=";
        final String text = "&text=";

        // https://dictionary.yandex.net/api/v1/dicservice.json/lookup?key=AAAA.BBBB.CCCC&lang=en-ru&text=goodbye
        return DICTIONARY_HOST + "/api/v1/dicservice.json/lookup" + key + DICTIONARY_KEY + lang + fromLanguage + "-" + toLanguage + text + queryText;
    }


}

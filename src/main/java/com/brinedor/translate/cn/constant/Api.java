package com.brinedor.translate.cn.constant;

/**
 * Api常量类
 */
public class Api {
    /**
     * The public IDs are read directly by ad and analytics code.
     */
    public static final String AD_ID_BAIDU = "YOUR_BAIDU_AD_ID";
    public static final String AD_ID_FACEBOOK = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    //测试用百度广告ID
    private static final String BAIDU_ID_B = "YOUR_BAIDU_AD_ID_TEST";

    //正式百度ID
    private static final String BAIDU_ID_C = "YOUR_BAIDU_AD_ID";

    //测试用Facebook广告ID
    private static final String FACKBOOK_ID_B = "YOUR_FACEBOOK_PLACEMENT_ID_TEST";

    //正式Facebook广告ID
    private static final String FACKBOOK_ID_C = "YOUR_FACEBOOK_PLACEMENT_ID";

    //测试用Flurry id
    private static final String FLURRY_ID_B = "YOUR_FLURRY_API_KEY_TEST";

    //正式的Flurry id
    private static final String FLURRY_ID_C = "YOUR_FLURRY_API_KEY";

    /**
     * These are protected so that ApiImpl, as a subclass, can build request URLs from them. The
     * system properties translate.host and dictionary.host point them at another server.
     */
    protected static final String TRANSLATE_HOST = System.getProperty("translate.host", "https://translate.yandex.net");

    /**
     * Sent as the key parameter of every translate-host request.
     */
    protected static final String TRANSLATE_KEY = "YOUR_YANDEX_TRANSLATE_KEY";

    protected static final String DICTIONARY_HOST = System.getProperty("dictionary.host", "https://dictionary.yandex.net");

    /**
     * Sent only on dictionary-host requests. It is separate from the translate key.
     */
    protected static final String DICTIONARY_KEY = "YOUR_YANDEX_DICTIONARY_KEY";
}

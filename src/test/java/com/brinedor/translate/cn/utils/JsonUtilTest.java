/*
 * Checks JsonUtil's parsers against small literal answers. These cover language lists, language
 * detection, translations and dictionary lookups, with the distinct null, empty and malformed
 * results each parser returns.
 */
package com.brinedor.translate.cn.utils;

import com.brinedor.translate.cn.bean.QueryBean;
import com.brinedor.translate.cn.bean.TranslateBean;
import com.brinedor.translate.cn.utils.parse.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The parsing of the service's answers, with the null and empty cases the callers rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void languageListIsSortedByNameAndNullWithoutLangs() {
        // The input lists fr, en, de. The result is ordered by display name, English, French,
        // German, not by code or input order.
        List<TranslateBean> list = JsonUtil.parseSupport("{\"dirs\":[],\"langs\":{\"fr\":\"French\",\"en\":\"English\",\"de\":\"German\"}}");
        assertEquals(3, list.size());
        assertEquals("en", list.get(0).getBase());
        assertEquals("English", list.get(0).getLanguage());
        assertEquals("French", list.get(1).getLanguage());
        assertEquals("German", list.get(2).getLanguage());

        // Three distinct outcomes: null input and a missing "langs" give null, while text that is
        // not JSON gives an empty list.
        assertNull(JsonUtil.parseSupport(null));
        assertNull(JsonUtil.parseSupport("{\"dirs\":[]}"));
        assertTrue(JsonUtil.parseSupport("not json").isEmpty());
    }

    @Test
    public void detectionGivesTheCodeEmptyWithoutOneAndNullForNoAnswer() {
        assertEquals("de", JsonUtil.parseDetect("{\"code\":200,\"lang\":\"de\"}"));
        // A well-formed answer without "lang" gives "", but no input or unparsable input gives
        // null.
        assertEquals("", JsonUtil.parseDetect("{\"code\":200}"));
        assertNull(JsonUtil.parseDetect(null));
        assertNull(JsonUtil.parseDetect("not json"));
    }

    @Test
    public void translationIsTheTextOfTheArrayAndNullWithoutOne() {
        assertEquals("你好 世界", JsonUtil.parseTranslate("{\"code\":200,\"lang\":\"en-zh\",\"text\":[\"你好 世界\"]}"));
        // The array parts are concatenated with no separator. "a/b \"c\" d\\e." plus " f" unescape
        // to a/b "c" d\e. f.
        assertEquals("a/b \"c\" d\\e. f", JsonUtil.parseTranslate("{\"text\":[\"a\\/b \\\"c\\\" d\\\\e.\",\" f\"]}"));
        // An empty array gives "", but a missing "text" gives null.
        assertEquals("", JsonUtil.parseTranslate("{\"text\":[]}"));
        assertNull(JsonUtil.parseTranslate("{\"code\":200}"));
        assertNull(JsonUtil.parseTranslate(null));
    }

    @Test
    public void lookupGivesEntriesWithTranslationsAndSynonymsAndNullWhenEmpty() {
        // One def entry with a nested tr entry, which has its own syn list; each level maps to a
        // nested getter.
        List<QueryBean> list = JsonUtil.parseQuery("{\"head\":{},\"def\":[{\"text\":\"bank\",\"pos\":\"noun\","
                + "\"tr\":[{\"text\":\"银行\",\"pos\":\"noun\",\"syn\":[{\"text\":\"河岸\"}]}]}]}");
        assertEquals(1, list.size());
        assertEquals("bank", list.get(0).getText());
        assertEquals("noun", list.get(0).getPos());
        assertEquals("银行", list.get(0).getTr().get(0).getText());
        assertEquals("河岸", list.get(0).getTr().get(0).getSyn().get(0).getText());

        // An empty or missing "def" array both give null.
        assertNull(JsonUtil.parseQuery("{\"head\":{},\"def\":[]}"));
        assertNull(JsonUtil.parseQuery("{\"head\":{}}"));
    }
}

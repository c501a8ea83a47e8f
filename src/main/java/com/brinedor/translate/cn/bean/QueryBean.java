package com.brinedor.translate.cn.bean;

import java.util.List;

/**
 * One entry of the dictionary answer's "def" array, as Gson reads it: the word, its part of
 * speech and its translations, each with its synonyms.
 */
public class QueryBean {
    private String text;
    private String pos;
    private List<TrBean> tr;

    public String getText() {
        return text;
    }

    public String getPos() {
        return pos;
    }

    public List<TrBean> getTr() {
        return tr;
    }

    public static class TrBean {
        private String text;
        private List<SynBean> syn;

        public String getText() {
            return text;
        }

        public List<SynBean> getSyn() {
            return syn;
        }

        public static class SynBean {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}

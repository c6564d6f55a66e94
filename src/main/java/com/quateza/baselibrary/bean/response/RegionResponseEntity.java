/*
 * Holds a code and a list of ResultInfo entries, each a region string plus a Locale with zh and
 * en.
 */
package com.quateza.baselibrary.bean.response;

import java.util.List;

public class RegionResponseEntity {

    public int code;
    public List<ResultInfo> result;

    public class ResultInfo {
        public Locale locale;
        public String region;
    }

    /**
     * Within this file, Locale means this nested class, not java.util.Locale, which is not
     * imported.
     */
    public static class Locale{
        public String zh;
        public String en;
    }
}

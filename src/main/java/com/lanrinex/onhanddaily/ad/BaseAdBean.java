/*
 * Plain data holder for an ad result: top-level fields plus a list of AdsBean entries, each made
 * of strings, ints and lists of strings, with getters and setters that do no validation. When Gson
 * parses JSON into this class, as JsonGenericsSerializator does, each field is filled from the
 * JSON key with exactly the same name. HuaShuiAdapter reads adm and displaytitle from an AdsBean
 * to draw an ad row.
 */
package com.lanrinex.onhanddaily.ad;

import java.util.List;

public class BaseAdBean {

    /**
     * Field names double as JSON keys under Gson's default mapping, so renaming any field here or
     * in AdsBean stops it from being filled.
     */
    private String adid;
    private String msg;
    private int adnum;
    /**
     * Like every int field in this document's beans, this stays 0 when the JSON lacks its key, so
     * a real 0 cannot be told apart from an absent value.
     */
    private int returncode;
    private List<AdsBean> ads;

    public String getAdid() {
        return adid;
    }

    public String getMsg() {
        return msg;
    }

    public int getAdnum() {
        return adnum;
    }

    public int getReturncode() {
        return returncode;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when nothing set it or the parsed
     * JSON had no ads key, so callers need a null check before iterating.
     */
    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAdnum(int adnum) {
        this.adnum = adnum;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    /**
     * One entry of the ads list; static so Gson can build it without an enclosing BaseAdBean
     * instance.
     */
    public static class AdsBean {

        private int adct;
        /**
         * HuaShuiAdapter passes this string to Glide as the image source for an ad row's cover;
         * when it is null or empty the adapter clears the cover instead of loading.
         */
        private String adm;
        private String displaytext;
        private int admt;
        /**
         * Shown as the ad row's title by HuaShuiAdapter; null or empty shows an empty title.
         */
        private String displaytitle;
        private String appname;
        private String dan;
        private String dpn;
        private String pack;
        private String deeplink;
        private String url;
        /**
         * These string lists are null, not empty, when the JSON omits them, and the getters hand
         * back the same list objects the setters received.
         */
        private List<String> imgtracking;
        private List<String> isurl;
        private List<String> dfurl;
        private List<String> thclkurl;
        private List<String> dsurl;
        private List<String> ifurl;

        public int getAdct() {
            return adct;
        }

        public String getAdm() {
            return adm;
        }

        public int getAdmt() {
            return admt;
        }

        public String getDisplaytitle() {
            return displaytitle;
        }

        public String getAppname() {
            return appname;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public List<String> getImgtracking() {
            return imgtracking;
        }

        public String getDisplaytext() {
            return displaytext;
        }

        public List<String> getIsurl() {
            return isurl;
        }

        public String getPack() {
            return pack;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getDfurl() {
            return dfurl;
        }

        public List<String> getThclkurl() {
            return thclkurl;
        }

        public List<String> getDsurl() {
            return dsurl;
        }

        public List<String> getIfurl() {
            return ifurl;
        }

        public String getDan() {
            return dan;
        }

        public String getDpn() {
            return dpn;
        }

        public void setAdct(int adct) {
            this.adct = adct;
        }

        public void setAdm(String adm) {
            this.adm = adm;
        }

        public void setImgtracking(List<String> imgtracking) {
            this.imgtracking = imgtracking;
        }

        public void setDisplaytext(String displaytext) {
            this.displaytext = displaytext;
        }

        public void setAdmt(int admt) {
            this.admt = admt;
        }

        public void setDisplaytitle(String displaytitle) {
            this.displaytitle = displaytitle;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public void setIsurl(List<String> isurl) {
            this.isurl = isurl;
        }

        public void setPack(String pack) {
            this.pack = pack;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDfurl(List<String> dfurl) {
            this.dfurl = dfurl;
        }

        public void setThclkurl(List<String> thclkurl) {
            this.thclkurl = thclkurl;
        }

        public void setDsurl(List<String> dsurl) {
            this.dsurl = dsurl;
        }

        public void setIfurl(List<String> ifurl) {
            this.ifurl = ifurl;
        }

        public void setDan(String dan) {
            this.dan = dan;
        }

        public void setDpn(String dpn) {
            this.dpn = dpn;
        }
    }
}

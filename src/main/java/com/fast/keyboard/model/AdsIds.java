/*
 * Holds the ad unit ids and on/off flags for two ad networks as a plain mutable bean: each field
 * has a getter and setter, and nothing is checked or derived. The no-argument constructor leaves
 * it to be filled through setters, while the four-argument constructor fills only the basic ids.
 * Any field never set stays null for strings and false for flags. The theme fragment reads the
 * AdMob status flag and the native id from the instance that Constants.getAdIds returns.
 */
package com.fast.keyboard.model;

public class AdsIds {


    private String app_id;
    private String banner_id;
    private String interstitial_id;
    private String native_id;
    private String banner_id_two;
    private String banner_id_three;
    /**
     * The accessors for this flag and the next are isKeyboardAdmob/setKeyboardAdmob and
     * isKeyboardFB/setKeyboardFB, so a name-based bean mapping sees the properties as
     * keyboardAdmob and keyboardFB.
     */
    private boolean isKeyboardAdmob;
    private boolean isKeyboardFB;
    private boolean splash_ads;
    /**
     * Decides whether the online theme list loads native ads before it is shown; being false by
     * default, an unset instance shows themes without ads.
     */
    private boolean admob_status;

    /**
     * Flag for the fb_ prefixed ids, kept apart from admob_status; nothing here ties either flag
     * to whether its ids are filled.
     */
    private boolean facebook_status;
    private String fb_app_id;
    private String fb_banner_id;
    private String fb_interstitial_id;
    private String fb_native_id;
    private String fb_native_banner_id;
    private String fb_rectangle_banner_id;



    /**
     * Leaves every String null and every boolean false until the setters are called.
     */
    public AdsIds() {
    }

    public String getBanner_id_two() {
        return banner_id_two;
    }

    public void setBanner_id_two(String banner_id_two) {
        this.banner_id_two = banner_id_two;
    }

    public String getBanner_id_three() {
        return banner_id_three;
    }

    public void setBanner_id_three(String banner_id_three) {
        this.banner_id_three = banner_id_three;
    }

    public boolean isKeyboardAdmob() {
        return isKeyboardAdmob;
    }

    public void setKeyboardAdmob(boolean keyboardAdmob) {
        isKeyboardAdmob = keyboardAdmob;
    }

    public boolean isKeyboardFB() {
        return isKeyboardFB;
    }

    public void setKeyboardFB(boolean keyboardFB) {
        isKeyboardFB = keyboardFB;
    }

    /**
     * Sets only the four unprefixed ids; the two extra banner ids, every fb_ id and every flag
     * keep their null or false defaults.
     */
    public AdsIds(String app_id, String banner_id, String interstitial_id, String native_id) {
        this.app_id = app_id;
        this.banner_id = banner_id;
        this.interstitial_id = interstitial_id;
        this.native_id = native_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInterstitial_id() {
        return interstitial_id;
    }

    public void setInterstitial_id(String interstitial_id) {
        this.interstitial_id = interstitial_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public boolean isSplash_ads() {
        return splash_ads;
    }

    public void setSplash_ads(boolean splash_ads) {
        this.splash_ads = splash_ads;
    }

    public boolean isAdmob_status() {
        return admob_status;
    }

    public void setAdmob_status(boolean admob_status) {
        this.admob_status = admob_status;
    }

    public String getFb_app_id() {
        return fb_app_id;
    }

    public void setFb_app_id(String fb_app_id) {
        this.fb_app_id = fb_app_id;
    }

    public String getFb_banner_id() {
        return fb_banner_id;
    }

    public void setFb_banner_id(String fb_banner_id) {
        this.fb_banner_id = fb_banner_id;
    }

    public String getFb_interstitial_id() {
        return fb_interstitial_id;
    }

    public void setFb_interstitial_id(String fb_interstitial_id) {
        this.fb_interstitial_id = fb_interstitial_id;
    }

    public String getFb_native_id() {
        return fb_native_id;
    }

    public void setFb_native_id(String fb_native_id) {
        this.fb_native_id = fb_native_id;
    }

    public boolean isFacebook_status() {
        return facebook_status;
    }

    public void setFacebook_status(boolean facebook_status) {
        this.facebook_status = facebook_status;
    }

    public String getFb_native_banner_id() {
        return fb_native_banner_id;
    }

    public void setFb_native_banner_id(String fb_native_banner_id) {
        this.fb_native_banner_id = fb_native_banner_id;
    }

    public String getFb_rectangle_banner_id() {
        return fb_rectangle_banner_id;
    }

    public void setFb_rectangle_banner_id(String fb_rectangle_banner_id) {
        this.fb_rectangle_banner_id = fb_rectangle_banner_id;
    }
}

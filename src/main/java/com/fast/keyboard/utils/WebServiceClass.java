package com.fast.keyboard.utils;

/**
 * Addresses of the app's web service: the stand-in in stubs/webservice on this machine, on its default port.
 */
public class WebServiceClass {
    public static final String BASE_URL = "http://localhost:8765/";
    public static final String Baseurl = BASE_URL;
    public static final String JSON_URL = BASE_URL + "ads.php";
    public static final String LAN_CONTROL = "lan_control.php?tbname=";
    public static final String TBL_ENG = "tbl_eng";
    public static final String TBL_OTHER = "tbl_other";
}

package com.fz.louyouhui.dbase.sqlite;

/**
 * 数据库常量统一放在这里
 */
public class DBaseConst {
    /**
     * app key name
     */
    public static final String APP_SHARE_NAME = "SHOWME_USER";
}

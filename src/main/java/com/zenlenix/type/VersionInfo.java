/*
 * Upgrade package description filled from JSON by Jackson, where each field's @JsonProperty names
 * its key. It carries a full package (url, fullMd5) and a diff package (diffUrl, diffMd5) together
 * with originalMd5, minorVer and a small-version flag. There are only getters, so field values
 * come in through deserialization.
 */
package com.zenlenix.type;

import android.support.annotation.Keep;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 升级包信息
 */
@Keep
public class VersionInfo {

    /**
     * smallVerUpgrade holds one of these two values; when the key is missing the int stays at 0,
     * which equals SMALL_VER_UPGRADE_OFF.
     */
    public static final int SMALL_VER_UPGRADE_ON = 1;
    public static final int SMALL_VER_UPGRADE_OFF = 0;
    @JsonProperty("diffUrl")
    private String diffUrl;

    @JsonProperty("diffMd5")
    private String diffMd5;

    @JsonProperty("minorVer")
    private String minorVer;

    @JsonProperty("smallVerUpgrade")
    private int smallVerUpgrade;

    @JsonProperty("originalMd5")
    private String originalMd5;

    /**
     * The JSON key "version" fills versionName, so renaming the field does not change the key it
     * reads.
     */
    @JsonProperty("version")
    private String versionName;
    @JsonProperty("desc")
    private String desc;

    /**
     * The JSON key is "fullUrl" while the field and getter are url; getUrl returns the full
     * package address.
     */
    @JsonProperty("fullUrl")
    private String url;

    @JsonProperty("fullMd5")
    private String fullMd5;

    /**
     * 获取升级说明
     *
     * @return 升级说明
     */
    public String getDesc() {
        return desc;
    }

    /*
     * 增量包获取MD5
     *
     * @return 增量包MD5
     * */
    public String getDiffMd5() {
        return this.diffMd5;
    }

    /*
     * 增量包获取地址
     *
     * @return 增量包下载地址
     * */
    public String getDiffUrl() {
        return this.diffUrl;
    }

    /**
     * 小版本升级标志
     *
     * @return SMALL_VER_UPGRADE_ON 或 SMALL_VER_UPGRADE_OFF
     */
    public int getSmallVerUpgrade() {
        return this.smallVerUpgrade;
    }

    /*
     * 源版本的MD5
     *
     * @return 源版本的MD5
     * */
    public String getOriginalMd5() {
        return this.originalMd5;
    }


    /**
     * 升级包下载地址
     *
     * @return 升级包下载地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 升级版本
     *
     * @return 升级版本
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 全量包获取MD5
     *
     * @return 全量包MD5
     */
    public String getFullMd5() {
        return fullMd5;
    }

    /**
     * 版本号
     *
     * @return 版本号
     */
    public String getMinorVer() {
        return minorVer;
    }
}

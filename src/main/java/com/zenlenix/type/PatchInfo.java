package com.zenlenix.type;

/**
 * 补丁包信息
 */
public final class PatchInfo {

    /**
     * 名称
     */
    private String name;
    /**
     * 版本信息
     */
    private AppVersion version;
    /**
     * 下载地址
     */
    private String url;
    /**
     * 获取版本信息
     *
     * @return 版本信息
     */
    public AppVersion getVersion() {
        // Returns null until setVersion has been called.
        return version;
    }

    /**
     * 设置版本信息
     *
     * @param version 版本信息
     */
    public void setVersion(AppVersion version) {
        this.version = version;
    }

    /**
     * 设置名称
     *
     * @param name 名称
     */
    public void setName(String name) {
        // The name field has no getter, so only this class can read it.
        this.name = name;
    }

    /**
     * 获取下载地址
     *
     * @return 下载地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置下载地址
     *
     * @param url 下载地址
     */
    public void setUrl(String url) {
        this.url = url;
    }
}

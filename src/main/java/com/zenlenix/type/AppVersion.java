package com.zenlenix.type;

import com.zenlenix.utils.Tools;

/**
 * 版本信息
 */
public final class AppVersion {

    /**
     * 版本名称
     */
    private String name;
    /**
     * 版本号
     */
    private int code;

    /**
     * 无参数构造函数
     */
    public AppVersion() {

    }

    /**
     * 构造函数
     *
     * @param name 版本名称
     * @param code 版本号
     */
    public AppVersion(String name, int code){
        // This constructor stores the code exactly as given.
        this.name = name;
        this.code = code;
    }

    /**
     * 构造函数
     *
     * @param name 版本名称
     * @param code 版本号字符串
     */
    public AppVersion(String name, String code) {
        this.name = name;
        // If the string is empty or not a number, code stays 0. For example, "12" gives 12, while
        // "1.2" gives 0.
        if (!Tools.isEmpty(code)) {
            try {
                this.code = Integer.parseInt(code);
            } catch (Exception e) {

            }
        }

    }

    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public int getCode() {
        return code;
    }
}

package com.zenlenix.type;

/**
 * 文件信息
 */
public class FileEntry {
    /**
     * 文件名称
     */
    private String name;
    /**
     * 文件标签
     */
    private String label;
    /**
     * 文件描述
     */
    private String description;

    /**
     * 获取文件名称
     *
     * @return 文件名称
     */
    public String getName() {
        // Every field is null until it is set.
        return name;
    }

    /**
     * 设置文件名称
     *
     * @param name 文件名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取文件标签
     *
     * @return 文件标签
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置文件标签
     *
     * @param label 文件标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置文件描述
     *
     * @param description 文件描述
     */
    public void setDescription(String description) {
        // There is no getter for description, so the value is write-only from outside this class.
        this.description = description;
    }

}

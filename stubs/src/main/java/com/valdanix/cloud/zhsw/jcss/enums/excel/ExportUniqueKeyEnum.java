// Stand-in for the jcss client library: the export kinds, with the title that names an export file.
package com.valdanix.cloud.zhsw.jcss.enums.excel;

public enum ExportUniqueKeyEnum {
    JCSS("基础设施", "jcss");

    private final String title;
    private final String key;

    ExportUniqueKeyEnum(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}

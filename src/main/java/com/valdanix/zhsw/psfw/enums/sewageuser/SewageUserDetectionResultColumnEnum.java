/*
 * Maps the two detection result labels, 合格 and 不合格, to the strings "true" and "false", so a result
 * cell read by its label becomes boolean text.
 */
package com.valdanix.zhsw.psfw.enums.sewageuser;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.Map;

import lombok.Getter;

@Getter
public enum SewageUserDetectionResultColumnEnum implements IBaseEnum {

    YES("合格", "true"),
    NO("不合格", "false");

    private final String title;

    private final String field;

    SewageUserDetectionResultColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * A plain HashMap is used, so unlike the column maps the entry order is not fixed.
     */
    public static Map<String, String> getMap(){
        Map<String, String> map = Maps.newHashMap();
        for (SewageUserDetectionResultColumnEnum value : SewageUserDetectionResultColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        return title;
    }

    @Override
    public int getKey() {
        return 0;
    }
}

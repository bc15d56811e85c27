/*
 * Defect counts for levels one to four. The boxed fields start null and unboxing null throws, so
 * call init before adding to them; init also overwrites any counts already set.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 各缺陷等级(1-4级)数量
 */
@Data
public class FlawToDTO {

    private Integer one;
    private Integer two;
    private Integer three;
    private Integer four;

    /** 各等级数量置0 */
    public void init() {
        one = 0;
        two = 0;
        three = 0;
        four = 0;
    }
}

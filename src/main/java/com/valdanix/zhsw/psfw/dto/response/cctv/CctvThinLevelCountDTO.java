/*
 * The number of defects for one defect level, with the level held as text.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 缺陷等级数量
 */
@Data
public class CctvThinLevelCountDTO {

    private String thinLevel;
    private Integer count;
}

/*
 * A defect's level paired with its inspection time, held as text.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 带检测时间的缺陷
 */
@Data
public class CctvFlowThinContainTimeDTO {

    /** 检测时间 */
    private String time;
    private String thinLevel;
}

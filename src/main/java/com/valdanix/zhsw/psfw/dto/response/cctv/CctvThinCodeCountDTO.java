/*
 * The number of defects for one defect name code.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 缺陷名称代码数量
 */
@Data
public class CctvThinCodeCountDTO {

    private String thinCode;
    private Integer count;
}

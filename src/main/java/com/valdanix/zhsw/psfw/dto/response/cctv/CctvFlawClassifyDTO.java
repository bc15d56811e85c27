/*
 * Defect counts for one line's inspection, split two ways: by defect name code and by defect
 * level.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

/**
 * 管线缺陷按代码、等级分类数量
 */
@Data
public class CctvFlawClassifyDTO {

    private String flawId;
    private String lineCode;
    private LocalDate monitorTime;
    private List<CctvThinCodeCountDTO> thinCodeClassify;
    private List<CctvThinLevelCountDTO> thinLevelClassify;
}

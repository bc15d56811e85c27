/*
 * One pipe segment's siltation defects: its line code and road, a defect total and separate counts
 * for levels one to four.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 管段淤积明细
 */
@Data
public class PipelineSiltationDetailsDTO {

    private String lineCode;
    private String roadName;
    private Integer flawTotal;
    private Integer oneLevelCount;
    private Integer twoLevelCount;
    private Integer threeLevelCount;
    private Integer fourLevelCount;
}

package com.valdanix.zhsw.xcgl.dto.patrol.form;

import lombok.Data;

/**
 * @ClassName:PskExportFormDTO
 */
@Data
public class PskExportFormDTO extends BaseExportFormDTO {

    /**
     * 积水点检查
     */
    private String pondingCheck;

    /**
     * 积水原因
     */
    private String pondingReason;

    /**
     * 积水故障处理情况
     */
    private String troubleshootingSituation;

    /**
     * 积水处理情况
     */
    private String handlingSituation;
}

/*
 * Carries one string result per inspected item for patrol form export, beyond the inherited base
 * export fields.
 */
package com.valdanix.zhsw.xcgl.dto.patrol.form;

import lombok.Data;

/**
 * 巡检表单导出实体类
 */
@Data
public class BzExportFormDTO extends BaseExportFormDTO {
    private String transformerCheck;
    private String waterPumpCheck;
    private String distributionBoxCheck;
    private String trashInterceptorCheck;
    private String alternatorCheck;
    private String sluiceCheck;
}

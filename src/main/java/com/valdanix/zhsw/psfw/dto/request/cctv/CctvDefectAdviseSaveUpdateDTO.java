/*
 * Holds the request body for saving or updating one CCTV defect advice entry, keyed by defect
 * type, code, name and level, with the advice text and the creating user.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "缺陷建议新增dto")
public class CctvDefectAdviseSaveUpdateDTO {

    private String id;

    private String tenantId;

    @Schema(description = "缺陷类型 1-功能性缺陷 2-结构性缺陷")
    private Integer defectType;

    @Schema(description = "缺陷编码" )
    private String code;

    @Schema(description = "缺陷名称  缺陷名称代码->枚举：(PL)破裂、(BX)变形、(FS)腐蚀、(CK)错口、(QF)起伏、(TL)接口材料脱落、(TJ)脱节、(AJ)支管暗接、(CR)异物穿入、(SL)渗漏、(CJ)沉积、(JG)结垢、(ZW)障碍物、(CQ)残墙、坝根、(SG)树根、(FZ)浮渣")
    private String defectName;

    /**
     * Level is a String holding values described as 1 to 4, while defectType is an Integer.
     */
    @Schema(description = "缺陷等级 1级 2级 3级 4级")
    private String defectLevel;

    @Schema(description = "缺陷建议")
    private String defectAdvise;

    @Schema(description = "创建人")
    private String userId;
}

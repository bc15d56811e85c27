/*
 * A CCTV defect repair advice record: the defect type as a code and a name, the defect code, name
 * and level, the advice text, the user, and the create and update times.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * CCTV缺陷维修建议
 */
@Data
public class CctvDefectAdviseDTO {

    private String id;
    private String tenantId;
    private Integer defectType;
    private String defectTypeName;
    private String code;
    private String defectName;
    private String defectLevel;
    private String defectAdvise;
    private String userId;
    private String userName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}

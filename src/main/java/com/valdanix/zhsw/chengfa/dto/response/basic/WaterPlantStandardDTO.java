/*
 * Lombok data holder for one plant's standard. It carries the plant id, name and type, a code,
 * intake and effluent remarks, update-audit fields, and the standard's extend rows as a list and
 * as a map of lists. Equality includes BaseDTO's fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.time.LocalDateTime;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardDTO extends BaseDTO {
    private String userId;
    private String waterPlantId;

    private String code;

    private String waterPlantType;

    private String updateUserId;

    private String intakeRemark;

    private String effluentRemark;
    private String waterPlantName;

    private String updateUserName;

    private LocalDateTime lastUpdateTime;

    /**
     * extendList starts as an empty ArrayList, so a new instance never returns null here, while
     * extendMap starts null until set.
     */
    private List<WaterPlantStandardExtendDTO> extendList = new ArrayList<>();
    private Map<String,List<WaterPlantStandardExtendDTO>> extendMap;
//FIELDS
}

/*
 * Lombok data holder for a code with its userId, update-audit fields (time, user id, user name)
 * and its extend rows. The rows come both as a flat list and as a map from string keys to lists,
 * and the two are separate fields set independently.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import java.util.Map;
import java.util.List;
import java.time.LocalDateTime;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardCodeDTO extends BaseDTO {
    private String userId;
    private LocalDateTime lastUpdateTime;

    private List<WaterPlantStandardExtendDTO> extendList;

    private String updateUserName;

    private String updateUserId;

    private String code;
    private Map<String,List<WaterPlantStandardExtendDTO>> extendMap;
//FIELDS
}

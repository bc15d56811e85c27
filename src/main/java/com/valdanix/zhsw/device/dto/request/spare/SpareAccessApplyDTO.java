/*
 * Carries a spare part in or out application: warehouse, department, applicant, process type,
 * remark, the list of spares, and attached files and pictures.
 */
package com.valdanix.zhsw.device.dto.request.spare;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * What a client sends to save spare access apply.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SpareAccessApplyDTO extends BaseDTO {

    private List<BusinessFileRelationDTO> fileList;

    /**
     * Kept apart from userId below, so the two can hold different users.
     */
    private String loginUserId;

    private String orgId;

    private List<BusinessFileRelationDTO> picList;

    private Integer processType;

    private List<SpareAccessListSaveDTO> spareList;

    private String userId;

    private String warehouseId;

    private String remark;
}

/*
 * Carries a spare-part access record: its list of parts, the warehouse, org and user by id and by
 * name, files and pictures, a remark, and its process state through processType, processNo,
 * taskId, link and status, the last two with display names.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import java.util.List;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Spare access record as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SpareAccessRecordDTO extends BaseDTO {

    private List<BusinessFileRelationDTO> fileList;

    private String orgName;

    private List<BusinessFileRelationDTO> picList;

    private List<SpareAccessListDTO> spareList;

    private String userName;

    private String taskId;

    private String warehouseName;

    private String linkName;

    private String statusName;

    private String appNo;

    private Integer processType;

    private String warehouseId;

    private String orgId;

    private String userId;

    private String remark;

    private Integer status;

    private Integer link;

    private String processNo;

    /**
     * A Boolean wrapper, so it can be null as well as true or false.
     */
    private Boolean canUndo;
}

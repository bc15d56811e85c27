/*
 * Carries a spare-part return record: its list of returned parts, the warehouse, org and user by
 * id and by name, a remark, and its own appNo.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import java.util.List;
import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Spare back record as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SpareBackRecordDTO extends BaseDTO {

    private String warehouseId;

    private String orgName;

    private List<SpareBackListDTO> spareList;

    private String userName;

    private String warehouseName;

    private String appNo;

    /**
     * accessId and outAppNo are held separately from this record's own appNo.
     */
    private String accessId;

    private String outAppNo;

    private String orgId;

    private String userId;

    private String remark;
}

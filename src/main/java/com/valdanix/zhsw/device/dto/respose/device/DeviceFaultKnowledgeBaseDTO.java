/*
 * Carries one knowledge-base entry on a fault: its name, type, phenomenon and maintenance
 * proposal, the device type and device, its creator, its files and pictures, and the fault and
 * case it links to.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import java.util.List;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Device fault knowledge base as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceFaultKnowledgeBaseDTO extends BaseDTO {

    private String deviceTypeName;

    private List<BusinessFileRelationDTO> fileList;

    private List<BusinessFileRelationDTO> picList;

    private String typeName;

    private String userName;

    private String faultId;

    private String name;

    /**
     * A code; the knowledge-base export shows typeName instead of this field.
     */
    private Integer type;

    private String deviceType;

    private String phenomenon;

    private String maintenanceProposal;

    private String userId;

    private String caseInfoId;

    private String deviceId;
}

/*
 * Carries the data for saving a fault knowledge-base entry: a fault's name, type code, device
 * type, symptoms and repair advice, plus picture and file relations and links to a fault, work
 * order and device.
 */
package com.valdanix.zhsw.device.dto.request.device;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Because callSuper is true, equals and hashCode also compare the fields inherited from BaseDTO,
 * so two saves differing only there are unequal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "设备故障知识库")
public class DeviceFaultKnowledgeBaseSaveDTO extends BaseDTO {
    @Schema(description = "故障名称")
    private String name;

    @Schema(description = "故障类型 1、磨损性故障 2、腐蚀性故障 3、断裂性故障 4、老化型故障")
    private String type;

    @Schema(description = "应用设备类型,从列表中来")
    private String deviceType;
    @Schema(description = "故障现象")
    private String phenomenon;

    @Schema(description = "维修建议")
    private String maintenanceProposal;

    @Schema(description = "图片id,单个文件也放到数组中")
    private List<BusinessFileRelationDTO> picList;
    @Schema(description = "文件id,单个文件也放到数组中")
    private List<BusinessFileRelationDTO> fileList;

    @Schema(description = "设备故障id")
    private String faultId;
    @Schema(description = "用户id，前端不需要传，后台自动赋值")
    private String userId;
    @Schema(description = "工单id")
    private String caseInfoId;
    @Schema(description = "设备id")
    private String deviceId;
}

package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备故障知识库
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_device_fault_knowledge_base")
public class DeviceFaultKnowledgeBase extends AbstractBaseModel {

    /**
     * 故障名称
     */
    private String name;

    /**
     * 故障类型
     */
    private Integer type;

    /**
     * 应用设备类型id
     */
    private String deviceType;

    /**
     * 故障现象
     */
    private String phenomenon;

    /**
     * 维修建议
     */
    private String maintenanceProposal;

    /**
     * 来源故障id
     */
    private String faultId;

    /**
     * 创建人id
     */
    private String userId;

    /**
     * 案例id
     */
    private String caseInfoId;

    /**
     * 设备id
     */
    private String deviceId;
}

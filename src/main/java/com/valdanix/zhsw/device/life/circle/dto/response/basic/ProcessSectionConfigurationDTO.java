/*
 * Describes one facility node in a tree: children nests the same type, so a facility and its
 * subtree serialize as nested JSON. Each node carries identity, type, parent link, capacity,
 * geometry, free-form dataJson, tenant and user fields, and linked devices. Lombok generates
 * accessors, while Jackson annotations control how createTime and facilityTypeId are serialized.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
@Schema( description  = "详情dto")
public class ProcessSectionConfigurationDTO {
    
    @Schema( description  = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;
    
    @Schema( description  = "设施id")
    private String facilityId;
    
    @Schema( description  = "设施名称")
    private String facilityName;
    
    @Schema( description  = "设施编码")
    private String facilityCode;
    
    /**
     * The unit is ten thousand tonnes per day, so 1.5 means 15,000 tonnes daily.
     */
    @Schema( description  = "日处理能力万吨/天")
    private Double dailyProcessingCapacity;
    
    @Schema( description  = "设施类型编码")
    private String facilityTypeCode;
    
    @Schema( description  = "设施类型id")
    @JsonIgnore()
    private String facilityTypeId;
    
    @Schema( description  = "父基础设施id")
    private String parentFacilityId;
    
    @Schema( description  = "父基础设施name")
    private String parentFacilityName;
    
    @Schema( description  = "排序")
    private Integer orderIndex;
    
    @Schema( description  = "地理信息")
    private GeometryInfoDTO geometryInfo;
    
    /**
     * Any key-value content, serialized as a nested JSON object.
     */
    @Schema( description  = "dataJson")
    private Map<String,Object> dataJson;
    
    @Schema( description  = "租户id")
    private String tenantId;
    
    @Schema( description  = "租户id")
    private String userId;
    
    /**
     * Recursive: each child is a full node with its own children list.
     */
    @Schema( description  = "子节点")
    private List<ProcessSectionConfigurationDTO> children;
    
    @Schema( description  = "层级路径名称")
    private String hierarchyPathNames;
    
    @Schema( description  = "关联设备")
    private List<DeviceEntityVO> deviceEntityList;
}

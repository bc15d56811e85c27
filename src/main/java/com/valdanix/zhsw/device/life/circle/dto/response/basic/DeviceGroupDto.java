/*
 * Holds one device group as a Lombok data object: its tenant, id, code, name, parent id and parent
 * chain, facility type and ids, order index and business type code. toMap copies the current field
 * values into a map keyed by field name, using reflection.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Schema(description = "详情dto")
@Data
public class DeviceGroupDto {
    @Schema(description = "租户ID")
    private String tenantId;

    @Schema(description = "分组id")
    private String  id;

    @Schema(description = "分组编码")
    private String groupCode;

    @Schema(description = "分组编码")
    private String groupName;


    @Schema(description = "所属分组id")
    private String parentId;

    @Schema(description = "设施类型")
    private String facilityType;

    @Schema(description = "设施id")
    private List<String> facilityIds;

    @Schema(description = "所属分组id,从root到上一级")
    private List<String> parentIds;

    @Schema(description = "排序号")
    private Integer orderIndex;


    @Schema(description = "系统类型编码")
    private String businessTypeCode;


    public Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<>();
        // getDeclaredFields returns only this class's own fields, not inherited ones, and the
        // HashMap keeps no field order; a null field is stored as a null value.
        for (Field f : DeviceGroupDto.class.getDeclaredFields()) {
            try {
                map.put(f.getName(), f.get(this));
            } catch (IllegalAccessException e) {
            }

        }
        return map;
    }

    public static void main(String[] args) {
        Map<String, Object> map = new HashMap<>();
        DeviceGroupDto deviceGroupDto = new DeviceGroupDto();

        for (Field f : DeviceGroupDto.class.getDeclaredFields()) {
            try {
                // Every declared field carries @Schema, so description() can be read; a field
                // added without the annotation would leave schema null here.
                Schema schema = f.getAnnotation(Schema.class);
                System.out.println(schema.description());
                map.put(f.getName(), f.get(deviceGroupDto));
            } catch (IllegalAccessException e) {
            }

        }
    }

}

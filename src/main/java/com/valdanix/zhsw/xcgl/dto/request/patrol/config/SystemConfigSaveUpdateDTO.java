/*
 * Carries one tenant's xj, yh and global settings as flat fields for the API, and converts them to
 * and from seven JSON strings for storage. On the way out, each getXxxJson method packs one group
 * of flat fields into a nested DTO through its all-args constructor and serializes it with Hutool.
 * On the way in, getInstance parses each non-blank string into the matching nested DTO. It then
 * copies that DTO's properties onto a new instance with a cached BeanCopier, and fills the people
 * display names from the staff and department maps. The nested DTOs must therefore keep the same
 * property names and types as the flat fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskEventConfigEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.cglib.beans.BeanCopier;
import org.springframework.util.Assert;

@JsonIgnoreProperties({"xjTargetJson", "xjTaskJson", "xjPeopleJson", "yhTargetJson", "yhTaskJson", "yhPeopleJson", "globalJson"})
@Data
@EqualsAndHashCode(callSuper = true)
public class SystemConfigSaveUpdateDTO extends AbstractBaseTenantDTO<SystemConfigSaveUpdateDTO> {

    // Each copier is generated once per class pair and reused across calls. With the converter
    // flag false, only properties whose names and types match on both sides are copied, through
    // the source getter and the target setter. A renamed field, or a Boolean changed to boolean in
    // either class, is skipped without any error.
    private static final BeanCopier XJ_TARGET_TO_DTO = BeanCopier.create(SystemConfigXjTargetDTO.class, SystemConfigSaveUpdateDTO.class, false);
    private static final BeanCopier XJ_TASK_TO_DTO = BeanCopier.create(SystemConfigXjTaskDTO.class, SystemConfigSaveUpdateDTO.class, false);
    private static final BeanCopier YH_TARGET_TO_DTO = BeanCopier.create(SystemConfigYhTargetDTO.class, SystemConfigSaveUpdateDTO.class, false);
    private static final BeanCopier YH_TASK_TO_DTO = BeanCopier.create(SystemConfigYhTaskDTO.class, SystemConfigSaveUpdateDTO.class, false);
    private static final BeanCopier GLOBAL_TO_DTO = BeanCopier.create(SystemConfigGlobalDTO.class, SystemConfigSaveUpdateDTO.class, false);

    @Schema(description = "巡检目标-是否支持按区域制定目标")
    private Boolean xjTargetAreaSwitch;

    @Schema(description = "巡检目标-区域是否必选")
    private Boolean xjTargetAreaRequired;

    @Schema(description = "巡检目标-列表是否显示区域")
    private Boolean xjTargetAreaDisplay;

    @Schema(description = "巡检目标-是否支持按行政区划制定目标")
    private Boolean xjTargetDivisionSwitch;

    @Schema(description = "巡检目标-行政区划是否必选")
    private Boolean xjTargetDivisionRequired;

    @Schema(description = "巡检目标-列表是否显示行政区划")
    private Boolean xjTargetDivisionDisplay;

    @Schema(description = "巡检任务-是否支持按区域制定目标")
    private Boolean xjTaskAreaSwitch;

    @Schema(description = "巡检任务-区域是否必选")
    private Boolean xjTaskAreaRequired;

    @Schema(description = "巡检任务-列表是否显示区域")
    private Boolean xjTaskAreaDisplay;

    @Schema(description = "巡检任务-是否支持按行政区划制定目标")
    private Boolean xjTaskDivisionSwitch;

    @Schema(description = "巡检任务-行政区划是否必选")
    private Boolean xjTaskDivisionRequired;

    @Schema(description = "巡检任务-列表是否显示行政区划")
    private Boolean xjTaskDivisionDisplay;

    @Schema(description = "巡检任务-是否允许任务转交")
    private Boolean xjTaskTransfer;

    @Schema(description = "巡检任务-上报事件指向配置")
    private String xjTaskEventConfig;

    // Filled from the enum by putXjTaskEventConfig, so a name sent by the client is replaced
    // whenever the key resolves to an enum constant.
    @Schema(description = "巡检任务-上报事件指向配置")
    private String xjTaskEventConfigName;

    @Schema(description = "巡检任务-是否限制最低巡查时长")
    private Boolean xjTaskMinPatrolDurationSwitch;

    @Schema(description = "巡检任务-是否支持按照道路指定任务")
    private Boolean xjTaskRoadSwitch;

    @Schema(description = "巡检任务-道路是否必选")
    private Boolean xjTaskRoadRequired;

    @Schema(description = "巡检任务-列表是否显示道路")
    private Boolean xjTaskRoadDisplay;

    @Schema(description = "巡检任务-是否强制按照允许范围进行巡查")
    private Boolean xjTaskDeviationDistanceSwitch;

    @Schema(description = "巡检任务-是否显示覆盖率")
    private Boolean xjTaskShowCoverRate;

    @Schema(description = "巡检任务-是否需要接单")
    private Boolean xjTaskNeedReceive;

    @Schema(description = "巡检任务-是否允许从相册选择照片")
    private Boolean xjTaskAllowSelectFromAlbum;

    // Each entry holds a department id and a comma-separated staff id string; the two name fields
    // are filled in by getInstance, not taken from the client.
    @Schema(description = "巡检人员")
    private List<SystemConfigPeopleDTO> xjPeoples;

    @Schema(description = "养护目标-是否支持按区域制定目标")
    private Boolean yhTargetAreaSwitch;

    @Schema(description = "养护目标-区域是否必选")
    private Boolean yhTargetAreaRequired;

    @Schema(description = "养护目标-列表是否显示区域")
    private Boolean yhTargetAreaDisplay;

    @Schema(description = "养护目标-是否支持按行政区划制定目标")
    private Boolean yhTargetDivisionSwitch;

    @Schema(description = "养护目标-行政区划是否必选")
    private Boolean yhTargetDivisionRequired;

    @Schema(description = "养护目标-列表是否显示行政区划")
    private Boolean yhTargetDivisionDisplay;

    @Schema(description = "养护任务-是否支持按区域制定目标")
    private Boolean yhTaskAreaSwitch;

    @Schema(description = "养护任务-区域是否必选")
    private Boolean yhTaskAreaRequired;

    @Schema(description = "养护任务-列表是否显示区域")
    private Boolean yhTaskAreaDisplay;

    @Schema(description = "养护任务-是否支持按行政区划制定目标")
    private Boolean yhTaskDivisionSwitch;

    @Schema(description = "养护任务-行政区划是否必选")
    private Boolean yhTaskDivisionRequired;

    @Schema(description = "养护任务-列表是否显示行政区划")
    private Boolean yhTaskDivisionDisplay;

    @Schema(description = "养护任务-是否指定养护人员")
    private Boolean yhTaskYhPeople;

    @Schema(description = "养护任务-是否指定监督人员")
    private Boolean yhTaskJdPeople;

    @Schema(description = "养护任务-是否默认开启监督人员审批")
    private Boolean yhTaskJdPeopleApproval;

    @Schema(description = "养护任务-是否支持按道路制定目标")
    private Boolean yhTaskRoadSwitch;

    @Schema(description = "养护任务-道路是否必选")
    private Boolean yhTaskRoadRequired;

    @Schema(description = "养护任务-列表是否显示道路")
    private Boolean yhTaskRoadDisplay;

    @Schema(description = "养护任务-是否强制按照允许范围进行巡查")
    private Boolean yhTaskDeviationDistanceSwitch;

    @Schema(description = "养护人员")
    private List<SystemConfigPeopleDTO> yhPeoples;

    @Schema(description = "点位最大时间间隔(min)")
    private Integer maxInterval;

    @Schema(description = "点位最小距离(m)")
    private Double minDistance;

    @Schema(description = "点位上传频率(s)")
    private Integer rate;

    @Schema(description = "养护任务-是否显示覆盖率")
    private Boolean yhTaskShowCoverRate;

    @Schema(description = "养护任务-是否需要接单")
    private Boolean yhTaskNeedReceive;

    @Schema(description = "养护任务-是否允许从相册选择照片")
    private Boolean yhTaskAllowSelectFromAlbum;

    @Schema(description = "全局配置-图层地址")
    private String layerUrl;

    @Schema(description = "全局配置-图层名称")
    private String layerName;

    @Schema(description = "全局配置-巡查目标图层地址")
    private String targetLayerUrl;

    @Schema(description = "全局配置-巡查目标图层名称")
    private String targetLayerName;

    @Schema(description = "全局配置-周养护计划生成日（星期，如 MONDAY）")
    private String weekMaintainPlanGenerateDate;

    @Schema(description = "全局配置-年度养护计划生成日（MM-dd）")
    private String yearMaintainPlanGenerateDate;

    // Only the tenant id is checked. Spring's Assert.hasText throws IllegalArgumentException with
    // this message when it is null, empty or only whitespace. The settings fields may all be null.
    public void validate() {
        Assert.hasText(this.getTenantId(), "租户ID不能为空");
    }

    // A null argument leaves both fields untouched, so the key and name stay as they were.
    // Otherwise both are taken from the same enum constant, so they cannot disagree.
    public void putXjTaskEventConfig(PatrolTaskEventConfigEnum eventConfigEnum) {
        if (ObjectUtil.isNotNull(eventConfigEnum)) {
            this.xjTaskEventConfig = eventConfigEnum.getKey();
            this.xjTaskEventConfigName = eventConfigEnum.getValue();
        }
    }

    // The constructor arguments are positional and follow the field order Lombok uses for the
    // nested class's all-args constructor. All six are Boolean, so reordering or adding a field
    // there without matching this call still compiles and silently shifts values into the wrong
    // properties.
    public String getXjTargetJson() {
        return JSONUtil.toJsonStr(new SystemConfigXjTargetDTO(
                this.xjTargetAreaSwitch,
                this.xjTargetAreaRequired,
                this.xjTargetAreaDisplay,
                this.xjTargetDivisionSwitch,
                this.xjTargetDivisionRequired,
                this.xjTargetDivisionDisplay
        ));
    }

    public String getXjTaskJson() {

        // Reading this getter has a side effect. It rewrites xjTaskEventConfigName from the enum
        // entry for the key before serializing, so the stored name follows the key. When the
        // lookup returns null, both values are written as they stand.
        this.putXjTaskEventConfig(PatrolTaskEventConfigEnum.getByKey(this.xjTaskEventConfig));

        return JSONUtil.toJsonStr(new SystemConfigXjTaskDTO(
                this.xjTaskAreaSwitch,
                this.xjTaskAreaRequired,
                this.xjTaskAreaDisplay,
                this.xjTaskDivisionSwitch,
                this.xjTaskDivisionRequired,
                this.xjTaskDivisionDisplay,
                this.xjTaskTransfer,
                this.xjTaskEventConfig,
                this.xjTaskEventConfigName,
                this.xjTaskMinPatrolDurationSwitch,
                this.xjTaskRoadSwitch,
                this.xjTaskRoadRequired,
                this.xjTaskRoadDisplay,
                this.xjTaskDeviationDistanceSwitch,
                this.xjTaskShowCoverRate,
                this.xjTaskNeedReceive,
                this.xjTaskAllowSelectFromAlbum
        ));
    }

    // The list is written as it is, including deptName and staffNames, which getInstance
    // recomputes on read.
    public String getXjPeopleJson() {
        return JSONUtil.toJsonStr(this.xjPeoples);
    }

    public String getYhTargetJson() {
        return JSONUtil.toJsonStr(new SystemConfigYhTargetDTO(
                this.yhTargetAreaSwitch,
                this.yhTargetAreaRequired,
                this.yhTargetAreaDisplay,
                this.yhTargetDivisionSwitch,
                this.yhTargetDivisionRequired,
                this.yhTargetDivisionDisplay
        ));
    }

    public String getYhTaskJson() {
        // Uses the same positional rule as getXjTaskJson, but without the event-config step,
        // because the yh group has no such field.
        return JSONUtil.toJsonStr(new SystemConfigYhTaskDTO(
                this.yhTaskAreaSwitch,
                this.yhTaskAreaRequired,
                this.yhTaskAreaDisplay,
                this.yhTaskDivisionSwitch,
                this.yhTaskDivisionRequired,
                this.yhTaskDivisionDisplay,
                this.yhTaskYhPeople,
                this.yhTaskJdPeople,
                this.yhTaskJdPeopleApproval,
                this.yhTaskRoadSwitch,
                this.yhTaskRoadRequired,
                this.yhTaskRoadDisplay,
                this.yhTaskDeviationDistanceSwitch,
                this.yhTaskShowCoverRate,
                this.yhTaskNeedReceive,
                this.yhTaskAllowSelectFromAlbum
        ));
    }

    public String getYhPeopleJson() {
        return JSONUtil.toJsonStr(this.yhPeoples);
    }

    // The global settings (layers, plan generate days) are kept in one JSON string separate from
    // the patrol and maintenance groups.
    public String getGlobalJson() {
        // Arguments follow the declaration order of the six String fields in
        // SystemConfigGlobalDTO. Because they are all Strings, a misordered argument compiles and
        // silently swaps values.
        return JSONUtil.toJsonStr(new SystemConfigGlobalDTO(
                this.layerUrl,
                this.layerName,
                this.targetLayerUrl,
                this.targetLayerName,
                this.weekMaintainPlanGenerateDate,
                this.yearMaintainPlanGenerateDate
        ));
    }

    // Each string is handled on its own, and a null, empty or whitespace-only string leaves its
    // group of fields null. No nested DTO shares a property name with another, so the copies never
    // overwrite one another and their order does not matter. Nothing here sets the tenant id, so
    // validate would reject the result until one is set. staffMap and deptMap are dereferenced
    // only when a people string is non-blank, and must then be non-null.
    public static SystemConfigSaveUpdateDTO getInstance(String xjTargetJson,
                                                        String xjTaskJson,
                                                        String xjPeopleJson,
                                                        String yhTargetJson,
                                                        String yhTaskJson,
                                                        String yhPeopleJson,
                                                        String globalJson,
                                                        Map<String, String> staffMap,
                                                        Map<String, String> deptMap) {
        SystemConfigSaveUpdateDTO dto = new SystemConfigSaveUpdateDTO();
        if (StrUtil.isNotBlank(xjTargetJson)) {
            // Malformed JSON makes Hutool throw here, and no instance is returned.
            SystemConfigXjTargetDTO xjTargetDTO = JSONUtil.toBean(xjTargetJson, SystemConfigXjTargetDTO.class);
            XJ_TARGET_TO_DTO.copy(xjTargetDTO, dto, null);
        }
        if (StrUtil.isNotBlank(xjTaskJson)) {
            SystemConfigXjTaskDTO xjTaskDTO = JSONUtil.toBean(xjTaskJson, SystemConfigXjTaskDTO.class);
            // xjTaskEventConfigName is restored as it was stored; it is not looked up again from
            // the enum here.
            XJ_TASK_TO_DTO.copy(xjTaskDTO, dto, null);
        }
        if (StrUtil.isNotBlank(xjPeopleJson)) {
            List<SystemConfigPeopleDTO> list = JSONUtil.toList(xjPeopleJson, SystemConfigPeopleDTO.class);
            for (SystemConfigPeopleDTO l : list) {
                // Every entry's department name is overwritten from deptMap, and becomes null when
                // the id is not a key, whatever the stored JSON held.
                l.setDeptName(deptMap.get(l.getDeptId()));
                if (StrUtil.isNotBlank(l.getStaffIds())) {
                    // Staff names are rebuilt only for a non-blank staffIds. For ids "s1,s2,s9"
                    // and a map holding s1 to "A" and s2 to "B", the result is "A,B". Unknown ids
                    // are dropped, so the names no longer line up one-to-one with the ids.
                    l.setStaffNames(StrUtil.split(l.getStaffIds(), ",").stream()
                            .filter(staffMap::containsKey)
                            .map(staffMap::get)
                            .collect(Collectors.joining(",")));
                }
            }
            dto.setXjPeoples(list);
        }
        if (StrUtil.isNotBlank(yhTargetJson)) {
            SystemConfigYhTargetDTO yhTargetDTO = JSONUtil.toBean(yhTargetJson, SystemConfigYhTargetDTO.class);
            YH_TARGET_TO_DTO.copy(yhTargetDTO, dto, null);
        }
        if (StrUtil.isNotBlank(yhTaskJson)) {
            SystemConfigYhTaskDTO yhTaskDTO = JSONUtil.toBean(yhTaskJson, SystemConfigYhTaskDTO.class);
            YH_TASK_TO_DTO.copy(yhTaskDTO, dto, null);
        }
        if (StrUtil.isNotBlank(yhPeopleJson)) {
            // Applies the same enrichment as the xj people list, using the same two maps.
            List<SystemConfigPeopleDTO> list = JSONUtil.toList(yhPeopleJson, SystemConfigPeopleDTO.class);
            for (SystemConfigPeopleDTO l : list) {
                l.setDeptName(deptMap.get(l.getDeptId()));
                if (StrUtil.isNotBlank(l.getStaffIds())) {
                    l.setStaffNames(StrUtil.split(l.getStaffIds(), ",").stream()
                            .filter(staffMap::containsKey)
                            .map(staffMap::get)
                            .collect(Collectors.joining(",")));
                }
            }
            dto.setYhPeoples(list);
        }
        if (StrUtil.isNotBlank(globalJson)) {
            SystemConfigGlobalDTO globalDTO = JSONUtil.toBean(globalJson, SystemConfigGlobalDTO.class);
            // Restores the six global String fields exactly as stored, with no check of the
            // weekday or MM-dd formats the schema text describes.
            GLOBAL_TO_DTO.copy(globalDTO, dto, null);
        }
        return dto;
    }

    // Storage shape for the six xj target flags. Its property names and Boolean types mirror the
    // outer class so that XJ_TARGET_TO_DTO can copy them.
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SystemConfigXjTargetDTO {

        @Schema(description = "巡检目标-是否支持按区域制定目标")
        private Boolean xjTargetAreaSwitch;

        @Schema(description = "巡检目标-区域是否必选")
        private Boolean xjTargetAreaRequired;

        @Schema(description = "巡检目标-列表是否显示区域")
        private Boolean xjTargetAreaDisplay;

        @Schema(description = "巡检目标-是否支持按行政区划制定目标")
        private Boolean xjTargetDivisionSwitch;

        @Schema(description = "巡检目标-行政区划是否必选")
        private Boolean xjTargetDivisionRequired;

        @Schema(description = "巡检目标-列表是否显示行政区划")
        private Boolean xjTargetDivisionDisplay;

    }

    // Storage shape for the xj task settings. It holds both the event-config key and its name, so
    // a stored record keeps the name that was current when it was written.
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SystemConfigXjTaskDTO {

        @Schema(description = "巡检任务-是否支持按区域制定目标")
        private Boolean xjTaskAreaSwitch;

        @Schema(description = "巡检任务-区域是否必选")
        private Boolean xjTaskAreaRequired;

        @Schema(description = "巡检任务-列表是否显示区域")
        private Boolean xjTaskAreaDisplay;

        @Schema(description = "巡检任务-是否支持按行政区划制定目标")
        private Boolean xjTaskDivisionSwitch;

        @Schema(description = "巡检任务-行政区划是否必选")
        private Boolean xjTaskDivisionRequired;

        @Schema(description = "巡检任务-列表是否显示行政区划")
        private Boolean xjTaskDivisionDisplay;

        @Schema(description = "巡检任务-是否允许任务转交")
        private Boolean xjTaskTransfer;

        @Schema(description = "巡检任务-上报事件指向配置")
        private String xjTaskEventConfig;

        @Schema(description = "巡检任务-上报事件指向配置")
        private String xjTaskEventConfigName;

        @Schema(description = "巡检任务-是否限制最低巡查时长")
        private Boolean xjTaskMinPatrolDurationSwitch;

        @Schema(description = "巡检任务-是否支持按照道路指定任务")
        private Boolean xjTaskRoadSwitch;

        @Schema(description = "巡检任务-道路是否必选")
        private Boolean xjTaskRoadRequired;

        @Schema(description = "巡检任务-列表是否显示道路")
        private Boolean xjTaskRoadDisplay;

        @Schema(description = "巡检任务-是否强制按照允许范围进行巡查")
        private Boolean xjTaskDeviationDistanceSwitch;

        @Schema(description = "巡检任务-是否显示覆盖率")
        private Boolean xjTaskShowCoverRate;

        @Schema(description = "巡检任务-是否需要接单")
        private Boolean xjTaskNeedReceive;

        @Schema(description = "巡检任务-是否允许从相册选择照片")
        private Boolean xjTaskAllowSelectFromAlbum;

    }

    // One people entry. deptId and staffIds are the stored choice, while deptName and staffNames
    // are derived on read from the maps passed to getInstance.
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SystemConfigPeopleDTO {

        @Schema(description = "所属机构")
        private String deptId;

        @Schema(description = "所属机构名称")
        private String deptName;

        @Schema(description = "人员")
        private String staffIds;

        @Schema(description = "人员名称")
        private String staffNames;

    }

    // Mirrors the yh target flags of the outer class so that YH_TARGET_TO_DTO can copy them.
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SystemConfigYhTargetDTO {

        @Schema(description = "养护目标-是否支持按区域制定目标")
        private Boolean yhTargetAreaSwitch;

        @Schema(description = "养护目标-区域是否必选")
        private Boolean yhTargetAreaRequired;

        @Schema(description = "养护目标-列表是否显示区域")
        private Boolean yhTargetAreaDisplay;

        @Schema(description = "养护目标-是否支持按行政区划制定目标")
        private Boolean yhTargetDivisionSwitch;

        @Schema(description = "养护目标-行政区划是否必选")
        private Boolean yhTargetDivisionRequired;

        @Schema(description = "养护目标-列表是否显示行政区划")
        private Boolean yhTargetDivisionDisplay;

    }

    // Mirrors the yh task settings for YH_TASK_TO_DTO; every property name and type must match the
    // outer field exactly, or that value is not restored.
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SystemConfigYhTaskDTO {

        @Schema(description = "养护任务-是否支持按区域制定目标")
        private Boolean yhTaskAreaSwitch;

        @Schema(description = "养护任务-区域是否必选")
        private Boolean yhTaskAreaRequired;

        @Schema(description = "养护任务-列表是否显示区域")
        private Boolean yhTaskAreaDisplay;

        @Schema(description = "养护任务-是否支持按行政区划制定目标")
        private Boolean yhTaskDivisionSwitch;

        @Schema(description = "养护任务-行政区划是否必选")
        private Boolean yhTaskDivisionRequired;

        @Schema(description = "养护任务-列表是否显示行政区划")
        private Boolean yhTaskDivisionDisplay;

        @Schema(description = "养护任务-是否指定养护人员")
        private Boolean yhTaskYhPeople;

        @Schema(description = "养护任务-是否指定监督人员")
        private Boolean yhTaskJdPeople;

        @Schema(description = "养护任务-是否默认开启监督人员审批")
        private Boolean yhTaskJdPeopleApproval;

        @Schema(description = "养护任务-是否支持按道路制定目标")
        private Boolean yhTaskRoadSwitch;

        @Schema(description = "养护任务-道路是否必选")
        private Boolean yhTaskRoadRequired;

        @Schema(description = "养护任务-列表是否显示道路")
        private Boolean yhTaskRoadDisplay;

        @Schema(description = "养护任务-是否强制按照允许范围进行巡查")
        private Boolean yhTaskDeviationDistanceSwitch;

        @Schema(description = "养护任务-是否显示覆盖率")
        private Boolean yhTaskShowCoverRate;

        @Schema(description = "养护任务-是否需要接单")
        private Boolean yhTaskNeedReceive;

        @Schema(description = "养护任务-是否允许从相册选择照片")
        private Boolean yhTaskAllowSelectFromAlbum;
    }

    // Storage shape for the global settings (layers, plan generate days). It is kept name-for-name
    // with the flat fields.
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SystemConfigGlobalDTO {

        @Schema(description = "全局配置-图层地址")
        private String layerUrl;

        @Schema(description = "全局配置-图层名称")
        private String layerName;

        @Schema(description = "全局配置-巡查目标图层地址")
        private String targetLayerUrl;

        @Schema(description = "全局配置-巡查目标图层名称")
        private String targetLayerName;

        @Schema(description = "全局配置-周养护计划生成日（星期，如 MONDAY）")
        private String weekMaintainPlanGenerateDate;

        @Schema(description = "全局配置-年度养护计划生成日（MM-dd）")
        private String yearMaintainPlanGenerateDate;

    }

}

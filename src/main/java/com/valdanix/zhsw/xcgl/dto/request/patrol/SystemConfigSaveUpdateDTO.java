/*
 * Holds one tenant's patrol (xj) and maintenance (yh) settings as sent in a save or update
 * request, and turns them into four JSON strings: patrol target, patrol task, maintenance target
 * and maintenance task. Each JSON method copies its group of fields, in order, into a dedicated
 * positional DTO and serializes it with Hutool's JSONUtil. getXjTaskJson also rewrites the
 * event-config key and name through PatrolTaskEventConfigEnum before serializing, so it changes
 * this object's state. maxInterval, minDistance and rate go into none of the four strings.
 * validate only checks the tenant id inherited from the base DTO.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONUtil;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskEventConfigEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import org.springframework.util.Assert;

/**
 * 系统配置保存dto
 *
 */
@Data
public class SystemConfigSaveUpdateDTO extends AbstractBaseTenantDTO<SystemConfigSaveUpdateDTO> {

    /**
     * 巡检目标-是否支持按区域制定目标
     */
    @Schema(description = "巡检目标-是否支持按区域制定目标")
    private Boolean xjTargetAreaSwitch;

    /**
     * 巡检目标-区域是否必选
     */
    @Schema(description = "巡检目标-区域是否必选")
    private Boolean xjTargetAreaRequired;

    /**
     * 巡检目标-列表是否显示区域
     */
    @Schema(description = "巡检目标-列表是否显示区域")
    private Boolean xjTargetAreaDisplay;

    /**
     * 巡检目标-是否支持按行政区划制定目标
     */
    @Schema(description = "巡检目标-是否支持按行政区划制定目标")
    private Boolean xjTargetDivisionSwitch;

    /**
     * 巡检目标-行政区划是否必选
     */
    @Schema(description = "巡检目标-行政区划是否必选")
    private Boolean xjTargetDivisionRequired;

    /**
     * 巡检目标-列表是否显示行政区划
     */
    @Schema(description = "巡检目标-列表是否显示行政区划")
    private Boolean xjTargetDivisionDisplay;

    /**
     * 巡检任务-是否支持按区域制定目标
     */
    @Schema(description = "巡检任务-是否支持按区域制定目标")
    private Boolean xjTaskAreaSwitch;

    /**
     * 巡检任务-区域是否必选
     */
    @Schema(description = "巡检任务-区域是否必选")
    private Boolean xjTaskAreaRequired;

    /**
     * 巡检任务-列表是否显示区域
     */
    @Schema(description = "巡检任务-列表是否显示区域")
    private Boolean xjTaskAreaDisplay;

    /**
     * 巡检任务-是否支持按行政区划制定目标
     */
    @Schema(description = "巡检任务-是否支持按行政区划制定目标")
    private Boolean xjTaskDivisionSwitch;

    /**
     * 巡检任务-行政区划是否必选
     */
    @Schema(description = "巡检任务-行政区划是否必选")
    private Boolean xjTaskDivisionRequired;

    /**
     * 巡检任务-列表是否显示行政区划
     */
    @Schema(description = "巡检任务-列表是否显示行政区划")
    private Boolean xjTaskDivisionDisplay;

    /**
     * 巡检任务-是否允许任务转交
     */
    @Schema(description = "巡检任务-是否允许任务转交")
    private Boolean xjTaskTransfer;

    /**
     * 巡检任务-上报事件指向配置
     */
    @Schema(description = "巡检任务-上报事件指向配置")
    private String xjTaskEventConfig;

    /**
     * 巡检任务-上报事件指向配置名称
     */
    @Schema(description = "巡检任务-上报事件指向配置")
    private String xjTaskEventConfigName;

    /**
     * 巡检任务-是否限制最低巡查时长
     */
    @Schema(description = "巡检任务-是否限制最低巡查时长")
    private Boolean xjTaskMinPatrolDurationSwitch;

    /**
     * 巡检任务-是否支持按照道路指定任务
     */
    @Schema(description = "巡检任务-是否支持按照道路指定任务")
    private Boolean xjTaskRoadSwitch;

    /**
     * 巡检任务-道路是否必选
     */
    @Schema(description = "巡检任务-道路是否必选")
    private Boolean xjTaskRoadRequired;

    /**
     * 巡检任务-列表是否显示道路
     */
    @Schema(description = "巡检任务-列表是否显示道路")
    private Boolean xjTaskRoadDisplay;

    /**
     * 巡检任务-是否强制按照允许范围进行巡查
     */
    @Schema(description = "巡检任务-是否强制按照允许范围进行巡查")
    private Boolean xjTaskDeviationDistanceSwitch;

    /**
     * 养护目标-是否支持按区域制定目标
     */
    @Schema(description = "养护目标-是否支持按区域制定目标")
    private Boolean yhTargetAreaSwitch;

    /**
     * 养护目标-区域是否必选
     */
    @Schema(description = "养护目标-区域是否必选")
    private Boolean yhTargetAreaRequired;

    /**
     * 养护目标-列表是否显示区域
     */
    @Schema(description = "养护目标-列表是否显示区域")
    private Boolean yhTargetAreaDisplay;

    /**
     * 养护目标-是否支持按行政区划制定目标
     */
    @Schema(description = "养护目标-是否支持按行政区划制定目标")
    private Boolean yhTargetDivisionSwitch;

    /**
     * 养护目标-行政区划是否必选
     */
    @Schema(description = "养护目标-行政区划是否必选")
    private Boolean yhTargetDivisionRequired;

    /**
     * 养护目标-列表是否显示行政区划
     */
    @Schema(description = "养护目标-列表是否显示行政区划")
    private Boolean yhTargetDivisionDisplay;

    /**
     * 养护任务-是否支持按区域制定目标
     */
    @Schema(description = "养护任务-是否支持按区域制定目标")
    private Boolean yhTaskAreaSwitch;

    /**
     * 养护任务-区域是否必选
     */
    @Schema(description = "养护任务-区域是否必选")
    private Boolean yhTaskAreaRequired;

    /**
     * 养护任务-列表是否显示区域
     */
    @Schema(description = "养护任务-列表是否显示区域")
    private Boolean yhTaskAreaDisplay;

    /**
     * 养护任务-是否支持按行政区划制定目标
     */
    @Schema(description = "养护任务-是否支持按行政区划制定目标")
    private Boolean yhTaskDivisionSwitch;

    /**
     * 养护任务-行政区划是否必选
     */
    @Schema(description = "养护任务-行政区划是否必选")
    private Boolean yhTaskDivisionRequired;

    /**
     * 养护任务-列表是否显示行政区划
     */
    @Schema(description = "养护任务-列表是否显示行政区划")
    private Boolean yhTaskDivisionDisplay;

    /**
     * 养护任务-是否指定养护人员
     */
    @Schema(description = "养护任务-是否指定养护人员")
    private Boolean yhTaskYhPeople;

    /**
     * 养护任务-是否指定监督人员
     */
    @Schema(description = "养护任务-是否指定监督人员")
    private Boolean yhTaskJdPeople;

    /**
     * 养护任务-是否默认开启监督人员审批
     */
    @Schema(description = "养护任务-是否默认开启监督人员审批")
    private Boolean yhTaskJdPeopleApproval;

    /**
     * 养护任务-是否支持按道路制定目标
     */
    @Schema(description = "养护任务-是否支持按道路制定目标")
    private Boolean yhTaskRoadSwitch;

    /**
     * 养护任务-道路是否必选
     */
    @Schema(description = "养护任务-道路是否必选")
    private Boolean yhTaskRoadRequired;

    /**
     * 养护任务-列表是否显示道路
     */
    @Schema(description = "养护任务-列表是否显示道路")
    private Boolean yhTaskRoadDisplay;

    /**
     * 养护任务-是否强制按照允许范围进行巡查
     */
    @Schema(description = "养护任务-是否强制按照允许范围进行巡查")
    private Boolean yhTaskDeviationDistanceSwitch;

    /**
     * 点位最大时间间隔(min)
     */
    @Schema(description = "点位最大时间间隔(min)")
    private Integer maxInterval;

    /**
     * 点位最小距离(m)
     */
    @Schema(description = "点位最小距离(m)")
    private Double minDistance;

    /**
     * 点位上传频率(s)
     */
    @Schema(description = "点位上传频率(s)")
    private Integer rate;

    public void validate() {
        // Assert.hasText rejects a null, empty or whitespace-only tenant id by throwing
        // IllegalArgumentException with the given message. No other field is checked, so every
        // flag may still be null here.
        Assert.hasText(this.getTenantId(), "租户ID不能为空");
    }

    /**
     * Sets the event-config key and display name as a pair from one enum constant, so the two
     * cannot disagree when an enum is given.
     */
    public void putXjTaskEventConfig(PatrolTaskEventConfigEnum eventConfigEnum) {
        // With a null enum both fields are left exactly as they were, so a key the enum does not
        // resolve keeps its incoming value and incoming name.
        if (ObjectUtil.isNotNull(eventConfigEnum)) {
            this.xjTaskEventConfig = eventConfigEnum.getKey();
            this.xjTaskEventConfigName = eventConfigEnum.getValue();
        }
    }

    public String getXjTargetJson() {
        // Only the six patrol-target area and division flags are packed, in the order switch,
        // required, display for area and then for division.
        SystemConfigXjTargetDTO xjTargetDTO = new SystemConfigXjTargetDTO(this.xjTargetAreaSwitch, this.xjTargetAreaRequired, this.xjTargetAreaDisplay,
                this.xjTargetDivisionSwitch, this.xjTargetDivisionRequired, this.xjTargetDivisionDisplay);
        return JSONUtil.toJsonStr(xjTargetDTO);
    }

    public String getXjTaskJson() {
        // Resolves the stored key back to its enum and overwrites the name with that constant's
        // value, so a name sent by the client is discarded whenever the key resolves. For example,
        // a known key sent with an arbitrary name ends up with the enum's own name in both the
        // JSON and this object. Because this writes fields, calling the method is not free of side
        // effects despite its getter-style name.
        putXjTaskEventConfig(PatrolTaskEventConfigEnum.getByKey(this.xjTaskEventConfig));

        // The DTO is built positionally with fourteen arguments, almost all Boolean, so swapping
        // two of them still compiles. The order here must track the constructor's parameter order
        // exactly: the area triple, the division triple, transfer, the event key and name, min
        // duration, the road triple, then deviation.
        SystemConfigXjTaskDTO xjTaskDTO = new SystemConfigXjTaskDTO(this.xjTaskAreaSwitch, this.xjTaskAreaRequired, this.xjTaskAreaDisplay,
                this.xjTaskDivisionSwitch, this.xjTaskDivisionRequired, this.xjTaskDivisionDisplay, this.xjTaskTransfer, this.xjTaskEventConfig, this.xjTaskEventConfigName,
                this.xjTaskMinPatrolDurationSwitch, this.xjTaskRoadSwitch, this.xjTaskRoadRequired, this.xjTaskRoadDisplay, this.xjTaskDeviationDistanceSwitch);
        return JSONUtil.toJsonStr(xjTaskDTO);
    }

    public String getYhTargetJson() {
        // This mirrors the patrol-target JSON with the yh fields. Unlike the patrol task, neither
        // maintenance method rewrites anything before serializing.
        SystemConfigYhTargetDTO xjTargetDTO = new SystemConfigYhTargetDTO(this.yhTargetAreaSwitch, this.yhTargetAreaRequired, this.yhTargetAreaDisplay,
                this.yhTargetDivisionSwitch, this.yhTargetDivisionRequired, this.yhTargetDivisionDisplay);
        return JSONUtil.toJsonStr(xjTargetDTO);
    }

    public String getYhTaskJson() {
        // There are thirteen positional arguments, the area and division triples, then the
        // maintenance-person, supervisor and supervisor-approval flags, then the road triple and
        // deviation. They must stay aligned with SystemConfigYhTaskDTO's constructor order.
        SystemConfigYhTaskDTO xjTaskDTO = new SystemConfigYhTaskDTO(this.yhTaskAreaSwitch, this.yhTaskAreaRequired, this.yhTaskAreaDisplay,
                this.yhTaskDivisionSwitch, this.yhTaskDivisionRequired, this.yhTaskDivisionDisplay,
                this.yhTaskYhPeople, this.yhTaskJdPeople, this.yhTaskJdPeopleApproval,
                this.yhTaskRoadSwitch, this.yhTaskRoadRequired, this.yhTaskRoadDisplay, this.yhTaskDeviationDistanceSwitch);
        // The DTO is serialized as built from the fields, so a flag still null from the request
        // passes to JSONUtil unchanged rather than being defaulted to false here.
        return JSONUtil.toJsonStr(xjTaskDTO);
    }
}

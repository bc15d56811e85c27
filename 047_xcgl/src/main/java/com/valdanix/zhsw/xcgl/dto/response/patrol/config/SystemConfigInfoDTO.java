package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigXjTargetDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigXjTaskDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigYhTargetDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigYhTaskDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Flat view of every patrol and maintenance switch for one tenant. All flags are boxed Boolean, so
 * null means not set and is distinct from false. Callers that unbox without a null check will
 * throw. The three point-upload settings at the end use different units: minutes for the maximum
 * interval, metres for the minimum distance and seconds for the upload rate. For example, 5, 10.0
 * and 30 mean at most 5 minutes between points, at least 10 m apart, uploaded every 30 s.
 */
@Data
public class SystemConfigInfoDTO extends AbstractBaseTenantDTO<SystemConfigInfoDTO> {

    /**
     * 巡检目标
     * 是否支持按区域制定目标
     */
    @Schema(description = "巡检目标-是否支持按区域制定目标")
    private Boolean xjTargetAreaSwitch;

    /**
     * 巡检目标
     * 区域是否必选
     */
    @Schema(description = "巡检目标-区域是否必选")
    private Boolean xjTargetAreaRequired;

    /**
     * 巡检目标
     * 列表是否显示区域
     */
    @Schema(description = "巡检目标-列表是否显示区域")
    private Boolean xjTargetAreaDisplay;

    /**
     * 巡检目标
     * 是否支持按行政区划制定目标
     */
    @Schema(description = "巡检目标-是否支持按行政区划制定目标")
    private Boolean xjTargetDivisionSwitch;

    /**
     * 巡检目标
     * 行政区划是否必选
     */
    @Schema(description = "巡检目标-行政区划是否必选")
    private Boolean xjTargetDivisionRequired;

    /**
     * 巡检目标
     * 列表是否显示行政区划
     */
    @Schema(description = "巡检目标-列表是否显示行政区划")
    private Boolean xjTargetDivisionDisplay;

    /**
     * 巡检任务
     * 是否支持按区域制定目标
     */
    @Schema(description = "巡检任务-是否支持按区域制定目标")
    private Boolean xjTaskAreaSwitch;
    /**
     * 巡检任务
     * 区域是否必选
     */
    @Schema(description = "巡检任务-区域是否必选")
    private Boolean xjTaskAreaRequired;

    /**
     * 巡检任务
     * 列表是否显示区域
     */
    @Schema(description = "巡检任务-列表是否显示区域")
    private Boolean xjTaskAreaDisplay;

    /**
     * 巡检任务
     * 是否支持按行政区划制定目标
     */
    @Schema(description = "巡检任务-是否支持按行政区划制定目标")
    private Boolean xjTaskDivisionSwitch;

    /**
     * 巡检任务
     * 行政区划是否必选
     */
    @Schema(description = "巡检任务-行政区划是否必选")
    private Boolean xjTaskDivisionRequired;

    /**
     * 巡检任务
     * 列表是否显示行政区划
     */
    @Schema(description = "巡检任务-列表是否显示行政区划")
    private Boolean xjTaskDivisionDisplay;

    /**
     * 巡检任务
     * 是否允许任务转交
     */
    @Schema(description = "巡检任务-是否允许任务转交")
    private Boolean xjTaskTransfer;

    /**
     * 巡检任务
     * 上报事件指向配置
     */
    @Schema(description = "巡检任务-上报事件指向配置")
    private String xjTaskEventConfig;
    /**
     * This shares its schema description with xjTaskEventConfig, so the generated API docs cannot
     * tell the two apart. Only the field names separate the stored configuration value from its
     * display name.
     */
    @Schema(description = "巡检任务-上报事件指向配置")
    private String xjTaskEventConfigName;

    /**
     * 巡检任务
     * 是否限制最低巡查时长
     */
    @Schema(description = "巡检任务-是否限制最低巡查时长")
    private Boolean xjTaskMinPatrolDurationSwitch;

    /**
     * 巡检任务
     * 是否支持按照道路指定任务
     */
    @Schema(description = "巡检任务-是否支持按照道路指定任务")
    private Boolean xjTaskRoadSwitch;

    /**
     * 巡检任务
     * 道路是否必选
     */
    @Schema(description = "巡检任务-道路是否必选")
    private Boolean xjTaskRoadRequired;

    /**
     * 巡检任务
     * 列表是否显示道路
     */
    @Schema(description = "巡检任务-列表是否显示道路")
    private Boolean xjTaskRoadDisplay;

    /**
     * 巡检任务
     * 是否强制按照允许范围进行巡查
     */
    @Schema(description = "巡检任务-是否强制按照允许范围进行巡查")
    private Boolean xjTaskDeviationDistanceSwitch;

    /**
     * 养护目标
     * 是否支持按区域制定目标
     */
    @Schema(description = "养护目标-是否支持按区域制定目标")
    private Boolean yhTargetAreaSwitch;
    /**
     * 养护目标
     * 区域是否必选
     */
    @Schema(description = "养护目标-区域是否必选")
    private Boolean yhTargetAreaRequired;

    /**
     * 养护目标
     * 列表是否显示区域
     */
    @Schema(description = "养护目标-列表是否显示区域")
    private Boolean yhTargetAreaDisplay;

    /**
     * 养护目标
     * 是否支持按行政区划制定目标
     */
    @Schema(description = "养护目标-是否支持按行政区划制定目标")
    private Boolean yhTargetDivisionSwitch;

    /**
     * 养护目标
     * 行政区划是否必选
     */
    @Schema(description = "养护目标-行政区划是否必选")
    private Boolean yhTargetDivisionRequired;

    /**
     * 养护目标
     * 列表是否显示行政区划
     */
    @Schema(description = "养护目标-列表是否显示行政区划")
    private Boolean yhTargetDivisionDisplay;

    /**
     * 养护任务
     * 是否支持按区域制定目标
     */
    @Schema(description = "养护任务-是否支持按区域制定目标")
    private Boolean yhTaskAreaSwitch;
    /**
     * 养护任务
     * 区域是否必选
     */
    @Schema(description = "养护任务-区域是否必选")
    private Boolean yhTaskAreaRequired;

    /**
     * 养护任务
     * 列表是否显示区域
     */
    @Schema(description = "养护任务-列表是否显示区域")
    private Boolean yhTaskAreaDisplay;

    /**
     * 养护任务
     * 是否支持按行政区划制定目标
     */
    @Schema(description = "养护任务-是否支持按行政区划制定目标")
    private Boolean yhTaskDivisionSwitch;

    /**
     * 养护任务
     * 行政区划是否必选
     */
    @Schema(description = "养护任务-行政区划是否必选")
    private Boolean yhTaskDivisionRequired;

    /**
     * 养护任务
     * 列表是否显示行政区划
     */
    @Schema(description = "养护任务-列表是否显示行政区划")
    private Boolean yhTaskDivisionDisplay;

    /**
     * 养护任务
     * 是否指定养护人员
     */
    @Schema(description = "养护任务-是否指定养护人员")
    private Boolean yhTaskYhPeople;

    /**
     * 养护任务
     * 是否指定监督人员
     */
    @Schema(description = "养护任务-是否指定监督人员")
    private Boolean yhTaskJdPeople;

    /**
     * 养护任务
     * 是否默认开启监督人员审批
     */

    @Schema(description = "养护任务-是否默认开启监督人员审批")
    private Boolean yhTaskJdPeopleApproval;

    /**
     * 养护任务
     * 是否支持按道路制定目标
     */
    @Schema(description = "养护任务-是否支持按道路制定目标")
    private Boolean yhTaskRoadSwitch;

    /**
     * 养护任务
     * 道路是否必选
     */
    @Schema(description = "养护任务-道路是否必选")
    private Boolean yhTaskRoadRequired;

    /**
     * 养护任务
     * 列表是否显示道路
     */
    @Schema(description = "养护任务-列表是否显示道路")
    private Boolean yhTaskRoadDisplay;

    /**
     * 养护任务
     * 是否强制按照允许范围进行巡查
     */
    @Schema(description = "养护任务-是否强制按照允许范围进行巡查")
    private Boolean yhTaskDeviationDistanceSwitch;

    // 点位最大时间间隔（单位: min）
    @Schema(description = "点位最大时间间隔(min)")
    private Integer maxInterval;

    // 点位最小距离（单位: m）
    @Schema(description = "点位最小距离(m)")
    private Double minDistance;

    // 点位上传频率(s)
    @Schema(description = "点位上传频率(s)")
    private Integer rate;

    /**
     * Static so callers can parse a stored JSON string without an instance. A blank input (null,
     * empty or only whitespace) returns null rather than an empty DTO, so callers must null-check
     * before reading any switch. Non-blank text that is not valid JSON for the target type is not
     * caught here; whatever JSONUtil throws reaches the caller.
     */
    public static SystemConfigXjTargetDTO getXjTargetDTO(String xjTargetJson) {
        if (StrUtil.isBlank(xjTargetJson)) {
            return null;
        }
        return JSONUtil.toBean(xjTargetJson, SystemConfigXjTargetDTO.class);
    }

    /**
     * Same contract as getXjTargetDTO: blank input gives null, and malformed JSON is not caught.
     * The JSON is expected to hold the patrol-task settings that this class also exposes as flat
     * xjTask fields.
     */
    public static SystemConfigXjTaskDTO getXjTaskDTO(String xjTaskJson) {
        if (StrUtil.isBlank(xjTaskJson)) {
            return null;
        }
        return JSONUtil.toBean(xjTaskJson, SystemConfigXjTaskDTO.class);
    }

    /**
     * Same contract as getXjTargetDTO, for the maintenance-target settings: blank input gives null
     * and parse errors propagate.
     */
    public static SystemConfigYhTargetDTO getYhTargetDTO(String yhTargetJson) {
        if (StrUtil.isBlank(yhTargetJson)) {
            return null;
        }
        return JSONUtil.toBean(yhTargetJson, SystemConfigYhTargetDTO.class);
    }

    /**
     * Same contract as getXjTargetDTO, for the maintenance-task settings, including the people and
     * approval switches: blank input gives null and parse errors propagate.
     */
    public static SystemConfigYhTaskDTO getYhTaskDTO(String yhTaskJson) {
        if (StrUtil.isBlank(yhTaskJson)) {
            return null;
        }
        return JSONUtil.toBean(yhTaskJson, SystemConfigYhTaskDTO.class);
    }

    private java.lang.CharSequence weekMaintainPlanGenerateDate;

    private java.lang.CharSequence yearMaintainPlanGenerateDate;
}

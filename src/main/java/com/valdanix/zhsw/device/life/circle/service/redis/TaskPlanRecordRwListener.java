/*
 * Consumes delayed-queue messages that pair a maintenance plan id with a device id, turns due
 * plans into maintenance tasks, and queues the pair again for its next run. invoke checks the plan
 * and the device, then reads the trigger time through getNextTriggerTime, which may insert the
 * plan-device extend row as a side effect. When the time is due it expires open in-plan tasks,
 * creates a task through generateTask unless an out-of-plan task is open, moves the schedule
 * forward with updatePlanExtend, and queues the next message with a delay in seconds. For
 * device-type plans, inspectDevice then enrols devices of the same type whose facility chain leads
 * to the plan's water plant. The extend rows hold the schedule state, and judgeDate and
 * generateTask both resolve a device's process unit, production line and plant through facility
 * dataJson links.
 */
package com.valdanix.zhsw.device.life.circle.service.redis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenanceMapper;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenancePlanExtendMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenance;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlanExtend;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenancePlanDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceCycleTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceEnableEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceSourceEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.device.RateEnum;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenancePlanService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceService;

import javax.annotation.Resource;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TaskPlanRecordRwListener implements RedisDelayedQueueListener<DeviceMaintenancePlanDTO> {

    @Resource
    private DeviceMaintenancePlanService deviceMaintenancePlanService;

    @Resource
    private DeviceMaintenanceService deviceMaintenanceService;

    @Resource
    private DeviceMaintenanceMapper deviceMaintenanceMapper;

    @Resource
    private RedisDelayedQueue queue;

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IJcssService jcssService;

    @Resource
    private DeviceMaintenancePlanExtendMapper deviceMaintenancePlanExtendMapper;

    /**
     * User id set on every task that generateTask creates; the PLAN_USER_ID property overrides the
     * default.
     */
    @Value("${PLAN_USER_ID:1854463154571173902}")
    private String userId;

    /**
     * Hour of day used as the first start time for a device enrolled by getNextTriggerTime; Spring
     * trims the default to 9. It must be 0–23, or LocalTime.of throws.
     */
    @Value("${PLAN_TIME_START: 9}")
    private Integer times;

    /**
     * dataJson key on a process-unit facility that holds the id of its production line.
     */
    private final static String SCX_KEY = "productLineId";

    /**
     * dataJson key on a production-line facility that holds the id of its plant.
     */
    private final static String SC_KEY = "sewagePlantId";

    private final Logger logger = LoggerFactory.getLogger(TaskPlanRecordRwListener.class);

    /**
     * Statuses treated as closed; invoke ignores tasks in any of them when it looks for open tasks
     * of the same device and maintenance level.
     */
    private static final List<Integer> STATUS = Arrays.asList(DeviceMaintenanceStatusEnum.COMPLETED.getKey(), DeviceMaintenanceStatusEnum.CANCELLED.getKey(), DeviceMaintenanceStatusEnum.EXPIRED.getKey());

    /**
     * Handles one plan-device message. Every early return below ends the chain for this pair,
     * because only the due-trigger branch queues a new message.
     */
    @Override
    public void invoke(DeviceMaintenancePlanDTO taskConfigQueueDTO) {
        String id = taskConfigQueueDTO.getId();
        String deviceId = taskConfigQueueDTO.getPlanDeviceId();
        // Both ids are needed to address one plan-device pair; a message that lacks either is
        // dropped.
        if (Objects.isNull(deviceId) || Objects.isNull(id)){
            return;
        }
        // Reloads the plan because the message carries only the plan id and device id. A plan that
        // no longer exists, or one cycled by run time, stops here.
        DeviceMaintenancePlanDTO taskConfig = deviceMaintenancePlanService.getById(id);
        if (ObjectUtil.isNull(taskConfig) || ObjectUtil.equals(DeviceMaintenanceCycleTypeEnum.RUN_TIME.getKey(), taskConfig.getCycleType())) {
            return;
        }
        //看看设备类型是否相等
        DeviceEntityVO deviceEntityVO =  deviceEntityService.getBasicInfo(deviceId);
        // If the device is gone or its type no longer matches the plan, the pair's extend row is
        // soft-deleted (deleted = 1) and nothing is queued, so the device leaves this plan.
        if (Objects.isNull(deviceEntityVO) ||!deviceEntityVO.getDeviceTypeId().equals(taskConfig.getDeviceTypeId())){
            //删除这个设备id
            LambdaUpdateWrapper<DeviceMaintenancePlanExtend> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, id);
            updateWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, deviceId);
            updateWrapper.set(DeviceMaintenancePlanExtend::getDeleted, 1);
            deviceMaintenancePlanExtendMapper.update(null, updateWrapper);
            return;
        }
        //判断是否生效
        if (taskConfig.getIsEnable() == DeviceMaintenanceEnableEnum.UN_ENABLE.getKey()) {
            logger.error("计划id为：{} 没有启用", taskConfig.getId());
            return;
        }
        //查出设备id是否会多条(当是设备和设备类型同时存在的时候进行判断)
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
        // Reads this device's extend rows across every plan of the tenant. When the device belongs
        // to more than one plan, a device-type plan returns here and leaves the device to its
        // other plans.
        queryWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, deviceId);
        queryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, taskConfig.getTenantId());
        List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
        if (extendList.size() > 1 && taskConfig.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE_TYPE.getKey()) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();

        // May insert the extend row (see getNextTriggerTime); null means there is no row and the
        // device has no enable date.
        LocalDateTime triggerTime = this.getNextTriggerTime(taskConfig, deviceId);

        // Work happens only when a trigger time exists and has passed. A null or future time falls
        // through, and the method ends without queuing again.
        if (Objects.nonNull(triggerTime) && triggerTime.isBefore(now)) {
            //判断是否超过截止时间
            //判断是否生成任务
            List<DeviceMaintenance> deviceMaintenances = deviceMaintenanceService.list(Wrappers.<DeviceMaintenance>lambdaQuery()
                    .eq(DeviceMaintenance::getDeviceId, deviceId)
                    .eq(DeviceMaintenance::getMaintenanceLevelId, taskConfig.getMaintenanceLevel())
                    .notIn(DeviceMaintenance::getStatus, STATUS));
            logger.error("查询到同设备id:{},同保养等级:{},的数量为：{}", deviceId, taskConfig.getMaintenanceLevel(), deviceMaintenances.size());
            //将计划中的任务设置为失效
            Map<Integer, List<DeviceMaintenance>> map = deviceMaintenances.stream().collect(Collectors.groupingBy(DeviceMaintenance::getSource));
            if (map.containsKey(DeviceMaintenanceSourceEnum.IN_PLAN.getKey())) {
                List<DeviceMaintenance> inPlanList = map.get(DeviceMaintenanceSourceEnum.IN_PLAN.getKey());
                inPlanList.forEach(l -> {
                    l.setStatus(DeviceMaintenanceStatusEnum.EXPIRED.getKey());
                    // updateById writes the whole loaded entity back with the new status.
                    deviceMaintenanceMapper.updateById(l);
                    logger.error("将任务id为：{}设置为已失效", l.getId());
                });
            }
            if (!map.containsKey(DeviceMaintenanceSourceEnum.OUT_PLAN.getKey())) {
                logger.error("生成任务 计划id为：{}，设备id为：{}", taskConfig.getId(), deviceId);
                this.generateTask(taskConfig, deviceId);
            }
            //再次生成计划
            DeviceMaintenancePlanExtend updatePlanExtend = this.updatePlanExtend(taskConfig, deviceId);
            long delay;
            // Delay is in seconds, and a past time clamps to 0 so the message fires at once.
            // Example: next trigger exactly 24 hours after now → delay 86400.
            if (updatePlanExtend.getNextTriggerTime().isBefore(now)) {
                delay = 0L;
            } else {
                delay = LocalDateTimeUtil.between(now, updatePlanExtend.getNextTriggerTime(), ChronoUnit.SECONDS);
            }
            DeviceMaintenancePlanDTO plan = new DeviceMaintenancePlanDTO();
            plan.setId(taskConfig.getId());
            plan.setPlanDeviceId(deviceId);
            logger.error("添加队列为：{}", plan);
            // Removes with the same message and listener class before adding, so the new delay
            // replaces an earlier pending entry for this pair.
            queue.removeQueueSeconds(plan, TaskPlanRecordRwListener.class);
            queue.addQueueSeconds(plan, delay, TaskPlanRecordRwListener.class);

            //检查当前同级的设备是否超过执行时间

            this.inspectDevice(taskConfig, now);
        }
    }

    /**
     * 检查设备是否在超过时间
     * @param taskConfig
     * @param now
     */
    private void inspectDevice(DeviceMaintenancePlanDTO taskConfig, LocalDateTime now) {
        // Only device-type plans enrol new devices; other maintenance types do nothing here.
        if (taskConfig.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE_TYPE.getKey()) {
            LambdaQueryWrapper<DeviceMaintenancePlanExtend> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(DeviceMaintenancePlanExtend::getPlanId, taskConfig.getId());
            wrapper.eq(DeviceMaintenancePlanExtend::getTenantId, taskConfig.getTenantId());
            // Current members of the plan in this tenant; their ids are filtered out below so this
            // loop does not queue them a second time.
            List<DeviceMaintenancePlanExtend> deviceList = deviceMaintenancePlanExtendMapper.selectList(wrapper);
            List<String> deviceIds = deviceList.stream().map(DeviceMaintenancePlanExtend::getDeviceId).toList();
            //查出所有同类型的设备，排除已有的设备和那些水厂下没有这个设备
            DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
            queryDTO.setDeviceTypeId(taskConfig.getDeviceTypeId());
            // All tenant devices of the plan's device type, minus those already on the plan.
            List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(taskConfig.getTenantId(), queryDTO);
            deviceEntityList = deviceEntityList.stream().filter(a -> !deviceIds.contains(a.getId())).toList();
            if (CollUtil.isNotEmpty(deviceEntityList)) {
                for (DeviceEntityVO l : deviceEntityList) {
                    // judgeDate makes six facility-list requests per candidate, so the cost grows
                    // with the number of candidates.
                    boolean b = this.judgeDate(taskConfig.getTenantId(), l, taskConfig.getWaterPlantId());
                    if (!b) {
                        logger.error("设备名称为：{}，没有在配置的污水厂下面", l.getName());
                        continue;
                    }
                    // For a device with no extend row this inserts one, with its first start on
                    // the enable date at hour times. A device without an enable date returns null
                    // and is skipped.
                    LocalDateTime enableTime = this.getNextTriggerTime(taskConfig, l.getId());
                    if (Objects.isNull(enableTime)) {
                        continue;
                    }
                    long delay;
                    if (enableTime.isBefore(now)) {
                        delay = 0L;
                    }else {
                        delay = LocalDateTimeUtil.between(now, enableTime, ChronoUnit.SECONDS);
                    }
                    DeviceMaintenancePlanDTO plan = new DeviceMaintenancePlanDTO();
                    plan.setId(taskConfig.getId());
                    plan.setPlanDeviceId(l.getId());
                    // Only added, not removed first. When the message fires, invoke treats the
                    // device like any other member of the plan.
                    queue.addQueueSeconds(plan, delay, TaskPlanRecordRwListener.class);
                }
            }
        }
    }

    /**
     * Returns true only when the device's facility chain ends at a plant whose id equals
     * waterPlantId. Example: the device sits on process unit P, P's productLineId is L, and L's
     * sewagePlantId is W → true if W equals waterPlantId. A missing link or an unknown facility
     * falls through to false.
     */
    private Boolean judgeDate(String tenantId, DeviceEntityVO deviceEntityVO, String waterPlantId) {
        List<FacilityDTO> processSectionList = this.getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList= this.getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList= this.getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        // The merge function keeps the first facility when getFacilityList returns the same id
        // twice.
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // Levels are tested in order process unit, production line, plant, and the first level
        // that holds the device's facility id decides.
        if (this.isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
            FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
            if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                if (Objects.nonNull(sxc) && Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    return Objects.nonNull(sc) && sc.getId().equals(waterPlantId);
                }
            }
        } else if (this.isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
            FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
            if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                return Objects.nonNull(sc) && sc.getId().equals(waterPlantId);
            }
        } else if (this.isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
            FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
            // A device attached directly to a plant matches when that plant's id is the configured
            // one.
            return sc.getId().equals(waterPlantId);
        }
        return false;
    }

    /**
     * 新增任务
     * @param taskConfigQueueDTO 计划
     * @param deviceId 设备Id
     */
    private void generateTask(DeviceMaintenancePlanDTO taskConfigQueueDTO, String deviceId) {
        // Builds an in-plan task with status TO_BE_IMPROVER, owned by userId. The plan's water
        // plant is the default plant and is replaced when the facility chain resolves a plant.
        DeviceMaintenanceDTO dto = new DeviceMaintenanceDTO();
        dto.setType(taskConfigQueueDTO.getType());
        dto.setPlanId(taskConfigQueueDTO.getId());
        dto.setDeviceId(deviceId);
        dto.setSewagePlantId(taskConfigQueueDTO.getWaterPlantId());
        dto.setMaintenanceLevelId(taskConfigQueueDTO.getMaintenanceLevel());
        dto.setTenantId(taskConfigQueueDTO.getTenantId());
        dto.setUserId(userId);
        dto.setSource(DeviceMaintenanceSourceEnum.IN_PLAN.getKey());
        dto.setStatus(DeviceMaintenanceStatusEnum.TO_BE_IMPROVER.getKey());
        //将污水厂，生产线和工艺插入
        DeviceEntityVO deviceEntityVO =  deviceEntityService.getBasicInfo(deviceId);
        List<FacilityDTO> processSectionList = this.getFacilityList(taskConfigQueueDTO.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList= this.getFacilityList(taskConfigQueueDTO.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList= this.getFacilityList(taskConfigQueueDTO.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        if (this.isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
            //工艺段id
            FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
            // The process section is set first, even if the links above it fail to resolve.
            dto.setProcessSectionId(gyd.getId());
            if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                // The production line stays null when the referenced line is not among the fetched
                // lines.
                dto.setProductionLineId(Objects.nonNull(sxc) ? sxc.getId() : null);
                if (Objects.nonNull(sxc) && Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    // Falls back to the plan's water plant when the referenced plant is not found.
                    dto.setSewagePlantId(Objects.nonNull(sc) ? sc.getId() : taskConfigQueueDTO.getWaterPlantId());
                }
            }
        }else if (this.isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
            //生产线id
            FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
            // A device on a production line has no process section; only the line and the plant
            // are set.
            dto.setProductionLineId(sxc.getId());
            if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                dto.setSewagePlantId(Objects.nonNull(sc) ? sc.getId() : taskConfigQueueDTO.getWaterPlantId());
            }
        }else if (this.isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
            //污水厂id
            FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
            dto.setSewagePlantId(sc.getId());
        }
        // Saved as a new task linked to the plan id and device id.
        deviceMaintenanceService.save(dto);
    }

    /**
     * 判断传入的id是否在List中的任何一个FacilityDTO中存在
     *
     * @param targetId 目标id
     * @param list 传入的List<FacilityDTO>
     * @return 如果任意一个FacilityDTO中存在传入的id则返回true，否则返回false
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        // Stream.of wraps the single list, so flatMap only streams its elements. The result is
        // true when any element's id equals targetId, and false for an empty list.
        return Stream.of(list)
                .flatMap(Collection::stream)  // 将所有的List<FacilityDTO>合并成一个流
                .anyMatch(dto -> dto.getId().equals(targetId));  // 任何一个FacilityDTO中存在传入的id，返回true
    }

    /**
     * 获取系统基础数据
     * @param tenantId 租户id
     * @param typeCode 类型
     * @return 基础数据
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        // Sends one request per type code and appends the results. Order follows HashSet
        // iteration, and duplicate ids are kept for the callers' maps to resolve.
        List<FacilityDTO> list = new ArrayList<>();
        typeCode.forEach(t ->{
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(t);
            list.addAll(jcssService.getList(tenantId, f));
        });
        return list;
    }

    /**
     * 更新执行记录表
     * @param taskConfigQueueDTO 任务信息
     * @param deviceId 设备id
     * @return 更新后的实体
     */
    private DeviceMaintenancePlanExtend updatePlanExtend(DeviceMaintenancePlanDTO taskConfigQueueDTO, String deviceId) {
        // Takes lastTriggerTime, or firstStartTime if the pair has never run, as the base. A past
        // base becomes now, and the next trigger is the base plus RateEnum.transferMinute(cycle,
        // count) minutes. Example: last run yesterday 08:00, run now at 10:05, transferMinute
        // gives 1440 → next trigger is 10:05 tomorrow.
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, deviceId);
        lambdaQueryWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, taskConfigQueueDTO.getId());
        List<DeviceMaintenancePlanExtend> list = deviceMaintenancePlanExtendMapper.selectList(lambdaQueryWrapper);
        // Expects at least one row for the plan-device pair; only the first one is read and
        // updated.
        DeviceMaintenancePlanExtend planExtend= list.get(0);
        LocalDateTime time;
        if (Objects.isNull(planExtend.getLastTriggerTime())) {
            time = planExtend.getFirstStartTime();
        }
        else {
            time = planExtend.getLastTriggerTime();
        }
        // Clamping to now keeps a late or long-idle pair from getting a next trigger that is
        // already past.
        if (time.isBefore(LocalDateTime.now())) {
            time = LocalDateTime.now();
        }
        planExtend.setNextTriggerTime(time.plusMinutes(RateEnum.transferMinute(taskConfigQueueDTO.getCycle(), taskConfigQueueDTO.getCount())));
        // Records this run as the last trigger, which becomes the base for the next computation.
        planExtend.setLastTriggerTime(LocalDateTime.now());
        deviceMaintenancePlanExtendMapper.updateById(planExtend);
        return planExtend;
    }

    /**
     * Returns the pair's next trigger time, or its first start time if next is still unset. With
     * no row, it inserts one when the device has an enable date, so calling it can change the
     * table.
     */
    @Override
    public LocalDateTime getNextTriggerTime(DeviceMaintenancePlanDTO config, String deviceId) {
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, deviceId);
        lambdaQueryWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, config.getId());
        List<DeviceMaintenancePlanExtend> list = deviceMaintenancePlanExtendMapper.selectList(lambdaQueryWrapper);
        if (CollUtil.isNotEmpty(list)) {
            DeviceMaintenancePlanExtend extend = list.get(0);
            // A row that has never been advanced by updatePlanExtend has no next trigger yet, so
            // its first start is due.
            if (Objects.isNull(extend.getNextTriggerTime())) {
                return extend.getFirstStartTime();
            }
            return extend.getNextTriggerTime();
        }
        DeviceEntityVO deviceEntityVO = deviceEntityService.getBasicInfo(deviceId);
        //有无启用日期有的话就插入一条当天的触发时间数据
        if (Objects.nonNull(deviceEntityVO.getEnableDate())) {
            DeviceMaintenancePlanExtend deviceMaintenancePlanExtend = new DeviceMaintenancePlanExtend();
            deviceMaintenancePlanExtend.setPlanId(config.getId());
            deviceMaintenancePlanExtend.setDeviceId(deviceId);
            // Example: enable date of the 3rd and times 9 → first start is 09:00:00 on the 3rd. A
            // past value makes invoke run the pair at once.
            LocalTime time = LocalTime.of(times, 0, 0);
            deviceMaintenancePlanExtend.setFirstStartTime(deviceEntityVO.getEnableDate().atTime(time));
            deviceMaintenancePlanExtendMapper.insert(deviceMaintenancePlanExtend);
            // The inserted row is what later lets updatePlanExtend find an entry for this pair.
            return deviceMaintenancePlanExtend.getFirstStartTime();
        }
        // Null tells invoke and inspectDevice to skip this device.
        return null;
    }

}

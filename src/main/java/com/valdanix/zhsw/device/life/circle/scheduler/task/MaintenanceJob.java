/*
 * Turns enabled maintenance plans into maintenance work orders, one device at a time. Each run
 * loads the enabled plans, or only the one whose id is passed as the job parameter. For each plan
 * it loads the plan's enabled extend rows, adds rows for devices that newly match a device-type
 * plan, and then runs invoke on each row. invoke drops rows whose device is gone or has changed
 * type, and skips devices already covered by a device-level plan. Once a row's trigger time has
 * passed, it expires open in-plan orders, defers to a recent finished out-of-plan order, saves a
 * new in-plan order and moves the row's trigger times forward by the plan cycle.
 */
package com.valdanix.zhsw.device.life.circle.scheduler.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenanceMapper;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenancePlanExtendMapper;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenancePlanMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenance;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlan;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlanExtend;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceCycleTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceEnableEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceSourceEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.device.RateEnum;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenancePlanService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceService;
import com.valdanix.zhsw.device.life.circle.service.redis.TaskPlanRecordRwListener;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import java.time.LocalDateTime;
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

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 定时任务
 *
 */
@Component
@Slf4j
public class MaintenanceJob {

    @Resource
    private DeviceMaintenancePlanService deviceMaintenancePlanService;

    @Resource
    private DeviceMaintenanceService deviceMaintenanceService;

    /**
     * Used only to write back the status of expired in-plan orders by id; listing, single lookup
     * and saving of orders go through deviceMaintenanceService.
     */
    @Resource
    private DeviceMaintenanceMapper deviceMaintenanceMapper;

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IJcssService jcssService;

    /**
     * Extend rows hold one plan and device pair each, with that device's first start time and its
     * last and next trigger times; scheduling state lives here rather than on the plan, except for
     * device-level plans, which mirror it.
     */
    @Resource
    private DeviceMaintenancePlanExtendMapper deviceMaintenancePlanExtendMapper;

    @Resource
    private DeviceMaintenancePlanMapper deviceMaintenancePlanMapper;

    /**
     * Set as the assignee on every order that generateTask creates.
     */
    @Value("${PLAN_USER_ID:1854463154571173902}")
    private String userId;

    @Value("${PLAN_TIME_START: 9}")
    private Integer times;

    /**
     * Key in a process unit's dataJson whose value is the id of its production line.
     */
    private final static String SCX_KEY = "productLineId";

    /**
     * Key in a production line's dataJson whose value is the id of its plant.
     */
    private final static String SC_KEY = "sewagePlantId";

    private final Logger logger = LoggerFactory.getLogger(TaskPlanRecordRwListener.class);

    /**
     * Statuses that count as finished: open orders are found with notIn on this list, and the
     * latest finished out-of-plan order with in.
     */
    private static final List<Integer> STATUS = Arrays.asList(DeviceMaintenanceStatusEnum.COMPLETED.getKey(),
            DeviceMaintenanceStatusEnum.CANCELLED.getKey(), DeviceMaintenanceStatusEnum.EXPIRED.getKey());

    /**
     * The cron fires every minute; a non-blank param narrows the query to that plan id while still
     * requiring the plan to be enabled.
     */
    @XxlJob(value = "maintenanceJob", jobDesc = "根据计划生成记录定时器", jobCron = "0 0/1 * * * ? ", author = "dev")
    public ReturnT<String> maintenanceJob(String param) {
        // 查询出来所有的执行计划
        LambdaQueryWrapper<DeviceMaintenancePlan> planLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // 只查询启用的计划
        planLambdaQueryWrapper.eq(DeviceMaintenancePlan::getIsEnable, DeviceMaintenanceEnableEnum.ENABLE.getKey());
        // 判断参数是否存在，用于测试某一个定时任务
        if (StringUtils.isNotBlank(param)) {
            planLambdaQueryWrapper.eq(DeviceMaintenancePlan::getId, param);
        }
        List<DeviceMaintenancePlan> deviceMaintenancePlans = deviceMaintenancePlanMapper.selectList(planLambdaQueryWrapper);
        // Plans run one after another with no catch, so an exception from one plan ends the run
        // for the plans after it.
        deviceMaintenancePlans.forEach(this::invokePlan);
        // SUCCESS is returned whether or not any order was produced.
        return ReturnT.SUCCESS;
    }

    public void invokePlan(DeviceMaintenancePlan plan) {
        // The list is read before handleNewDevices inserts rows; those new rows are invoked inside
        // handleNewDevices and are not in this list, so each new device is invoked once per run.
        List<DeviceMaintenancePlanExtend> extendList = getEnabledExtendsByPlan(plan.getId());
        // 处理新增的设备
        handleNewDevices(plan, extendList);
        // 触发执行
        for (DeviceMaintenancePlanExtend deviceMaintenancePlanExtend : extendList) {
            invoke(plan, deviceMaintenancePlanExtend);
        }
    }

    /**
     * Only enabled rows of the given plan are returned; disabled rows are never checked or
     * triggered.
     */
    private List<DeviceMaintenancePlanExtend> getEnabledExtendsByPlan(String planId) {
        return deviceMaintenancePlanExtendMapper
                .selectList(Wrappers.lambdaQuery(DeviceMaintenancePlanExtend.class).eq(DeviceMaintenancePlanExtend::getIsEnable,
                        DeviceMaintenanceEnableEnum.ENABLE.getKey()).eq(DeviceMaintenancePlanExtend::getPlanId, planId));
    }

    /**
     * Checks run in a fixed order: ids present, plan usable and not run-time based, device still
     * valid, plan enabled, no covering device-level plan. Only then is the trigger time compared
     * with now.
     */
    public void invoke(DeviceMaintenancePlan taskConfig, DeviceMaintenancePlanExtend deviceMaintenancePlanExtend) {
        String id = deviceMaintenancePlanExtend.getPlanId();
        String deviceId = deviceMaintenancePlanExtend.getDeviceId();
        if(Objects.isNull(deviceId) || Objects.isNull(id)) {
            return;
        }
        // 对执行配置进行校验
        if(ObjectUtil.isNull(taskConfig) || ObjectUtil.equals(DeviceMaintenanceCycleTypeEnum.RUN_TIME.getKey(), taskConfig.getCycleType())){
            return;
        }
        // 判断设备是否还存在且类型一致
        DeviceEntityVO deviceEntityVO = deviceEntityService.getBasicInfo(deviceId);
        // Note that the delete matches the row's plan id against the plan id taken from the extend row,
        // together with the device id.
        if(Objects.isNull(deviceEntityVO) || !deviceEntityVO.getDeviceTypeId().equals(taskConfig.getDeviceTypeId())) {
            LambdaUpdateWrapper<DeviceMaintenancePlanExtend> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, id);
            updateWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, deviceId);
            updateWrapper.set(AbstractBaseDeleteModel::getDeleted, 1);
            // Passing null as the entity means only the columns named in set are written, here the
            // deleted flag.
            deviceMaintenancePlanExtendMapper.update(null, updateWrapper);
            return;
        }

        // The job query already keeps only enabled plans, so this check matters when invoke or
        // invokePlan is called with a plan obtained elsewhere.
        if (taskConfig.getIsEnable() == DeviceMaintenanceEnableEnum.UN_ENABLE.getKey()) {
            logger.error("计划id为：{} 没有启用", taskConfig.getId());
            return;
        }
        // 同一设备存在设备维度计划时，跳过当前计划
        {
            // Finds this device's other enabled extend rows in the same tenant, excluding the
            // current row by its id.
            LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, deviceId);
            queryWrapper.ne(AbstractBaseModel::getId, deviceMaintenancePlanExtend.getId());
            queryWrapper.eq(DeviceMaintenancePlanExtend::getIsEnable, DeviceMaintenanceEnableEnum.ENABLE.getKey());
            queryWrapper.eq(AbstractBaseModel::getTenantId, taskConfig.getTenantId());
            List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
            if(CollUtil.isNotEmpty(extendList)) {
                // Example: a device-type plan A for pumps and a device plan B for pump P share
                // type and level; A's row for P stops here, while B passes because A is filtered
                // out by the DEVICE maintenance type. The check does not look at the current
                // plan's own maintenance type. Two enabled device-level plans with the same type
                // and level on one device therefore each stop on the other.
                List<String> planIds = extendList.stream().map(DeviceMaintenancePlanExtend::getPlanId).toList();
                LambdaQueryWrapper<DeviceMaintenancePlan> planLambdaQueryWrapper = new LambdaQueryWrapper<>();
                planLambdaQueryWrapper.eq(AbstractBaseModel::getTenantId, taskConfig.getTenantId());
                // 只查询启用的同类型、同保养等级的设备维度计划
                planLambdaQueryWrapper.eq(DeviceMaintenancePlan::getIsEnable, DeviceMaintenanceEnableEnum.ENABLE.getKey());
                planLambdaQueryWrapper.eq(DeviceMaintenancePlan::getType, taskConfig.getType());
                planLambdaQueryWrapper.eq(DeviceMaintenancePlan::getMaintenanceLevel, taskConfig.getMaintenanceLevel());
                planLambdaQueryWrapper.eq(DeviceMaintenancePlan::getMaintenanceType, DeviceMaintenanceTypeEnum.DEVICE.getKey());
                planLambdaQueryWrapper.in(AbstractBaseModel::getId, planIds);
                List<DeviceMaintenancePlan> deviceMaintenancePlans = deviceMaintenancePlanMapper.selectList(planLambdaQueryWrapper);
                if(CollUtil.isNotEmpty(deviceMaintenancePlans)) {
                    logger.error("计划id为：{} 下面设备ID为{}计划存在设备维度计划，跳过类型下计划执行", taskConfig.getId(), deviceMaintenancePlanExtend.getDeviceId());
                    return;
                }
            }
        }


        LocalDateTime now = LocalDateTime.now();
        // The trigger time is the row's next trigger time, or its first start time while it has
        // never fired.
        LocalDateTime triggerTime = getNextTriggerTime(deviceMaintenancePlanExtend);
        // 时间判断
        if (triggerTime.isBefore(now)) {
            // 查询同设备、同保养等级、同类型且未结束的工单
            List<DeviceMaintenance> deviceMaintenances = deviceMaintenanceService.list(Wrappers.lambdaQuery(DeviceMaintenance.class)
                .eq(DeviceMaintenance::getDeviceId, deviceId)
                .eq(DeviceMaintenance::getMaintenanceLevelId, taskConfig.getMaintenanceLevel())
                .eq(DeviceMaintenance::getType, taskConfig.getType())
                .notIn(DeviceMaintenance::getStatus, STATUS)
                    );
            // deviceMaintenances holds this device's orders that share the plan's level and type
            // and are not completed, cancelled or expired.
            logger.error("查询到同设备id:{},同保养等级:{},的数量为：{}",deviceId,taskConfig.getMaintenanceLevel(),deviceMaintenances.size());
            // Grouping by source separates open out-of-plan orders from open in-plan ones.
            Map<Integer, List<DeviceMaintenance>> map = deviceMaintenances.stream().collect(Collectors.groupingBy(DeviceMaintenance::getSource));

            // Any open out-of-plan order blocks creation. Trigger times are left unchanged, so the
            // row is retried every minute until that order finishes.
            if(map.containsKey(DeviceMaintenanceSourceEnum.OUT_PLAN.getKey())) {
                // 存在未结束的计划外工单，不创建任务
                return;
            }
            // 计划内未结束的任务置为已失效
            if(map.containsKey(DeviceMaintenanceSourceEnum.IN_PLAN.getKey())) {
                // Open in-plan orders from earlier cycles are marked expired in memory and then
                // written one by one by id, before the new order is made.
                List<DeviceMaintenance> inPlanList = map.get(DeviceMaintenanceSourceEnum.IN_PLAN.getKey());
                inPlanList.forEach(inPlan -> {
                    inPlan.setStatus(DeviceMaintenanceStatusEnum.EXPIRED.getKey());
                    logger.error("将任务id为：{}设置为已失效", inPlan.getId());
                });
                // 更新失效
                inPlanList.forEach(deviceMaintenanceMapper::updateById);
            }

            // 查询最后一条计划外最后一条数据
            DeviceMaintenance manualTask = deviceMaintenanceService.getOne(Wrappers.lambdaQuery(DeviceMaintenance.class)
                .eq(DeviceMaintenance::getDeviceId, deviceId)
                .eq(DeviceMaintenance::getMaintenanceLevelId, taskConfig.getMaintenanceLevel())
                .eq(DeviceMaintenance::getType, taskConfig.getType())
                .in(DeviceMaintenance::getStatus, STATUS)
                .eq(DeviceMaintenance::getSource, DeviceMaintenanceSourceEnum.OUT_PLAN.getKey())
                .orderByDesc(AbstractBaseModel::getCreateTime)
                .last("limit 1"));
            // manualTask is the most recently created finished out-of-plan order for the same
            // device, level and type, or null if there is none.
            if(manualTask != null) {
                // 计划外工单的更新时间加上执行周期，判断是否需要推迟下次执行时间
                LocalDateTime nextTime = LocalDateTimeUtil.of(manualTask.getUpdateTime()).plusMinutes(RateEnum.transferMinute(taskConfig.getCycle(), taskConfig.getCount()));
                // Returning here creates no order and leaves trigger times untouched, but any open
                // in-plan orders were already written as expired above.
                if(nextTime.isAfter(now)) {
                    logger.error("计划id为：{} 设备id为：{}，计划外的任务结束时间为：{}，大于当前时间，不生成新的任务", taskConfig.getId(), deviceId,nextTime);
                    return ;
                }
                // When the manual order's next time lies after the scheduled one, the cycle is
                // recounted from the manual order. Example: trigger at 09:00 and nextTime at 10:00
                // gives 10:00 as the last trigger time, and next time = 10:00 plus one cycle.
                if(nextTime.isAfter(triggerTime)) {
                    // 时间向后时间，更新时间
                    triggerTime = nextTime;
                }
            }
            generateTask(taskConfig,deviceId);
            // The order is saved before the extend row moves forward; if the update below fails,
            // the row still looks due and the next run expires this order and makes another.
            logger.error("生成任务 计划id为：{}，设备id为：{}", taskConfig.getId(), deviceId);
            // 修改补充表下次执行时间
            updatePlanExtend(taskConfig,deviceMaintenancePlanExtend, triggerTime);
        }
    }

    /**
     * Only plans of DEVICE_TYPE maintenance pick up new devices. Every device of the plan's device
     * type not yet in the extend list gets an extend row and is run at once, also when the list is
     * still empty; a type with no devices stops the scan.
     */
    private void handleNewDevices(DeviceMaintenancePlan taskConfig, List<DeviceMaintenancePlanExtend> deviceList) {
        if(taskConfig.getMaintenanceType() != DeviceMaintenanceTypeEnum.DEVICE_TYPE.getKey()) {
            return;
        }
        // Ids of devices that already have an enabled row in this plan.
        List<String> deviceIds = deviceList.stream().map(DeviceMaintenancePlanExtend::getDeviceId).toList();
        DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
        queryDTO.setDeviceTypeId(taskConfig.getDeviceTypeId());
        // All devices of the plan's device type in the plan's tenant, fetched on every run.
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(taskConfig.getTenantId(), queryDTO);
        if(CollUtil.isEmpty(deviceEntityList)) {
            logger.error("没有设备类型下的设备");
            return;
        }
        // 过滤deviceList
        deviceEntityList = deviceEntityList.stream().filter(device -> !deviceIds.contains(device.getId())).toList();
        if(CollUtil.isEmpty(deviceEntityList)) {
            logger.error("没有新增设备类型下的设备");
            return;
        }
        // 判断是否满足条件
        for (DeviceEntityVO deviceEntity : deviceEntityList) {
            // Only devices whose facility chain leads to the plan's water plant are added; others
            // are logged and skipped.
            boolean t = judgeDate(taskConfig.getTenantId(), deviceEntity, taskConfig.getWaterPlantId());
            if(!t) {
                logger.error("设备名称为：{}，没有在配置的污水厂下面", deviceEntity.getName());
                continue;
            }
            // 添加记录，
            DeviceMaintenancePlanExtend planNewDevice = addPlanNewDevice(taskConfig, deviceEntity.getId());
            // The new row has no next trigger time, so invoke falls back to its firstStartTime; if
            // that is already past, the first order is generated in this same run.
            invoke(taskConfig,planNewDevice);
        }
    }

    /**
     * Resolves the device's facility upward and returns true only if the plant it reaches has the
     * id waterPlantId. Example: facility U is a process unit whose dataJson productLineId is L,
     * and L's sewagePlantId is S, so the result is S equals waterPlantId. A missing key or an id
     * that is not in the fetched lists falls through to false. Each call makes six jcssService
     * requests, two type codes per list, for every device checked.
     */
    private Boolean judgeDate(String tenantId, DeviceEntityVO deviceEntityVO, String waterPlantId) {
        // 获取关联设施信息
        List<FacilityDTO> processSectionList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        // 转换
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        // The facility is tested as a process unit first, then as a production line, then as a
        // plant; the first match decides the path.
        if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
            FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
            if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                if (Objects.nonNull(sxc) && Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    return Objects.nonNull(sc) && sc.getId().equals(waterPlantId);
                }
            }
        } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
            FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
            if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                return Objects.nonNull(sc) && sc.getId().equals(waterPlantId);
            }
        } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
            FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
            return sc.getId().equals(waterPlantId);
        }
        return false;
    }

    /**
     * Builds an in-plan order that starts from the plan's plant id and then overrides the plant,
     * line and process section from the device's facility chain, using the same walk as judgeDate.
     */
    private void generateTask(DeviceMaintenancePlan taskConfigQueueDTO, String deviceId) {
        DeviceMaintenanceDTO dto = new DeviceMaintenanceDTO();
        dto.setType(taskConfigQueueDTO.getType());
        dto.setPlanId(taskConfigQueueDTO.getId());
        dto.setDeviceId(deviceId);
        dto.setSewagePlantId(taskConfigQueueDTO.getWaterPlantId());
        dto.setMaintenanceLevelId(taskConfigQueueDTO.getMaintenanceLevel());
        dto.setTenantId(taskConfigQueueDTO.getTenantId());
        // 直接指定固定的某一个用户
        dto.setUserId(userId);
        // 添加默认值
        dto.setSource(DeviceMaintenanceSourceEnum.IN_PLAN.getKey());
        dto.setStatus(DeviceMaintenanceStatusEnum.TO_BE_IMPROVER.getKey());
        // The device is fetched again here; invoke has already confirmed it exists with the plan's
        // device type.
        DeviceEntityVO deviceEntityVO = deviceEntityService.getBasicInfo(deviceId);
        // 获取关联设施信息
        List<FacilityDTO> processSectionList = getFacilityList(taskConfigQueueDTO.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList = getFacilityList(taskConfigQueueDTO.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = getFacilityList(taskConfigQueueDTO.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        // 转换
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        // A process section id is set only when the facility itself is a process unit. A unit
        // without the productLineId key leaves the production line unset and keeps the plan's
        // plant id.
        if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
            FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
            dto.setProcessSectionId(gyd.getId());
            if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                dto.setProductionLineId(Objects.nonNull(sxc) ? sxc.getId() : null);
                if (Objects.nonNull(sxc) && Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    // When the linked plant id is not among the fetched plants, the plan's own
                    // plant id stays on the order.
                    dto.setSewagePlantId(Objects.nonNull(sc) ? sc.getId() : taskConfigQueueDTO.getWaterPlantId());
                }
            }
        } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
            FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
            dto.setProductionLineId(sxc.getId());
            if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                dto.setSewagePlantId(Objects.nonNull(sc) ? sc.getId() : taskConfigQueueDTO.getWaterPlantId());
            }
        } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
            FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
            dto.setSewagePlantId(sc.getId());
        }
        // Every order saved here has source IN_PLAN and status TO_BE_IMPROVER.
        deviceMaintenanceService.save(dto);
    }

    /**
     * Stream.of(list).flatMap behaves like list.stream(), so an empty list gives false; targetId
     * may be null, because it is only the argument of equals.
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        return Stream.of(list) // 将list放入Stream中
                .flatMap(Collection::stream) // 展开为FacilityDTO对象流
                .anyMatch(dto -> dto.getId().equals(targetId)); // 判断是否有任何一个FacilityDTO对象的id等于targetId
    }

    /**
     * One jcssService call per type code, with the results appended to a single list. Because the
     * codes come from a HashSet, the order between the two codes is not fixed, and so is which
     * duplicate the callers' toMap keeps.
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        List<FacilityDTO> list = new ArrayList<>();
        // 按类型编码查询设施列表
        typeCode.forEach(type -> {
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(type);
            list.addAll(jcssService.getList(tenantId, f));
        });
        return list;
    }

    private DeviceMaintenancePlanExtend updatePlanExtend(DeviceMaintenancePlan plan, DeviceMaintenancePlanExtend extend, LocalDateTime triggerTime) {
        // Next time is the trigger time plus the plan cycle in minutes. Example: trigger at 09:00
        // with a 60-minute cycle gives 10:00.
        LocalDateTime nextTime = triggerTime.plusMinutes(RateEnum.transferMinute(plan.getCycle(),plan.getCount()));
        // A row that has fallen behind is not caught up cycle by cycle: if trigger plus cycle is
        // already past, the next time becomes the current moment.
        if(nextTime.isBefore(LocalDateTime.now())){
            nextTime = LocalDateTime.now();
        }
        extend.setNextTriggerTime(nextTime);
        // The last trigger time records the time actually used, which may be the later time from a
        // manual order rather than the stored schedule.
        extend.setLastTriggerTime(triggerTime);
        deviceMaintenancePlanExtendMapper.updateById(extend);
        // 设备维度的计划同步更新计划的执行时间
        if(plan.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE.getKey()) {
            // Only device-level plans copy the row's times onto the plan itself; device-type plans
            // keep their own trigger times unchanged here.
            plan.setLastTriggerTime(triggerTime);
            plan.setNextTriggerTime(nextTime);
            deviceMaintenancePlanMapper.updateById(plan);
        }
        return extend;
    }

    private LocalDateTime getNextTriggerTime(DeviceMaintenancePlanExtend extend) {
        // The first start time is used only until the row has fired once and received a next
        // trigger time.
        return extend.getNextTriggerTime() != null ? extend.getNextTriggerTime() : extend.getFirstStartTime();
    }

    /**
     * firstStartTime comes from the plan's current next trigger time, or its first start time while
     * it has none (a type plan never gets one), so a new device falls in with the plan's schedule
     * rather than starting fresh.
     */
    private DeviceMaintenancePlanExtend addPlanNewDevice(DeviceMaintenancePlan config, String deviceId) {
        DeviceMaintenancePlanExtend deviceMaintenancePlanExtend = new DeviceMaintenancePlanExtend();
        deviceMaintenancePlanExtend.setPlanId(config.getId());
        deviceMaintenancePlanExtend.setDeviceId(deviceId);
        deviceMaintenancePlanExtend.setTenantId(config.getTenantId());
        deviceMaintenancePlanExtend.setFirstStartTime(config.getNextTriggerTime() != null ? config.getNextTriggerTime() : config.getFirstStartTime());
        deviceMaintenancePlanExtend.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
        // Inserted as enabled with no last or next trigger time, which is why getNextTriggerTime
        // returns firstStartTime for it.
        deviceMaintenancePlanExtendMapper.insert(deviceMaintenancePlanExtend);
        return deviceMaintenancePlanExtend;
    }
}

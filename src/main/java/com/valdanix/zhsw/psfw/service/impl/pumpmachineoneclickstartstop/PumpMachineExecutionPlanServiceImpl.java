/*
 * Manages pump machine execution plans and their one-click runs: it lists, saves, updates and
 * deletes plans together with their detail rows, and builds an area, facility and device tree for
 * picking pumps. execute and recover each write one operate record first and then pass per-pump
 * log DTOs to the common operate log service, linked through the record id as operateMainId.
 * listByRecover finds the logs of a plan's latest execute batch, and sendNotice turns finished log
 * ids from a Redis set into one message per operate record. All three log-facing flows and the
 * Redis key rely on COMMON_OPERATE_LOG_SOURCE_KEY, and recover takes execute log ids such as those
 * listByRecover derives.
 */
package com.valdanix.zhsw.psfw.service.impl.pumpmachineoneclickstartstop;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.TreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.third.ThirdMessageSendDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IDeviceFacilityService;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.message.PlatformTypeEnum;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineExecutionPlan;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetail;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineOperateRecord;
import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineExecutionPlanQueryDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineOperateRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineCommonOperateSaveLogDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineOperateDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop.PumpMachineExecuteDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailSaveDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachineoneclickstartstop.PumpMachineExecutionPlanSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineOperateRecordDTO;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog.PumpMachineCommonHandleTypeEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachineoneclickstartstop.PumpMachinePlanHandleTypeEnum;
import com.valdanix.zhsw.psfw.enums.pumpmachineoneclickstartstop.PumpMachineResultTypeEnum;
import com.valdanix.zhsw.psfw.mapper.pumpmachineoneclickstartstop.PumpMachineExecutionPlanMapper;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.IPumpMachineCommonOperateLogService;
import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineExecutionPlanDetailService;
import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineExecutionPlanService;
import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineOperateRecordService;
import com.valdanix.zhsw.psfw.util.DateUtil;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 泵机预案 服务实现类
 */
@Service
public class PumpMachineExecutionPlanServiceImpl extends ServiceImpl<PumpMachineExecutionPlanMapper, PumpMachineExecutionPlan> implements IPumpMachineExecutionPlanService {
    private static final Logger log = LoggerFactory.getLogger(PumpMachineExecutionPlanServiceImpl.class);

    @Resource
    private IPumpMachineExecutionPlanDetailService pumpMachineExecutionPlanDetailService;
    @Resource
    private IPumpMachineOperateRecordService pumpMachineOperateRecordService;
    @Resource
    private IPumpMachineCommonOperateLogService pumpMachineCommonOperateLogService;
    @Resource
    private IJcssService jcssService;
    @Resource
    private IUmsService umsService;
    @Resource
    private IFactorRealTimeService factorRealTimeService;
    @Resource
    private IDeviceFacilityService deviceFacilityService;
    @Resource
    private IDeviceEntityService deviceEntityService;
    /**
     * Used only by sendNotice, to read, prune and re-expire the Redis set of finished common log
     * ids for this source key.
     */
    @Resource
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Tags every common log built by execute and recover, filters the batch lookup in
     * listByRecover, and forms the Redis key suffix in sendNotice; a new value would separate new
     * logs from those already stored under the old one.
     */
    public final static String COMMON_OPERATE_LOG_SOURCE_KEY = "one_click_start_stop";
    /**
     * Adds a condition only when its filter is present, so blank or null fields are ignored and an
     * empty query DTO matches every plan; the create-date bounds pass through DateUtil's
     * start-of-day and end-of-day helpers before comparison.
     */
    private Wrapper<PumpMachineExecutionPlan> buildQuery(PumpMachineExecutionPlanQueryDTO queryDTO) {
        LambdaQueryWrapper<PumpMachineExecutionPlan> queryWrapper = new LambdaQueryWrapper<>();
        if (StrUtil.isNotBlank(queryDTO.getTenantId())) {
            queryWrapper.eq(PumpMachineExecutionPlan::getTenantId, queryDTO.getTenantId());
        }
        if (StrUtil.isNotBlank(queryDTO.getPlanCodeLike())) {
            // MyBatis-Plus like wraps the value in wildcards on both sides, so any plan whose code
            // contains the text matches.
            queryWrapper.like(PumpMachineExecutionPlan::getPlanCode, queryDTO.getPlanCodeLike());
        }
        if (StrUtil.isNotBlank(queryDTO.getPlanNameLike())) {
            queryWrapper.like(PumpMachineExecutionPlan::getPlanName, queryDTO.getPlanNameLike());
        }
        if (queryDTO.getStartCreateDate() != null) {
            queryWrapper.ge(PumpMachineExecutionPlan::getCreateTime, DateUtil.getStartOfDay(queryDTO.getStartCreateDate()));
        }
        if (queryDTO.getEndCreateDate() != null) {
            queryWrapper.le(PumpMachineExecutionPlan::getCreateTime, DateUtil.getEndOfDay(queryDTO.getEndCreateDate()));
        }
        return queryWrapper;
    }

    /**
     * Loads one page of plans and then batch-loads their details and operate records in two
     * queries keyed by the page's plan ids, instead of querying once per plan.
     */
    @Override
    public DataStoreDTO<PumpMachineExecutionPlanDTO> page(Pageable pageable, PumpMachineExecutionPlanQueryDTO queryDTO) {
        Wrapper<PumpMachineExecutionPlan> queryWrapper = buildQuery(queryDTO);
        Page<PumpMachineExecutionPlan> result = super.page(PageUtils.transferPage(pageable), queryWrapper);
        List<PumpMachineExecutionPlan> records = result.getRecords();
        // An empty page returns a fresh DataStoreDTO rather than one carrying the page total, and
        // it skips the two follow-up queries.
        if (CollUtil.isEmpty(records)) {
            return new DataStoreDTO<>();
        }
        List<String> planIds = records.stream().map(PumpMachineExecutionPlan::getId).collect(Collectors.toList());

        PumpMachineExecutionPlanDetailQueryDTO detailQueryDTO = new PumpMachineExecutionPlanDetailQueryDTO();
        detailQueryDTO.setTenantId(queryDTO.getTenantId());
        detailQueryDTO.setPlanIds(planIds);
        List<PumpMachineExecutionPlanDetailDTO> details = pumpMachineExecutionPlanDetailService.list(detailQueryDTO);
        // Plans without detail rows get no key in this map, which the loop below treats as zero
        // pumps.
        Map<String, List<PumpMachineExecutionPlanDetailDTO>> detailMap = details.stream().collect(Collectors.groupingBy(PumpMachineExecutionPlanDetailDTO::getPlanId));

        PumpMachineOperateRecordQueryDTO operateRecordQueryDTO = new PumpMachineOperateRecordQueryDTO();
        operateRecordQueryDTO.setTenantId(queryDTO.getTenantId());
        // The query's user id is passed on as a record filter, so the last execution shown is
        // looked up with the same user scope as the caller's query.
        operateRecordQueryDTO.setUserId(queryDTO.getUserId());
        operateRecordQueryDTO.setPlanIds(planIds);
        List<PumpMachineOperateRecordDTO> operateRecords = pumpMachineOperateRecordService.list(operateRecordQueryDTO);
        // A plan can have many operate records, and toMap without a merge function would throw on
        // the duplicate plan id, so the merge keeps the later operateTime. For example, records at
        // 10:00 and 11:00 for one plan leave the 11:00 one; on equal times the second one wins.
        Map<String, PumpMachineOperateRecordDTO> operateRecordMap = operateRecords.stream().collect(Collectors.toMap(PumpMachineOperateRecordDTO::getPlanId,
                Function.identity(),
                (v1, v2) -> {
                    if (v1.getOperateTime().isAfter(v2.getOperateTime())) {
                        return v1;
                    } else {
                        return v2;
                    }
                }));


        List<PumpMachineExecutionPlanDTO> list = Lists.newArrayList();
        for (PumpMachineExecutionPlan pumpMachineExecutionPlan : records) {
            PumpMachineExecutionPlanDTO dto = new PumpMachineExecutionPlanDTO();
            BeanUtils.copyProperties(pumpMachineExecutionPlan, dto);

            // Set by hand after copyProperties because the entity holds Date values while the DTO
            // holds LocalDateTime, and Spring's BeanUtils copies only properties whose types are
            // assignable.
            dto.setCreateTime(DateUtil.dateToLocalDateTime(pumpMachineExecutionPlan.getCreateTime()));
            dto.setUpdateTime(DateUtil.dateToLocalDateTime(pumpMachineExecutionPlan.getUpdateTime()));

            List<PumpMachineExecutionPlanDetailDTO> planDetails = detailMap.get(dto.getId());
            // A plan with no details shows a count of 0 and null details, not an empty list.
            dto.setPumpMachineNum(planDetails == null ? 0 : planDetails.size());
            dto.setDetails(planDetails);

            PumpMachineOperateRecordDTO lastRecord = operateRecordMap.get(dto.getId());
            // Plans never executed keep lastExecuteTime and lastOperateResult unset.
            if (lastRecord != null) {
                dto.setLastExecuteTime(lastRecord.getOperateTime());
                dto.setLastOperateResult(lastRecord.getOperateResult());
            }
            list.add(dto);
        }
        // The total comes from the page query, not from the size of this list, so paging controls
        // see the full count.
        return new DataStoreDTO<>(result.getTotal(), list);
    }

    /**
     * Inserts the plan first so the id assigned on insert can be copied into each detail's planId;
     * the transaction rolls the plan back if the detail batch fails.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void save(PumpMachineExecutionPlanSaveDTO dto) {
        PumpMachineExecutionPlan planEntity = new PumpMachineExecutionPlan();
        BeanUtils.copyProperties(dto, planEntity);
        planEntity.setCreateUserId(dto.getCurUserId());
        planEntity.setCreateUserName(dto.getCurUserName());
        planEntity.setUpdateUserId(dto.getCurUserId());
        planEntity.setUpdateUserName(dto.getCurUserName());
        this.save(planEntity);

        List<PumpMachineExecutionPlanDetail> detailSaveList = Lists.newArrayList();
        for (PumpMachineExecutionPlanDetailSaveDTO detail : dto.getDetails()) {
            PumpMachineExecutionPlanDetail planDetailEntity = new PumpMachineExecutionPlanDetail();
            BeanUtils.copyProperties(detail, planDetailEntity);
            // Tenant and plan id always come from the parent plan and overwrite whatever
            // copyProperties took from the detail DTO.
            planDetailEntity.setTenantId(dto.getTenantId());
            planDetailEntity.setPlanId(planEntity.getId());
            detailSaveList.add(planDetailEntity);
        }
        // A plan submitted with an empty detail list is stored alone, with no batch insert.
        if (CollUtil.isNotEmpty(detailSaveList)) {
            pumpMachineExecutionPlanDetailService.saveBatch(detailSaveList);
        }
    }

    /**
     * Syncs the stored details with the submitted list: entries without an id are inserted,
     * entries with an id are updated, and stored rows whose ids are not submitted are deleted. For
     * example, stored {a, b} and submitted {a, new} inserts new, updates a and deletes b.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void update(PumpMachineExecutionPlanSaveDTO dto) {
        PumpMachineExecutionPlan planEntity = new PumpMachineExecutionPlan();
        BeanUtils.copyProperties(dto, planEntity);
        planEntity.setUpdateUserId(dto.getCurUserId());
        planEntity.setUpdateUserName(dto.getCurUserName());
        this.updateById(planEntity);

        // The stored details must be read before saveBatch runs; read afterwards, the newly
        // inserted rows would be missing from updateIds and would land in the delete list.
        PumpMachineExecutionPlanDetailQueryDTO detailQueryDTO = new PumpMachineExecutionPlanDetailQueryDTO();
        detailQueryDTO.setTenantId(dto.getTenantId());
        detailQueryDTO.setPlanId(dto.getId());
        List<PumpMachineExecutionPlanDetailDTO> dbDetails = pumpMachineExecutionPlanDetailService.list(detailQueryDTO);

        List<PumpMachineExecutionPlanDetail> updateDetails = Lists.newArrayList();
        List<PumpMachineExecutionPlanDetail> saveDetails = Lists.newArrayList();
        for (PumpMachineExecutionPlanDetailSaveDTO detail : dto.getDetails()) {
            PumpMachineExecutionPlanDetail planDetailEntity = new PumpMachineExecutionPlanDetail();
            BeanUtils.copyProperties(detail, planDetailEntity);
            // Only new rows get tenant and plan id set here; updated rows keep what was copied
            // from the submitted detail.
            if (StrUtil.isBlank(planDetailEntity.getId())) {
                planDetailEntity.setTenantId(dto.getTenantId());
                planDetailEntity.setPlanId(planEntity.getId());
                saveDetails.add(planDetailEntity);
            } else {
                updateDetails.add(planDetailEntity);
            }
        }
        List<String> updateIds = updateDetails.stream().map(PumpMachineExecutionPlanDetail::getId).collect(Collectors.toList());
        // A stored row survives only if its id appears among the submitted ids, so submitting an
        // empty list deletes every detail of the plan.
        List<String> deleteDetailIds = dbDetails.stream().filter(v -> !updateIds.contains(v.getId())).map(PumpMachineExecutionPlanDetailDTO::getId).collect(Collectors.toList());

        if (CollUtil.isNotEmpty(saveDetails)) {
            pumpMachineExecutionPlanDetailService.saveBatch(saveDetails);
        }
        if (CollUtil.isNotEmpty(updateDetails)) {
            pumpMachineExecutionPlanDetailService.updateBatchById(updateDetails);
        }
        if (CollUtil.isNotEmpty(deleteDetailIds)) {
            pumpMachineExecutionPlanDetailService.removeByIds(deleteDetailIds);
        }
    }

    /**
     * Removes the plans and then every detail whose planId is in the same list, within one
     * transaction; the detail query carries no tenant filter, only the plan ids.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(List<String> ids) {
        removeByIds(ids);

        PumpMachineExecutionPlanDetailQueryDTO detailQueryDTO = new PumpMachineExecutionPlanDetailQueryDTO();
        detailQueryDTO.setPlanIds(ids);
        pumpMachineExecutionPlanDetailService.delete(detailQueryDTO);
    }

    /**
     * Builds a flat list of area, facility and device nodes, each with a parentId attribute,
     * groups them by parent, and lets buildAreaTree link and prune them from a root keyed "-1".
     * Each stage that finds nothing returns the bare root with no children.
     */
    @Override
    public TreeDTO getAreaTree(String tenantId, String userId) {
        TreeDTO root = new TreeDTO();
        root.setKey("-1");
        root.setName("所有站点");
        root.setType("Root");

        AreaSearchDTO areaSearchDTO = new AreaSearchDTO();
        // The search DTO is sent with no criteria set, so every area the service returns for the
        // tenant becomes a candidate node.
        List<AreaVO> areas = jcssService.listArea(tenantId, areaSearchDTO);
        if (CollUtil.isEmpty(areas)) {
            return root;
        }
        List<TreeDTO> areaTreeNodes = areas.stream().map(area -> {
            TreeDTO treeDTO = new TreeDTO();
            treeDTO.setKey(area.getId());
            treeDTO.setName(area.getName());
            treeDTO.setType("Area");

            Map<String, Object> attributes = Maps.newHashMap();
            // Top-level areas hang under the root only when their parentId is "-1", the root's
            // key; an area with any other unknown parent is never reached from the root.
            attributes.put("parentId", area.getParentId());
            treeDTO.setAttributes(attributes);
            return treeDTO;
        }).collect(Collectors.toList());


        DeviceFacilityEntityQueryDTO deviceFacilityEntityQueryDTO = new DeviceFacilityEntityQueryDTO();
        // The subtype is the enum constant name in lower case, so PUMP_STATION becomes
        // "pump_station".
        deviceFacilityEntityQueryDTO.setSubType(FacilityTypeEnum.PUMP_STATION.name().toLowerCase());
        deviceFacilityEntityQueryDTO.setHasDevice(true);
        List<DeviceFacilityEntityVO> deviceFacilityList = deviceFacilityService.getDeviceFacilityList(tenantId, deviceFacilityEntityQueryDTO);
        if (CollUtil.isEmpty(deviceFacilityList)) {
            return root;
        }

        // A set, so a device bound to several facilities is requested only once.
        Set<String> deviceIds = Sets.newHashSet();
        deviceFacilityList.forEach(facility -> {
            if (CollUtil.isNotEmpty(facility.getBindDevices())) {
                for (DeviceEntityBindingDTO device : facility.getBindDevices()) {
                    deviceIds.add(device.getDeviceId());
                }
            }
        });
        if (CollUtil.isEmpty(deviceIds)) {
            return root;
        }

        DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
        deviceEntityQueryDTO.setUseCache(true);
        deviceEntityQueryDTO.setIds(deviceIds);
        List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(tenantId, deviceEntityQueryDTO);
        // Keeps only devices whose type name equals the literal here and whose comma-free or
        // comma-joined monitor item code string contains "w_pump_bkt" as a substring; longer codes
        // containing that text also pass.
        devices = devices.stream().filter(device -> "附属泵".equals(device.getDeviceTypeName()))
                .filter(device -> StrUtil.isNotBlank(device.getMonitorItemCodes()) && device.getMonitorItemCodes().contains("w_pump_bkt"))
                .collect(Collectors.toList());
        if (CollUtil.isEmpty(devices)) {
            return root;
        }

        List<TreeDTO> facilityNodes = Lists.newArrayList();
        for (DeviceFacilityEntityVO facilityEntityVO : deviceFacilityList) {
            // Facilities without an area are skipped because they would have no parent node;
            // facilities whose devices were all filtered out are still added here and pruned later
            // by buildAreaTree.
            if (StrUtil.isBlank(facilityEntityVO.getAreaId())) {
                continue;
            }
            TreeDTO facilityNode = new TreeDTO();
            facilityNode.setKey(facilityEntityVO.getId());
            facilityNode.setName(facilityEntityVO.getName());
            facilityNode.setType("Facility");

            Map<String, Object> attributes = Maps.newHashMap();
            attributes.put("parentId", facilityEntityVO.getAreaId());
            facilityNode.setAttributes(attributes);

            facilityNodes.add(facilityNode);
        }

        List<TreeDTO> deviceNodes = Lists.newArrayList();
        for (DeviceEntityVO device : devices) {
            TreeDTO deviceNode = new TreeDTO();
            deviceNode.setKey(device.getId());
            deviceNode.setName(device.getName());
            deviceNode.setType("Device");

            Map<String, Object> deviceNodeAttributes = Maps.newHashMap();
            // A device hangs under the facility id it reports, so it appears only if that facility
            // was added as a node above.
            deviceNodeAttributes.put("parentId", device.getFacilityId());
            deviceNode.setAttributes(deviceNodeAttributes);

            deviceNodes.add(deviceNode);
        }

        areaTreeNodes.addAll(facilityNodes);
        areaTreeNodes.addAll(deviceNodes);
        // Every node needs a non-null parentId here, because the grouping key is built with
        // toString on it.
        Map<String, List<TreeDTO>> parentMap = areaTreeNodes.stream().collect(Collectors.groupingBy(node -> node.getAttributes().get("parentId").toString()));
        buildAreaTree(root, parentMap);
        return root;
    }

    /**
     * 构建树形结构
     *
     * @return 是否有泵机
     */
    private boolean buildAreaTree(TreeDTO node, Map<String, List<TreeDTO>> parentMap) {
        // A node with no entry in parentMap reports false and keeps its children unset, which is
        // how empty areas and facilities are dropped by their parent.
        if (node == null) {
            return false;
        }
        List<TreeDTO> childrenList = parentMap.get(node.getKey());
        if (CollUtil.isEmpty(childrenList)) {
            return false;
        }
        // Only the first child is checked, so sorting by name happens when a facility's children
        // are devices; sort works in place on the list stored in parentMap.
        if ("Device".equals(childrenList.get(0).getType())) {
            childrenList.sort(Comparator.comparing(TreeDTO::getName));
        }
        List<Boolean> hasDeviceList = Lists.newArrayList();
        List<TreeDTO> hasDeviceChildrenList = Lists.newArrayList();
        // Device children count as found pumps at once; other children recurse, and only those
        // whose subtree holds a device are kept. For example, an area whose only facility has no
        // matching devices returns false and is left out of its parent.
        for (TreeDTO children : childrenList) {
            if ("Device".equals(children.getType())) {
                hasDeviceList.add(true);
                hasDeviceChildrenList.add(children);
            } else {
                boolean hasDevice = buildAreaTree(children, parentMap);
                hasDeviceList.add(hasDevice);
                if (hasDevice) {
                    hasDeviceChildrenList.add(children);
                }
            }
        }
        // The root is processed the same way, so getAreaTree returns it with only the branches
        // that reach a device; its boolean result is ignored there.
        node.setChildren(hasDeviceChildrenList);
        return hasDeviceList.stream().anyMatch(b -> b);
    }

    /**
     * Writes one operate record for the whole plan, then one common log per detail row pointing
     * back to it, and hands them to the common operate log service; if that call throws, the
     * record insert is rolled back too. The returned value is the new record id.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public String execute(String tenantId, String userId, PumpMachineExecuteDTO dto) {
        // One timestamp is taken up front and reused for the record and for every log, so all rows
        // of one run share the same operate time.
        LocalDateTime now = LocalDateTime.now();

        PumpMachineExecutionPlan plan = super.getById(dto.getPlanId());
        // Spring's Assert throws IllegalArgumentException with this message when the plan id is
        // unknown, and the next assert does the same when the plan has no detail rows.
        Assert.notNull(plan, "预案不存在，请刷新重试");
        PumpMachineExecutionPlanDetailQueryDTO detailQueryDTO = new PumpMachineExecutionPlanDetailQueryDTO();
        detailQueryDTO.setTenantId(tenantId);
        detailQueryDTO.setPlanId(plan.getId());
        List<PumpMachineExecutionPlanDetailDTO> details = pumpMachineExecutionPlanDetailService.list(detailQueryDTO);
        Assert.isTrue(CollUtil.isNotEmpty(details), "没有可以操作的泵机，请维护泵机信息");

        PumpMachineOperateRecord operateRecord = new PumpMachineOperateRecord();
        operateRecord.setTenantId(tenantId);
        operateRecord.setPlanId(plan.getId());
        operateRecord.setPlanCode(plan.getPlanCode());
        operateRecord.setPlanName(plan.getPlanName());
        operateRecord.setPlanCreateTime(DateUtil.dateToLocalDateTime(plan.getCreateTime()));
        operateRecord.setPlanCreateUserId(plan.getCreateUserId());
        operateRecord.setPlanCreateUserName(plan.getCreateUserName());
        operateRecord.setPumpMachineNum(details.size());
        operateRecord.setHandleTypeKey(PumpMachinePlanHandleTypeEnum.ZX.getKey());
        operateRecord.setHandleTypeValue(PumpMachinePlanHandleTypeEnum.ZX.getValue());
        operateRecord.setOperateTime(now);
        operateRecord.setOperateUserId(dto.getCurUserId());
        operateRecord.setOperateUserName(dto.getCurUserName());
        // Saved before the logs are built because operateRecord.getId() is only filled in by this
        // insert and becomes each log's operateMainId.
        pumpMachineOperateRecordService.save(operateRecord);

        List<PumpMachineCommonOperateSaveLogDTO> commonOperateSaveLogs = Lists.newArrayList();
        for (PumpMachineExecutionPlanDetailDTO detail : details) {
            PumpMachineCommonOperateSaveLogDTO commonOperateLog = new PumpMachineCommonOperateSaveLogDTO();
            commonOperateLog.setSourceKey(COMMON_OPERATE_LOG_SOURCE_KEY);
            // objectId is the plan id and objectDetailId the detail id; listByRecover later finds
            // this run's logs through the objectId and the source key.
            commonOperateLog.setObjectId(plan.getId());
            commonOperateLog.setObjectDetailId(detail.getId());
            commonOperateLog.setOperateMainId(operateRecord.getId());

            commonOperateLog.setAreaId(detail.getAreaId());
            commonOperateLog.setAreaName(detail.getAreaName());
            commonOperateLog.setAreaAllLevelName(detail.getAreaAllLevelName());
            commonOperateLog.setFacilityId(detail.getFacilityId());
            commonOperateLog.setFacilityName(detail.getFacilityName());
            commonOperateLog.setDeviceId(detail.getDeviceId());
            commonOperateLog.setDeviceName(detail.getDeviceName());
            commonOperateLog.setOperateTypeKey(detail.getOperateTypeKey());

            commonOperateLog.setOperateTime(now);
            // Every pump in a run gets the same afterMinutes value of 5 and the same staff name.
            commonOperateLog.setAfterMinutes(5);
            commonOperateLog.setOperateStaffName(dto.getCurUserName());

            commonOperateSaveLogs.add(commonOperateLog);
        }
        PumpMachineOperateDTO pumpMachineOperateDTO = new PumpMachineOperateDTO();
        pumpMachineOperateDTO.setCommonOperateSaveLogs(commonOperateSaveLogs);
        Map<String, Object> otherParameter = Maps.newHashMap();
        // The caller's pwd travels only inside otherParameter under the key "pwd"; it is not
        // stored on the operate record.
        otherParameter.put("pwd", dto.getPwd());
        pumpMachineOperateDTO.setOtherParameter(otherParameter);
        pumpMachineCommonOperateLogService.execute(tenantId, userId, pumpMachineOperateDTO);
        return operateRecord.getId();
    }

    /**
     * Like execute, but the pump count is the number of supplied execute log ids, and the plan's
     * details are not loaded. Each log carries only the record id, the execute log id, the time
     * and the staff name, with no area, facility or device fields.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public String recover(String tenantId, String userId, PumpMachineExecuteDTO dto) {
        LocalDateTime now = LocalDateTime.now();

        PumpMachineExecutionPlan plan = super.getById(dto.getPlanId());
        Assert.notNull(plan, "预案不存在，请刷新重试");

        PumpMachineOperateRecord operateRecord = new PumpMachineOperateRecord();
        operateRecord.setTenantId(tenantId);
        operateRecord.setPlanId(plan.getId());
        operateRecord.setPlanCode(plan.getPlanCode());
        operateRecord.setPlanName(plan.getPlanName());
        operateRecord.setPlanCreateTime(DateUtil.dateToLocalDateTime(plan.getCreateTime()));
        operateRecord.setPlanCreateUserId(plan.getCreateUserId());
        operateRecord.setPlanCreateUserName(plan.getCreateUserName());
        // An empty executeLogIds list records zero pumps and passes an empty log list to the
        // service.
        operateRecord.setPumpMachineNum(dto.getExecuteLogIds().size());
        operateRecord.setHandleTypeKey(PumpMachinePlanHandleTypeEnum.HF.getKey());
        operateRecord.setHandleTypeValue(PumpMachinePlanHandleTypeEnum.HF.getValue());
        operateRecord.setOperateTime(now);
        operateRecord.setOperateUserId(dto.getCurUserId());
        operateRecord.setOperateUserName(dto.getCurUserName());
        pumpMachineOperateRecordService.save(operateRecord);

        List<PumpMachineCommonOperateSaveLogDTO> commonOperateSaveLogs = Lists.newArrayList();
        for (String executeLogId : dto.getExecuteLogIds()) {
            PumpMachineCommonOperateSaveLogDTO commonOperateLog = new PumpMachineCommonOperateSaveLogDTO();
            commonOperateLog.setSourceKey(COMMON_OPERATE_LOG_SOURCE_KEY);
            commonOperateLog.setOperateMainId(operateRecord.getId());
            commonOperateLog.setExecuteLogId(executeLogId);
            commonOperateLog.setOperateTime(now);
            commonOperateLog.setOperateStaffName(dto.getCurUserName());

            commonOperateSaveLogs.add(commonOperateLog);
        }
        PumpMachineOperateDTO pumpMachineOperateDTO = new PumpMachineOperateDTO();
        pumpMachineOperateDTO.setCommonOperateSaveLogs(commonOperateSaveLogs);
        Map<String, Object> otherParameter = Maps.newHashMap();
        otherParameter.put("pwd", dto.getPwd());
        pumpMachineOperateDTO.setOtherParameter(otherParameter);
        pumpMachineCommonOperateLogService.recover(tenantId, userId, pumpMachineOperateDTO);
        return operateRecord.getId();
    }

    /**
     * Finds the highest batch number among this plan's logs tagged with the source key and the ZX
     * handle type, lists that batch, and asks the log service for the recover view of those log
     * ids.
     */
    @Override
    public List<PumpMachineCommonOperateLogDTO> listByRecover(String tenantId, String userId, String planId) {
        PumpMachineExecutionPlan plan = super.getById(planId);
        Assert.notNull(plan, "预案不存在，请刷新重试");
        PumpMachineExecutionPlanDetailQueryDTO detailQueryDTO = new PumpMachineExecutionPlanDetailQueryDTO();
        detailQueryDTO.setTenantId(tenantId);
        detailQueryDTO.setPlanId(plan.getId());

        PumpMachineCommonOperateLogQueryDTO maxBatchNoQueryDTO = new PumpMachineCommonOperateLogQueryDTO();
        maxBatchNoQueryDTO.setSourceKey(COMMON_OPERATE_LOG_SOURCE_KEY);
        maxBatchNoQueryDTO.setObjectId(plan.getId());
        maxBatchNoQueryDTO.setHandleTypeKey(PumpMachineCommonHandleTypeEnum.ZX.getKey());
        Integer maxBatchNo = pumpMachineCommonOperateLogService.getMaxBatchNoByObjectId(tenantId, userId, maxBatchNoQueryDTO);
        // Throws when the plan has never been executed under this source key, before any list
        // query runs.
        Assert.notNull(maxBatchNo, "未找到对应的执行操作记录");

        // The batch number is added to the same query DTO, so the list keeps the source key, plan
        // and handle type filters as well.
        maxBatchNoQueryDTO.setBatchNoByObjectId(maxBatchNo);
        List<PumpMachineCommonOperateLogDTO> executeList = pumpMachineCommonOperateLogService.list(tenantId, userId, maxBatchNoQueryDTO);
        Assert.isTrue(CollUtil.isNotEmpty(executeList), "未找到对应的执行操作记录");

        List<String> executeLogIds = executeList.stream().map(PumpMachineCommonOperateLogDTO::getId).collect(Collectors.toList());
        return pumpMachineCommonOperateLogService.listByRecover(tenantId, userId, executeLogIds);
    }

    /**
     * Reads log ids from the Redis set, resolves them to their operate records, sends one message
     * per record that has a known result type, and removes that record's log ids from the set. The
     * key resolves to "PUMP_MACHINE_COMMON_OPERATE_END_SOURCE_KEY:one_click_start_stop".
     */
    @Override
    public void sendNotice(String tenantId) {
        String redisKey = MessageFormat.format("PUMP_MACHINE_COMMON_OPERATE_END_SOURCE_KEY:{0}", COMMON_OPERATE_LOG_SOURCE_KEY);
        Set<String> logIds = stringRedisTemplate.opsForSet().members(redisKey);
        log.error("sendNotice:{}", logIds);
        if (CollUtil.isEmpty(logIds)) {
            return;
        }
        PumpMachineCommonOperateLogQueryDTO logQueryDTO = new PumpMachineCommonOperateLogQueryDTO();
        logQueryDTO.setTenantId(tenantId);
        logQueryDTO.setIds(Lists.newArrayList(logIds));
        List<PumpMachineCommonOperateLogDTO> list = pumpMachineCommonOperateLogService.list(tenantId, null, logQueryDTO);
        // One entry per log, so a record with several finished logs appears more than once in this
        // list.
        List<String> operateMainIds = list.stream().map(PumpMachineCommonOperateLogDTO::getOperateMainId).collect(Collectors.toList());
        if (CollUtil.isEmpty(operateMainIds)) {
            return;
        }
        // Clears the id filter and queries by record id instead, so each group below holds every
        // log of a record, not only the ones found in Redis.
        logQueryDTO.setIds(null);
        logQueryDTO.setOperateMainIds(operateMainIds);
        list = pumpMachineCommonOperateLogService.list(tenantId, null, logQueryDTO);

        PumpMachineOperateRecordQueryDTO queryDTO = new PumpMachineOperateRecordQueryDTO();
        queryDTO.setTenantId(tenantId);
        queryDTO.setIds(operateMainIds);
        List<PumpMachineOperateRecordDTO> operateRecords = pumpMachineOperateRecordService.list(queryDTO);
        // Keyed by record id; toMap has no merge function here, so it relies on each record id
        // being returned once.
        Map<String, PumpMachineOperateRecordDTO> operateRecordMap = operateRecords.stream().collect(Collectors.toMap(PumpMachineOperateRecordDTO::getId, Function.identity()));

        Map<String, List<PumpMachineCommonOperateLogDTO>> map = list.stream().collect(Collectors.groupingBy(PumpMachineCommonOperateLogDTO::getOperateMainId));
        for (Map.Entry<String, List<PumpMachineCommonOperateLogDTO>> entry : map.entrySet()) {
            PumpMachineOperateRecordDTO record = operateRecordMap.get(entry.getKey());
            // Records with no result type yet, or a key the enum does not resolve, are skipped and
            // their log ids stay in the set, so a later call can send the notice once the result
            // is known.
            if (record == null || record.getOperateResultTypeKey() == null) {
                continue;
            }
            PumpMachineResultTypeEnum pumpMachineResultTypeEnum = IBaseEnum.fromValue2(PumpMachineResultTypeEnum.class, record.getOperateResultTypeKey());
            if (pumpMachineResultTypeEnum == null) {
                continue;
            }
            ThirdMessageSendDTO thirdMessageSendDTO = new ThirdMessageSendDTO();
            thirdMessageSendDTO.setTenantId(tenantId);
            thirdMessageSendDTO.setTypeCode("PSFW_BJYJQT");
            thirdMessageSendDTO.setPlatformTypes(Sets.newHashSet(PlatformTypeEnum.COMMON_WEB.getType()));
            thirdMessageSendDTO.setBusinessKey(record.getId());
            thirdMessageSendDTO.setTitle("泵机一键启停提示");
            // The content joins the operate time formatted as yyyy-MM-dd HH:mm:ss, the plan name,
            // the handle type value and the result value with no separators between them.
            String title = MessageFormat.format("{0}{1}{2}{3}", record.getOperateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    record.getPlanName(),
                    record.getHandleTypeValue(),
                    record.getOperateResultTypeValue());
            thirdMessageSendDTO.setContent(title);
            JSONObject extra = new JSONObject();
            extra.put("planId", record.getPlanId());
            extra.put("operateResultTypeKey", record.getOperateResultTypeKey());
            thirdMessageSendDTO.setExtra(extra);
            // Only the user who ran the operation receives the message, on the common web platform
            // type.
            thirdMessageSendDTO.setReceiverIds(Sets.newHashSet(record.getOperateUserId()));
            umsService.sendThirdMessage(thirdMessageSendDTO);

            List<String> removeLogIds = entry.getValue().stream().map(PumpMachineCommonOperateLogDTO::getId).collect(Collectors.toList());
            // Removes the ids of all this record's logs, including any that were never in the set;
            // if sendThirdMessage throws, this record and the ones after it keep their ids for the
            // next call.
            stringRedisTemplate.opsForSet().remove(redisKey, removeLogIds.toArray());
            // The expiry is reset to six hours after each record is handled, so the set lives six
            // hours past the last notice sent.
            stringRedisTemplate.expire(redisKey, 6, TimeUnit.HOURS);
        }
    }
}

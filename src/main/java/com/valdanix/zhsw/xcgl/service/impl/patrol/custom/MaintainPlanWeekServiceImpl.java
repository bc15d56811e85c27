/*
 * Manages weekly maintenance plans and the rows under each week: day plans, their object types,
 * objects and staff. An approved week is turned into patrol task records. generatePlanWeek creates
 * one week row per scope and calendar week, keyed by a yyyyMMdd+MMdd week code, and changeStatus
 * flags rows whose deadline has passed. submit and approve move a week through its status cycle
 * and each inserts a node row. The read methods load week and day rows, batch-load the child rows
 * and name dictionaries, and join them in memory into comma-joined display strings; the
 * class-level transaction rolls back every public method on any exception.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainLimitedSpaceWorkMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanDayMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanDayObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanDayObjectTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanDayStaffRelationMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanWeekMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanWeekNodeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainLimitedSpaceWork;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDay;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDayObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDayObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDayStaffRelation;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeek;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanWeekNode;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainScope;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSubmitDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainLimitedSpaceWorkSubmitDetailDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanApproveDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDayDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDayFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDaySaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanDaySearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanNodeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanWeekSubmitDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.SystemConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolCustomFormTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainLimitedSpaceWorkPlanTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanApproveStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanNodeTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanPermissionTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainPlanWeekService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainScopeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 养护周计划 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class MaintainPlanWeekServiceImpl extends ServiceImpl<MaintainPlanWeekMapper, MaintainPlanWeek> implements MaintainPlanWeekService {

    private static final Logger log = LoggerFactory.getLogger(MaintainPlanWeekServiceImpl.class);

    @Autowired
    private SystemConfigService systemConfigService;

    @Autowired
    private MaintainScopeService maintainScopeService;

    @Autowired
    private UmsManagerService umsManagerService;

    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    @Resource
    private MaintainPlanWeekNodeMapper maintainPlanWeekNodeMapper;

    @Resource
    private MaintainPlanDayMapper maintainPlanDayMapper;

    @Resource
    private MaintainPlanDayObjectTypeMapper maintainPlanDayObjectTypeMapper;

    @Resource
    private MaintainPlanDayObjectMapper maintainPlanDayObjectMapper;

    @Resource
    private MaintainPlanDayStaffRelationMapper maintainPlanDayStaffRelationMapper;

    @Resource
    private MaintainLimitedSpaceWorkMapper maintainLimitedSpaceWorkMapper;

    @Autowired
    private PatrolJobObjectService patrolJobObjectService;

    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    @Autowired
    private PatrolJobObjectTypeFormService patrolJobObjectTypeFormService;

    @Resource
    private PatrolJobObjectTypeMapper patrolJobObjectTypeMapper;

    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;

    @Autowired
    private PatrolCustomFormService patrolCustomFormService;

    @Resource
    private PatrolTaskRecordService patrolTaskRecordService;

    @Autowired
    private PatrolTaskObjectService patrolTaskObjectService;
    @Autowired
    private PatrolTaskObjectFormService patrolTaskObjectFormService;

    /**
     * buildDataPermission runs first because pageList reads the permission fields it writes into
     * the search object. The page rows are then decorated with names by trans, and the total is
     * passed through unchanged.
     */
    @Override
    public DataStoreDTO<MaintainPlanWeekDTO> planWeekPage(Pageable pageable, MaintainPlanWeekSearchDTO search) {
        buildDataPermission(search);
        Page<MaintainPlanWeekDTO> page = baseMapper.pageList(PageUtils.transferPage(pageable), search);
        List<MaintainPlanWeekDTO> records = page.getRecords();
        return new DataStoreDTO<>(page.getTotal(), trans(records));
    }

    /**
     * Applies the same permission filter and row decoration as planWeekPage. The mapper gets a
     * page built only from the sort, and its records are returned as a plain list without a total.
     */
    @Override
    public List<MaintainPlanWeekDTO> planWeekList(Sort sort, MaintainPlanWeekSearchDTO search) {
        buildDataPermission(search);
        Page<MaintainPlanWeekDTO> page = baseMapper.pageList(PageUtils.transferSort(sort), search);
        List<MaintainPlanWeekDTO> records = page.getRecords();
        return trans(records);

    }

    @Override
    public MaintainPlanWeekFullDTO planWeekGet(String systemCode, String id) {
        MaintainPlanWeek planWeek = baseMapper.selectById(id);
        // 获取业务类型
        Map<String, String> businessTypeMap = patrolBusinessTypeService.idNameMap(Sets.newHashSet(planWeek.getBusinessTypeId()));
        // Both dictionaries are loaded for the whole tenant of the week, so any org or user id of
        // that tenant resolves to a name. Ids missing from them leave the matching name fields
        // null.
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(planWeek.getTenantId());
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(planWeek.getTenantId());

        MaintainPlanWeekFullDTO result = new MaintainPlanWeekFullDTO();
        BeanUtils.copyProperties(planWeek, result);
        // 装配业务类型名称、维护单位、管理单位
        result.setBusinessTypeName(businessTypeMap.get(result.getBusinessTypeId()));
        result.setMaintainUnitName(orgMap.get(result.getMaintainUnitId()));
        result.setManageUnitName(orgMap.get(result.getManageUnitId()));
        // The submitter name is filled only once a submitter id is recorded, which submit does. A
        // week that was never submitted keeps a null name.
        if (StringUtils.isNotEmpty(result.getSubmitUserId())) {
            result.setSubmitUserName(userMap.get(result.getSubmitUserId()));
        }
        // 装配状态
        result.setStatusStr(MaintainPlanStatusEnum.getValueByKey(result.getStatus()));
        // 装配审批状态
        MaintainPlanApproveStatusEnum approveStatusEnum = MaintainPlanApproveStatusEnum.getEnumByKey(result.getApproveStatus());
        // The null check covers approve status keys that getEnumByKey cannot map. generatePlanWeek
        // sets no approve status, so a week that was never submitted arrives here with none and
        // its text stays null.
        if (null != approveStatusEnum) {
            result.setApproveStatusStr(approveStatusEnum.getValue());
        }
        // 装配超时
        if (null != result.getOverTime() && result.getOverTime()) {
            result.setOverTimeStr("超时");
        } else {
            result.setOverTimeStr("未超时");
        }
        // 装配节点信息
        List<MaintainPlanWeekNode> nodes = maintainPlanWeekNodeMapper.selectList(Wrappers.lambdaQuery(MaintainPlanWeekNode.class)
            .eq(MaintainPlanWeekNode::getPlanId, result.getId()).orderByAsc(MaintainPlanWeekNode::getOperationTime));

        List<MaintainPlanNodeDTO> nodeList = Lists.newArrayList();
        // Nodes are sorted by operation time ascending, so the list reads as the submit and
        // approval history in order. operationDate is just the date part of that time.
        for (MaintainPlanWeekNode node : nodes) {
            MaintainPlanNodeDTO dto = new MaintainPlanNodeDTO();
            BeanUtils.copyProperties(node, dto);
            dto.setOperationDate(dto.getOperationTime().toLocalDate());
            // 计算前端展示的节点枚举值
            dto.setNodeTypeStr(MaintainPlanNodeTypeEnum.getValueByKey(dto.getNodeType()));
            nodeList.add(dto);
        }
        result.setNodes(nodeList);

        // 装配日计划信息
        List<MaintainPlanDay> days = maintainPlanDayMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDay.class)
            .eq(MaintainPlanDay::getWeekPlanId, planWeek.getId())
            .orderByAsc(MaintainPlanDay::getDate, MaintainPlanDay::getOrderIndex));
        // 将日计划根据日期分组
        Map<LocalDate, List<MaintainPlanDay>> dayMap = days.stream().collect(Collectors.groupingBy(MaintainPlanDay::getDate));

        // 获取日计划下的定义工作人员列表 key-日计划id  value-工作人员信息
        Map<String, List<MaintainPlanDayStaffRelation>> dayStaffMap = Maps.newHashMap();
        // 获取日计划下的对象类型列表 key-日计划id  value-对象类型信息
        Map<String, List<MaintainPlanDayObjectType>> dayObjectTypeMap = Maps.newHashMap();
        // 获取对象类型下的对象列表 key-对象类型id  value-对象信息
        Map<String, List<MaintainPlanDayObject>> dayObjectMap = Maps.newHashMap();
        // 获取对象id名称字典 key-对象id  value-对象名称
        Map<String, String> objectMap = Maps.newHashMap();
        // Child tables are queried only when the week has day plans, which keeps the IN conditions
        // from receiving an empty id set. Otherwise the four maps stay empty and every date below
        // takes the placeholder branch.
        if (CollectionUtils.isNotEmpty(days)) {
            // 获取日计划id列表
            Set<String> dayIds = days.stream().map(MaintainPlanDay::getId).collect(Collectors.toSet());
            // 获取日计划下的工作人员列表
            List<MaintainPlanDayStaffRelation> dayStaffs = maintainPlanDayStaffRelationMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayStaffRelation.class)
                .in(MaintainPlanDayStaffRelation::getDayPlanId, dayIds));
            // Staff are grouped by day plan id independently of object types, so a day without any
            // objects still shows its staff.
            dayStaffMap = dayStaffs.stream().collect(Collectors.groupingBy(MaintainPlanDayStaffRelation::getDayPlanId));
            // 获取日计划下的对象类型列表
            List<MaintainPlanDayObjectType> dayObjectTypes = maintainPlanDayObjectTypeMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObjectType.class)
                .in(MaintainPlanDayObjectType::getDayPlanId, dayIds));
            // Objects and the object-name dictionary are loaded only when at least one object type
            // exists. Objects are keyed by object type id, not by day, so a day reaches its
            // objects through its types.
            if (CollectionUtils.isNotEmpty(dayObjectTypes)) {
                // 获取对象类型下的对象列表
                List<MaintainPlanDayObject> dayObjects = maintainPlanDayObjectMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObject.class)
                    .in(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId, dayObjectTypes.stream()
                        .map(MaintainPlanDayObjectType::getId).collect(Collectors.toSet())));
                dayObjectTypeMap = dayObjectTypes.stream().collect(Collectors.groupingBy(MaintainPlanDayObjectType::getDayPlanId));
                dayObjectMap = dayObjects.stream().collect(Collectors.groupingBy(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId));
                Set<String> objectIds = dayObjects.stream().map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toSet());
                // 获取对象id名称字典
                objectMap = patrolJobObjectService.idNameMap(objectIds);
            }
        }
        // 获取被定义的动态表单
        List<JobObjectTypeFormInfoDTO> dlBindForms = getBindForms(systemCode, planWeek.getTenantId(), null);
        // 组装数据
        List<MaintainPlanDayDTO> dayDTOList = Lists.newArrayList();
        result.setDayList(dayDTOList);
        // 将周计划的周编码拆成日期列表（周编码是以日期起始和截至组成）
        for (LocalDate date : dateListByWeek(result.getWeek())) {
            List<MaintainPlanDay> dayList = dayMap.get(date);
            if (CollectionUtils.isNotEmpty(dayList)) {
                for (MaintainPlanDay d : dayList) {
                    MaintainPlanDayDTO day = new MaintainPlanDayDTO();
                    BeanUtils.copyProperties(d, day);
                    day.setDate(d.getDate());
                    day.setDateStr(getDateStr(d.getDate()));

                    List<String> jobObjectIds = Lists.newArrayList();
                    List<String> jobObjectNames = Lists.newArrayList();
                    List<String> hasCctvIds = Lists.newArrayList();
                    List<String> hasCctvNames = Lists.newArrayList();
                    Map<String, List<String>> formMap = Maps.newHashMap();
                    List<MaintainPlanDayObjectType> objectTypes = dayObjectTypeMap.get(d.getId());
                    if (CollectionUtils.isNotEmpty(objectTypes)) {
                        for (MaintainPlanDayObjectType type : objectTypes) {
                            List<MaintainPlanDayObject> objects = dayObjectMap.get(type.getId());
                            if (CollectionUtils.isNotEmpty(objects)) {
                                jobObjectIds.addAll(objects.stream().map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toList()));
                                // Names are looked up only for ids present in objectMap, so
                                // jobObjectNames can be shorter than jobObjectIds. When a name is
                                // missing, the two comma strings are no longer aligned by
                                // position.
                                jobObjectNames.addAll(objects.stream().map(MaintainPlanDayObject::getJobObjectId).filter(objectMap::containsKey).map(objectMap::get).collect(Collectors.toList()));
                                // An object counts as having CCTV only when hasCctv is a non-null
                                // true; null is treated as false.
                                hasCctvIds.addAll(objects.stream().filter(item -> null != item.getHasCctv() && item.getHasCctv())
                                    .map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toList()));
                                hasCctvNames.addAll(objects.stream().filter(item -> null != item.getHasCctv() && item.getHasCctv()).map(MaintainPlanDayObject::getJobObjectId).filter(objectMap::containsKey).map(objectMap::get).collect(Collectors.toList()));
                                // For each bound form, the objects of this type whose
                                // comma-separated customIds contain the form id are appended to
                                // that form's list. The lists accumulate across all object types
                                // of the same day. Example: an object with customIds "a,b" and
                                // bound forms a and c is added under a only.
                                for (JobObjectTypeFormInfoDTO form : dlBindForms) {
                                    List<String> formObjectIds = objects.stream().filter(item -> StringUtils.isNotEmpty(item.getCustomIds()) && Arrays.asList(StringUtil.splitComma(item.getCustomIds()))
                                        .contains(form.getFormId())).map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toList());
                                    List<String> list = formMap.getOrDefault(form.getFormId(), Lists.newArrayList());
                                    list.addAll(formObjectIds);
                                    formMap.put(form.getFormId(), list);
                                }
                            }
                        }
                    }
                    // 组装对象id/名称、是否有监控
                    day.setJobObjectIds(StringUtil.fillComma(jobObjectIds));
                    day.setJobObjectNames(StringUtil.fillComma(jobObjectNames));
                    day.setHasCctvJobObjectIds(StringUtil.fillComma(hasCctvIds));
                    day.setHasCctvJobObjectNames(StringUtil.fillComma(hasCctvNames));


                    // 组装日计划的工作人员
                    List<String> staffIds = Lists.newArrayList();
                    List<String> staffNames = Lists.newArrayList();
                    List<String> staffPhones = Lists.newArrayList();
                    // Empty staff ids and empty phones are dropped separately, so the id and phone
                    // strings can differ in count. Names include only ids found in the tenant user
                    // dictionary.
                    List<MaintainPlanDayStaffRelation> relations = dayStaffMap.getOrDefault(d.getId(), Lists.newArrayList());
                    staffIds.addAll(relations.stream().filter(s -> StringUtils.isNotEmpty(s.getStaffId())).map(MaintainPlanDayStaffRelation::getStaffId).collect(Collectors.toList()));
                    staffNames.addAll(staffIds.stream().filter(userMap::containsKey).map(userMap::get).collect(Collectors.toList()));
                    staffPhones.addAll(relations.stream().filter(s -> StringUtils.isNotEmpty(s.getPhone())).map(MaintainPlanDayStaffRelation::getPhone).collect(Collectors.toList()));
                    // 工作人员id/姓名/联系方式
                    day.setStaffIds(StringUtil.fillComma(staffIds));
                    day.setStaffNames(StringUtil.fillComma(staffNames));
                    day.setStaffPhones(StringUtil.fillComma(staffPhones));
                    // 定义所有绑定的表单以及该表单下哪些对象
                    List<MaintainPlanDayDTO.DayPlanCustomDTO> customs = Lists.newArrayList();
                    day.setCustoms(customs);
                    // Every bound form gets an entry even when no object of the day uses it. In
                    // that case the form's object id and name fields stay unset.
                    for (JobObjectTypeFormInfoDTO dto : dlBindForms) {
                        MaintainPlanDayDTO.DayPlanCustomDTO custom = new MaintainPlanDayDTO.DayPlanCustomDTO();
                        custom.setCustomId(dto.getFormId());
                        custom.setCustomName(dto.getFormName());
                        List<String> list = formMap.get(custom.getCustomId());
                        if (CollectionUtils.isNotEmpty(list)) {
                            custom.setCustomJobObjectIds(StringUtil.fillComma(list));
                            custom.setCustomJobObjectNames(StringUtil.fillComma(list.stream().filter(StringUtils::isNotEmpty)
                                .filter(objectMap::containsKey).map(objectMap::get).collect(Collectors.toList())));
                        }
                        customs.add(custom);
                    }
                    dayDTOList.add(day);
                }
            } else {
                // A date with no day plan still gets an entry carrying only the date and its
                // label, so each of the seven dates appears at least once.
                MaintainPlanDayDTO day = new MaintainPlanDayDTO();
                day.setDate(date);
                day.setDateStr(getDateStr(date));
                dayDTOList.add(day);
            }
        }


        return result;
    }


    /**
     * Submit (BS), late submit (BB) and resubmit (CB) share this path, and the node type must
     * match the current status. BS needs DBS, BB needs DBB and CB needs DCB. Any other node type
     * reaches an assertion that always fails and throws IllegalArgumentException before anything
     * is written.
     */
    @Override
    public void submit(MaintainPlanWeekSubmitDTO dto) {
        MaintainPlanNodeTypeEnum type = MaintainPlanNodeTypeEnum.getEnumByKey(dto.getNodeType());
        Assert.notNull(type, "节点类型不能为空");
        MaintainPlanWeek planWeek = baseMapper.selectById(dto.getId());
        // 校验当前状态是否可以报送、补报、重报
        switch (type) {
            case BS:
                Assert.isTrue(MaintainPlanStatusEnum.DBS.getKey().equals(planWeek.getStatus()), "当前状态不可报送");
                break;
            case BB:
                Assert.isTrue(MaintainPlanStatusEnum.DBB.getKey().equals(planWeek.getStatus()), "当前状态不可补报");
                break;
            case CB:
                Assert.isTrue(MaintainPlanStatusEnum.DCB.getKey().equals(planWeek.getStatus()), "当前状态不可重报");
                break;
            default:
                Assert.isTrue(false, "当前状态不可操作");
        }
        // 查询用户消息
        UserStaffDetailDTO user = umsManagerService.getUserStaffById(planWeek.getTenantId(), dto.getSubmitUserId());
        // The submitter is resolved within the week's tenant. An unknown user stops the submit
        // here, after the status check and before any write.
        Assert.notNull(user, "未查询到用户");
        // 变更状态为待审核，同时记录最后一次报送时间和报送人信息
        // 设置状态为待审核
        planWeek.setStatus(MaintainPlanStatusEnum.DSH.getKey());
        // Both the plan status and the separate approve status become DSH. approve checks that
        // status, and the APPROVE_TO permission filter selects it.
        planWeek.setApproveStatus(MaintainPlanApproveStatusEnum.DSH.getKey());
        // The submit time is stored on the plan and reused as the node's operation time, so the
        // two timestamps match exactly.
        planWeek.setSubmitTime(LocalDateTime.now());
        planWeek.setSubmitUserId(user.getId());
        planWeek.setSubmitUserName(user.getUserName());
        baseMapper.updateById(planWeek);
        // 新增计划节点数据
        MaintainPlanWeekNode node = new MaintainPlanWeekNode();
        node.setPlanId(dto.getId());
        node.setNodeType(type.getKey());
        node.setOperationTime(planWeek.getSubmitTime());
        node.setOperatorId(user.getId());
        node.setOperatorName(user.getStaffName());
        // 计划节点信息记录操作人的部门id/名称
        node.setOperatorUnitId(StringUtils.isNotEmpty(user.getOrgId()) ? user.getOrgId() : user.getDepartmentId());
        // The operator unit is the user's org id when present and the department id otherwise. Its
        // name is then looked up by that id within the tenant.
        String unitName = umsManagerService.getOrgNameById(planWeek.getTenantId(), node.getOperatorUnitId());
        node.setOperatorUnitName(unitName);
        maintainPlanWeekNodeMapper.insert(node);

    }

    /**
     * Approval (TG) and rejection (BH) both require status DSH. TG sets status YTG and approve
     * status YSH, then creates the patrol tasks. BH sets status DCB and approve status YBH, which
     * lets submit accept a CB resubmit that brings the plan back to DSH.
     */
    @Override
    public void approve(MaintainPlanApproveDTO dto) {
        MaintainPlanNodeTypeEnum type = MaintainPlanNodeTypeEnum.getEnumByKey(dto.getNodeType());
        Assert.notNull(type, "节点类型不能为空");
        MaintainPlanWeek planWeek = baseMapper.selectById(dto.getId());
        // 校验当前状态是否可以审批
        switch (type) {
            case TG:
            case BH:
                Assert.isTrue(MaintainPlanStatusEnum.DSH.getKey().equals(planWeek.getStatus()), "当前状态不可审批");
                break;
            default:
                Assert.isTrue(false, "当前状态不可操作");
        }
        planWeek.setStatus(MaintainPlanNodeTypeEnum.TG.equals(type) ? MaintainPlanStatusEnum.YTG.getKey() : MaintainPlanStatusEnum.DCB.getKey());
        planWeek.setApproveStatus(MaintainPlanNodeTypeEnum.TG.equals(type) ? MaintainPlanApproveStatusEnum.YSH.getKey() : MaintainPlanApproveStatusEnum.YBH.getKey());
        baseMapper.updateById(planWeek);
        // The operator lookup runs after updateById. If the assertion below throws, the class
        // transaction rolls the status change back as well.
        UserStaffDetailDTO user = umsManagerService.getUserStaffById(planWeek.getTenantId(), dto.getOperatorId());
        // 新增计划节点数据
        Assert.notNull(user, "未查询到用户");
        MaintainPlanWeekNode node = new MaintainPlanWeekNode();
        node.setPlanId(dto.getId());
        node.setNodeType(type.getKey());
        node.setOperationTime(LocalDateTime.now());
        node.setOperatorId(user.getId());
        node.setOperatorName(user.getStaffName());
        // 计划节点信息记录操作人的部门id/名称
        node.setOperatorUnitId(StringUtils.isNotEmpty(user.getOrgId()) ? user.getOrgId() : user.getDepartmentId());
        String unitName = umsManagerService.getOrgNameById(planWeek.getTenantId(), node.getOperatorUnitId());
        node.setOperatorUnitName(unitName);
        // 设置审批意见
        node.setOperationResult(dto.getOperationResult());
        maintainPlanWeekNodeMapper.insert(node);
        // 审批通过，保存任务和工单
        if (type.equals(MaintainPlanNodeTypeEnum.TG)) {
            // Tasks are created only on approval and inside the same transaction. A failure while
            // creating any task, object or form row also rolls back the approval and its node.
            saveToTask(dto, user);
        }
    }

    /**
     * Converts every day plan of the approved week into one patrol task record, one task object
     * per planned object and form rows per object. Child rows are loaded in bulk first and grouped
     * by day id and object type id, so the per-day loop mostly reads maps.
     */
    private void saveToTask(MaintainPlanApproveDTO dto, UserStaffDetailDTO user) {
        List<MaintainPlanDay> maintainPlanDays = maintainPlanDayMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDay.class).eq(MaintainPlanDay::getWeekPlanId, dto.getId()));
        // A week with no day plans creates no tasks. Returning here also keeps the IN queries
        // below from running with an empty id set.
        if (CollectionUtils.isEmpty(maintainPlanDays)) {
            return;
        }
        Set<String> planDayIds = maintainPlanDays.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());

        List<MaintainPlanDayStaffRelation> staffRelationList = maintainPlanDayStaffRelationMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayStaffRelation.class).in(MaintainPlanDayStaffRelation::getDayPlanId, planDayIds));
        Map<String, List<MaintainPlanDayStaffRelation>> dayStaffMap = staffRelationList.stream().collect(Collectors.groupingBy(MaintainPlanDayStaffRelation::getDayPlanId));

        List<MaintainPlanDayObjectType> maintainPlanDayObjectTypes = maintainPlanDayObjectTypeMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObjectType.class).in(MaintainPlanDayObjectType::getDayPlanId, planDayIds));
        Map<String, List<MaintainPlanDayObjectType>> maintainPlanDayObjectTypeMap = maintainPlanDayObjectTypes.stream().collect(Collectors.groupingBy(MaintainPlanDayObjectType::getDayPlanId));

        Set<String> planDayObjectTypeIds = maintainPlanDayObjectTypes.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());
        List<MaintainPlanDayObject> maintainPlanDayObjects = maintainPlanDayObjectMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObject.class).in(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId, planDayObjectTypeIds));
        Map<String, List<MaintainPlanDayObject>> dayPlanObjectMap = maintainPlanDayObjects.stream().collect(Collectors.groupingBy(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId));

        // One Date instance serves as create and update time for every record created by this
        // approval.
        Date now = new Date();

        for (MaintainPlanDay day : maintainPlanDays) {
            List<MaintainPlanDayStaffRelation> staffRelations = dayStaffMap.getOrDefault(day.getId(), Lists.newArrayList());
            //保存检查记录->日常养护
            PatrolTaskRecord record = new PatrolTaskRecord();
            //租户Id
            record.setTenantId(day.getTenantId());
            //周期
            record.setTaskModel(1);

            //任务名称
            record.setName(day.getName());
            //计划类型 :任务
            record.setType(PatrolTaskRecordEnum.RL.getCode());

            record.setBusinessTypeId(day.getBusinessTypeId());
            //巡查方式
            record.setPatrolType(1);
            //操作人员
            record.setUserId(day.getSuperviseUserId());

            // The creator is the approving user's staff id, while userId is the day plan's
            // supervising user.
            record.setCreateBy(user.getStaffId());
            //计划开始时间
            record.setStartTime(day.getStartTime());
            //计划结束时间
            record.setEndTime(day.getEndTime());
            //基本周期
            record.setRate(2);
            //单位时间内次数
            record.setCount(1);
            //巡查人员
            record.setStaffIds(staffRelations.stream().map(MaintainPlanDayStaffRelation::getStaffId).collect(Collectors.toList()));
            //联系电话
            record.setPhone(day.getPhone());

            record.setEffectiveDuration(day.getEffectiveDuration());
            //截止时长/单位
            record.setEffectiveDurationUnit(day.getEffectiveDurationUnit());
            //是否永久
            record.setIsPermanent(day.getIsPermanent());

            record.setBindObjectType(BindObjectTypeEnum.OBJECT.getKey());
            //播报单位
            record.setOrgId(day.getMaintainUnitId());
            record.setCreateTime(now);
            record.setUpdateTime(now);
            record.setState(TaskRecordStateEnum.DWC.getCode());
            //是否超期
            record.setOverState(false);
            //巡查任务
            record.setIsAuto(false);
            //截止时间计算
            record.setDeadLine(day.getEndTime());
            // The deadline starts from the day's end time. When both the effective duration and
            // its unit are set, RateEnum.transferHour converts the duration to hours and those
            // hours are added. Permanent tasks (isPermanent equal to 1) then get 99 more years.
            // Example: if transferHour returns 24, an end time of 18:00 becomes 18:00 on the next
            // day.
            if (record.getEffectiveDuration() != null && record.getEffectiveDurationUnit() != null) {
                record.setDeadLine(record.getDeadLine().plusHours(RateEnum.transferHour(record.getEffectiveDurationUnit(), record.getEffectiveDuration())));
            }
            if (ObjectUtil.equals(record.getIsPermanent(), 1)) {
                // 永久任务截止时间顺延99年
                record.setDeadLine(record.getDeadLine().plusYears(99));
            }
            // The id is assigned here, before getCode and genTaskRecord, and the task objects
            // below store it as taskRecordId. The code from getCode replaces the current code only
            // when it is non-null.
            record.setId(IdWorker.getIdStr());
            String recordCode = patrolTaskRecordService.getCode(record);
            record.setCode(ObjectUtil.defaultIfNull(recordCode, record.getCode()));
            record.setTaskType(PatrolTaskTypeEnum.RCYH.getKey());

            // setTaskState runs after all timing fields are set. The staff DTOs copy id, phone and
            // unit from the day's staff rows, so genTaskRecord receives a fully populated record.
            patrolTaskRecordService.setTaskState(record);
            record.setStaffs(staffRelations.stream().map(staff -> {
                PatrolStaffDTO s = new PatrolStaffDTO();
                s.setStaffId(staff.getStaffId());
                s.setPhone(staff.getPhone());
                s.setUnitId(staff.getUnitId());
                return s;
            }).collect(Collectors.toList()));
            patrolTaskRecordService.genTaskRecord(record);

            // The object type config, the job objects and the form dictionary are fetched inside
            // the day loop, once per day. The job object query takes the objects of every day in
            // the week, so objectMap can resolve any object of the week.
            Map<String, JobObjectTypeInfoDTO> objectTypeMap = patrolJobObjectTypeService.getJobObjectTypeMap(day.getTenantId());

            List<PatrolJobObject> objects = this.patrolJobObjectMapper.selectList(Wrappers.lambdaQuery(PatrolJobObject.class).in(PatrolJobObject::getId,
                maintainPlanDayObjects.stream().map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toSet())));
            Map<String, PatrolJobObject> objectMap = objects.stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
            Map<String, CustomRpcDTO> customMap = patrolCustomFormService.getMapData(day.getTenantId());
            List<MaintainPlanDayObjectType> dayMaintainPlanDayObjectTypes = maintainPlanDayObjectTypeMap.getOrDefault(day.getId(), Lists.newArrayList());
            dayMaintainPlanDayObjectTypes.forEach(maintainPlanDayObjectType -> {
                List<MaintainPlanDayObject> maintainPlanDayObjectList = dayPlanObjectMap.getOrDefault(maintainPlanDayObjectType.getId(), Lists.newArrayList());
                maintainPlanDayObjectList.forEach(maintainPlanDayObject -> {
                    // Deviation distance and coverage value come from the config of the day's
                    // object type, while the small type comes from the job object itself. Each
                    // task object points back to the record id and the record's user.
                    JobObjectTypeInfoDTO configObject = objectTypeMap.get(maintainPlanDayObjectType.getJobObjectTypeId());
                    PatrolJobObject jobObject = objectMap.get(maintainPlanDayObject.getJobObjectId());
                    PatrolTaskObject object = new PatrolTaskObject();
                    //对象ID
                    object.setJobObjectId(jobObject.getId());
                    //租户ID
                    object.setTenantId(record.getTenantId());
                    //对象小类
                    object.setJobObjectSmallType(jobObject.getSmallTypeId());
                    //偏巡距离限值
                    object.setDeviationDistance(configObject.getDeviationDistance());
                    //覆盖符合值
                    object.setCoverComplianceValue(configObject.getCoverComplianceValue());
                    //是否超期
                    object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                    //检查记录ID
                    object.setTaskRecordId(record.getId());
                    object.setUserId(record.getUserId());
                    patrolTaskObjectService.save(object);
                    // 保存动态表单
                    if (StringUtils.isNotEmpty(maintainPlanDayObject.getCustomIds())) {
                        List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
                        for (String customId : StringUtil.splitComma(maintainPlanDayObject.getCustomIds())) {
                            PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                            patrolTaskObjectForm.setTenantId(record.getTenantId());
                            patrolTaskObjectForm.setTaskObjectId(object.getId());
                            patrolTaskObjectForm.setJobObjectId(jobObject.getId());
                            patrolTaskObjectForm.setMaintainUnitId(record.getOrgId());
                            patrolTaskObjectForm.setCustomId(customId);
                            patrolTaskObjectForm.setCustomName(customMap.getOrDefault(customId, new CustomRpcDTO()).getTaulukonNimi());
                            patrolTaskObjectForm.setCustomType(PatrolCustomFormTypeEnum.getKeyByValue(patrolTaskObjectForm.getCustomName()));
                            patrolTaskObjectForms.add(patrolTaskObjectForm);
                        }
                        patrolTaskObjectFormService.saveBatch(patrolTaskObjectForms);
                    }

                });
            });

        }
    }

    /**
     * Records limited-space work entries for a week or a day plan. The plan type decides which
     * table is checked for the plan and where the business type comes from. Each detail becomes
     * one row enriched with object name, maintain unit name, business type and operator.
     */
    @Override
    public void maintainLimitedSpaceWorkSubmit(MaintainLimitedSpaceWorkSubmitDTO dto) {
        Assert.hasText(dto.getPlanId(), "计划Id不能为空");
        Assert.hasText(dto.getPlanType(), "计划类型不能为空");
        MaintainLimitedSpaceWorkPlanTypeEnum typeEnum = MaintainLimitedSpaceWorkPlanTypeEnum.getEnumByKey(dto.getPlanType());
        Assert.notNull(typeEnum, "类型不能为空");
        // 获取业务名称
        String businessTypeId = null;
        String businessTypeName = null;
        // Any plan type other than WEEK is treated as a day plan id; the assertion above has
        // already rejected an unknown type.
        if (MaintainLimitedSpaceWorkPlanTypeEnum.WEEK.equals(typeEnum)) {
            MaintainPlanWeek maintainPlanWeek = baseMapper.selectById(dto.getPlanId());
            Assert.notNull(maintainPlanWeek, "周计划不存在");
            businessTypeId = maintainPlanWeek.getBusinessTypeId();
        } else {
            MaintainPlanDay maintainPlanDay = maintainPlanDayMapper.selectById(dto.getPlanId());
            Assert.notNull(maintainPlanDay, "日计划不存在");
            businessTypeId = maintainPlanDay.getBusinessTypeId();
        }
        // When the plan has no business type, both the id and the name stay null on every row.
        if (StringUtils.isNotEmpty(businessTypeId)) {
            Map<String, String> businessTypeMap = patrolBusinessTypeService.idNameMap(Sets.newHashSet(businessTypeId));
            businessTypeName = businessTypeMap.get(businessTypeId);
        }

        // 获取对象名称
        Set<String> objectIds = dto.getDetails().stream().map(MaintainLimitedSpaceWorkSubmitDetailDTO::getJobObjectId).collect(Collectors.toSet());
        Map<String, String> objectMap = patrolJobObjectService.idNameMap(objectIds);
        // 获取部门名称
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(dto.getTenantId());
        // 获取操作人名称
        UserStaffDetailDTO user = umsManagerService.getUserById(dto.getTenantId(), dto.getOperatorId());

        // The operator is looked up by user id in the request tenant, and only its staff name is
        // copied onto each row. The operation time is taken separately for each row.
        List<MaintainLimitedSpaceWork> saveList = Lists.newArrayList();
        for (MaintainLimitedSpaceWorkSubmitDetailDTO detail : dto.getDetails()) {
            MaintainLimitedSpaceWork work = new MaintainLimitedSpaceWork();
            BeanUtils.copyProperties(detail, work);
            work.setTenantId(dto.getTenantId());
            work.setPlanId(dto.getPlanId());
            work.setPlanType(dto.getPlanType());
            work.setJobObjectName(objectMap.get(work.getJobObjectId()));
            work.setMaintainUnitName(orgMap.get(work.getMaintainUnitId()));
            work.setBusinessTypeId(businessTypeId);
            work.setBusinessTypeName(businessTypeName);
            work.setOperationTime(LocalDateTime.now());
            work.setOperatorId(dto.getOperatorId());
            work.setOperatorName(user.getStaffName());
            saveList.add(work);
        }
        // Rows are inserted one at a time through the mapper; an empty details list writes
        // nothing.
        if (CollectionUtils.isNotEmpty(saveList)) {
            saveList.forEach(maintainLimitedSpaceWorkMapper::insert);
        }

    }

    /**
     * Saves a day plan and replaces its children. With an id, the existing row is loaded, its
     * object types, objects and staff rows are deleted, and all three are rebuilt from the
     * request. Without an id, a new id is generated and the row is inserted. The week plan id is
     * required either way.
     */
    @Override
    public void saveOrUpdatePlanDay(MaintainPlanDaySaveOrUpdateDTO dto) {
        Assert.hasText(dto.getWeekPlanId(), "周计划Id不能为空");
        String tenantId = dto.getTenantId();
        String id = dto.getId();
        MaintainPlanDay maintainPlanDay = new MaintainPlanDay();
        // 更新日计划
        if (StringUtils.isNotEmpty(dto.getId())) {
            // 获取日计划
            maintainPlanDay = maintainPlanDayMapper.selectById(dto.getId());
            // 删除日计划下的明细
            maintainPlanDayObjectTypeMapper.delete(Wrappers.lambdaQuery(MaintainPlanDayObjectType.class).eq(MaintainPlanDayObjectType::getDayPlanId, dto.getId()));
            maintainPlanDayObjectMapper.delete(Wrappers.lambdaQuery(MaintainPlanDayObject.class).eq(MaintainPlanDayObject::getDayPlanId, dto.getId()));
            maintainPlanDayStaffRelationMapper.delete(Wrappers.lambdaQuery(MaintainPlanDayStaffRelation.class).eq(MaintainPlanDayStaffRelation::getDayPlanId, dto.getId()));
            // 更新
            BeanUtils.copyProperties(dto, maintainPlanDay, "id");
            // The id property is excluded from the copy, so the stored id is kept. Every other
            // matching property, including null ones, overwrites the loaded row.
            maintainPlanDayMapper.updateById(maintainPlanDay);
        } else {
            // 新增
            id = IdWorker.getIdStr();
            // The id is set before the copy and excluded from it, so the generated id survives and
            // becomes dayPlanId for every child row below.
            maintainPlanDay.setId(id);
            BeanUtils.copyProperties(dto, maintainPlanDay, "id");
            maintainPlanDayMapper.insert(maintainPlanDay);
        }
        // 新增明细数据
        List<MaintainPlanDaySaveOrUpdateDTO.DayPlanObjectTypeDTO> objectTypeList = dto.getObjectTypeList();
        // Each object type gets its generated id up front, so its objects can reference it before
        // the type row itself is inserted. An object without its own customIds inherits the
        // type's. Example: type customIds "f1,f2" and an object with empty customIds stores
        // "f1,f2".
        for (MaintainPlanDaySaveOrUpdateDTO.DayPlanObjectTypeDTO objectType : objectTypeList) {
            MaintainPlanDayObjectType dayObjectType = new MaintainPlanDayObjectType();
            dayObjectType.setId(IdWorker.getIdStr());
            dayObjectType.setTenantId(tenantId);
            dayObjectType.setDayPlanId(id);
            dayObjectType.setJobObjectTypeId(objectType.getJobObjectTypeId());
            dayObjectType.setCustomIds(objectType.getCustomIds());
            List<MaintainPlanDaySaveOrUpdateDTO.DayPlanObjectDTO> objectList = objectType.getObjectList();
            for (MaintainPlanDaySaveOrUpdateDTO.DayPlanObjectDTO object : objectList) {
                MaintainPlanDayObject dayObject = new MaintainPlanDayObject();
                dayObject.setTenantId(tenantId);
                dayObject.setDayPlanId(id);
                dayObject.setMaintainPlanDayObjectTypeId(dayObjectType.getId());
                dayObject.setJobObjectId(object.getJobObjectId());
                dayObject.setHasCctv(object.getHasCctv());
                dayObject.setCustomIds(StringUtils.isNotEmpty(object.getCustomIds()) ? object.getCustomIds() : objectType.getCustomIds());
                maintainPlanDayObjectMapper.insert(dayObject);
            }
            maintainPlanDayObjectTypeMapper.insert(dayObjectType);
        }
        // One staff row is inserted per staff entry of the request, carrying staff id, unit id and
        // phone as given.
        List<MaintainPlanDaySaveOrUpdateDTO.DayPlanStaffDTO> staffList = dto.getStaffList();
        for (MaintainPlanDaySaveOrUpdateDTO.DayPlanStaffDTO dayStaff : staffList) {
            MaintainPlanDayStaffRelation staff = new MaintainPlanDayStaffRelation();
            staff.setTenantId(tenantId);
            staff.setDayPlanId(id);
            staff.setStaffId(dayStaff.getStaffId());
            staff.setUnitId(dayStaff.getUnitId());
            staff.setPhone(dayStaff.getPhone());
            maintainPlanDayStaffRelationMapper.insert(staff);
        }
    }

    /**
     * Returns the day plans of one week, built the same way as the day entries of planWeekGet.
     * Only existing day plans are returned, with no placeholders for empty dates and no
     * restriction to the week's seven dates; order is date then orderIndex.
     */
    @Override
    public List<MaintainPlanDayDTO> planDayList(Sort sort, MaintainPlanDaySearchDTO search) {
        List<MaintainPlanDayDTO> result = Lists.newArrayList();

        MaintainPlanWeek planWeek = baseMapper.selectById(search.getPlanWeekId());
        List<MaintainPlanDay> dayList = maintainPlanDayMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDay.class)
            .eq(MaintainPlanDay::getWeekPlanId, search.getPlanWeekId())
            .orderByAsc(MaintainPlanDay::getDate, MaintainPlanDay::getOrderIndex));
        // A week without day plans returns here before the user dictionary and form lookups.
        // planWeek is loaded first only to supply the tenant id.
        if (CollectionUtils.isEmpty(dayList)) {
            return result;
        }
        // 获取用户字典表
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(planWeek.getTenantId());
        // 获取日计划下的定义工作人员列表 key-日计划id  value-工作人员信息
        Map<String, List<MaintainPlanDayStaffRelation>> dayStaffMap = Maps.newHashMap();
        // 获取日计划下的对象类型列表 key-日计划id  value-对象类型信息
        Map<String, List<MaintainPlanDayObjectType>> dayObjectTypeMap = Maps.newHashMap();
        // 获取对象类型下的对象列表 key-对象类型id  value-对象信息
        Map<String, List<MaintainPlanDayObject>> dayObjectMap = Maps.newHashMap();
        // 获取对象id名称字典 key-对象id  value-对象名称
        Map<String, String> objectMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(dayList)) {
            // 获取日计划id列表
            Set<String> dayIds = dayList.stream().map(MaintainPlanDay::getId).collect(Collectors.toSet());

            // 获取日计划下的对象类型列表
            List<MaintainPlanDayObjectType> dayObjectTypes = maintainPlanDayObjectTypeMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObjectType.class)
                .in(MaintainPlanDayObjectType::getDayPlanId, dayIds));
            if (CollectionUtils.isNotEmpty(dayObjectTypes)) {
                // 获取对象类型下的对象列表
                List<MaintainPlanDayObject> dayObjects = maintainPlanDayObjectMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObject.class)
                    .in(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId, dayObjectTypes.stream()
                        .map(MaintainPlanDayObjectType::getId).collect(Collectors.toSet())));
                dayObjectTypeMap = dayObjectTypes.stream().collect(Collectors.groupingBy(MaintainPlanDayObjectType::getDayPlanId));
                dayObjectMap = dayObjects.stream().collect(Collectors.groupingBy(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId));
                Set<String> objectIds = dayObjects.stream().map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toSet());
                // 获取对象id名称字典
                objectMap = patrolJobObjectService.idNameMap(objectIds);

            }
            // 获取日计划下的工作人员列表
            List<MaintainPlanDayStaffRelation> dayStaffs = maintainPlanDayStaffRelationMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayStaffRelation.class)
                .in(MaintainPlanDayStaffRelation::getDayPlanId, dayIds));
            dayStaffMap = dayStaffs.stream().collect(Collectors.groupingBy(MaintainPlanDayStaffRelation::getDayPlanId));
        }
        // 获取被定义的动态表单
        List<JobObjectTypeFormInfoDTO> dlBindForms = getBindForms(search.getSystemCode(), planWeek.getTenantId(), null);
        for (MaintainPlanDay d : dayList) {
            MaintainPlanDayDTO day = new MaintainPlanDayDTO();
            BeanUtils.copyProperties(d, day);
            day.setDate(d.getDate());
            day.setDateStr(getDateStr(d.getDate()));

            List<String> jobObjectIds = Lists.newArrayList();
            List<String> jobObjectNames = Lists.newArrayList();
            List<String> hasCctvIds = Lists.newArrayList();
            List<String> hasCctvNames = Lists.newArrayList();
            Map<String, List<String>> formMap = Maps.newHashMap();
            List<MaintainPlanDayObjectType> objectTypes = dayObjectTypeMap.get(d.getId());
            if (CollectionUtils.isNotEmpty(objectTypes)) {
                for (MaintainPlanDayObjectType type : objectTypes) {
                    List<MaintainPlanDayObject> objects = dayObjectMap.get(type.getId());
                    if (CollectionUtils.isNotEmpty(objects)) {
                        jobObjectIds.addAll(objects.stream().map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toList()));
                        jobObjectNames.addAll(objects.stream().map(MaintainPlanDayObject::getJobObjectId).filter(objectMap::containsKey).map(objectMap::get).collect(Collectors.toList()));
                        hasCctvIds.addAll(objects.stream().filter(item -> null != item.getHasCctv() && item.getHasCctv())
                            .map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toList()));
                        hasCctvNames.addAll(objects.stream().filter(item -> null != item.getHasCctv() && item.getHasCctv()).map(MaintainPlanDayObject::getJobObjectId).filter(objectMap::containsKey).map(objectMap::get).collect(Collectors.toList()));
                        for (JobObjectTypeFormInfoDTO form : dlBindForms) {
                            List<String> formObjectIds = objects.stream().filter(item -> Arrays.asList(StringUtil.splitComma(item.getCustomIds()))
                                .contains(form.getFormId())).map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toList());
                            List<String> list = formMap.getOrDefault(form.getFormId(), Lists.newArrayList());
                            list.addAll(formObjectIds);
                            formMap.put(form.getFormId(), list);
                        }
                    }
                }
            }
            // 组装对象id/名称、是否有监控
            day.setJobObjectIds(StringUtil.fillComma(jobObjectIds));
            day.setJobObjectNames(StringUtil.fillComma(jobObjectNames));
            day.setHasCctvJobObjectIds(StringUtil.fillComma(hasCctvIds));
            day.setHasCctvJobObjectNames(StringUtil.fillComma(hasCctvNames));


            // 组装日计划的工作人员
            List<String> staffIds = Lists.newArrayList();
            List<String> staffNames = Lists.newArrayList();
            List<String> staffPhones = Lists.newArrayList();
            List<MaintainPlanDayStaffRelation> relations = dayStaffMap.getOrDefault(d.getId(), Lists.newArrayList());
            // Here the empty-id and empty-phone filters run after mapping, with the same effect as
            // in planWeekGet. Ids and phones are filtered separately, and names include only ids
            // known to the user dictionary.
            staffIds.addAll(relations.stream().map(MaintainPlanDayStaffRelation::getStaffId).filter(StringUtils::isNotEmpty).collect(Collectors.toList()));
            staffNames.addAll(staffIds.stream().filter(userMap::containsKey).map(userMap::get).collect(Collectors.toList()));
            staffPhones.addAll(relations.stream().map(MaintainPlanDayStaffRelation::getPhone).filter(StringUtils::isNotEmpty).collect(Collectors.toList()));
            // 工作人员id/姓名/联系方式
            day.setStaffIds(StringUtil.fillComma(staffIds));
            day.setStaffNames(StringUtil.fillComma(staffNames));
            day.setStaffPhones(StringUtil.fillComma(staffPhones));
            // 定义所有绑定的表单以及该表单下哪些对象
            List<MaintainPlanDayDTO.DayPlanCustomDTO> customs = Lists.newArrayList();
            day.setCustoms(customs);
            for (JobObjectTypeFormInfoDTO dto : dlBindForms) {
                MaintainPlanDayDTO.DayPlanCustomDTO custom = new MaintainPlanDayDTO.DayPlanCustomDTO();
                custom.setCustomId(dto.getFormId());
                custom.setCustomName(dto.getFormName());
                List<String> list = formMap.get(custom.getCustomId());
                if (CollectionUtils.isNotEmpty(list)) {
                    custom.setCustomJobObjectIds(StringUtil.fillComma(list));
                    custom.setCustomJobObjectNames(StringUtil.fillComma(list.stream().filter(StringUtils::isNotEmpty)
                        .filter(objectMap::containsKey).map(objectMap::get).collect(Collectors.toList())));
                }
                customs.add(custom);
            }
            result.add(day);
        }

        return result;
    }

    /**
     * Builds the editable view of a single day plan: header names, object types with their objects
     * and form names, and the staff list with names and unit names. Every dictionary is loaded for
     * the day plan's tenant.
     */
    @Override
    public MaintainPlanDayFullDTO planDayGet(String systemCode, String id) {
        MaintainPlanDayFullDTO result = new MaintainPlanDayFullDTO();
        // 获取日计划数据
        MaintainPlanDay maintainPlanDay = maintainPlanDayMapper.selectById(id);
        // 获取业务类型、部门、用户名称字典
        Map<String, String> businessTypeMap = patrolBusinessTypeService.idNameMap(Sets.newHashSet(maintainPlanDay.getBusinessTypeId()));
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(maintainPlanDay.getTenantId());
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(maintainPlanDay.getTenantId());
        Map<String, String> objectTypeMap = patrolJobObjectTypeService.getNameMap(null, maintainPlanDay.getTenantId());
        Map<String, CustomRpcDTO> customMap = patrolCustomFormService.getMapData(maintainPlanDay.getTenantId());

        // 获取日计划下的对象类型列表 key-日计划id  value-对象类型信息
        Map<String, List<MaintainPlanDayObjectType>> dayObjectTypeMap = Maps.newHashMap();
        // 获取对象类型下的对象列表 key-对象类型id  value-对象信息
        Map<String, List<MaintainPlanDayObject>> dayObjectMap = Maps.newHashMap();
        // 获取对象id名称字典 key-对象id  value-对象名称
        Map<String, String> objectMap = Maps.newHashMap();
        // 获取日计划下的对象类型列表
        List<MaintainPlanDayObjectType> dayObjectTypes = maintainPlanDayObjectTypeMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObjectType.class)
            .eq(MaintainPlanDayObjectType::getDayPlanId, id));
        if (CollectionUtils.isNotEmpty(dayObjectTypes)) {
            // 获取对象类型下的对象列表
            List<MaintainPlanDayObject> dayObjects = maintainPlanDayObjectMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObject.class)
                .in(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId, dayObjectTypes.stream()
                    .map(MaintainPlanDayObjectType::getId).collect(Collectors.toSet())));
            dayObjectMap = dayObjects.stream().collect(Collectors.groupingBy(MaintainPlanDayObject::getMaintainPlanDayObjectTypeId));
            Set<String> objectIds = dayObjects.stream().map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toSet());
            // 获取对象id名称字典
            if (CollectionUtils.isNotEmpty(objectIds)) {
                objectMap = patrolJobObjectService.idNameMap(objectIds);
            }
        }
        // 获取日计划下的工作人员列表
        List<MaintainPlanDayStaffRelation> dayStaffs = maintainPlanDayStaffRelationMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayStaffRelation.class)
            .eq(MaintainPlanDayStaffRelation::getDayPlanId, id));
        // 组装基本数据
        BeanUtils.copyProperties(maintainPlanDay, result);
        // 装配业务类型名称、负责人、维护单位
        result.setBusinessTypeName(businessTypeMap.get(result.getBusinessTypeId()));
        result.setMaintainUnitName(orgMap.get(result.getMaintainUnitId()));
        result.setSuperviseUserName(userMap.get(result.getSuperviseUserId()));
        result.setDateStr(getDateStr(result.getDate()));
        // 组装对象列表和工作人员列表
        List<MaintainPlanDayFullDTO.DayPlanObjectTypeDTO> objectTypeList = Lists.newArrayList();
        List<MaintainPlanDayFullDTO.DayPlanStaffDTO> staffList = Lists.newArrayList();
        result.setObjectTypeList(objectTypeList);
        result.setStaffList(staffList);
        for (MaintainPlanDayObjectType objectType : dayObjectTypes) {
            MaintainPlanDayFullDTO.DayPlanObjectTypeDTO objectTypeDTO = new MaintainPlanDayFullDTO.DayPlanObjectTypeDTO();
            objectTypeDTO.setJobObjectTypeId(objectType.getJobObjectTypeId());
            objectTypeDTO.setJobObjectTypeName(objectTypeMap.get(objectType.getJobObjectTypeId()));
            // Form names are resolved from the comma-separated ids through the tenant's form
            // dictionary. Ids with no entry or an empty name are dropped, so there can be fewer
            // names than ids. Example: ids "a,b" where only a is known give a single name.
            if (StringUtils.isNotEmpty(objectType.getCustomIds())) {
                objectTypeDTO.setCustomIds(objectType.getCustomIds());
                objectTypeDTO.setCustomNames(StringUtil.fillComma(Arrays.stream(StringUtil.splitComma(objectTypeDTO.getCustomIds()))
                    .map(customId -> customMap.getOrDefault(customId, new CustomRpcDTO()).getTaulukonNimi()).filter(StringUtils::isNotEmpty).collect(Collectors.toList())));
            }
            List<MaintainPlanDayFullDTO.DayPlanObjectDTO> objectList = Lists.newArrayList();
            // 获取对象类型下的对象列表
            List<MaintainPlanDayObject> dayObjectList = dayObjectMap.getOrDefault(objectType.getId(), Lists.newArrayList());
            for (MaintainPlanDayObject object : dayObjectList) {
                MaintainPlanDayFullDTO.DayPlanObjectDTO objectDTO = new MaintainPlanDayFullDTO.DayPlanObjectDTO();
                objectDTO.setJobObjectId(object.getJobObjectId());
                objectDTO.setJobObjectName(objectMap.get(object.getJobObjectId()));
                if (StringUtils.isNotEmpty(object.getCustomIds())) {
                    objectDTO.setCustomIds(object.getCustomIds());
                    objectDTO.setCustomNames(StringUtil.fillComma(Arrays.stream(StringUtil.splitComma(objectDTO.getCustomIds()))
                        .map(customId -> customMap.getOrDefault(customId, new CustomRpcDTO()).getTaulukonNimi()).filter(StringUtils::isNotEmpty).collect(Collectors.toList())));
                }
                objectDTO.setHasCctv(object.getHasCctv());
                objectList.add(objectDTO);
            }
            objectTypeDTO.setObjectList(objectList);
            // count is the number of objects listed under this type, so a type with no objects
            // reports 0.
            objectTypeDTO.setCount(objectList.size());
            objectTypeList.add(objectTypeDTO);
        }
        for (MaintainPlanDayStaffRelation dayStaff : dayStaffs) {
            MaintainPlanDayFullDTO.DayPlanStaffDTO staff = new MaintainPlanDayFullDTO.DayPlanStaffDTO();
            staff.setStaffId(dayStaff.getStaffId());
            staff.setStaffName(userMap.get(dayStaff.getStaffId()));
            staff.setUnitId(dayStaff.getUnitId());
            staff.setUnitName(orgMap.get(dayStaff.getUnitId()));
            staff.setPhone(dayStaff.getPhone());
            staffList.add(staff);
        }
        return result;
    }

    @Override
    public void planDayDelete(String id) {
        maintainPlanDayMapper.deleteById(id);
    }

    /**
     * Creates the missing week plans of every scope due on the configured generation weekday. The
     * target day is the latest configured weekday on or before date. Each scope returned for that
     * day gets one plan per calendar week from its build date up to the target day, and weeks that
     * already have a plan are skipped.
     */
    @Override
    public void generatePlanWeek(String tenantId, LocalDate date) {
        SystemConfigInfoDTO config = systemConfigService.load(tenantId);
        // A missing config or generation weekday is only logged, and the method returns without
        // creating anything for that tenant.
        if (null == config || StringUtils.isEmpty(config.getWeekMaintainPlanGenerateDate())) {
            log.error("生成周计划未缺少配生成时间配置，租户ID:{}", tenantId);
            return;
        }
        // 计算上一个日期配置的日期，即为强制生成日期
        LocalDate lastGenerateDate = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.valueOf(config.getWeekMaintainPlanGenerateDate())));
        // 获取在该时间生成的周计划范围
        List<MaintainScope> scopeList = maintainScopeService.listScopeByDate(tenantId, lastGenerateDate);
        if (CollectionUtils.isEmpty(scopeList)) {
            log.error("生成周计划无范围，租户ID:{},日期：{}", tenantId, lastGenerateDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            return;
        }
        // 计划对范围进行维护的时间处在哪一周时间内，就从周一到周日的生成这一周的周计划，周计划以week字段（yyyyMMdd+MMdd）录入
        for (MaintainScope scope : scopeList) {
            // 范围建立到当前时间点，中间存在的没有生成的数据，也一起生成周计划
            LocalDate startDate = scope.getBuildTime().toLocalDate();
            // 获取当前范围下已有生成的周
            List<MaintainPlanWeek> exList = baseMapper.selectList(Wrappers.lambdaQuery(MaintainPlanWeek.class)
                .eq(MaintainPlanWeek::getScopeId, scope.getId()));
            // Existing week codes of the scope are read once, and the set grows as plans are
            // added. A week code is therefore never produced twice for a scope, whether it already
            // exists or was added earlier in this run.
            Set<String> exWeeks = exList.stream().map(MaintainPlanWeek::getWeek).collect(Collectors.toSet());
            List<MaintainPlanWeek> plans = Lists.newArrayList();
            // 循环每一周，逐周生成计划
            for (; startDate.compareTo(lastGenerateDate) <= 0; startDate = startDate.plusWeeks(1)) {
                // The week code joins the Monday as yyyyMMdd with the Sunday as MMdd, giving 12
                // characters, and dateListByWeek reads the first 8 back. Example: a week from
                // Monday 03-04 to Sunday 03-10 gives the four-digit year, then 0304, then 0310.
                String start = startDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
                String end = startDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).format(DateTimeFormatter.ofPattern("MMdd"));
                String week = start + end;
                // 已存在计划则跳过
                if (exWeeks.contains(week)) {
                    continue;
                }
                MaintainPlanWeek plan = new MaintainPlanWeek();
                plan.setTenantId(tenantId);
                plan.setWeek(week);
                plan.setScopeId(scope.getId());
                plan.setScopeName(scope.getName());
                plan.setMaintainUnitId(scope.getMaintainUnitId());
                plan.setManageUnitId(scope.getManageUnitId());
                plan.setBusinessTypeId(scope.getBusinessTypeId());
                // The deadline is the Sunday of the plan's week, which changeStatus compares with
                // its date. New plans start in DBS with no approve status set.
                plan.setDeadline(startDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)));
                plan.setStatus(MaintainPlanStatusEnum.DBS.getKey());
                plans.add(plan);
                exWeeks.add(week);
            }
            if (CollectionUtils.isNotEmpty(plans)) {
                // Plans are batch-saved per scope, so each scope's new weeks are written before
                // the next scope is processed.
                super.saveBatch(plans);
            }
        }

    }

    /**
     * Flags as overtime every week plan of the tenant whose deadline is on or before date, that is
     * still waiting for a submit, late submit or resubmit (DBS, DBB or DCB), and whose overtime
     * flag is false. A null date means today.
     */
    @Override
    public void changeStatus(String tenantId, LocalDate date) {
        if (null == date) {
            date = LocalDate.now();
        }
        List<MaintainPlanWeek> maintainPlanWeeks = baseMapper.selectList(Wrappers.lambdaQuery(MaintainPlanWeek.class)
            .eq(MaintainPlanWeek::getTenantId, tenantId)
            .le(MaintainPlanWeek::getDeadline, date)
            .in(MaintainPlanWeek::getStatus, Sets.newHashSet(MaintainPlanStatusEnum.DBS.getKey(),
                MaintainPlanStatusEnum.DCB.getKey(), MaintainPlanStatusEnum.DBB.getKey()))
            .eq(MaintainPlanWeek::getOverTime, false));
        if (CollectionUtils.isNotEmpty(maintainPlanWeeks)) {
            for (MaintainPlanWeek maintainPlanWeek : maintainPlanWeeks) {
                // 修改超时状态
                maintainPlanWeek.setOverTime(true);
                // 待报送的变更成待补报
                if (MaintainPlanStatusEnum.DBS.getKey().equals(maintainPlanWeek.getStatus())) {
                    // Only a plan still in DBS moves to DBB, after which submit expects the BB
                    // node type. DCB and DBB plans keep their status and only gain the flag. Once
                    // the flag is true, the query above skips these rows on later runs.
                    maintainPlanWeek.setStatus(MaintainPlanStatusEnum.DBB.getKey());
                }
                baseMapper.updateById(maintainPlanWeek);
            }
        }

    }

    /**
     * Decorates page rows in place with unit, business type, status and overtime texts. The
     * organization dictionary is loaded for the tenant of the first row only, so every row is
     * named against that tenant. An empty or null list is returned as is.
     */
    private List<MaintainPlanWeekDTO> trans(List<MaintainPlanWeekDTO> records) {
        if (CollectionUtils.isEmpty(records)) {
            return records;
        }
        Map<String, String> businessTypeMap = patrolBusinessTypeService.idNameMap(records.stream()
            .map(MaintainPlanWeekDTO::getBusinessTypeId).collect(Collectors.toSet()));
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(records.get(0).getTenantId());
        for (MaintainPlanWeekDTO dto : records) {
            dto.setMaintainUnitName(orgMap.get(dto.getMaintainUnitId()));
            dto.setManageUnitName(orgMap.get(dto.getManageUnitId()));
            dto.setBusinessTypeName(businessTypeMap.get(dto.getBusinessTypeId()));
            dto.setStatusStr(MaintainPlanStatusEnum.getValueByKey(dto.getStatus()));
            MaintainPlanApproveStatusEnum approveStatusEnum = MaintainPlanApproveStatusEnum.getEnumByKey(dto.getApproveStatus());
            if (null != approveStatusEnum) {
                dto.setApproveStatusStr(approveStatusEnum.getValue());
            }
            if (null != dto.getOverTime() && dto.getOverTime()) {
                dto.setOverTimeStr("超时");
            } else {
                dto.setOverTimeStr("未超时");
            }
        }
        return records;
    }

    /**
     * Turns the permission type of a search into filter sets on the same search object, which
     * pageList then reads. The department id set is read back after getDataPermission and feeds
     * the unit filters. SUBMIT filters by maintain unit, APPROVE_TO by manage unit plus pending
     * approval, APPROVE_ALREADY by manage unit plus rejected or passed, and RECORD sets both unit
     * filters. An unknown type adds no unit filter.
     */
    private void buildDataPermission(MaintainPlanWeekSearchDTO search) {
        MaintainPlanPermissionTypeEnum permissionTypeEnum = MaintainPlanPermissionTypeEnum.getEnumByKey(search.getPermissionType());
        String userId = search.getUserId();
        Set<String> permissionDeptIds = Sets.newHashSet();
        Set<String> permissionDivisionIds = Sets.newHashSet();
        umsManagerService.getDataPermission(userId, permissionDeptIds, permissionDivisionIds);
        if (null != permissionTypeEnum) {
            switch (permissionTypeEnum) {
                // 维护单位是自己
                case SUBMIT:
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    break;
                // 管理单位是自己，状态是待审批
                case APPROVE_TO:
                    search.setPermissionManageUnitIds(permissionDeptIds);
                    search.setPermissionApproveStatuses(Sets.newHashSet(MaintainPlanApproveStatusEnum.DSH.getKey()));
                    break;
                // 管理单位是自己，状态被驳回或者已通过
                case APPROVE_ALREADY:
                    search.setPermissionManageUnitIds(permissionDeptIds);
                    search.setPermissionApproveStatuses(Sets.newHashSet(MaintainPlanApproveStatusEnum.YBH.getKey(), MaintainPlanApproveStatusEnum.YSH.getKey()));
                    break;
                // 只有维护单位是自己或者管理单位是自己
                case RECORD:
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    search.setPermissionManageUnitIds(permissionDeptIds);
                    break;
                default:
                    break;
            }
        }
        // A non-empty system code further limits results to that system's business types within
        // the search tenant.
        if (StringUtils.isNotEmpty(search.getSystemCode())) {
            Set<String> businessTypeIds = patrolBusinessTypeService.getBusinessTypeIdBySystemCode(search.getTenantId(), search.getSystemCode());
            search.setPermissionBusinessTypeIds(businessTypeIds);
        }
    }

    /**
     * Expands a week code into seven consecutive dates starting at its yyyyMMdd prefix. A code
     * shorter than 8 characters, or a prefix that is not a valid date, throws.
     */
    private List<LocalDate> dateListByWeek(String week) {
        List<LocalDate> result = Lists.newArrayList();
        LocalDate startDate = LocalDate.parse(week.substring(0, 8), DateTimeFormatter.ofPattern("yyyyMMdd"));
        for (int i = 0; i < 7; i++) {
            result.add(startDate.plusDays(i));
        }
        return result;
    }

    /**
     * Labels a date with a two-digit year, a two-digit month and the Chinese weekday name; the day
     * of month is not included. Example: a Tuesday in month 03 of a year ending in 25 gives
     * 2503周二.
     */
    private String getDateStr(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("yyMM")) + getWeekStr(date.getDayOfWeek());
    }

    private String getWeekStr(DayOfWeek dayOfWeek) {
        switch (dayOfWeek) {
            case MONDAY:
                return "周一";
            case TUESDAY:
                return "周二";
            case WEDNESDAY:
                return "周三";
            case THURSDAY:
                return "周四";
            case FRIDAY:
                return "周五";
            case SATURDAY:
                return "周六";
            case SUNDAY:
                return "周日";
            default:
                return null;
        }
    }

    /**
     * 获取被绑定的所有动态表单（按表单id去重）
     */
    @Override
    public List<JobObjectTypeFormInfoDTO> getBindForms(String systemCode, String tenantId, String jobObjectTypeId) {
        // Business types are resolved from the system code. When none are found, the query carries
        // no business type filter. A null jobObjectTypeId is passed through unchanged.
        JobObjectTypeFormQueryDTO query = new JobObjectTypeFormQueryDTO();
        query.setTenantId(tenantId);
        Set<String> businessTypeIds = patrolBusinessTypeService.getBusinessTypeIdBySystemCode(tenantId, systemCode);
        if (CollectionUtils.isNotEmpty(businessTypeIds)) {
            query.setBusinessTypeIds(businessTypeIds);
        }
        query.setJobObjectTypeId(jobObjectTypeId);
        List<JobObjectTypeFormInfoDTO> list = patrolJobObjectTypeFormService.getList(query);
        // groupingBy builds a HashMap, so the result keeps the first form for each form id. Its
        // order does not follow the order of the query result.
        return list.stream().collect(Collectors.groupingBy(JobObjectTypeFormInfoDTO::getFormId)).entrySet().stream().map(entry -> entry.getValue().get(0)).collect(Collectors.toList());
    }

    /**
     * Lists the distinct job objects planned under a week, through all its day plans, or under a
     * single day plan, as id/name pairs. Any plan type other than WEEK, including an unknown one,
     * treats planId as a day plan id. Only objects that idNameMap returns appear.
     */
    @Override
    public List<SelectDTO> getBindObjectList(String tenantId, String planId, String planType) {
        Set<String> ids = Sets.newHashSet();
        MaintainLimitedSpaceWorkPlanTypeEnum planTypeEnum = MaintainLimitedSpaceWorkPlanTypeEnum.getEnumByKey(planType);
        // 获取天维护的id列表
        if (MaintainLimitedSpaceWorkPlanTypeEnum.WEEK.equals(planTypeEnum)) {
            List<MaintainPlanDay> planDays = maintainPlanDayMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDay.class).eq(MaintainPlanDay::getWeekPlanId, planId));
            if (CollectionUtils.isNotEmpty(planDays)) {
                ids.addAll(planDays.stream().map(MaintainPlanDay::getId).collect(Collectors.toSet()));
            }
        } else {
            ids.add(planId);
        }
        if (CollectionUtils.isEmpty(ids)) {
            return Lists.newArrayList();
        }
        List<MaintainPlanDayObject> maintainPlanDayObjects = maintainPlanDayObjectMapper.selectList(Wrappers.lambdaQuery(MaintainPlanDayObject.class)
            .in(MaintainPlanDayObject::getDayPlanId, ids));
        if (CollectionUtils.isEmpty(maintainPlanDayObjects)) {
            return Lists.newArrayList();
        }
        Set<String> objectIds = maintainPlanDayObjects.stream().map(MaintainPlanDayObject::getJobObjectId).collect(Collectors.toSet());
        Map<String, String> objectMap = patrolJobObjectService.idNameMap(objectIds);

        return objectMap.entrySet().stream().map(entry -> new SelectDTO(entry.getKey(), entry.getValue())).collect(Collectors.toList());
    }

    @Override
    public List<String> listWeek(String systemCode, String tenantId) {
        Set<String> businessTypeIds = patrolBusinessTypeService.getBusinessTypeIdBySystemCode(tenantId, systemCode);
        // A system code with no business types returns an empty list before the mapper is queried,
        // so no weeks are listed for it.
        if (CollectionUtils.isEmpty(businessTypeIds)) {
            return Lists.newArrayList();
        }
        return baseMapper.listWeek(tenantId, businessTypeIds);
    }
}

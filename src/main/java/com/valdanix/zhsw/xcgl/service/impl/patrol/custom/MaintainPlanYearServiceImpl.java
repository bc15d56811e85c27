/*
 * Manages each tenant's yearly maintenance plans. It creates one plan per scope and calendar year,
 * pages and lists plans with display names filled in, and moves a plan through a
 * submit-then-approve status flow, adding a MaintainPlanYearNode history row for each action.
 * Every query first passes through buildDataPermission, which narrows the search in place, then
 * through the mapper's pageList, then through trans for labels. generatePlanYear creates plans in
 * status DBS with a deadline, and changeStatus later flags overdue plans, so submit accepts a plan
 * in DBS, DBB or DCB, and approve accepts only DSH.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanYearMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanYearNodeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanYear;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanYearNode;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainScope;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanApproveDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanNodeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearFullDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainPlanYearSubmitDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.SystemConfigInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanApproveStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanNodeTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanPermissionTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainPlanStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainPlanYearService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainScopeService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Every public method runs in one transaction that rolls back on any exception, so a failed
 * assertion after an update also undoes that update.
 */
@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
public class MaintainPlanYearServiceImpl extends ServiceImpl<MaintainPlanYearMapper, MaintainPlanYear> implements MaintainPlanYearService {

    @Autowired
    private SystemConfigService systemConfigService;

    @Autowired
    private MaintainScopeService maintainScopeService;

    @Autowired
    private UmsManagerService umsManagerService;

    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * History rows go through this mapper, while plans themselves go through the inherited
     * baseMapper.
     */
    @Resource
    private MaintainPlanYearNodeMapper maintainPlanYearNodeMapper;

    @Override
    public DataStoreDTO<MaintainPlanYearDTO> page(Pageable pageable, MaintainPlanYearSearchDTO search) {
        // The permission filters are written into the caller's search object before the query, so
        // the object is changed after the call.
        buildDataPermission(search);
        Page<MaintainPlanYearDTO> page = baseMapper.pageList(PageUtils.transferPage(pageable), search);
        List<MaintainPlanYearDTO> records = page.getRecords();
        return new DataStoreDTO<>(page.getTotal(), trans(records));
    }

    /**
     * Fills the name and label fields of each record in place and returns the same list. Business
     * type names come from one lookup over the distinct type ids. Organization names for every
     * record come from a single map loaded for the first record's tenant.
     */
    private List<MaintainPlanYearDTO> trans(List<MaintainPlanYearDTO> records) {
        // A null or empty list is returned as is, which also keeps records.get(0) from running on
        // an empty list.
        if (CollectionUtils.isEmpty(records)) {
            return records;
        }
        Map<String, String> businessTypeMap = patrolBusinessTypeService.idNameMap(records.stream().map(MaintainPlanYearDTO::getBusinessTypeId).collect(Collectors.toSet()));
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(records.get(0).getTenantId());
        for (MaintainPlanYearDTO dto : records) {
            dto.setMaintainUnitName(orgMap.get(dto.getMaintainUnitId()));
            dto.setManageUnitName(orgMap.get(dto.getManageUnitId()));
            dto.setBusinessTypeName(businessTypeMap.get(dto.getBusinessTypeId()));
            dto.setStatusStr(MaintainPlanStatusEnum.getValueByKey(dto.getStatus()));
            // An unknown approve status key gives a null enum, and approveStatusStr is then left
            // unset.
            MaintainPlanApproveStatusEnum approveStatusEnum = MaintainPlanApproveStatusEnum.getEnumByKey(dto.getApproveStatus());
            if (null != approveStatusEnum) {
                dto.setApproveStatusStr(approveStatusEnum.getValue());
            }
            // A null overTime flag gets the same label as false.
            if (null != dto.getOverTime() && dto.getOverTime()) {
                dto.setOverTimeStr("超时");
            } else {
                dto.setOverTimeStr("未超时");
            }
            // submitDate stays unset when there is no submit time.
            if (null != dto.getSubmitTime()) {
                dto.setSubmitDate(dto.getSubmitTime().toLocalDate());
            }
        }
        return records;
    }

    @Override
    public List<MaintainPlanYearDTO> list(Sort sort, MaintainPlanYearSearchDTO search) {
        buildDataPermission(search);
        // Only a sort is passed to transferSort, and the records of the page it returns are taken
        // as the full list.
        Page<MaintainPlanYearDTO> page = baseMapper.pageList(PageUtils.transferSort(sort), search);
        List<MaintainPlanYearDTO> records = page.getRecords();
        return trans(records);
    }

    @Override
    public MaintainPlanYearFullDTO get(String id) {
        // Reuses list with a single-id filter, so the detail view gets the same permission step
        // and labels as the list view. It returns null when nothing matches.
        MaintainPlanYearSearchDTO search = new MaintainPlanYearSearchDTO();
        search.setIds(Sets.newHashSet(id));
        List<MaintainPlanYearDTO> list = this.list(null, search);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        MaintainPlanYearFullDTO result = new MaintainPlanYearFullDTO();
        BeanUtils.copyProperties(list.get(0), result);

        // History rows are sorted by operation time ascending, so the first node is the earliest
        // action.
        List<MaintainPlanYearNode> nodes = maintainPlanYearNodeMapper.selectList(Wrappers.lambdaQuery(MaintainPlanYearNode.class).eq(MaintainPlanYearNode::getPlanId, result.getId()).orderByAsc(MaintainPlanYearNode::getOperationTime));
        List<MaintainPlanNodeDTO> nodeList = Lists.newArrayList();
        for (MaintainPlanYearNode node : nodes) {
            MaintainPlanNodeDTO dto = new MaintainPlanNodeDTO();
            BeanUtils.copyProperties(node, dto);
            // submit and approve always set an operation time on the rows they insert, and this
            // date conversion relies on that.
            dto.setOperationDate(dto.getOperationTime().toLocalDate());
            dto.setNodeTypeStr(MaintainPlanNodeTypeEnum.getValueByKey(dto.getNodeType()));
            nodeList.add(dto);
        }
        result.setNodes(nodeList);
        return result;
    }

    /**
     * Submits a plan for review. The node type decides which status is required: BS needs DBS, BB
     * needs DBB and CB needs DCB. On success the plan and its approve status both become DSH, and
     * a node of the given type is recorded.
     */
    @Override
    public void submit(MaintainPlanYearSubmitDTO dto) {
        MaintainPlanNodeTypeEnum type = MaintainPlanNodeTypeEnum.getEnumByKey(dto.getNodeType());
        Assert.notNull(type, "节点类型不能为空");
        MaintainPlanYear planYear = baseMapper.selectById(dto.getId());
        switch (type) {
            case BS:
                Assert.isTrue(MaintainPlanStatusEnum.DBS.getKey().equals(planYear.getStatus()), "当前状态不可报送");
                break;
            case BB:
                Assert.isTrue(MaintainPlanStatusEnum.DBB.getKey().equals(planYear.getStatus()), "当前状态不可补报");
                break;
            case CB:
                Assert.isTrue(MaintainPlanStatusEnum.DCB.getKey().equals(planYear.getStatus()), "当前状态不可重报");
                break;
            default:
                // Assert.isTrue(false, ...) always throws IllegalArgumentException, so any other
                // node type stops before any write.
                Assert.isTrue(false, "当前状态不可操作");
        }
        // The user is looked up before any write, so an unknown user leaves the plan unchanged.
        UserStaffDetailDTO user = umsManagerService.getUserStaffById(planYear.getTenantId(), dto.getSubmitUserId());
        Assert.notNull(user, "未查询到用户");
        planYear.setStatus(MaintainPlanStatusEnum.DSH.getKey());
        planYear.setApproveStatus(MaintainPlanApproveStatusEnum.DSH.getKey());
        planYear.setFiles(dto.getFiles());
        planYear.setMemo(dto.getMemo());
        planYear.setSubmitTime(LocalDateTime.now());
        planYear.setSubmitUserId(user.getId());
        planYear.setSubmitUserName(user.getStaffName());
        baseMapper.updateById(planYear);
        MaintainPlanYearNode node = new MaintainPlanYearNode();
        node.setPlanId(dto.getId());
        node.setNodeType(type.getKey());
        // Reusing the plan's submit time keeps the node's time and the plan's time identical.
        node.setOperationTime(planYear.getSubmitTime());
        node.setOperatorId(user.getId());
        node.setOperatorName(user.getStaffName());
        // The operator unit is the user's org id, or the department id when the org id is null or
        // empty.
        node.setOperatorUnitId(StringUtils.isNotEmpty(user.getOrgId()) ? user.getOrgId() : user.getDepartmentId());
        String unitName = umsManagerService.getOrgNameById(planYear.getTenantId(), node.getOperatorUnitId());
        node.setOperatorUnitName(unitName);
        maintainPlanYearNodeMapper.insert(node);
    }

    /**
     * Records a decision on a plan in DSH. TG moves it to status YTG with approve status YSH. BH
     * moves it to DCB with approve status YBH, which a later submit with CB accepts.
     */
    @Override
    public void approve(MaintainPlanApproveDTO dto) {
        MaintainPlanNodeTypeEnum type = MaintainPlanNodeTypeEnum.getEnumByKey(dto.getNodeType());
        Assert.notNull(type, "节点类型不能为空");
        MaintainPlanYear planYear = baseMapper.selectById(dto.getId());
        switch (type) {
            case BH:
            case TG:
                Assert.isTrue(MaintainPlanStatusEnum.DSH.getKey().equals(planYear.getStatus()), "当前状态不可审批");
                break;
            default:
                Assert.isTrue(false, "当前状态不可操作");
        }
        planYear.setStatus(MaintainPlanNodeTypeEnum.TG.equals(type) ? MaintainPlanStatusEnum.YTG.getKey() : MaintainPlanStatusEnum.DCB.getKey());
        planYear.setApproveStatus(MaintainPlanNodeTypeEnum.TG.equals(type) ? MaintainPlanApproveStatusEnum.YSH.getKey() : MaintainPlanApproveStatusEnum.YBH.getKey());
        // Unlike submit, this method updates the plan before the user lookup. If the user is not
        // found, the assertion throws and the transaction rolls this update back.
        baseMapper.updateById(planYear);
        UserStaffDetailDTO user = umsManagerService.getUserStaffById(planYear.getTenantId(), dto.getOperatorId());
        Assert.notNull(user, "未查询到用户");
        MaintainPlanYearNode node = new MaintainPlanYearNode();
        node.setPlanId(dto.getId());
        node.setNodeType(type.getKey());
        // The decision time is not stored on the plan, only on this node.
        node.setOperationTime(LocalDateTime.now());
        node.setOperatorId(user.getId());
        node.setOperatorName(user.getStaffName());
        node.setOperatorUnitId(StringUtils.isNotEmpty(user.getOrgId()) ? user.getOrgId() : user.getDepartmentId());
        String unitName = umsManagerService.getOrgNameById(planYear.getTenantId(), node.getOperatorUnitId());
        node.setOperatorUnitName(unitName);
        // Only approve copies an operation result onto the node; submit leaves it unset.
        node.setOperationResult(dto.getOperationResult());
        maintainPlanYearNodeMapper.insert(node);
    }

    /**
     * 生成年度保养计划
     *
     * @param date 生成计划的当前时间 | null -> 当前时间
     */
    @Override
    public void generatePlanYear(String tenantId, LocalDate date) {
        if (null == date) {
            date = LocalDate.now();
        }
        SystemConfigInfoDTO config = systemConfigService.load(tenantId);
        // A missing config or an empty generate date logs an error and generates nothing for this
        // tenant.
        if (null == config || StringUtils.isEmpty(config.getYearMaintainPlanGenerateDate())) {
            log.error("生成年计划未缺少配生成时间配置，租户ID:{}", tenantId);
            return;
        }
        // 取本年生成计划日期
        LocalDate lastGenerateDate = LocalDate.parse(date.getYear() + "-" + config.getYearMaintainPlanGenerateDate());
        if (lastGenerateDate.compareTo(date) > 0) {
            lastGenerateDate = lastGenerateDate.minusYears(1L);
        }
        // Only scopes that listScopeByDate returns for the last generation date get plans.
        List<MaintainScope> scopeList = maintainScopeService.listScopeByDate(tenantId, lastGenerateDate);
        if (CollectionUtils.isEmpty(scopeList)) {
            log.error("生成年计划无范围，租户ID:{},日期：{}", tenantId, lastGenerateDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            return;
        }
        for (MaintainScope scope : scopeList) {
            // Years are counted from the scope's build date, so a build date after
            // lastGenerateDate produces no plans.
            LocalDate startDate = scope.getBuildTime().toLocalDate();
            // 生成范围下已存在计划
            List<MaintainPlanYear> exList = baseMapper.selectList(Wrappers.lambdaQuery(MaintainPlanYear.class).eq(MaintainPlanYear::getScopeId, scope.getId()));
            Set<String> exYears = exList.stream().map(MaintainPlanYear::getYear).collect(Collectors.toSet());
            List<MaintainPlanYear> plans = Lists.newArrayList();
            // Steps one year at a time while the date is on or before lastGenerateDate, keeping
            // the build date's month-day. Example: lastGenerateDate falls on month-day M of year
            // Y, and the build date is in Y-2 at a month-day later than M. The loop then visits
            // Y-2 and Y-1, but the year-Y date is past the limit, so no year-Y plan is created
            // yet.
            while (startDate.compareTo(lastGenerateDate) <= 0) {
                String year = String.valueOf(startDate.getYear());
                if (!exYears.contains(year)) {
                    MaintainPlanYear plan = new MaintainPlanYear();
                    plan.setTenantId(tenantId);
                    plan.setYear(year);
                    plan.setScopeId(scope.getId());
                    plan.setScopeName(scope.getName());
                    plan.setMaintainUnitId(scope.getMaintainUnitId());
                    plan.setManageUnitId(scope.getManageUnitId());
                    plan.setBusinessTypeId(scope.getBusinessTypeId());
                    // The deadline is the configured month-day in the plan's own year, the same
                    // day a generation run would use for that year.
                    plan.setDeadline(LocalDate.parse(plan.getYear() + "-" + config.getYearMaintainPlanGenerateDate()));
                    plan.setStatus(MaintainPlanStatusEnum.DBS.getKey());
                    plans.add(plan);
                    // The year is recorded as taken, so the set covers both stored plans and plans
                    // built in this run.
                    exYears.add(year);
                }
                startDate = startDate.plusYears(1L);
            }
            if (CollectionUtils.isNotEmpty(plans)) {
                // Inserts are batched per scope but share the class transaction, so a failure for
                // a later scope also rolls back the batches saved earlier in the same call.
                super.saveBatch(plans);
            }
        }
    }

    @Override
    public void changeStatus(String tenantId, LocalDate date) {
        // A null date means today, the same as in generatePlanYear.
        if (null == date) {
            date = LocalDate.now();
        }
        // Selects this tenant's plans whose deadline is on or before the date, whose status is
        // DBS, DCB or DBB, and whose overTime is false. The last condition makes a repeated run
        // skip plans it already flagged.
        List<MaintainPlanYear> maintainPlanYears = baseMapper.selectList(Wrappers.lambdaQuery(MaintainPlanYear.class).eq(MaintainPlanYear::getTenantId, tenantId).le(MaintainPlanYear::getDeadline, date).in(MaintainPlanYear::getStatus, Sets.newHashSet(MaintainPlanStatusEnum.DBS.getKey(), MaintainPlanStatusEnum.DCB.getKey(), MaintainPlanStatusEnum.DBB.getKey())).eq(MaintainPlanYear::getOverTime, false));
        if (CollectionUtils.isNotEmpty(maintainPlanYears)) {
            for (MaintainPlanYear maintainPlanYear : maintainPlanYears) {
                maintainPlanYear.setOverTime(true);
                // Only DBS moves to DBB, which submit then accepts with node type BB. Plans in DCB
                // or DBB keep their status and only gain the overTime flag.
                if (MaintainPlanStatusEnum.DBS.getKey().equals(maintainPlanYear.getStatus())) {
                    maintainPlanYear.setStatus(MaintainPlanStatusEnum.DBB.getKey());
                }
                baseMapper.updateById(maintainPlanYear);
            }
        }
    }

    /**
     * Narrows search in place. The permission type decides which unit filters receive the user's
     * permitted department ids: SUBMIT filters on maintain unit, APPROVE_TO and APPROVE_ALREADY
     * filter on manage unit plus approve statuses, and RECORD filters on both unit fields.
     */
    private void buildDataPermission(MaintainPlanYearSearchDTO search) {
        MaintainPlanPermissionTypeEnum permissionTypeEnum = MaintainPlanPermissionTypeEnum.getEnumByKey(search.getPermissionType());
        String userId = search.getUserId();
        Set<String> permissionDeptIds = Sets.newHashSet();
        Set<String> permissionDivisionIds = Sets.newHashSet();
        // getDataPermission fills the two sets passed to it, which is why they are created empty
        // just before the call.
        umsManagerService.getDataPermission(userId, permissionDeptIds, permissionDivisionIds);

        // A null or unknown permission type sets no unit or approve-status filter.
        if (null != permissionTypeEnum) {
            switch (permissionTypeEnum) {
                case SUBMIT:
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    break;
                case APPROVE_TO:
                    search.setPermissionManageUnitIds(permissionDeptIds);
                    // APPROVE_TO limits results to plans awaiting approval (DSH), and
                    // APPROVE_ALREADY limits them to decided plans (YBH or YSH).
                    search.setPermissionApproveStatuses(Sets.newHashSet(MaintainPlanApproveStatusEnum.DSH.getKey()));
                    break;
                case APPROVE_ALREADY:
                    search.setPermissionManageUnitIds(permissionDeptIds);
                    search.setPermissionApproveStatuses(Sets.newHashSet(MaintainPlanApproveStatusEnum.YBH.getKey(), MaintainPlanApproveStatusEnum.YSH.getKey()));
                    break;
                case RECORD:
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    search.setPermissionManageUnitIds(permissionDeptIds);
                    break;
                default:
                    break;
            }
        }
        // A non-empty system code also limits results to the business type ids that system has
        // under the search's tenant.
        if (StringUtils.isNotEmpty(search.getSystemCode())) {
            Set<String> businessTypeIds = patrolBusinessTypeService.getBusinessTypeIdBySystemCode(search.getTenantId(),search.getSystemCode());
            search.setPermissionBusinessTypeIds(businessTypeIds);
        }
    }

}

/*
 * Holds the shared service logic for maintenance-repair records, generic over the list DTO, save
 * DTO, cancel DTO, feedback DTO, entity and MyBatis-Plus mapper that a concrete subclass binds.
 * Read paths first run buildDataPermission, which turns a permission type into extra status,
 * service-type, submit-status and unit filters on the search object, then buildQuery to build a
 * tenant-scoped wrapper, then trans to map entities to DTOs with labels and names filled in before
 * the subclass's trans hook. Write paths move a record through the status constants WKS, JXZ, YWC
 * and YZF, and cancel and feedback then call the complaint service's backFill. Chart and statistic
 * methods aggregate through selectMaps with SQL select and group-by fragments, and several methods
 * create DTOs and entities reflectively from the concrete subclass's type arguments.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepair;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairAmountByRepairTypeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairAmountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairCancelRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairStatusStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.custom.repair.RepairRecordDistributionSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolObjectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskObjectCalendarQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolObjectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskObjectCalendarDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage.MaintainRepairMaintainTypeDrainageEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairPermissionTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairServiceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairSourceEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.repair.MaintainRepairStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainComplaintService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainRepairBaseService;

import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Sets;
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
 * 服务实现类
 * 养护维修表
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = {Exception.class})
public abstract class AbsMaintainRepairBaseService<T extends MaintainRepairDTO, S extends MaintainRepairSaveOrUpdateDTO, C extends MaintainRepairCancelDTO, F extends MaintainRepairFeedbackDTO, K extends MaintainRepair, M extends BaseMapper<K>> extends ServiceImpl<M, K> implements MaintainRepairBaseService<T, S, C, F, K, M> {

    private static final Logger log = LoggerFactory.getLogger(AbsMaintainRepairBaseService.class);

    // Resolves user names for operator fields and supplies the user, staff and organisation name
    // maps used by trans, plus the department ids for data permissions.
    @Autowired
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Autowired
    private MaintainComplaintService maintainComplaintService;
    @Autowired
    private UmsManagerService umsManagerService;

    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    // Read in saveOrUpdate to copy the small-type id, code and name of a job object onto the
    // record.
    @Autowired
    private PatrolJobObjectTypeMapper patrolJobObjectTypeMapper;

    // Resolves a job object's parent facility so its id and name can be stored on the record.
    @Autowired
    private IJcssService jcssService;

    // Supplies the filtered job-object list that repairRecordDistribution marks with whether each
    // object has completed records.
    @Autowired
    private PatrolJobObjectService jobObjectService;

    @Override
    public List<CodeValueDTO> subObjectSelect(String tenantId, String objectId) {
        Assert.hasText(objectId, "养护对象不能为空");
        PatrolJobObject object = patrolJobObjectMapper.selectById(objectId);

        return Lists.newArrayList(new CodeValueDTO(objectId, object.getName()));
    }

    @Override
    public List<CodeValueDTO> repairTypeSelect() {
        return Arrays.stream(MaintainRepairMaintainTypeDrainageEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
    }

    @Override
    public DataStoreDTO<T> page(Pageable pageable, MaintainRepairSearchDTO search) {
        // Permission filters must be written onto the search object before buildQuery reads them,
        // so this order cannot be swapped.
        buildDataPermission(search);
        QueryWrapper<K> queryWrapper = buildQuery(search);
        Page<K> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);

        // The total comes from the paged query while only the current page's records go through
        // trans.
        return new DataStoreDTO<>(page.getTotal(), trans(page.getRecords()));
    }

    @Override
    public List<T> list(Sort sort, MaintainRepairSearchDTO search) {
        buildDataPermission(search);
        QueryWrapper<K> queryWrapper = buildQuery(search);
        // Uses the same filtered query as page, but the Page passed in is built from the sort
        // alone by PageUtils.transferSort, and only its records are returned.
        Page<K> page = baseMapper.selectPage(PageUtils.transferSort(sort), queryWrapper);
        List<K> records = page.getRecords();

        return trans(records);
    }

    @Override
    public T get(String id) {
        K maintainRepair = baseMapper.selectById(id);
        if (null == maintainRepair) {
            return null;
        }
        // Wraps the single entity in a list so it goes through the same trans path, and shares its
        // name lookups, as page and list.
        return trans(Lists.newArrayList(maintainRepair)).get(0);
    }

    @Override
    public BigDecimal amountSummary(MaintainRepairSearchDTO search) {
        buildDataPermission(search);
        QueryWrapper<K> queryWrapper = buildQuery(search);
        // Replaces the entity columns with a single SQL sum, so the result is one row whose amount
        // key holds the total over every record matching the search and permission filters.
        queryWrapper.select(" sum(amount) amount ");

        List<Map<String, Object>> list = baseMapper.selectMaps(queryWrapper);

        // Covers both an empty result list and a null first row, returning zero in either case
        // instead of casting a missing value.
        if (CollectionUtils.isEmpty(list) || null == list.get(0)) {
            return BigDecimal.ZERO;
        }

        return (BigDecimal) list.get(0).get("amount");
    }

    @Override
    public String saveOrUpdate(MaintainRepairSaveOrUpdateRequestDTO json) {
        // Round-trips the request through JSON to get an instance of the subclass's save DTO type.
        // Type argument indexes follow the class declaration: 0 is the list DTO, 1 the save DTO, 2
        // the cancel DTO, 3 the feedback DTO, 4 the entity. This works only when the concrete
        // subclass extends this class directly and names concrete types for all six parameters.
        S dto = JSONObject.parseObject(JSON.toJSONString(json), ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1]);

        K maintainRepair = null;
        // An id that matches no row falls through to creating a new entity; because the copy below
        // skips id, that record is inserted under a freshly generated id rather than the one sent.
        if (StringUtils.isNotEmpty(dto.getId())) {
            maintainRepair = baseMapper.selectById(dto.getId());
        }

        if (null == maintainRepair) {
            try {
                // Instantiates the entity class bound as type argument 4 through its no-arg
                // constructor; if that throws, only an error is logged.
                maintainRepair = ((Class<K>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[4]).newInstance();
            } catch (Exception e) {
                log.error("创建对象异常");
            }
        } else {
            // An existing record may be edited only while it is still a draft (TEMPORARY submit
            // status) or not yet started (WKS); any other combination throws
            // IllegalArgumentException and the class-level transaction rolls back.
            Assert.isTrue(MaintainStorageStatusEnum.TEMPORARY.getKey().equals(maintainRepair.getSubmitStatus()) || MaintainRepairStatusEnum.WKS.getKey().equals(maintainRepair.getStatus()), "只有暂存状态或未开始的记录可以修改");

        }

        // Copies every matching DTO property except id, so an existing record keeps its database
        // id and a new one stays without an id until the insert branch below.
        BeanUtils.copyProperties(dto, maintainRepair, "id");

        //运维对象为空则不更新运维对象相关字段
        if (StringUtils.isNotEmpty(maintainRepair.getJobObjectId())) {
            // Denormalises the job object's unit, name and small type onto the record so list
            // queries can filter and show them without joins; the object and its small type must
            // both exist.
            PatrolJobObject object = patrolJobObjectMapper.selectById(maintainRepair.getJobObjectId());
            String objectName = object.getName();
            String smallTypeId = object.getSmallTypeId();
            PatrolJobObjectType objectType = patrolJobObjectTypeMapper.selectById(smallTypeId);
            maintainRepair.setMaintainUnitId(object.getUnitId());
            maintainRepair.setJobObjectName(objectName);
            maintainRepair.setJobObjectTypeId(objectType.getId());
            maintainRepair.setJobObjectTypeCode(objectType.getSmallTypeCode());
            maintainRepair.setJobObjectTypeName(objectType.getName());

            String facilityId = object.getParentFacilityId();
            if (StringUtils.isNotEmpty(facilityId)) {
                // The facility lookup uses the record's tenant id, which must already have been
                // copied from the DTO above.
                FacilityDTO parentFacility = jcssService.get(maintainRepair.getTenantId(), facilityId);
                maintainRepair.setParentFacilityId(parentFacility.getId());
                maintainRepair.setParentFacilityName(parentFacility.getName());
            }
        }

        // A record saved without a status starts as WKS, which keeps it editable and startable.
        if (StringUtils.isEmpty(maintainRepair.getStatus())) {
            maintainRepair.setStatus(MaintainRepairStatusEnum.WKS.getKey());
        }

        // 更新提交时间
        maintainRepair.setSubmitTime(LocalDateTime.now());

        // Only records saved directly as YWC get an operator and operation time here; the operator
        // name is looked up only when an operator id is supplied, but the operation time is always
        // set to now.
        if (MaintainRepairStatusEnum.YWC.getKey().equals(maintainRepair.getStatus())) {
            if (StringUtils.isNotEmpty(dto.getOperatorUserId())) {
                maintainRepair.setOperatorUserId(dto.getOperatorUserId());
                String userName = umsManagerService.getUserNameById(dto.getTenantId(), dto.getOperatorUserId());
                maintainRepair.setOperatorUserName(userName);
            }
            maintainRepair.setOperationTime(LocalDateTime.now());
        }

        // The subclass hook receives both the DTO and the prepared entity and returns the entity
        // that is actually persisted, so it may change or replace any field set above.
        K entity = toEntity(dto, maintainRepair);

        // A non-empty id means the entity came from the database and is updated; otherwise a
        // MyBatis-Plus IdWorker string id is assigned and a new row inserted.
        if (StringUtils.isNotEmpty(entity.getId())) {
            baseMapper.updateById(entity);
        } else {
            entity.setId(IdWorker.getIdStr());
            baseMapper.insert(entity);
        }

        return entity.getId();
    }

    // Subclass hook for copying type-specific fields from the save DTO onto the entity; its return
    // value is what saveOrUpdate writes and whose id it returns.
    protected abstract K toEntity(S dto, K modifyEntity);

    @Override
    public void start(String id) {
        // Only a WKS record can be started; it moves to JXZ, the only state that feedback accepts.
        K maintainRepair = baseMapper.selectById(id);
        Assert.notNull(maintainRepair, "记录不存在");
        Assert.isTrue(MaintainRepairStatusEnum.WKS.getKey().equals(maintainRepair.getStatus()), "当前状态不可开启");
        maintainRepair.setStatus(MaintainRepairStatusEnum.JXZ.getKey());
        baseMapper.updateById(maintainRepair);
    }

    @Override
    public void cancel(MaintainRepairCancelRequestDTO json) {
        // Converts the request into the subclass's cancel DTO type, type argument 2, through the
        // same JSON round trip as saveOrUpdate.
        C dto = JSONObject.parseObject(JSON.toJSONString(json), ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[2]);

        K maintainRepair = baseMapper.selectById(dto.getId());
        Assert.notNull(maintainRepair, "记录不存在");
        // Cancelling is allowed only from WKS, so a started (JXZ) or finished record cannot be
        // moved to YZF.
        Assert.isTrue(MaintainRepairStatusEnum.WKS.getKey().equals(maintainRepair.getStatus()), "当前状态不可作废");
        maintainRepair.setDescription(dto.getDescription());

        maintainRepair.setStatus(MaintainRepairStatusEnum.YZF.getKey());
        maintainRepair.setOperationTime(LocalDateTime.now());
        maintainRepair.setOperatorUserId(dto.getOperatorUserId());
        maintainRepair.setOperatorUserName(umsManagerService.getUserNameById(dto.getTenantId(), dto.getOperatorUserId()));
        baseMapper.updateById(maintainRepair);

        // Runs after the YZF update is written; both happen in the class-level transaction, so an
        // exception thrown here rolls the status change back too.
        maintainComplaintService.backFill(maintainRepair.getId());
    }

    @Override
    public void feedback(MaintainRepairFeedbackRequestDTO json) {
        // Converts the request into the subclass's feedback DTO type, type argument 3, so fields
        // specific to that type are kept for the property copy below.
        F dto = JSONObject.parseObject(JSON.toJSONString(json), ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[3]);

        K maintainRepair = baseMapper.selectById(dto.getId());
        Assert.notNull(maintainRepair, "记录不存在");
        // Feedback is accepted only for a JXZ record, that is one already started, and completes
        // it as YWC.
        Assert.isTrue(MaintainRepairStatusEnum.JXZ.getKey().equals(maintainRepair.getStatus()), "当前状态不可提交反馈");

        // Copies all feedback fields except id onto the loaded entity before the status and
        // operator fields are overwritten, so those values win over anything in the DTO.
        BeanUtils.copyProperties(dto, maintainRepair, "id");
        maintainRepair.setStatus(MaintainRepairStatusEnum.YWC.getKey());
        maintainRepair.setOperationTime(LocalDateTime.now());
        maintainRepair.setOperatorUserId(dto.getOperatorUserId());
        maintainRepair.setOperatorUserName(umsManagerService.getUserNameById(dto.getTenantId(), dto.getOperatorUserId()));
        baseMapper.updateById(maintainRepair);

        maintainComplaintService.backFill(maintainRepair.getId());
    }

    @Override
    public void uploadAmount(MaintainRepairAmountDTO dto) {
        // Overwrites the amount with no status check; the record must exist, since the result of
        // selectById is used directly.
        K maintainRepair = baseMapper.selectById(dto.getId());
        maintainRepair.setAmount(dto.getAmount());
        baseMapper.updateById(maintainRepair);
    }

    @Override
    public void temporaryDelete(Set<String> ids) {
        // Loads the records first so the draft check runs before anything is deleted; one
        // non-TEMPORARY record throws and nothing is removed, while ids that match no row are
        // simply not checked.
        List<K> maintainRepairs = baseMapper.selectBatchIds(ids);
        maintainRepairs.forEach(maintainRepair -> Assert.isTrue(MaintainStorageStatusEnum.TEMPORARY.getKey().equals(maintainRepair.getSubmitStatus()), "数据状态不是暂存状态"));

        baseMapper.deleteBatchIds(ids);
    }

    @Override
    public void delete(Set<String> ids) {
        // Deletes by id with no status check, unlike temporaryDelete.
        baseMapper.deleteBatchIds(ids);
    }

    @Override
    public String getRepairPlanResult(String taskRecordId) {
        return null;
    }

    @Override
    public List<CountDTO> repairMaintainTypePie(MaintainRepairSearchDTO query) {
        // Groups the filtered records by maintain_type; the column aliases code and count must
        // match the CountDTO properties, because rows are mapped through a JSON round trip.
        buildDataPermission(query);
        QueryWrapper<K> queryWrapper = buildQuery(query);
        queryWrapper.select( "maintain_type as code, count(1) as count").groupBy("maintain_type");
        List<Map<String, Object>> maps = baseMapper.selectMaps(queryWrapper);
        List<CountDTO> dtos = JSON.parseArray(JSON.toJSONString(maps), CountDTO.class);
        if(CollectionUtils.isEmpty(dtos)){
            return dtos;
        }
        // Labels each slice from the drainage maintain-type options; a code not among them gets a
        // null name.
        Map<String, String> map = repairTypeMap();

        dtos.forEach(dto->dto.setName(map.get(dto.getCode())));

        return dtos;
    }

    @Override
    public BaseChartDTO<String, BigDecimal> repairAmountChart(MaintainRepairSearchDTO query) {
        // The operation-time range from the search filters the rows through buildQuery, while the
        // widened start and end below only shape the label axis.
        buildDataPermission(query);
        QueryWrapper<K> queryWrapper = buildQuery(query);
        Assert.notNull(query.getOperationTimeStart(), "开始日期不能为空");
        Assert.notNull(query.getOperationTimeEnd(), "结束日期不能为空");
        LocalDate startDate = query.getOperationTimeStart().toLocalDate();
        LocalDate endDate = query.getOperationTimeEnd().toLocalDate();
        // Period.until splits the span into whole years, then the remaining months: a span from
        // mid-March of one year to early May of the next is 1 year 1 month 25 days, so years=1
        // selects yearly buckets even though months is also 1.
        int years = startDate.until(endDate).getYears();
        int months = startDate.until(endDate).getMonths();
        String dateFormat = "yyyy-MM-dd";
        if(years>0){
            // Yearly mode snaps start to the first day of its year and end to the last day of its
            // year, so a mid-March to early-May range across two years yields the two labels of
            // those years.
            dateFormat = "yyyy";
            startDate = startDate.withDayOfYear(1);
            endDate = endDate.plusYears(1L).withDayOfYear(1).minusDays(1L);
            queryWrapper.select(" DATE_FORMAT(operation_time,'%Y') as code,sum(amount) as amount" ).groupBy("DATE_FORMAT(operation_time,'%Y') ");
        }else if(months>0){
            // Monthly mode applies when the span is under a year but at least one whole month:
            // start is moved to the first of its month and end to the last day of its month.
            dateFormat = "yyyy-MM" ;
            startDate = startDate.withDayOfMonth(1);
            endDate = endDate.plusMonths(1L).withDayOfMonth(1).minusDays(1L);
            queryWrapper.select(" DATE_FORMAT(operation_time,'%Y-%m') as code,sum(amount) as amount" ).groupBy("DATE_FORMAT(operation_time,'%Y-%m') ");
        }else {
            // A span shorter than one month keeps the exact start and end days and groups per day.
            queryWrapper.select(" DATE_FORMAT(operation_time,'%Y-%m-%d') as code,sum(amount) as amount" ).groupBy("DATE_FORMAT(operation_time,'%Y-%m-%d') ");
        }

        // Each SQL DATE_FORMAT pattern matches the Java pattern chosen above, '%Y' with yyyy,
        // '%Y-%m' with yyyy-MM, '%Y-%m-%d' with yyyy-MM-dd, so the bucket codes line up with the
        // generated labels.
        List<Map<String, Object>> maps = baseMapper.selectMaps(queryWrapper);
        List<MaintainRepairAmountByRepairTypeDTO> dtos = JSON.parseArray(JSON.toJSONString(maps), MaintainRepairAmountByRepairTypeDTO.class);
        // A bucket whose amounts are all null sums to null and is dropped here, which keeps toMap
        // from failing on a null value; the group-by gives one row per code, so keys do not
        // collide.
        Map<String, BigDecimal> amountMap = dtos.stream().filter(dto -> null != dto.getAmount()).collect(Collectors.toMap(MaintainRepairAmountByRepairTypeDTO::getCode, MaintainRepairAmountByRepairTypeDTO::getAmount));

        List<String> names = Lists.newArrayList();
        List<String> legends = Lists.newArrayList();
        List<List<BigDecimal>> values = Lists.newArrayList();
        // Walks from the snapped start to the snapped end in the chosen step, inclusive of the
        // end, producing one label per year, month or day.
        while (startDate.compareTo(endDate) <= 0) {
            names.add(startDate.format(DateTimeFormatter.ofPattern(dateFormat)));
            if(years>0){
                startDate=startDate.plusYears(1L);
            }else if(months>0){
                startDate = startDate.plusMonths(1L);
            }else {
                startDate = startDate.plusDays(1L);
            }
        }
        legends.add("金额");
        List<BigDecimal> value = Lists.newArrayList();
        // Buckets with no matching rows are filled with zero, so the single series always has the
        // same length as the label list.
        for (String name : names) {
            value.add(amountMap.getOrDefault(name, BigDecimal.ZERO));
        }
        values.add(value);
        
        return new BaseChartDTO<>(legends, names, values);
    }

    @Override
    public List<CountDTO> repairPlanStatusPie(MaintainRepairStatusStatisticSearchDTO query) {
        // Builds its own wrapper instead of buildQuery and applies no data permission: tenant,
        // PERMANENT submit status and any status other than YWC, with an optional planned-repair
        // date range.
        QueryWrapper<K> queryWrapper = new QueryWrapper<K>().setEntityClass(getEntityClass());
        queryWrapper.lambda().eq(MaintainRepair::getTenantId, query.getTenantId());
        queryWrapper.lambda().eq(MaintainRepair::getSubmitStatus, MaintainStorageStatusEnum.PERMANENT.getKey());
        // 状态不等于已完成
        queryWrapper.lambda().ne(MaintainRepair::getStatus, MaintainRepairStatusEnum.YWC.getKey());
        if (ObjectUtil.isNotNull(query.getPlanRepairDateStart())) {
            queryWrapper.lambda().ge(MaintainRepair::getPlanRepairDate, query.getPlanRepairDateStart());
        }
        if (ObjectUtil.isNotNull(query.getPlanRepairDateEnd())) {
            queryWrapper.lambda().le(MaintainRepair::getPlanRepairDate, query.getPlanRepairDateEnd());
        }

        if (StringUtils.isNotEmpty(query.getGridId())) {
            // A grid filter is resolved to that grid's job object ids; a grid with no objects
            // returns an empty list at once, so the IN condition is never built from an empty set.
            List<PatrolJobObject> objectList = patrolJobObjectMapper.selectList(Wrappers.lambdaQuery(PatrolJobObject.class).eq(PatrolJobObject::getGridId, query.getGridId()));
            if (CollectionUtils.isEmpty(objectList)) {
                return Lists.newArrayList();
            }
            Set<String> objectIds = objectList.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());
            queryWrapper.lambda().in(MaintainRepair::getJobObjectId, objectIds);
        }

        queryWrapper.select( "status as code, count(1) as count").groupBy("status");
        List<Map<String, Object>> maps = baseMapper.selectMaps(queryWrapper);
        List<CountDTO> dtos = JSON.parseArray(JSON.toJSONString(maps), CountDTO.class);
        if(CollectionUtils.isEmpty(dtos)){
            return dtos;
        }
        // Each status code is labelled through the status enum's key lookup.
        dtos.forEach(dto->dto.setName(MaintainRepairStatusEnum.getValueByKey(dto.getCode())));
        return dtos;
    }

    @Override
    public MaintainRepairRecordStatisticDTO repairRecordStatistic(MaintainRepairRecordStatisticSearchDTO query) {
        // Counts only completed (YWC), PERMANENT records of the tenant within the optional
        // operation-time range, with no data-permission filters.
        QueryWrapper<K> queryWrapper = new QueryWrapper<K>().setEntityClass(getEntityClass());
        queryWrapper.lambda().eq(MaintainRepair::getTenantId, query.getTenantId());
        queryWrapper.lambda().eq(MaintainRepair::getSubmitStatus, MaintainStorageStatusEnum.PERMANENT.getKey());
        // 状态等于已完成
        queryWrapper.lambda().eq(MaintainRepair::getStatus, MaintainRepairStatusEnum.YWC.getKey());
        if (ObjectUtil.isNotNull(query.getOperationTimeStart())) {
            queryWrapper.lambda().ge(MaintainRepair::getOperationTime, query.getOperationTimeStart());
        }
        if (ObjectUtil.isNotNull(query.getOperationTimeEnd())) {
            queryWrapper.lambda().le(MaintainRepair::getOperationTime, query.getOperationTimeEnd());
        }
        if (StringUtils.isNotEmpty(query.getGridId())) {
            List<PatrolJobObject> objectList = patrolJobObjectMapper.selectList(Wrappers.lambdaQuery(PatrolJobObject.class).eq(PatrolJobObject::getGridId, query.getGridId()));
            // A grid with no job objects returns an empty statistic object without querying the
            // records.
            if (CollectionUtils.isEmpty(objectList)) {
                return new MaintainRepairRecordStatisticDTO();
            }
            Set<String> objectIds = objectList.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet());
            queryWrapper.lambda().in(MaintainRepair::getJobObjectId, objectIds);
        }

        // The aliases objectNum and recordNum must match the result DTO's properties: the first
        // counts distinct job objects, the second counts records.
        queryWrapper.select( "count(distinct(job_object_id)) as objectNum, count(1) as recordNum");
        List<Map<String, Object>> maps = baseMapper.selectMaps(queryWrapper);
        List<MaintainRepairRecordStatisticDTO> dtos = JSON.parseArray(JSON.toJSONString(maps), MaintainRepairRecordStatisticDTO.class);
        if(CollectionUtils.isEmpty(dtos)){
            return new MaintainRepairRecordStatisticDTO();
        }
        return dtos.get(0);
    }

    @Override
    public List<TaskObjectDTO> repairRecordDistribution(RepairRecordDistributionSearchDTO query) {
        // Copies the type, unit, grid, coordinate type and bounding-box filters into the
        // job-object search, and sets state to 1, before asking the job-object service for
        // candidate objects.
        PatrolObjectDilutionSelectSearchDTO search = new PatrolObjectDilutionSelectSearchDTO();
        search.setTenantId(query.getTenantId());
        search.setBigTypeId(query.getBigTypeId());
        search.setSmallTypeId(query.getSmallTypeId());
        search.setUnitIds(query.getUnitIds());
        search.setGridId(query.getGridId());
        search.setCoordType(query.getCoordType());
        search.setMinLng(query.getMinLng());
        search.setMaxLng(query.getMaxLng());
        search.setMinLat(query.getMinLat());
        search.setMaxLat(query.getMaxLat());
        search.setState(1);
        // 获取运维对象
        List<PatrolObjectDilutionSelectDTO> patrolObjectDilutionSelects = jobObjectService.dilutionSelect(search);

        Set<String> jobObjectIds = CollStreamUtil.toSet(patrolObjectDilutionSelects, PatrolObjectDilutionSelectDTO::getId);
        // Returns early when no objects match, which also avoids an empty IN list in the record
        // query.
        if (CollectionUtils.isEmpty(jobObjectIds)) {
            return Lists.newArrayList();
        }
        QueryWrapper<K> queryWrapper = new QueryWrapper<K>().setEntityClass(getEntityClass());
        queryWrapper.lambda().eq(MaintainRepair::getTenantId, query.getTenantId());
        queryWrapper.lambda().eq(MaintainRepair::getSubmitStatus, MaintainStorageStatusEnum.PERMANENT.getKey());
        // 状态等于已完成
        queryWrapper.lambda().eq(MaintainRepair::getStatus, MaintainRepairStatusEnum.YWC.getKey());
        if (ObjectUtil.isNotNull(query.getOperationTimeStart())) {
            queryWrapper.lambda().ge(MaintainRepair::getOperationTime, query.getOperationTimeStart());
        }
        if (ObjectUtil.isNotNull(query.getOperationTimeEnd())) {
            queryWrapper.lambda().le(MaintainRepair::getOperationTime, query.getOperationTimeEnd());
        }

        queryWrapper.lambda().in(MaintainRepair::getJobObjectId, jobObjectIds);
        List<K> list = baseMapper.selectList(queryWrapper);
        // Only the set of object ids that have at least one such record is needed to set the flag
        // below.
        Set<String> hasRecordObjectSet = list.stream().map(MaintainRepair::getJobObjectId).collect(Collectors.toSet());


        // Every candidate object is returned in the service's order, with hasRecord true only when
        // a matching record exists; objects without records are kept with false.
        return patrolObjectDilutionSelects.stream().map(obj -> {
            TaskObjectDTO dto = new TaskObjectDTO();
            dto.setId(obj.getId());
            dto.setName(obj.getName());
            dto.setLocation(obj.getLocation());
            dto.setHasRecord(CollUtil.contains(hasRecordObjectSet, obj.getId()));
            return dto;
        }).collect(Collectors.toList());


    }

    @Override
    public List<PatrolTaskObjectCalendarDTO> maintainRepairCalendar(PatrolTaskObjectCalendarQueryDTO queryDTO) {
        // Builds a RECORD-permission search for the login user, which limits results to completed,
        // PERMANENT records in the user's departments.
        MaintainRepairSearchDTO searchDTO = new MaintainRepairSearchDTO();
        searchDTO.setTenantId(queryDTO.getTenantId());
        searchDTO.setUserId(queryDTO.getLoginUserId());
        searchDTO.setPermissionType(MaintainRepairPermissionTypeEnum.RECORD.getKey());
        searchDTO.setJobObjectTypeId(queryDTO.getJobObjectTypeId());
        searchDTO.setMaintainType(queryDTO.getMaintainType());
        searchDTO.setMaintainUnitId(queryDTO.getUnitId());
        // A yyyy-MM date sets the operation-time range from the first instant to the last instant
        // of that month; a blank date leaves the range open.
        if (StrUtil.isNotBlank(queryDTO.getDate())) {
            searchDTO.setOperationTimeStart(DateUtil.beginOfMonth(DateUtil.parse(queryDTO.getDate(), "yyyy-MM")).toLocalDateTime());
            searchDTO.setOperationTimeEnd(DateUtil.endOfMonth(DateUtil.parse(queryDTO.getDate(), "yyyy-MM")).toLocalDateTime());
        }

        buildDataPermission(searchDTO);
        QueryWrapper<K> queryWrapper = buildQuery(searchDTO);
        List<K> records = baseMapper.selectList(queryWrapper);
        // Groups the records by the yyyy-MM-dd day of their operation time, one calendar entry per
        // day that has records.
        Map<String, List<K>> dateMap = CollStreamUtil.groupByKey(records, k -> LocalDateTimeUtil.format(k.getOperationTime(), "yyyy-MM-dd"));
        List<PatrolTaskObjectCalendarDTO> calendarList = Lists.newArrayList();
        dateMap.forEach((k, v) -> {
            PatrolTaskObjectCalendarDTO dto = new PatrolTaskObjectCalendarDTO();
            dto.setDate(k);
            dto.setCount(v.size());
            // jobObjectCount is the number of distinct job objects on that day.
            dto.setJobObjectCount(CollStreamUtil.toSet(v, MaintainRepair::getJobObjectId).size());
            calendarList.add(dto);
        });

        // The summary entry is appended last under the date total; its object count adds up the
        // per-day distinct counts, so one object with records on the third and fifth of the month
        // counts 2.
        PatrolTaskObjectCalendarDTO dto = new PatrolTaskObjectCalendarDTO();
        dto.setDate("total");
        dto.setCount(calendarList.stream().mapToInt(PatrolTaskObjectCalendarDTO::getCount).sum());
        dto.setJobObjectCount(calendarList.stream().mapToInt(PatrolTaskObjectCalendarDTO::getJobObjectCount).sum());
        calendarList.add(dto);

        return calendarList;
    }

    private QueryWrapper<K> buildQuery(MaintainRepairSearchDTO search) {
        // Only tenant is applied on every call; each other condition is added only when its value
        // is non-empty, and all of them are joined with AND.
        QueryWrapper<K> queryWrapper = new QueryWrapper<K>().setEntityClass(getEntityClass());
        queryWrapper.lambda().eq(K::getTenantId, search.getTenantId());
        if (StringUtils.isNotEmpty(search.getJobObjectId())) {
            queryWrapper.lambda().eq(K::getJobObjectId, search.getJobObjectId());
        }
        if (StringUtils.isNotEmpty(search.getJobObjectName())) {
            queryWrapper.lambda().like(K::getJobObjectName, search.getJobObjectName());
        }
        if (StringUtils.isNotEmpty(search.getMaintainUnitId())) {
            queryWrapper.lambda().eq(K::getMaintainUnitId, search.getMaintainUnitId());
        }
        if (CollectionUtils.isNotEmpty(search.getMaintainUnitIds())) {
            queryWrapper.lambda().in(K::getMaintainUnitId, search.getMaintainUnitIds());
        }
        if (ObjectUtil.isNotNull(search.getPlanRepairDateStart())) {
            queryWrapper.lambda().ge(K::getPlanRepairDate, search.getPlanRepairDateStart());
        }
        if (ObjectUtil.isNotNull(search.getPlanRepairDateEnd())) {
            queryWrapper.lambda().le(K::getPlanRepairDate, search.getPlanRepairDateEnd());
        }
        if (StringUtils.isNotEmpty(search.getServiceType())) {
            queryWrapper.lambda().eq(K::getServiceType, search.getServiceType());
        }
        if (CollectionUtils.isNotEmpty(search.getServiceTypes())) {
            queryWrapper.lambda().in(K::getServiceType, search.getServiceTypes());
        }
        if (StringUtils.isNotEmpty(search.getMaintainType())) {
            queryWrapper.lambda().eq(K::getMaintainType, search.getMaintainType());
        }
        if (CollectionUtils.isNotEmpty(search.getMaintainTypes())) {
            queryWrapper.lambda().in(K::getMaintainType, search.getMaintainTypes());
        }
        if (StringUtils.isNotEmpty(search.getSource())) {
            queryWrapper.lambda().eq(K::getSource, search.getSource());
        }
        if (CollectionUtils.isNotEmpty(search.getSources())) {
            queryWrapper.lambda().in(K::getSource, search.getSources());
        }
        // The single-value and set forms of a field combine with AND, so status A together with
        // statuses {B} matches no rows.
        if (StringUtils.isNotEmpty(search.getStatus())) {
            queryWrapper.lambda().eq(K::getStatus, search.getStatus());
        }
        if (CollectionUtils.isNotEmpty(search.getStatuses())) {
            queryWrapper.lambda().in(K::getStatus, search.getStatuses());
        }
        if (StringUtils.isNotEmpty(search.getSubmitStatus())) {
            queryWrapper.lambda().eq(K::getSubmitStatus, search.getSubmitStatus());
        }
        if (CollectionUtils.isNotEmpty(search.getSubmitStatuses())) {
            queryWrapper.lambda().in(K::getSubmitStatus, search.getSubmitStatuses());
        }
        if (CollectionUtils.isNotEmpty(search.getIds())) {
            queryWrapper.lambda().in(K::getId, search.getIds());
        }
        if (ObjectUtil.isNotNull(search.getOperationTimeStart())) {
            queryWrapper.lambda().ge(K::getOperationTime, search.getOperationTimeStart());
        }
        if (ObjectUtil.isNotNull(search.getOperationTimeEnd())) {
            queryWrapper.lambda().le(K::getOperationTime, search.getOperationTimeEnd());
        }

        //数据权限
        if (CollectionUtils.isNotEmpty(search.getPermissionStatues())) {
            queryWrapper.lambda().in(K::getStatus, search.getPermissionStatues());
        }
        if (CollectionUtils.isNotEmpty(search.getPermissionServiceTypes())) {
            queryWrapper.lambda().in(K::getServiceType, search.getPermissionServiceTypes());
        }
        if (CollectionUtils.isNotEmpty(search.getPermissionSubmitStatuses())) {
            queryWrapper.lambda().in(K::getSubmitStatus, search.getPermissionSubmitStatuses());
        }
        if (CollectionUtils.isNotEmpty(search.getPermissionMaintainUnitIds())) {
            queryWrapper.lambda().in(K::getMaintainUnitId, search.getPermissionMaintainUnitIds());
        }

        if (StringUtils.isNotEmpty(search.getJobObjectTypeId())) {
            queryWrapper.lambda().eq(K::getJobObjectTypeId, search.getJobObjectTypeId());
        }

        return queryWrapper;
    }

    private List<T> trans(List<K> records) {
        // An empty page returns an empty list before the user and organisation maps are fetched.
        if (CollectionUtils.isEmpty(records)) {
            return Lists.newArrayList();
        }

        // The name maps are fetched once from the first record's tenant and used for every record,
        // which relies on buildQuery restricting results to a single tenant.
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(records.get(0).getTenantId());
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(records.get(0).getTenantId());
        List<T> dtos = Lists.newArrayList();
        T dto;
        for (K record : records) {
            dto = null;
            try {
                // Creates the list DTO from type argument 0 for every record; if creation throws,
                // only an error is logged.
                dto = ((Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
            } catch (Exception e) {
                log.error("创建对象异常");
            }

            BeanUtils.copyProperties(record, dto);
            // Each code field is paired with a display string from its enum's key lookup, and the
            // unit name comes from the organisation map.
            dto.setServiceTypeStr(MaintainRepairServiceTypeEnum.getValueByKey(dto.getServiceType()));
            dto.setStatusStr(MaintainRepairStatusEnum.getValueByKey(dto.getStatus()));
            dto.setSourceStr(MaintainRepairSourceEnum.getValueByKey(dto.getSource()));
            dto.setSubmitStatusStr(MaintainStorageStatusEnum.getValueByKey(dto.getSubmitStatus()));
            dto.setMaintainUnitName(orgMap.get(dto.getMaintainUnitId()));
            if (null != dto.getOperationTime()) {
                dto.setOperationDate(dto.getOperationTime().toLocalDate());
            }
            // Input staff ids are comma-separated; unknown ids are skipped, so for two ids of
            // which only the first is in the user map, the names field holds that single name.
            if (StringUtils.isNotEmpty(dto.getInputStaffIds())) {
                List<String> staffNames = Lists.newArrayList();
                for (String staffId : StringUtil.splitComma(dto.getInputStaffIds())) {
                    if (userMap.containsKey(staffId)) {
                        staffNames.add(userMap.get(staffId));
                    }
                }
                dto.setInputStaffNames(StringUtil.fillComma(staffNames));
            }
            // The subclass hook gets the filled DTO and the shared user map and returns the DTO
            // that is added to the result.
            dtos.add(trans(dto, userMap));
        }

        return dtos;
    }

    // Subclass hook for type-specific DTO enrichment, given the tenant's user and staff id-to-name
    // map.
    protected abstract T trans(T dto, Map<String, String> userMap);

    // Writes permission filter sets onto the search for buildQuery to apply, so it must run before
    // buildQuery; a missing or unrecognised permission type leaves them unset.
    private void buildDataPermission(MaintainRepairSearchDTO search) {
        MaintainRepairPermissionTypeEnum permissionTypeEnum = MaintainRepairPermissionTypeEnum.getEnumByKey(search.getPermissionType());
        Set<String> permissionDeptIds = Sets.newHashSet();
        Set<String> permissionDivisionIds = Sets.newHashSet();
        if (StringUtils.isNotEmpty(search.getUserId())) {
            String userId = search.getUserId();
            // Fills the department and division id sets in place for the given user.
            umsManagerService.getDataPermission(userId, permissionDeptIds, permissionDivisionIds);
        }

        if (null != permissionTypeEnum) {
            switch (permissionTypeEnum) {
                case PLAN:// 计划
                    // PLAN shows WKS, JXZ and YZF PERMANENT records, with no service-type or unit
                    // restriction.
                    search.setPermissionStatues(com.google.common.collect.Sets.newHashSet(MaintainRepairStatusEnum.WKS.getKey(),
                            MaintainRepairStatusEnum.JXZ.getKey(), MaintainRepairStatusEnum.YZF.getKey()));
                    search.setPermissionSubmitStatuses(com.google.common.collect.Sets.newHashSet(MaintainStorageStatusEnum.PERMANENT.getKey()));
                    break;
                case DAILY: // 日常养护
                    // DAILY shows completed, PERMANENT records of the DAILY service type within
                    // the user's departments.
                    search.setPermissionStatues(com.google.common.collect.Sets.newHashSet(MaintainRepairStatusEnum.YWC.getKey()));
                    search.setPermissionServiceTypes(com.google.common.collect.Sets.newHashSet(MaintainRepairServiceTypeEnum.DAILY.getKey()));
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    search.setPermissionSubmitStatuses(com.google.common.collect.Sets.newHashSet(MaintainStorageStatusEnum.PERMANENT.getKey()));


                    break;
                case OTHER:// 其他
                    // OTHER mirrors DAILY but for the OTHER service type.
                    search.setPermissionStatues(com.google.common.collect.Sets.newHashSet(MaintainRepairStatusEnum.YWC.getKey()));
                    search.setPermissionServiceTypes(com.google.common.collect.Sets.newHashSet(MaintainRepairServiceTypeEnum.OTHER.getKey()));
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    search.setPermissionSubmitStatuses(com.google.common.collect.Sets.newHashSet(MaintainStorageStatusEnum.PERMANENT.getKey()));

                    break;
                case RECORD: // 记录

                    // RECORD shows completed, PERMANENT records of any service type within the
                    // user's departments.
                    search.setPermissionStatues(com.google.common.collect.Sets.newHashSet(MaintainRepairStatusEnum.YWC.getKey()));
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    search.setPermissionSubmitStatuses(com.google.common.collect.Sets.newHashSet(MaintainStorageStatusEnum.PERMANENT.getKey()));
                    break;
                case DRAFTS: //草稿列表

                    // DRAFTS shows TEMPORARY records of any status within the user's departments.
                    search.setPermissionMaintainUnitIds(permissionDeptIds);
                    search.setPermissionSubmitStatuses(com.google.common.collect.Sets.newHashSet(MaintainStorageStatusEnum.TEMPORARY.getKey()));
                    break;
                default:
                    break;
            }
        }
    }

    private Map<String, String> repairTypeMap(){
        // Maps each maintain-type code to its display name for labelling pie slices.
        return repairTypeSelect().stream().collect(Collectors.toMap(CodeValueDTO::getCode, CodeValueDTO::getName));
    }
}

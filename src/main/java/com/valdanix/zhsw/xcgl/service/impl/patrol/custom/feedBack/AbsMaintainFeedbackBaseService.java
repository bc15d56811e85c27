/*
 * Generic base service for maintenance-feedback records. A subclass fixes the display DTO, save
 * DTO, entity and mapper types, and this class reads those type arguments by reflection to create
 * instances. Every query starts from the private buildQuery, which applies the tenant filter and
 * any optional search filters, then calls the protected hook so subclasses can add their own
 * conditions; page, list and both charts run that wrapper through the mapper. Loaded entities
 * become display DTOs in the private trans, which fetches org, user and feedback-type name maps
 * once per batch and then calls the subclass trans for each record. saveOrUpdateDto fills a new or
 * temporarily stored entity from the request and from related task, job object and facility
 * records, lets the subclass adjust it, and then inserts or updates it.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack;

import cn.hutool.core.util.ObjectUtil;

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
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedback;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.common.BaseChartDTO;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateRequestDTO;
import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage.MaintainFeedbackTypeDrainageEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainFeedbackBaseService;

import java.lang.reflect.ParameterizedType;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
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
 * @desc 运维反馈抽象基础类
 */
@Service
@Transactional(rollbackFor = Exception.class)
public abstract class AbsMaintainFeedbackBaseService<T extends MaintainFeedbackDTO,S extends MaintainFeedbackSaveOrUpdateDTO,K extends MaintainFeedback,M extends BaseMapper<K>>
		extends ServiceImpl<M, K> implements MaintainFeedbackBaseService<T,S,K,M> {

	private static final Logger log = LoggerFactory.getLogger(AbsMaintainFeedbackBaseService.class);

	@Autowired
	private PatrolJobObjectMapper patrolJobObjectMapper;
	@Autowired
	private PatrolJobObjectTypeMapper patrolJobObjectTypeMapper;
	@Autowired
	private PatrolTaskRecordMapper patrolTaskRecordMapper;
	@Autowired
	private UmsManagerService umsManagerService;
	@Autowired
	private IJcssService jcssService;

	/**
	 * Hook called last by the private buildQuery, after all shared conditions are on the wrapper.
	 * The default adds nothing; subclasses override it to append extra conditions to the same
	 * wrapper.
	 */
	protected void buildQuery(QueryWrapper<K> queryWrapper, MaintainFeedbackSearchDTO search) {
	}
	/**
	 * Called once per record by the private trans after the shared name fields are filled. userMap
	 * maps user and staff ids to names for the batch's tenant, and the returned DTO is what goes
	 * into the result list.
	 */
	protected abstract T trans(T templets,Map<String,String> userMap);
	/**
	 * Called by saveOrUpdateDto after the shared fields are set. The returned entity is the one
	 * persisted, so its id decides whether it is inserted or updated.
	 */
	protected abstract K toEntity(S saveOrUpdateDTO,K k);

	/**
	 * The default options come from every value of the drainage feedback-type enum, and tenantId
	 * is ignored. Subclasses may override this.
	 */
	public List<CodeValueDTO> feedbackTypeSelect(String tenantId) {
		return Arrays.stream(MaintainFeedbackTypeDrainageEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
	}

	/**
	 * Supplies the code-to-name map used for chart legends, pie names and DTO type names. By
	 * default it is the same as the selector list.
	 */
	public List<CodeValueDTO> feedbackTypeList(String tenantId) {
		return feedbackTypeSelect(tenantId);
	}

	@Override
	public List<CountDTO> feedbackTypePie(MaintainFeedbackSearchDTO query) {
		QueryWrapper<K> queryWrapper = buildQuery(query);
		// Replaces the selected columns with a grouped count. The aliases code and count match
		// CountDTO property names, so the rows can be bound to it below.
		queryWrapper.select("feedback_type as code, count(1) as count").groupBy("feedback_type");
		List<Map<String, Object>> maps = baseMapper.selectMaps(queryWrapper);
		// Row maps are serialised to JSON and parsed back so each key binds to the CountDTO
		// property of the same name.
		List<CountDTO> dtos = JSON.parseArray(JSON.toJSONString(maps), CountDTO.class);
		if (CollectionUtils.isEmpty(dtos)) {
			return dtos;
		}
		// A code that is missing from the type list gets a null name.
		Map<String, String> map = feedbackTypeMap(query.getTenantId());
		dtos.forEach(dto -> {
			dto.setName(map.get(dto.getCode()));
		});
		return dtos;
	}

	/**
	 * Builds one count series per feedback type over time. The bucket size is yearly when the
	 * range spans at least one full year, monthly when it spans at least one full month, and daily
	 * otherwise. For example, a range of one month and 23 days gives months=1, so the buckets run
	 * from the first day of the start month to the last day of the end month.
	 */
	@Override
	public BaseChartDTO<String, Integer> feedbackTypeChart(MaintainFeedbackSearchDTO query) {
		QueryWrapper<K> queryWrapper = buildQuery(query);
		// The wrapper is built before these checks, so the SQL date filter uses the original start
		// and end dates. Widening the dates below only changes the axis labels.
		Assert.notNull(query.getStartDate(), "开始日期不能为空");
		Assert.notNull(query.getEndDate(), "结束日期不能为空");
		LocalDate startDate = query.getStartDate();
		LocalDate endDate = query.getEndDate();
		// until returns a Period, so months is in the range 0 to 11 and is only checked when years
		// is 0.
		int years = startDate.until(endDate).getYears();
		int months = startDate.until(endDate).getMonths();
		String dateFormat = "yyyy-MM-dd";
		if (years > 0) {
			dateFormat = "yyyy";
			// Widens the range to whole calendar years so the labels cover the start year through
			// the end year inclusive.
			startDate = startDate.withDayOfYear(1);
			endDate = endDate.plusYears(1).withDayOfYear(1).minusDays(1);
			// The '%Y' SQL format and the Java "yyyy" pattern must produce identical strings,
			// because counts are later looked up by these labels.
			queryWrapper.select("feedback_type as code, "
					+ " DATE_FORMAT(date,'%Y') as name," +
					"count(1) as count").groupBy("feedback_type", "DATE_FORMAT(date,'%Y') ");
		} else if (months > 0) {
			dateFormat = "yyyy-MM";
			startDate = startDate.withDayOfMonth(1);
			endDate = endDate.plusMonths(1).withDayOfMonth(1).minusDays(1);
			queryWrapper.select("feedback_type as code, "
					+ " DATE_FORMAT(date,'%Y-%m') as name," +
					"count(1) as count").groupBy("feedback_type", "DATE_FORMAT(date,'%Y-%m') ");
		} else {
			queryWrapper.select("feedback_type as code, "
					+ " DATE_FORMAT(date,'%Y-%m-%d') as name," +
					"count(1) as count").groupBy("feedback_type", "DATE_FORMAT(date,'%Y-%m-%d') ");
		}
		List<Map<String, Object>> maps = baseMapper.selectMaps(queryWrapper);
		List<CountDTO> dtos = JSON.parseArray(JSON.toJSONString(maps), CountDTO.class);
		// Only types that have at least one row get a code here, so a type with no feedback in the
		// range has no series.
		Map<String, List<CountDTO>> codeMap = dtos.stream().collect(Collectors.groupingBy(CountDTO::getCode));
		List<String> codes = dtos.stream().map(CountDTO::getCode).distinct().collect(Collectors.toList());
		Map<String, String> feedbackTypeMap = feedbackTypeMap(query.getTenantId());
		List<String> names = Lists.newArrayList();
		List<String> legends = Lists.newArrayList();
		List<List<Integer>> values = Lists.newArrayList();
		// Produces one label per bucket from start to end inclusive, stepping by the granularity
		// chosen above.
		while (startDate.compareTo(endDate) <= 0) {
			names.add(startDate.format(DateTimeFormatter.ofPattern(dateFormat)));
			if (years > 0) {
				startDate = startDate.plusYears(1);
			} else if (months > 0) {
				startDate = startDate.plusMonths(1);
			} else {
				startDate = startDate.plusDays(1);
			}
		}
		for (String code : codes) {
			List<CountDTO> counts = codeMap.getOrDefault(code, Lists.newArrayList());
			// Each (type, bucket) pair is a single grouped row, so names are unique within one
			// code and toMap does not hit a duplicate key.
			Map<String, Integer> countMap = counts.stream().collect(Collectors.toMap(CountDTO::getName, CountDTO::getCount));
			legends.add(feedbackTypeMap.get(code));
			List<Integer> value = Lists.newArrayList();
			for (String name : names) {
				// A bucket with no row gets 0, so every series has the same length as names.
				value.add(countMap.getOrDefault(name, 0));
			}
			values.add(value);
		}
		// legends and values are index-aligned in code order, and names is the shared x-axis.
		return new BaseChartDTO(legends, names, values);
	}

	@Override
	public DataStoreDTO<T> page(Pageable pageable, MaintainFeedbackSearchDTO search) {
		QueryWrapper<K> queryWrapper = buildQuery(search);
		// The Spring Pageable is converted to a MyBatis-Plus page, and the total comes from that
		// page's count.
		Page<K> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);
		return new DataStoreDTO<>(page.getTotal(), trans(page.getRecords()));
	}

	@Override
	public List<T> list(Sort sort, MaintainFeedbackSearchDTO search) {
		QueryWrapper<K> queryWrapper = buildQuery(search);
		// The sort is turned into a page object so ordering goes through selectPage, and the
		// result is that page's records.
		Page<K> page = baseMapper.selectPage(PageUtils.<K>transferSort(sort), queryWrapper);
		List<K> records = page.getRecords();
		return trans(records);
	}

	@Override
	public T get(String id) {
		K k = baseMapper.selectById(id);
		if (null == k) {
			return null;
		}
		// Wraps the single record in a one-element list so it gets the same name lookups as a
		// batch.
		return trans(Lists.newArrayList(k)).get(0);
	}

	@Override
	public String saveOrUpdateDto(MaintainFeedbackSaveOrUpdateRequestDTO json) {
		// Type argument index 1 of the subclass's generic superclass is S. The request is
		// round-tripped through JSON to bind its fields onto that type, which works only when the
		// runtime class directly extends this class with concrete type arguments.
		S dto = JSONObject.parseObject(JSON.toJSONString(json),
				(Class<S>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1]);
		// The feedback date is set to today on every save, replacing any date sent in the request.
		dto.setDate(LocalDate.now());
		K k = null;
		// An existing record is loaded only when an id is given. An id that matches no row falls
		// through to creating a new entity.
		if (StringUtils.isNotEmpty(dto.getId())) {
			k = baseMapper.selectById(dto.getId());
		}
		if (null == k) {
			try {
				// Type argument index 2 is K, and the new entity is created through its
				// no-argument constructor.
				k = ((Class<K>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[2]).newInstance();
			} catch (Exception e) {
			}
		} else {
			// Only a record that is still in temporary status may be modified.
			Assert.isTrue(MaintainStorageStatusEnum.TEMPORARY.getKey().equals(k.getSubmitStatus()), "只有暂存状态的记录可以修改");
		}
		// The id is skipped so a loaded entity keeps its stored id and a new entity has none until
		// it is inserted.
		BeanUtils.copyProperties(dto, k, "id");
		//自动维护数据 维护单位和任务类型--任务业务类型
		PatrolTaskRecord taskRecord = patrolTaskRecordMapper.selectById(k.getTaskRecordId());
		Assert.notNull(taskRecord, "任务不存在");
		k.setMaintainUnitId(taskRecord.getOrgId());
		k.setBusinessTypeId(taskRecord.getBusinessTypeId());
		if(StringUtils.isNotEmpty(k.getJobObjectId())) {
			//根据巡查对象自动维护信息--巡查对象名称-巡查对象类型-挂接设施
			PatrolJobObject object = patrolJobObjectMapper.selectById(k.getJobObjectId());
			String objectName = object.getName();
			String smallTypeId = object.getSmallTypeId();
			PatrolJobObjectType objectType = patrolJobObjectTypeMapper.selectById(smallTypeId);
			// When a job object is given, its unit replaces the task's org set above.
			k.setMaintainUnitId(object.getUnitId());
			k.setJobObjectName(objectName);
			k.setJobObjectTypeId(objectType.getId());
			k.setJobObjectTypeName(objectType.getName());
			k.setJobObjectTypeCode(objectType.getSmallTypeCode());
			String facilityId = object.getParentFacilityId();
			if(StringUtils.isNotEmpty(facilityId)) {
				// The parent facility is fetched from the facility service using the entity's
				// tenant.
				FacilityDTO parentFacility = jcssService.get(k.getTenantId(), facilityId);
				k.setParentFacilityId(parentFacility.getId());
				k.setParentFacilityName(parentFacility.getName());
			}
		}
		K entity = toEntity(dto, k);
		// An id is present only when the entity was loaded above, so it is updated; otherwise it
		// gets a new IdWorker string id and is inserted.
		if (StringUtils.isNotEmpty(entity.getId())) {
			baseMapper.updateById(entity);
		} else {
			entity.setId(IdWorker.getIdStr());
			baseMapper.insert(entity);
		}
		return entity.getId();
	}

	@Override
	public void temporaryDelete(Set<String> ids) {
		// Every record found must be temporary before anything is deleted. A single non-temporary
		// record throws before the delete, so no rows are removed. Ids with no matching row are
		// not checked.
		List<K> list = baseMapper.selectBatchIds(ids);
		list.forEach(maintainFeedback -> {
			Assert.isTrue(MaintainStorageStatusEnum.TEMPORARY.getKey().equals(maintainFeedback.getSubmitStatus()),"数据状态不是暂存状态");
		});
		baseMapper.deleteBatchIds(ids);
	}

	@Override
	public void delete(Set<String> ids) {
		// Deletes the records whatever their submit status is.
		baseMapper.deleteBatchIds(ids);
	}
	/**
	 * The default gives no result; subclasses override this to summarise the feedback of a task
	 * record.
	 */
	@Override
	public String getFeedBackResult(String taskRecordId) {
		return null;
	}
	/**
	 * @desc 查询条件封装
	 */
	private QueryWrapper<K> buildQuery(MaintainFeedbackSearchDTO search) {
		// The entity class comes from ServiceImpl's resolved K, so the wrapper targets this
		// subclass's entity.
		QueryWrapper<K> queryWrapper = Wrappers.<K>query().setEntityClass(getEntityClass());
		// The tenant filter is always applied; each filter below is added only when its search
		// value is non-empty.
		queryWrapper.lambda().eq(MaintainFeedback::getTenantId, search.getTenantId());
		if (StringUtils.isNotEmpty(search.getTaskRecordId())) {
			queryWrapper.lambda().eq(MaintainFeedback::getTaskRecordId, search.getTaskRecordId());
		}
		if (StringUtils.isNotEmpty(search.getJobObjectName())) {
			queryWrapper.lambda().like(MaintainFeedback::getJobObjectName, search.getJobObjectName());
		}
		if (StringUtils.isNotEmpty(search.getMaintainUnitId())) {
			queryWrapper.lambda().eq(MaintainFeedback::getMaintainUnitId, search.getMaintainUnitId());
		}
		if (CollectionUtils.isNotEmpty(search.getMaintainUnitIds())) {
			queryWrapper.lambda().in(MaintainFeedback::getMaintainUnitId, search.getMaintainUnitIds());
		}
		if (ObjectUtil.isNotNull(search.getStartDate())) {
			queryWrapper.lambda().ge(MaintainFeedback::getDate, search.getStartDate());
		}
		if (ObjectUtil.isNotNull(search.getEndDate())) {
			queryWrapper.lambda().le(MaintainFeedback::getDate, search.getEndDate());
		}
		if (StringUtils.isNotEmpty(search.getFeedbackType())) {
			queryWrapper.lambda().eq(MaintainFeedback::getFeedbackType, search.getFeedbackType());
		}
		if (CollectionUtils.isNotEmpty(search.getFeedbackTypes())) {
			queryWrapper.lambda().in(MaintainFeedback::getFeedbackType, search.getFeedbackTypes());
		}
		if (StringUtils.isNotEmpty(search.getSubmitStatus())) {
			queryWrapper.lambda().eq(MaintainFeedback::getSubmitStatus, search.getSubmitStatus());
		}
		if (CollectionUtils.isNotEmpty(search.getSubmitStatuses())) {
			queryWrapper.lambda().in(MaintainFeedback::getSubmitStatus, search.getSubmitStatuses());
		}
		if (CollectionUtils.isNotEmpty(search.getJobObjectTypeCodes())) {
			queryWrapper.lambda().in(MaintainFeedback::getJobObjectTypeCode, search.getJobObjectTypeCodes());
		}

		if (StringUtils.isNotEmpty(search.getJobObjectTypeId())) {
			queryWrapper.lambda().eq(MaintainFeedback::getJobObjectTypeId, search.getJobObjectTypeId());
		}
		if (CollectionUtils.isNotEmpty(search.getJobObjectTypeIds())) {
			queryWrapper.lambda().in(MaintainFeedback::getJobObjectTypeId, search.getJobObjectTypeIds());
		}
		if (StringUtils.isNotEmpty(search.getJobObjectTypeName())) {
			queryWrapper.lambda().eq(MaintainFeedback::getJobObjectTypeName, search.getJobObjectTypeName());
		}
		if (CollectionUtils.isNotEmpty(search.getIds())) {
			queryWrapper.lambda().in(MaintainFeedback::getId, search.getIds());
		}
		//自定义查询条件封装
		buildQuery(queryWrapper, search);
		return queryWrapper;
	}

	/**
	 * 转换展示对象
	 */
	private List<T> trans(List<K> records) {
		// Empty input gives an empty list without calling any lookup service.
		if (CollectionUtils.isEmpty(records)) {
			return Lists.newArrayList();
		}
		// All three maps use the first record's tenant, so every record in the batch is named from
		// that tenant's maps.
		Map<String, String> orgMap = umsManagerService.orgIdNameMap(records.get(0).getTenantId());
		Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(records.get(0).getTenantId());
		Map<String, String> feedbackTypeMap = feedbackTypeMap(records.get(0).getTenantId());
		List<T> dtos = Lists.newArrayList();
		for (K record : records) {
			T dto = null;
			try {
				// Type argument index 0 is T, and a new DTO is created for each record.
				dto = ((Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
			} catch (Exception e) {
			}
			// Copies same-named properties from the entity before the derived name fields are set
			// on top of them.
			BeanUtils.copyProperties(record, dto);
			// 反馈类型
			dto.setFeedbackTypeStr(feedbackTypeMap.get(record.getFeedbackType()));
			dto.setSubmitStatusStr(MaintainStorageStatusEnum.getValueByKey(dto.getSubmitStatus()));
			dto.setMaintainUnitName(orgMap.get(dto.getMaintainUnitId()));
			// The subclass hook runs last and can override anything set above.
			dtos.add(trans(dto,userMap));
		}
		return dtos;
	}
	
	private Map<String, String> feedbackTypeMap(String tenantId) {
		// Keys are type codes. A duplicate code in the list makes toMap throw.
		return feedbackTypeList(tenantId).stream().collect(Collectors.toMap(CodeValueDTO::getCode, CodeValueDTO::getName));
	}

}

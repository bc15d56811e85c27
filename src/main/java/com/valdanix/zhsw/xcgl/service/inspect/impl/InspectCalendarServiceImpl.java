/*
 * Maintains an inspection calendar in which each entry is a date, theme and cycle row whose bound
 * job objects live as separate calendar-object rows keyed by the entry id. The create, update,
 * delete and read methods keep an entry and its bindings in step. frameSelect and dilutionSelect
 * find candidate job objects, either inside a drawn polygon or thinned to the map viewport and
 * enriched with facility types from the remote service. generateTaskRecord turns the calendar
 * entries for one date into a task, one in-progress record per bound object and one item per
 * active standard, then calls the overtime update for daily and weekly records.
 */
package com.valdanix.zhsw.xcgl.service.inspect.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.dto.PointDto;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectCalendarMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectCalendarObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectRecordItemMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectTaskMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectThemeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolCustomFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectCalendar;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectCalendarObject;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecord;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecordItem;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectTask;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarObjectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectCalendarSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectFrameSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectCycleEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectRecordStateEnum;
import com.valdanix.zhsw.xcgl.service.inspect.InspectCalendarService;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.PointDilutionUtil;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardVO;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.locationtech.jts.geom.Geometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description:  考核任务日历
 */
@Service
public class InspectCalendarServiceImpl implements InspectCalendarService {

	/**
	 * Timing figures and skipped-generation messages are all written at error level.
	 */
	private static final Logger log = LoggerFactory.getLogger(InspectCalendarServiceImpl.class);
	
	@Autowired
	private InspectCalendarMapper inspectCalendarMapper;
	
	@Autowired
	private InspectCalendarObjectMapper inspectCalendarObjectMapper;
	
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;
	
	@Autowired
	private InspectStandardMapper inspectStandardMapper;
	
	@Autowired
	private InspectRecordMapper inspectRecordMapper;
	
	@Autowired
	private InspectTaskMapper inspectTaskMapper;
	
    @Autowired
    private InspectRecordItemMapper inspectRecordItemMapper;
    
    @Autowired
    private PatrolTaskRecordMapper patrolTaskRecordMapper;
    
    @Autowired
    private PatrolTaskObjectMapper patrolTaskObjectMapper;
    
    @Autowired
    private InspectThemeMapper inspectThemeMapper;
    
    @Autowired
    private PatrolCustomFormMapper patrolCustomFormMapper;

    /**
     * Remote service used only by dilutionSelect to resolve facility type ids into code, name and
     * icon.
     */
    @Resource
    private IJcssService iJcssService;
    
    /**
     * Separator between polygon vertices in GeometryInfoDTO.getLngLats; frameSelect counts
     * vertices by splitting on it.
     */
    private static final String SEMICOLON = ";";
    
	/**
	 * Each filter is added only when its search value is present, so an all-empty search returns
	 * every calendar entry; generateTaskRecord relies on this to cover all tenants when tenantId
	 * is null.
	 */
	@Override
	public List<InspectCalendarDTO> list(InspectCalendarSearchDTO search) {
		List<InspectCalendarDTO> result = Lists.newArrayList();
		QueryWrapper<InspectCalendar> queryWrapper = new QueryWrapper<>();
		if(StringUtils.isNotEmpty(search.getTenantId())) {
			queryWrapper.lambda().eq(InspectCalendar::getTenantId, search.getTenantId());
		}
		if(StringUtils.isNotEmpty(search.getThemeId())) {
			queryWrapper.lambda().eq(InspectCalendar::getThemeId, search.getThemeId());
		}
		if(StringUtils.isNotEmpty(search.getCycle())) {
			queryWrapper.lambda().eq(InspectCalendar::getCycle, search.getCycle());
		}
		// The start and end bounds are inclusive, so equal start and end dates select exactly that
		// day.
		if(null != search.getStartDate()) {
			queryWrapper.lambda().ge(InspectCalendar::getDate, search.getStartDate());
		}
		if(null != search.getEndDate()) {
			queryWrapper.lambda().le(InspectCalendar::getDate, search.getEndDate());
		}
		List<InspectCalendar> calendars = inspectCalendarMapper.selectList(queryWrapper);
		// Returning here means the object query below is never built with an empty id list.
		if(CollectionUtils.isEmpty(calendars)) {
			return Lists.newArrayList();
		}
		// Bindings for all selected calendars are loaded in one IN query and then grouped by
		// calendar id, instead of one query per entry.
		List<InspectCalendarObject> objectList = inspectCalendarObjectMapper.selectList(Wrappers.lambdaQuery(InspectCalendarObject.class)
				.in(InspectCalendarObject::getCalendarId, calendars.stream().map(InspectCalendar::getId).collect(Collectors.toList())));
		Map<String, List<InspectCalendarObject>> objectMap = objectList.stream().collect(Collectors.groupingBy(InspectCalendarObject::getCalendarId));
		for (InspectCalendar calendar : calendars) {
			InspectCalendarDTO dto = new InspectCalendarDTO();
			BeanUtils.copyProperties(calendar, dto);
			// An entry with no bindings gets an empty job object list rather than null, so callers
			// can iterate it directly.
			List<InspectCalendarObject> calendarObjects = objectMap.getOrDefault(dto.getId(), Lists.newArrayList());
			// Only the job object id is filled here; get uses a mapper query that may return
			// richer object DTOs.
			dto.setJobObjectList(calendarObjects.stream().map((c) -> {
				InspectCalendarObjectDTO objectDTO = new InspectCalendarObjectDTO();
				objectDTO.setJobObjectId(c.getJobObjectId());
				return objectDTO;
			}).collect(Collectors.toList()));
			result.add(dto);
		}
		return result;
	}

	@Override
	public InspectCalendarDTO get(String id) {
		InspectCalendarDTO result = new InspectCalendarDTO();
		InspectCalendar calendar = inspectCalendarMapper.selectById(id);
		BeanUtils.copyProperties(calendar, result);
		// The id must exist, because the copy above and this call both read from the loaded
		// entity.
		List<InspectCalendarObjectDTO> dtos = inspectCalendarObjectMapper.listInspectCalendarObject(calendar.getTenantId(), calendar.getId());
		result.setJobObjectList(dtos);
		return result;
	}

	/**
	 * An empty id means create, anything else means update; in both branches the bindings are
	 * written through saveCalendarObjectList.
	 */
	@Override
	public void saveOrUpdate(InspectCalendarDTO dto) {
		if(StringUtils.isEmpty(dto.getId())) {
			// Duplicates are detected on cycle, theme and date together, so the same theme may
			// appear twice on one date under different cycles.
			long count = inspectCalendarMapper.selectCount(Wrappers.lambdaQuery(InspectCalendar.class)
					.eq(InspectCalendar::getCycle, dto.getCycle())
					.eq(InspectCalendar::getThemeId, dto.getThemeId())
					.eq(InspectCalendar::getDate, dto.getDate()));
			Assert.isTrue(0 == count, "当前日期已存在考核任务");
			
			InspectCalendar calendar = new InspectCalendar();
			String idStr = IdWorker.getIdStr();
			calendar.setId(idStr);
			calendar.setDate(dto.getDate());
			calendar.setRemarks(dto.getRemarks());
			calendar.setTenantId(dto.getTenantId());
			calendar.setThemeId(dto.getThemeId());
			calendar.setCycle(dto.getCycle());
			inspectCalendarMapper.insert(calendar);
			
			//绑定考核对象
			saveCalendarObjectList(dto, idStr);
		}else {
			String idStr = dto.getId();
			InspectCalendar calendar = inspectCalendarMapper.selectById(dto.getId());
			// The comparison is strict, so an entry dated today is rejected just like a past one;
			// only remarks change, and date, theme and cycle stay as stored.
			Assert.isTrue(calendar.getDate().compareTo(LocalDate.now()) > 0, "只能修改以后日期的考核任务");
			calendar.setRemarks(dto.getRemarks());
			inspectCalendarMapper.updateById(calendar);
			
			//重绑考核对象
			inspectCalendarObjectMapper.delete(Wrappers.lambdaQuery(InspectCalendarObject.class)
					.eq(InspectCalendarObject::getCalendarId, idStr));
			
			// Bindings are replaced wholesale: the delete above removes every existing binding for
			// this entry, and the incoming list is inserted fresh.
			saveCalendarObjectList(dto, idStr);
		}
	}

	/**
	 * The job object list must not be null; an empty list leaves the entry with no bindings, and
	 * duplicates in it are inserted as separate rows.
	 */
	private void saveCalendarObjectList(InspectCalendarDTO dto, String idStr) {
		List<InspectCalendarObjectDTO> jobObjectList = dto.getJobObjectList();
		for (InspectCalendarObjectDTO object : jobObjectList) {
			InspectCalendarObject calendarObject = new InspectCalendarObject();
			calendarObject.setCalendarId(idStr);
			calendarObject.setTenantId(dto.getTenantId());
			calendarObject.setJobObjectId(object.getJobObjectId());
			inspectCalendarObjectMapper.insert(calendarObject);
		}
	}

	/**
	 * Each id is checked before it is removed; a missing id or one dated today or earlier throws
	 * and ends the loop at that id.
	 */
	@Override
	public void delete(Set<String> ids) {
		for (String id : ids) {
			InspectCalendar calendar = inspectCalendarMapper.selectById(id);
			Assert.isTrue(calendar.getDate().compareTo(LocalDate.now()) > 0, "只能删除以后日期的考核任务");
			
			inspectCalendarMapper.deleteById(id);
			
			// Bindings are removed after their entry so that no calendar-object rows remain for a
			// deleted calendar.
			inspectCalendarObjectMapper.delete(Wrappers.lambdaQuery(InspectCalendarObject.class)
					.eq(InspectCalendarObject::getCalendarId, id));
		}
	}
	
	/**
	 * The tenant is always forced onto the search; a polygon filter is added only when vertex
	 * coordinates are supplied.
	 */
	@Override
	public List<InspectCalendarObjectDTO> frameSelect(String tenantId, GeometryInfoDTO geometryInfoDTO, InspectFrameSelectSearchDTO searchDTO) {
		searchDTO.setTenantId(tenantId);
		if (null != geometryInfoDTO && null != geometryInfoDTO.getLngLats()) {
			// 多边形坐标以分号分割
            String[] lngLatArray = geometryInfoDTO.getLngLats().split(SEMICOLON);
            // Fewer than three vertices cannot form a polygon, e.g. "a;b" splits into two parts
            // and is rejected, while "a;b;c" passes.
            org.springframework.util.Assert.isTrue(lngLatArray.length > 2, "框选请选择多边形");

			Geometry geoLocation = GisSpaceUtils.getGeoLocation(geometryInfoDTO);
			
			// When no geometry can be built, geometryText keeps whatever value the caller put on
			// the search.
			if (Objects.nonNull(geoLocation)) {
				String toText = geoLocation.toText();
				searchDTO.setGeometryText(toText);
			}
		}
		return inspectCalendarObjectMapper.frameSelect(searchDTO);
	}
	
	/**
	 * @Description: 考核对象稀释
	 */
	@Override
	public List<InspectDilutionSelectDTO> dilutionSelect(String tenantId, InspectDilutionSelectSearchDTO searchDTO){
		// The flow is load job objects by small type and tenant, convert each to a DTO with its
		// location in the requested coordinate type, thin the list, then attach facility type
		// details to the survivors.
		long start = System.currentTimeMillis();
		JobObjectListSearchDTO search = new JobObjectListSearchDTO();
		search.setSmallTypeId(searchDTO.getSmallTypeId());
		search.setSmallTypeIds(searchDTO.getSmallTypeIds());
		search.setTenantId(tenantId);
		List<PatrolJobObject> entities = patrolJobObjectMapper.getList(search);
		long e = System.currentTimeMillis();
		log.error("查询：{}", e-start);
		Map<String,FacilityTypeDTO> facilityTypeMap = Maps.newHashMap();
		List<InspectDilutionSelectDTO> list = Lists.newArrayList();
        for (PatrolJobObject entity:entities){
        	InspectDilutionSelectDTO dto = new InspectDilutionSelectDTO();
        	dto.setId(entity.getId());
        	dto.setName(entity.getName());
        	// The location is converted per entity with the caller's coordinate type, and dilute
        	// later reads "lng,lat" from this converted value.
        	dto.setLoc(GisSpaceUtils.getGeometryInfoDto(searchDTO.getCoordType(), entity.getLoc()));
        	dto.setTypeFromId(entity.getTypeFromId());
        	dto.setFromId(entity.getFromId());
        	list.add(dto);
        }
        
        long start1 = System.currentTimeMillis();
		log.error("转换：{}",start1 - e);
		List<InspectDilutionSelectDTO> result = Lists.newArrayList();
		// The empty list passed in is returned when dilution yields no points; with 500 or fewer
		// entries or any missing bound, the full converted list comes back instead.
		result = dilute(searchDTO.getMinLng(), searchDTO.getMaxLng(), searchDTO.getMinLat(), searchDTO.getMaxLat(), list, result);
		long start2 = System.currentTimeMillis();
		log.error("dilute：{}",start2 - start1);
		
		//根据设施类型标识获取设施类型
		if(StringUtils.isNotEmpty(searchDTO.getCoordType())) {
			FacilityTypeSearchDTO dto = new FacilityTypeSearchDTO();
			// Only ids from the thinned result are requested, so discarded objects never reach the
			// remote service; blank type ids are dropped first.
			dto.setIds(result.stream().filter((a) -> StringUtils.isNotEmpty(a.getTypeFromId())).map(InspectDilutionSelectDTO::getTypeFromId).collect(Collectors.toList()));
			if(CollectionUtils.isNotEmpty(dto.getIds())) {
				Collection<FacilityTypeDTO> facilityTypeList = iJcssService.getFacilityTypeList(tenantId, dto);
				// Collectors.toMap throws IllegalStateException if the service returns two
				// facility types with the same id.
				facilityTypeMap = facilityTypeList.stream().collect(Collectors.toMap(FacilityTypeDTO::getId,
						Function.identity()));
			}
		}
		// Without a coordinate type the map stays empty, so no facility fields are set on any
		// entry.
		for (InspectDilutionSelectDTO dto: result) {
	    	FacilityTypeDTO facilityType = facilityTypeMap.get(dto.getTypeFromId());
			if(null != facilityType) {
				dto.setFacilityType(facilityType.getCode());
				dto.setFacilityTypeName(facilityType.getName());
				dto.setFacilityTypeIcon(facilityType.getIcon());
			}
		}
		return result;
	}
	
    /**
     * 坐标稀释
     */
    private List<InspectDilutionSelectDTO> dilute(Double minLng, Double maxLng, Double minLat, Double maxLat,
    		List<InspectDilutionSelectDTO> dtoList, List<InspectDilutionSelectDTO> resultList) {
    	//数据超过500条才稀释，且必须有地图范围
    	if (!Objects.nonNull(minLng) || !Objects.nonNull(maxLng) || !Objects.nonNull(minLat) || !Objects.nonNull(maxLat) || dtoList.size() <= 500) {
			// Thinning runs only when all four viewport bounds are given and there are more than
			// 500 entries, e.g. 500 entries are returned unchanged while 501 with bounds are
			// thinned.
			resultList = dtoList;
    		return resultList;
		}
    	List<String> idList = Lists.newArrayList();
    	
    	// Only entries whose location is a POINT yield a PointDto, parsed from "lng,lat" as the
    	// first and second comma-separated values; other shapes and null locations map to null.
    	List<PointDto> handle = PointDilutionUtil.handle(dtoList, data ->{
    		if(null != data.getLoc() && ShapeTypeEnum.POINT.getKey().equals(data.getLoc().getType())) {
    			String lngLats = data.getLoc().getLngLats();
    			Double lng = Double.valueOf(lngLats.split(",")[0]);
    			Double lat = Double.valueOf(lngLats.split(",")[1]);
    			PointDto dto = new PointDto(data.getId(), lng, lat);
    			return dto;
    		}else {
    			return null;
    		}
    		
    	},20,20,1,minLng, maxLng, minLat, maxLat);
    	// idList is still empty at this point, so the outcome depends on both the input and the
    	// utility's returned points being non-empty.
    	boolean dilutionResult = (CollectionUtils.isNotEmpty(dtoList) && CollectionUtils.isNotEmpty(handle)) || CollectionUtils.isNotEmpty(idList);
		if(dilutionResult) {
			idList.addAll(handle.stream().map(PointDto::getId).collect(Collectors.toList()));
		
			// The filter keeps entries whose id the utility returned, in the original order;
			// contains on a list makes each check linear in the number of kept ids.
			resultList =  dtoList.stream().filter(p -> idList.contains(p.getId())).collect(Collectors.toList());
		}
		
		return resultList;
	}
	
	/**
	 * Each calendar entry on the date yields at most one task; entries that already have a task or
	 * whose theme has no active standards are skipped with a log line.
	 */
	@Override
	public void generateTaskRecord(String tenantId, LocalDate date) {
		InspectCalendarSearchDTO search = new InspectCalendarSearchDTO();
		search.setTenantId(tenantId);
		search.setStartDate(date);
		search.setEndDate(date);
		// A null tenant adds no tenant filter in list, so the overloads below process entries from
		// every tenant for the date.
		List<InspectCalendarDTO> calendars = list(search);
		for (InspectCalendarDTO calendar : calendars) {
			InspectTask task = new InspectTask();
			List<InspectRecord> records = Lists.newArrayList();
			List<InspectRecordItem> items = Lists.newArrayList();
			//防止重复生成
	        long count = inspectTaskMapper.selectCount(Wrappers.lambdaQuery(InspectTask.class)
	                .eq(InspectTask::getCalendarId, calendar.getId()));
	        // Matching on the calendar id lets a rerun for the same date leave already generated
	        // entries untouched.
	        if (count != 0){
	        	log.error("日期：{}，主题：{}，已存在任务，不生成检查任务", calendar.getDate().toString(), calendar.getThemeId());
	            continue;
	        }
	        
	        //考核项（生效）
	        InspectStandardSearchDTO standardSearch = new InspectStandardSearchDTO();
	        standardSearch.setTenantId(calendar.getTenantId());
	        standardSearch.setThemeId(calendar.getThemeId());
	        standardSearch.setState(true);
	        // Standards are read with no paging or sort input, and only enabled ones for the
	        // entry's theme and tenant are kept.
	        Page<InspectStandardVO> page = inspectStandardMapper.pageSelective(PageUtils.transferSort(null), standardSearch);
		    List<InspectStandardVO> standardList = page.getRecords();
		    if(CollectionUtils.isEmpty(standardList)) {
		    	log.error("日期：{}，主题：{}无配置检查项，不生成检查任务", calendar.getDate().toString(), calendar.getThemeId());
		    	continue;
		    }
		    
			//生成考核任务
	        String idStr = IdWorker.getIdStr();
	        task.setCalendarId(calendar.getId());
	        task.setThemeId(calendar.getThemeId());
	        task.setDate(calendar.getDate());
	        // An entry with a blank cycle produces a daily task.
	        task.setCycle(StringUtils.isNotEmpty(calendar.getCycle()) ? calendar.getCycle() : InspectCycleEnum.DAY.getKey());
	        task.setRemarks(calendar.getRemarks());
	        task.setTenantId(calendar.getTenantId());
	        task.setId(idStr);
	        inspectTaskMapper.insert(task);
	        
	      //生成考核内容、考核内容项
	        List<InspectCalendarObjectDTO> list = calendar.getJobObjectList();
	        // Each bound job object gets its own record linked to the new task id and starting in
	        // the in-progress state.
	        for (InspectCalendarObjectDTO object : list) {
	        	 //生成考核内容
	            String recordId = IdWorker.getIdStr();
	            InspectRecord record = new InspectRecord();
	            record.setId(recordId);
	            record.setTenantId(calendar.getTenantId());
	            record.setTaskId(idStr);
	            record.setJobObjectId(object.getJobObjectId());
	            record.setState(InspectRecordStateEnum.IN_PROGRESS.getKey());
	            inspectRecordMapper.insert(record);
	            records.add(record);
	            
	            // Items are the cross product of records and standards, e.g. 3 bound objects and 4
	            // active standards give 3 records and 12 items.
	            for (InspectStandardVO standard : standardList) {
	        		//生成考核内容项
	                InspectRecordItem item = new InspectRecordItem();
	                item.setId(IdWorker.getIdStr());
	                item.setStandardId(standard.getId());
	                item.setStandardName(standard.getContent());
	                item.setTenantId(calendar.getTenantId());
	                item.setRecordId(recordId);
	                inspectRecordItemMapper.insert(item);
	                items.add(item);
	        		
	        	}
			}
		   
		    //处理日周期、周周期的过时检查内容
            inspectRecordMapper.changeOverTimeRecord(date, InspectCycleEnum.DAY.getKey());
            // Daily records use the run date and weekly records a date six days earlier; this runs
            // once per entry that produced a task and is skipped when every entry was skipped.
            inspectRecordMapper.changeOverTimeRecord(date.minusDays(6), InspectCycleEnum.WEEK.getKey());
		}
	}

	@Override
	public void generateTaskRecord() {
		// Generates for today across all tenants, since a null tenant disables the tenant filter.
		generateTaskRecord(null, LocalDate.now());
	}

	@Override
	public void generateTaskRecord(LocalDate date) {
		// Same as the no-argument form but for a caller-chosen date, across all tenants.
		generateTaskRecord(null, date);
	}
	
}

/*
 * Manages patrol job objects for a tenant. It serves paged and plain queries that add type, state,
 * division and organization names and the geometry in the caller's coordinate type. It also
 * handles manual create and edit with reverse-geocoded addresses, QR code images and a background
 * sync that builds objects from facilities, devices or an HTTP interface. Query methods first
 * widen the division and unit ids and apply the login user's department permission to the search
 * DTO before the mapper runs. An object that gets a fresh id gets its QR image through saveQc,
 * which encodes that id and uploads the image so qcId is set before the row is written. Sync runs
 * on the shared thread pool: it walks the small types, dispatches on each type's source, stamps
 * lastSyncTime, then pushes unsynced objects to the component service in batches.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.dto.PointDto;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.util.GeometryUtils;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolJobObjectMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.dto.query.patrol.PatrolAreaSelectDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.PatrolObjectSelectPageSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolObjectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.GeoLocationDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolObjectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolObjectSelectPageDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectFormSrcEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeInfoTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.LastRecordTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RoadTypeEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;
import com.valdanix.zhsw.xcgl.util.HttpUtils;
import com.valdanix.zhsw.xcgl.util.PointDilutionUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.poi.util.IOUtils;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
public class PatrolJobObjectServiceImpl extends ServiceImpl<PatrolJobObjectMapper, PatrolJobObject> implements PatrolJobObjectService {

	private static final Logger log = LoggerFactory.getLogger(PatrolJobObjectServiceImpl.class);
	/**
	 * Side length in pixels of every QR image that generateQc draws, together with WIDTH.
	 */
	private static final Integer HEIGHT = 336;
	private static final Integer WIDTH = 336;
	/**
	 * Used both as the ImageIO encoding format and as the extension in every QR file name.
	 */
	private static final String QR_CODE_FORMAT = "jpg";
	/**
	 * Success value expected in the "result" field of an interface sync reply.
	 */
	private final String zero = "0";

	/**
	 * Base address of the component service. syncBySmallType appends componentSyncUrl to it to
	 * form the batch POST target.
	 */
	@Value("${event.ip:http://203.0.113.10:8079}")
	private String componentSyncIp;
	@Value("${event.component.sync:/cloud/zhxt/component/manage/sdk/thirdSaveBatch}")
	private String componentSyncUrl;

	@Resource
	private PatrolJobObjectTypeService jobObjectTypeService;

	@Resource
	private IFileSdkService fileSdkService;

	/**
	 * Shared pool for sync and the background QR export, so those callers return before the work
	 * ends.
	 */
	@Resource
	private ThreadPoolExecutor threadPoolExecutor;

	@Resource
	private IJcssService iJcssService;

	@Resource
	private IDeviceEntityService deviceEntityService;

	@Resource
	private PatrolJobObjectMapper patrolJobObjectMapper;

	@Resource
	private IDeviceConfigService deviceConfigService;
	@Resource
	private IUmsService umsService;
	@Resource
	private UmsManagerService umsManagerService;
	@Autowired
	private ILbsSDKService lbsSDKService;

	@Autowired
	private ExportLogService exportLogService;
	/**
	 * Read only to learn whether MyBatis maps underscores to camel case, which decides how a sort
	 * field becomes a column name.
	 */
	@Autowired
	private SqlSessionFactory sqlSessionFactory;

	/**
	 * Narrows a search DTO to the login user's department data before each mapper query.
	 */
	@Autowired
	private DataPermissionService dataPermissionService;
	/**
	 * Pages job objects with the search filters. The total comes from the mapper page and the
	 * records are enriched copies of its rows.
	 */
	@Override
	public Page<JobObjectInfoDTO> getPage(JobObjectSearchDTO searchDTO) {
		Page<JobObjectInfoDTO> resultData = new Page<>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());
		List<JobObjectInfoDTO> infos = Lists.newArrayList();
		Set<String> divisionIds = Sets.newHashSet();
		// Each requested division id is replaced by the set the UMS manager returns for it as
		// parent, so the filter covers that whole set. Ids returned for several parents collapse
		// in the set.
		if (CollUtil.isNotEmpty(searchDTO.getDivisionIds())) {
			searchDTO.getDivisionIds().forEach(divisionId -> divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(searchDTO.getTenantId(), divisionId, null)));
			searchDTO.setDivisionIds(divisionIds);
		}
		Set<String> unitIds = Sets.newHashSet();
		// Unit ids are widened the same way through the department lookup before the permission
		// step adds its own limits.
		if (CollUtil.isNotEmpty(searchDTO.getUnitIds())) {
			searchDTO.getUnitIds().forEach(unitId -> unitIds.addAll(umsManagerService.getDeptIdsByParent(searchDTO.getTenantId(), unitId)));
			searchDTO.setUnitIds(unitIds);
		}
		//权限
		dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
		Page<PatrolJobObject> page = new Page<>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());
		// Sort is "field,direction". For example, "createTime,desc" becomes the order create_time
		// descending when underscore mapping is on. Any direction but "asc" (case ignored) sorts
		// descending. A value that is not exactly two parts, or whose field holds characters other
		// than letters, digits, underscores and dots, adds no order.
		if (StrUtil.isNotBlank(searchDTO.getSort())) {
			Configuration configuration = sqlSessionFactory.getConfiguration();
			boolean underCamel = configuration.isMapUnderscoreToCamelCase();
			List<String> split = StrUtil.split(searchDTO.getSort(), ",");
			if (CollUtil.isNotEmpty(split) && split.size() == 2 && split.get(0).matches("[A-Za-z_][A-Za-z0-9_.]*")) {
				page.addOrder(new OrderItem(underCamel ? CharSequenceUtil.toUnderlineCase(split.get(0)) : split.get(0), StrUtil.equalsIgnoreCase("asc", split.get(1))));
			}
		}
		IPage<PatrolJobObject> data = this.baseMapper.getPage(page, searchDTO);
		// All job object types are grouped by id so the small and big type names can be looked up
		// per row. The first entry of each group supplies the name.
		Map<String, List<PatrolJobObjectType>> tMap = jobObjectTypeService.list().stream().collect(Collectors.groupingBy(PatrolJobObjectType::getId));
		BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
		fileQuery.setBusinessType(BusinessFileRelationTypeEnum.ZYDXEWM.getKey());
		//区划Map、组织机构Map
		Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(searchDTO.getTenantId(), true,null,null);
		Map<String, String> orgMap = umsManagerService.orgIdNameMap(searchDTO.getTenantId());
		for (PatrolJobObject t : data.getRecords()) {
			JobObjectInfoDTO dto = new JobObjectInfoDTO();
			// Spring BeanUtils copies only properties whose types match, so the times and the
			// location are converted separately below.
			BeanUtils.copyProperties(t, dto);
			dto.setRelationId(t.getFromId());
			dto.setFormSrc(t.getFormSrc());
			dto.setCreateTime(DateUtil.toLocalDateTime(t.getCreateTime()));
			dto.setUpdateTime(DateUtil.toLocalDateTime(t.getUpdateTime()));
			if (tMap.containsKey(dto.getSmallTypeId())) {
				dto.setSmallTypeName(tMap.get(dto.getSmallTypeId()).get(0).getName());
			}
			if (tMap.containsKey(dto.getBigTypeId())) {
				dto.setBigTypeName(tMap.get(dto.getBigTypeId()).get(0).getName());
			}
			//二维码
			if (StringUtils.hasText(dto.getQcId())) {
				dto.setFile(fileSdkService.getFileInfoById(dto.getQcId()));
			}
			// A stored location is converted into the coordinate type the caller asked for.
			if (null != t.getLoc()) {
				dto.setLoc(GisSpaceUtils.getGeometryInfoDto(searchDTO.getCoordType(), t.getLoc()));
			}
			// State names are set only for the JY and QY codes; any other state leaves stateName
			// empty.
			if (JobObjectStateEnum.JY.getCode().equals(dto.getState())) {
				dto.setStateName(JobObjectStateEnum.JY.getValue());
			}
			if (JobObjectStateEnum.QY.getCode().equals(dto.getState())) {
				dto.setStateName(JobObjectStateEnum.QY.getValue());
			}
			if (StrUtil.isNotBlank(dto.getDivisionId())) {
				dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
			}
			if (StrUtil.isNotBlank(dto.getUnitId())) {
				dto.setUnitName(orgMap.get(dto.getUnitId()));
			}
			infos.add(dto);
		}
		resultData.setTotal(data.getTotal());
		resultData.setRecords(infos);
		return resultData;
	}

	/**
	 * Loads one object and fills the same display fields as getPage, but fetches division and unit
	 * names one call at a time. An unknown id leaves entry null, and copyProperties then throws.
	 */
	@Override
	public JobObjectInfoDTO detail(String tenantId, String id,String coordType) {
		PatrolJobObject entry = this.getById(id);
		JobObjectInfoDTO result = new JobObjectInfoDTO();
		BeanUtils.copyProperties(entry, result);
		result.setCreateTime(DateUtil.toLocalDateTime(entry.getCreateTime()));
		result.setUpdateTime(DateUtil.toLocalDateTime(entry.getUpdateTime()));
		Map<String, List<PatrolJobObjectType>> tMap = jobObjectTypeService.list().stream().collect(Collectors.groupingBy(PatrolJobObjectType::getId));
		if (tMap.containsKey(result.getSmallTypeId())) {
			result.setSmallTypeName(tMap.get(result.getSmallTypeId()).get(0).getName());
		}
		if (tMap.containsKey(result.getBigTypeId())) {
			result.setBigTypeName(tMap.get(result.getBigTypeId()).get(0).getName());
		}
		// Manual (XZ) objects only get a source name. Synced (TB) objects also expose their source
		// id as both formId and relationId, and their fromType as type.
		if (JobObjectFormSrcEnum.XZ.getCode().equals(result.getFormSrc())) {
			result.setFormSrcName(JobObjectFormSrcEnum.XZ.getValue());
		}
		if (JobObjectFormSrcEnum.TB.getCode().equals(result.getFormSrc())) {
			result.setFormSrcName(JobObjectFormSrcEnum.TB.getValue());
			result.setFormId(entry.getFromId());
			result.setRelationId(entry.getFromId());
			result.setType(entry.getFromType());
		}
		if (JobObjectStateEnum.JY.getCode().equals(result.getState())) {
			result.setStateName(JobObjectStateEnum.JY.getValue());
		}
		if (JobObjectStateEnum.QY.getCode().equals(result.getState())) {
			result.setStateName(JobObjectStateEnum.QY.getValue());
		}
		if (StrUtil.isNotBlank(result.getDivisionId())) {
			result.setDivisionName(umsManagerService.getDivisionNameById(tenantId, result.getDivisionId()));
		}
		if (StrUtil.isNotBlank(result.getUnitId())) {
			result.setUnitName(umsManagerService.getOrgNameById(tenantId, result.getUnitId()));
		}
		if (entry.getLoc() != null) {
			result.setLoc(GisSpaceUtils.getGeometryInfoDto(coordType, entry.getLoc()));
		}
		return result;
	}

	@Override
	public void update(String tenantId, JobObjectInfoDTO req) {
		// Edits a manual object only. The id is required, and the mapper's name count for this
		// name, small type and id must be zero. The stored row must have no fromId.
		Assert.isTrue(StringUtils.hasText(req.getId()), "id为空");
		int count = baseMapper.getNameCount(req.getName(), req.getSmallTypeId(), req.getId());
		Assert.isTrue(count == 0, "名称已存在");
		PatrolJobObject jobObject = this.baseMapper.selectById(req.getId());
		Assert.isTrue(StringUtils.isEmpty(jobObject.getFromId()), "只有非同步的巡检对象可以编辑");
		// Copies every matching request property onto the loaded row, so request fields left null
		// overwrite stored values too.
		BeanUtils.copyProperties(req, jobObject);
		// 坐标转换
		if (req.getLoc() != null) {
			// The request location arrives as a type plus lngLats and is turned into a Geometry.
			// Its centroid is reverse-geocoded as GPS, and the first result's address fills the
			// address field.
			Geometry geoLocation = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(req.getLoc().getType()), req.getLoc().getLngLats());
			jobObject.setLoc(geoLocation);
			Point centroid = geoLocation.getCentroid();
			if (ObjectUtil.isNotNull(centroid)) {
				List<BasicLocation> basicLocations = lbsSDKService.geoconvert2(GeometryUtils.geometryToLngLats(centroid), false, CoordtypeEnum.gps.getKey());
				if (CollUtil.isNotEmpty(basicLocations)) {
					jobObject.setAddress(basicLocations.get(0).getAddress());
				}
			}
		}
		// The QR image is regenerated and uploaded before updateById, so the new qcId is written
		// in the same update.
		saveQc(jobObject);
		this.updateById(jobObject);
	}

	@Override
	public void saveOrUpdateData(String tenantId, JobObjectInfoDTO req) {
		// The name check runs before both the create and the overwrite path.
		int count = baseMapper.getNameCount(req.getName(), req.getSmallTypeId(), req.getId());
		Assert.isTrue(count == 0, "名称已存在");
		PatrolJobObject entry = new PatrolJobObject();
		BeanUtils.copyProperties(req, entry);
		entry.setTenantId(tenantId);
		// New objects are numbered "DXBH-" plus the getAllCount result plus one, padded to six
		// digits; a count of 41 gives DXBH-000042. Objects that already exist keep their stored
		// code.
		if (req.getId() == null) {
			Integer allCount = this.baseMapper.getAllCount(tenantId);
			String format = String.format("%06d", allCount + 1);
			entry.setCode("DXBH-" + format);
		} else {
			PatrolJobObject jobObject = this.getById(req.getId());
			if (jobObject != null) {
				entry.setCode(jobObject.getCode());
			}
		}
		// Always marked as manually created (XZ), whatever the request says.
		entry.setFormSrc(JobObjectFormSrcEnum.XZ.getCode());
		if (req.getLoc() != null) {
			Geometry geoLocation = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(req.getLoc().getType()), req.getLoc().getLngLats());
			entry.setLoc(geoLocation);
			Point centroid = geoLocation.getCentroid();
			if (ObjectUtil.isNotNull(centroid)) {
				List<BasicLocation> basicLocations = lbsSDKService.geoconvert2(GeometryUtils.geometryToLngLats(centroid), false, CoordtypeEnum.gps.getKey());
				if (CollUtil.isNotEmpty(basicLocations)) {
					entry.setAddress(basicLocations.get(0).getAddress());
				}
			}
		}
		// The id is assigned here, before saveQc, because the QR content embeds the object id.
		// Updates through this path keep their old QR code.
		if (!StringUtils.hasText(req.getId())) {
			entry.setId(IdWorker.getIdStr());
			saveQc(entry);
		}
		this.saveOrUpdate(entry);
	}


	/**
	 * Removes all the given ids in one transaction, so a failure rolls back the whole batch.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void deleteBatchData(List<String> ids) {
		// 批量删除
		this.removeByIds(ids);
	}

	/**
	 * Returns the ids of facilities that back facility-sourced (SS) objects in data and also match
	 * the search name, division and area. Objects from other sources are ignored. Empty input, or
	 * input with no SS object that has a fromId, gives an empty list.
	 */
	private List<String> getFromIds(List<PatrolJobObject> data, String tenantId, JobObjectListSearchDTO searchDTO) {
		if (CollUtil.isNotEmpty(data)) {
			data = data.stream().filter(a -> JobObjectTypeInfoTypeEnum.SS.getCode().equals(a.getFromType()) && a.getFromId() != null).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(data)) {
				// 按各对象的设施类型分别查询
				FacilityTypeSearchDTO typeSearch = new FacilityTypeSearchDTO();
				typeSearch.setIds(data.stream().filter(a -> StringUtils.hasText(a.getTypeFromId())).map(PatrolJobObject::getTypeFromId).distinct().collect(Collectors.toList()));
				List<String> fromIds = new ArrayList<>();
				// One facility query runs per facility type found, each limited to all the SS
				// fromIds and that type's code. The results of all types are concatenated.
				for (FacilityTypeDTO f : iJcssService.getFacilityTypeList(tenantId, typeSearch)) {
					FacilitySearchDTO facilitySearch = new FacilitySearchDTO();
					facilitySearch.setIds(data.stream().map(PatrolJobObject::getFromId).collect(Collectors.toList()));
					facilitySearch.setTypeCode(f.getCode());
					if (Objects.nonNull(searchDTO.getName())) {
						facilitySearch.setName(searchDTO.getName());
					}
					if (Objects.nonNull(searchDTO.getDivisionId())) {
						facilitySearch.setDivisionId(searchDTO.getDivisionId());
					}
					// The area filter goes to the facility service as the extended condition
					// districtId = areaId.
					if (Objects.nonNull(searchDTO.getAreaId())) {
						List<FacilityMapperDTO> extendData = new ArrayList<>();
						FacilityMapperDTO facilityMapper = new FacilityMapperDTO();
						facilityMapper.setKey("districtId");
						facilityMapper.setOperator("=");
						facilityMapper.setValue(searchDTO.getAreaId());
						extendData.add(facilityMapper);
						facilitySearch.setExtendData(extendData);
					}
					Collection<FacilityDTO> getList = iJcssService.getList(tenantId, facilitySearch);
					if (CollUtil.isNotEmpty(getList)) {
						fromIds.addAll(getList.stream().map(FacilityDTO::getId).collect(Collectors.toList()));
					}
				}
				return fromIds;
			}
		}
		return new ArrayList<>();
	}

	@Override
	public List<JobObjectInfoDTO> getList(JobObjectListSearchDTO searchDTO) {
		List<JobObjectInfoDTO> infos = Lists.newArrayList();
		// 默认应该是启用的
		searchDTO.setState(JobObjectStateEnum.QY.getCode());
		// 巡检区域过滤
		if (StrUtil.isNotBlank(searchDTO.getInspectionArea())) {
			// Only the first work element returned for the inspection area is used. Its outline
			// becomes WKT in searchDTO.location for the mapper.
			Set<String> strings = new HashSet<>();
			strings.add(searchDTO.getInspectionArea());
			List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(searchDTO.getTenantId(), strings, searchDTO.getCoordType());
			if (CollUtil.isNotEmpty(workElementFindByIds)) {
				String s;
				WorkElementDTO w = workElementFindByIds.get(0);
				// A circle element stores its centre as "lng,lat" in paramsDone and is turned into
				// a polygon string by GpsUtils.dealCircle, using a radius of 1000 when none is
				// stored. Other shapes use paramsDone as the polygon points directly.
				if (Objects.nonNull(w.getShape()) && Objects.nonNull(w.getParamsDone()) && ShapeTypeEnum.CIRCLE.getKey().equals(w.getShape())) {
					w.setRadius(Objects.isNull(w.getRadius()) ? 1000D : w.getRadius());
					String[] l = w.getParamsDone().split(",");
					s = GpsUtils.dealCircle(Double.parseDouble(l[0]), Double.parseDouble(l[1]), w.getRadius(), 24);
				} else {
					s = w.getParamsDone();
				}
				GeometryInfoDTO g = new GeometryInfoDTO();
				g.setCoordType(searchDTO.getCoordType());
				g.setType(GisCategoryEnum.POLYGON.name());
				g.setLngLats(s);
				Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(g.getType().toLowerCase()), g.getLngLats());
				if (Objects.nonNull(location)) {
					searchDTO.setLocation(location.toString());
				}
			}
		}
		// For any time type other than NOT_DOWN, the range ends now and starts 3 days, 1 week, 1
		// month, 3 months or 1 year earlier. A type that matches none of these sets only the end.
		if (Objects.nonNull(searchDTO.getLastTimeType()) && !LastRecordTypeEnum.NOT_DOWN.getCode().equals(searchDTO.getLastTimeType())) {
			searchDTO.setLastEndTime(DateUtil.formatLocalDateTime(LocalDateTime.now()));
			if (LastRecordTypeEnum.LAST_THREE_DAYS.getCode().equals(searchDTO.getLastTimeType())) {
				searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusDays(-3L)));
			} else if (LastRecordTypeEnum.LAST_ONE_WEEK.getCode().equals(searchDTO.getLastTimeType())) {
				searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusWeeks(-1L)));
			} else if (LastRecordTypeEnum.LAST_ONE_MONTH.getCode().equals(searchDTO.getLastTimeType())) {
				searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusMonths(-1L)));
			} else if (LastRecordTypeEnum.LAST_THREE_MONTH.getCode().equals(searchDTO.getLastTimeType())) {
				searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusMonths(-3L)));
			} else if (LastRecordTypeEnum.LAST_ONE_YEAR.getCode().equals(searchDTO.getLastTimeType())) {
				searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusYears(-1L)));
			}
		}
		//区划过滤
		Set<String> divisionIds = Sets.newHashSet();
		if (CollUtil.isNotEmpty(searchDTO.getDivisionIds())) {
			searchDTO.getDivisionIds().forEach(divisionId -> divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(searchDTO.getTenantId(), divisionId, null)));
			searchDTO.setDivisionIds(divisionIds);
		}
		//组织过滤
		Set<String> unitIds = Sets.newHashSet();
		if (CollUtil.isNotEmpty(searchDTO.getUnitIds())) {
			searchDTO.getUnitIds().forEach(unitId -> unitIds.addAll(umsManagerService.getDeptIdsByParent(searchDTO.getTenantId(), unitId)));
			searchDTO.setUnitIds(unitIds);
		}
		//权限
		dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
		List<PatrolJobObject> data = this.baseMapper.getList(searchDTO);
		// When a name, division or area is given, facility-sourced objects are kept only if
		// getFromIds confirms their facility. Objects from other sources pass through untouched.
		if (Objects.nonNull(searchDTO.getName()) || Objects.nonNull(searchDTO.getDivisionId()) || Objects.nonNull(searchDTO.getAreaId())) {
			List<String> formIds = getFromIds(data, searchDTO.getTenantId(), searchDTO);
			// An empty id list gets the single value "0", so every SS object is dropped unless its
			// fromId is "0".
			if (CollUtil.isEmpty(formIds)) {
				formIds.add(String.valueOf(0));
			}
			data = data.stream().filter(a -> !JobObjectTypeInfoTypeEnum.SS.getCode().equals(a.getFromType()) || formIds.contains(a.getFromId())).collect(Collectors.toList());
		}
		if (CollectionUtils.isEmpty(data)) {
			return Lists.newArrayList();
		}
		Map<String, FacilityTypeDTO> facilityTypeMap = Maps.newHashMap();
		// Facility types are fetched only when a coordinate type is given, which is also the only
		// case in which the loop reads them.
		if (StringUtils.hasText(searchDTO.getCoordType())) {
			FacilityTypeSearchDTO dto = new FacilityTypeSearchDTO();
			dto.setIds(data.stream()
					.filter(a -> StringUtils.hasText(a.getTypeFromId()))
					.map(PatrolJobObject::getTypeFromId)
					.collect(Collectors.toList()));
			if (CollectionUtils.isNotEmpty(dto.getIds())) {
				Collection<FacilityTypeDTO> facilityTypeList = iJcssService.getFacilityTypeList(searchDTO.getTenantId(), dto);
				facilityTypeMap = facilityTypeList.stream().collect(Collectors.toMap(FacilityTypeDTO::getId, Function.identity()));
			}
		}
		Map<String, List<PatrolJobObjectType>> tMap = jobObjectTypeService.list().stream().collect(Collectors.groupingBy(PatrolJobObjectType::getId));
		//区划Map、组织机构Map
		Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(searchDTO.getTenantId(), true,null,null);
		Map<String, String> orgMap = umsManagerService.orgIdNameMap(searchDTO.getTenantId());
		for (PatrolJobObject t : data) {
			JobObjectInfoDTO dto = new JobObjectInfoDTO();
			BeanUtils.copyProperties(t, dto);
			dto.setCreateTime(DateUtil.toLocalDateTime(t.getCreateTime()));
			dto.setUpdateTime(DateUtil.toLocalDateTime(t.getUpdateTime()));
			if (tMap.containsKey(dto.getSmallTypeId())) {
				dto.setSmallTypeName(tMap.get(dto.getSmallTypeId()).get(0).getName());
			}
			if (tMap.containsKey(dto.getBigTypeId())) {
				dto.setBigTypeName(tMap.get(dto.getBigTypeId()).get(0).getName());
			}
			if (JobObjectFormSrcEnum.XZ.getCode().equals(dto.getFormSrc())) {
				dto.setFormSrcName(JobObjectFormSrcEnum.XZ.getValue());
			}
			if (JobObjectFormSrcEnum.TB.getCode().equals(dto.getFormSrc())) {
				dto.setFormSrcName(JobObjectFormSrcEnum.TB.getValue());
			}
			if (JobObjectStateEnum.JY.getCode().equals(dto.getState())) {
				dto.setStateName(JobObjectStateEnum.JY.getValue());
			}
			if (JobObjectStateEnum.QY.getCode().equals(dto.getState())) {
				dto.setStateName(JobObjectStateEnum.QY.getValue());
			}
			// RoadTypeEnum.findByType must know the stored road type. An unknown one makes
			// requireNonNull throw, which fails the whole list.
			if (t.getRoadType() != null) {
				dto.setRoadTypeName(Objects.requireNonNull(RoadTypeEnum.findByType(t.getRoadType())).getValue());
			}
			if (StringUtils.hasText(searchDTO.getCoordType())) {
				FacilityTypeDTO facilityType = facilityTypeMap.get(t.getTypeFromId());
				if (null != facilityType) {
					dto.setFacilityType(facilityType.getCode());
					dto.setFacilityTypeName(facilityType.getName());
					dto.setFacilityTypeIcon(facilityType.getIcon());
				}
			}
			if (StringUtils.hasText(searchDTO.getCoordType())) {
				if (null != t.getLoc()) {
					dto.setLoc(GisSpaceUtils.getGeometryInfoDto(searchDTO.getCoordType(), t.getLoc()));
				}
			}
			// relationId carries the source fromId; getMap keys its result on it.
			dto.setRelationId(t.getFromId());
			if (StrUtil.isNotBlank(dto.getDivisionId())) {
				dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
			}
			if (StrUtil.isNotBlank(dto.getUnitId())) {
				dto.setUnitName(orgMap.get(dto.getUnitId()));
			}
			infos.add(dto);
		}
		return infos;
	}

	@Override
	public void sync(String tenantId) {
		log.error("sync-开始：{}",tenantId);
		threadPoolExecutor.execute(() -> syncData(tenantId));
	}


	@Override
	public List<JobObjectInfoDTO> getJobObjectInfoByfromTypeAndFromId(String tenantId, Integer fromType, String fromId) {
		List<JobObjectInfoDTO> result = this.baseMapper.getJobObjectInfoByfromTypeAndFromId(tenantId, fromType, fromId);
		return result;
	}

	@Override
	public Map<String, JobObjectInfoDTO> getMap(JobObjectListSearchDTO searchDTO) {
		Map<String, JobObjectInfoDTO> result = new HashMap<>(16);
		List<JobObjectInfoDTO> objectInfos = this.getList(searchDTO);
		result = objectInfos.stream().collect(Collectors.toMap(JobObjectInfoDTO::getRelationId, Function.identity(), (k1, k2) -> k1));
		return result;
	}

	@Override
	public JobObjectInfoDTO getByDeviceId(String tenantId, Integer fromType, String fromId) {
		List<JobObjectInfoDTO> byDeviceId = this.baseMapper.getByDeviceId(tenantId, fromType, fromId);
		if (CollUtil.isEmpty(byDeviceId)) {
			return null;
		}
		return byDeviceId.get(0);
	}

	@Override
	public void changeState(String id) {
		PatrolJobObject jobObject = this.baseMapper.selectById(id);
		jobObject.setState(0 == jobObject.getState() ? 1 : 0);
		this.baseMapper.updateById(jobObject);
	}

	@Override
	public List<PatrolObjectDilutionSelectDTO> dilutionSelect(PatrolObjectDilutionSelectSearchDTO search) {
		JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
		searchDTO.setTenantId(search.getTenantId());
		searchDTO.setLoginUserId(search.getLoginUserId());
		searchDTO.setSmallTypeIds(search.getSmallTypeIds());
		searchDTO.setName(search.getName());
		searchDTO.setIds(search.getObjectIds());
		searchDTO.setDivisionId(search.getDivisionId());
		if (CollectionUtils.isNotEmpty(search.getInspectionAreas())) {
			List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(search.getTenantId(), search.getInspectionAreas(), search.getCoordType());
			if (CollectionUtils.isEmpty(workElementFindByIds)) {
				return Lists.newArrayList();
			}
			List<String> locations = Lists.newArrayList();
			// Each area's paramsDone is read as polygon points and turned into WKT. The mapper
			// gets all of them at once in searchDTO.locations.
			for (WorkElementDTO w : workElementFindByIds) {
				GeometryInfoDTO g = new GeometryInfoDTO();
				g.setCoordType(search.getCoordType());
				g.setType(GisCategoryEnum.POLYGON.name());
				g.setLngLats(w.getParamsDone());
				Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(g.getType().toLowerCase()), g.getLngLats());
				locations.add(location.toText());
			}
			searchDTO.setLocations(locations);
		}
		//权限
		dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
		List<PatrolJobObject> entities = this.baseMapper.getList(searchDTO);
		List<PatrolObjectDilutionSelectDTO> list = Lists.newArrayList();
		for (PatrolJobObject entity : entities) {
			PatrolObjectDilutionSelectDTO dto = new PatrolObjectDilutionSelectDTO();
			dto.setId(entity.getId());
			dto.setName(entity.getName());
			dto.setLocation(GisSpaceUtils.getGeometryInfoDto(search.getCoordType(), entity.getLoc()));
			list.add(dto);
		}
		List<PatrolObjectDilutionSelectDTO> result = Lists.newArrayList();
		result = dilute(search.getMinLng(),search.getMaxLng(),search.getMinLat(),search.getMaxLat(), list, result);
		return result;
	}

	@Override
	public DataStoreDTO<PatrolObjectSelectPageDTO> selectPage(Pageable pageable, PatrolObjectSelectPageSearchDTO search) {
		JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
		searchDTO.setSmallTypeIds(search.getSmallTypeIds());
		searchDTO.setName(search.getName());
		searchDTO.setIds(search.getObjectIds());
		searchDTO.setDivisionId(search.getDivisionId());
		searchDTO.setState(search.getState());
		searchDTO.setTenantId(search.getTenantId());
		searchDTO.setLoginUserId(search.getLoginUserId());
		if (ObjectUtil.isNotNull(search.getLastRecordDateStart())) {
			searchDTO.setLastStartTime(LocalDateTimeUtil.formatNormal(search.getLastRecordDateStart()));
		}
		if (ObjectUtil.isNotNull(search.getLastRecordDateEnd())) {
			searchDTO.setLastEndTime(LocalDateTimeUtil.formatNormal(search.getLastRecordDateEnd()));
		}
		if (CollectionUtils.isNotEmpty(search.getInspectionAreas())) {
			List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(search.getTenantId(), search.getInspectionAreas(), search.getCoordType());
			if (CollectionUtils.isEmpty(workElementFindByIds)) {
				return new DataStoreDTO<>(0L, Lists.newArrayList());
			}
			List<String> locations = Lists.newArrayList();
			for (WorkElementDTO w : workElementFindByIds) {
				GeometryInfoDTO g = new GeometryInfoDTO();
				g.setCoordType(search.getCoordType());
				g.setType(GisCategoryEnum.POLYGON.name());
				g.setLngLats(w.getParamsDone());
				Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(g.getType().toLowerCase()), g.getLngLats());
				locations.add(location.toText());
			}
			searchDTO.setLocations(locations);
		}
		//权限
		dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
		Page<PatrolJobObject> page = this.baseMapper.getList(PageUtils.transferPage(pageable), searchDTO);
		// An empty page still reports the mapper's total.
		if (CollectionUtils.isEmpty(page.getRecords())) {
			return new DataStoreDTO<>(page.getTotal(), Lists.newArrayList());
		}
		List<PatrolObjectSelectPageDTO> list = Lists.newArrayList();
		for (PatrolJobObject entity : page.getRecords()) {
			PatrolObjectSelectPageDTO dto = new PatrolObjectSelectPageDTO();
			dto.setId(entity.getId());
			dto.setName(entity.getName());
			dto.setLocation(GisSpaceUtils.getGeometryInfoDto(search.getCoordType(), entity.getLoc()));
			dto.setAddress(entity.getAddress());
			if (ObjectUtil.isNotNull(entity.getLastCompleteTime())) {
				// Only the date part of lastCompleteTime is returned as lastRecordDate.
				dto.setLastRecordDate(entity.getLastCompleteTime().toLocalDate());
			}
			dto.setFromId(entity.getFromId());
			list.add(dto);
		}
		return new DataStoreDTO<>(page.getTotal(), list);
	}

	@Override
	public List<PatrolObjectDilutionSelectDTO> inspectionAreaList(String tenantId, PatrolAreaSelectDTO search) {
		List<WorkElementDTO> dtos = Lists.newArrayList();
		if (CollectionUtils.isNotEmpty(search.getIds())) {
			dtos = umsService.workElementFindByIds(tenantId, search.getIds(), search.getCoordType());
		} else {
			List<WorkElementDetailDTO> dtoList = umsService.workElementQueryList(tenantId, null, search.getCoordType());
			dtos.addAll(dtoList);
		}
		List<PatrolObjectDilutionSelectDTO> result = Lists.newArrayList();
		for (WorkElementDTO w : dtos) {
			String shape = w.getShape();
			if (!"polygon".equals(shape)) {
				continue;
			}
			PatrolObjectDilutionSelectDTO dto = new PatrolObjectDilutionSelectDTO();
			dto.setId(w.getId());
			dto.setName(w.getName());
			GeometryInfoDTO g = new GeometryInfoDTO();
			g.setCoordType(search.getCoordType());
			g.setType(GisCategoryEnum.POLYGON.name());
			g.setLngLats(w.getParamsDone());
			dto.setLocation(g);
			result.add(dto);
		}
		return result;
	}

	@Override
	public List<PatrolObjectDilutionSelectDTO> inspectionDivisionList(String tenantId, PatrolAreaSelectDTO search) {
		List<DivisionDTO> dtos = umsManagerService.divisionsByTenantIdAndCoordinateType(tenantId, false, search.getCoordType());
		if (CollectionUtils.isNotEmpty(search.getIds())) {
			dtos = dtos.stream().filter(dto -> CollUtil.contains(search.getIds(), dto.getId())).collect(Collectors.toList());
		}
		List<PatrolObjectDilutionSelectDTO> result = Lists.newArrayList();
		for (DivisionDTO d : dtos) {
			PatrolObjectDilutionSelectDTO dto = new PatrolObjectDilutionSelectDTO();
			dto.setId(d.getId());
			dto.setName(d.getName());
			GeometryInfoDTO g = new GeometryInfoDTO();
			g.setCoordType(search.getCoordType());
			g.setType(GisCategoryEnum.POLYGON.name());
			g.setLngLats(d.getScope());
			dto.setLocation(g);
			result.add(dto);
		}
		return result;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void batchGenerateQrCode(List<JobObjectInfoDTO> results, HttpServletResponse response) {
		// Builds a QR image for each object without uploading it and streams all of them as one
		// zip in the response. Any failed image aborts the whole download.
		if (CollUtil.isEmpty(results)) {
			return;
		}
		Map<String, byte[]> qrImageMap = Maps.newLinkedHashMap();
		for (JobObjectInfoDTO result : results) {
			// Null parts become empty in the name, so code DXBH-1, name Pump and no small type
			// name give "DXBH-1_Pump_.jpg". The LinkedHashMap keeps input order, and two objects
			// with the same cleaned name leave only the later image.
			String fileName = toFileName(StrUtil.concat(true, result.getCode(), "_", result.getName(), "_", result.getSmallTypeName(), ".", QR_CODE_FORMAT));
			try {
				qrImageMap.put(fileName, this.generateQc(null, fileName, result.getId()));
			} catch (Exception e) {
				log.error("批量生成二维码异常");
				throw new VortexException("批量生成二维码异常", e);
			}
		}
		this.downloadQrCode(qrImageMap, response);
	}

	/**
	 * Writes the zip straight to the response, each image under a folder named after the download.
	 * putNextEntry closes the previous entry, and closeEntry after the loop closes the last one.
	 * Any failure becomes a VortexException, and the stream is closed quietly in every case.
	 */
	private void downloadQrCode(Map<String, byte[]> qrImageMap, HttpServletResponse response) {
		ZipOutputStream zos = null;
		try {
			String downloadFileName = "巡检对象二维码";
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment;filename=" + URLUtil.encode(downloadFileName) + ".zip");
			zos = new ZipOutputStream(response.getOutputStream());
			for (Map.Entry<String, byte[]> entry : qrImageMap.entrySet()) {
				zos.putNextEntry(new ZipEntry(downloadFileName + File.separator + entry.getKey()));
				zos.write(entry.getValue());
			}
			zos.flush();
			zos.closeEntry();
		} catch (Exception e) {
			throw new VortexException(e);
		} finally {
			IOUtils.closeQuietly(zos);
		}
	}


	@Override
	@Transactional(rollbackFor = Exception.class)
	public String batchGenerateQrCodeNew(String tenantId, String userId, String uniqueKey, String fileName, List<JobObjectInfoDTO> results) {
		// Background variant: an export log is recorded first and its id is returned at once,
		// while exportAsync builds the zip on the thread pool. A failure to save the log is
		// rethrown as a plain export failure; later failures surface only in the pool thread.
		String exportId = IdWorker.getIdStr();
		ExportLogDTO exportLog;
		try {
			SaveExportLogDTO dto = new SaveExportLogDTO();
			dto.setId(exportId);
			dto.setTenantId(tenantId);
			dto.setUserId(userId);
			dto.setUniqueKey(uniqueKey);
			dto.setFileType("zip");
			dto.setFileName(fileName);
			exportLog = exportLogService.saveExportLog(dto);
		} catch (Exception e) {
			log.error("触发后台导出失败！", e);
			throw new VortexException("导出失败！");
		}
		Assert.notNull(exportLog, "后台导出失败！");
		ExportLogDTO finalExportLog = exportLog;
		threadPoolExecutor.execute(() -> exportAsync(results, fileName, finalExportLog));
		return exportId;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void generateQrCodeBatch(String tenantId, String bigTypeId, String smallTypeId, Set<String> ids) {
		// Regenerates and uploads QR codes for all objects of one tenant, big type and small type,
		// and stores the new qcIds. An empty or null id set applies no id filter.
		Assert.hasText(tenantId, "租户id不为空");
		Assert.hasText(bigTypeId, "对象大类不为空");
		Assert.hasText(smallTypeId, "对象小类不为空");
		QueryWrapper<PatrolJobObject> queryWrapper = Wrappers.query();
		queryWrapper.lambda()
				.eq(PatrolJobObject::getTenantId, tenantId)
				.eq(PatrolJobObject::getBigTypeId, bigTypeId)
				.eq(PatrolJobObject::getSmallTypeId, smallTypeId)
				.in(CollUtil.isNotEmpty(ids), PatrolJobObject::getId, ids);
		int total = count(queryWrapper);
		int pageSize = 200;
		// The page count is total divided by 200, rounded up, so 401 objects give 2 full pages
		// plus 1, that is 3 pages. Pages are sorted by createTime so the walk stays in a fixed
		// order, and an empty page ends it early.
		int guessPage = total / pageSize;
		int page = total % pageSize == 0 ? guessPage : guessPage + 1;
		for (int i = 0; i < page; i++) {
			Page<PatrolJobObject> result = page(PageUtils.transferPage(PageRequest.of(i, pageSize, Sort.by(Sort.Order.by("createTime")))), queryWrapper);
			if (CollUtil.isEmpty(result.getRecords())) {
				break;
			}
			List<PatrolJobObject> updateList = Lists.newArrayList();
			for (PatrolJobObject record : result.getRecords()) {
				saveQc(record);
				updateList.add(record);
			}
			if (CollUtil.isNotEmpty(updateList)) {
				updateBatchById(updateList);
			}
			log.error("手动批量生成二维码进度：{}-{} {}/{}", bigTypeId, smallTypeId, updateList.size(), total);
		}
	}

	private void exportAsync(List<JobObjectInfoDTO> results, String fileZipName, ExportLogDTO finalExportLog) {
		// Writes each QR image into a directory named after the cleaned zip name, zips it together
		// with that directory, copies the zip over the export log's file and marks the export
		// finished. Any failure is logged and rethrown inside the pool thread, so finishExport is
		// then not reached.
		try {
			File emptyFile = finalExportLog.getEmptyFile();
			String fileId = finalExportLog.getFileId();
			String dirName = toFileName(fileZipName);
			Map<String, byte[]> qrImageMap = Maps.newLinkedHashMap();
			for (JobObjectInfoDTO result : results) {
				String fileName = toFileName(StrUtil.concat(true, result.getCode(), "_", result.getName(), "_", result.getSmallTypeName(), ".", QR_CODE_FORMAT));
				try {
					qrImageMap.put(fileName, this.generateQc(null, fileName, result.getId()));
				} catch (Exception e) {
					log.error("批量生成二维码异常");
					throw new VortexException("批量生成二维码异常", e);
				}
			}

			List<File> files = Lists.newArrayList();
			for (Map.Entry<String, byte[]> entry : qrImageMap.entrySet()) {
				files.add(FileUtil.writeBytes(entry.getValue(), StrUtil.join(File.separator, dirName, entry.getKey())));
			}
			File file = new File(dirName + ".zip");
			ZipUtil.zip(file, true, files.toArray(new File[]{}));
			FileUtil.copy(file, emptyFile, true);
			exportLogService.finishExport(fileId);
		} catch (Exception e) {
			log.error("PatrolJobObjectServiceImpl#exportAsync导出错误:{}", e);
			throw new VortexException("PatrolJobObjectServiceImpl#exportAsync导出错误:{}", e);
		}
	}

	private static String toFileName(String name) {
		// Removes characters that file names do not allow, then turns each ".." into "_";
		// "A..b.jpg" becomes "A_b.jpg".
		return StrUtil.replace(FileUtil.cleanInvalid(name), "..", "_");
	}

	private List<PatrolObjectDilutionSelectDTO> dilute(Double minLng, Double maxLng, Double minLat,
													   Double maxLat, List<PatrolObjectDilutionSelectDTO> dtoList, List<PatrolObjectDilutionSelectDTO> resultList) {
		// Thins the points only when all four box bounds are given and there are more than 500
		// entries; otherwise the list is returned as it came. Each entry whose location is a point
		// is passed to PointDilutionUtil as id, lng and lat taken from its "lng,lat" text. Entries
		// with other shapes are left out of that input.
		if (Objects.nonNull(minLng) && Objects.nonNull(maxLng) && Objects.nonNull(minLat) && Objects.nonNull(maxLat) && dtoList.size() > 500) {
			List<String> idList = Lists.newArrayList();
			List<PointDto> handle = PointDilutionUtil.handle(dtoList, data -> {
				if (null != data.getLocation() && ShapeTypeEnum.POINT.getKey().equals(data.getLocation().getType())) {
					String lngLats = data.getLocation().getLngLats();
					Double lng = Double.valueOf(lngLats.split(",")[0]);
					Double lat = Double.valueOf(lngLats.split(",")[1]);
					return new PointDto(data.getId(), lng, lat);
				}
				return null;
			}, 20, 20, 1, minLng, maxLng, minLat, maxLat);
			// idList is still empty here, so this is true exactly when the utility kept at least
			// one point. If it kept none, the empty list passed in is returned.
			boolean dilutionResult = CollectionUtils.isNotEmpty(dtoList) && CollectionUtils.isNotEmpty(handle) || CollectionUtils.isNotEmpty(idList);
			if (dilutionResult) {
				idList.addAll(handle.stream().map(PointDto::getId).collect(Collectors.toList()));
				// The result keeps the original DTOs whose ids the utility returned, in their
				// original order.
				resultList = dtoList.stream().filter(p -> idList.contains(p.getId())).collect(Collectors.toList());
			}
		} else {
			resultList = dtoList;
		}
		return resultList;
	}

	private void syncData(String tenantId) {
		// Takes the ids of the type tree's top-level nodes as big type ids, loads their type infos
		// and syncs them. An empty tree does nothing.
		List<JobObjectTypeTreeDTO> tree = jobObjectTypeService.getTree(tenantId);
		if (CollUtil.isNotEmpty(tree)) {
			List<String> bigIds = tree.stream().map(JobObjectTypeTreeDTO::getId).collect(Collectors.toList());
			JobObjectQueryDTO jobTypeQuery = new JobObjectQueryDTO();
			jobTypeQuery.setIds(bigIds);
			jobTypeQuery.setTenantId(tenantId);
			List<JobObjectTypeInfoDTO> typeInfos = jobObjectTypeService.getList(jobTypeQuery);
			syncBySmallType(typeInfos, tenantId);
		}
	}

	private void syncBySmallType(List<JobObjectTypeInfoDTO> typeInfos, String tenantId) {
		log.error("sync-开始小类：{},数量{}",tenantId,typeInfos.size());
		// syncTime is read before any work, and each handled type's lastSyncTime is set to it. The
		// next incremental facility sync therefore starts from the moment this run began and also
		// picks up changes made while it ran.
		LocalDateTime syncTime = LocalDateTime.now();
		FacilityTypeSearchDTO facilityTypeSearchDTO = new FacilityTypeSearchDTO();
		Collection<FacilityTypeDTO> facilityTypes = iJcssService.getFacilityTypeList(tenantId, facilityTypeSearchDTO);
		// Facility types are keyed by id and device types by code. syncFacility and syncDevice
		// look each fromId entry up in these maps, so facility sources are listed by type id and
		// device sources by type code.
		Map<String, FacilityTypeDTO> facilityTypeMap = facilityTypes.stream().collect(Collectors.toMap(FacilityTypeDTO::getId, Function.identity()));
		log.error("待同步的设施类型：{}", JSONUtil.toJsonStr(facilityTypes));
		List<DeviceTypeSdkVO> deviceTypes = deviceConfigService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO());
		Map<String, DeviceTypeSdkVO> deviceTypeMap = deviceTypes.stream().collect(Collectors.toMap(DeviceTypeSdkVO::getCode, Function.identity()));
		// Divisions are loaded once in GPS coordinates and reused to place any object whose source
		// has no division.
		List<DivisionDTO> divisionList = umsManagerService.divisionsByTenantIdAndCoordinateType(tenantId, false, CoordtypeEnum.gps.getKey());
		log.error("待同步的设备类型：{}", JSONUtil.toJsonStr(deviceTypes));
		log.error("同步信息：{}", JSONUtil.toJsonStr(typeInfos));
		for (JobObjectTypeInfoDTO type : typeInfos) {
			// Types with no source ids, or whose source type the enum does not know, are skipped
			// and keep their old lastSyncTime.
			if (CollUtil.isEmpty(type.getFromId())) {
				continue;
			}
			JobObjectTypeInfoTypeEnum fromType = JobObjectTypeInfoTypeEnum.getByKey(type.getFromType());
			if (ObjectUtil.isNull(fromType)) {
				continue;
			}
			switch (fromType) {
				case SS:
					syncFacility(type, tenantId, facilityTypeMap, divisionList);
					break;
				case SB:
					syncDevice(type, tenantId, deviceTypeMap, divisionList);
					break;
				case JK:
					syncInterFace(type, tenantId, divisionList);
					break;
				default:
			}
			// Stamping happens per type after its sync returns. A type whose sync throws is not
			// stamped, and the rest of the loop and the component push do not run.
			this.jobObjectTypeService.update(Wrappers.lambdaUpdate(PatrolJobObjectType.class)
					.set(PatrolJobObjectType::getLastSyncTime, syncTime)
					.eq(PatrolJobObjectType::getId, type.getId()));
		}
		//同步构建中台
		syncComponent(this.componentSyncIp + this.componentSyncUrl, tenantId);
	}


	private void syncComponent(String url, String tenantId) {
		// Sends each object that the mapper reports as not yet synced to the component service as
		// JSON. The payload holds fixed process, class, status and organization values, today as
		// start date, tomorrow as change date, and the GPS geometry.
		List<PatrolJobObject> jobObjects = this.patrolJobObjectMapper.getAllUnSyncComponent(tenantId);
		int index = 1;
		JSONArray params = new JSONArray();
		List<PatrolJobObject> syncOverData = Lists.newArrayList();
		for (PatrolJobObject jobObject : jobObjects) {
			JSONObject param = new JSONObject();
			String processDefinitionKey = "water_case_process";
			String eventAndComponentManageId = getEventAndComponentManageId(processDefinitionKey);
			param.put("eventAndComponentManageId", eventAndComponentManageId);
			param.put("name", jobObject.getName());
			param.put("shapeType", GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc()).getType().toLowerCase());

			//区划
			String divisionId = this.getDivisionId();
			param.put("divisionId", divisionId);
			//网格
			String gridId = this.getGridId(divisionId);
			param.put("gridId", gridId);

			param.put("partsStatus", 0);
			param.put("manageDeptId", "4f4c9b93fedd75a6c422ce30a92a24d8");
			param.put("startDate", LocalDate.now());
			param.put("changeDate", LocalDate.now().plusDays(1));
			param.put("largeClass", "01");
			param.put("subClass", "01");
			GeometryInfoDTO loc = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());
			GeoLocationDTO locCover = new GeoLocationDTO();
			if (loc != null) {
				locCover.setLngLats(loc.getLngLats());
				locCover.setCoordinateType(loc.getCoordType());
				locCover.setShapeType(loc.getType());
			}
			param.put("geoLocationDTO", locCover);
			param.put("processDefinitionKey", processDefinitionKey);
			params.add(param);
			syncOverData.add(jobObject);
			// A batch is posted once index passes 1000, which happens at the 1001st object of each
			// batch. The remainder is posted after the loop, even when it is empty, as it is when
			// no object is unsynced.
			if (index > 1000) {
				String result = HttpUtils.post(url, params.toJSONString(), tenantId);
				dealResult(result, syncOverData);
				index = 0;
				params = new JSONArray();
				syncOverData = Lists.newArrayList();
			}
			index++;
		}
		String result = HttpUtils.post(url, params.toJSONString(), tenantId);
		dealResult(result, syncOverData);
	}

	private void dealResult(String result, List<PatrolJobObject> syncOverDatas) {
		// Reads the reply as a bracketed, comma-separated id list by dropping the outer characters
		// and every quote, so ["a","b"] gives a and b. Ids are assigned to objects by position.
		// Objects beyond the returned count keep their componentId, and all of them are saved.
		List<String> data = Arrays.asList(result.substring(1, result.length() - 1).replace("\"", "").split(","));
		int index = 0;
		for (PatrolJobObject syncOverData : syncOverDatas) {
			if (data.size() > index) {
				syncOverData.setComponentId(data.get(index));
			}
			index++;
		}
		this.saveOrUpdateBatch(syncOverDatas);
	}

	private String getGridId(String divisionId) {
		return "7c7e42caf6b344e2b786a1f711783417";
	}

	private String getDivisionId() {
		return "1651581664025088002";
	}

	private String getEventAndComponentManageId(String processDefinitionKey) {
		return "1651796513120264193";
	}

	private void syncInterFace(JobObjectTypeInfoDTO type, String tenantId, List<DivisionDTO> divisionList) {
		// Imports from the type's URL. The JSON reply must have result "0"; otherwise its msg is
		// logged and the sync stops with an exception. Each record under data.records that has a
		// loc and a name not yet used in this small type becomes a new enabled TB object. Objects
		// that already exist are never updated or removed here.
		if (StringUtils.hasText(type.getUrl())) {
			JSONObject dataObject = HttpUtils.get(type.getUrl());
			if (!this.zero.equals(dataObject.getString("result"))) {
				log.warn(dataObject.getString("msg"));
				throw new IllegalArgumentException("接口调用失败");
			}
			JSONObject datas = dataObject.getJSONObject("data");
			JSONArray dataArrays = datas.getJSONArray("records");
			int syncCount = 0;
			for (int i = 0; i < dataArrays.size(); i++) {
				JSONObject data = dataArrays.getJSONObject(i);
				if (data.containsKey("loc")) {
					if (this.baseMapper.getNameCount(data.getString("name"), type.getId(), null) > 0) {
						continue;
					}
					PatrolJobObject save = new PatrolJobObject();
					save.setTenantId(tenantId);
					save.setName(data.getString("name"));
					save.setSmallTypeId(type.getId());
					save.setBigTypeId(type.getBigTypeId());
					save.setState(JobObjectStateEnum.QY.getCode());
					save.setFormSrc(JobObjectFormSrcEnum.TB.getCode());
					save.setFromType(JobObjectTypeInfoTypeEnum.JK.getCode());
					JSONObject loc = data.getJSONObject("loc");
					// Points come from loc.lonlats, lower-cased, and the shape from loc.type. The
					// division is found from the points only when they form a single point.
					String lngLats = loc.getString("lonlats").toLowerCase();
					save.setLoc(GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(loc.getString("type").toLowerCase()), lngLats));
					//编号
					Integer count = this.patrolJobObjectMapper.getAllCount(tenantId);
					String code = CodeGenUtils.getCode(count, 4, "DXBH");
					save.setCode(code);
					save.setDivisionId(getDivisionIdByLngLat(lngLats,divisionList));

					save.setId(IdWorker.getIdStr());
					this.saveQc(save);
					this.save(save);
					syncCount++;
				}
			}
			log.error("接口同步结果：接口URL-{} 已同步/应同步:{}/{}.", type.getUrl(), syncCount, dataArrays.size());
		}
	}

	/**
	 * 已同步的对象，不论启用状态
	 */
	private List<JobObjectInfoDTO> syncedJobObjects(JobObjectListSearchDTO search) {
		// Calls the mapper's getList directly rather than this.getList, so no state is forced and
		// disabled objects match too. relationId carries the source id used for grouping.
		return this.baseMapper.getList(search).stream().map(o -> {
			JobObjectInfoDTO info = new JobObjectInfoDTO();
			BeanUtils.copyProperties(o, info);
			info.setRelationId(o.getFromId());
			return info;
		}).collect(Collectors.toList());
	}

	private void syncDevice(JobObjectTypeInfoDTO type, String tenantId, Map<String, DeviceTypeSdkVO> deviceTypeMap,List<DivisionDTO> divisionList) {
		// For each of the type's device type codes known to the device service, objects of deleted
		// devices are removed. Then one object per active device is updated or created, named by
		// the device code and placed at its first bound facility.
		JobObjectListSearchDTO deviceExistJobObjectSearch = new JobObjectListSearchDTO();
		deviceExistJobObjectSearch.setFromType(JobObjectTypeInfoTypeEnum.SB.getCode());
		deviceExistJobObjectSearch.setBigTypeId(type.getBigTypeId());
		deviceExistJobObjectSearch.setSmallTypeId(type.getId());
		deviceExistJobObjectSearch.setTenantId(tenantId);
		List<JobObjectInfoDTO> deviceExistJobObjects = syncedJobObjects(deviceExistJobObjectSearch);
		Map<String, List<JobObjectInfoDTO>> dExistMap = deviceExistJobObjects.stream()
				.filter(e -> StringUtils.hasText(e.getRelationId()))
				.collect(Collectors.groupingBy(JobObjectInfoDTO::getRelationId));
		if (CollUtil.isNotEmpty(type.getFromId())) {
			for (String formId : type.getFromId()) {
				if (deviceTypeMap.containsKey(formId)) {
					DeviceEntityQueryDTO search = new DeviceEntityQueryDTO();
					search.setDeviceTypeId(formId);
					List<DeviceEntityVO> devices = this.deviceEntityService.getDeviceList(tenantId, search);
					Set<String> deviceIds = CollStreamUtil.toSet(devices, DeviceEntityBasicInfoDTO::getId);
					// The same query object is reused with deleted devices included, so the order
					// matters: the first call gives the active devices, the second gives all of
					// them, and their difference is the deleted set.
					search.setContainDeleted(true);
					List<DeviceEntityVO> deviceContainDeleted = this.deviceEntityService.getDeviceList(tenantId, search);
					Set<String> deletedIds = deviceContainDeleted.stream()
							.filter(d -> !CollUtil.contains(deviceIds, d.getId()))
							.map(DeviceEntityBasicInfoDTO::getId)
							.collect(Collectors.toSet());
					int syncCount = 0;
					if (CollUtil.isNotEmpty(deletedIds)) {
						for (String deletedId : deletedIds) {
							List<JobObjectInfoDTO> infos = dExistMap.getOrDefault(deletedId, null);
							if (CollUtil.isNotEmpty(infos)) {
								this.removeByIds(CollStreamUtil.toSet(infos, AbstractBaseDTO::getId));
								syncCount++;
							}
						}
					}
					// Devices with no facility id, or whose first facility cannot be found, are
					// skipped and not counted.
					for (DeviceEntityVO device : devices) {
						PatrolJobObject save = new PatrolJobObject();
						save.setTenantId(tenantId);
						save.setName(device.getCode());
						save.setSmallTypeId(type.getId());
						save.setBigTypeId(type.getBigTypeId());
						save.setState(JobObjectStateEnum.QY.getCode());
						save.setFormSrc(JobObjectFormSrcEnum.TB.getCode());
						save.setFromType(JobObjectTypeInfoTypeEnum.SB.getCode());
						save.setFromId(device.getId());
						if (StringUtils.isEmpty(device.getFacilityId())) {
							continue;
						}
						//包含多个只取第一个
						String bindFacility = device.getFacilityId().split(",")[0];
						FacilityDTO facility = this.iJcssService.get(tenantId, bindFacility);
						if (facility != null) {
							save.setDivisionId(facility.getDivisionId());
							save.setUnitId(facility.getManageUnitId());
							save.setAddress(facility.getAddress());
							if (facility.getGeometryInfo() != null) {
								save.setLoc(GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(facility.getGeometryInfo().getType().toLowerCase()), facility.getGeometryInfo().getLngLats()));
								//区划为空时按坐标匹配区划
								if (StrUtil.isBlank(facility.getDivisionId())) {
									save.setDivisionId(getDivisionIdByLngLat(facility.getGeometryInfo().getLngLats(),divisionList));
								}
							}
							// Every existing object of the device is overwritten with the new data
							// but keeps its id and code. Its state becomes QY, as set above.
							if (dExistMap.containsKey(device.getId())) {
								List<JobObjectInfoDTO> infos = dExistMap.get(device.getId());
								for (JobObjectInfoDTO info : infos) {
									save.setId(info.getId());
									save.setCode(info.getCode());
									this.updateById(save);
								}
								syncCount++;
							} else {
								//编号
								Integer count = this.patrolJobObjectMapper.getAllCount(tenantId);
								String code = CodeGenUtils.getCode(count, 4, "DXBH");
								save.setCode(code);
								save.setId(IdWorker.getIdStr());
								this.saveQc(save);
								this.save(save);
								syncCount++;
							}
						}
					}
					// The second count in this log line includes deleted devices.
					log.error("设备同步结果：设备类型-{} 已同步/应同步:{}/{}.", deviceTypeMap.get(formId).getCode(), syncCount, deviceContainDeleted.size());
				}
			}
		}
	}

	private void syncFacility(JobObjectTypeInfoDTO type, String tenantId, Map<String, FacilityTypeDTO> facilityTypeMap,List<DivisionDTO> divisionList) {
		// For each of the type's facility type ids known to the facility service, copies
		// facilities into enabled TB objects of this small type. The first sync makes a full paged
		// pass; later syncs take only facilities updated since lastSyncTime.
		JobObjectListSearchDTO facilityExistJobObjectSearch = new JobObjectListSearchDTO();
		facilityExistJobObjectSearch.setFromType(JobObjectTypeInfoTypeEnum.SS.getCode());
		facilityExistJobObjectSearch.setBigTypeId(type.getBigTypeId());
		facilityExistJobObjectSearch.setSmallTypeId(type.getId());
		facilityExistJobObjectSearch.setTenantId(tenantId);
		dataPermissionService.getDeptDataPermission(facilityExistJobObjectSearch.getLoginUserId(), facilityExistJobObjectSearch);
		List<JobObjectInfoDTO> facilityExistJobObjects = syncedJobObjects(facilityExistJobObjectSearch);
		// Existing SS objects of this small type are grouped by source facility id, so one
		// facility may map to several objects, and each of them is updated.
		Map<String, List<JobObjectInfoDTO>> fExistMap = facilityExistJobObjects.stream()
				.filter(e -> StringUtils.hasText(e.getRelationId()))
				.collect(Collectors.groupingBy(JobObjectInfoDTO::getRelationId));

		if (CollUtil.isEmpty(type.getFromId())) {
			log.error("同步类型id为空");
			return;
		}
		for (String formId : type.getFromId()) {
			if (!facilityTypeMap.containsKey(formId)) {
				log.error("设施类型ID={}在基础设施中不存在", formId);
				continue;
			}
			String typeCode = facilityTypeMap.get(formId).getCode();
			// 首先获取数量
			List<FacilityTypeCountDTO> counts = iJcssService.countByType(tenantId, false, typeCode);
			if (CollUtil.isEmpty(counts)) {
				log.error("设施类型：{}数量为空", typeCode);
				continue;
			}
			int jcssCount = counts.get(0).getCount();
			if (jcssCount == 0) {
				log.error("设施类型：{}数量为空", typeCode);
				continue;
			}
			//首次全量,更新使用update_time增量更新
			if (ObjectUtil.isNull(type.getLastSyncTime())) {
				// The page count is the facility count over 200, rounded up, so 450 gives 3.
				// Deleted facilities are included so their objects can be removed.
				int pageSize = 200;
				int guessPage = jcssCount / pageSize;
				int page = jcssCount % pageSize == 0 ? guessPage : guessPage + 1;
				FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
				search.setSize(pageSize);
				search.setTypeCode(typeCode);
				search.setContainsDeleted(true);
				List<FacilityMapperDTO> extendData = Lists.newArrayList();
				// An optional sub-field narrows the facilities. facilityClassId and
				// facilityStatusId go to their own filter fields; any other code becomes an
				// extended "in" condition over the comma-separated selected values.
				if (StringUtils.hasText(type.getSubFieldCode()) && StringUtils.hasText(type.getSubFieldSelect())) {
					if ("facilityClassId".equals(type.getSubFieldCode())) {
						search.setFacilityClassId(type.getSubFieldSelect());
					} else if ("facilityStatusId".equals(type.getSubFieldCode())) {
						search.setFacilityStatusId(type.getSubFieldSelect());
					} else {
						FacilityMapperDTO dto = new FacilityMapperDTO();
						dto.setKey(type.getSubFieldCode());
						dto.setOperator("in");
						dto.setValue(Sets.newHashSet(StringUtil.splitComma(type.getSubFieldSelect())));
						extendData.add(dto);
						search.setExtendData(extendData);
					}
				}
				int totalCount = 0;
				int syncCount = 0;
				for (int i = 0; i < page; i++) {
					search.setPage(i);
					DataStore<FacilityDTO> facilitys = iJcssService.getPageForSdk(tenantId, null, search);
					for (FacilityDTO facility : facilitys.getRows()) {
						totalCount++;
						List<JobObjectInfoDTO> infos = fExistMap.getOrDefault(facility.getId(), null);
						// A deleted facility that has objects gets them removed and counted, and
						// its row is not processed further.
						if (CollUtil.isNotEmpty(infos) && BooleanUtil.isTrue(facility.getDeleted())) {
							this.removeByIds(CollStreamUtil.toSet(infos, AbstractBaseDTO::getId));
							syncCount++;
							continue;
						}
						PatrolJobObject save = new PatrolJobObject();
						save.setTenantId(tenantId);
						save.setName(facility.getName());
						save.setSmallTypeId(type.getId());
						save.setBigTypeId(type.getBigTypeId());
						save.setState(JobObjectStateEnum.QY.getCode());
						save.setFormSrc(JobObjectFormSrcEnum.TB.getCode());
						save.setFromType(JobObjectTypeInfoTypeEnum.SS.getCode());
						save.setDivisionId(facility.getDivisionId());
						save.setUnitId(facility.getManageUnitId());
						save.setFromId(facility.getId());
						save.setAddress(facility.getAddress());

						// Facilities without geometry, or whose geometry cannot be converted, are
						// skipped and not counted, so their objects keep their old data.
						if (facility.getGeometryInfo() == null) {
							continue;
						}
						try {
							save.setLoc(GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(facility.getGeometryInfo().getType().toLowerCase()),
									facility.getGeometryInfo().getLngLats()));
						}catch (Exception e){
							log.error("sync--同步设施经纬度转换异常：{}",facility.getId());
							continue;
						}
						//区划为空时按坐标匹配区划
						if (StrUtil.isBlank(facility.getDivisionId())){
							save.setDivisionId(getDivisionIdByLngLat(facility.getGeometryInfo().getLngLats(),divisionList));
						}
						//道路类型
						if (CollUtil.isNotEmpty(facility.getDataJson()) && facility.getDataJson().containsKey("roadTypeId")) {
							// roadTypeId in the facility's extra data must be integer text;
							// anything else throws NumberFormatException and ends the sync.
							save.setRoadType(Integer.parseInt(String.valueOf(facility.getDataJson().get("roadTypeId"))));
						}
						// Existing objects keep their id, code and state, and everything else is
						// overwritten. New objects get a code, a fresh id and a QR code before
						// insert.
						if (CollUtil.isNotEmpty(infos)) {
							for (JobObjectInfoDTO info : infos) {
								save.setId(info.getId());
								save.setCode(info.getCode());
								save.setState(info.getState());
								this.updateById(save);
							}
							syncCount++;
						} else {
							Integer count = this.patrolJobObjectMapper.getAllCount(tenantId);
							String code = CodeGenUtils.getCode(count, 4, "DXBH");
							save.setCode(code);
							save.setId(IdWorker.getIdStr());
							this.saveQc(save);
							this.save(save);
							syncCount++;
						}
					}
				}
				log.error("设施全量同步结果：设施类型-{} 已同步/应同步:{}/{}.", typeCode, syncCount, totalCount);
			} else {
				// Incremental mode lists the facilities updated since lastSyncTime, deleted ones
				// included, in one call without paging, and applies the same rules as the full
				// pass.
				FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
				search.setUpdateTimeBegin(new DateTime(type.getLastSyncTime()));
				search.setTypeCode(typeCode);
				search.setContainsDeleted(true);
				List<FacilityMapperDTO> extendData = Lists.newArrayList();
				if (StringUtils.hasText(type.getSubFieldCode()) && StringUtils.hasText(type.getSubFieldSelect())) {
					if ("facilityClassId".equals(type.getSubFieldCode())) {
						search.setFacilityClassId(type.getSubFieldSelect());
					} else if ("facilityStatusId".equals(type.getSubFieldCode())) {
						search.setFacilityStatusId(type.getSubFieldSelect());
					} else {
						FacilityMapperDTO dto = new FacilityMapperDTO();
						dto.setKey(type.getSubFieldCode());
						dto.setOperator("in");
						dto.setValue(Sets.newHashSet(StringUtil.splitComma(type.getSubFieldSelect())));
						extendData.add(dto);
						search.setExtendData(extendData);
					}
				}
				List<FacilityDTO> facilityList = iJcssService.getListForSdk(tenantId, null, search);
				if (CollUtil.isEmpty(facilityList)) {
					log.error("设施增量同步结果：设施类型-{} 已同步/应同步:{}/{}.", typeCode, 0, 0);
					continue;
				}
				int syncCount = 0;
				for (FacilityDTO facility : facilityList) {
					List<JobObjectInfoDTO> infos = fExistMap.getOrDefault(facility.getId(), null);
					if (CollUtil.isNotEmpty(infos) && BooleanUtil.isTrue(facility.getDeleted())) {
						this.removeByIds(CollStreamUtil.toSet(infos, AbstractBaseDTO::getId));
						syncCount++;
						continue;
					}
					PatrolJobObject save = new PatrolJobObject();
					save.setTenantId(tenantId);
					save.setName(facility.getName());
					save.setSmallTypeId(type.getId());
					save.setBigTypeId(type.getBigTypeId());
					save.setState(JobObjectStateEnum.QY.getCode());
					save.setFormSrc(JobObjectFormSrcEnum.TB.getCode());
					save.setFromType(JobObjectTypeInfoTypeEnum.SS.getCode());
					save.setDivisionId(facility.getDivisionId());
					save.setUnitId(facility.getManageUnitId());
					save.setFromId(facility.getId());
					save.setAddress(facility.getAddress());
					// 数据校验
					if (facility.getGeometryInfo() == null) {
						continue;
					}
					try {
						save.setLoc(GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(facility.getGeometryInfo().getType().toLowerCase()),
								facility.getGeometryInfo().getLngLats()));
					}catch (Exception e){
						log.error("sync--同步设施经纬度转换异常：{}",facility.getId());
						continue;
					}
					//区划为空时按坐标匹配区划
					if (StrUtil.isBlank(facility.getDivisionId())){
						save.setDivisionId(getDivisionIdByLngLat(facility.getGeometryInfo().getLngLats(),divisionList));
					}
					//道路类型
					if (CollUtil.isNotEmpty(facility.getDataJson()) && facility.getDataJson().containsKey("roadTypeId")) {
						save.setRoadType(Integer.parseInt(String.valueOf(facility.getDataJson().get("roadTypeId"))));
					}
					if (CollUtil.isNotEmpty(infos)) {
						for (JobObjectInfoDTO info : infos) {
							save.setId(info.getId());
							save.setCode(info.getCode());
							save.setState(info.getState());
							this.updateById(save);
						}
						syncCount++;
					} else {
						Integer count = this.patrolJobObjectMapper.getAllCount(tenantId);
						String code = CodeGenUtils.getCode(count, 4, "DXBH");
						save.setCode(code);
						save.setId(IdWorker.getIdStr());
						this.saveQc(save);
						this.save(save);
						syncCount++;
					}
				}
				log.error("设施增量同步结果：设施类型-{} 已同步/应同步:{}/{}.", typeCode, syncCount, facilityList.size());
			}
		}
	}

	/**
	 * 通过坐标获取区划
	 * @param lngLats
	 * @param divisionList
	 * @return
	 */
	private String getDivisionIdByLngLat(String lngLats, List<DivisionDTO> divisionList) {
		// Finds the division that contains a single "lng,lat" point. Blank input, no divisions,
		// several ";"-separated points or a blank coordinate all give null.
		if (StrUtil.isBlank(lngLats) || CollUtil.isEmpty(divisionList)){
			return null;
		}
		String divisionId = null;
		List<String> lngLatList = StrUtil.split(lngLats,";");
		if (lngLatList.size() == 1){
			List<String> lngLat = StrUtil.split(lngLatList.get(0),",");
			if (StrUtil.isBlank(lngLat.get(0)) || StrUtil.isBlank(lngLat.get(1))){
				return null;
			}
			//创建点
			Geometry geometryPoint = GeometryUtils.lngLatsToGeometry("Point",lngLatList.get(0));
			List<DivisionDTO> divisions = Lists.newArrayList();
			// Each division scope is built as a polygon and tested for containment; a scope that
			// yields no geometry is passed over.
			for(DivisionDTO division : divisionList){
				//创建区域
				Geometry geometry = GeometryUtils.lngLatsToGeometry("Polygon",division.getScope());
				if (ObjectUtil.isNotNull(geometry) && geometry.contains(geometryPoint)){
					divisions.add(division);
				}
			}
			if (CollUtil.isNotEmpty(divisions)){
				//如果有多个区划都包含该点则选择最小的区划
				DivisionDTO divisionDTO = divisions.stream().max(Comparator.comparing(DivisionDTO::getLevel, Comparator.nullsLast(Integer::compareTo))).orElse(new DivisionDTO());
				divisionId = divisionDTO.getId();
			}
		}
		return divisionId;
	}

	private void saveQc(PatrolJobObject save) {
		// Builds the QR file name from code, name and small type name, with missing parts left
		// empty, then generates and uploads the image and sets qcId on save. The id must be set
		// first because the image encodes it. This name is not passed through toFileName.
		String smallTypeName = null;
		if (StrUtil.isNotBlank(save.getSmallTypeId())) {
			PatrolJobObjectType type = this.jobObjectTypeService.getById(save.getSmallTypeId());
			if (ObjectUtil.isNotNull(type)) {
				smallTypeName = type.getName();
			}
		}
		String fileName = StrUtil.concat(true, save.getCode(), "_", save.getName(), "_", smallTypeName, ".", QR_CODE_FORMAT);
		this.generateQc(save, fileName, save.getId());
	}

	/**
	 * 生成二维码
	 *
	 * @param save 非空时上传二维码并回填qcId
	 * @param fileName 上传文件名
	 * @param jobObjectId 巡检对象id
	 */
	private byte[] generateQc(PatrolJobObject save, String fileName, String jobObjectId) {
		// The QR content is the JSON {"childJobObjectIds": id}, drawn at 336 by 336 and encoded as
		// jpg. The upload and qcId happen only when save is given, and the same bytes are returned
		// either way. Any failure becomes a VortexException.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			Map<String, Object> contentMap = new HashMap<>(16);
			contentMap.put("childJobObjectIds", jobObjectId);
			String content = JSON.toJSONString(contentMap);
			BufferedImage image = QrCodeUtil.generate(content, WIDTH, HEIGHT);
			ImageIO.write(image, QR_CODE_FORMAT, byteArrayOutputStream);
			if (ObjectUtil.isNotNull(save)) {
				String cloudId = fileSdkService.uploadFile(fileName, byteArrayOutputStream.toByteArray());
				save.setQcId(cloudId);
			}
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			throw new VortexException("保存二维码异常！", e);
		} finally {
			IOUtils.closeQuietly(byteArrayOutputStream);
		}
	}
}

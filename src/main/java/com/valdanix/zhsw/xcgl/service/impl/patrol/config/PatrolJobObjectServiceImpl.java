/*
 * Manages a tenant's patrol job objects. It covers paged and plain queries that turn stored rows
 * into display DTOs, manual create and edit, enable toggling, map selection with point thinning,
 * per-type counts, QR images with ZIP export, and synchronisation from facility, device and HTTP
 * interface sources. Queries share one path: the request DTO is rewritten by buildQuery (or an
 * inline copy of its area logic) and the data-permission call, read by the mapper, then enriched
 * by fillData. Facility sync has two stages: sync records pending facility ids in a sync table
 * under a per-tenant distributed lock, and generateSyncObject later turns them into objects and
 * moves them to history. New objects from manual save and from the sync paths get their QR through
 * saveQc before they are saved.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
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
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.common.mapper.JsonUtil;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.util.GeometryUtils;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectSetBindingMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.sync.PatrolJobObjectSyncHistoryMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.sync.PatrolJobObjectSyncMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSetBinding;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.sync.AbstractSync;
import com.valdanix.zhsw.xcgl.domain.patrol.sync.PatrolJobObjectSync;
import com.valdanix.zhsw.xcgl.domain.patrol.sync.PatrolJobObjectSyncHistory;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAreaSelectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolObjectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolObjectSelectPageSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.GeoLocationDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormAndStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolObjectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolObjectSelectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectFormSrcEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeInfoTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.LastRecordTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RoadTypeEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.DeviceManagerService;
import com.valdanix.zhsw.xcgl.manager.RedissonManagerService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeStandardService;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;
import com.valdanix.zhsw.xcgl.util.HttpUtils;
import com.valdanix.zhsw.xcgl.util.PointDilutionUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JLabel;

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

/**
 * <p>
 * 巡检对象 服务实现类
 * </p>
 *
 */
@Service
public class PatrolJobObjectServiceImpl extends ServiceImpl<PatrolJobObjectMapper, PatrolJobObject> implements PatrolJobObjectService {

    private final static Logger log = LoggerFactory.getLogger(PatrolJobObjectServiceImpl.class);
    /**
     * 二维码长宽（像素）
     */
    private static final Integer HEIGHT = 336;
    private static final Integer WIDTH = 336;
    private final static String QR_CODE_FORMAT = "jpg";
    /**
     * Width that addTextForQrCode divides the caption width by to count text lines. It equals
     * WIDTH, so one caption line is as wide as the generated code.
     */
    private static final int QRCODE_SIZE = 336;
    /**
     * Point size of the caption font drawn under the code. A larger value raises textHeight, and
     * with it both the height and the width of the square output image.
     */
    private static final int FONT_SIZE = 25;

    private final String zero = "0";

    /**
     * 同步的分页参数
     */
    private static final Integer SYNC_PAGE_SIZE = 200;
    /**
     * 同步的分布式锁等待时间  秒
     */
    private static final long SYNC_LOCK_WAIT_TIME = 10;
    /**
     * 同步的分布式锁过期时间  秒
     */
    private static final long SYNC_LOCK_LEASE_TIME = 7200;


    /**
     * Patrol count written onto synced objects whose geometry category key is 2, which the code
     * marks as lines. It defaults to 1 when the property is absent.
     */
    @Value("${sync.jobObject.patrolTimes:1}")
    private Integer patrolTimes;
    /**
     * Prefix of every QR payload. generateQc appends the source id and, for manually added
     * objects, a jobObjectId parameter. The placeholder has no default, so Spring cannot resolve
     * this field if the property is missing.
     */
    @Value("${sync.jobObject.qcCodeContent}")
    private String qcCodeContent;
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private IFileSdkService fileSdkService;
    /**
     * Shared pool that runs tenant sync and background QR export, so those calls return before the
     * work finishes.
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
    private DeviceManagerService deviceManagerService;
    @Resource
    private IUmsService umsService;
    @Resource
    private UmsManagerService umsManagerService;
    @Autowired
    private ILbsSDKService lbsSDKService;
    @Autowired
    private ExportLogService exportLogService;
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Autowired
    private DataPermissionService dataPermissionService;

    @Autowired
    private PatrolJobObjectSetBindingMapper patrolJobObjectSetBindingMapper;
    @Autowired
    private GpsUtils gpsUtils;
    @Autowired
    private RedissonManagerService redissonManagerService;
    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;
    @Autowired
    private PatrolJobObjectTypeStandardService patrolJobObjectTypeStandardService;
    @Autowired
    private PatrolJobObjectSyncMapper patrolJobObjectSyncMapper;
    @Autowired
    private PatrolJobObjectSyncHistoryMapper patrolJobObjectSyncHistoryMapper;

    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * Pages through objects with the filters prepared by buildQuery and an optional client sort.
     * The total comes from the mapper's page and the records are converted by fillData, which
     * needs the tenant id and, for geometry and facility type data, a coordinate type on the
     * search object.
     */
    @Override
    public Page<JobObjectInfoDTO> getPage(JobObjectListSearchDTO searchDTO) {
        Page<JobObjectInfoDTO> resultData = new Page<>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());
        // Must run before the mapper call. It writes the area polygon, the last-record time
        // window, the expanded division and unit ids and the data-permission fields into
        // searchDTO, which the mapper then reads.
        buildQuery(searchDTO);
        Page<PatrolJobObject> page = new Page<>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());
        if (StrUtil.isNotBlank(searchDTO.getSort())) {
            Configuration configuration = sqlSessionFactory.getConfiguration();
            // Tells whether entity properties map to snake-case columns, so a camel-case sort
            // field can be rewritten to its column name.
            boolean underCamel = configuration.isMapUnderscoreToCamelCase();
            List<String> split = StrUtil.split(searchDTO.getSort(), ",");
            // The sort string must be "field,direction" with exactly two parts, and the field must
            // be letters, digits, underscores and dots that do not start with a digit; otherwise
            // no ordering is added. For example, "createTime,asc" with underscore mapping on
            // becomes column create_time ascending. "createTime,desc" and "createTime,up" both
            // sort descending, because only "asc" in any case counts as ascending.
            if (CollUtil.isNotEmpty(split) && split.size() == 2 && split.get(0).matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                page.addOrder(new OrderItem(underCamel ? CharSequenceUtil.toUnderlineCase(split.get(0)) : split.get(0), StrUtil.equalsIgnoreCase("asc", split.get(1))));
            }
        }
        IPage<PatrolJobObject> data = baseMapper.getPage(page, searchDTO);
        resultData.setTotal(data.getTotal());
        // The count comes from the query, but the records pass through fillData, which makes
        // several remote lookups per page for names and usage.
        resultData.setRecords(fillData(searchDTO, data.getRecords()));
        return resultData;
    }

    /**
     * Loads one object and fills its names the way fillData does, but with single remote lookups
     * per field. tenantId scopes the usage check and the name lookups. coordType chooses the
     * coordinate system the location is returned in.
     */
    @Override
    public JobObjectInfoDTO detail(String tenantId, String id, String coordType) {
        // A missing id yields null here, and Spring's BeanUtils.copyProperties rejects a null
        // source with IllegalArgumentException.
        PatrolJobObject entry = getById(id);
        JobObjectInfoDTO result = new JobObjectInfoDTO();
        BeanUtils.copyProperties(entry, result);
        result.setCreateTime(DateUtil.toLocalDateTime(entry.getCreateTime()));
        result.setUpdateTime(DateUtil.toLocalDateTime(entry.getUpdateTime()));
        // 类型
        Map<String, List<PatrolJobObjectType>> tMap = jobObjectTypeService.list().stream().collect(Collectors.groupingBy(PatrolJobObjectType::getId));

        // 已被使用状态
        List<PatrolJobObjectSetBinding> patrolJobObjectSetBindings = patrolJobObjectSetBindingMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectSetBinding.class)
                .eq(PatrolJobObjectSetBinding::getTenantId, tenantId));
        // Object types are grouped by id above, and the first entry of a group supplies the small
        // or big type name. This set holds the ids of objects bound to any set in the tenant;
        // hasUsed is true when this object's id is among them.
        Set<String> jobObjectIds = CollStreamUtil.toSet(patrolJobObjectSetBindings, PatrolJobObjectSetBinding::getJobObjectId);
        result.setHasUsed(CollUtil.contains(jobObjectIds, id));

        if (tMap.containsKey(result.getSmallTypeId())) {
            result.setSmallTypeName(tMap.get(result.getSmallTypeId()).get(0).getName());
        }
        if (tMap.containsKey(result.getBigTypeId())) {
            result.setBigTypeName(tMap.get(result.getBigTypeId()).get(0).getName());
        }
        if (JobObjectFormSrcEnum.XZ.getCode().equals(result.getFormSrc())) {
            result.setFormSrcName(JobObjectFormSrcEnum.XZ.getValue());
        }


        // Synced objects (TB) also expose their source id as formId and relationId, and their
        // source kind as type. Manually added ones (XZ) get just the display name.
        if (JobObjectFormSrcEnum.TB.getCode().equals(result.getFormSrc())) {
            result.setFormSrcName(JobObjectFormSrcEnum.TB.getValue());
            result.setFormId(entry.getFromId());
            result.setRelationId(entry.getFromId());
            result.setType(entry.getFromType());
        }
        // State codes other than JY and QY leave stateName null.
        if (JobObjectStateEnum.JY.getCode().equals(result.getState())) {
            result.setStateName(JobObjectStateEnum.JY.getValue());
        }
        if (JobObjectStateEnum.QY.getCode().equals(result.getState())) {
            result.setStateName(JobObjectStateEnum.QY.getValue());
        }

        // 部门
        if (StrUtil.isNotBlank(result.getDivisionId())) {
            // Division and unit names come from one user-service call each, unlike fillData, which
            // loads whole id-to-name maps once per list.
            result.setDivisionName(umsManagerService.getDivisionNameById(tenantId, result.getDivisionId()));
        }
        //养护单位
        if (StrUtil.isNotBlank(result.getUnitId())) {
            result.setUnitName(umsManagerService.getOrgNameById(tenantId, result.getUnitId()));
        }
        if (entry.getLoc() != null) {
            // The stored JTS geometry is converted to a DTO in the coordinate type requested by
            // the caller.
            result.setLoc(GisSpaceUtils.getGeometryInfoDto(coordType, entry.getLoc()));
        }
        //附属设施
        if (StrUtil.isNotBlank(result.getRoadId())) {
            // The road id refers to a facility record in the infrastructure service. If none is
            // found, the road name stays null.
            FacilityDTO road = iJcssService.get(tenantId, entry.getRoadId());
            if (ObjectUtil.isNotNull(road)) {
                result.setRoadName(road.getName());
            }
        }
        return result;
    }

    /**
     * Edits a manually created object in place. The request must carry an id, the name must be
     * unused within the small type, and the stored row must have no fromId, so synced objects are
     * refused here.
     */
    @Override
    public void update(String tenantId, JobObjectInfoDTO req) {
        Assert.isTrue(StringUtils.hasText(req.getId()), "id为空");
        // 校验名称是否存在
        int count = baseMapper.getNameCount(req.getName(), req.getSmallTypeId(), req.getId());
        // getNameCount receives the object's own id. Keeping the current name therefore passes,
        // while taking another object's name in the same small type fails.
        Assert.isTrue(count == 0, "名称已存在");
        // selectById returns null for an unknown id, and reading getFromId on it on the next line
        // then throws NullPointerException.
        PatrolJobObject jobObject = baseMapper.selectById(req.getId());
        Assert.isTrue(StringUtils.isEmpty(jobObject.getFromId()), "只有非同步的巡检对象可以编辑");

        // Spring copies readable properties onto writable ones of assignable type, null values
        // included, so request fields left null clear the stored values. The request location is a
        // geometry DTO, not the entity's JTS geometry, so it is converted separately below.
        BeanUtils.copyProperties(req, jobObject);

        if (req.getLoc() != null) {
            // The geometry type name selects the GIS category, and the lngLats string is parsed
            // into a JTS geometry in that category.
            Geometry geoLocation = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(req.getLoc().getType()), req.getLoc().getLngLats());
            jobObject.setLoc(geoLocation);
            // The centroid is reverse-geocoded as GPS coordinates, and the first returned address
            // replaces the stored one. An empty answer keeps whatever address the property copy
            // left.
            Point centroid = geoLocation.getCentroid();
            if (ObjectUtil.isNotNull(centroid)) {
                List<BasicLocation> basicLocations = lbsSDKService.geoconvert2(GeometryUtils.geometryToLngLats(centroid), false, CoordtypeEnum.gps.getKey());
                if (CollUtil.isNotEmpty(basicLocations)) {
                    jobObject.setAddress(basicLocations.get(0).getAddress());
                }
            }
        }

        // 生成二维码
        saveQc(jobObject);
        // The QR is rebuilt and uploaded on every edit. saveQc sets qcId on the entity, so
        // updateById persists the new file id together with the edited fields.
        updateById(jobObject);
    }

    /**
     * Creates a manual object or overwrites one by id. The duplicate-name check runs first. A new
     * object gets a sequential code and a fresh id. The QR is regenerated only when the object is
     * new, or when its name or small type changed.
     */
    @Override
    public void saveOrUpdateData(String tenantId, JobObjectInfoDTO req) {
        // 校验名称是否存在
        int count = baseMapper.getNameCount(req.getName(), req.getSmallTypeId(), req.getId());
        Assert.isTrue(count == 0, "名称已存在");

        PatrolJobObject entry = new PatrolJobObject();
        BeanUtils.copyProperties(req, entry);
        entry.setTenantId(tenantId);

        boolean updateQrCode = false;
        if (req.getId() == null) {
            // The code is the tenant's current object count plus one, zero-padded to six digits.
            // With 41 objects the new code is "DXBH-000042".
            Integer allCount = baseMapper.getAllCount(tenantId);
            // 生成编号
            String format = String.format("%06d", allCount + 1);
            entry.setCode("DXBH-" + format);
        } else {
            // An existing object keeps its stored code. Its QR is redrawn when the name or small
            // type differs, because both appear in the QR file name and the name is also the image
            // caption.
            PatrolJobObject jobObject = getById(req.getId());
            if (jobObject != null) {
                entry.setCode(jobObject.getCode());
                updateQrCode = !StrUtil.equals(jobObject.getName(), req.getName()) ||
                        !StrUtil.equals(jobObject.getSmallTypeId(), req.getSmallTypeId());
            }
        }

        // Every object saved through this method is marked as manually added (XZ), whatever form
        // source the request carried.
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

        // The id is fixed before saveQc because, for XZ objects, generateQc embeds jobObjectId in
        // the QR content. IdWorker supplies a new string id when the request has none.
        if (StrUtil.isBlank(req.getId()) || updateQrCode) {
            entry.setId(StrUtil.blankToDefault(req.getId(), IdWorker.getIdStr()));
            saveQc(entry);
        }

        // MyBatis-Plus inserts when no row has this id and updates otherwise. Name and code were
        // prepared above, and qcId was set by saveQc when it ran.
        saveOrUpdate(entry);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBatchData(List<String> ids) {
        removeByIds(ids);
    }

    /**
     * Returns the ids of facilities, among the facility-sourced objects in data, that satisfy the
     * request's name, division and area filters as judged by the infrastructure service. Returns
     * an empty list when data holds no facility-sourced object with a fromId.
     */
    private List<String> getFromIds(List<PatrolJobObject> data, String tenantId, JobObjectListSearchDTO searchDTO) {
        // 基础设施的情况下执行如下的方规则
        if (CollUtil.isNotEmpty(data)) {
            // Keeps objects whose source kind is SS and that have a fromId. Objects from other
            // sources are not checked by this method and are handled by the caller's filter.
            data = data.stream().filter(a -> JobObjectTypeInfoTypeEnum.SS.getCode().equals(a.getFromType()) && Objects.nonNull(a.getFromId())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(data)) {
                // 按各对象的设施类型分别查询
                FacilityTypeSearchDTO typeSearch = new FacilityTypeSearchDTO();
                // Distinct facility type ids of those objects. One facility query is made for each
                // type the service returns below.
                typeSearch.setIds(data.stream().filter(a -> StringUtils.hasText(a.getTypeFromId())).map(PatrolJobObject::getTypeFromId).distinct().collect(Collectors.toList()));
                List<String> fromIds = new ArrayList<>();
                for (FacilityTypeDTO f : iJcssService.getFacilityTypeList(tenantId, typeSearch)) {
                    FacilitySdkFilterDTO facilitySearch = new FacilitySdkFilterDTO();
                    // Every query passes all candidate fromIds and narrows them by the current
                    // type code, so a facility is matched under its own type only.
                    facilitySearch.setIds(data.stream().map(PatrolJobObject::getFromId).toArray(String[]::new));
                    facilitySearch.setTypeCode(f.getCode());
                    if (Objects.nonNull(searchDTO.getName())) {
                        facilitySearch.setName(searchDTO.getName());
                    }
                    if (Objects.nonNull(searchDTO.getDivisionId())) {
                        facilitySearch.setDivisionId(searchDTO.getDivisionId());
                    }
                    if (Objects.nonNull(searchDTO.getAreaId())) {
                        // The area filter is sent as an extension condition districtId = areaId on
                        // the facility's extra data.
                        List<FacilityMapperDTO> extendData = new ArrayList<>();
                        FacilityMapperDTO facilityMapper = new FacilityMapperDTO();
                        facilityMapper.setKey("districtId");
                        facilityMapper.setOperator("=");
                        facilityMapper.setValue(searchDTO.getAreaId());
                        extendData.add(facilityMapper);
                        facilitySearch.setExtendData(extendData);
                    }
                    Collection<FacilityDTO> getList = iJcssService.getSimpleListForSdk(tenantId, null, facilitySearch);
                    if (CollUtil.isNotEmpty(getList)) {
                        fromIds.addAll(getList.stream().map(FacilityDTO::getId).collect(Collectors.toList()));
                    }
                }
                return fromIds;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Lists enabled objects that match the request, with the same preparation as getPage but
     * without paging. When name, division or area filters are given, facility-sourced objects are
     * also checked against the infrastructure service, which holds those attributes for them.
     */
    @Override
    public List<JobObjectInfoDTO> getList(JobObjectListSearchDTO searchDTO) {
        List<JobObjectInfoDTO> resultList = Lists.newArrayList();
        // Forces the enabled state, overriding any state given in the request.
        searchDTO.setState(JobObjectStateEnum.QY.getCode());
        buildQuery(searchDTO);
        // 查询对象列表
        List<PatrolJobObject> data = baseMapper.getList(searchDTO);
        // 按名称、区划、区域条件过滤同步来源的设施
        if (Objects.nonNull(searchDTO.getName()) || Objects.nonNull(searchDTO.getDivisionId()) || Objects.nonNull(searchDTO.getAreaId())) {
            List<String> formIds = getFromIds(data, searchDTO.getTenantId(), searchDTO);
            if (CollUtil.isEmpty(formIds)) {
                formIds.add(String.valueOf(0));
            }
            // Objects from other sources pass unchanged. Facility-sourced ones stay only if
            // getFromIds returned their fromId.
            data = data.stream().filter(a -> !JobObjectTypeInfoTypeEnum.SS.getCode().equals(a.getFromType()) || formIds.contains(a.getFromId())).collect(Collectors.toList());
        }
        return fillData(searchDTO, data);
    }

    /**
     * Converts entity rows into JobObjectInfoDTOs. Lookup tables are loaded once per call: types,
     * division and org names, road names, set bindings and, with a coordinate type, facility
     * types. Each row is then filled from them, so the remote cost is a fixed set of calls plus
     * one file lookup per row when QR data is requested.
     */
    private List<JobObjectInfoDTO> fillData(JobObjectListSearchDTO searchDTO, List<PatrolJobObject> data) {
        if (CollectionUtils.isEmpty(data)) {
            return Lists.newArrayList();
        }

        Map<String, FacilityTypeDTO> facilityTypeMap = Maps.newHashMap();
        // Facility type details and geometry are filled only when a coordinate type is requested.
        if (StringUtils.hasText(searchDTO.getCoordType())) {
            // 基础设施信息查询实现
            FacilityTypeSearchDTO dto = new FacilityTypeSearchDTO();
            dto.setIds(data.stream().filter(a -> StringUtils.hasText(a.getTypeFromId()))
                    .map(PatrolJobObject::getTypeFromId).collect(Collectors.toList()));
            if (CollectionUtils.isNotEmpty(dto.getIds())) {
                Collection<FacilityTypeDTO> facilityTypeList = iJcssService.getFacilityTypeList(searchDTO.getTenantId(), dto);
                // Collectors.toMap throws IllegalStateException if the service returns two
                // facility types with the same id.
                facilityTypeMap = facilityTypeList.stream().collect(Collectors.toMap(FacilityTypeDTO::getId, Function.identity()));
            }
        }

        Map<String, List<PatrolJobObjectType>> tMap = jobObjectTypeService.list().stream()
                .collect(Collectors.groupingBy(PatrolJobObjectType::getId));

        // Whole id-to-name maps are fetched once rather than one lookup per row. Ids missing from
        // them give null names below.
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(searchDTO.getTenantId(), true, null, null);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(searchDTO.getTenantId());

        // 附属设施名称
        Map<String, String> roadMap = Maps.newHashMap();
        // Road ids of the rows, whose names come back from a single mapNameById call.
        Set<String> roadIds = CollStreamUtil.toSet(data, PatrolJobObject::getRoadId);
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(searchDTO.getTenantId());
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = iJcssService.mapNameById(searchDTO.getTenantId(), facilityMapSdkFilterDTO);
        }

        // 已被使用状态
        List<PatrolJobObjectSetBinding> patrolJobObjectSetBindings = patrolJobObjectSetBindingMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectSetBinding.class)
                .eq(PatrolJobObjectSetBinding::getTenantId, searchDTO.getTenantId()));
        // Usage is tenant-wide: an object counts as used when any set binding in the tenant
        // references its id.
        Set<String> jobObjectIds = CollStreamUtil.toSet(patrolJobObjectSetBindings, PatrolJobObjectSetBinding::getJobObjectId);

        List<JobObjectInfoDTO> dtos = Lists.newArrayList();
        for (PatrolJobObject t : data) {
            JobObjectInfoDTO dto = new JobObjectInfoDTO();
            BeanUtils.copyProperties(t, dto);
            dto.setHasUsed(CollUtil.contains(jobObjectIds, t.getId()));
            dto.setCreateTime(DateUtil.toLocalDateTime(t.getCreateTime()));
            dto.setUpdateTime(DateUtil.toLocalDateTime(t.getUpdateTime()));

            if (tMap.containsKey(dto.getSmallTypeId())) {
                dto.setSmallTypeName(tMap.get(dto.getSmallTypeId()).get(0).getName());
            }
            if (tMap.containsKey(dto.getBigTypeId())) {
                dto.setBigTypeName(tMap.get(dto.getBigTypeId()).get(0).getName());
            }
            // 表单来源
            dto.setFormSrcName(JobObjectFormSrcEnum.getValueByKey(dto.getFormSrc()));
            // 巡检对象状态
            dto.setStateName(JobObjectStateEnum.getValueByKey(dto.getState()));
            if (t.getRoadType() != null) {
                // requireNonNull makes an unknown road type code fail the whole call with
                // NullPointerException instead of leaving the name empty.
                dto.setRoadTypeName(Objects.requireNonNull(RoadTypeEnum.findByType(t.getRoadType())).getValue());
            }
            if (StringUtils.hasText(searchDTO.getCoordType())) {
                // 关联基础设施信息赋值
                FacilityTypeDTO facilityType = facilityTypeMap.get(t.getTypeFromId());
                if (null != facilityType) {
                    dto.setFacilityType(facilityType.getCode());
                    dto.setFacilityTypeName(facilityType.getName());
                    dto.setFacilityTypeIcon(facilityType.getIcon());
                }
            }
            //获取位置信息
            if (StringUtils.hasText(searchDTO.getCoordType()) && null != t.getLoc()) {
                dto.setLoc(GisSpaceUtils.getGeometryInfoDto(searchDTO.getCoordType(), t.getLoc()));
            }
            // relationId carries the source id. getMap keys its result by it, and syncDevice
            // matches devices against it.
            dto.setRelationId(t.getFromId());

            //部门名称
            if (StrUtil.isNotBlank(dto.getDivisionId())) {
                dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
            }
            //养护单位
            if (StrUtil.isNotBlank(dto.getUnitId())) {
                dto.setUnitName(orgMap.get(dto.getUnitId()));
            }

            //附属设施名称
            if (StrUtil.isNotBlank(dto.getRoadId())) {
                dto.setRoadName(roadMap.get(dto.getRoadId()));
            }

            // 二维码信息
            if (BooleanUtil.isTrue(searchDTO.getNeedQrCode()) && StringUtils.hasText(dto.getQcId())) {
                // The QR file record is fetched per row only when needQrCode is true and a qcId
                // exists. A failing file service is logged, and the row is returned without file
                // data.
                try {
                    dto.setFile(fileSdkService.getFileInfoById(dto.getQcId()));
                } catch (Exception e) {
                    log.error("查询二维码-文件服务调用失败！", e);
                }
            }

            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * Rewrites searchDTO in place before a mapper query. It turns the inspection area into a WKT
     * polygon, lastTimeType into start and end times, and division and unit ids into their
     * sub-trees, then adds the data-permission fields for the login user.
     */
    private void buildQuery(JobObjectListSearchDTO searchDTO) {
        if (StrUtil.isNotBlank(searchDTO.getInspectionArea())) {
            Set<String> strings = new HashSet<>();
            strings.add(searchDTO.getInspectionArea());
            // Only the first work element returned for the area id is used.
            List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(searchDTO.getTenantId(), strings, searchDTO.getCoordType());
            if (CollUtil.isNotEmpty(workElementFindByIds)) {
                WorkElementDTO w = workElementFindByIds.get(0);
                String s;
                // A circle's paramsDone holds the "lng,lat" of its centre. The radius defaults to
                // 1000.0 when missing, and dealCircle turns centre and radius into a polygon ring
                // string, with 24 as its last argument. Other shapes use paramsDone as the polygon
                // text directly.
                if (Objects.nonNull(w.getShape()) && Objects.nonNull(w.getParamsDone()) && ShapeTypeEnum.CIRCLE.getKey().equals(w.getShape())) {
                    w.setRadius(Objects.isNull(w.getRadius()) ? 1000.0 : w.getRadius());
                    String[] l = w.getParamsDone().split(",");
                    s = gpsUtils.dealCircle(Double.parseDouble(l[0]), Double.parseDouble(l[1]), w.getRadius(), 24);
                } else {
                    s = w.getParamsDone();
                }
                GeometryInfoDTO g = new GeometryInfoDTO();
                g.setCoordType(searchDTO.getCoordType());
                g.setType(GisCategoryEnum.POLYGON.name());
                g.setLngLats(s);
                // The string is parsed as a polygon whatever the work element's shape. A null
                // geometry leaves location unset, so no area filter is applied.
                Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(g.getType().toLowerCase()), g.getLngLats());
                if (Objects.nonNull(location)) {
                    // JTS Geometry.toString yields WKT, which the mapper uses as the spatial
                    // filter.
                    searchDTO.setLocation(location.toString());
                }
            }
        }
        // A null type or NOT_DOWN leaves the window untouched. Otherwise the end is now and the
        // start is now minus the chosen period; for example, LAST_THREE_DAYS at 10:00 gives a
        // start of 10:00 three days earlier. A code that matches none of the branches sets only
        // the end.
        if (Objects.nonNull(searchDTO.getLastTimeType()) && !LastRecordTypeEnum.NOT_DOWN.getCode().equals(searchDTO.getLastTimeType())) {
            searchDTO.setLastEndTime(DateUtil.formatLocalDateTime(LocalDateTime.now()));
            if (LastRecordTypeEnum.LAST_THREE_DAYS.getCode().equals(searchDTO.getLastTimeType())) {
                searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusDays(-3)));
            } else if (LastRecordTypeEnum.LAST_ONE_WEEK.getCode().equals(searchDTO.getLastTimeType())) {
                searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusWeeks(-1)));
            } else if (LastRecordTypeEnum.LAST_ONE_MONTH.getCode().equals(searchDTO.getLastTimeType())) {
                searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusMonths(-1)));
            } else if (LastRecordTypeEnum.LAST_THREE_MONTH.getCode().equals(searchDTO.getLastTimeType())) {
                searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusMonths(-3)));
            } else if (LastRecordTypeEnum.LAST_ONE_YEAR.getCode().equals(searchDTO.getLastTimeType())) {
                searchDTO.setLastStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().plusYears(-1)));
            }
        }
        Set<String> divisionIds = Sets.newHashSet();
        // Each requested division is expanded through the user service, and the union replaces the
        // request's set, so a parent id filters by the ids that service returns for it.
        if (CollUtil.isNotEmpty(searchDTO.getDivisionIds())) {
            searchDTO.getDivisionIds().forEach(divisionId ->
                    divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(searchDTO.getTenantId(), divisionId, null))
            );
            searchDTO.setDivisionIds(divisionIds);
        }
        Set<String> unitIds = Sets.newHashSet();
        // Units are expanded the same way through getDeptIdsByParent, and their union replaces the
        // request's unit ids.
        if (CollUtil.isNotEmpty(searchDTO.getUnitIds())) {
            searchDTO.getUnitIds().forEach(unitId ->
                    unitIds.addAll(umsManagerService.getDeptIdsByParent(searchDTO.getTenantId(), unitId))
            );
            searchDTO.setUnitIds(unitIds);
        }
        // Runs last, so the permission service works on the same DTO with the expanded division
        // and unit ids already in place.
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
    }

    /**
     * Starts a tenant sync on the shared pool and returns at once. The caller gets no result or
     * error from the sync itself.
     */
    @Override
    public void sync(String tenantId) {
        log.error("sync-开始：{}", tenantId);
        threadPoolExecutor.execute(() -> {
            String lockKey = "SYNC:OBJECT:" + tenantId;
            // One lock per tenant. A second sync waits up to 10 s for it, and the 7200 s lease
            // frees the lock if its holder never unlocks.
            boolean locked = redissonManagerService.tryLock(lockKey, SYNC_LOCK_WAIT_TIME, SYNC_LOCK_LEASE_TIME, TimeUnit.SECONDS);
            // When the lock is not obtained, the assertion throws inside the worker thread, after
            // sync has returned, and syncData does not run.
            Assert.isTrue(locked, "本次同步失败，已有后台进程在同步");
            try {
                // Exceptions from syncData are logged and swallowed, and the finally block
                // releases the lock.
                syncData(tenantId);
            } catch (Exception e) {
                log.error("同步对象失败！", e);
            } finally {
                redissonManagerService.unlock(lockKey);
            }
        });
    }

    @Override
    public List<JobObjectInfoDTO> getJobObjectInfoByfromTypeAndFromId(String tenantId, Integer fromType, String fromId) {
        List<JobObjectInfoDTO> result = baseMapper.getJobObjectInfoByfromTypeAndFromId(tenantId, fromType, fromId);
        return result;
    }

    /**
     * Keys getList results by relationId, the source id. For duplicate keys the first DTO is kept,
     * and objects without a source id share the null key. getList forces the enabled state on the
     * search object.
     */
    @Override
    public Map<String, JobObjectInfoDTO> getMap(JobObjectListSearchDTO searchDTO) {
        Map<String, JobObjectInfoDTO> result = new HashMap<>(16);
        List<JobObjectInfoDTO> objectInfos = getList(searchDTO);
        result = objectInfos.stream().collect(Collectors.toMap(JobObjectInfoDTO::getRelationId, Function.identity(), (k1, k2) -> k1));
        return result;
    }

    /**
     * Returns the first match, or null when the mapper finds none.
     */
    @Override
    public JobObjectInfoDTO getByDeviceId(String tenantId, Integer fromType, String fromId) {
        List<JobObjectInfoDTO> byDeviceId = baseMapper.getByDeviceId(tenantId, fromType, fromId);
        if (CollUtil.isEmpty(byDeviceId)) {
            return null;
        }
        return byDeviceId.get(0);
    }

    /**
     * Toggles between 0 and 1: a state of 0 becomes 1, and any other value becomes 0. The Integer
     * state is unboxed for the comparison, so a null state throws NullPointerException.
     */
    @Override
    public void changeState(String id) {
        PatrolJobObject jobObject = baseMapper.selectById(id);
        jobObject.setState(0 == jobObject.getState() ? 1 : 0);
        baseMapper.updateById(jobObject);
    }

    /**
     * Point selection for the map. It builds a list query from the selection request, restricts it
     * to the requested work-element areas and the data permission, marks objects already bound to
     * sets, and thins the points through dilute when viewport bounds are given.
     */
    @Override
    public List<PatrolObjectDilutionSelectDTO> dilutionSelect(PatrolObjectDilutionSelectSearchDTO search) {
        JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
        searchDTO.setTenantId(search.getTenantId());
        searchDTO.setLoginUserId(search.getLoginUserId());
        searchDTO.setSmallTypeIds(search.getSmallTypeIds());
        searchDTO.setName(search.getName());
        searchDTO.setIds(search.getObjectIds());
        searchDTO.setDivisionId(search.getDivisionId());
        searchDTO.setBigTypeId(search.getBigTypeId());
        searchDTO.setSmallTypeId(search.getSmallTypeId());
        searchDTO.setState(search.getState());
        searchDTO.setRoadIds(search.getRoadIds());
        // 巡检区域来自工区/网格
        if (CollectionUtils.isNotEmpty(search.getInspectionAreas())) {
            List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(search.getTenantId(), search.getInspectionAreas(), search.getCoordType());
            // Area ids that resolve to nothing yield an empty result instead of an unfiltered
            // query.
            if (CollectionUtils.isEmpty(workElementFindByIds)) {
                return Lists.newArrayList();
            }
            List<String> locations = Lists.newArrayList();
            for (WorkElementDTO w : workElementFindByIds) {
                GeometryInfoDTO g = new GeometryInfoDTO();
                g.setCoordType(search.getCoordType());
                g.setType(GisCategoryEnum.POLYGON.name());
                g.setLngLats(w.getParamsDone());
                Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(g.getType().toLowerCase()), g.getLngLats());
                // toText gives the WKT form expected by the mapper's spatial condition.
                locations.add(location.toText());
            }
            searchDTO.setLocations(locations);
        }
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
        List<PatrolJobObject> entities = baseMapper.getList(searchDTO);
        // 是否被使用
        List<PatrolJobObjectSetBinding> patrolJobObjectSetBindings = patrolJobObjectSetBindingMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectSetBinding.class)
                .eq(PatrolJobObjectSetBinding::getTenantId, searchDTO.getTenantId()));
        Set<String> jobObjectIds = CollStreamUtil.toSet(patrolJobObjectSetBindings, PatrolJobObjectSetBinding::getJobObjectId);

        List<PatrolObjectDilutionSelectDTO> list = Lists.newArrayList();
        for (PatrolJobObject entity : entities) {
            PatrolObjectDilutionSelectDTO dto = new PatrolObjectDilutionSelectDTO();
            dto.setId(entity.getId());
            dto.setName(entity.getName());
            dto.setLocation(GisSpaceUtils.getGeometryInfoDto(search.getCoordType(), entity.getLoc()));
            dto.setHasUsed(CollUtil.contains(jobObjectIds, entity.getId()));
            list.add(dto);
        }

        List<PatrolObjectDilutionSelectDTO> result = Lists.newArrayList();
        // dilute returns the list unchanged unless all four bounds are set and there are more than
        // 500 objects.
        result = this.dilute(search.getMinLng(), search.getMaxLng(), search.getMinLat(), search.getMaxLat(), list, result);
        return result;
    }

    /**
     * Paged selection list for choosing objects, filtered like dilutionSelect plus business type
     * and a last-record date range. Each row is enriched with address, last completion date, road
     * name and usage flag.
     */
    @Override
    public DataStoreDTO<PatrolObjectSelectPageDTO> selectPage(Pageable pageable, PatrolObjectSelectPageSearchDTO search) {
        JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
        searchDTO.setBusinessTypeId(search.getBusinessTypeId());
        searchDTO.setSmallTypeIds(search.getSmallTypeIds());
        searchDTO.setName(search.getName());
        searchDTO.setIds(search.getObjectIds());
        searchDTO.setDivisionId(search.getDivisionId());
        searchDTO.setState(search.getState());
        searchDTO.setTenantId(search.getTenantId());
        searchDTO.setLoginUserId(search.getLoginUserId());
        searchDTO.setRoadIds(search.getRoadIds());
        searchDTO.setBigTypeId(search.getBigTypeId());
        searchDTO.setSmallTypeId(search.getSmallTypeId());
        searchDTO.setState(search.getState());
        // Explicit dates are formatted as "yyyy-MM-dd HH:mm:ss" strings, the same form buildQuery
        // writes for lastTimeType windows.
        if (ObjectUtil.isNotNull(search.getLastRecordDateStart())) {
            searchDTO.setLastStartTime(LocalDateTimeUtil.formatNormal(search.getLastRecordDateStart()));
        }
        if (ObjectUtil.isNotNull(search.getLastRecordDateEnd())) {
            searchDTO.setLastEndTime(LocalDateTimeUtil.formatNormal(search.getLastRecordDateEnd()));
        }
        // 巡检区域来自工区/网格
        if (CollectionUtils.isNotEmpty(search.getInspectionAreas())) {
            List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(search.getTenantId(), search.getInspectionAreas(), search.getCoordType());
            if (CollectionUtils.isEmpty(workElementFindByIds)) {
                // Area ids that resolve to nothing give an empty page with total 0.
                return new DataStoreDTO(0L, Lists.newArrayList());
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
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
        // PageUtils adapts the Spring Pageable to a MyBatis-Plus page for the mapper's paged list
        // query.
        Page<PatrolJobObject> page = baseMapper.getList(PageUtils.transferPage(pageable), searchDTO);

        if (CollectionUtils.isEmpty(page.getRecords())) {
            // An empty page still reports the query total, which is what a client sees when it
            // requests a page past the end.
            return new DataStoreDTO(page.getTotal(), Lists.newArrayList());
        }
        // 是否被使用
        List<PatrolJobObjectSetBinding> patrolJobObjectSetBindings = patrolJobObjectSetBindingMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectSetBinding.class)
                .eq(PatrolJobObjectSetBinding::getTenantId, searchDTO.getTenantId()));
        Set<String> jobObjectIds = CollStreamUtil.toSet(patrolJobObjectSetBindings, PatrolJobObjectSetBinding::getJobObjectId);

        Map<String, String> roadMap = Maps.newHashMap();
        Set<String> roadIds = CollStreamUtil.toSet(page.getRecords(), PatrolJobObject::getRoadId);
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(searchDTO.getTenantId());
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = iJcssService.mapNameById(searchDTO.getTenantId(), facilityMapSdkFilterDTO);
        }

        List<PatrolObjectSelectPageDTO> list = Lists.newArrayList();
        for (PatrolJobObject entity : page.getRecords()) {
            PatrolObjectSelectPageDTO dto = new PatrolObjectSelectPageDTO();
            dto.setId(entity.getId());
            dto.setName(entity.getName());
            dto.setLocation(GisSpaceUtils.getGeometryInfoDto(search.getCoordType(), entity.getLoc()));
            dto.setAddress(entity.getAddress());
            if (ObjectUtil.isNotNull(entity.getLastCompleteTime())) {
                // Only the date part of the last completion time is returned.
                dto.setLastRecordDate(entity.getLastCompleteTime().toLocalDate());
            }
            dto.setFromId(entity.getFromId());
            dto.setRoadId(entity.getRoadId());
            // Objects without a road id, or with one the service does not know, get a null road
            // name.
            dto.setRoadName(roadMap.get(entity.getRoadId()));
            dto.setHasUsed(CollUtil.contains(jobObjectIds, entity.getId()));
            list.add(dto);
        }
        return new DataStoreDTO(page.getTotal(), list);
    }

    /**
     * Lists polygon work elements usable as inspection areas: the requested ids, or all of the
     * tenant's when none are given. The list can be narrowed to the work element type linked to a
     * business type.
     */
    @Override
    public List<PatrolObjectDilutionSelectDTO> inspectionAreaList(String tenantId, PatrolAreaSelectDTO search) {
        // 巡检区域来自工区/网格
        List<WorkElementDTO> dtos = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(search.getIds())) {
            dtos = umsService.workElementFindByIds(tenantId, search.getIds(), search.getCoordType());
        } else {
            List<WorkElementDetailDTO> dtoList = umsService.workElementQueryList(tenantId, null, search.getCoordType());
            dtos.addAll(dtoList);
        }
        String workElementTypeId = null;
        // An unknown business type leaves workElementTypeId null, which turns the type filter off.
        if (StrUtil.isNotBlank(search.getBusinessTypeId())) {
            BusinessTypeInfoDTO businessType = patrolBusinessTypeService.get(search.getBusinessTypeId());
            workElementTypeId = ObjectUtil.isNotNull(businessType) ? businessType.getWorkElementTypeId() : null;
        }

        List<PatrolObjectDilutionSelectDTO> result = Lists.newArrayList();
        for (WorkElementDTO w : dtos) {
            String shape = w.getShape();
            if (StrUtil.isNotBlank(workElementTypeId) && !StrUtil.equals(workElementTypeId, w.getWorkElementTypeId())) {
                continue;
            }
            // Work elements whose shape is not exactly "polygon" are skipped, so circles are not
            // offered here.
            if (!"polygon".equals(shape)) {
                continue;
            }
            PatrolObjectDilutionSelectDTO dto = new PatrolObjectDilutionSelectDTO();
            dto.setId(w.getId());
            dto.setName(w.getName());
            GeometryInfoDTO g = new GeometryInfoDTO();
            g.setCoordType(search.getCoordType());
            g.setType(GisCategoryEnum.POLYGON.name());
            // The boundary string is returned as stored, labelled with the requested coordinate
            // type and not parsed.
            g.setLngLats(w.getParamsDone());
            dto.setLocation(g);
            result.add(dto);
        }
        return result;
    }

    /**
     * Returns division boundaries as polygon DTOs in the requested coordinate type: all of the
     * tenant's divisions, or only the requested ids.
     */
    @Override
    public List<PatrolObjectDilutionSelectDTO> inspectionDivisionList(String tenantId, PatrolAreaSelectDTO search) {
        List<DivisionDTO> dtos = umsManagerService.divisionsByTenantIdAndCoordinateType(tenantId, false, search.getCoordType());
        if (CollectionUtils.isNotEmpty(search.getIds())) {
            dtos = dtos.stream().filter(dto1 -> CollUtil.contains(search.getIds(), dto1.getId())).collect(Collectors.toList());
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

    /**
     * Synchronous QR export. It draws one captioned image per DTO without uploading it and streams
     * a ZIP to the HTTP response.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchGenerateQrCode(List<JobObjectInfoDTO> results, HttpServletResponse response) {
        if (CollUtil.isEmpty(results)) {
            return;
        }
        // 查询二维码数据
        Map<String, byte[]> qrImageMap = Maps.newLinkedHashMap();
        for (JobObjectInfoDTO result : results) {
            // The file name is code_name_smallTypeName.jpg, with null parts concatenated as empty
            // text. DTOs that produce the same name overwrite each other in the map and leave one
            // entry.
            String fileName = StrUtil.concat(true, result.getCode(), "_", result.getName(), "_", result.getSmallTypeName(), ".", QR_CODE_FORMAT);
            try {
                // Passing null as the entity makes generateQc return the bytes without uploading
                // them. relationId and formSrc shape the QR content the same way fromId and
                // formSrc do in saveQc.
                qrImageMap.put(fileName, generateQc(null, fileName, result.getRelationId(), result.getFormSrc(), result.getId(), result.getName()));
            } catch (Exception e) {
                log.error("批量生成二维码异常");
                // One failure aborts the whole batch before anything is written to the response.
                throw new VortexException("批量生成二维码异常", e);
            }
        }
        // 输出二维码数据
        downloadQrCode(qrImageMap, response);
    }

    /**
     * 压缩二维码至一个文件夹并输出
     *
     * @param qrImageMap
     * @param response
     */
    private void downloadQrCode(Map<String, byte[]> qrImageMap, HttpServletResponse response) {
        // Headers are set before the first byte is written. Each image becomes an entry inside a
        // folder named after the download file.
        ZipOutputStream zos = null;
        try {
            String downloadFileName = "巡检对象二维码";

            response.setContentType("application/octet-stream");
            // The base name is URL-encoded for the Content-Disposition header, and ".zip" is
            // appended after the encoding.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLUtil.encode(downloadFileName) + ".zip");
            zos = new ZipOutputStream(response.getOutputStream());
            for (Map.Entry<String, byte[]> entry : qrImageMap.entrySet()) {
                zos.putNextEntry(new ZipEntry(downloadFileName + File.separator + entry.getKey()));
                zos.write(entry.getValue());
            }
            // closeQuietly in finally closes the ZIP stream, which finishes the archive and also
            // closes the servlet output stream.
            zos.flush();
            zos.closeEntry();
        } catch (Exception e) {
            throw new VortexException(e);
        } finally {
            IOUtils.closeQuietly(zos);
        }
    }

    /**
     * Starts a background QR export. An export-log record is saved first and its id is returned at
     * once; exportAsync later writes the ZIP into the record's file and marks it finished.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String batchGenerateQrCodeNew(String tenantId, String userId, String uniqueKey, String fileName, List<JobObjectInfoDTO> results) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        try {
            // 保存日志
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType("zip");
            dto.setFileName(fileName);
            // A failure to save the log is logged and rethrown as a generic export error, so no
            // background work starts.
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败！");
        }
        Assert.notNull(exportLog, "后台导出失败！");
        ExportLogDTO finalExportLog = exportLog;
        // The export runs on the shared pool, separate from the calling thread. Errors there are
        // logged and rethrown in the worker and do not reach the caller.
        threadPoolExecutor.execute(() -> exportAsync(results, fileName, finalExportLog));
        return exportId;
    }

    /**
     * Regenerates and uploads QR images for a tenant's objects of one big and one small type,
     * optionally limited to given ids. Work is done in pages of 200, with one batch update per
     * page.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void generateQrCodeBatch(String tenantId, String bigTypeId, String smallTypeId, Set<String> ids) {
        Assert.hasText(tenantId, "租户id不为空");
        Assert.hasText(bigTypeId, "对象大类不为空");
        Assert.hasText(smallTypeId, "对象小类不为空");

        LambdaQueryWrapper<PatrolJobObject> queryWrapper = Wrappers.<PatrolJobObject>query()
                .lambda()
                .eq(PatrolJobObject::getTenantId, tenantId)
                .eq(PatrolJobObject::getBigTypeId, bigTypeId)
                .eq(PatrolJobObject::getSmallTypeId, smallTypeId)
                .in(CollUtil.isNotEmpty(ids), PatrolJobObject::getId, ids);
        // The page count is the ceiling of total / 200: 450 objects give two full pages plus one
        // of 50, so 3 pages.
        int total = (int) count(queryWrapper);
        int guessPage = total / SYNC_PAGE_SIZE;
        int page = total % SYNC_PAGE_SIZE == 0 ? guessPage : guessPage + 1;

        for (int i = 0; i < page; i++) {
            // Pages are ordered by createTime so consecutive page queries walk the rows in a fixed
            // order. The loop stops early if a page comes back empty.
            Page<PatrolJobObject> result = page(PageUtils.transferPage(PageRequest.of(i, SYNC_PAGE_SIZE, Sort.by(Sort.Order.by("createTime")))), queryWrapper);
            if (CollUtil.isEmpty(result.getRecords())) {
                break;
            }
            List<PatrolJobObject> updateList = Lists.newArrayList();
            for (PatrolJobObject record : result.getRecords()) {
                // saveQc uploads a new image and sets qcId on the record. updateBatchById then
                // stores the new ids for the page.
                saveQc(record);
                updateList.add(record);
            }
            if (CollUtil.isNotEmpty(updateList)) {
                updateBatchById(updateList);
            }
            log.error("手动批量生成二维码进度：{}-{} {}/{}", bigTypeId, smallTypeId, updateList.size(), total);
        }
    }

    /**
     * Objects inside a drawn box for map selection. It uses the same area and permission filters
     * as dilutionSelect, but sets no usage flag and does no thinning.
     */
    @Override
    @Transactional(readOnly = true)
    public List<PatrolObjectDilutionSelectDTO> boxSelect(PatrolObjectDilutionSelectSearchDTO search) {
        JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
        searchDTO.setTenantId(search.getTenantId());
        searchDTO.setLoginUserId(search.getLoginUserId());
        searchDTO.setSmallTypeIds(search.getSmallTypeIds());
        searchDTO.setName(search.getName());
        searchDTO.setIds(search.getObjectIds());
        searchDTO.setDivisionId(search.getDivisionId());
        searchDTO.setBigTypeId(search.getBigTypeId());
        searchDTO.setSmallTypeId(search.getSmallTypeId());
        searchDTO.setState(search.getState());
        searchDTO.setRoadIds(search.getRoadIds());
        // 巡检区域来自工区/网格
        if (CollectionUtils.isNotEmpty(search.getInspectionAreas())) {
            List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(search.getTenantId(), search.getInspectionAreas(), search.getCoordType());
            if (CollectionUtils.isEmpty(workElementFindByIds)) {
                return Lists.newArrayList();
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
        // The drawn box is parsed as a polygon and sent to the mapper as WKT in boxLocation.
        if (StrUtil.isNotBlank(search.getBoxLocation())) {
            GeometryInfoDTO g = new GeometryInfoDTO();
            g.setCoordType(search.getCoordType());
            g.setType(GisCategoryEnum.POLYGON.name());
            g.setLngLats(search.getBoxLocation());
            Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(g.getType().toLowerCase()), g.getLngLats());
            searchDTO.setBoxLocation(location.toText());
        }
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
        List<PatrolJobObject> entities = baseMapper.getList(searchDTO);
        List<PatrolObjectDilutionSelectDTO> list = Lists.newArrayList();
        for (PatrolJobObject entity : entities) {
            PatrolObjectDilutionSelectDTO dto = new PatrolObjectDilutionSelectDTO();
            dto.setId(entity.getId());
            dto.setName(entity.getName());
            dto.setLocation(GisSpaceUtils.getGeometryInfoDto(search.getCoordType(), entity.getLoc()));
            dto.setFromId(entity.getFromId());
            list.add(dto);
        }
        return list;
    }

    /**
     * Finds the object synced from one source id within a big and small type by reusing getList,
     * so the enabled-state filter and buildQuery both apply. Returns the first match or null.
     */
    @Override
    @Transactional(readOnly = true)
    public JobObjectInfoDTO getByFromId(String tenantId, String bigTypeId, String smallTypeId, String fromId) {
        JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
        searchDTO.setTenantId(tenantId);
        searchDTO.setBigTypeId(bigTypeId);
        searchDTO.setSmallTypeId(smallTypeId);
        searchDTO.setFromIds(Lists.newArrayList(fromId));
        List<JobObjectInfoDTO> infoList = getList(searchDTO);
        return CollUtil.isNotEmpty(infoList) ? infoList.get(0) : null;
    }

    /**
     * Builds one task-config entry per requested small type id, in request order. Each entry
     * carries type metadata, the ids of matching enabled objects, and the forms and standards
     * configured for the business type. Returns an empty list unless both small type ids and a
     * business type id are given.
     */
    @Override
    @Transactional(readOnly = true)
    public List<TaskConfigObjectSubTypeDTO> getJobObjectByTypes(JobObjectListSearchDTO search) {
        // Without small types or a business type there is nothing to match, so no queries are
        // made.
        if (CollUtil.isEmpty(search.getSmallTypeIds()) || StrUtil.isBlank(search.getBusinessTypeId())) {
            return Lists.newArrayList();
        }
        Map<String, JobObjectTypeInfoDTO> tMap = patrolJobObjectTypeService.getJobObjectTypeMap(search.getTenantId());
        // getList also applies buildQuery and forces the enabled state on the passed search
        // object.
        List<JobObjectInfoDTO> jobObjectList = this.getList(search);
        Map<String, List<JobObjectInfoDTO>> jobObjectMap = CollStreamUtil.groupByKey(jobObjectList, JobObjectInfoDTO::getSmallTypeId);

        List<JobObjectTypeFormAndStandardInfoDTO> formAndStandardList = patrolJobObjectTypeStandardService.getTypeInfoByBusinessTypeId(search.getTenantId(), search.getBusinessTypeId());
        // Form and standard data are keyed by object type id, so each small type finds its own
        // entry or none.
        Map<String, JobObjectTypeFormAndStandardInfoDTO> formAndStandardMap = CollStreamUtil.toIdentityMap(formAndStandardList, JobObjectTypeFormAndStandardInfoDTO::getJobObjectTypeId);

        return search.getSmallTypeIds().stream().map(typeId -> {
            List<JobObjectInfoDTO> jobObjects = jobObjectMap.getOrDefault(typeId, null);
            JobObjectTypeFormAndStandardInfoDTO formAndStandard = formAndStandardMap.getOrDefault(typeId, null);
            TaskConfigObjectSubTypeDTO dto = new TaskConfigObjectSubTypeDTO();
            // Each MapUtil.get below falls back to an empty JobObjectTypeInfoDTO. An unknown type
            // id therefore yields null name, code, layer and shape fields instead of an error.
            dto.setJobObjectSubTypeId(typeId);
            // 小类名称
            dto.setJobObjectSubTypeName(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getName());
            // 来源编码
            dto.setFromCode(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getFromCode());
            // 对象小类是否开图层联动
            dto.setOpenLayer(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getOpenLayer());
            // 小类对应的图层的url
            dto.setLayerUrl(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getLayerUrl());
            dto.setShapeType(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getShapeType());
            dto.setShapeTypeName(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getShapeTypeName());
            // A type with no objects has a null group, which CollStreamUtil.toList turns into an
            // empty list.
            dto.setJobObjectIds(CollStreamUtil.toList(jobObjects, JobObjectInfoDTO::getId));
            if (ObjectUtil.isNotEmpty(formAndStandard)) {
                if (CollUtil.isNotEmpty(formAndStandard.getForms())) {
                    // Forms contribute id and name; standards below contribute config id and name.
                    // A type with no configured entry keeps both lists unset.
                    dto.setCustomForms(formAndStandard.getForms().stream().map(f -> {
                        CustomFormInfoDTO customFormInfoDTO = new CustomFormInfoDTO();
                        customFormInfoDTO.setFormId(f.getId());
                        customFormInfoDTO.setFormName(f.getTaulukonNimi());
                        return customFormInfoDTO;
                    }).collect(Collectors.toList()));
                }
                if (CollUtil.isNotEmpty(formAndStandard.getStandards())) {
                    dto.setCustomConfigs(formAndStandard.getStandards().stream().map(s -> {
                        PatrolConfigInfoDTO patrolConfigInfoDTO = new PatrolConfigInfoDTO();
                        patrolConfigInfoDTO.setConfigId(s.getConfigId());
                        patrolConfigInfoDTO.setConfigName(s.getConfigName());
                        return patrolConfigInfoDTO;
                    }).collect(Collectors.toList()));
                }
            }
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * Body of the background export. It builds all images in memory, writes them into a folder
     * named fileZipName under the working directory, zips the written files, and copies the ZIP
     * over the export log's file before marking the export finished.
     */
    private void exportAsync(List<JobObjectInfoDTO> results, String fileZipName, ExportLogDTO finalExportLog) {
        try {
            // The log record supplies the target file and the file id that finishExport needs.
            File emptyFile = finalExportLog.getEmptyFile();
            String fileId = finalExportLog.getFileId();
            // 查询二维码数据
            Map<String, byte[]> qrImageMap = Maps.newLinkedHashMap();
            for (JobObjectInfoDTO result : results) {
                String fileName = StrUtil.concat(true, result.getCode(), "_", result.getName(), "_", result.getSmallTypeName(), ".", QR_CODE_FORMAT);
                try {
                    qrImageMap.put(fileName, generateQc(null, fileName, result.getRelationId(), result.getFormSrc(), result.getId(), result.getName()));
                } catch (Exception e) {
                    log.error("批量生成二维码异常");
                    throw new VortexException("批量生成二维码异常", e);
                }
            }
            // 输出二维码数据
            File baseDir = new File(".");
            File zipDir = new File(fileZipName);
            // The working directory is the base. The folder, each image path and the ZIP path are
            // checked with checkInsideDir before writing, so a name whose ".." parts resolve
            // outside is rejected.
            checkInsideDir(baseDir, zipDir);
            List<File> files = Lists.newArrayList();
            for (Map.Entry<String, byte[]> entry : qrImageMap.entrySet()) {
                String filePath = StrUtil.join(File.separator, fileZipName, entry.getKey());
                checkInsideDir(zipDir, new File(filePath));
                files.add(FileUtil.writeBytes(entry.getValue(), filePath));
            }
            File file = new File(fileZipName + ".zip");
            checkInsideDir(baseDir, file);
            // The ZIP is built from the image files written above and is then copied over the file
            // held by the export log.
            ZipUtil.zip(file, true, files.toArray(new File[0]));
            FileUtil.copy(file, emptyFile, true);
            // 结束
            exportLogService.finishExport(fileId);
        } catch (Exception e) {
            // Failures are logged and rethrown in the worker thread, and finishExport is then not
            // reached.
            log.error("PatrolJobObjectServiceImpl#exportAsync导出错误:{}", e);
            throw new VortexException("PatrolJobObjectServiceImpl#exportAsync导出错误:{}", e);
        }
    }

    /**
     * Throws unless target's canonical path starts with baseDir's canonical path followed by a
     * separator. For example, base /srv/app accepts /srv/app/out/a.jpg and rejects
     * /srv/app2/a.jpg, thanks to the separator. It rejects a path that resolves through "../" to
     * /srv/b.jpg, and it also rejects /srv/app itself.
     */
    private static void checkInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getCanonicalPath().startsWith(prefix)) {
            throw new VortexException("文件路径不合法");
        }
    }

    /**
     * 稀释
     *
     * @param minLng    经度
     * @param maxLng    经度
     * @param minLat    纬度
     * @param maxLat    纬度
     * @param dtoList   待稀释的点
     * @param resultList 结果
     * @return 稀释后的点
     */
    private List<PatrolObjectDilutionSelectDTO> dilute(Double minLng, Double maxLng, Double minLat, Double maxLat,
                                                       List<PatrolObjectDilutionSelectDTO> dtoList, List<PatrolObjectDilutionSelectDTO> resultList) {
        // Thinning applies only when all four viewport bounds are given and there are more than
        // 500 candidates. Otherwise the input list is returned as is.
        if (Objects.nonNull(minLng) && Objects.nonNull(maxLng) && Objects.nonNull(minLat) && Objects.nonNull(maxLat) && dtoList.size() > 500) {
            List<String> idList = Lists.newArrayList();
            // Non-point locations map to null, and points are parsed from "lng,lat". The arguments
            // 20, 20 and 1, together with the bounds, go to PointDilutionUtil as given.
            List<PointDto> handle = PointDilutionUtil.handle(dtoList, data -> {
                if (null != data.getLocation() && ShapeTypeEnum.POINT.getKey().equals(data.getLocation().getType())) {
                    String lngLats = data.getLocation().getLngLats();
                    Double lng = Double.valueOf(lngLats.split(",")[0]);
                    Double lat = Double.valueOf(lngLats.split(",")[1]);
                    return new PointDto(data.getId(), lng, lat);
                } else {
                    return null;
                }

            }, 20, 20, 1, minLng, maxLng, minLat, maxLat);
            // When the utility returns points, the result keeps the DTOs whose ids it returned, in
            // input order. When it returns none, the empty resultList passed in is returned.
            boolean dilutionResult = (CollectionUtils.isNotEmpty(dtoList) && CollectionUtils.isNotEmpty(handle)) || CollectionUtils.isNotEmpty(idList);
            if (dilutionResult) {
                idList.addAll(handle.stream().map(PointDto::getId).collect(Collectors.toList()));
                resultList = dtoList.stream().filter(p -> idList.contains(p.getId())).collect(Collectors.toList());
            }
        } else {
            resultList = dtoList;
        }
        return resultList;
    }

    /**
     * Loads the tenant's type tree, queries the type records whose ids are the tree's top-level
     * node ids, and syncs them by source kind.
     */
    private void syncData(String tenantId) {
        // 小类
        List<JobObjectTypeTreeDTO> tree = jobObjectTypeService.getTree(tenantId);
        if (CollUtil.isNotEmpty(tree)) {
            List<String> bigIds = tree.stream().map(JobObjectTypeTreeDTO::getId).collect(Collectors.toList());
            JobObjectQueryDTO jobTypeQuery = new JobObjectQueryDTO();
            jobTypeQuery.setIds(bigIds);
            jobTypeQuery.setTenantId(tenantId);
            List<JobObjectTypeInfoDTO> typeInfos = jobObjectTypeService.getList(jobTypeQuery);
            this.syncBySmallType(typeInfos, tenantId);
        }
    }

    private void syncBySmallType(List<JobObjectTypeInfoDTO> typeInfos, String tenantId) {
        // syncTime is taken before any remote call and written as each type's lastSyncTime. The
        // next incremental facility run therefore asks for records updated since this run began.
        log.error("sync-开始小类：{},数量{}", tenantId, typeInfos.size());
        // 同步开始时间
        LocalDateTime syncTime = LocalDateTime.now();

        // 设施类型编码
        FacilityTypeSearchDTO facilityTypeSearchDTO = new FacilityTypeSearchDTO();
        // All facility types are keyed by id, matching the facility type ids stored in an object
        // type's fromId. Duplicate ids would make toMap throw.
        Collection<FacilityTypeDTO> facilityTypes = iJcssService.getFacilityTypeList(tenantId, facilityTypeSearchDTO);
        Map<String, FacilityTypeDTO> facilityTypeMap = facilityTypes.stream()
                .collect(Collectors.toMap(FacilityTypeDTO::getId, Function.identity()));
        log.error("待同步的设施类型：{}", JSONUtil.toJsonStr(facilityTypes));

        // 设备基础信息调用
        List<DeviceTypeSdkVO> deviceTypes = deviceManagerService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO());
        // Device types are keyed by code; syncDevice looks up an object type's fromId entries in
        // this map.
        Map<String, DeviceTypeSdkVO> deviceTypeMap = deviceTypes.stream()
                .collect(Collectors.toMap(DeviceTypeSdkVO::getCode, Function.identity()));
        // Division boundaries in GPS coordinates feed getDivisionIdByLngLat for objects whose
        // source has no division.
        List<DivisionDTO> divisionList = umsManagerService.divisionsByTenantIdAndCoordinateType(tenantId, false, CoordtypeEnum.gps.getKey());
        log.error("待同步的设备类型：{}", JSONUtil.toJsonStr(deviceTypes));

        log.error("同步信息：{}", JSONUtil.toJsonStr(typeInfos));
        // 设施与基础设施关系，同步
        for (JobObjectTypeInfoDTO type : typeInfos) {
            // Types without source ids, or with an unknown source kind, are skipped and keep their
            // old lastSyncTime.
            if (CollUtil.isEmpty(type.getFromId())) {
                continue;
            }
            JobObjectTypeInfoTypeEnum fromType = JobObjectTypeInfoTypeEnum.getByKey(type.getFromType());
            if (ObjectUtil.isNull(fromType)) {
                continue;
            }
            // SS records pending facility ids for generateSyncObject, SB writes device objects
            // directly, and JK writes objects from an HTTP interface. An exception from any branch
            // ends the loop, and later types get no new lastSyncTime.
            switch (fromType) {
                case SS:
                    this.syncFacility(type, tenantId, facilityTypeMap);
                    break;
                case SB:
                    this.syncDevice(type, tenantId, deviceTypeMap, divisionList);
                    break;
                case JK:
                    this.syncInterFace(type, tenantId, divisionList);
                    break;
                default:
                    break;
            }
            // 更新小类同步时间
            jobObjectTypeService.update(Wrappers.lambdaUpdate(PatrolJobObjectType.class)
                    .set(PatrolJobObjectType::getLastSyncTime, syncTime)
                    .eq(AbstractBaseModel::getId, type.getId()));
        }
    }

    /**
     * 同步构建
     *
     * @param url
     * @param tenantId
     */
    private void syncComponent(String url, String tenantId) {
        // 未同步部件的对象
        List<PatrolJobObject> jobObjects = patrolJobObjectMapper.getAllUnSyncComponent(tenantId);

        // index is the position of the current object within the batch being built.
        int index = 1;
        JSONArray params = new JSONArray();
        List<PatrolJobObject> syncOverData = Lists.newArrayList();

        for (PatrolJobObject jobObject : jobObjects) {
            JSONObject param = new JSONObject();

            // The process key and the ids below are fixed values sent with every component, and
            // the helper methods ignore their arguments.
            String processDefinitionKey = "water_case_process";
            String eventAndComponentManageId = getEventAndComponentManageId(processDefinitionKey);
            param.put("eventAndComponentManageId", eventAndComponentManageId);

            // 名称
            param.put("name", jobObject.getName());
            // 部门id
            String divisionId = getDivisionId();
            param.put("divisionId", divisionId);

            // 网格id
            String gridId = getGridId(divisionId);
            param.put("gridId", gridId);
            // 部件状态
            param.put("partsStatus", 0);
            // 管理单位
            param.put("manageDeptId", "4f4c9b93fedd75a6c422ce30a92a24d8");

            // 开始时间
            param.put("startDate", LocalDate.now());
            // 结束时间
            param.put("changeDate", LocalDate.now().plusDays(1));

            // 大类
            param.put("largeClass", "01");
            // 小类
            param.put("subClass", "01");

            // The location is converted to GPS. When it is null, the component gets an empty
            // location DTO and no shapeType.
            GeometryInfoDTO loc = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());
            GeoLocationDTO locCover = new GeoLocationDTO();
            if (loc != null) {
                param.put("shapeType", loc.getType().toLowerCase());
                locCover.setLngLats(loc.getLngLats());
                locCover.setCoordinateType(loc.getCoordType());
                locCover.setShapeType(loc.getType());
            }
            param.put("geoLocationDTO", locCover);

            // 流程定义key
            param.put("processDefinitionKey", processDefinitionKey);


            params.add(param);


            syncOverData.add(jobObject);
            // The check runs after an object is added, with index equal to its position in the
            // batch, so a batch is posted when it holds 1001 objects. Resetting to 0 and then
            // adding 1 makes the next batch post at 1001 as well.
            while (index > 1000) {
                String result = HttpUtils.post(url, params.toJSONString(), tenantId);
                this.dealResult(result, syncOverData);
                index = 0;
                params = new JSONArray();
                syncOverData = Lists.newArrayList();
            }
            index += 1;
        }
        // The final post sends the remainder, which is an empty array when the object count is a
        // multiple of 1001 or zero.
        String result = HttpUtils.post(url, params.toJSONString(), tenantId);
        this.dealResult(result, syncOverData);
    }

    private void dealResult(String result, List<PatrolJobObject> syncOverDatas) {
        // The response is read as ["id1","id2"]: the first and last characters are cut, quotes are
        // removed and the rest is split on commas. Ids are then assigned to objects by position,
        // and objects beyond the returned count keep their componentId.
        List<String> data = Arrays.asList(result.substring(1, result.length() - 1).replace("\"", "").split(","));

        int index = 0;
        for (PatrolJobObject syncOverData : syncOverDatas) {
            if (data.size() > index) {
                syncOverData.setComponentId(data.get(index));
            }
            index += 1;
        }
        // saveOrUpdateBatch writes the whole batch, including objects that received no id.
        saveOrUpdateBatch(syncOverDatas);

    }

    /**
     * 网格id
     *
     * @param divisionId
     * @return
     */
    private String getGridId(String divisionId) {
        // Returns a fixed id whatever division id is passed.
        return "7c7e42caf6b344e2b786a1f711783417";
    }

    private String getDivisionId() {
        // Returns a fixed id.
        return "1651581664025088002";
    }

    /**
     * 参数
     *
     * @param processDefinitionKey
     * @return
     */
    private String getEventAndComponentManageId(String processDefinitionKey) {
        // Returns a fixed id whatever key is passed.
        return "1651796513120264193";
    }

    /**
     * Pulls records from the type's URL and upserts one object per record that has a loc. Earlier
     * imports of this small type are matched by fromCode. A type without a URL is ignored.
     */
    private void syncInterFace(JobObjectTypeInfoDTO type, String tenantId, List<DivisionDTO> divisionList) {
        if (StringUtils.hasText(type.getUrl())) {
            JSONObject dataObject = HttpUtils.get(type.getUrl());
            // A result other than the string "0" is treated as failure: the message is logged, and
            // IllegalArgumentException ends this sync run.
            if (!"0".equals(dataObject.getString("result"))) {
                log.warn(dataObject.getString("msg"));
                throw new IllegalArgumentException("接口调用失败");
            }
            JSONObject datas = dataObject.getJSONObject("data");
            JSONArray dataArrays = datas.getJSONArray("records");
            int syncCount = 0;
            // 已同步过的接口对象（按来源编码）
            Map<String, PatrolJobObject> existMap = CollStreamUtil.toIdentityMap(this.list(Wrappers.lambdaQuery(PatrolJobObject.class)
                    .eq(AbstractBaseModel::getTenantId, tenantId)
                    .eq(PatrolJobObject::getFromType, JobObjectTypeInfoTypeEnum.JK.getCode())
                    .eq(PatrolJobObject::getSmallTypeId, type.getId())), PatrolJobObject::getFromCode);
            // Existing interface objects of this small type were loaded once above, keyed by
            // fromCode. Records without a loc key are skipped and not counted.
            for (int i = 0; i < dataArrays.size(); i++) {
                JSONObject data = dataArrays.getJSONObject(i);
                if (data.containsKey("loc")) {
                    PatrolJobObject save = new PatrolJobObject();
                    save.setTenantId(tenantId);
                    save.setName(data.getString("name"));
                    save.setSmallTypeId(type.getId());
                    save.setBigTypeId(type.getBigTypeId());
                    save.setState(JobObjectStateEnum.QY.getCode());
                    save.setFormSrc(JobObjectFormSrcEnum.TB.getCode());
                    save.setFromType(JobObjectTypeInfoTypeEnum.JK.getCode());
                    save.setFromCode(data.getString("code"));
                    JSONObject loc = data.getJSONObject("loc");
                    // lonlats is lowercased before it is parsed and before division matching.
                    String lngLats = loc.getString("lonlats").toLowerCase();
                    // The loc type chooses the GIS category. The division then comes from
                    // whichever GPS division boundary contains the point.
                    save.setLoc(GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(loc.getString("type").toLowerCase()), lngLats));


                    // 匹配所属部门
                    save.setDivisionId(getDivisionIdByLngLat(lngLats, divisionList));

                    // A blank fromCode never matches, so such records are inserted as new objects
                    // on each run.
                    PatrolJobObject exist = StrUtil.isNotBlank(save.getFromCode()) ? existMap.get(save.getFromCode()) : null;
                    if (exist != null) {
                        save.setId(exist.getId());
                        save.setCode(exist.getCode());
                        // The QR is redrawn only when the name changed.
                        if (!StrUtil.equals(exist.getName(), save.getName())) {
                            this.saveQc(save);
                        }
                        this.updateById(save);
                    } else {
                        // The new code is derived from the tenant's current object count by
                        // CodeGenUtils with 4 and "DXBH". The id is set before saveQc because it
                        // feeds the QR.
                        Integer count = patrolJobObjectMapper.getAllCount(tenantId);
                        String code = CodeGenUtils.getCode(count, 4, "DXBH");
                        save.setCode(code);
                        save.setId(IdWorker.getIdStr());
                        this.saveQc(save);
                        this.save(save);
                    }
                    syncCount++;
                }
            }
            log.error("接口同步结果：接口URL-{} 已同步/应同步:{}/{}.",
                    type.getUrl(),
                    syncCount, dataArrays.size());
        }
    }

    /**
     * Syncs devices for a small type whose source is SB. It removes objects whose device was
     * deleted, then updates or inserts one object per live device that has a bound facility,
     * copying division, unit, address, geometry and road data from that facility.
     */
    private void syncDevice(JobObjectTypeInfoDTO type, String tenantId, Map<String, DeviceTypeSdkVO> deviceTypeMap, List<DivisionDTO> divisionList) {
        JobObjectListSearchDTO deviceExistJobObjectSearch = new JobObjectListSearchDTO();
        deviceExistJobObjectSearch.setFromType(JobObjectTypeInfoTypeEnum.SB.getCode());
        deviceExistJobObjectSearch.setBigTypeId(type.getBigTypeId());
        deviceExistJobObjectSearch.setSmallTypeId(type.getId());
        deviceExistJobObjectSearch.setTenantId(tenantId);
        // Existing device objects are loaded through fillData, with its lookup calls, and grouped
        // by relationId, which is the device id.
        List<JobObjectInfoDTO> deviceExistJobObjects = fillData(deviceExistJobObjectSearch, baseMapper.getList(deviceExistJobObjectSearch));
        Map<String, List<JobObjectInfoDTO>> dExistMap = deviceExistJobObjects.stream().filter(e -> StringUtils.hasText(e.getRelationId()))
                .collect(Collectors.groupingBy(JobObjectInfoDTO::getRelationId));

        // 设备
        if (CollUtil.isNotEmpty(type.getFromId())) {
            for (String formId : type.getFromId()) {
                // An object type's fromId entries are matched against device type codes and then
                // passed as deviceTypeId to the device query.
                if (deviceTypeMap.containsKey(formId)) {
                    DeviceEntityQueryDTO search = new DeviceEntityQueryDTO();
                    search.setDeviceTypeId(formId);
                    List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(tenantId, search);
                    Set<String> deviceIds = CollStreamUtil.toSet(devices, DeviceEntityBasicInfoDTO::getId);

                    // 被删除的需要和小类中的同步数据的对比，如果有已经被同步过去的就删除
                    search.setContainDeleted(true);
                    // The second query includes deleted devices, and ids present only there count
                    // as deleted. For example, live {a,b} and full {a,b,c} give deleted {c}.
                    List<DeviceEntityVO> deviceContainDeleted = deviceEntityService.getDeviceList(tenantId, search);
                    Set<String> deletedIds = deviceContainDeleted.stream().filter(d -> !CollUtil.contains(deviceIds, d.getId()))
                            .map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.toSet());
                    int syncCount = 0;
                    if (CollUtil.isNotEmpty(deletedIds)) {
                        for (String deletedId : deletedIds) {
                            List<JobObjectInfoDTO> infos = dExistMap.getOrDefault(deletedId, null);
                            if (CollUtil.isNotEmpty(infos)) {
                                // The objects found for a deleted device are removed, and the
                                // device counts once toward syncCount.
                                removeByIds(CollStreamUtil.toSet(infos, JobObjectInfoDTO::getId));
                                syncCount += 1;
                            }
                        }
                    }

                    for (DeviceEntityVO device : devices) {
                        PatrolJobObject save = new PatrolJobObject();
                        save.setTenantId(tenantId);
                        // The device code serves as both the object name and its fromCode.
                        save.setName(device.getCode());
                        save.setSmallTypeId(type.getId());
                        save.setBigTypeId(type.getBigTypeId());
                        save.setState(JobObjectStateEnum.QY.getCode());
                        save.setFormSrc(JobObjectFormSrcEnum.TB.getCode());
                        save.setFromType(JobObjectTypeInfoTypeEnum.SB.getCode());

                        save.setFromId(device.getId());
                        save.setTypeFromId(device.getDeviceTypeId());
                        save.setFromCode(device.getCode());

                        // 根据设备关联的设施id，获取设施的信息
                        if (StrUtil.isBlank(device.getFacilityId())) {
                            // Devices without a facility id are skipped. Nothing is saved either
                            // when the first bound facility is not found, since the write happens
                            // inside the facility check.
                            continue;
                        }
                        // Only the first of comma-separated facility ids is used.
                        String bindFacility = device.getFacilityId().split(",")[0];
                        FacilityDTO facility = iJcssService.get(tenantId, bindFacility);
                        if (facility != null) {
                            save.setDivisionId(facility.getDivisionId());
                            save.setUnitId(facility.getManageUnitId());
                            save.setAddress(facility.getAddress());
                            if (facility.getGeometryInfo() != null) {
                                //设施坐标系
                                // 设施类型
                                GisCategoryEnum gisCategoryEnum = GisCategoryEnum.findByName(facility.getGeometryInfo().getType().toLowerCase());
                                // Category key 2, marked in the code as a line, also sets
                                // patrolTimes from configuration.
                                save.setLoc(GisSpaceUtils.getGeoLocation(gisCategoryEnum, facility.getGeometryInfo().getLngLats()));
                                // 线
                                if (ObjectUtil.isNotNull(gisCategoryEnum) && gisCategoryEnum.getKey() == 2) {
                                    // 默认1次
                                    save.setPatrolTimes(patrolTimes);
                                }
                                // The division comes from the point lookup only when the facility
                                // has none. getDivisionIdByLngLat returns null for multi-point
                                // geometries.
                                if (StrUtil.isBlank(facility.getDivisionId())) {
                                    save.setDivisionId(this.getDivisionIdByLngLat(facility.getGeometryInfo().getLngLats(), divisionList));
                                }
                            }

                            if (CollUtil.isNotEmpty(facility.getDataJson())) {
                                if (facility.getDataJson().containsKey("roadTypeId")) {
                                    save.setRoadType(MapUtil.getInt(facility.getDataJson(), "roadTypeId"));
                                }
                                if (facility.getDataJson().containsKey("roadId")) {
                                    save.setRoadId(MapUtil.getStr(facility.getDataJson(), "roadId"));
                                }
                            }

                            // Every existing object of this device gets the same data and is
                            // updated, with its QR redrawn when name or small type differs. The
                            // device counts once.
                            if (dExistMap.containsKey(device.getId())) {
                                List<JobObjectInfoDTO> infos = dExistMap.get(device.getId());
                                for (JobObjectInfoDTO info : infos) {
                                    save.setId(info.getId());
                                    save.setCode(info.getCode());

                                    // 判断是否重新生成二维码
                                    if (!StrUtil.equals(info.getName(), save.getName()) ||
                                            !StrUtil.equals(info.getSmallTypeId(), save.getSmallTypeId())) {
                                        saveQc(save);
                                    }

                                    this.updateById(save);
                                }
                                syncCount += 1;
                            } else {

                                // New objects get a code from the current count and a fresh id
                                // before saveQc, since both feed the QR file name and content.
                                Integer count = patrolJobObjectMapper.getAllCount(tenantId);
                                String code = CodeGenUtils.getCode(count, 4, "DXBH");
                                save.setCode(code);
                                save.setId(IdWorker.getIdStr());
                                // 生成二维码
                                this.saveQc(save);
                                this.save(save);
                                syncCount += 1;
                            }


                        }
                    }
                    // The second number counts devices including deleted ones, so it can exceed
                    // the number of objects written.
                    log.error("设备同步结果：设备类型-{} 已同步/应同步:{}/{}.",
                            deviceTypeMap.get(formId).getCode(),
                            syncCount, deviceContainDeleted.size());
                }
            }
        }
    }

    /**
     * First stage of facility sync. For each configured facility type it pages through facility
     * ids, including deleted ones and, after the first run, only those updated since lastSyncTime.
     * It inserts a pending sync row for every id not already pending at the start of the run, and
     * generateSyncObject turns these rows into objects later.
     */
    private void syncFacility(JobObjectTypeInfoDTO type, String tenantId, Map<String, FacilityTypeDTO> facilityTypeMap) {
        if (CollUtil.isEmpty(type.getFromId())) {
            log.error("同步类型id为空");
            return;
        }
        for (String fromId : type.getFromId()) {
            if (!facilityTypeMap.containsKey(fromId)) {
                log.error("设施类型ID={}在基础设施中不存在", fromId);
                continue;
            }
            String typeCode = facilityTypeMap.get(fromId).getCode();
            // 查询设施数量先
            List<FacilityTypeCountDTO> counts = iJcssService.countByType(tenantId, false, typeCode);
            // countByType gives the page count. Types with no count, or a count of zero, are
            // skipped.
            if (CollUtil.isEmpty(counts)) {
                log.error("设施类型：{}数量为空", typeCode);
                continue;
            }
            int jcssCount = counts.get(0).getCount();
            if (jcssCount == 0) {
                log.error("设施类型：{}数量为空", typeCode);
                continue;
            }

            long s0 = System.currentTimeMillis();
            // 按类型分页查询设施ID
            FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
            // Only the id column is requested, and deleted facilities are included so that
            // deletions reach the second stage.
            search.setColumns(new String[]{"id"});
            search.setTypeCode(typeCode);
            search.setContainsDeleted(true);
            List<FacilityMapperDTO> extendData = Lists.newArrayList();
            // 获取类型筛选条件
            if (StringUtils.hasText(type.getSubFieldCode()) && StringUtils.hasText(type.getSubFieldSelect())) {
                // facilityClassId and facilityStatusId map to dedicated filter fields. Any other
                // field becomes an "in" condition on the comma-split selection; for example, "a,b"
                // gives the set {a, b}.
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
            String syncTypeStr = "全量";
            // With a previous sync time, only facilities updated since then are requested, but the
            // page count below still comes from the full count, so later pages can come back
            // empty.
            if (ObjectUtil.isNotNull(type.getLastSyncTime())) {
                syncTypeStr = "增量";
                search.setUpdateTimeBegin(new DateTime(type.getLastSyncTime()));
            }

            search.setSize(SYNC_PAGE_SIZE);
            int guessPage = jcssCount / SYNC_PAGE_SIZE;
            // For example, 450 facilities at 200 per page give 3 pages.
            int page = jcssCount % SYNC_PAGE_SIZE == 0 ? guessPage : guessPage + 1;

            // 查询已同步的数据
            List<PatrolJobObjectSync> syncList = patrolJobObjectSyncMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectSync.class)
                    .eq(PatrolJobObjectSync::getTenantId, tenantId)
                    .eq(AbstractSync::getFromType, type.getFromType())
                    .eq(AbstractSync::getFromTypeId, fromId)
                    .eq(AbstractSync::getFromTypeCode, typeCode)
                    .eq(AbstractSync::getBigTypeId, type.getBigTypeId())
                    .eq(AbstractSync::getSmallTypeId, type.getId())
            );
            // 以设施ID为key的map
            Map<String, PatrolJobObjectSync> syncMap = CollStreamUtil.toIdentityMap(syncList, AbstractSync::getFromId);

            // syncMap holds rows still pending from earlier runs; ids found there are skipped. The
            // map is not updated during the run.
            int syncCount = 0;
            for (int i = 0; i < page; i++) {
                search.setPage(i);
                long s1 = System.currentTimeMillis();
                log.error("设施类型-{}，syncFacility调用getIdPageForSdk入参：{}", typeCode, JsonUtil.object2json(search));
                DataStore<String> facilityPage = iJcssService.getIdPageForSdk(tenantId, null, search);
                log.error("设施类型-{}，syncFacility调用getIdPageForSdk耗时{}ms.", typeCode, DateUtil.spendMs(s1));

                long s2 = System.currentTimeMillis();
                List<String> facilityIds = facilityPage.getRows();
                if (CollUtil.isNotEmpty(facilityIds)) {
                    for (String facilityId : facilityIds) {
                        if (syncMap.containsKey(facilityId)) {
                            // 跳过已同步过的
                            continue;
                        }
                        PatrolJobObjectSync sync = new PatrolJobObjectSync();
                        sync.setTenantId(tenantId);
                        sync.setFromType(type.getFromType());
                        sync.setFromTypeId(fromId);
                        sync.setFromTypeCode(typeCode);
                        sync.setBigTypeId(type.getBigTypeId());
                        sync.setBigTypeName(type.getBigTypeName());
                        sync.setSmallTypeId(type.getId());
                        sync.setSmallTypeName(type.getName());
                        sync.setFromId(facilityId);
                        // One pending row is inserted per new facility id, and the counter tracks
                        // the inserts.
                        patrolJobObjectSyncMapper.insert(sync);
                        syncCount += 1;
                    }
                }
                log.error("设施{}同步分页结果：设施类型-{} 页码/总页数:{}/{} 已上传/应同步:{}/{}.共耗时{}ms.",
                        syncTypeStr, typeCode, i + 1, page, syncCount, jcssCount, DateUtil.spendMs(s2));
            }
            log.error("设施{}同步结果：设施类型-{} 已上传/应同步:{}/{}.共耗时{}ms.",
                    syncTypeStr, typeCode, syncCount, jcssCount, DateUtil.spendMs(s0));
        }
    }

    /**
     * Second stage. For each source kind and small type, it takes pending sync rows in slices of
     * 200, creates, updates or removes objects for facility rows, copies the slice to history and
     * deletes it from the pending table. Errors are logged and end the run.
     */
    @Override
    public void generateSyncObject(String tenantId) {
        try {
            List<PatrolJobObjectSync> syncList = patrolJobObjectSyncMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectSync.class)
                    .eq(PatrolJobObjectSync::getTenantId, tenantId)
            );
            if (CollUtil.isEmpty(syncList)) {
                return;
            }

            List<DivisionDTO> divisionList = umsManagerService.divisionsByTenantIdAndCoordinateType(tenantId, false, CoordtypeEnum.gps.getKey());

            Map<Integer, Map<String, List<PatrolJobObjectSync>>> fromTypeMap = CollStreamUtil.groupBy2Key(syncList,
                    AbstractSync::getFromType, AbstractSync::getSmallTypeId);
            fromTypeMap.forEach((fromType, smallTypeMap) -> smallTypeMap.forEach((smallTypeId, sList) -> {
                // Slices follow the list order; for example, 450 rows give slices [0,200),
                // [200,400) and [400,450).
                int total = sList.size();
                int guessPage = total / SYNC_PAGE_SIZE;
                int page = total % SYNC_PAGE_SIZE == 0 ? guessPage : guessPage + 1;
                int syncTotal = 0;
                for (int i = 1; i <= page; i++) {
                    long s1 = System.currentTimeMillis();
                    List<PatrolJobObjectSync> subList;
                    if (i == page) {
                        subList = sList.subList((i - 1) * SYNC_PAGE_SIZE, total);
                    } else {
                        subList = sList.subList((i - 1) * SYNC_PAGE_SIZE, i * SYNC_PAGE_SIZE);
                    }
                    // Only facility rows produce objects. Rows of other kinds are still moved to
                    // history and deleted.
                    if (ObjectUtil.equals(JobObjectTypeInfoTypeEnum.SS.getCode(), fromType)) {
                        int syncCount = this.syncFacilityObject(tenantId, fromType, smallTypeId, subList, divisionList);
                        syncTotal += syncCount;
                    }

                    // 新增同步历史
                    for (PatrolJobObjectSync sync : subList) {
                        // History rows copy the pending rows' properties. If syncFacilityObject
                        // throws first, the history and delete steps are skipped and the slice
                        // stays pending for the next run.
                        PatrolJobObjectSyncHistory syncHistory = new PatrolJobObjectSyncHistory();
                        BeanUtil.copyProperties(sync, syncHistory);
                        patrolJobObjectSyncHistoryMapper.insert(syncHistory);
                    }

                    // 删除待同步数据
                    patrolJobObjectSyncMapper.deleteBatchIds(CollStreamUtil.toList(subList, AbstractSync::getId));

                    log.error("本批次同步结果：同步类型-{} 对象大类-{} 对象小类-{} 页码/总页数:{}/{} 已同步/应同步:{}/{}.共耗时{}ms.",
                            fromType, subList.get(0).getBigTypeName(), subList.get(0).getSmallTypeName(), i, page,
                            syncTotal, total, DateUtil.spendMs(s1));
                }
            }));
        } catch (Exception e) {
            log.error("本次同步生成对象失败！", e);
        }
    }

    /**
     * Counts enabled objects per small type within the requested divisions, areas and data
     * permission, and returns the ids that were counted.
     */
    @Override
    public List<PatrolJobObjectCountDTO> getJobObjectCountByTypes(PatrolJobObjectCountQueryDTO search) {
        JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
        searchDTO.setTenantId(search.getTenantId());
        searchDTO.setLoginUserId(search.getLoginUserId());
        searchDTO.setSmallTypeIds(search.getSmallTypeIds());
        searchDTO.setDivisionIds(search.getDivisionIds());
        searchDTO.setSmallTypeIds(search.getSmallTypeIds());
        searchDTO.setState(JobObjectStateEnum.QY.getCode());
        // 巡检区域来自工区/网格
        if (CollectionUtils.isNotEmpty(search.getInspectionAreas())) {
            List<WorkElementDTO> workElementFindByIds = umsService.workElementFindByIds(search.getTenantId(), search.getInspectionAreas(), search.getCoordType());
            if (CollectionUtils.isEmpty(workElementFindByIds)) {
                return Lists.newArrayList();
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
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);

        // The mapper returns small type and object id pairs. Collecting the ids into sets counts
        // each object once per type.
        List<PatrolJobObjectTypeDataDTO> list = baseMapper.getJobObjectTypeDataByTypes(searchDTO);
        Map<String, Set<String>> resultMap = CollStreamUtil.groupBy(list, PatrolJobObjectTypeDataDTO::getSmallTypeId,
                Collectors.mapping(PatrolJobObjectTypeDataDTO::getJobObjectId, Collectors.toSet()));

        // 类型
        Map<String, JobObjectTypeInfoDTO> tMap = patrolJobObjectTypeService.getJobObjectTypeMap(search.getTenantId());

        List<PatrolJobObjectCountDTO> results = Lists.newArrayList();
        // With requested type ids, every id gets an entry, with count 0 when nothing matched.
        // Otherwise only the types found in the data appear, in map order.
        if (CollUtil.isNotEmpty(search.getSmallTypeIds())) {
            results.addAll(search.getSmallTypeIds().stream().map(typeId -> {
                Set<String> jobObjectIds = resultMap.getOrDefault(typeId, Sets.newHashSet());
                PatrolJobObjectCountDTO dto = new PatrolJobObjectCountDTO();
                dto.setSmallTypeId(typeId);
                dto.setSmallTypeName(tMap.getOrDefault(typeId, new JobObjectTypeInfoDTO()).getName());
                dto.setCount(jobObjectIds.size());
                dto.setJobObjectIds(jobObjectIds);
                return dto;
            }).collect(Collectors.toList()));
        } else {
            resultMap.forEach((typeId, jobObjectIds) -> {
                PatrolJobObjectCountDTO dto = new PatrolJobObjectCountDTO();
                dto.setSmallTypeId(typeId);
                dto.setSmallTypeName(tMap.getOrDefault(typeId, new JobObjectTypeInfoDTO()).getName());
                dto.setCount(jobObjectIds.size());
                dto.setJobObjectIds(jobObjectIds);
                results.add(dto);
            });
        }

        return results;
    }

    /**
     * Creates, updates or removes objects for one slice of pending facility rows of a single
     * source kind and small type, and returns how many facilities led to a write. Facilities are
     * fetched per facility type code, with deleted ones included.
     */
    private int syncFacilityObject(String tenantId, Integer fromType, String smallTypeId,
                                   List<PatrolJobObjectSync> sList, List<DivisionDTO> divisionList) {
        AtomicInteger syncTotal = new AtomicInteger(0);
        // bigTypeId is read from the first row and applied to the whole slice. The caller does not
        // pass an empty slice, because its page count comes from a non-empty group.
        String bigTypeId = sList.get(0).getBigTypeId();
        // 查询已同步过的数据（仅用于对比）
        JobObjectListSearchDTO facilityExistJobObjectSearch = new JobObjectListSearchDTO();
        facilityExistJobObjectSearch.setFromType(fromType);
        facilityExistJobObjectSearch.setBigTypeId(bigTypeId);
        facilityExistJobObjectSearch.setSmallTypeId(smallTypeId);
        facilityExistJobObjectSearch.setTenantId(tenantId);
        // Only id, code, fromId, name and smallTypeId are selected from existing objects, which is
        // enough for matching and for the QR decision.
        List<PatrolJobObject> facilityExistJobObjects = this.list(Wrappers.lambdaQuery(PatrolJobObject.class)
                .eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolJobObject::getFromType, fromType)
                .eq(PatrolJobObject::getBigTypeId, bigTypeId)
                .eq(PatrolJobObject::getSmallTypeId, smallTypeId)
                .select(AbstractBaseModel::getId, PatrolJobObject::getCode, PatrolJobObject::getFromId,
                        PatrolJobObject::getName, PatrolJobObject::getSmallTypeId)
        );
        Map<String, List<PatrolJobObject>> fExistMap = CollStreamUtil.groupByKey(facilityExistJobObjects, PatrolJobObject::getFromId);

        Map<String, List<PatrolJobObjectSync>> fromTypeCodeMap = CollStreamUtil.groupByKey(sList, AbstractSync::getFromTypeCode);

        // Column list sent to the facility service, so the detail query returns the fields copied
        // below.
        String[] columns = new String[]{"id", "tenant_id", "deleted", "type_id", "code", "name", "facility_status_id",
                "facility_class_id", "acc_unit_id", "address", "geo_location", "data_json", "division_id", "manage_unit_id"};

        FacilitySdkFilterDTO sdkFilterDTO = new FacilitySdkFilterDTO();
        // The filter object is shared by the loop, and its type code and ids are overwritten for
        // each facility type code.
        sdkFilterDTO.setContainsDeleted(true);
        sdkFilterDTO.setColumns(columns);

        fromTypeCodeMap.forEach((typeCode, ssList) -> {
            long s0 = System.currentTimeMillis();
            int syncCount = 0;

            sdkFilterDTO.setTypeCode(typeCode);
            long s2 = System.currentTimeMillis();
            sdkFilterDTO.setIds(CollStreamUtil.toList(ssList, AbstractSync::getFromId).toArray(new String[ssList.size()]));
            log.error("设施类型-{}，syncFacility调用getSimpleListForSdk入参：{}", typeCode, JsonUtil.object2json(sdkFilterDTO));
            List<FacilityDTO> facilitys = iJcssService.getSimpleListForSdk(tenantId, null, sdkFilterDTO);
            log.error("设施类型-{}，syncFacility调用getSimpleListForSdk耗时{}ms.", typeCode, DateUtil.spendMs(s2));
            for (FacilityDTO facility : facilitys) {
                List<PatrolJobObject> infos = fExistMap.getOrDefault(facility.getId(), null);
                // A deleted facility that has objects has them removed and counts as synced. A
                // deleted facility without objects is ignored.
                if (CollUtil.isNotEmpty(infos) && BooleanUtil.isTrue(facility.getDeleted())) {
                    this.removeByIds(CollStreamUtil.toSet(infos, PatrolJobObject::getId));
                    syncCount += 1;
                    continue;
                }
                if (BooleanUtil.isTrue(facility.getDeleted())) {
                    continue;
                }

                // 如果地图属性坐标为空则不保存
                if (facility.getGeometryInfo() != null) {
                    // Facilities without geometry are skipped. A geometry that fails to convert is
                    // logged and skipped below.
                    PatrolJobObject save = new PatrolJobObject();
                    save.setTenantId(tenantId);
                    save.setName(facility.getName());
                    save.setSmallTypeId(smallTypeId);
                    save.setBigTypeId(bigTypeId);
                    save.setState(JobObjectStateEnum.QY.getCode());
                    save.setFormSrc(JobObjectFormSrcEnum.TB.getCode());
                    save.setFromType(fromType);
                    save.setTypeFromId(facility.getTypeId());
                    save.setFromCode(facility.getCode());

                    save.setDivisionId(facility.getDivisionId());
                    save.setUnitId(facility.getManageUnitId());
                    save.setFromId(facility.getId());
                    save.setAddress(facility.getAddress());

                    try {
                        GisCategoryEnum gisCategoryEnum = GisCategoryEnum.findByName(facility.getGeometryInfo().getType().toLowerCase());
                        save.setLoc(GisSpaceUtils.getGeoLocation(gisCategoryEnum, facility.getGeometryInfo().getLngLats()));
                        // 线
                        if (ObjectUtil.isNotNull(gisCategoryEnum) && gisCategoryEnum.getKey() == 2) {
                            // 默认1次
                            save.setPatrolTimes(patrolTimes);
                        }
                    } catch (Exception e) {
                        log.error("sync--同步设施经纬度转换异常：{}", facility.getId());
                        continue;
                    }
                    if (StrUtil.isBlank(facility.getDivisionId())) {
                        save.setDivisionId(this.getDivisionIdByLngLat(facility.getGeometryInfo().getLngLats(), divisionList));
                    }
                    if (CollUtil.isNotEmpty(facility.getDataJson())) {
                        if (facility.getDataJson().containsKey("roadTypeId")) {
                            save.setRoadType(MapUtil.getInt(facility.getDataJson(), "roadTypeId"));
                        }
                        if (facility.getDataJson().containsKey("roadId")) {
                            String roadId = MapUtil.getStr(facility.getDataJson(), "roadId");
                            // roadId is stored only when it is a single id: "r1" is kept, while
                            // "r1,r2" is dropped.
                            if (StrUtil.isNotBlank(roadId) && StrUtil.split(roadId, ",").size() == 1) {
                                save.setRoadId(roadId);
                            }
                        }
                    }
                    // Every existing object for the facility is updated, with its QR redrawn when
                    // name or small type changed. Otherwise a new object is inserted with a new
                    // code, id and QR. Either way the facility counts once.
                    if (CollUtil.isNotEmpty(infos)) {
                        for (PatrolJobObject info : infos) {
                            save.setId(info.getId());
                            save.setCode(info.getCode());

                            // 判断是否重新生成二维码
                            if (!StrUtil.equals(info.getName(), save.getName()) ||
                                    !StrUtil.equals(info.getSmallTypeId(), save.getSmallTypeId())) {
                                saveQc(save);
                            }

                            this.updateById(save);
                        }
                        syncCount += 1;
                    } else {

                        // The count is read per insert, so consecutive inserts in this loop see
                        // increasing counts and get increasing codes.
                        Integer count = patrolJobObjectMapper.getAllCount(tenantId);
                        String code = CodeGenUtils.getCode(count, 4, "DXBH");
                        save.setCode(code);
                        save.setId(IdWorker.getIdStr());
                        // 生成二维码
                        this.saveQc(save);
                        this.save(save);
                        syncCount += 1;
                    }
                }
            }
            // The second number is the count of facilities returned by the service for this type
            // code.
            log.error("设施同步结果：设施类型-{} 已同步/应同步:{}/{}.共耗时{}ms.", typeCode, syncCount, facilitys.size(), DateUtil.spendMs(s0));
            syncTotal.addAndGet(syncCount);
        });
        // AtomicInteger lets the forEach lambda add to a total that is read after the loop.
        return syncTotal.get();
    }

    /**
     * Single-stage facility sync. It pages through facility ids, fetches their details page by
     * page and writes objects directly, matching existing ones found through getList. Updates here
     * do not redraw the QR.
     */
    private void syncFacilityBak(JobObjectTypeInfoDTO type, String tenantId, Map<String, FacilityTypeDTO> facilityTypeMap, List<DivisionDTO> divisionList) {
        // 查询已同步过的数据（仅用于对比）
        JobObjectListSearchDTO facilityExistJobObjectSearch = new JobObjectListSearchDTO();
        facilityExistJobObjectSearch.setFromType(JobObjectTypeInfoTypeEnum.SS.getCode());
        facilityExistJobObjectSearch.setBigTypeId(type.getBigTypeId());
        facilityExistJobObjectSearch.setSmallTypeId(type.getId());
        facilityExistJobObjectSearch.setTenantId(tenantId);
        // getList forces the enabled state, so disabled objects are absent from the existing map
        // built here.
        List<JobObjectInfoDTO> facilityExistJobObjects = this.getList(facilityExistJobObjectSearch);
        Map<String, List<JobObjectInfoDTO>> fExistMap = facilityExistJobObjects.stream().filter(e -> StringUtils.hasText(e.getRelationId()))
                .collect(Collectors.groupingBy(JobObjectInfoDTO::getRelationId));

        // 同步类型字段为空不同步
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
            // 查询设施数量先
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

            long s0 = System.currentTimeMillis();
            String[] columns = new String[]{"id", "tenant_id", "deleted", "type_id", "code", "name", "facility_status_id",
                    "facility_class_id", "acc_unit_id", "address", "geo_location", "data_json", "division_id", "manage_unit_id"};

            // 按类型分页查询设施ID
            FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
            search.setColumns(new String[]{"id"});
            search.setTypeCode(typeCode);
            search.setContainsDeleted(true);
            List<FacilityMapperDTO> extendData = Lists.newArrayList();
            // 获取类型筛选条件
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
            String syncTypeStr = "全量";
            if (ObjectUtil.isNotNull(type.getLastSyncTime())) {
                syncTypeStr = "增量";
                search.setUpdateTimeBegin(new DateTime(type.getLastSyncTime()));
            }

            search.setSize(SYNC_PAGE_SIZE);
            int guessPage = jcssCount / SYNC_PAGE_SIZE;
            int page = jcssCount % SYNC_PAGE_SIZE == 0 ? guessPage : guessPage + 1;

            FacilitySdkFilterDTO sdkFilterDTO = new FacilitySdkFilterDTO();
            sdkFilterDTO.setColumns(columns);
            sdkFilterDTO.setTypeCode(typeCode);
            int totalCount = 0;
            int syncCount = 0;
            for (int i = 0; i < page; i++) {
                search.setPage(i);
                long s1 = System.currentTimeMillis();
                log.error("设施类型-{}，syncFacility调用getIdPageForSdk入参：{}", typeCode, JsonUtil.object2json(search));
                DataStore<String> facilityIds = iJcssService.getIdPageForSdk(tenantId, null, search);
                log.error("设施类型-{}，syncFacility调用getIdPageForSdk耗时{}ms.", typeCode, DateUtil.spendMs(s1));
                long s2 = System.currentTimeMillis();
                // 获取设施信息
                sdkFilterDTO.setIds(facilityIds.getRows().toArray(new String[0]));
                log.error("设施类型-{}，syncFacility调用getSimpleListForSdk入参：{}", typeCode, JsonUtil.object2json(sdkFilterDTO));
                // The current page's ids are fetched in one detail request with the fixed column
                // list.
                List<FacilityDTO> facilitys = iJcssService.getSimpleListForSdk(tenantId, null, sdkFilterDTO);
                log.error("设施类型-{}，syncFacility调用getSimpleListForSdk耗时{}ms.", typeCode, DateUtil.spendMs(s2));
                for (FacilityDTO facility : facilitys) {
                    totalCount += 1;

                    List<JobObjectInfoDTO> infos = fExistMap.getOrDefault(facility.getId(), null);
                    if (CollUtil.isNotEmpty(infos) && BooleanUtil.isTrue(facility.getDeleted())) {
                        this.removeByIds(CollStreamUtil.toSet(infos, JobObjectInfoDTO::getId));
                        syncCount += 1;
                        continue;
                    }
                    if (BooleanUtil.isTrue(facility.getDeleted())) {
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

                    // A facility without geometry produces no object, and the entity built above
                    // is discarded.
                    if (facility.getGeometryInfo() == null) {
                        continue;
                    }
                    try {
                        GisCategoryEnum gisCategoryEnum = GisCategoryEnum.findByName(facility.getGeometryInfo().getType().toLowerCase());
                        save.setLoc(GisSpaceUtils.getGeoLocation(gisCategoryEnum, facility.getGeometryInfo().getLngLats()));
                        // 线
                        if (ObjectUtil.isNotNull(gisCategoryEnum) && gisCategoryEnum.getKey() == 2) {
                            // 默认1次
                            save.setPatrolTimes(patrolTimes);
                        }
                    } catch (Exception e) {
                        log.error("sync--同步设施经纬度转换异常：{}", facility.getId());
                        continue;
                    }
                    if (StrUtil.isBlank(facility.getDivisionId())) {
                        save.setDivisionId(this.getDivisionIdByLngLat(facility.getGeometryInfo().getLngLats(), divisionList));
                    }
                    if (CollUtil.isNotEmpty(facility.getDataJson())) {
                        if (facility.getDataJson().containsKey("roadTypeId")) {
                            save.setRoadType(MapUtil.getInt(facility.getDataJson(), "roadTypeId"));
                        }
                        if (facility.getDataJson().containsKey("roadId")) {
                            String roadId = MapUtil.getStr(facility.getDataJson(), "roadId");
                            if (StrUtil.isNotBlank(roadId) && StrUtil.split(roadId, ",").size() == 1) {
                                save.setRoadId(roadId);
                            }
                        }
                    }
                    if (CollUtil.isNotEmpty(infos)) {
                        for (JobObjectInfoDTO info : infos) {
                            save.setId(info.getId());
                            save.setCode(info.getCode());
                            this.updateById(save);
                        }
                        syncCount += 1;
                    } else {

                        Integer count = patrolJobObjectMapper.getAllCount(tenantId);
                        String code = CodeGenUtils.getCode(count, 4, "DXBH");
                        save.setCode(code);
                        save.setId(IdWorker.getIdStr());
                        // 生成二维码
                        this.saveQc(save);
                        this.save(save);
                        syncCount += 1;
                    }
                }
            }
            // totalCount is the number of facilities returned across all pages for this type code.
            log.error("设施{}同步结果：设施类型-{} 已同步/应同步:{}/{}.共耗时{}ms.", syncTypeStr, typeCode, syncCount, totalCount, DateUtil.spendMs(s0));
        }
    }

    /**
     * 计算所属部门，如果部门可以重叠，则取当前点所在的等级最高的面
     *
     * @param lngLats
     * @param divisionList
     * @return 部门ID
     */
    private String getDivisionIdByLngLat(String lngLats, List<DivisionDTO> divisionList) {
        // Returns the id of a division whose boundary contains the point, or null. lngLats must be
        // a single "lng,lat" pair: "120.1,30.2" is tested, while "120.1,30.2;120.3,30.4" returns
        // null without testing.
        if (StrUtil.isBlank(lngLats) || CollUtil.isEmpty(divisionList)) {
            return null;
        }

        String divisionId = null;
        List<String> lngLatList = StrUtil.split(lngLats, ";");
        if (lngLatList.size() == 1) {
            List<String> lngLat = StrUtil.split(lngLatList.get(0), ",");

            if (StrUtil.isBlank(lngLat.get(0)) || StrUtil.isBlank(lngLat.get(1))) {
                return null;
            }

            Geometry geometryPoint = GeometryUtils.lngLatsToGeometry("Point", lngLatList.get(0));
            List<DivisionDTO> divisions = Lists.newArrayList();
            // Each division scope is parsed as a polygon. Scopes that parse to null are skipped.
            for (DivisionDTO division : divisionList) {
                Geometry geometry = GeometryUtils.lngLatsToGeometry("Polygon", division.getScope());
                if (ObjectUtil.isNotNull(geometry) && geometry.contains(geometryPoint)) {
                    divisions.add(division);
                }
            }

            // Among containing divisions the largest level wins. nullsLast ranks a null level
            // above every number, so max returns a containing division with a null level if there
            // is one.
            if (CollUtil.isNotEmpty(divisions)) {
                divisionId = divisions.stream()
                        .max(Comparator.comparing(DivisionDTO::getLevel, Comparator.nullsLast(Integer::compareTo)))
                        .orElse(new DivisionDTO()).getId();
            }
        }
        return divisionId;
    }


    /**
     * Builds the QR for an entity and stores the upload's file id in qcId. Call it after code,
     * name, id, fromId and formSrc are set, because they go into the file name and the QR content.
     */
    private void saveQc(PatrolJobObject save) {
        String smallTypeName = null;
        if (StrUtil.isNotBlank(save.getSmallTypeId())) {
            // One type lookup per call. A missing type leaves the small type part of the file name
            // empty.
            PatrolJobObjectType type = jobObjectTypeService.getById(save.getSmallTypeId());
            if (ObjectUtil.isNotNull(type)) {
                smallTypeName = type.getName();
            }
        }
        String fileName = StrUtil.concat(true, save.getCode(), "_", save.getName(), "_", smallTypeName, ".", QR_CODE_FORMAT);
        generateQc(save, fileName, save.getFromId(), save.getFormSrc(), save.getId(), save.getName());
    }

    /**
     * Returns JPEG bytes of a captioned QR code. With prefix P, source id F and the XZ form
     * source, the payload is P, F, "&jobObjectId=" and the id joined; a null source id is
     * concatenated as empty text. When save is non-null, the bytes are also uploaded under
     * fileName and the returned id is set on save.
     */
    private byte[] generateQc(PatrolJobObject save, String fileName, String facilityId, Integer formSrc, String jobObjectId, String jobObjectName) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            String content = StrUtil.concat(true, qcCodeContent, facilityId);
            if (ObjectUtil.equals(JobObjectFormSrcEnum.XZ.getCode(), formSrc)) {
                content = StrUtil.concat(true, content, "&jobObjectId=", jobObjectId);
            }
            // The code is 336 by 336 pixels before the caption is added.
            BufferedImage image = QrCodeUtil.generate(content, WIDTH, HEIGHT);
            image = addTextForQrCode(image, jobObjectName);
            // 生成二维码图片
            ImageIO.write(image, QR_CODE_FORMAT, byteArrayOutputStream);
            if (ObjectUtil.isNotNull(save)) {
                String cloudId = fileSdkService.uploadFile(fileName, byteArrayOutputStream.toByteArray());
                save.setQcId(cloudId);
            }
            // Any failure, upload included, becomes VortexException, which aborts the save, sync
            // step or export that called it.
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new VortexException("保存二维码异常！", e);
        } finally {
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * 给二维码加文字
     *
     * @param bufferedImage
     * @param desc
     * @return
     */
    private BufferedImage addTextForQrCode(BufferedImage bufferedImage, String desc) {
        // Adds the object name under the QR code on a square white canvas; null or empty text
        // returns the image unchanged. Example: caption width 500 px and line height 29 px give
        // textLines = 500/336 + 1 = 2 and height = 336 + 2·29 + 5 = 399. The canvas is then 399 by
        // 399, and the code is drawn at x = (399 − 336)/2 = 31, y = 0.
        BufferedImage image = bufferedImage;
        if (desc == null || "".equals(desc)) {
            return image;
        }
        Font font = new Font("宋体", Font.PLAIN, FONT_SIZE);
        JLabel jLabel = new JLabel(desc);
        jLabel.setFont(font);
        FontMetrics fontMetrics = jLabel.getFontMetrics(font);
        int totalWidth = fontMetrics.stringWidth(desc);
        int textHeight = fontMetrics.getHeight();
        // Ceiling of caption width over 336: a caption exactly 336 px wide takes one line, and one
        // of 337 px takes two.
        int textLines = (totalWidth % QRCODE_SIZE > 0 ? 1 : 0) + totalWidth / QRCODE_SIZE;
        int height = QRCODE_SIZE + textLines * textHeight + (textLines - 1) * 5;
        int width = height;
        // 生成新的bufferedImage
        BufferedImage outImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // 得到画笔对象
        Graphics2D graphics = outImage.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.setColor(Color.WHITE);
        // clearRect fills with the background colour, giving the white area that holds the
        // caption.
        graphics.clearRect(0, 0, width, height);
        // 绘制原有的二维码
        graphics.drawImage(image, (width - image.getWidth()) / 2, 0, image.getWidth(), image.getHeight(), null);
        //在二维码下方的空白区域写字
        graphics.setPaint(Color.BLACK);
        graphics.setFont(font);
        try {
            // Text starts at the code's left edge, with the code's bottom as the first baseline.
            // Drawing errors are swallowed, leaving the canvas without text.
            drawStringWithMultiLine(graphics, desc, image.getWidth(), (width - image.getWidth()) / 2, image.getHeight(), 5);
        } catch (Exception ignored) {
        }

        // 释放对象
        graphics.dispose();
        outImage.flush();
        image = outImage;
        return image;
    }

    /**
     * 绘制指定字符串 指定行距的多行文本。
     *
     * @param graphics2D 画图对象
     * @param text       写入文本
     * @param maxWidth   最大宽度
     * @param startX     起始x坐标
     * @param startY     起始y坐标
     * @param heightSpace 行间距
     * @throws Exception
     */
    public static void drawStringWithMultiLine(Graphics2D graphics2D, String text, int maxWidth, int startX, int startY, int heightSpace) throws Exception {
        // 获取给定的字体对象
        Font font = graphics2D.getFont();
        //转 JLabel 对象
        JLabel jLabel = new JLabel(text);
        // Draws at baseline startY. Text that fits within maxWidth is centred; for example, width
        // 200 in 336 starts at startX + 68. Wider text is drawn character by character.
        jLabel.setFont(font);
        // 获取给定字体的字体规范尺寸对象。FontMetrics
        FontMetrics fontMetrics = jLabel.getFontMetrics(font);
        // 一共多少个字符
        int textLength = text.length();
        // 整个串的宽度
        int totalWidth = fontMetrics.stringWidth(text);
        //整个串的高度
        int textHeight = fontMetrics.getHeight();
        // 整个串的宽度 大于指定宽度，需要换行。
        if (totalWidth > maxWidth) {
            // 已经写入的行数
            int alreadyWriteLine = 0;
            //行总宽度
            int nowWidth = 0;
            // A character that would push the line past maxWidth starts a new line, lowered by
            // line height plus heightSpace. nowWidth then becomes that character's width, so the
            // next one is placed right after it.
            for (int i = 0; i < textLength; i++) {
                //单个字符的宽度
                int oneWordWidth = fontMetrics.charWidth(text.charAt(i));
                //添加当前字符后的宽度
                int tempWidth = oneWordWidth + nowWidth;
                // 是否大于最大宽度
                if (tempWidth > maxWidth) {
                    //当前行总宽度置0
                    nowWidth = 0;
                    // 写入行数+1
                    ++alreadyWriteLine;
                    // 写y坐标
                    int writeY = startY + alreadyWriteLine * (textHeight + heightSpace);
                    //画指定串
                    graphics2D.drawString(text.charAt(i) + "", startX + nowWidth, writeY);
                    //画出以后,将宽度作为新行的宽度
                    nowWidth = oneWordWidth;
                } else {
                    // 未超过最大宽度，在当前行写入该字符
                    int writeY = startY + alreadyWriteLine * (textHeight + heightSpace);
                    //画指定串
                    graphics2D.drawString(text.charAt(i) + "", startX + nowWidth, writeY);
                    //行总宽度增加
                    nowWidth = tempWidth;
                }
            }
        } else {
            // 整个串的宽度 没有大于指定宽度，就把字画居中
            graphics2D.drawString(new String(text.getBytes(), "UTF-8"), startX + ((maxWidth - totalWidth) / 2), startY);
        }
    }

    @Override
    public Map<String, String> idNameMap(Set<String> ids) {
        // Empty input returns an empty map without a query. Ids with no row are absent from the
        // result.
        if (CollUtil.isEmpty(ids)) {
            return Maps.newHashMap();
        }
        return CollStreamUtil.toMap(this.listByIds(ids), PatrolJobObject::getId, PatrolJobObject::getName);
    }
}

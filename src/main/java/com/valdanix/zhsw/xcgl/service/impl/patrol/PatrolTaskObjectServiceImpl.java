/*
 * Serves the task objects of patrol task records. It provides paged and full lists with resolved
 * staff, organization and status names, an Excel export built from each object's first custom
 * form, single-object detail, a QR check, the start and the form submission of an object, and
 * cover-rate calculation. The list and detail methods follow one pattern: load rows through the
 * mapper, build tenant staff-id and org-id maps once, label each row by job class, then attach the
 * stored custom forms whose definitions exist in the tenant's form map. start marks an object in
 * progress, opens a punch record, seeds Redis counters keyed by that record id and sends the start
 * point to the configured GPS url; verificationRecord later reads those counters back. putFormData
 * saves form and standard values only for ids the object owns, and on a final submit it ends the
 * punch record and recomputes the cover rate, which for line-shaped objects is the share of track
 * length whose segments lie off the road.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.dto.BasePrimitive;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.GpsComputeUtil;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.cloud.vfs.lite.base.util.GeometryUtils;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.patrol.form.BaseExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.BzExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.CarExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.FhqxbExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.GwExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.PskExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.YjExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolEndDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStartDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CalculateCoverRateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.FacilityWorkOrderDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.FormDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.RunRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskRecordFormDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.VerificationQcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.ZhswWorkOrderReportDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeInfoTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectXJExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectYHExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.util.GeoUtil;
import com.valdanix.zhsw.xcgl.util.GpsUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.locationtech.jts.geom.Geometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 巡检任务对象表 服务实现类
 * </p>
 *
 */
@Service
public class PatrolTaskObjectServiceImpl extends ServiceImpl<PatrolTaskObjectMapper, PatrolTaskObject> implements PatrolTaskObjectService {

    private final Logger logger = LoggerFactory.getLogger(PatrolTaskObjectServiceImpl.class);

    /**
     * 地球半径，单位KM
     */
    private static final double EARTH_RADIUS = 6378.137;
    /**
     * Supplies job object details for verificationRecord and loads the job object whose location
     * calculateCoverRate measures.
     */
    @Resource
    private PatrolJobObjectService jobObjectService;
    /**
     * Its getByIdWithDeleted lookup lets both detail methods still show a job object's code, name
     * and location when that row is marked deleted.
     */
    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;
    @Resource
    private PatrolTaskRecordService taskRecordService;
    @Resource
    private PatrolTaskRecordMapper taskRecordMapper;
    @Resource
    private PatrolRecordService patrolRecordService;
    @Resource
    private PatrolRecordMapper patrolRecordMapper;
    /**
     * Raw template that holds the per punch record values written by start and read by
     * verificationRecord: the GJ_DISTANCE, GJ_DURATION and GJ_LAST_POINT prefixes, each followed
     * by the punch record id.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;
    @Resource
    private PatrolTaskObjectStandardService patrolTaskObjectStandardService;
    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private IJcssService jcssService;
    /**
     * getTaskObjectInfo uses allCaseList on this service to find the linked work order, and
     * zhswCaseReport uses caseReport on it to create one.
     */
    @Resource
    private IZhxtService service;
    @Autowired
    private PatrolBusinessTypeService businessTypeService;
    /**
     * Applied to the search objects of getPage and getList before their mapper queries run.
     */
    @Autowired
    private DataPermissionService dataPermissionService;

    /**
     * Supplies the file base url that the export prefixes to each picture's download link.
     */
    @Resource
    private VortexUrlConfig vortexUrlConfig;

    /**
     * Base address for pushing GPS points; it defaults to empty, in which case start sends to the
     * sendUrl path alone.
     */
    @Value("${gps.send.server:}")
    private String gpsSendServer;
    
    /**
     * Path appended to gpsSendServer to form the push target; the shown default applies when the
     * property is not set.
     */
    @Value("${gps.send.url:/device/data/acs/staff/receive}")
    private String sendUrl;

    /**
     * Builds one page of task objects for the search. The mapper returns the raw rows, and each
     * row is labeled in place from staff and org maps fetched once per call, not once per row.
     * Custom forms are attached only after every row is labeled, and only when needCustomForm is
     * true.
     */
    @Override
    public IPage<TaskObjectPageDTO> getPage(TaskRecordPageSearch search, Boolean needCustomForm) {
        // Runs first with the same search object and its return value is ignored, so any
        // permission condition it places on search is in effect when the mapper query below reads
        // search.
        dataPermissionService.getDataPermission(search.getLoginUserId(), search);
        // PageUtils converts the request's pageable into the MyBatis-Plus page, so the mapper
        // returns only the current page's records and the labeling below touches only those rows.
        IPage<TaskObjectPageDTO> page = baseMapper.getPage(PageUtils.transferPage(search.getPageable()), search);
        // 获取员工
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(search.getTenantId());
        // Staff ids must be unique among the tenant's users; Collectors.toMap throws on a
        // duplicate key.
        Map<String, UserStaffDetailDTO> aUserMap =
                aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, x -> x));

        // 所属机构
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(search.getTenantId());
        // Rows are changed in place; the records list is the one held by the page that the method
        // returns.
        page.getRecords().forEach(l -> {
            if (Objects.nonNull(l.getOrgId())) {
                // An org id with no entry in the map sets orgName to null rather than keeping any
                // value the row already had.
                l.setOrgName(orgMap.get(l.getOrgId()));
            }
            // The status label depends on the job class: patrol names for XJ, maintenance names
            // for YH, and the generic task-object names otherwise.
            if (Objects.equals(l.getJobClass(), PatrolBusinessJobClassEnum.XJ.getKey())) {
                l.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(l.getIsOver()));
            } else if (Objects.equals(l.getJobClass(), PatrolBusinessJobClassEnum.YH.getKey())) {
                l.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(l.getIsOver()));
            } else {
                l.setIsOverName(TaskObjectOverStateEnum.findValueByKey(l.getIsOver()));
            }
            if (Objects.nonNull(l.getOverState())) {
                // true maps to the TRUE label and false to FALSE; a null overState leaves
                // overStateName as the mapper set it.
                l.setOverStateName(l.getOverState() ? OverStatusStatusEnum.TRUE.getValue() : OverStatusStatusEnum.FALSE.getValue());
            }
            // A passed deadline overrides the overState label with the expired label.
            if (Objects.nonNull(l.getDeadline())) {
                // Uses the server clock at call time, so the same row can be labeled differently
                // on a later request. A deadline equal to the current instant is not treated as
                // passed, because isAfter is strict.
                if (LocalDateTime.now().isAfter(l.getDeadline())) {
                    l.setOverStateName(OverStatusStatusEnum.LOSE_EFFICACY.getValue());
                }
            }
            if (Objects.nonNull(l.getRealUserId())) {
                // An id with no staff entry gets an empty string, whereas userNames below is left
                // unset when no id matches.
                l.setRealUserName(aUserMap.get(l.getRealUserId()) == null ? "" : aUserMap.get(l.getRealUserId()).getStaffName());
            }
            List<String> name = new ArrayList<>();
            if (Objects.nonNull(l.getUserIds())) {
                // userIds is a comma-separated list. Ids with no matching staff are skipped, and
                // if none match, userNames is left unset.
                String[] split = l.getUserIds().split(",");
                for (String s : split) {
                    UserStaffDetailDTO staffDetail = aUserMap.get(s);
                    if (Objects.nonNull(staffDetail)) {
                        name.add(staffDetail.getStaffName());
                    }
                }
            }
            if (CollUtil.isNotEmpty(name)) {
                l.setUserNames(String.join(",", name));
            }
            // The row's own coverRate is handed back to the DTO through putCoverRate after every
            // other field has been set.
            l.putCoverRate(l.getCoverRate());
        });
        // Runs last and only adds customForms to the rows; with needCustomForm false or null it
        // does nothing.
        transformCustomForm(search.getTenantId(), needCustomForm, page.getRecords());
        return page;
    }

    /**
     * Applies the same labeling as getPage to every matching row, sorted by the request's sortable
     * instead of paged. exportExcelByObject relies on it to gather its rows, so a change to the
     * labeling rules belongs in both methods to keep the list and page outputs alike.
     */
    @Override
    public List<TaskObjectPageDTO> getList(TaskRecordPageSearch query, Boolean needCustomForm) {
        dataPermissionService.getDataPermission(query.getLoginUserId(), query);
        // Only the sort settings are taken from the query, so every row that passes the filters is
        // loaded at once.
        List<TaskObjectPageDTO> list = baseMapper.getList(PageUtils.transferSort(query.getSortable()), query);
        // 获取员工
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(query.getTenantId());
        // Built the same way as in getPage: staff with blank ids are dropped, and a repeated staff
        // id makes toMap throw.
        Map<String, UserStaffDetailDTO> aUserMap =
                aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, x -> x));
        // 所属机构
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(query.getTenantId());
        // Each row gets the same org, status label, deadline override, staff names and cover-rate
        // treatment as in getPage.
        list.forEach(l -> {
            if (Objects.nonNull(l.getOrgId())) {
                l.setOrgName(orgMap.get(l.getOrgId()));
            }
            if (Objects.equals(l.getJobClass(), PatrolBusinessJobClassEnum.XJ.getKey())) {
                l.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(l.getIsOver()));
            } else if (Objects.equals(l.getJobClass(), PatrolBusinessJobClassEnum.YH.getKey())) {
                l.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(l.getIsOver()));
            } else {
                l.setIsOverName(TaskObjectOverStateEnum.findValueByKey(l.getIsOver()));
            }
            if (Objects.nonNull(l.getOverState())) {
                l.setOverStateName(l.getOverState() ? OverStatusStatusEnum.TRUE.getValue() : OverStatusStatusEnum.FALSE.getValue());
            }
            if (Objects.nonNull(l.getDeadline())) {
                if (LocalDateTime.now().isAfter(l.getDeadline())) {
                    l.setOverStateName(OverStatusStatusEnum.LOSE_EFFICACY.getValue());
                }
            }
            if (Objects.nonNull(l.getRealUserId())) {
                l.setRealUserName(aUserMap.get(l.getRealUserId()) == null ? "" : aUserMap.get(l.getRealUserId()).getStaffName());
            }
            List<String> name = new ArrayList<>();
            if (Objects.nonNull(l.getUserIds())) {
                String[] split = l.getUserIds().split(",");
                for (String s : split) {
                    UserStaffDetailDTO staffDetail = aUserMap.get(s);
                    if (Objects.nonNull(staffDetail)) {
                        name.add(staffDetail.getStaffName());
                    }
                }
            }
            if (CollUtil.isNotEmpty(name)) {
                l.setUserNames(String.join(",", name));
            }
            l.putCoverRate(l.getCoverRate());
        });
        // Export calls this method with true, because the form data is where its type-specific
        // columns come from.
        transformCustomForm(query.getTenantId(), needCustomForm, list);
        return list;
    }

    /**
     * Exports every matching task object as an Excel file with two fixed columns followed by the
     * columns chosen by the business type code. Each row's first form data JSON is parsed into the
     * DTO class tied to that code, so the JSON keys must match the field names of that class for
     * their values to show.
     */
    @Override
    public ResponseEntity<byte[]> exportExcelByObject(TaskRecordPageSearch query, String extension) throws InstantiationException, IllegalAccessException {
        // The business type code is required because it selects the export columns and the DTO
        // class. Unlisted codes throw an exception.
        Assert.hasText(query.getBusinessTypeCode(),"业务类型不能为空");
        // Forms are requested because each row's first form data JSON fills the type-specific
        // columns.
        List<TaskObjectPageDTO> ls = getList(query, true);

        List<ExcelColumnDTO> column = Lists.newArrayList();
        // The start time column carries the yyyy-MM-dd HH:mm:ss pattern, while the object name
        // column is passed with no format.
        column.add(new ExcelColumnDTO("任务开始时间", "startTime", "", "yyyy-MM-dd HH:mm:ss"));
        column.add(new ExcelColumnDTO("巡检对象", "objectName"));
        List<BaseExportFormDTO> dataLs = Lists.newArrayList();
        BaseExportFormDTO dto = null;
        // Each case below appends its columns and picks its DTO class. The second argument of a
        // column is the DTO property it shows, in the way that startTime and objectName match
        // setStartTime and setObjectName. After the switch, clazz is always set, because the
        // default case throws.
        Class<? extends BaseExportFormDTO > clazz = null;
        // 硬编码
        switch (query.getBusinessTypeCode()) {
            case "YWLX20231027005":
                column.add(new ExcelColumnDTO("配套配电柜是否正常", "distributionBoxCheck"));
                column.add(new ExcelColumnDTO("配套发电机是否正常", "alternatorCheck"));
                column.add(new ExcelColumnDTO("配套IP插头插座是否正常", "ipPlugSocketCheck"));
                column.add(new ExcelColumnDTO("泵体是否正常", "pumpBodyCheck"));
                clazz = FhqxbExportFormDTO.class;
                break;
            // 泵站
            case "YWLX20231027003":
                column.add(new ExcelColumnDTO("变压器是否正常", "transformerCheck"));
                column.add(new ExcelColumnDTO("水泵是否正常", "waterPumpCheck"));
                column.add(new ExcelColumnDTO("配电柜是否正常", "distributionBoxCheck"));
                column.add(new ExcelColumnDTO("拦污机是否正常", "trashInterceptorCheck"));
                column.add(new ExcelColumnDTO("发电机是否正常", "alternatorCheck"));
                column.add(new ExcelColumnDTO("闸门是否正常", "sluiceCheck"));
                clazz = BzExportFormDTO.class;
                break;
            case "YWLX20231027001":
                column.add(new ExcelColumnDTO("是否有积水", "pondingCheck"));
                column.add(new ExcelColumnDTO("积水原因", "pondingReason"));
                column.add(new ExcelColumnDTO("排查情况", "troubleshootingSituation"));
                column.add(new ExcelColumnDTO("处理情况", "handlingSituation"));
                clazz = PskExportFormDTO.class;
                break;
            // 养护车辆
            case "YWLX20231027002":
                column.add(new ExcelColumnDTO("轮胎是否正常", "tireCheck"));
                column.add(new ExcelColumnDTO("发动机是否正常", "engineCheck"));
                column.add(new ExcelColumnDTO("刹车是否正常", "brakeCheck"));
                column.add(new ExcelColumnDTO("灯具喇叭是否正常", "lampHornCheck"));
                column.add(new ExcelColumnDTO("燃油、液压油、水位是否正常", "oilWaterCheck"));
                column.add(new ExcelColumnDTO("其它部件是否正常", "otherCheck"));
                column.add(new ExcelColumnDTO("配电柜是否正常", "distributionBoxCheck"));
                column.add(new ExcelColumnDTO("发电机是否正常", "alternatorCheck"));
                column.add(new ExcelColumnDTO("液压管是否正常", "hydraulicPipeCheck"));
                column.add(new ExcelColumnDTO("其它特种部件是否正常", "otherSpecialComponentsCheck"));
                clazz = CarExportFormDTO.class;
                break;
            // 管网
            case "YWLX20231027004":
                column.add(new ExcelColumnDTO("管线是否有破损", "wornCheck"));
                column.add(new ExcelColumnDTO("管线是否有淤塞", "siltUpCheck"));
                column.add(new ExcelColumnDTO("管线是否有路面积水", "surfaceGatheredWaterCheck"));
                column.add(new ExcelColumnDTO("人工疏通（m）", "artificialDredgingLength"));
                column.add(new ExcelColumnDTO("机械疏通(m)", "mechanicalDredgingLength"));
                // The photo column has the picture type and reads the files property, which the
                // loop fills from imgs; the 窨井 case adds the same column.
                column.add(new ExcelColumnDTO("照片", "files", "picture", ""));
                clazz = GwExportFormDTO.class;
                break;
            // 窨井
            case "YWLX20231030001":
                column.add(new ExcelColumnDTO("具体地址", "address"));
                column.add(new ExcelColumnDTO("井盖是否正常", "manholeCoverCheck"));
                column.add(new ExcelColumnDTO("更换井盖数量", "manholeCoverReplaceNum"));
                column.add(new ExcelColumnDTO("更换井盖规格", "manholeCoverReplaceSpecifications"));
                column.add(new ExcelColumnDTO("人工清淤（m³）", "artificialDredgingLength"));
                column.add(new ExcelColumnDTO("机械清淤（m³）", "mechanicalDredgingLength"));
                column.add(new ExcelColumnDTO("是否有防坠网", "hasAntiFallNet"));
                column.add(new ExcelColumnDTO("防坠网是否完整", "antiFallNetCheck"));
                column.add(new ExcelColumnDTO("安装防坠网数量", "antiFallNetInstallNum"));
                column.add(new ExcelColumnDTO("更换防坠网数量", "antiFallNetReplaceNum"));
                column.add(new ExcelColumnDTO("照片", "files", "picture", ""));
                clazz = YjExportFormDTO.class;
                break;
            // Any code not listed above stops the export before a single row is built.
            default:
                throw new VortexException("不支持的巡检对象");
        }
        for (TaskObjectPageDTO v : ls) {
            // Only the first custom form's data JSON fills the row. Rows without form data get an
            // empty instance of the DTO class.
            if(!CollectionUtils.isEmpty(v.getCustomForms()) && org.apache.commons.lang3.StringUtils.isNotBlank(v.getCustomForms().get(0).getDataJson())){
                // fastjson copies the JSON keys that match fields of clazz. Fields missing from
                // the JSON keep their defaults, and malformed JSON throws, which ends the export.
                dto = JSONObject.parseObject(v.getCustomForms().get(0).getDataJson(), clazz);
            }else{
                // newInstance needs an accessible no-argument constructor on the DTO class; when
                // it fails, the InstantiationException or IllegalAccessException declared by the
                // method is thrown.
                dto = clazz.newInstance();
            }
            // The task object's name and start time overwrite any same-named values parsed from
            // the form JSON.
            dto.setObjectName(v.getObjectName());
            dto.setStartTime(v.getStartTime());
            // The DTO is added before its files are set, and the later changes still appear in the
            // export because the list holds this same instance.
            dataLs.add(dto);
            String imgs = null;
            // Only GwExportFormDTO and YjExportFormDTO expose imgs, so every other class skips the
            // file step and its rows have no picture column.
            if(dto instanceof GwExportFormDTO){
                imgs = ((GwExportFormDTO) dto).getImgs();
            }else if(dto instanceof YjExportFormDTO){
                imgs = ((YjExportFormDTO) dto).getImgs();
            }
            // The imgs JSON array supplies only file ids; these become the files column rendered
            // as pictures through the download url.
            if (StringUtils.hasText(imgs)) {
                List<FileDTO> f = Lists.newArrayList();
                // imgs must be a JSON array of objects. Each element's id is read, and an element
                // without an id produces a FileDTO with a null id.
                JSONArray jsonArray = JSONArray.parseArray(imgs);
                FileDTO fileDTO = null;
                for (int i = 0; i < jsonArray.size(); i++) {
                    fileDTO = new FileDTO();
                    fileDTO.setId(jsonArray.getJSONObject(i).getString("id"));
                    f.add(fileDTO);
                }
                if(dto instanceof GwExportFormDTO){
                    ((GwExportFormDTO) dto).setFiles(f);
                }else if(dto instanceof YjExportFormDTO){
                    ((YjExportFormDTO) dto).setFiles(f);
                }
            }
        }
        // The picture links are built from the file base url followed by the download path and
        // each file id. The columns are passed as JSON text, the rows as the DTO list, and 任务记录 as
        // the title argument.
        return ExcelUtils.exportExcel("任务记录", extension, vortexUrlConfig.getFileUrl() + "/cloudFile/common/downloadFile?id=", JSONObject.toJSONString(column), dataLs);
    }

    /**
     * 组装巡检附件
     *
     * @param tenantId       租户
     * @param needCustomForm 是否需要组装巡检附件
     * @param ls             巡检任务对象
     */
    private void transformCustomForm(String tenantId, Boolean needCustomForm, List<TaskObjectPageDTO> ls) {
        // Forms are attached only when requested. Forms whose custom form definition is missing
        // for the tenant are dropped, and rows with no forms keep a null list.
        if (BooleanUtils.isTrue(needCustomForm)) {
            // The tenant's form definitions supply formJson. The stored forms for all rows are
            // fetched in a single call, keyed by task object id.
            Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
            Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,
                    CollStreamUtil.toSet(ls, TaskObjectPageDTO::getId));
            ls.forEach(l -> {
                if (patrolTaskObjectFormMap.containsKey(l.getId())) {
                    List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                    List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(l.getId());
                    for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                        if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                            CustomFormInfoDTO dto = new CustomFormInfoDTO();
                            dto.setId(patrolTaskObjectForm.getId());
                            dto.setFormId(patrolTaskObjectForm.getCustomId());
                            dto.setFormName(patrolTaskObjectForm.getCustomName());
                            // formJson comes from the tenant's current definition and dataJson
                            // from the stored form, so saved values are always paired with the
                            // current layout.
                            dto.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                            dto.setDataJson(patrolTaskObjectForm.getDataJson());
                            customFormInfos.add(dto);
                        }
                    }
                    // A row that has stored forms but none with a known definition still gets an
                    // empty list, whereas a row without stored forms keeps a null list.
                    l.setCustomForms(customFormInfos);
                }
            });
        }
    }

    /**
     * Assembles the detail of one task object: the object with its job object, type name, user,
     * forms and standards; the punch record with its GPS track and staff; the job class with its
     * status label; and the linked work order id. Only the job object branch fills the related
     * data; the district branch copies the task object's own properties and nothing else.
     */
    @Override
    public TaskObjectDetailDTO getTaskObjectInfo(String tenantId, String userId, String taskRecordId, String jobObjectId, String districtId
            , String jobClass, String coordType) {
        TaskObjectDetailDTO result = new TaskObjectDetailDTO();
        // Either jobObjectId or districtId is required. When both are given, the district branch
        // runs last and its copied properties overwrite the job object's.
        if (jobObjectId == null && districtId == null) {
            logger.error("作业对象id为空");
            throw new IllegalArgumentException("请填写一个查询参数");
        }
        PatrolTaskObject patrolTaskObject = null;

        // 所属机构
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId);
        // 获取员工
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        // Keyed by staff id. It resolves both the object's user name and the staff names of the
        // punch record.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, x -> x));

        if (jobObjectId != null) {
            // The fourth argument is left null here, while verificationQc passes a completed-state
            // code in that position, so this lookup matches the object in any state.
            patrolTaskObject = baseMapper.getByParam(taskRecordId, jobObjectId, null, null);
            if (patrolTaskObject == null) {
                logger.error("巡查记录不存在");
                throw new IllegalArgumentException("记录不存在");
            }
            Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap =
                    taskObjectFormService.getMapByTaskObjectId(tenantId, Collections.singleton(patrolTaskObject.getId()));
            Map<String, List<PatrolStandardInfoDTO>> patrolTaskObjectStandardMap =
                    patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, Collections.singleton(patrolTaskObject.getId()));
            Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
            // list() is called with no conditions, and its rows are keyed by id; a repeated id
            // makes toMap throw.
            Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(
                    Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
            // Copies the matching properties of the entity onto the DTO; every field set after
            // this overrides the copy.
            BeanUtils.copyProperties(patrolTaskObject, result);
            // The cover rate and the compliance value are passed back through the DTO's put
            // methods once the copy is done.
            result.putCoverRate(result.getCoverRate());
            result.putCoverComplianceValue(result.getCoverComplianceValue());
            // The object's small type serves as the type id, which the smallTypeMap lookup below
            // uses to find the type name.
            result.setJobObjectTypeId(patrolTaskObject.getJobObjectSmallType());
            // 作业对象
            if (StrUtil.isNotBlank(result.getJobObjectId())) {
                // 查询到已经删除的数据
                PatrolJobObject jobObject = jobObjectMapper.getByIdWithDeleted(result.getJobObjectId());
                if (ObjectUtil.isNotNull(jobObject)) {
                    result.setJobObjectCode(jobObject.getCode());
                    result.setJobObjectName(jobObject.getName());
                    result.setComponentId(jobObject.getComponentId());
                    // The stored location is converted to the caller's coordType, so the returned
                    // loc follows the requested coordinate system.
                    result.setLoc(GisSpaceUtils.getGeometryInfoDto(coordType, jobObject.getLoc()));
                    result.setJobObjectFromType(jobObject.getFromType());
                    result.setFromId(jobObject.getFromId());
                    result.setTypeFromId(jobObject.getTypeFromId());
                    // 设施
                    if (result.getJobObjectFromType() != null &&
                            JobObjectTypeInfoTypeEnum.SS.getCode().equals(result.getJobObjectFromType())
                            && StringUtils.hasText(result.getTypeFromId())) {
                        // The facility code is fetched only for SS-type job objects that have a
                        // type source id; a null response leaves facilityCode unset.
                        FacilityTypeDTO facilityType =
                                jcssService.getFacilityType(tenantId, result.getTypeFromId());
                        if (facilityType != null) {
                            result.setFacilityCode(facilityType.getCode());
                        }
                    }
                }
            }
            if (smallTypeMap.containsKey(result.getJobObjectTypeId())) {
                result.setJobObjectTypeName(smallTypeMap.get(result.getJobObjectTypeId()).getName());
            }

            // The user id copied from the entity is looked up in the staff map; a missing or
            // unknown id leaves userName unset.
            UserStaffDetailDTO staffDetail = aUserMap.get(result.getUserId());
            if (Objects.nonNull(staffDetail)) {
                result.setUserName(staffDetail.getStaffName());
            }
            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            if (patrolTaskObjectFormMap.containsKey(patrolTaskObject.getId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(patrolTaskObject.getId());
                for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                    if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                        CustomFormInfoDTO dto = new CustomFormInfoDTO();
                        dto.setId(patrolTaskObjectForm.getId());
                        dto.setFormId(patrolTaskObjectForm.getCustomId());
                        dto.setFormName(patrolTaskObjectForm.getCustomName());
                        dto.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                        dto.setDataJson(patrolTaskObjectForm.getDataJson());
                        customFormInfos.add(dto);
                    }
                }
                result.setCustomForms(customFormInfos);
            }

            if (patrolTaskObjectStandardMap.containsKey(patrolTaskObject.getId())) {
                List<PatrolStandardInfoDTO> patrolStandardInfoList = patrolTaskObjectStandardMap.get(patrolTaskObject.getId());
                // The standards are attached exactly as the standard service returns them, with no
                // check against the form definitions.
                result.setStandardInfos(patrolStandardInfoList);
            }
        }
        if (districtId != null) {
            // Replaces patrolTaskObject, and the copy below overwrites the properties that the
            // entity shares with the DTO. DTO fields the entity does not have keep whatever the
            // job object branch set.
            patrolTaskObject = baseMapper.getByParam(taskRecordId, null, districtId, null);
            if (patrolTaskObject == null) {
                logger.error("巡查记录不存在");
                throw new IllegalArgumentException("记录不存在");
            }
            BeanUtils.copyProperties(patrolTaskObject, result);
        }
        // 巡检记录
        PatrolRecord patrolRecord = patrolRecordMapper.getByParam(taskRecordId, jobObjectId);
        // 查询任务记录
        PatrolTaskRecord record = taskRecordService.getById(taskRecordId);
        // The patrol record section is filled only when both the punch record and the task record
        // exist.
        if (null != patrolRecord && ObjectUtil.isNotNull(record)) {
            // 转化：人员
            taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(record));
            // The punch record's properties are copied first, and the GPS data, staff, org and
            // derived duration and distance are added afterwards.
            TaskPatrolRecordDetailDTO dto = new TaskPatrolRecordDetailDTO();
            BeanUtils.copyProperties(patrolRecord, dto);
            List<GpsDataDTO> gpsDataDtoList = patrolRecordService.getGps(patrolRecord);
            if (CollUtil.isNotEmpty(gpsDataDtoList)) {
                // fillValid receives a throwaway detail that carries only the deviation distance
                // and location, so anything it sets on that object is discarded. The GPS list
                // passed with it is the same list later placed on dto.
                TaskObjectDetailDTO taskObjectDetailDTO = new TaskObjectDetailDTO();
                taskObjectDetailDTO.setDeviationDistance(result.getDeviationDistance());
                taskObjectDetailDTO.setLoc(result.getLoc());
                taskRecordService.fillValid(taskObjectDetailDTO, gpsDataDtoList);
            }

            dto.setGpsData(gpsDataDtoList);
            // 填充人员
            if (CollUtil.isNotEmpty(record.getStaffs())) {
                // Name and unit are filled only for staff found in the tenant map; other staff
                // keep the values the relation service gave them.
                for (PatrolStaffDTO staff : record.getStaffs()) {
                    String staffId = staff.getStaffId();
                    if (aUserMap.containsKey(staffId)) {
                        staff.setStaffName(aUserMap.get(staffId).getStaffName());
                        staff.setUnitName(oMap.get(staff.getUnitId()));
                    }
                }
                dto.setStaffList(record.getStaffs());
            }
            // This runs even when the staff list is empty and produces an empty string; duplicate
            // names collapse because they are collected into a set.
            dto.setStaffNames(String.join(",", CollStreamUtil.toSet(record.getStaffs(), PatrolStaffDTO::getStaffName)));
            dto.setOrgId(record.getOrgId());
            // 所属单位
            if (StringUtils.hasText(record.getOrgId()) && oMap.containsKey(record.getOrgId())) {
                dto.setOrgName(oMap.get(record.getOrgId()));
            }
            dto.putDurationStr();
            dto.putDistance();
            result.setPatrolRecord(dto);
        }
        // The business type's job class takes precedence over the jobClass argument whenever the
        // type is found.
        if (ObjectUtil.isNotNull(record) && StrUtil.isNotBlank(record.getBusinessTypeId())) {
            PatrolBusinessType businessType = businessTypeService.getById(record.getBusinessTypeId());
            // If the business type is not found, the argument's value is kept. start passes null
            // here, so in that case the job class comes only from the business type.
            jobClass = ObjectUtil.isNotNull(businessType) ? businessType.getJobClass() : jobClass;
        }
        // The generic state name is the default, and it is replaced for the XJ and YH job classes.
        result.setIsOverName(TaskObjectOverStateEnum.findValueByKey(result.getIsOver())); // 状态
        // If jobClass or isOver is null, the generic label set above stays in place.
        if (Objects.nonNull(jobClass) && Objects.nonNull(result.getIsOver())) { // 状态
            if (jobClass.equals(PatrolBusinessJobClassEnum.XJ.getKey())) {
                result.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(result.getIsOver()));
            } else if (jobClass.equals(PatrolBusinessJobClassEnum.YH.getKey())) {
                result.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(result.getIsOver()));
            }
        }
        result.setJobClass(jobClass); // 作业类别
        result.setJobClassName(PatrolBusinessJobClassEnum.getValueByKey(jobClass));

        // 查询关联的工单id
        CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
        // Work orders are linked through a business id of the form "taskRecordId-jobObjectId".
        // Only the first matching case is used.
        caseInfoQueryDTO.setBusinessId(StrUtil.join("-", taskRecordId, jobObjectId));
        // Queried with the tenant and user of this request; when no case matches, workOrderId
        // keeps any value copied from the task object.
        List<CaseInfoVO> caseLs = service.allCaseList(tenantId, userId, caseInfoQueryDTO);
        if (CollectionUtils.isNotEmpty(caseLs)) {
            result.setWorkOrderId(caseLs.get(0).getId());
        }

        return result;
    }

    /**
     * Checks a scanned code against a completed task object and returns that object's detail. The
     * object must belong to the given task record and parent job object and be in the WC state, or
     * the scan is rejected. The detail holds the job object, type name, forms and standards, but
     * no user, punch record, job class or work order.
     */
    @Override
    public TaskObjectDetailDTO verificationQc(String tenantId, VerificationQcDTO req) {
        PatrolTaskObject parentObject =
                baseMapper.getByParam(req.getTaskRecordId(), req.getParentJobObjectId(), null, TaskObjectOverStateEnum.WC.getCode());

        if (parentObject == null) {
            // The whole request is logged so that the scanned content appears next to the
            // rejection.
            logger.error("所扫描的二维码不匹配,二维码内容{}", req);
            throw new IllegalArgumentException("所扫描的二维码不匹配");
        }
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap =
                taskObjectFormService.getMapByTaskObjectId(tenantId, Collections.singleton(parentObject.getId()));
        Map<String, List<PatrolStandardInfoDTO>> patrolTaskObjectStandardMap =
                patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, Collections.singleton(parentObject.getId()));
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(
                Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        TaskObjectDetailDTO result = new TaskObjectDetailDTO();
        BeanUtils.copyProperties(parentObject, result);
        result.setJobObjectTypeId(parentObject.getJobObjectSmallType());
        // 作业对象
        if (StrUtil.isNotBlank(result.getJobObjectId())) {
            // 查询到已经删除的数据
            PatrolJobObject jobObject = jobObjectMapper.getByIdWithDeleted(result.getJobObjectId());
            if (ObjectUtil.isNotNull(jobObject)) {
                result.setJobObjectCode(jobObject.getCode());
                result.setJobObjectName(jobObject.getName());
                result.setComponentId(jobObject.getComponentId());
                // The location is converted to the coordinate type given in the request.
                result.setLoc(GisSpaceUtils.getGeometryInfoDto(req.getCoordType(), jobObject.getLoc()));
                result.setJobObjectFromType(jobObject.getFromType());
                result.setFromId(jobObject.getFromId());
                result.setTypeFromId(jobObject.getTypeFromId());
            }
        }
        if (smallTypeMap.containsKey(result.getJobObjectTypeId())) {
            result.setJobObjectTypeName(smallTypeMap.get(result.getJobObjectTypeId()).getName());
        }

        List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
        if (patrolTaskObjectFormMap.containsKey(parentObject.getId())) {
            List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(parentObject.getId());
            for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                    CustomFormInfoDTO customFormInfoDTO = new CustomFormInfoDTO();
                    customFormInfoDTO.setId(patrolTaskObjectForm.getId());
                    customFormInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                    customFormInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                    customFormInfoDTO.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                    customFormInfoDTO.setDataJson(patrolTaskObjectForm.getDataJson());
                    customFormInfos.add(customFormInfoDTO);
                }
            }

            result.setCustomForms(customFormInfos);
        }
        if (patrolTaskObjectStandardMap.containsKey(parentObject.getId())) {
            List<PatrolStandardInfoDTO> patrolStandardInfoList = patrolTaskObjectStandardMap.get(parentObject.getId());
            result.setStandardInfos(patrolStandardInfoList);
        }
        return result;
    }

    /**
     * The job object ids are passed to the mapper unchanged, and its record id list is returned as
     * is.
     */
    @Override
    public List<String> getRecordIdsByJobObjectId(Set<String> jobObjectIds) {
        List<String> patrolRecordIds = baseMapper.getRecordIdsByJobObjectId(jobObjectIds);
        return patrolRecordIds;
    }

    @Override
    public List<String> getUnfinishObject(String tenantId) {
        return baseMapper.getUnfinishObject(tenantId);
    }

    /**
     * Saves the form data submitted for the task objects of one task record and can also change
     * their state. Entries are matched to task objects by job object id or district id. Form and
     * standard rows are written one at a time, and the changed task objects are saved together at
     * the end. Any exception rolls back the writes that joined this transaction, including those
     * made for earlier entries of the same request.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean putFormData(TaskRecordFormDataDTO req) {
        // All task objects of the record are loaded once and grouped twice: by job object id and
        // by district id, with null keys skipped in each map.
        List<PatrolTaskObject> patrolTaskObjects = baseMapper.getListByTaskRecordId(req.getTaskRecordId());
        Map<String, List<PatrolTaskObject>> taMap =
                patrolTaskObjects.stream().filter(e -> e.getJobObjectId() != null).collect(Collectors.groupingBy(PatrolTaskObject::getJobObjectId));
        Map<String, List<PatrolTaskObject>> diMap =
                patrolTaskObjects.stream().filter(e -> e.getDistrictId() != null).collect(Collectors.groupingBy(PatrolTaskObject::getDistrictId));
        List<PatrolTaskObject> updateObject = Lists.newArrayList();
        // An entry whose ids match neither map is skipped without an error and adds nothing to the
        // save list.
        for (FormDataDTO dataDto : req.getFormDatas()) {
            PatrolTaskObject object = null;
            // When both a job object id and a district id match, the district match wins because
            // it is checked second. Only the first task object per key is used.
            if (taMap.containsKey(dataDto.getJobObjectId())) {
                object = taMap.get(dataDto.getJobObjectId()).get(0);
            }
            if (diMap.containsKey(dataDto.getDistrictId())) {
                object = diMap.get(dataDto.getDistrictId()).get(0);
            }
            if (object != null) {
                // 附加属性
                if (CollUtil.isNotEmpty(dataDto.getCustomFormDataInfo())) {
                    // Only form ids that already belong to this task object are updated. Ids from
                    // the request that belong to other objects are skipped.
                    Set<String> formIds = taskObjectFormService
                            .getMapByTaskObjectId(object.getTenantId(), Collections.singleton(object.getId()))
                            .getOrDefault(object.getId(), Collections.emptyList())
                            .stream().map(PatrolTaskObjectForm::getId).filter(Objects::nonNull).collect(Collectors.toSet());
                    for (CustomFormInfoDTO customFormInfoDTO : dataDto.getCustomFormDataInfo()) {
                        if (!formIds.contains(customFormInfoDTO.getId())) {
                            continue;
                        }
                        // Each form is reloaded by id and only its dataJson is replaced, so its
                        // other columns keep their stored values.
                        PatrolTaskObjectForm taskObjectForm = taskObjectFormService.getById(customFormInfoDTO.getId());
                        if (taskObjectForm != null) {
                            taskObjectForm.setDataJson(customFormInfoDTO.getDataJson());
                            taskObjectFormService.updateById(taskObjectForm);
                        }
                    }
                }
                // 标准项
                if (CollUtil.isNotEmpty(dataDto.getCustomStandards())) {
                    // The same ownership check is applied to standard detail ids: only details
                    // under this task object's standards can be written.
                    Set<String> standardIds = patrolTaskObjectStandardService
                            .getMapByTaskObjectId(object.getTenantId(), Collections.singleton(object.getId()))
                            .getOrDefault(object.getId(), Collections.emptyList())
                            .stream().filter(e -> e.getDetails() != null)
                            .flatMap(e -> e.getDetails().stream())
                            .map(PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO::getId)
                            .filter(Objects::nonNull).collect(Collectors.toSet());
                    for (PatrolStandardInfoDTO patrolStandardInfoDTO : dataDto.getCustomStandards()) {
                        // The memo, photos and videos of the standard group go into the plain
                        // fields, while each detail's own memo, photos and videos go into the
                        // abnormal fields.
                        for (PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail : patrolStandardInfoDTO.getDetails()) {
                            if (!standardIds.contains(detail.getId())) {
                                continue;
                            }
                            // Loaded by the detail's id, so a standard detail id is the row id of
                            // the task object standard.
                            PatrolTaskObjectStandard patrolTaskObjectStandard = patrolTaskObjectStandardService.getById(detail.getId());
                            if (patrolTaskObjectStandard != null) {
                                patrolTaskObjectStandard.setValue(detail.getValue());
                                // The option lists are stored as JSON text produced by JSONUtil,
                                // and the plain value and text value are stored as they arrive.
                                patrolTaskObjectStandard.setAbnormalOptionValue(JSONUtil.toJsonStr(detail.getAbnormalOptionValues()));

                                patrolTaskObjectStandard.setOptionValue(JSONUtil.toJsonStr(detail.getOptionValues()));
                                patrolTaskObjectStandard.setTextValue(detail.getTextValue());
                                patrolTaskObjectStandard.setMemo(patrolStandardInfoDTO.getMemo());
                                patrolTaskObjectStandard.setPhotoIds(patrolStandardInfoDTO.getPhotoIds());
                                patrolTaskObjectStandard.setVideos(patrolStandardInfoDTO.getVideos());

                                patrolTaskObjectStandard.setAbnormalMemo(detail.getMemo());
                                patrolTaskObjectStandard.setAbnormalPhotoIds(detail.getPhotoIds());
                                patrolTaskObjectStandard.setAbnormalVideos(detail.getVideos());

                                patrolTaskObjectStandardService.updateById(patrolTaskObjectStandard);
                            }
                        }

                    }
                }

                // When isStag is false the object is completed: end coordinates are required, the
                // matching punch record must exist, it is ended, and then coverage is
                // recalculated. When isStag is true the object is only saved as in progress and
                // marked submitted. When isStag is null the status is left unchanged, but any form
                // and standard values are still saved.
                if ( req.getIsStag()!= null && !req.getIsStag()) {
                    Assert.notNull(req.getEndLon(), "结束经度不能为空");
                    Assert.notNull(req.getEndLat(), "结束纬度不能为空");
                    // 完成
                    object.setIsOver(TaskObjectOverStateEnum.WC.getCode());
                    // Completion sets the WC state and the current time in memory. If an assertion
                    // below fails, the exception stops the method before the batch save, so
                    // neither is written.
                    object.setOverTime(LocalDateTime.now());

                    // 自动完成
                    PatrolRecord record = patrolRecordMapper.getByParam(req.getTaskRecordId(), dataDto.getJobObjectId());
                    // The lookup uses the request's job object id, so completing a district-only
                    // object needs a punch record stored under a null job object id.
                    Assert.isTrue(record != null, "不存在的打卡记录");
                    PatrolEndDTO patrolEndDTO = new PatrolEndDTO();
                    BeanUtil.copyProperties(req, patrolEndDTO);
                    // The request's matching properties, including the end coordinates checked
                    // above, are copied before the punch record id is set. The record is then
                    // ended before the cover rate is computed from that record's track.
                    patrolEndDTO.setPatrolRecordId((record.getId()));
                    // 调用结束接口
                    patrolRecordService.end(patrolEndDTO);
                    // 更新覆盖率
                    calculateCoverRate(record.getId(), object);
                } else if (req.getIsStag() != null && req.getIsStag()) {
                    // 暂存
                    object.setIsOver(TaskObjectOverStateEnum.JXZ.getCode());
                    // Only staging sets submitted; completion leaves it unchanged.
                    object.setSubmitted(true);
                }
                // Every matched object is queued, even when isStag is null and none of its fields
                // changed. A cover rate set by calculateCoverRate during completion is saved here
                // together with the new state.
                updateObject.add(object);
            }
        }
        // The method returns false when no form entry matched a task object of this record.
        Boolean result = Boolean.FALSE;
        if (CollUtil.isNotEmpty(updateObject)) {
            // The same object instance is added once for each entry that matches it, and every
            // queued instance is written.
            result = this.saveOrUpdateBatch(updateObject);
        }
        return result;
    }

    /**
     * Starts the patrol of one task object. The object is set in progress and assigned to the
     * request's staff, a punch record is opened, the record's distance and duration counters are
     * set to zero in Redis, the start point is sent to the GPS url and kept as the last point, and
     * the object's detail is returned. The punch record is started before the object is updated,
     * so a start that throws leaves the object unchanged.
     */
    @Override
    public TaskObjectDetailDTO start(PatrolStartDTO startDTO) {
        String taskRecordId = startDTO.getTaskRecordId();
        String jobObjectId = startDTO.getJobObjectId();
        String districtId = startDTO.getDistrictId();
        // At least one of jobObjectId and districtId is required. If both are given, the district
        // lookup overrides the job object lookup.
        Assert.isTrue(StrUtil.isNotBlank(jobObjectId) || StrUtil.isNotBlank(districtId), "请填写一个查询参数");
        PatrolTaskObject patrolTaskObject = null;
        if (StrUtil.isNotBlank(jobObjectId)) {
            patrolTaskObject = baseMapper.getByParam(taskRecordId, jobObjectId, null, null);
        }
        if (StrUtil.isNotBlank(districtId)) {
            patrolTaskObject = baseMapper.getByParam(taskRecordId, null, districtId, null);
        }

        Assert.notNull(patrolTaskObject, "巡查记录不存在，taskRecordId=" + taskRecordId + "，jobObjectId=" + jobObjectId + "，districtId=" + districtId);
        // 进行中
        patrolTaskObject.setIsOver(TaskObjectOverStateEnum.JXZ.getCode());
        // Assigns the request's staff id as the user, which getTaskObjectInfo then resolves to a
        // name through the staff map.
        patrolTaskObject.setUserId(startDTO.getStaffId());
        //调用开始打卡接口
        TaskPatrolRecordDetailDTO patrolRecord = patrolRecordService.start(startDTO);
        //更新taskObject状态
        updateById(patrolTaskObject);
        //存入redis
        redisTemplate.opsForValue().set("GJ_DISTANCE"+patrolRecord.getId()
                , 0d);
        // The distance is stored as a Double and the duration as a Long, both without expiry.
        // verificationRecord casts the values back to these types, so any other writer of these
        // keys must store the same types.
        redisTemplate.opsForValue().set("GJ_DURATION"+patrolRecord.getId()
                , 0L);
        //推送起始点位
        String url = gpsSendServer+sendUrl;
        // The point is built from the start request's matching fields, then its position, time and
        // record id are replaced with the values returned by the punch record start.
        GpsDataDTO gpsData = new GpsDataDTO();
        BeanUtil.copyProperties(startDTO,gpsData);
        gpsData.setLatitude(String.valueOf(patrolRecord.getStartLatitude()));
        gpsData.setLongitude(String.valueOf(patrolRecord.getStartLongitude()));
        gpsData.setTime(patrolRecord.getStartTime());
        gpsData.setPatrolRecordId(patrolRecord.getId());
        // The send happens before the last point is stored in Redis, and nothing here checks its
        // outcome. The detail returned below is built with a null jobClass.
        GpsUtils.sendData(url,gpsData);
        // The start point is kept as the last point for this punch record.
        redisTemplate.opsForValue().set("GJ_LAST_POINT"+patrolRecord.getId()
                ,gpsData);
        //返回
        return getTaskObjectInfo(startDTO.getTenantId(), startDTO.getLoginUserId(),
                taskRecordId, jobObjectId, districtId, null, startDTO.getCoordtype());
    }

    /**
     * Lists the staff member's running task objects whose task record is neither completed nor
     * ended. Each entry carries the job object detail, the punch record state, the duration and
     * distance counters from Redis, and the task record detail. Counters missing from Redis are
     * treated as zero and written back.
     */
    @Override
    public List<RunRecordDTO> verificationRecord(String tenantId, String userId, String staffId, String coordType) {
        // 查询该租户下待巡检的任务列表
        List<PatrolTaskRecord> patrolTaskRecords = taskRecordMapper.selectList(
                Wrappers.lambdaQuery(PatrolTaskRecord.class)
                        .eq(PatrolTaskRecord::getTenantId, tenantId)
                        .notIn(PatrolTaskRecord::getState, Collections.singletonList(TaskRecordStateEnum.YWC.getCode()))
                        .notIn(PatrolTaskRecord::getTaskState, Collections.singletonList(TaskStateEnum.YJS.getCode())));
        // 转 map取交集
        Map<String, PatrolTaskRecord> tMap =
                patrolTaskRecords.stream().collect(Collectors.toMap(PatrolTaskRecord::getId, Function.identity(), (k1, k2) -> k1));
        // 查询正在运行的打卡记录
        List<PatrolTaskObject> recordIsRun = baseMapper.getRunningList(staffId, TaskObjectOverStateEnum.JXZ.getCode());
        // tMap keeps the first record for a repeated id and serves only as a membership check
        // against the tenant's open records.
        List<RunRecordDTO> result = Lists.newArrayList();
        // The running objects are found by staff id and the JXZ state; the tenant and record-state
        // filtering comes only from tMap.
        for (PatrolTaskObject dto : recordIsRun) {
            // Only running objects whose task record is neither completed nor ended are returned.
            if (!tMap.containsKey(dto.getTaskRecordId())) {
                continue;
            }
            RunRecordDTO temp = new RunRecordDTO();
            temp.setRecordId(dto.getTaskRecordId());
            temp.setIsOver(dto.getIsOver());
            // Objects that have only a district get no job info, punch record state, duration or
            // distance, only the record id, state and record detail.
            if (dto.getJobObjectId() != null) {
                // 以下内容针对带有对象的设施
                // 业务详情
                temp.setJobInfos(jobObjectService.detail(tenantId, dto.getJobObjectId(), coordType));
                // 打卡记录
                PatrolRecord patrolRecord = patrolRecordMapper.getByParam(dto.getTaskRecordId(), dto.getJobObjectId());
                if (null != patrolRecord) {
                    temp.setPatrolRecordState(patrolRecord.getState());
                    // 步行时长
                    Long durationNew = (Long) redisTemplate.opsForValue().get("GJ_DURATION"+patrolRecord.getId());
                    // A missing duration is written back as zero with no expiry, while a missing
                    // distance below is written back with a one-day expiry.
                    if (ObjectUtil.isNull(durationNew)) {
                        durationNew = 0L;
                        redisTemplate.opsForValue().set("GJ_DURATION"+patrolRecord.getId()
                                , 0L);
                    }
                    temp.setDuration(durationNew);
                    // 步行距离
                    Double distanceNew= (Double) redisTemplate.opsForValue().get("GJ_DISTANCE"+patrolRecord.getId());
                    // The distance is stored in metres and divided by 1000 to two decimals,
                    // rounded half up; for example 1234.5 becomes 1.23.
                    if (ObjectUtil.isNull(distanceNew)) {
                        distanceNew = 0d;
                        redisTemplate.opsForValue().set("GJ_DISTANCE"+patrolRecord.getId()
                                , 0d, 1L, TimeUnit.DAYS);
                    }
                    // 米转换为千米
                    temp.setDistance(ObjectUtil.isNull(distanceNew) ? 0d :
                            NumberUtil.div(distanceNew, Double.valueOf(1000d), 2));
                }
            }
            // 任务记录详情
            temp.setRecordInfo(taskRecordService.getDetail(tenantId, userId, dto.getTaskRecordId(), coordType));
            // The task record detail above is fetched once per object, so several running objects
            // of one record each fetch it again.
            result.add(temp);
        }
        return result;
    }

    /**
     * Reports a work order through the case service and stores the returned case id on the task
     * object whose id is dto.getPrimaryId(). The case is created before the task object is read.
     */
    @Override
    public CaseInfoVO zhswCaseReport(ZhswWorkOrderReportDTO dto) {
        CaseInfoDTO caseInfoDTO = new CaseInfoDTO();
        BeanUtils.copyProperties(dto, caseInfoDTO);
        // The case is built by copying the DTO's matching properties, so only the fields whose
        // names match carry over.
        CaseInfoVO caseInfoVO = service.caseReport(dto.getTenantId(), dto.getUserId(), caseInfoDTO);
        //填充工单ID
        PatrolTaskObject taskObject = getById(dto.getPrimaryId());
        // Only workOrderId is changed before the full entity is written back with updateById.
        taskObject.setWorkOrderId(caseInfoVO.getId());
        updateById(taskObject);
        return caseInfoVO;
    }

    /**
     * Builds the export column list for a job class and returns it as JSON text. Each enum map
     * entry becomes one ExcelColumnDTO, with the key as the first argument and the value as the
     * second, in the map's iteration order.
     */
    @Override
    public String getColumnJson(String jobClass) {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        Map<String, String> map = new HashMap<>(16);
        // YH uses the maintenance column set, and every other job class, including null, uses the
        // patrol column set.
        if (PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)) {
            map = TaskObjectYHExcelColumnEnum.getMap();
        } else {
            map = TaskObjectXJExcelColumnEnum.getMap();
        }
        // Every entry of the chosen map becomes one column.
        map.forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public List<JobObjectTypeTreeDTO> getSmallTypeObject(String jobClass, String tenantId) {
        return baseMapper.getSmallTypeObject(jobClass,tenantId);
    }

    @Override
    public Set<String> getPatrolWorkOrderIds(String tenantId) {
        return baseMapper.getAllCaseInfoIds(tenantId);
    }

    /**
     * Groups the facility work order rows by facility id, and keeps each group's work order ids in
     * the order the rows came back.
     */
    @Override
    public Map<String, List<String>> getPatrolWorkOrderMap(String tenantId, String facilityId) {
        Map<String, List<String>> res = Maps.newHashMap();
        List<FacilityWorkOrderDTO> dtoList = baseMapper.getFacilityWorkOrderList(tenantId, facilityId, 1);
        // An empty result returns an empty map. Otherwise work order ids are grouped by facility
        // id.
        if (CollUtil.isEmpty(dtoList)) {
            // An empty result is logged at error level and returns the empty map, not null.
            logger.error("基础设施关联工单列表为空");
            return res;
        }
        Map<String, List<FacilityWorkOrderDTO>> collect = dtoList.stream().collect(Collectors.groupingBy(FacilityWorkOrderDTO::getFacilityId));
        for (Map.Entry<String, List<FacilityWorkOrderDTO>> entry : collect.entrySet()) {
            res.put(entry.getKey(),entry.getValue().stream().map(FacilityWorkOrderDTO::getWorkOrderId).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * This recomputes cover rates for the given patrol records. Each rate is written with a
     * single-column update keyed by the task object id, and the returned map holds one message per
     * patrol record id.
     */
    @Override
    public Map<String, String> handleCalculateCoverRate(Set<String> patrolRecordIds, Boolean reCalc) {
        Map<String, String> resultMap = Maps.newHashMap();
        // reCalc is passed to the mapper together with the ids, and decides which rows come back
        // for recalculation.
        List<CalculateCoverRateDTO> calculateCoverRateList = baseMapper.getCalculateCoverRateList(patrolRecordIds, reCalc);
        if(CollUtil.isNotEmpty(calculateCoverRateList)){
            for(CalculateCoverRateDTO calculateCoverRateDTO : calculateCoverRateList){
                // A fresh, unsaved object carries only the fields calculateCoverRate reads. The
                // rate is copied out through an explicit update, not saved as a whole entity.
                PatrolTaskObject object = new PatrolTaskObject();
                object.setTenantId(calculateCoverRateDTO.getTenantId());
                object.setJobObjectId(calculateCoverRateDTO.getJobObjectId());
                object.setDeviationDistance(calculateCoverRateDTO.getDeviationDistance());
                String msg = calculateCoverRate(calculateCoverRateDTO.getPatrolRecordId(), object);
                // When the calculation failed, no rate is written, so the stored value stays as it
                // was.
                if (ObjectUtil.isNotNull(object.getCoverRate())) {
                    update(Wrappers.lambdaUpdate(PatrolTaskObject.class)
                            .set(PatrolTaskObject::getCoverRate, object.getCoverRate())
                            .eq(PatrolTaskObject::getId, calculateCoverRateDTO.getTaskObjectId()));
                }
                // The message is keyed by punch record id, so if a record id appears in several
                // rows only the last message is kept.
                resultMap.put(calculateCoverRateDTO.getPatrolRecordId(), msg);
            }
        }
        return resultMap;
    }

    /**
     * 计算覆盖率
     * @param object
     */
    private String calculateCoverRate(String patrolRecordId, PatrolTaskObject object) {
        // patrolRecordId关联轨迹
        if (StrUtil.isBlank(patrolRecordId) || ObjectUtil.isNull(object) || StrUtil.isBlank(object.getJobObjectId())) {
            // Returns without setting coverRate. handleCalculateCoverRate then skips its update,
            // and putFormData saves the object with the coverRate it was loaded with. Because a
            // district-only object has no job object id, it never gets a computed rate here.
            String msg = StrUtil.concat(true, "覆盖率计算失败，数据不完整！patrolRecordId=", patrolRecordId,"，object=", JSONUtil.toJsonStr(object));
            logger.error(msg);
            return msg;
        }
        // 查询关联作业对象
        PatrolJobObject jobObject = jobObjectService.getById(object.getJobObjectId());
        // A job object that is missing or has no location cannot be measured, so the cover rate is
        // left unset here as well.
        if (ObjectUtil.isNull(jobObject) || ObjectUtil.isNull(jobObject.getLoc())) {
            String msg = StrUtil.concat(true, "覆盖率计算失败，数据不完整！patrolRecordId=", patrolRecordId, "，jobObjectId=", object.getJobObjectId(), "，jobObject=", JSONUtil.toJsonStr(jobObject));
            logger.error(msg);
            return msg;
        }
        // The geometry type is read after converting the stored location to the gps coordinate
        // type, and the type string is compared in lower case.
        GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());
        // msg starts with the completion text, and each branch below appends the type and the rate
        // details.
        String msg = "覆盖率计算完成！";
        // 判断作业对象类型
        if (StrUtil.equals(GisCategoryEnum.POINT.name().toLowerCase(), geometryInfoDto.getType())
                || StrUtil.equals(GisCategoryEnum.POLYGON.name().toLowerCase(), geometryInfoDto.getType())) {
            // 巡检任务对象作业类型为点或面状时，覆盖率自动为1
            object.setCoverRate(BigDecimal.ONE);
            msg += StrUtil.concat(true, "对象经纬度类型=", geometryInfoDto.getType(), "，覆盖率=", object.getCoverRate().toString());
            // Success is logged at error level too, the same as the failure messages.
            logger.error(msg);
            return msg;
        }
        // 当作业对象经纬度类型为线时，覆盖率 = 有效长度/对象长度
        if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType())) {

            // A type other than point, polygon or polyline, including a null type, leaves
            // coverRate unset, and the method still returns the completion text.
            msg += StrUtil.concat(true, "对象经纬度类型=", geometryInfoDto.getType(), "，", getCoverRate(patrolRecordId, object, jobObject));
        }
        logger.error(msg);
        return msg;
    }

    /**
     * 巡检任务对象作业类型为线状时的覆盖率计算
     *
     * @param object
     * @param jobObject
     * @return
     */
    private String getCoverRate(String patrolRecordId, PatrolTaskObject object, PatrolJobObject jobObject) {
        String msg = null;
        // The deviation distance comes from the task object; handleCalculateCoverRate fills it
        // from its query row, and it is the tolerance passed to replaceLine.
        Double deviationDistance = object.getDeviationDistance();
        // 线状轨迹
        Geometry geometry = jobObject.getLoc();
        // The object's line is passed to replaceLine as a longitude/latitude string.
        String lngLats = GeometryUtils.geometryToLngLats(geometry);
        // 步行轨迹
        List<GpsDataDTO> gpsDataList = patrolRecordService.getGps(patrolRecordId);
        // 过滤步行轨迹异常(未填入经纬度)记录
        List<GpsDataDTO> filterGpsDataList = gpsDataList.stream().filter(gpsData ->
                StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude())).collect(Collectors.toList());
        // At least two usable GPS points are needed to form one segment, so an empty track or a
        // single point yields a rate of zero without calling replaceLine.
        if (CollUtil.isEmpty(filterGpsDataList) || filterGpsDataList.size() == 1) {
            //没有轨迹或轨迹只有一个点
            object.setCoverRate(BigDecimal.ZERO);
            // Zero is still a value, so unlike the failure paths it is written by
            // handleCalculateCoverRate and saved by putFormData.
            msg = StrUtil.concat(true, "没有轨迹或轨迹只有一个点，覆盖率=", object.getCoverRate().toString());
            return msg;
        }
        // The track is encoded as "lng,lat" pairs separated by ";" before being handed to
        // replaceLine together with the object's line and its deviation distance.
        List<String> newGpsPoints = filterGpsDataList.stream().map(gpsDataDTO ->
                StrUtil.join(",", gpsDataDTO.getLongitude(), gpsDataDTO.getLatitude())).collect(Collectors.toList());
        // 调用算法，从轨迹中提取线状轨迹结果,target:待处理的线
        List<GeoUtil.GpsPoint> newGpsPointList = GeoUtil.replaceLine(lngLats, StrUtil.join(";", newGpsPoints), deviationDistance);
        // replaceLine must return at least two points to form a segment; fewer means a rate of
        // zero.
        if (CollUtil.isEmpty(newGpsPointList) || newGpsPointList.size() == 1) {
            // Zero here is also written back, the same as for a track that is too short.
            object.setCoverRate(BigDecimal.ZERO);
            msg = StrUtil.concat(true, "replaceLine无返回数据或只有一个有效点，覆盖率=", object.getCoverRate().toString());
            return msg;
        }
        // Both sums are in metres; validDistance can never exceed totalDistance, because each
        // valid segment is added to both.
        Double validDistance = 0d;
        Double totalDistance = 0d;
        // 通过分析轨迹中的每个点是否在道路上来获取有效长度
        int num = newGpsPointList.size();
        for (int i = 0; i < num; i++) {
            if (i + 1 == num) {
                //代表最后一个点
                break;
            }
            // Each point carries a roadFlag. BooleanUtil.isFalse counts only an explicit false, so
            // a pair where either flag is null or true adds to the total but not to the valid
            // length.
            GeoUtil.GpsPoint gpsPoint1 = newGpsPointList.get(i);
            GeoUtil.GpsPoint gpsPoint2 = newGpsPointList.get(i + 1);
            BaseGpsPoint point1 = gpsPoint1.getPoint();
            BaseGpsPoint point2 = gpsPoint2.getPoint();
            // The first point is wrapped as a point primitive with "lng,lat" params and the second
            // as a BaseGpsPoint, the two forms that overMeter takes.
            BasePrimitive bp = new BasePrimitive();
            bp.setShapeType(ShapeTypeEnum.POINT.getKey());
            bp.setParams(StrUtil.join(",", point1.getLongitude(), point1.getLatitude()));
            BaseGpsPoint bgp = new BaseGpsPoint();
            bgp.setLongitude(point2.getLongitude());
            bgp.setLatitude(point2.getLatitude());

            // Each step adds the straight-line metres between consecutive points returned by
            // replaceLine; a failure on one segment is logged and that segment is skipped, so both
            // totals only include segments that computed. The loop stops one short of the last
            // point because each step pairs point i with point i+1.
            try {
                // 计算步行总距离，单位:m
                totalDistance += GpsComputeUtil.overMeter(bp, bgp);
                // 两点均不在道路区域时，计入有效长度
                if (BooleanUtil.isFalse(gpsPoint1.getRoadFlag()) && BooleanUtil.isFalse(gpsPoint2.getRoadFlag())) {
                    // 有效长度增加
                    validDistance += GpsComputeUtil.overMeter(bp, bgp);
                }
            } catch (Exception e) {
                // Only the class name and the exception are logged, and the loop goes on with the
                // next pair.
                logger.error(this.getClass().getSimpleName(), e);
            }
        }

        // A zero total or zero valid length gives a rate of zero, which also guards the division.
        // Otherwise the rate is rounded to two decimals, e.g. 70 / 100 gives 0.70 and 2 / 3 gives
        // 0.67.
        if (ObjectUtil.equals(totalDistance, 0d) || ObjectUtil.equals(validDistance, 0d)) {
            object.setCoverRate(BigDecimal.ZERO);
        } else {
            // NumberUtil.div rounds half up to two places; for example, 1 m valid of 8 m total
            // gives 0.125, which becomes 0.13.
            object.setCoverRate(NumberUtil.toBigDecimal(NumberUtil.div(validDistance, totalDistance, 2)));
        }
        // totalDistance is the summed length between the points returned by replaceLine, and it is
        // reported under the 对象长度 label as the denominator.
        msg = StrUtil.concat(true, "对象长度=", totalDistance.toString(),
                "，有效长度=", validDistance.toString(),
                "，覆盖率（有效长度/对象长度）=", object.getCoverRate().toString());
        return msg;
    }


}

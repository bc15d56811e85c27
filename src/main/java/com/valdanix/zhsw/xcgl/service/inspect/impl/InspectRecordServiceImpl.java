/*
 * Serves inspection records: paged and unpaged search with enrichment, photo export as a zip,
 * submission of an inspection with change logging, daily summaries with per-theme staff, and
 * dashboard statistics and GIS views. Search calls go through fillSearchDTO, then the record
 * mapper, then fillVoForInspectRecordVo, which adds users, facility types, task inspectors and
 * check items in batched lookups. Several statistics and GIS methods reuse listRecord, so they see
 * the same filters and enriched fields. Submission reads the stored record and items first, writes
 * a change log from the differences, and only then overwrites the record and updates its items.
 */
package com.valdanix.zhsw.xcgl.service.inspect.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectChangeLogMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectDaySummarizeDetailMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectDaySummarizeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectRecordItemMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectTaskMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.inspect.InspectThemeMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectChangeLog;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectDaySummarize;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectDaySummarizeDetail;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecord;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectRecordItem;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectStandard;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectTask;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectTheme;
import com.valdanix.zhsw.xcgl.dto.common.CountDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectRecordSearchDTO;
import com.valdanix.zhsw.xcgl.dto.inspect.InspectSummarizeSaveDTO;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectChangeLogEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectCycleEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectRecordItemValueEnum;
import com.valdanix.zhsw.xcgl.enums.inspect.InspectRecordStateEnum;
import com.valdanix.zhsw.xcgl.manager.FileManagerService;
import com.valdanix.zhsw.xcgl.manager.LbsManagerService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.common.FileAsyncCreateService;
import com.valdanix.zhsw.xcgl.service.inspect.InspectRecordService;
import com.valdanix.zhsw.xcgl.util.DoubleUtils;
import com.valdanix.zhsw.xcgl.util.FileUtils;
import com.valdanix.zhsw.xcgl.util.NumberUtils;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectChangeLogVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectConserveSummaryVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisDaysVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisObjectsVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisOverviewVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryByStandardVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryListVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryPieVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordCountByStateVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectRecordVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectSummarizeVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectTaskSummaryVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectionStatisticsDTO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectionStatisticsDetailDTO;
import com.valdanix.zhsw.xcgl.vo.inspect.TaskInspectUserVO;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class InspectRecordServiceImpl implements InspectRecordService {

    private static final Logger log = LoggerFactory.getLogger(InspectRecordServiceImpl.class);
    @Autowired
    private IUmsService umsService;
    @Autowired
    private InspectTaskMapper inspectTaskMapper;
    @Autowired
    private InspectRecordMapper inspectRecordMapper;
    @Autowired
    private InspectRecordItemMapper inspectRecordItemMapper;
    @Autowired
    private InspectDaySummarizeMapper inspectDaySummarizeMapper;
    @Autowired
    private InspectDaySummarizeDetailMapper inspectDaySummarizeDetailMapper;
    @Autowired
    private InspectThemeMapper inspectThemeMapper;
    @Autowired
    private LbsManagerService lbsManagerService;
    @Autowired
    private InspectStandardMapper inspectStandardMapper;
    @Autowired
    private InspectChangeLogMapper inspectChangeLogMapper;
    @Autowired
    private UmsManagerService umsManagerService;
    @Autowired
    private FileAsyncCreateService fileAsyncCreateService;
    @Autowired
    private FileManagerService fileManagerService;
    @Autowired
    private IJcssService jcssService;

    /**
     * Parameter type code sent to the user service to list inspection content settings;
     * inspectContents uses it, and through it getSummarize and getConserveSummary.
     */
    @Value("${umsParamType.inspectContent}")
    private String inspectContentParamTypeCode;
    /**
     * Role code sent to the user service to list inspection staff; getSummarize uses the result to
     * turn user ids into staff names.
     */
    @Value("${umsRole.inspect}")
    private String inspectUserRole;

    /**
     * Returns one page of enriched records plus the total count; the search DTO is changed in
     * place by fillSearchDTO before the query, so the mapper sees the derived location and week
     * fields.
     */
    @Override
    public DataStoreDTO<InspectRecordVO> pageRecord(Pageable pageable, InspectRecordSearchDTO searchDTO) {
        fillSearchDTO(searchDTO);
        Page<InspectRecordVO> page = inspectRecordMapper.pageSelective(
                PageUtils.transferPage(pageable),
                searchDTO
        );
        List<InspectRecordVO> records = page.getRecords();
        fillVoForInspectRecordVo(searchDTO, records);
        return new DataStoreDTO<>(page.getTotal(), records);
    }

    /**
     * Adds derived query fields to the search DTO in place: a converted point geometry for the
     * current position, and week-start dates when the cycle is empty or weekly. Running it twice
     * on the same DTO gives the same result, because each derived value is computed only from the
     * raw fields.
     */
    private void fillSearchDTO(InspectRecordSearchDTO searchDTO) {
        // A location is built only when both coordinates are present; the point string is
        // "lng,lat", in that order, in the caller's coordinate type.
        if (searchDTO.getLat() != null && searchDTO.getLng() != null) {
            GeometryDTO geometryDTO = new GeometryDTO(
                    ShapeTypeEnum.POINT.getKey(),
                    searchDTO.getCoordType(),
                    searchDTO.getLng() + "," + searchDTO.getLat()
            );
            searchDTO.setCurrentLocation(lbsManagerService.transferToGeometry(geometryDTO));
        }
        // ISO day-of-week runs from 1 (Monday) to 7 (Sunday), so subtracting value minus 1 gives
        // that week's Monday. For example, a Thursday (4) moves back 3 days, and a Monday (1)
        // stays unchanged.
        if (
                (StringUtils.isEmpty(searchDTO.getCycle()) || InspectCycleEnum.WEEK.getKey().equals(searchDTO.getCycle()))
                        && null != searchDTO.getDate()
        ) {
            searchDTO.setWeekDate(searchDTO.getDate().minusDays(searchDTO.getDate().getDayOfWeek().getValue() - 1));
        }
        // Both range ends must be present; each end is moved back to the Monday of its own week,
        // so a range that ends on a Sunday gets a weekDateEnd six days earlier.
        if ((StringUtils.isEmpty(searchDTO.getCycle()) || InspectCycleEnum.WEEK.getKey().equals(searchDTO.getCycle()))
                && null != searchDTO.getDateBegin()
                && null != searchDTO.getDateEnd()) {
            searchDTO.setWeekDateBegin(searchDTO.getDateBegin().minusDays(searchDTO.getDateBegin().getDayOfWeek().getValue() - 1));
            searchDTO.setWeekDateEnd(searchDTO.getDateEnd().minusDays(searchDTO.getDateEnd().getDayOfWeek().getValue() - 1));
        }
    }

    /**
     * Same pipeline as pageRecord but unpaged, with only a sort passed to the mapper.
     * generateFile, inspectionStatistics, gisObjects and gisDays call it with a null sort.
     */
    @Override
    public List<InspectRecordVO> listRecord(Sort sort, InspectRecordSearchDTO searchDTO) {
        fillSearchDTO(searchDTO);
        Page<InspectRecordVO> page = inspectRecordMapper.pageSelective(
                PageUtils.transferSort(sort),
                searchDTO
        );
        List<InspectRecordVO> records = page.getRecords();
        fillVoForInspectRecordVo(searchDTO, records);
        return records;
    }

    /**
     * Hands file creation to the async file service under the tenant, user and a fixed task code;
     * the supplier runs generateFile with the same search DTO, so all filtering happens when the
     * file is built.
     */
    @Override
    public FileAsyncCreateService.FileInfo exportImage(InspectRecordSearchDTO searchDTO, String fileName) {
        return fileAsyncCreateService.execute(
                searchDTO.getTenantId(),
                searchDTO.getUserId(),
                "EXPORT_IMAGE_FILE_CODE",
                fileName,
                () -> generateFile(searchDTO)
        );
    }

    /**
     * Builds the photo export. It lists matching records, downloads every photo into a fresh
     * working folder laid out by date and theme, zips that folder and deletes it, then returns the
     * zip.
     */
    private File generateFile(InspectRecordSearchDTO searchDTO) {
        // Goes through listRecord, so the export applies the same search filters and week handling
        // as the list screen.
        List<InspectRecordVO> inspectRecordVos = listRecord(null, searchDTO);
        log.error("记录条数: " + inspectRecordVos.size());
        // 创建以随机值命名的文件夹
        Path defaultRootPath = FileUtils.defaultRootPath();
        // The folder name is a generated unique id under the default root, so parallel exports do
        // not write into each other's folders.
        Path rootDir = Paths.get(defaultRootPath.toString(), IdWorker.getIdStr());
        FileUtil.mkdir(rootDir);
        // 空文件夹也会进行压缩
        if (CollUtil.isNotEmpty(inspectRecordVos)) {
            // Only records with a date, a non-blank theme name and non-blank photos are exported.
            // The zip is laid out as <date yyyy-MM-dd>/<theme>/<object name>[ (n)]. A later record
            // sharing an object name within the same date and theme adds "-<record id>" to the name.
            Map<LocalDate, Map<String, List<InspectRecordVO>>> date2Theme2VosMap = inspectRecordVos
                    .stream()
                    .filter(inspectRecordVO -> Objects.nonNull(inspectRecordVO.getDate())
                                            && StrUtil.isNotBlank(inspectRecordVO.getThemeName())
                                            && StrUtil.isNotBlank(inspectRecordVO.getPhotos()))
                    .collect(
                                                                    Collectors
                                                                            .groupingBy(
                                                                                    InspectRecordVO::getDate,
                            Collectors.groupingBy(InspectRecordVO::getThemeName)
                                                                            ));
            // The date and theme maps come from groupingBy, so folder creation order follows hash
            // order, not date order; only the folder names carry the ordering.
            for (Map.Entry<LocalDate, Map<String, List<InspectRecordVO>>> date2Theme2VosMapEntry : date2Theme2VosMap.entrySet()) {
                LocalDate date = date2Theme2VosMapEntry.getKey();
                Path datePath = Paths.get(rootDir.toString(),
                        DateUtil.format(new DateTime(date), "yyyy-MM-dd"));
                for (Map.Entry<String, List<InspectRecordVO>> theme2VosMapEntry : date2Theme2VosMapEntry
                        .getValue().entrySet()) {
                    String theme = theme2VosMapEntry.getKey();
                    Path themePath = Paths.get(datePath.toString(), theme);
                    // Reset for each theme, so the same object name may appear unchanged in
                    // different theme or date folders; the rename only happens inside one theme
                    // folder.
                    Set<String> usedPrefixes = Sets.newHashSet();
                    for (InspectRecordVO inspectRecordVO : theme2VosMapEntry.getValue()) {
                        // Records without an object name share the fixed fallback prefix, so the
                        // second and later of them also get the record-id suffix.
                        String fileNamePrefix = StrUtil.isNotBlank(inspectRecordVO.getJobObjectName())
                                ? inspectRecordVO.getJobObjectName()
                                : "巡检对象";
                        // Set.add returns false on a repeat. For example, if two records named
                        // "Pump A" have ids 11 and 12, the first keeps "Pump A" and the second
                        // becomes "Pump A-12".
                        if (!usedPrefixes.add(fileNamePrefix)) {
                            fileNamePrefix = fileNamePrefix + "-" + inspectRecordVO.getId();
                        }
                        List<FileDTO> fileLists = FileUtils.parseFile(inspectRecordVO.getPhotos());
                        if (CollUtil.isEmpty(fileLists)) {
                            log.error("没有图片跳过");
                            continue;
                        }
                        // A record with one photo uses the bare prefix, while several photos are
                        // numbered from 1. For example, three photos give "Pump A(1)", "Pump A(2)"
                        // and "Pump A(3)".
                        for (int i = 0; i < fileLists.size(); i++) {
                            String fileName = null;
                            if (i == 0 && fileLists.size() == 1) {
                                fileName = fileNamePrefix;
                            } else {
                                fileName = fileNamePrefix + "(" + (i + 1) + ")";
                            }
                            // 下载图片
                            FileDTO fileDTO = fileLists.get(i);
                            String fileId = fileDTO.getId();
                            byte[] picBytes = null;
                            // A failed download is logged and that photo is skipped, so its number
                            // is left out and the remaining photos keep their original index-based
                            // names.
                            try {
                                picBytes = fileManagerService.downloadFile(fileId);
                            } catch (Exception e) {
                                log.error("文件下载失败", e);
                                continue;
                            }
                            FileUtils.writeToLocal(fileName, picBytes, themePath);
                        }
                    }
                }
            }
        }
        // The zip is created before the working folder is deleted; if these steps were swapped,
        // nothing would be left to compress.
        File zipFile = ZipUtil.zip(rootDir.toAbsolutePath().toString());
        // If cleanup fails, the error is only logged and the zip is still returned, so a stale
        // working folder can remain under the root path.
        try {
            FileUtil.del(rootDir);
        } catch (Exception e) {
            log.error("删除文件失败", e);
        }
        return zipFile;
    }

    /**
     * Returns one entry per InspectRecordStateEnum constant, in enum order, even for states with
     * no rows; missing states get a count of 0, and duplicate state rows from the mapper keep the
     * first count.
     */
    @Override
    public List<InspectRecordCountByStateVO> countByState(InspectRecordSearchDTO searchDTO) {
        fillSearchDTO(searchDTO);
        List<InspectRecordCountByStateVO> vos = inspectRecordMapper.countByState(searchDTO);
        Map<String, Integer> state2NumMap = vos
                .stream()
                .collect(Collectors.toMap(InspectRecordCountByStateVO::getState, InspectRecordCountByStateVO::getRecordCount, (k1, k2) -> k1));
        return Arrays
                .stream(InspectRecordStateEnum.values())
                .map(stateEnum -> {
                    InspectRecordCountByStateVO vo = new InspectRecordCountByStateVO();
                    vo.setState(stateEnum.getKey());
                    vo.setStateDesc(stateEnum.getValue());
                    vo.setRecordCount(state2NumMap.getOrDefault(vo.getState(), 0));
                    return vo;
                })
                .collect(Collectors.toList());
    }

    /**
     * Fills the display fields of the listed records in place, with batched lookups instead of one
     * query per record. It returns at once on an empty or null list, so no remote user or facility
     * calls are made then.
     */
    private void fillVoForInspectRecordVo(InspectRecordSearchDTO searchDTO, List<InspectRecordVO> records) {
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        // Tenant users keyed by id; if ids repeat, the first user wins. The map is used both for
        // submitter names and for inspector names further down.
        Map<String, UserStaffDetailDTO> userId2DtoMap = umsManagerService
                .usersByTenantId(searchDTO.getTenantId())
                .stream()
                .collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity(), (k1, k2) -> k1));

        // Facility types are fetched only when the search carries a coordinate type and at least
        // one record has a typeFromId; otherwise the map stays empty and the facility fields stay
        // unset.
        Map<String, FacilityTypeDTO> facilityTypeMap = Maps.newHashMap();
        if (StringUtils.isNotEmpty(searchDTO.getCoordType())) {
            FacilityTypeSearchDTO dto = new FacilityTypeSearchDTO();
            dto.setIds(records.stream().filter(a -> StringUtils.isNotEmpty(a.getTypeFromId())).map(InspectRecordVO::getTypeFromId).collect(Collectors.toList()));
            if (CollectionUtils.isNotEmpty(dto.getIds())) {
                Collection<FacilityTypeDTO> facilityTypeList = jcssService.getFacilityTypeList(searchDTO.getTenantId(), dto);
                facilityTypeMap = facilityTypeList.stream().collect(Collectors.toMap(FacilityTypeDTO::getId, Function.identity()));
            }
        }
        // Per-record labels: state text, a date string that depends on the cycle, the location
        // converted from the stored geometry into the requested coordinate type, and the
        // submitter's staff name, or null when the user is unknown.
        for (InspectRecordVO record : records) {
            record.setStateStr(InspectRecordStateEnum.getValueByKey(record.getState()));
            record.setDateStr(InspectCycleEnum.getDateStrByCycle(
                    record.getDate(),
                    record.getCycle()
            ));
            record.setLoc(lbsManagerService.transferFromGeometry(record.getLocOrigin(), searchDTO.getCoordType()));
            record.setSubmitUserName(
                    Optional
                            .ofNullable(userId2DtoMap.get(record.getSubmitUserId()))
                            .map(UserStaffDetailDTO::getStaffName)
                            .orElse(null)
            );
            if (StringUtils.isNotEmpty(record.getTypeFromId())) {
                FacilityTypeDTO facilityType = facilityTypeMap.get(record.getTypeFromId());
                if (null != facilityType) {
                    record.setFacilityType(facilityType.getCode());
                    record.setFacilityTypeName(facilityType.getName());
                    record.setFacilityTypeIcon(facilityType.getIcon());
                }
            }
        }

        // Blank task ids are dropped before the batch query, and the query is skipped entirely
        // when none remain.
        Set<String> taskIds = records
                .stream()
                .map(InspectRecordVO::getTaskId)
                .filter(CharSequenceUtil::isNotBlank)
                .collect(Collectors.toSet());
        if (CollUtil.isNotEmpty(taskIds)) {
            // Only rows with both a task id and inspector ids are kept, and each task maps to its
            // comma-separated inspector id string.
            Map<String, String> taskId2InspectUserIdsMap = inspectRecordMapper
                    .taskInspectUserList(taskIds)
                    .stream()
                    .filter(taskInspectUserVO -> StrUtil.isNotBlank(taskInspectUserVO.getTaskId())
                                                 && StrUtil.isNotBlank(taskInspectUserVO.getInspectUserIds()))
                    .collect(Collectors
                            .toMap(TaskInspectUserVO::getTaskId, TaskInspectUserVO::getInspectUserIds));
            for (InspectRecordVO record : records) {
                String inspectUserIds = taskId2InspectUserIdsMap.get(record.getTaskId());
                if (StrUtil.isNotBlank(inspectUserIds)) {
                    record.setInspectUserIds(inspectUserIds);
                    // Ids not found among the tenant users are dropped rather than shown as
                    // blanks. For example, "u1,u2,u9" with u9 unknown gives only the names of u1
                    // and u2, joined by a comma.
                    String staffNames = StrUtil.split(inspectUserIds, ",")
                            .stream()
                            .map(userId2DtoMap::get)
                            .filter(Objects::nonNull)
                            .map(UserStaffDetailDTO::getStaffName)
                            .collect(Collectors.joining(","));
                    record.setInspectUserNames(staffNames);
                }
            }
        }

        Set<String> recordIds = records.stream().map(AbstractBaseDTO::getId).collect(Collectors.toSet());
        if (CollUtil.isNotEmpty(recordIds)) {
            List<InspectRecordItem> inspectRecordItems = inspectRecordItemMapper.selectList(
                    Wrappers.lambdaQuery(InspectRecordItem.class).in(InspectRecordItem::getRecordId, recordIds)
            );
            Set<String> standardIds = inspectRecordItems.stream().map(InspectRecordItem::getStandardId).collect(Collectors.toSet());
            // The standard lookup is skipped when no items exist, so the mapper never gets an
            // empty IN list.
            Map<String, InspectStandard> id2StandardMap = CollUtil.isEmpty(standardIds) ? Maps.newHashMap() : inspectStandardMapper.selectList(
                    Wrappers
                            .lambdaQuery(InspectStandard.class)
                            .in(AbstractBaseModel::getId,
                                    standardIds))
                    .stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));
            Map<String, List<InspectRecordItem>> recordId2ItemsMap = inspectRecordItems
                    .stream()
                    .collect(Collectors.groupingBy(InspectRecordItem::getRecordId));
            for (InspectRecordVO record : records) {
                List<InspectRecordItem> itemsOfThis = recordId2ItemsMap.get(record.getId());
                if (CollUtil.isNotEmpty(itemsOfThis)) {
                    // A record has a problem when any item's value is explicitly false; items with
                    // a null value do not count as problems.
                    record.setHasProblem(
                            itemsOfThis.stream().anyMatch(a -> null != a.getValue() && !a.getValue())
                    );
                    record.setItems(
                            itemsOfThis
                                    .stream()
                                    .map(item -> {
                                        InspectRecordVO.ItemVO itemVO = new InspectRecordVO.ItemVO();
                                        itemVO.setStandardId(item.getStandardId());
                                        // The current content of the standard takes precedence;
                                        // the name stored on the item is used only when the
                                        // standard no longer resolves.
                                        itemVO.setStandardName(
                                                Optional
                                                        .ofNullable(id2StandardMap.get(itemVO.getStandardId()))
                                                        .map(InspectStandard::getContent)
                                                        .orElse(item.getStandardName())
                                        );
                                        itemVO.setValue(item.getValue());
                                        return itemVO;
                                    })
                                    .collect(Collectors.toList())
                    );
                    // Renders each item as "name: label" and joins them with ";", with the label
                    // looked up from InspectRecordItemValueEnum. Records without items get neither
                    // items nor itemsStr.
                    record.setItemsStr(
                            record
                                    .getItems()
                                    .stream()
                                    .map(itemVO -> StrUtil.format("{}: {}",
                                            itemVO.getStandardName(),
                                            InspectRecordItemValueEnum.getValueByKey(itemVO.getValue())))
                                    .collect(Collectors.joining(";"))
                    );
                }
            }
        }
    }

    /**
     * Submits an inspection for a record. It checks that the record and its task exist and that
     * the task belongs to the current cycle, logs what changed, marks the record finished, and
     * syncs the item rows with the submitted items.
     */
    @Override
    public void inspect(InspectDTO dto) {
        InspectRecord inspectRecord = inspectRecordMapper.selectById(dto.getInspectRecordId());
        Assert.notNull(inspectRecord, "找不到记录");
        InspectTask inspectTask = inspectTaskMapper.selectById(inspectRecord.getTaskId());
        Assert.notNull(inspectTask, "找不到任务记录");
        // The task is accepted only if its date falls on the same calendar day as the cycle start
        // that InspectCycleEnum.getStartDateByCycle gives for today and the task's cycle;
        // otherwise the Assert throws with the expired-task message.
        Assert.isTrue(
                DateUtil.isSameDay(
                        new DateTime(InspectCycleEnum.getStartDateByCycle(LocalDate.now(), inspectTask.getCycle())),
                        new DateTime(inspectTask.getDate())
                ),
                "任务已过期"
        );

        // The stored items, and the record before its setters run, must be read before
        // generateLog, because the log compares old photos, remarks and item values with the
        // submission. Calling it after the updates would record no photo or remark changes.
        List<InspectRecordItem> inspectRecordItemsExist = inspectRecordItemMapper.selectList(
                Wrappers
                        .lambdaQuery(InspectRecordItem.class)
                        .eq(InspectRecordItem::getRecordId, dto.getInspectRecordId())
        );
        // 生成变更记录
        generateLog(dto, inspectRecord, inspectRecordItemsExist);
        // 更新记录
        inspectRecord.setPhotos(dto.getPhotos());
        inspectRecord.setRemarks(dto.getRemarks());
        // A submission always ends in the finished state with the submitter and the current time,
        // even when the record was already finished; generateLog has already chosen ADD or change
        // entries from the old state.
        inspectRecord.setState(InspectRecordStateEnum.FINISHED.getKey());
        inspectRecord.setSubmitUserId(dto.getUserId());
        inspectRecord.setOverTime(LocalDateTime.now());
        inspectRecordMapper.updateById(inspectRecord);
        // 处理明细
        Set<String> newStandardIds = Optional.ofNullable(dto.getItems()).orElse(new ArrayList<>(0))
                .stream().map(InspectDTO.ItemDTO::getStandardId)
                .collect(Collectors.toSet());
        // Stored items whose standard is absent from the submission are deleted. For example,
        // stored {A, B, C} against submitted {A, C} deletes only B. A null items list in the DTO
        // counts as empty, so it deletes every stored item.
        Set<String> existStandardIds = inspectRecordItemsExist.stream()
                .map(InspectRecordItem::getStandardId)
                .collect(Collectors.toSet());
        if (CollUtil.isNotEmpty(inspectRecordItemsExist)) {
            List<String> existStandardIdsCopy = new ArrayList<>(existStandardIds);
            existStandardIdsCopy.removeAll(newStandardIds);
            if (CollUtil.isNotEmpty(existStandardIdsCopy)) {
                inspectRecordItemMapper.delete(
                        Wrappers
                                .lambdaQuery(InspectRecordItem.class)
                                .eq(InspectRecordItem::getRecordId, dto.getInspectRecordId())
                                .in(InspectRecordItem::getStandardId, existStandardIdsCopy)
                );
            }
        }
        // Upserts by standard id: items whose standard matches a stored row update that row's
        // value, and the rest are inserted as new rows for this record and tenant. Each row is
        // written separately.
        if (CollUtil.isNotEmpty(dto.getItems())) {
            Map<String, InspectRecordItem> standardId2DomainMap = inspectRecordItemsExist.stream()
                    .collect(Collectors.toMap(InspectRecordItem::getStandardId, Function.identity(), (k1, k2) -> k1));
            List<InspectRecordItem> itemsToSave = new ArrayList<>(0);
            List<InspectRecordItem> itemsToUpdate = new ArrayList<>(0);
            for (InspectDTO.ItemDTO item : dto.getItems()) {
                InspectRecordItem inspectRecordItem = standardId2DomainMap.get(item.getStandardId());
                if (inspectRecordItem != null) {
                    inspectRecordItem.setValue(item.getValue());
                    itemsToUpdate.add(inspectRecordItem);
                } else {
                    inspectRecordItem = new InspectRecordItem();
                    inspectRecordItem.setTenantId(dto.getTenantId());
                    inspectRecordItem.setRecordId(dto.getInspectRecordId());
                    inspectRecordItem.setStandardId(item.getStandardId());
                    inspectRecordItem.setValue(item.getValue());
                    itemsToSave.add(inspectRecordItem);
                }
            }
            if (CollUtil.isNotEmpty(itemsToSave)) {
                for (InspectRecordItem inspectRecordItem : itemsToSave) {
                    inspectRecordItemMapper.insert(inspectRecordItem);

                }
            }
            if (CollUtil.isNotEmpty(itemsToUpdate)) {
                for (InspectRecordItem inspectRecordItem : itemsToUpdate) {

                    inspectRecordItemMapper.updateById(inspectRecordItem);
                }

            }
        }


    }

    /**
     * Pages the change logs of one record, filtered by record id only; the tenant id is used just
     * to resolve submitter names from the tenant's users.
     */
    @Override
    public DataStoreDTO<InspectChangeLogVO> inspectChangeLogPage(
            Pageable pageable,
            String tenantId,
            String inspectRecordId
    ) {
        Page<InspectChangeLog> page = inspectChangeLogMapper.selectPage(
                PageUtils.transferPage(pageable),
                Wrappers
                        .lambdaQuery(InspectChangeLog.class)
                        .eq(InspectChangeLog::getInspectRecordId, inspectRecordId)
        );
        List<InspectChangeLog> records = page.getRecords();
        Map<String, UserStaffDetailDTO> userId2DtoMap = umsManagerService
                .usersByTenantId(tenantId)
                .stream()
                .collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity(), (k1, k2) -> k1));
        List<InspectChangeLogVO> vos = records
                .stream()
                .map(inspectChangeLog -> {
                    InspectChangeLogVO vo = new InspectChangeLogVO();
                    // Copies the same-named properties from the log row, then fills in the
                    // submitter name, which stays null when the user is not found.
                    BeanUtil.copyProperties(inspectChangeLog, vo);
                    vo.setSubmitUserName(Optional
                            .ofNullable(userId2DtoMap.get(vo.getSubmitUserId()))
                            .map(UserStaffDetailDTO::getStaffName)
                            .orElse(null)
                    );
                    return vo;
                })
                .collect(Collectors.toList());
        return new DataStoreDTO<>(page.getTotal(), vos);
    }

    /**
     * Builds at most one change-log row for a submission. An in-progress record logs ADD, a
     * finished record logs each kind of change found, and any other state logs nothing.
     */
    private void generateLog(InspectDTO dto,
            InspectRecord inspectRecordExist,
            List<InspectRecordItem> inspectRecordItemsExist
    ) {
        List<InspectChangeLogEnum> changeLogs = new ArrayList<>(0);
        if (InspectRecordStateEnum.IN_PROGRESS.getKey().equals(inspectRecordExist.getState())) {
            changeLogs.add(InspectChangeLogEnum.ADD);
        } else if (InspectRecordStateEnum.FINISHED.getKey().equals(inspectRecordExist.getState())) {
            // StrUtil.equals treats two nulls as equal, so a record that had no photos and gets
            // none again is not logged as changed.
            if (!StrUtil.equals(inspectRecordExist.getPhotos(), dto.getPhotos())) {
                changeLogs.add(InspectChangeLogEnum.CHANGE_PHOTOS);
            }
            if (!StrUtil.equals(inspectRecordExist.getRemarks(), dto.getRemarks())) {
                changeLogs.add(InspectChangeLogEnum.CHANGE_REMARKS);
            }
            boolean changeItem = false;
            // 提交数量不匹配
            if (CollUtil.size(inspectRecordItemsExist) != CollUtil.size(dto.getItems())) {
                changeLogs.add(InspectChangeLogEnum.CHANGE_ITEM);
            } else if (CollUtil.isNotEmpty(dto.getItems())) {
                Map<String, InspectRecordItem> standardId2DomainMap = inspectRecordItemsExist.stream()
                        .collect(Collectors.toMap(InspectRecordItem::getStandardId, Function.identity(), (k1, k2) -> k1));
                out:
                for (InspectDTO.ItemDTO item : dto.getItems()) {
                    InspectRecordItem inspectRecordItem = standardId2DomainMap.get(item.getStandardId());
                    // 不存在
                    if (inspectRecordItem == null) {
                        changeItem = true;
                        break out;
                    }
                    // 值改变
                    if (!Objects.equals(item.getValue(), inspectRecordItem.getValue())) {
                        changeItem = true;
                        break out;
                    }
                }
                if (changeItem) {
                    changeLogs.add(InspectChangeLogEnum.CHANGE_ITEM);
                }
            }
        }
        // The change kinds are joined into one string with commas. For example, changed photos and
        // remarks store the value of CHANGE_PHOTOS, a comma, then the value of CHANGE_REMARKS.
        if (CollUtil.isNotEmpty(changeLogs)) {
            InspectChangeLog inspectChangeLog = new InspectChangeLog();
            inspectChangeLog.setTenantId(dto.getTenantId());
            inspectChangeLog.setInspectRecordId(dto.getInspectRecordId());
            inspectChangeLog.setSubmitUserId(dto.getUserId());
            inspectChangeLog.setSubmitTime(new Date());
            inspectChangeLog.setSubmitContent(
                    changeLogs.stream().map(InspectChangeLogEnum::getValue).collect(Collectors.joining(","))
            );
            inspectChangeLogMapper.insert(inspectChangeLog);
        }
    }

    @Override
    public List<ParamSettingDTO> inspectContents(String tenantId) {
        return umsService.getByParamTypeCode(tenantId, inspectContentParamTypeCode);
    }

    @Override
    public List<UserStaffDTO> inspectStaffList(String tenantId) {
        return umsService.listUserInfoByTenanIdAndRoleCode(tenantId, inspectUserRole);
    }

    /**
     * Builds the summary for the cycle that starts at the given date. It reads every day row from
     * that date up to the cycle's end date, merges their content codes into one set, and takes the
     * remarks and theme details from the first row returned. It returns null when no day row
     * exists.
     */
    @Override
    public InspectSummarizeVO getSummarize(
            String tenantId, String cycle, Date date
    ) {
        LocalDate endDate = InspectCycleEnum.getEndDateByCycle(date, cycle);
        List<InspectDaySummarize> inspectDaySummarizes = inspectDaySummarizeMapper.selectList(
                Wrappers
                        .lambdaQuery(InspectDaySummarize.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .ge(InspectDaySummarize::getDay, DateUtil.format(date, "yyyy-MM-dd"))
                        .le(InspectDaySummarize::getDay, endDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
        );
        if (CollectionUtils.isEmpty(inspectDaySummarizes)) {
            return null;
        }
        // Remarks, tenant and the detail lookup all come from whichever row the mapper returns
        // first; the other rows in the range contribute only their content codes.
        InspectDaySummarize inspectDaySummarize = inspectDaySummarizes.get(0);
        Set<String> contentCodes = Sets.newHashSet();
        inspectDaySummarizes.forEach(i -> contentCodes.addAll(StrUtil.split(i.getContentCodes(), ",")));
        InspectSummarizeVO inspectSummarizeVO = new InspectSummarizeVO();
        inspectSummarizeVO.setTenantId(inspectDaySummarize.getTenantId());
        inspectSummarizeVO.setDate(date);
        inspectSummarizeVO.setRemarks(inspectDaySummarize.getRemarks());
        inspectSummarizeVO.setContentCodes(contentCodes);
        // 设置养护内容名称
        if (CollUtil.isNotEmpty(inspectSummarizeVO.getContentCodes())) {
            // Codes are turned into names through the tenant's content settings; a code with no
            // matching setting gives a null entry in the name list.
            Map<String, String> contentCode2NameMap = inspectContents(tenantId)
                    .stream()
                    .collect(Collectors.toMap(ParamSettingDTO::getParmCode, ParamSettingDTO::getParmName, (k1, k2) -> k1));
            inspectSummarizeVO.setContentNames(
                    inspectSummarizeVO.getContentCodes()
                            .stream()
                            .map(contentCode2NameMap::get).collect(Collectors.toList()));
        }
        // 日巡检设置
        if (InspectCycleEnum.DAY.getKey().equals(cycle)) {
            // Theme and staff details are loaded only for the daily cycle, and only for the first
            // day row's id.
            List<InspectDaySummarizeDetail> details = inspectDaySummarizeDetailMapper.selectList(
                    Wrappers
                            .lambdaQuery(InspectDaySummarizeDetail.class)
                            .eq(InspectDaySummarizeDetail::getInspectDaySummarizeId, inspectDaySummarize.getId())
            );
            if (CollUtil.isNotEmpty(details)) {
                Map<String, String> userId2NameMap = inspectStaffList(tenantId)
                        .stream()
                        .collect(Collectors.toMap(UserStaffDTO::getUserId, UserStaffDTO::getStaffName, (k1, k2) -> k1));
                // Themes are looked up only within the tenant; a detail whose theme is not found
                // keeps its id but gets no theme name.
                Map<String, InspectTheme> id2ThemeMap = inspectThemeMapper.selectList(Wrappers
                                .lambdaQuery(InspectTheme.class)
                                .eq(AbstractBaseModel::getTenantId, tenantId)
                                .in(AbstractBaseModel::getId,
                                        details.stream().map(InspectDaySummarizeDetail::getThemeId).collect(Collectors.toSet())))
                        .stream()
                        .collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));
                inspectSummarizeVO.setThemeUserList(
                        details
                                .stream()
                                .map(detail -> {
                                    InspectSummarizeVO.ThemeStaffVO themeStaffVO = new InspectSummarizeVO.ThemeStaffVO();
                                    themeStaffVO.setThemeId(detail.getThemeId());
                                    InspectTheme inspectTheme = id2ThemeMap.get(themeStaffVO.getThemeId());
                                    if (inspectTheme != null) {
                                        themeStaffVO.setThemeName(inspectTheme.getName());
                                    }
                                    // Staff names follow the order of the user ids, one for each;
                                    // ids that are not inspection staff give null entries, so the
                                    // two lists stay aligned by index.
                                    themeStaffVO.setUserIds(StrUtil.split(detail.getInspectUserIds(), ","));
                                    if (CollUtil.isNotEmpty(themeStaffVO.getUserIds())) {
                                        themeStaffVO.setStaffNames(
                                                themeStaffVO.getUserIds()
                                                        .stream()
                                                        .map(userId2NameMap::get)
                                                        .collect(Collectors.toList())
                                        );
                                    }

                                    return themeStaffVO;
                                })
                                .collect(Collectors.toList())
                );
            }

        }
        return inspectSummarizeVO;
    }

    /**
     * Upserts the summary row for the tenant and date, then syncs its per-theme staff rows. Themes
     * no longer submitted are deleted, existing ones get new user ids, and new ones are inserted.
     */
    @Override
    public void saveOrUpdateSummarize(InspectSummarizeSaveDTO saveDTO) {
        // At most one row per tenant and day is read, matching the "yyyy-MM-dd" day string that
        // getSummarize queries by range.
        InspectDaySummarize inspectDaySummarize = inspectDaySummarizeMapper.selectOne(
                Wrappers
                        .lambdaQuery(InspectDaySummarize.class)
                        .eq(AbstractBaseModel::getTenantId, saveDTO.getTenantId())
                        .eq(InspectDaySummarize::getDay, DateUtil.format(saveDTO.getDate(), "yyyy-MM-dd"))
                        .last("limit 1")
        );
        boolean exist = true;
        if (inspectDaySummarize == null) {
            exist = false;
            inspectDaySummarize = new InspectDaySummarize();
            inspectDaySummarize.setTenantId(saveDTO.getTenantId());
            inspectDaySummarize.setDay(DateUtil.format(saveDTO.getDate(), "yyyy-MM-dd"));
        }
        // Content codes are stored as one comma-joined string, which getSummarize splits again on
        // commas.
        inspectDaySummarize.setContentCodes(StrUtil.join(",", saveDTO.getContentCodes()));
        inspectDaySummarize.setRemarks(saveDTO.getRemarks());
        // The parent row is written before the details are built, because new detail rows take
        // inspectDaySummarize.getId() as their parent id.
        if (exist) {
            inspectDaySummarizeMapper.updateById(inspectDaySummarize);
        } else {
            inspectDaySummarizeMapper.insert(inspectDaySummarize);
        }

        // For a new summary there are no stored details, so every submitted theme falls into the
        // insert list below.
        List<InspectDaySummarizeDetail> detailsExist = new ArrayList<>(0);
        if (exist) {
            detailsExist = inspectDaySummarizeDetailMapper.selectList(
                    Wrappers
                            .lambdaQuery(InspectDaySummarizeDetail.class)
                            .eq(InspectDaySummarizeDetail::getInspectDaySummarizeId, inspectDaySummarize.getId())
            );
            // Existing themes missing from the submission are deleted. For example, stored themes
            // {T1, T2} against submitted {T2, T3} deletes T1, updates T2 and inserts T3.
            Set<String> newThemeIds = saveDTO.getThemeUserList()
                    .stream().map(InspectSummarizeSaveDTO.ThemeStaffDTO::getThemeId)
                    .collect(Collectors.toSet());
            Set<String> existThemeIds = detailsExist.stream()
                    .map(InspectDaySummarizeDetail::getThemeId)
                    .collect(Collectors.toSet());
            if (CollUtil.isNotEmpty(detailsExist)) {
                List<String> existThemeIdsCopy = new ArrayList<>(existThemeIds);
                existThemeIdsCopy.removeAll(newThemeIds);
                if (CollUtil.isNotEmpty(existThemeIdsCopy)) {
                    inspectDaySummarizeDetailMapper.delete(
                            Wrappers
                                    .lambdaQuery(InspectDaySummarizeDetail.class)
                                    .eq(InspectDaySummarizeDetail::getInspectDaySummarizeId, inspectDaySummarize.getId())
                                    .in(InspectDaySummarizeDetail::getThemeId, existThemeIdsCopy)
                    );
                }
            }
        }
        Map<String, InspectDaySummarizeDetail> themeId2DomainMap = detailsExist.stream()
                .collect(Collectors.toMap(InspectDaySummarizeDetail::getThemeId, Function.identity(), (k1, k2) -> k1));
        List<InspectDaySummarizeDetail> itemsToSave = new ArrayList<>(0);
        List<InspectDaySummarizeDetail> itemsToUpdate = new ArrayList<>(0);
        // The theme list is iterated without a null check, so callers must always send a list,
        // which may be empty.
        for (InspectSummarizeSaveDTO.ThemeStaffDTO item : saveDTO.getThemeUserList()) {
            InspectDaySummarizeDetail inspectDaySummarizeDetail = themeId2DomainMap.get(item.getThemeId());
            if (inspectDaySummarizeDetail != null) {
                inspectDaySummarizeDetail.setInspectUserIds(StrUtil.join(",", item.getUserIds()));
                itemsToUpdate.add(inspectDaySummarizeDetail);
            } else {
                inspectDaySummarizeDetail = new InspectDaySummarizeDetail();
                inspectDaySummarizeDetail.setTenantId(saveDTO.getTenantId());
                inspectDaySummarizeDetail.setInspectDaySummarizeId(inspectDaySummarize.getId());
                inspectDaySummarizeDetail.setThemeId(item.getThemeId());
                inspectDaySummarizeDetail.setInspectUserIds(StrUtil.join(",", item.getUserIds()));
                itemsToSave.add(inspectDaySummarizeDetail);
            }
        }
        if (CollUtil.isNotEmpty(itemsToSave)) {
            for (InspectDaySummarizeDetail inspectDaySummarizeDetail : itemsToSave) {
                inspectDaySummarizeDetailMapper.insert(inspectDaySummarizeDetail);
            }
        }
        if (CollUtil.isNotEmpty(itemsToUpdate)) {
            for (InspectDaySummarizeDetail inspectDaySummarizeDetail : itemsToUpdate) {
                inspectDaySummarizeDetailMapper.updateById(inspectDaySummarizeDetail);
            }
        }
    }

    /**
     * The mapper is given the same date as both range ends. The LocalDate is turned into a Date at
     * midnight in the system zone so getSummarize can format it back into the same day string.
     */
    @Override
    public List<InspectTaskSummaryVO> getInspectTaskSummary(String tenantId, String cycle, LocalDate date) {
        List<InspectTaskSummaryVO> summaryList = inspectRecordMapper.listInspectTaskSummary(tenantId, cycle, date, date);
        InspectSummarizeVO summarize = getSummarize(tenantId, cycle,
                Date.from(date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()));
        if (null != summarize && CollectionUtils.isNotEmpty(summarize.getThemeUserList())) {
            // Maps each theme to its staff names merged into one string by StringUtil.fillComma;
            // summary rows for themes absent from the summary keep staffNames null.
            Map<String, String> summarizeMap = summarize.getThemeUserList()
                    .stream()
                    .collect(Collectors.toMap(
                            InspectSummarizeVO.ThemeStaffVO::getThemeId,
                            a -> StringUtil.fillComma(a.getStaffNames())));
            summaryList
                    .forEach(s -> s.setStaffNames(summarizeMap.get(s.getThemeId())));
        }
        return summaryList;
    }

    /**
     * Lists every configured content item for the tenant and flags whether the cycle's summary
     * selected it; with no summary, all flags are false and remarks stay unset.
     */
    @Override
    public InspectConserveSummaryVO getConserveSummary(String tenantId, String cycle, LocalDate date) {
        InspectConserveSummaryVO result = new InspectConserveSummaryVO();
        InspectSummarizeVO summarize = getSummarize(tenantId, cycle,
                Date.from(date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()));
        Collection<String> codes = Lists.newArrayList();
        if (null != summarize) {
            result.setRemarks(summarize.getRemarks());
            codes = summarize.getContentCodes();
        }
        List<ParamSettingDTO> settings = inspectContents(tenantId);
        // Copied into a final variable because codes is reassigned above and the lambda needs an
        // effectively final reference.
        Collection<String> finalCodes = codes;
        result.setConserveList(settings
                .stream()
                .map(s -> new InspectConserveSummaryVO.ContentDTO(s.getParmCode(), s.getParmName(), finalCodes.contains(s.getParmCode())))
                .collect(Collectors.toList()));
        return result;
    }

    /**
     * Groups per-standard problem counts by theme into pie entries, taking the theme name from the
     * first row of each group. Because groupingBy uses a hash map, the themes come out in no fixed
     * order.
     */
    @Override
    public List<InspectProblemSummaryPieVO> getProblemSummaryPie(String tenantId, String cycle, LocalDate date, LocalDate startDate, LocalDate endDate) {
        List<InspectProblemSummaryPieVO> result = Lists.newArrayList();
        List<InspectProblemSummaryByStandardVO> summaryList = inspectRecordMapper.listInspectProblemSummaryByStandard(tenantId, cycle, date, startDate, endDate);
        summaryList.stream().collect(Collectors.groupingBy(InspectProblemSummaryByStandardVO::getThemeId))
                .forEach((k, v) -> {
                    InspectProblemSummaryPieVO vo = new InspectProblemSummaryPieVO();
                    vo.setThemeId(k);
                    vo.setThemeName(v.get(0).getThemeName());
                    vo.setProblemList(v.stream()
                            .map(s -> new CountDTO(s.getStandardId(), s.getStandardName(), s.getCount()))
                            .collect(Collectors.toList()));
                    result.add(vo);
                });

        return result;
    }

    @Override
    public List<InspectProblemSummaryListVO> getProblemSummaryList(String tenantId, String cycle, LocalDate date, String jobObjectName, String themeName) {
        return inspectRecordMapper.listInspectProblemSummaryByRecord(tenantId, cycle, date, jobObjectName, themeName);
    }

    /**
     * Computes tenant-wide rates over all records: the overall finished share, then per theme the
     * count, finished count and anomaly rate, each rate a percentage rounded to two decimals. An
     * empty tenant returns the DTO without any values set.
     */
    @Override
    public InspectionStatisticsDTO inspectionStatistics(String tenantId) {
        InspectionStatisticsDTO dto = new InspectionStatisticsDTO();
        InspectRecordSearchDTO searchDTO = new InspectRecordSearchDTO();
        searchDTO.setTenantId(tenantId);
        List<InspectRecordVO> records = listRecord(null, searchDTO);
        if (CollUtil.isEmpty(records)) {
            return dto;
        }
        long finishCount = records.stream().filter(e -> e.getState().equals(InspectRecordStateEnum.FINISHED.getKey())).count();
        // For example, 3 finished out of 8 records gives 3 × 100.0 / 8 = 37.5.
        dto.setFinishRate(DoubleUtils.fixNumber(finishCount * 100.0 / records.size(), 2));

        List<InspectionStatisticsDetailDTO> themes = Lists.newArrayList();
        // groupingBy rejects null keys, so a record without a theme name is grouped under an
        // empty theme name.
        Map<String, List<InspectRecordVO>> recordMap = records.stream()
                .collect(Collectors.groupingBy(e -> StrUtil.nullToEmpty(e.getThemeName())));
        for (Map.Entry<String, List<InspectRecordVO>> entry : recordMap.entrySet()) {
            InspectionStatisticsDetailDTO detailDTO = new InspectionStatisticsDetailDTO();
            detailDTO.setThemeName(entry.getKey());
            List<InspectRecordVO> list = entry.getValue();
            detailDTO.setCount(list.size());
            detailDTO.setFinishCount((int) list.stream()
                    .filter(e -> e.getState().equals(InspectRecordStateEnum.FINISHED.getKey())).count());
            // 异常率
            int abnormal = 0;
            // A record counts as abnormal at most once, as soon as any item is false; the rate
            // divides by all records in the theme, finished or not. For example, 2 abnormal out of
            // 10 gives 20.0.
            for (InspectRecordVO vo : list) {
                if (CollUtil.isEmpty(vo.getItems())) {
                    continue;
                }
                for (InspectRecordVO.ItemVO item : vo.getItems()) {
                    if (Boolean.FALSE.equals(item.getValue())) {
                        abnormal++;
                        break;
                    }
                }
            }
            detailDTO.setAnomalyRate(DoubleUtils.fixNumber(abnormal * 100.0 / list.size(), 2));
            themes.add(detailDTO);
        }
        dto.setThemes(themes);
        return dto;
    }

    /**
     * Returns plan and completion counts for a date range, with completion and coverage rates
     * added. For the weekly cycle the end date is moved 6 days later, so an end date on the first
     * day of the last week reaches that week's last day. A null mapper result becomes an empty VO.
     */
    @Override
    public InspectGisOverviewVO inspectOverview(String tenantId, String cycle, LocalDate startDate, LocalDate endDate) {
        if (InspectCycleEnum.WEEK.getKey().equals(cycle)) {
            endDate = endDate.plusDays(6);
        }
        InspectGisOverviewVO overview = inspectRecordMapper.inspectOverview(tenantId, cycle, startDate, endDate);
        if (null == overview) {
            return new InspectGisOverviewVO();
        }
        overview.setCompleteRate(NumberUtils.getRate(overview.getCompleteInspectNum(), overview.getPlanInspectNum()));
        overview.setCoverRate(NumberUtils.getRate(overview.getCompleteObjectNum(), overview.getPlanObjectNum()));

        return overview;
    }

    /**
     * Applies the same weekly extension of the end date, then calls the five-argument version with
     * no single date, so only the range filters.
     */
    @Override
    public List<InspectProblemSummaryPieVO> getProblemSummaryPie(String tenantId, String cycle, LocalDate startDate, LocalDate endDate) {
        if (InspectCycleEnum.WEEK.getKey().equals(cycle)) {
            endDate = endDate.plusDays(6);
        }
        return this.getProblemSummaryPie(tenantId, cycle, null, startDate, endDate);
    }

    /**
     * Groups records in the range by inspected object and sorts each group by date, oldest first.
     * Name, address, location, theme, state and the problem flag all come from the earliest
     * record, and the full sorted list is attached. The result order follows hash order.
     */
    @Override
    public List<InspectGisObjectsVO> gisObjects(String tenantId, String coordType, String cycle, LocalDate startDate, LocalDate endDate) {
        List<InspectGisObjectsVO> result = Lists.newArrayList();
        if (InspectCycleEnum.WEEK.getKey().equals(cycle)) {
            endDate = endDate.plusDays(6);
        }
        // Fills only the raw range fields; listRecord runs fillSearchDTO, which derives the
        // week-start dates for the weekly cycle, and the coordinate type makes the locations and
        // facility types come back converted.
        InspectRecordSearchDTO search = new InspectRecordSearchDTO();
        search.setTenantId(tenantId);
        search.setDateBegin(startDate);
        search.setDateEnd(endDate);
        search.setCycle(cycle);
        search.setCoordType(coordType);
        List<InspectRecordVO> records = listRecord(null, search);
        records.stream().collect(Collectors.groupingBy(InspectRecordVO::getJobObjectId))
                .forEach((k, v) -> {
                    v.sort(Comparator.comparing(InspectRecordVO::getDate));
                    InspectGisObjectsVO vo = new InspectGisObjectsVO();
                    vo.setJobObjectId(k);
                    vo.setJobObjectName(v.get(0).getJobObjectName());
                    vo.setAddress(v.get(0).getAddress());
                    vo.setLoc(v.get(0).getLoc());
                    vo.setThemeName(v.get(0).getThemeName());
                    vo.setState(v.get(0).getState());
                    // Items are only set when a record has item rows, so a first record without
                    // items counts as having no problem.
                    vo.setHasProblem(CollUtil.isNotEmpty(v.get(0).getItems()) && v.get(0).getItems().stream()
                            .anyMatch(a -> null != a.getValue() && !a.getValue()));
                    vo.setRecords(v);
                    result.add(vo);

                });

        return result;
    }

    /**
     * Groups finished records by inspection date and orders each day's records by completion time.
     * The final sort is needed because groupingBy returns days in hash order; with it the days
     * come out in ascending date order.
     */
    @Override
    public List<InspectGisDaysVO> gisDays(String tenantId, String coordType, String cycle, LocalDate startDate, LocalDate endDate) {
        List<InspectGisDaysVO> result = Lists.newArrayList();
        if (InspectCycleEnum.WEEK.getKey().equals(cycle)) {
            endDate = endDate.plusDays(6);
        }
        InspectRecordSearchDTO search = new InspectRecordSearchDTO();
        search.setTenantId(tenantId);
        search.setDateBegin(startDate);
        search.setDateEnd(endDate);
        search.setCycle(cycle);
        search.setCoordType(coordType);
        search.setState(InspectRecordStateEnum.FINISHED.getKey());
        List<InspectRecordVO> records = listRecord(null, search);
        records.stream().collect(Collectors.groupingBy(InspectRecordVO::getDate))
                .forEach((k, v) -> {
                    v.sort(Comparator.comparing(InspectRecordVO::getOverTime));
                    InspectGisDaysVO vo = new InspectGisDaysVO();
                    vo.setDate(k);
                    vo.setRecords(v);
                    result.add(vo);

                });
        result.sort(Comparator.comparing(InspectGisDaysVO::getDate));
        return result;
    }
}

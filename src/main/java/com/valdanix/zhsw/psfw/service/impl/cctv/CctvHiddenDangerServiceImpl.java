/*
 * Serves CCTV pipe-inspection defect data: type and level statistics, code rankings, paged and
 * detailed defect views, per-division and monthly trends, siltation details, level layers and
 * Excel export. Many methods first resolve pipelines through the line service (getLineQuery,
 * getFacilityList or direct calls), then load reports or defect rows through the mappers and
 * CctvFlawThinService. They join the two by line code and enrich records in place with road names,
 * geometry, pictures and videos. A null from getLineQuery means a filter matched no pipeline, and
 * callers then return early. Export saves a log record synchronously, then builds and writes the
 * file on the thread pool and marks the log finished.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.CommonCountValueDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.page.LinePageDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationFileTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IBusinessFileRelationService;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorInfo;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdvisePageQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerPageQueryDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvHiddenDangerQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvDefectAdviseDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlowThinContainTimeDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectDistributionDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectLevelLayerDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DefectStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawTypeStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.IdCountDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.MonthlyDefectTrendDetectionDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.PipelineSiltationDetailsDTO;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinCodeEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinExcelColumnEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinLevelEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinTypeEnum;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.manager.UmsManagerService;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawMapper;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawThinMapper;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvMonitorInfoMapper;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.cctv.CctvDefectAdviseService;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawThinService;
import com.valdanix.zhsw.psfw.service.cctv.CctvHiddenDangerService;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorInfoService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description CCTV隐患
 */
@Service
public class CctvHiddenDangerServiceImpl implements CctvHiddenDangerService {

    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(CctvHiddenDangerServiceImpl.class);
    /**
     * Source of flaw-code lists, level counts and paged defect queries; its lookups feed the
     * statistics and paging methods below.
     */
    @Resource
    private CctvFlawThinService cctvFlawThinService;
    @Resource
    private CctvMonitorInfoMapper cctvMonitorInfoMapper;
    @Resource
    private CctvFlawMapper cctvFlawMapper;
    /**
     * Pipeline lookup used by getLineQuery, getFacilityList, defectDistribution and the siltation
     * and layer methods, through sdkList, getBasicList and pageLine.
     */
    @Resource
    private ILineService iLineClient;
    @Resource
    private IBusinessFileRelationService businessFileRelationService;
    @Resource
    private IFileSdkService iFileSdkService;
    @Resource
    private IJcssService jcssService;
    @Resource
    private CctvMonitorInfoService cctvMonitorInfoService;
    @Resource
    private CctvDefectAdviseService cctvDefectAdviseService;
    @Resource
    private CctvFlawThinMapper cctvFlawThinMapper;
    /**
     * Runs exportAsync off the request thread, so exportExcelNew can return the export id before
     * the file exists.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    /**
     * Used by exportAsync to reload the saved export log and mark it finished once the file has
     * been written.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * 缺陷类型统计
     */
    @Override
    public FlawTypeStatisticsDTO flawTypeStatistics(CctvHiddenDangerQueryDto dto) {
        // Returned as is, with no count set, when no report falls in the window.
        FlawTypeStatisticsDTO result = new FlawTypeStatisticsDTO();
        //获取CCTV上报信息
        List<CctvMonitorInfo> cctvMonitorInfoList = cctvMonitorInfoMapper
                .getAllPage(null, dto.getStartTime(), dto.getEndTime(),
                        null, dto.getTenantId(),
                        dto.getNetworkType());
        // Reports are chosen by time window, tenant and network type only; no division or line
        // filter applies to this statistic.
        if (CollUtil.isEmpty(cctvMonitorInfoList)) {
            return result;
        }
        //缺陷code
        List<String> infoIds = cctvMonitorInfoList.stream().map(AbstractBaseModel::getId).collect(Collectors.toList());
        // An empty line-code list is passed here, unlike flawClassificationRanking, which passes
        // the division's codes; each returned element is counted as one defect.
        List<String> flawCodes = cctvFlawThinService.getCodesByInfoIds(infoIds, Lists.newArrayList());
        //结构缺陷list
        List<String> conThinList = getConThinList(flawCodes);
        //功能缺陷list
        List<String> funThinList = getFunThinList(flawCodes);
        // Total counts every code, while the two sub-counts only count codes in the six-name
        // functional set and the ten-name structural set, so codes in neither set make total
        // exceed funCount plus structuralCount.
        result.setTotal(flawCodes.size());
        result.setFunCount(funThinList.size());
        result.setStructuralCount(conThinList.size());
        return result;
    }

    /**
     * 获取结果
     */
    private void getResult(List<CommonCountValueDTO> result, List<String> list, Object key, String value) {
        // Appends one ranking row: key is the display key from the enum lookup, value is the raw
        // code, and count is the size of the group, which is how many times that code occurred.
        CommonCountValueDTO commonCountValueDTO = new CommonCountValueDTO();
        commonCountValueDTO.setKey(key);
        commonCountValueDTO.setValue(value);
        commonCountValueDTO.setCount(list.size());
        result.add(commonCountValueDTO);
    }

    /**
     * 获取功能缺陷list
     */
    private List<String> getFunThinList(List<String> flawCodes) {
        // Keeps codes equal to one of six functional-defect enum names, keeping duplicates and
        // order so the size equals the number of functional defects; null or empty input yields an
        // empty list.
        List<String> result = Lists.newArrayList();
        if (CollUtil.isNotEmpty(flawCodes)) {
            result = flawCodes.stream().filter(e -> e.equals(CctvFlawThinCodeEnum.CJ.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.CQ.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.FZ.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.JG.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.SG.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.ZW.getName())).collect(Collectors.toList());
        }
        return result;
    }

    /**
     * 获取结构缺陷list
     */
    private List<String> getConThinList(List<String> flawCodes) {
        // Same filter as getFunThinList, applied to ten structural-defect enum names; null or
        // empty input yields an empty list.
        List<String> result = Lists.newArrayList();
        if (CollUtil.isNotEmpty(flawCodes)) {
            result = flawCodes.stream().filter(e -> e.equals(CctvFlawThinCodeEnum.AJ.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.BX.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.CK.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.CR.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.FS.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.PL.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.QF.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.SL.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.TJ.getName()) ||
                    e.equals(CctvFlawThinCodeEnum.TL.getName())).collect(Collectors.toList());
        }
        return result;
    }

    /**
     * 缺陷类别排行
     */
    @Override
    public List<CommonCountValueDTO> flawClassificationRanking(CctvHiddenDangerQueryDto dto) {
        // Rows accumulate here unsorted; the sort by count happens on return.
        List<CommonCountValueDTO> result = Lists.newArrayList();
        // 页面单位请求时
        List<LineDTO> lines = getLineQuery(dto.getDivisionId(), dto.getTenantId(),dto.getNetworkType());
        // Null means a division or network filter was given and matched no pipeline. An empty list
        // means neither filter was given, and then an empty code list reaches getCodesByInfoIds
        // below.
        if (lines == null) {
            log.info("{}行政区划不存在管线", dto.getDivisionId());
            return result;
        }

        // Blank codes are dropped. The codes are stored on the request DTO and passed to
        // getCodesByInfoIds, while the report query itself still filters only by time, tenant and
        // network type.
        dto.setLineCodes(lines.stream().map(LineDTO::getCode).filter(StringUtils::isNotBlank).collect(Collectors.toList()));


        //获取CCTV上报信息
        List<CctvMonitorInfo> cctvMonitorInfoList = cctvMonitorInfoMapper
                .getAllPage(null, dto.getStartTime(), dto.getEndTime(),
                        null, dto.getTenantId(),
                        dto.getNetworkType());
        if (CollUtil.isEmpty(cctvMonitorInfoList)) {
            return result;
        }
        //缺陷code
        List<String> infoIds = cctvMonitorInfoList.stream().map(AbstractBaseModel::getId).collect(Collectors.toList());
        List<String> flawCodes = cctvFlawThinService.getCodesByInfoIds(infoIds,dto.getLineCodes());
        // A type matching neither enum key, or no type at all, leaves every code in the ranking.
        if (Objects.nonNull(dto.getType())){
            if (CctvFlawThinTypeEnum.FUNCTIONALITY.getKey() == dto.getType()){
                flawCodes = getFunThinList(flawCodes);
            }else if (CctvFlawThinTypeEnum.STRUCTURAL.getKey() == dto.getType()){
                flawCodes = getConThinList(flawCodes);
            }
        }
        // Grouping by identity gives one list per distinct code: for codes [X, Y, X] the rows are
        // X with count 2 and Y with count 1, and the sort puts X first.
        Map<String, List<String>> codesMap = flawCodes.stream().collect(Collectors.groupingBy(x -> x));
        codesMap.forEach((code, list) -> getResult(result, list, CctvFlawThinCodeEnum.getNameByName(code), code));
        // The sort is descending by count. Ties keep the order of the grouping map, which is a
        // HashMap, so they have no defined order.
        return result.stream().sorted(Comparator.comparing(CommonCountValueDTO::getCount).reversed()).collect(Collectors.toList());

    }

    /**
     * 获取管线
     */
    private List<LineDTO> getLineQuery(String divisionId, String tenantId, Integer netWorkType) {
        // Builds a line query for the tenant with optional child-division and network-type
        // filters.
        List<LineDTO> result = Lists.newArrayList();
        LineQueryDTO lineQuery = new LineQueryDTO();
        lineQuery.setTenantId(tenantId);
        if (StringUtils.isNotBlank(divisionId)) {
            lineQuery.setChildDivisionIds(CollUtil.newHashSet(divisionId));
        }
        if (netWorkType != null) {
            lineQuery.setNetworkType(netWorkType);
        }

        // The line service is called only when at least one filter is set. With neither, the empty
        // list is returned without a lookup, and callers then build an empty line-code list.
        if (StringUtils.isNotBlank(divisionId) || netWorkType != null) {
            List<LineDTO> lines = iLineClient.sdkList(lineQuery);
            if (CollUtil.isEmpty(lines)) {
                // Null, not an empty list, signals that the filters matched nothing, so callers
                // can tell this apart from the unfiltered case.
                return null;
            }
            result = lines;
        }
        return result;
    }

    /**
     * 缺陷级别统计
     */
    @Override
    public List<CommonCountValueDTO> flawLevelStatistics(CctvHiddenDangerQueryDto dto) {
        List<CommonCountValueDTO> result = Lists.newArrayList();
        //获取CCTV上报信息
        List<CctvMonitorInfo> cctvMonitorInfoList = cctvMonitorInfoMapper
                .getAllPage(null, dto.getStartTime(), dto.getEndTime(),
                        null, dto.getTenantId(),
                        dto.getNetworkType());
        // As in flawTypeStatistics, reports are selected only by time window, tenant and network
        // type.
        if (CollUtil.isEmpty(cctvMonitorInfoList)) {
            return result;
        }
        List<String> infoIds = cctvMonitorInfoList.stream().map(AbstractBaseModel::getId).collect(Collectors.toList());
        // Each IdCountDTO pairs a level id with its defect count, narrowed by the requested type.
        List<IdCountDTO> thinLevel = cctvFlawThinService.getThinLevelByInfos(infoIds, dto.getType());
        // The denominator sums every returned level, including ids outside the known level list,
        // so the kept rows may not reach 100 before the adjustment below.
        int sum = thinLevel.stream().mapToInt(IdCountDTO::getCount).sum();
        List<String> levelList = CctvFlawThinLevelEnum.getLevelList();
        for (IdCountDTO idCountDTO : thinLevel) {
            // Only ids in the level list become rows; each percent is count / sum * 100, rounded
            // to two places.
            if (levelList.contains(idCountDTO.getId())) {
                CommonCountValueDTO commonCountValueDTO = new CommonCountValueDTO();
                commonCountValueDTO.setValue(idCountDTO.getId());
                commonCountValueDTO.setCount(idCountDTO.getCount());
                commonCountValueDTO.setPercent(NumberUtil.round(NumberUtil.div(idCountDTO.getCount().doubleValue(), sum) * 100, 2).doubleValue());
                result.add(commonCountValueDTO);
            }
        }
        // 获取占比小数点后两位
        double count = 0D;
        // Rounding drift is pushed onto the last row, which gets 100 minus the sum of the others.
        // Counts 1, 1, 1 give 33.33, 33.33 and then 100 − 66.66 = 33.34. Shares of ids skipped
        // above also land on that last row.
        for (int i = 0; i < result.size(); i++) {
            if (i == result.size() - 1) {
                result.get(i).setPercent(NumberUtil.round(NumberUtil.sub(100f, count), 2).doubleValue());
            } else {
                count = count + result.get(i).getPercent();
            }
        }
        return result;
    }


    /**
     * 分页查询
     *
     * @param pageable Pageable
     * @param dto      查询
     * @return {@link DataStoreDTO}<{@link CctvFlawDTO}>
     */
    @Override
    public DataStoreDTO<CctvFlawDTO> facilityFlawPage(Pageable pageable, CctvHiddenDangerPageQueryDto dto) {
        // Lines are resolved for the request's user and filters; when none are found, the method
        // returns an empty result without touching the defect tables.
        List<LineDTO> lineList = getFacilityList(dto);
        if (CollUtil.isEmpty(lineList)) {
            log.error("管线列表为空！");
            return new DataStoreDTO<>();
        }
        // On duplicate codes the later line wins; the map joins page records back to their
        // pipeline.
        Map<String, LineDTO> codeEntityMap = lineList.stream().collect(Collectors.toMap(LineDTO::getCode, Function.identity(), (e1, e2) -> e2));
        List<String> codes = lineList.stream().map(LineDTO::getCode).collect(Collectors.toList());
        //查询巡检总数
        Integer count = cctvFlawMapper
                .getByTimeAndCodes(codes, dto.getStartTime(), dto.getEndTime(), dto.getTenantId());
        // Each record is one flaw with its thin rows in getThins, and each is enriched in place
        // below.
        IPage<CctvFlawDTO> page = cctvFlawThinService
                .getFlawThinListByLineCodes(PageUtils.transferPage(pageable), codes, dto.getStartTime(),
                        dto.getEndTime(), dto.getTenantId());
        // With an empty page nothing is enriched, but the total is still replaced by the count.
        if (CollUtil.isNotEmpty(page.getRecords())) {
            for (CctvFlawDTO record : page.getRecords()) {
                // Records whose line code is empty or not in the map get no facility id or
                // geometry.
                if (StrUtil.isNotEmpty(record.getLineCode()) && codeEntityMap.containsKey(record.getLineCode())) {
                    record.setLineFacilityId(codeEntityMap.get(record.getLineCode()).getFacilityId());
                    record.setGeometryInfo(codeEntityMap.get(record.getLineCode()).getGeometryInfo());
                }
                List<CctvFlawThinDTO> thins = record.getThins();
                for (CctvFlawThinDTO thinDto : thins) {
                    // Each thin gets its type name from its code and a geometry built from its
                    // location in the wgs84 system.
                    thinDto.setThinTypeName(CctvFlawThinCodeEnum.getThinTypeNameByName(thinDto.getThinCode()));
                    thinDto.setGeometryInfo(GisSpaceUtils.getGeometryInfoDto("wgs84", thinDto.getLocation()));
                }
            }
        }
        // The page's own total is replaced by the count from getByTimeAndCodes over the same
        // codes, window and tenant.
        page.setTotal(count);
        return new DataStoreDTO<>(page.getTotal(), page.getRecords());
    }

    /**
     * 缺陷管理分页
     *
     * @return {@link DataStoreDTO}<{@link CctvFlawThinDTO}>
     */
    @Override
    public DataStoreDTO<CctvFlawThinDTO> flawManagementPage(Pageable pageable, CctvHiddenDangerPageQueryDto dto) {
        // Pages the thin rows directly; the line lookup afterwards uses only the line codes found
        // on this page.
        IPage<CctvFlawThinDTO> page = cctvFlawThinService.getFlawThinPage(PageUtils.transferPage(pageable), dto);
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        //管线列表
        Set<String> lineCodes = page.getRecords().stream().map(CctvFlawThinDTO::getLineCode).collect(Collectors.toSet());
        // A second set holding the same codes is iterated while lineCodes grows, so adding swapped
        // codes never modifies the set being looped over.
        Set<String> lineCodesReverse = page.getRecords().stream().map(CctvFlawThinDTO::getLineCode).collect(Collectors.toSet());
        lineCodesReverse.forEach(l -> {
            // Codes joined by an underscore also add the swapped form, so A_B adds B_A and a line
            // stored in the opposite direction is still found. Only the first two parts are used:
            // A_B_C adds B_A.
            if (l != null && l.contains("_")) {
                String[] strings1 = l.split("_");
                String newString1 = strings1[1] + "_" + strings1[0];
                lineCodes.add(newString1);
            }
        });
        // These codes replace any codes already on the request DTO and narrow getFacilityList to
        // this page's lines, while the user, type and keyword filters on the DTO still apply.
        dto.setLineCodes(lineCodes);
        List<LineDTO> lineList = getFacilityList(dto);

        // On duplicate codes toMap keeps the later line.
        Map<String, LineDTO> codeEntityMap = lineList.stream().collect(Collectors.toMap(LineDTO::getCode, Function.identity(), (e1, e2) -> e2));
        // Road, pictures and geometry are filled before facility ids are joined.
        dealResult(page.getRecords(), dto.getTenantId());
        for (CctvFlawThinDTO record : page.getRecords()) {
            if (StrUtil.isNotEmpty(record.getLineCode()) && codeEntityMap.containsKey(record.getLineCode())) {
                record.setLineFacilityId(codeEntityMap.get(record.getLineCode()).getFacilityId());
            }
            // When the direct code finds no line, the swapped code is tried, matching the swapped
            // codes added to the lookup above.
            if (StrUtil.isEmpty(record.getLineFacilityId()) && StrUtil.isNotEmpty(record.getLineCode()) && record.getLineCode().contains("_")) {
                String s = record.getLineCode();
                String[] strings = s.split("_");
                String newString = strings[1] + "_" + strings[0];
                if (codeEntityMap.containsKey(newString)) {
                    record.setLineFacilityId(codeEntityMap.get(newString).getFacilityId());
                }
            }
        }
        return new DataStoreDTO<>(page.getTotal(), page.getRecords());
    }

    /**
     * 数据处理
     */
    private void dealResult(List<CctvFlawThinDTO> dataList, String tenantId) {
        //道路列表
        FacilitySearchDTO roadSearch = new FacilitySearchDTO();
        // Roads are loaded once per call, including deleted ones, so records pointing at a deleted
        // road still get its name and geometry.
        roadSearch.setTypeCode("road");
        roadSearch.setContainsDeleted(true);
        Collection<FacilityDTO> roads = jcssService.getList(tenantId, roadSearch);
        Map<String, FacilityDTO> idEnitytMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(roads)) {
            // Collectors.toMap without a merge function throws IllegalStateException if two roads
            // share an id.
            idEnitytMap = roads.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
        }
        // One query object is reused: only its business id changes per record, so TP pictures of
        // business type QXXQ are looked up per thin id.
        BusinessFileRelationQueryDTO businessFileRelationQueryDTO = new BusinessFileRelationQueryDTO();
        businessFileRelationQueryDTO.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
        businessFileRelationQueryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXQ.getKey());

        for (CctvFlawThinDTO record : dataList) {
            record.setThinTypeName(CctvFlawThinCodeEnum.getThinTypeNameByName(record.getThinCode()));
            //关联附件
            businessFileRelationQueryDTO.setBusinessId(record.getId());
            // Each record costs one relation lookup plus one file lookup per picture, so the cost
            // grows with list size times picture count.
            List<BusinessFileRelationDTO> pictures = businessFileRelationService.list(businessFileRelationQueryDTO);
            if (CollUtil.isNotEmpty(pictures)) {
                List<String> pictureIds = pictures.stream().map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList());
                List<UploadFileDTO> picturesCloud = Lists.newArrayList();
                for (String p : pictureIds) {
                    picturesCloud.add(iFileSdkService.getFileInfoById(p));
                }
                record.setPictures(picturesCloud);
            }

            // Records without a location get no geometry.
            if (record.getLocation() != null) {
                record.setGeometryInfo(GisSpaceUtils.getGeometryInfoDto("wgs84", record.getLocation()));
            }
            // A road id not among the loaded roads, including null, leaves the road name and road
            // geometry unset.
            if (idEnitytMap.containsKey(record.getRoadId())) {
                record.setRoadName(idEnitytMap.get(record.getRoadId()).getName());
                record.setRoadGeometryInfo(idEnitytMap.get(record.getRoadId()).getGeometryInfo());
            }
        }
    }

    @Override
    public List<CctvFlawThinDTO> flawManagementList(CctvHiddenDangerPageQueryDto query, Sort sort) {
        // Loads every matching thin row in the given sort and enriches it through dealResult; a
        // null or empty list is returned as is.
        List<CctvFlawThinDTO> list = cctvFlawThinService.getFlawThinList(query, sort);
        if (CollUtil.isEmpty(list)) {
            return list;
        }
        dealResult(list, query.getTenantId());
        return list;
    }

    @Override
    public String getColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Each entry of the column enum's map becomes one ExcelColumnDTO, in the map's iteration
        // order, and the list is serialized to JSON as the default export layout.
        CctvFlawThinExcelColumnEnum.getMap().forEach((a, b) -> excelColumnDTOList.add(new ExcelColumnDTO(a, b)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * 查询详情
     *
     * @return {@link CctvFlawThinDTO}
     */
    @Override
    public CctvFlawThinDTO thinDetail(String tenantId, String thinId) {
        // thinInfo supplies the base record; the steps below fill in report fields, advice, road,
        // type name, pictures and video on it in place.
        CctvFlawThinDTO cctvFlawThinDTO = cctvMonitorInfoService.thinInfo(thinId);
        // Road id, reporter name and monitor time come from the parent inspection report when the
        // thin carries its id.
        if (StrUtil.isNotEmpty(cctvFlawThinDTO.getInfoId())) {
            CctvMonitorInfo cctvMonitorInfo = cctvMonitorInfoService.getById(cctvFlawThinDTO.getInfoId());
            cctvFlawThinDTO.setRoadId(cctvMonitorInfo.getRoadId());
            cctvFlawThinDTO.setReportName(cctvMonitorInfo.getReportName());
            cctvFlawThinDTO.setMonitorTime(cctvMonitorInfo.getMonitorTime());
        }
        //缺陷维修建议
        if (StrUtil.isNotEmpty(cctvFlawThinDTO.getCode()) && StrUtil.isNotEmpty(cctvFlawThinDTO.getThinLevel())) {
            CctvDefectAdvisePageQueryDTO query = new CctvDefectAdvisePageQueryDTO();
            query.setTenantId(tenantId);
            query.setCode(cctvFlawThinDTO.getCode());
            query.setThinLevel(cctvFlawThinDTO.getThinLevel());
            CctvDefectAdviseDTO cctvDefectAdviseDTO = cctvDefectAdviseService.getByCondition(query);
            if (Objects.nonNull(cctvDefectAdviseDTO)) {
                cctvFlawThinDTO.setAdvise(cctvDefectAdviseDTO.getDefectAdvise());
            }
        }

        // The road name is resolved after the report step because that step supplies the road id.
        if (StringUtils.isNotBlank(cctvFlawThinDTO.getRoadId())) {
            FacilityDTO road = jcssService.get(tenantId, cctvFlawThinDTO.getRoadId());
            if (road != null) {
                cctvFlawThinDTO.setRoadName(road.getName());
            }
        }

        if (StrUtil.isNotEmpty(cctvFlawThinDTO.getThinCode())) {
            cctvFlawThinDTO.setThinTypeName(CctvFlawThinCodeEnum.getThinTypeNameByName(cctvFlawThinDTO.getThinCode()));
        }

        //缺陷图片
        BusinessFileRelationQueryDTO businessFileRelationQueryDTO = new BusinessFileRelationQueryDTO();
        // Pictures are keyed by the thin id with the same TP and QXXQ types as dealResult.
        businessFileRelationQueryDTO.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
        businessFileRelationQueryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXQ.getKey());
        businessFileRelationQueryDTO.setBusinessId(cctvFlawThinDTO.getId());
        List<BusinessFileRelationDTO> pictures = businessFileRelationService.list(businessFileRelationQueryDTO);
        if (CollUtil.isNotEmpty(pictures)) {
            List<String> pictureIds = pictures.stream().map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList());
            List<UploadFileDTO> picturesCloud = Lists.newArrayList();
            for (String p : pictureIds) {
                picturesCloud.add(iFileSdkService.getFileInfoById(p));
            }
            cctvFlawThinDTO.setPictures(picturesCloud);
        }

        //缺陷视频
        BusinessFileRelationQueryDTO fileRelationQueryDTO = new BusinessFileRelationQueryDTO();
        // The video is keyed by the parent flaw id, not the thin id, under the SP file type and
        // QXXX business type.
        fileRelationQueryDTO.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
        fileRelationQueryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
        fileRelationQueryDTO.setBusinessId(cctvFlawThinDTO.getFlawId());
        List<BusinessFileRelationDTO> videoList = businessFileRelationService.list(fileRelationQueryDTO);
        // 每一个缺陷对应一个视频
        if (videoList != null && videoList.size() == 1) {
            // A video is attached only when exactly one relation exists; zero or several leave the
            // file unset.
            String videoId = videoList.get(0).getCloudFileId();
            cctvFlawThinDTO.setFile(iFileSdkService.getFileInfoById(videoId));
        }
        return cctvFlawThinDTO;
    }

    /**
     * 缺陷分布趋势
     */
    @Override
    public List<DefectDistributionDTO> defectDistribution(CctvHiddenDangerQueryDto dto) {
        List<DefectDistributionDTO> result = Lists.newArrayList();
        // 页面单位请求时
        List<LineDTO> lines = Lists.newArrayList();
        // With a division, getLineQuery applies division and network filters. Without one, every
        // tenant line of the network type comes from getBasicList, and if there are none the
        // method ends.
        if (StringUtils.isNotBlank(dto.getDivisionId())) {
            lines = getLineQuery(dto.getDivisionId(), dto.getTenantId(),dto.getNetworkType());
        } else {
            LineQueryDTO lineQuery = new LineQueryDTO();
            lineQuery.setTenantId(dto.getTenantId());
            if (dto.getNetworkType() != null) {
                lineQuery.setNetworkType(dto.getNetworkType());
            }
            lines = iLineClient.getBasicList(lineQuery);
            if (CollUtil.isEmpty(lines)) {
                log.info("该系统不存在管线");
                return result;
            }
        }

        // Only the division branch can produce null here.
        if (lines == null) {
            log.info("{}行政区划不存在管线", dto.getDivisionId());
            return result;
        }

        //行政区划名称map
        Map<String, String> divisionIdNameMap = umsManagerService.divisionIdNameMap(dto.getTenantId(), true, null, null);

        //所有的功能隐患数据
        CctvHiddenDangerPageQueryDto thinQuery = new CctvHiddenDangerPageQueryDto();
        // One query object serves both loads: flawType 1 gives the function count and 2 the
        // structure count. No time, division or network filter is set, so all tenant rows load and
        // are matched by line code in memory.
        thinQuery.setTenantId(dto.getTenantId());
        thinQuery.setFlawType(1);
        List<CctvFlawThinDTO> functionThinList = cctvFlawThinService.getFlawThinList(thinQuery, null);
        //所有的结构隐患数据
        thinQuery.setFlawType(2);
        List<CctvFlawThinDTO> structureThinList = cctvFlawThinService.getFlawThinList(thinQuery, null);

        //按行政区划分组
        Map<String, List<LineDTO>> lineDivisionMap = lines.stream().filter(l -> StringUtils.isNotBlank(l.getDivisionId())).collect(Collectors.groupingBy(BaseDTO::getDivisionId));
        // Lines without a division are dropped before grouping. A division becomes a row only if
        // the name map knows its id, so unknown divisions are skipped entirely.
        if (CollUtil.isNotEmpty(lineDivisionMap)) {
            for (Map.Entry<String, List<LineDTO>> entry : lineDivisionMap.entrySet()) {
                DefectDistributionDTO defectDistribution = new DefectDistributionDTO();
                if (!CollUtil.isEmpty(divisionIdNameMap) && divisionIdNameMap.containsKey(entry.getKey())) {
                    String divisionName = divisionIdNameMap.get(entry.getKey());
                    defectDistribution.setDivisionName(divisionName);
                    // Counts start at zero, so a division with no matching rows still reports 0
                    // and 0.
                    defectDistribution.setFunctionCount(0L);
                    defectDistribution.setStructureCount(0L);

                    //符合行政区划的管线
                    List<String> lineCodes = entry.getValue().stream().map(LineDTO::getCode).filter(StringUtils::isNotBlank).collect(Collectors.toList());
                    //符合行政区划管线的功能隐患
                    if (CollUtil.isNotEmpty(functionThinList)) {
                        // Counting calls List.contains for each row, so the cost is rows times the
                        // division's line count.
                        defectDistribution.setFunctionCount(functionThinList.stream().filter(f -> StringUtils.isNotBlank(f.getLineCode()) && lineCodes.contains(f.getLineCode())).count());
                    }
                    //符合行政区划管线的结构隐患
                    if (CollUtil.isNotEmpty(structureThinList)) {
                        defectDistribution.setStructureCount(structureThinList.stream().filter(f -> StringUtils.isNotBlank(f.getLineCode()) && lineCodes.contains(f.getLineCode())).count());
                    }
                    result.add(defectDistribution);
                }
            }
        }
        return result;
    }

    /**
     * 月度缺陷趋势发现
     */
    @Override
    public List<MonthlyDefectTrendDetectionDTO> monthlyDefectTrendDetection(CctvHiddenDangerQueryDto dto) {
        List<MonthlyDefectTrendDetectionDTO> result = Lists.newArrayList();

        //所有月份
        List<DateTime> dateTimes = Lists.newArrayList();
        // Stays empty when no lines match, yet one entry per month is still produced below.
        List<CctvFlowThinContainTimeDTO> cctvFlowThinContainTimes = Lists.newArrayList();

        Map<String, List<CctvFlowThinContainTimeDTO>> cctvFlowThinTimeMap = new HashMap<>(16);
        // Months run from the first day of the start month up to the end time in one-month steps,
        // so a mid-month start and an end two months later give three months. Both LocalDateTime
        // values are read in the system time zone.
        dateTimes = DateUtil.rangeToList(DateUtil.beginOfMonth(Date.from(dto.getStartTime().atZone(ZoneId.systemDefault()).toInstant())),
                Date.from(dto.getEndTime().atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
        List<LineDTO> lines = getLineQuery(dto.getDivisionId(), dto.getTenantId(),dto.getNetworkType());
        // With no matching lines, no defect data is fetched, but every month is still returned
        // with an empty data list.
        if (lines == null) {
            log.info("{}行政区划不存在管线", dto.getDivisionId());
        } else {
            // The line codes are placed on the DTO, which the mapper query receives whole.
            dto.setLineCodes(lines.stream().map(LineDTO::getCode).filter(StringUtils::isNotBlank).collect(Collectors.toList()));

            //获取缺陷数据
            cctvFlowThinContainTimes = cctvFlawThinMapper.getCctvFlowThinContainTime(dto);
        }

        if (CollUtil.isNotEmpty(cctvFlowThinContainTimes)) {
            // peek rewrites each row's time to yyyy-MM in place before grouping, so the keys match
            // the month labels built below.
            cctvFlowThinTimeMap = cctvFlowThinContainTimes.stream().
                    peek(e -> e.setTime(DateUtil.format(DateUtil.parseDate(e.getTime()),"yyyy-MM"))).
                    collect(Collectors.groupingBy(CctvFlowThinContainTimeDTO::getTime));
        }
        Map<String, List<CctvFlowThinContainTimeDTO>> finalCctvFlowThinTimeMap = cctvFlowThinTimeMap;
        dateTimes.forEach(d -> {
            MonthlyDefectTrendDetectionDTO monthlyDefectTrendDetection = new MonthlyDefectTrendDetectionDTO();
            // The label is formatted the same way as the grouped keys, which is what makes the
            // containsKey lookup work.
            monthlyDefectTrendDetection.setTime(DateUtil.format(new Date(d.getTime()), "yyyy-MM"));
            List<NameValueDTO> nameValues = Lists.newArrayList();
            if (CollUtil.isNotEmpty(finalCctvFlowThinTimeMap) && finalCctvFlowThinTimeMap.containsKey(monthlyDefectTrendDetection.getTime())) {
                List<CctvFlowThinContainTimeDTO> data = finalCctvFlowThinTimeMap.get(monthlyDefectTrendDetection.getTime());

                // Rows with a blank level get no per-level entry but are still counted in the
                // total entry added after the levels.
                Map<String, List<CctvFlowThinContainTimeDTO>> thinLevelMap = data.stream().filter(e -> StringUtils.isNotBlank(e.getThinLevel())).collect(Collectors.groupingBy(CctvFlowThinContainTimeDTO::getThinLevel));
                if (CollUtil.isNotEmpty(thinLevelMap)) {
                    thinLevelMap.forEach((key, value) -> {
                        NameValueDTO nameValue = new NameValueDTO();
                        nameValue.setName(key);
                        nameValue.setValue(String.valueOf(value.size()));
                        nameValues.add(nameValue);
                    });
                }

                //总数
                nameValues.add(new NameValueDTO(null, "缺陷总数", String.valueOf(data.size())));

            }
            // Months without data carry an empty list, not entries with zero values.
            monthlyDefectTrendDetection.setData(nameValues);
            result.add(monthlyDefectTrendDetection);
        });
        return result;
    }

    /**
     * 管道淤积明细(淤积总数量，淤积长度及各淤积等级数量)
     */
    @Override
    public DataStoreDTO<PipelineSiltationDetailsDTO> pipelineSiltationDetails(CctvHiddenDangerQueryDto dto) {
        Page<PipelineSiltationDetailsDTO> result = new Page<>();
        List<PipelineSiltationDetailsDTO> records = Lists.newArrayList();
        // Lines are paged by the line service using current and size from the request, so paging
        // follows pipelines, not defects.
        LineQueryDTO lineQuery = new LineQueryDTO();
        if (StringUtils.isNotBlank(dto.getLineCode())) {
            lineQuery.setCode(dto.getLineCode());
        }
        if (StringUtils.isNotBlank(dto.getDivisionId())) {
            lineQuery.setChildDivisionIds(Sets.newHashSet(dto.getDivisionId()));
        }
        if (dto.getNetworkType() != null) {
            lineQuery.setNetworkType(dto.getNetworkType());
        }
        if (dto.getCurrent() != null) {
            lineQuery.setCurrent(dto.getCurrent());
        }
        if (dto.getSize() != null) {
            lineQuery.setSize(dto.getSize());
        }
        lineQuery.setTenantId(dto.getTenantId());
        LinePageDTO<LineDTO> linePage = iLineClient.pageLine(lineQuery);

        // Defect aggregates load for the whole filter and are matched to this page's lines by
        // code; toMap throws if the mapper returns two rows for one line code.
        List<PipelineSiltationDetailsDTO> flawDatas = cctvFlawThinMapper.pipelineSiltationDetails(dto);
        Map<String, PipelineSiltationDetailsDTO> lineCodeMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(flawDatas)) {
            lineCodeMap = flawDatas.stream().collect(Collectors.toMap(PipelineSiltationDetailsDTO::getLineCode, Function.identity()));
        }

        if (CollUtil.isNotEmpty(linePage.getRows())) {
            Map<String, PipelineSiltationDetailsDTO> finalLineCodeMap = lineCodeMap;
            linePage.getRows().forEach(l -> {
                PipelineSiltationDetailsDTO record = new PipelineSiltationDetailsDTO();
                // Each row starts from the page's line, so lines without defect data still carry
                // their code and road name.
                record.setLineCode(l.getCode());
                record.setRoadName(l.getRoadName());
                // Zero defaults apply to lines with no defect row.
                record.setFlawTotal(0);
                record.setOneLevelCount(0);
                record.setTwoLevelCount(0);
                record.setThreeLevelCount(0);
                record.setFourLevelCount(0);
                PipelineSiltationDetailsDTO lineCodeData = null;
                if (CollUtil.isNotEmpty(finalLineCodeMap) && finalLineCodeMap.containsKey(l.getCode())) {
                    lineCodeData = finalLineCodeMap.get(l.getCode());
                    // copyProperties copies every readable property, nulls included, so a null
                    // count in the defect row replaces the zero default, and its line code and
                    // road name overwrite the line's.
                    BeanUtils.copyProperties(lineCodeData, record);
                }

                //条件不为空
                if (StringUtils.isNotBlank(dto.getThinLevel()) || StringUtils.isNotBlank(dto.getThinCode())) {
                    if (lineCodeData != null) {
                        records.add(record);
                    }
                } else {
                    records.add(record);
                }
            });
        }
        result.setRecords(records);
        // Under a filter the total is the number of rows kept on this page, not a count across
        // pages; otherwise it is the line page's total.
        if (StringUtils.isNotBlank(dto.getThinLevel()) || StringUtils.isNotBlank(dto.getThinCode())) {
            result.setTotal(records.size());
        } else {
            result.setTotal(linePage.getTotal());
        }
        return new DataStoreDTO<>(result.getTotal(), result.getRecords());
    }

    /**
     * 缺陷统计
     */
    @Override
    public DefectStatisticsDTO defectStatistics(CctvHiddenDangerQueryDto dto) {
        DefectStatisticsDTO result = new DefectStatisticsDTO();
        // As in flawClassificationRanking, null lines end the method with an empty result.
        List<LineDTO> lines = getLineQuery(dto.getDivisionId(), dto.getTenantId(),dto.getNetworkType());
        if (lines == null) {
            log.info("{}行政区划不存在管线", dto.getDivisionId());
            return result;
        }

        dto.setLineCodes(lines.stream().map(LineDTO::getCode).filter(StringUtils::isNotBlank).collect(Collectors.toList()));

        // The mapper may return several rows. Their counts are summed with null counts skipped,
        // and with no rows both counts stay unset.
        List<DefectStatisticsDTO> allThinData = cctvFlawThinMapper.defectStatistics(dto);

        if (CollUtil.isNotEmpty(allThinData)) {
            result.setStructureFlawCount(allThinData.stream().filter(e -> e.getStructureFlawCount() != null).mapToInt(DefectStatisticsDTO::getStructureFlawCount).sum());
            result.setFunctionFlawCount(allThinData.stream().filter(e -> e.getFunctionFlawCount() != null).mapToInt(DefectStatisticsDTO::getFunctionFlawCount).sum());
        }

        return result;
    }

    /**
     * 各缺陷级别管线图层
     */
    @Override
    public DefectLevelLayerDTO defectLevelLayer(CctvHiddenDangerQueryDto dto) {
        DefectLevelLayerDTO result = new DefectLevelLayerDTO();
        List<LineDTO> data = Lists.newArrayList();
        List<LineDTO> oneLevelList = Lists.newArrayList();
        List<LineDTO> twoLevelList = Lists.newArrayList();
        List<LineDTO> threeLevelList = Lists.newArrayList();
        List<LineDTO> fourLevelList = Lists.newArrayList();
        // The lists are attached before they are filled; because the result holds these same list
        // objects, the additions below appear in it.
        result.setFourLevelList(fourLevelList);
        result.setThreeLevelList(threeLevelList);
        result.setTwoLevelList(twoLevelList);
        result.setOneLevelList(oneLevelList);

        // Unlike pipelineSiltationDetails, the filter here is a plain division id and no paging is
        // applied, so every matching line is checked.
        LineQueryDTO lineQuery = new LineQueryDTO();
        if (StringUtils.isNotBlank(dto.getLineCode())) {
            lineQuery.setCode(dto.getLineCode());
        }
        if (StringUtils.isNotBlank(dto.getDivisionId())) {
            lineQuery.setDivisionId(dto.getDivisionId());
        }
        if (dto.getNetworkType() != null) {
            lineQuery.setNetworkType(dto.getNetworkType());
        }

        lineQuery.setTenantId(dto.getTenantId());
        List<LineDTO> lines = iLineClient.getBasicList(lineQuery);
        // The same aggregate query as pipelineSiltationDetails supplies per-line level counts;
        // duplicate line codes make toMap throw.
        List<PipelineSiltationDetailsDTO> flawDatas = cctvFlawThinMapper.pipelineSiltationDetails(dto);
        Map<String, PipelineSiltationDetailsDTO> lineCodeMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(flawDatas)) {
            lineCodeMap = flawDatas.stream().collect(Collectors.toMap(PipelineSiltationDetailsDTO::getLineCode, Function.identity()));
        }
        Map<String, PipelineSiltationDetailsDTO> finalLineCodeMap = lineCodeMap;
        lines.forEach(l -> {
            // Each line with defect data goes into exactly one list: the highest level with a
            // non-zero count, checked from four down. A line whose counts are all zero or null
            // goes to the level-one list, and lines without defect data appear in none.
            if (CollUtil.isNotEmpty(finalLineCodeMap) && finalLineCodeMap.containsKey(l.getCode())) {
                PipelineSiltationDetailsDTO pipelineSiltationDetails = finalLineCodeMap.get(l.getCode());
                if (pipelineSiltationDetails.getFourLevelCount() != null && pipelineSiltationDetails.getFourLevelCount() != 0) {
                    fourLevelList.add(l);
                } else if (pipelineSiltationDetails.getThreeLevelCount() != null && pipelineSiltationDetails.getThreeLevelCount() != 0) {
                    threeLevelList.add(l);
                } else if (pipelineSiltationDetails.getTwoLevelCount() != null && pipelineSiltationDetails.getTwoLevelCount() != 0) {
                    twoLevelList.add(l);
                } else {
                   oneLevelList.add(l);
                }
            }
        });

        return result;
    }


    /**
     * 导出Excel(新)
     *
     * @param tenantId    租户id
     * @param userId      用户id
     * @param extension   文件扩展名
     * @param uniqueKey   唯一键
     * @param fileName    文件名
     * @param query       query
     * @param sort        排序
     * @return 文件id
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey,
                                 String fileName, CctvHiddenDangerPageQueryDto query, Sort sort) {
        // The export id is generated first, saved as the log record's id, and returned to the
        // caller.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.CCTV_HIDDEN_DANGER.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        }
        catch (Exception e) {
            // Any failure while saving the log is logged and rethrown as VortexException, so no
            // background work starts.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // A null log from saveExportLog fails here with IllegalArgumentException before the task
        // is queued.
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The file is built on the pool and this call returns at once, so errors in exportAsync
        // never reach the caller.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName, sort));

        return exportId;
    }

    /**
     * 异步导出 写文件
     */
    private void exportAsync(CctvHiddenDangerPageQueryDto query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        //获取所有数据
        List<CctvFlawThinDTO> results = flawManagementList(query, sort);
        // Columns come from the request when it supplies a JSON string, otherwise from
        // getColumnJson.
        String columnJson;
        if (Objects.nonNull(query.getColumnJson())){
            columnJson = query.getColumnJson();
        }else{
            columnJson = getColumnJson();
        }
        // fileName is passed as received, even when the log record used the default title because
        // the name was empty.
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson,
                results, null, null).getBody();
        try {
            // Bytes go to the empty file prepared on the export log. A write failure is only
            // logged, and the finishing steps after it still run.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
        }
        // The log is reloaded by the DTO's file id and marked finished with an end time; a missing
        // record fails the Assert on the pool thread.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }


    /**
     * 获取管线
     */
    private List<LineDTO> getFacilityList(CctvHiddenDangerPageQueryDto dto) {
        // Turns the page query into a line query: tenant and user are always set, while type
        // becomes network type, keyword becomes code and the line-code set becomes codes, each
        // only when present.
        LineQueryDTO lineQueryDTO = new LineQueryDTO();
        lineQueryDTO.setTenantId(dto.getTenantId());
        lineQueryDTO.setUserId(dto.getUserId());
        if (Objects.nonNull(dto.getType())) {
            lineQueryDTO.setNetworkType(dto.getType());
        }
        if (StrUtil.isNotEmpty(dto.getKeyWord())) {
            lineQueryDTO.setCode(dto.getKeyWord());
        }
        if (CollUtil.isNotEmpty(dto.getLineCodes())) {
            lineQueryDTO.setCodes(dto.getLineCodes());
        }
        // The line service result is returned unchanged; facilityFlawPage checks it for emptiness
        // itself.
        return iLineClient.sdkList(lineQueryDTO);
    }
}

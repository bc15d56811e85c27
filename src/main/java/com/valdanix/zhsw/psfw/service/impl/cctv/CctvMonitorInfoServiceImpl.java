/*
 * Serves CCTV inspection reports stored through CctvMonitorInfoMapper, together with their net
 * types, flaws, flaw thin items, assessments, wells and linked files, which are handled by sibling
 * services. Read paths page or list reports and enrich each one with a road name from the road
 * facilities returned by IJcssService, plus its flaw videos and flaw counts; write paths update a
 * report or delete it together with the rows that hang off it. Export builds a four-sheet workbook
 * either at once or on the thread pool behind an export log. Import reads the same four sheet
 * positions back inside one transaction, downloading linked pictures and videos and placing thin
 * items along the line geometry. The district methods walk the district tree and sum line lengths
 * and flaw-level counts for each selected district.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.liaochong.myexcel.core.DefaultExcelBuilder;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.zhsw.psfw.dto.http.zhswjcss.GpsDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.DistrictDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDistrictLengthDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationFileTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.zhsw.znfx.enums.gis.GisCategoryEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IBusinessFileRelationService;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;
import com.valdanix.cloud.zhsw.jcss.ui.api.ILineService;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.cloud.zhsw.jcss.util.LonLatUtil;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlaw;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawAccess;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawThin;
import com.valdanix.zhsw.psfw.domain.cctv.CctvInfoNetType;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorInfo;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorWell;
import com.valdanix.zhsw.psfw.dto.cctv.CctvThinCodeLevelCountDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvFileUploadDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoSaveUpdateDto;
import com.valdanix.zhsw.psfw.dto.request.cctv.DistrictStatisticsQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawAccessDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.DistrictStatisticsDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawToDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.FlawTotalDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.IdCountDTO;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvFlawAccessImportDto;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvFlawAccessTempImportDto;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvFlawThinImportDTO;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvFlawThinTempImportDTO;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvMonitorInfoImportDTO;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvMonitorInfoTempImportDTO;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvMonitorWellImportDTO;
import com.valdanix.zhsw.psfw.dto.response.excel.cctv.CctvMonitorWellTempImportDTO;
import com.valdanix.zhsw.psfw.enums.cctv.CctvCycleTypeEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinCodeEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinLevelEnum;
import com.valdanix.zhsw.psfw.enums.cctv.CctvInfoNetTypeEnum;
import com.valdanix.zhsw.psfw.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawMapper;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawThinMapper;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvMonitorGoalConfigMapper;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvMonitorInfoMapper;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.api.basic.ZipImportService;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawAccessService;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawService;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawThinService;
import com.valdanix.zhsw.psfw.service.cctv.CctvInfoNetTypeService;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorInfoService;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorWellService;
import com.valdanix.zhsw.psfw.service.impl.ExportServiceImpl;
import com.valdanix.zhsw.psfw.util.ExcelUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.locationtech.jts.geom.Geometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Inherits the MyBatis-Plus service base, so baseMapper is the CctvMonitorInfoMapper and getById,
 * save, updateById and removeById work on CctvMonitorInfo rows; every other field is an injected
 * collaborator that the class never reassigns.
 */
@Service
public class CctvMonitorInfoServiceImpl extends ServiceImpl<CctvMonitorInfoMapper, CctvMonitorInfo> implements CctvMonitorInfoService {

    private static final Logger log = LoggerFactory.getLogger(CctvMonitorInfoServiceImpl.class);

    /**
     * Stores file links keyed by business id plus business type: uploadFile writes CCTV links on a
     * report id, saveFile and importMonitorInfoFlawVideo write QXXX video links on flaw ids, and
     * saveImg writes QXXQ picture links on thin item ids.
     */
    @Resource
    private IBusinessFileRelationService businessFileRelationService;

    @Resource
    private CctvInfoNetTypeService cctvInfoNetTypeService;

    @Resource
    private CctvFlawService cctvFlawService;

    @Resource
    private CctvFlawThinService cctvFlawThinService;

    @Resource
    private ILineService lineService;
    @Resource
    private CctvMonitorWellService cctvMonitorWellService;

    @Resource
    private CctvFlawAccessService cctvFlawAccessService;

    @Resource
    private IFileSdkService iFileSdkService;

    /**
     * Source of road facilities with type code "road": searched by name for filtering, loaded in
     * full to build id-to-name or name-to-id maps, and fetched singly by id.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Supplies the completed lengths per district for a date range, used by both district
     * statistics methods.
     */
    @Resource
    private CctvFlawMapper cctvFlawMapper;

    /**
     * Runs exportAsync, so exportExcelNew can return the export id before the workbook is written.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    @Resource
    private ExportLogMapper exportLogMapper;
    @Resource
    private ZipImportService zipImportService;

    /**
     * Supplies thin counts already grouped by code and level, used by the two constitutive
     * statistics methods.
     */
    @Resource
    private CctvFlawThinMapper cctvFlawThinMapper;

    @Resource
    private IDistrictService districtService;
    /**
     * Supplies the per-district target lengths read by targetCompleteDegree.
     */
    @Resource
    private CctvMonitorGoalConfigMapper cctvMonitorGoalConfigMapper;

    /**
     * Builds one page of report rows. The road-name filter is resolved first into road ids; the
     * page then comes from the mapper, and each record gets its road name, its video files and its
     * construction and function flaw counts. Roads and video links are loaded once per call, while
     * flaw ids, thin codes and each video's file info are fetched once per record.
     */
    @Override
    public RestResultDTO<DataStoreDTO<CctvInfoDetailDTO>> getAllPage(Pageable pageable, String roadName, LocalDateTime startTime, LocalDateTime endTime, String cctvLineCode, String tenantId, String userId, Integer netType, String keyword) {

        List<CctvInfoDetailDTO> ret = Lists.newArrayList();
        IPage<CctvInfoDetailDTO> retPage = new Page<>();
        List<String> roadIds = Lists.newArrayList();
        // A blank roadName leaves roadIds as an empty list, which is handed to the mapper
        // unchanged.
        if (StringUtils.isNotEmpty(roadName)) {

            FacilitySearchDTO roadSearch = new FacilitySearchDTO();
            roadSearch.setTypeCode("road");
            roadSearch.setName(roadName);
            roadSearch.setContainsDeleted(true);
            Collection<FacilityDTO> roads = jcssService.getList(tenantId, roadSearch);
            // Road names are matched including deleted roads; when nothing matches, the untouched
            // retPage is returned at once (total 0, no rows) without querying reports.
            if (CollUtil.isEmpty(roads)) {
                return RestResultDTO.newSuccess(new DataStoreDTO<>(retPage.getTotal(), retPage.getRecords()));
            }
            roadIds = roads.stream().map(FacilityDTO::getId).collect(Collectors.toList());
        }

        // PageUtils.transferPage turns the Spring Pageable into a MyBatis-Plus page; netType and
        // keyword only take part in this mapper query.
        Page<CctvMonitorInfo> cctvMonitorInfoPage = baseMapper.getAllPage(PageUtils.transferPage(pageable), roadIds, startTime, endTime, cctvLineCode, tenantId, netType, keyword);
        FacilitySearchDTO allRoadSearch = new FacilitySearchDTO();
        allRoadSearch.setTypeCode("road");
        allRoadSearch.setContainsDeleted(true);
        // All roads, deleted ones included, are loaded again without the name filter, so every
        // record's road id can be resolved and not just those that matched the name.
        Collection<FacilityDTO> roads = jcssService.getList(tenantId, allRoadSearch);
        // Collectors.toMap throws IllegalStateException if two facilities share an id; a null
        // collection gives an empty map, and the records then carry no road name.
        Map<String, FacilityDTO> rMap = roads == null ? Maps.newHashMap() : roads.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));

        // Every flaw-video link (file type SP, business type QXXX) is loaded once per call and
        // filtered in memory for each record, where getAllList instead queries links per report.
        BusinessFileRelationQueryDTO queryDTO = new BusinessFileRelationQueryDTO();
        queryDTO.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
        queryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
        List<BusinessFileRelationDTO> fileRelationDTOList = businessFileRelationService.list(queryDTO);

        for (CctvMonitorInfo cctvMonitorInfo : cctvMonitorInfoPage.getRecords()) {
            List<String> flawIds = cctvFlawService.getFlawIdsByInfoId(cctvMonitorInfo.getId());

            CctvInfoDetailDTO retDto = new CctvInfoDetailDTO();
            BeanUtils.copyProperties(cctvMonitorInfo, retDto);
            retDto.setId(cctvMonitorInfo.getId());
            retDto.setMonitorTime(cctvMonitorInfo.getMonitorTime());
            if (CollUtil.isNotEmpty(flawIds)) {
                // videoCount counts links, while videos holds only links that have a non-empty
                // cloud file id and whose file info is found; three links with one failed lookup
                // show videoCount 3 and two files.
                List<BusinessFileRelationDTO> videos = fileRelationDTOList.stream().filter(x -> flawIds.contains(x.getBusinessId())).collect(Collectors.toList());
                retDto.setVideoCount(videos.size());
                List<UploadFileDTO> videoFiles = Lists.newArrayList();
                if(CollUtil.isNotEmpty(videos)){
                    for(BusinessFileRelationDTO video: videos){
                        if(StrUtil.isNotEmpty(video.getCloudFileId())) {
                            UploadFileDTO file = iFileSdkService.getFileInfoById(video.getCloudFileId());
                            if (file != null) {
                                videoFiles.add(file);
                            }
                        }
                    }
                    retDto.setVideos(videoFiles);
                }
            }
            // The codes of all the report's thin items are split by the two helpers. A code in
            // neither group counts nowhere and a repeated code counts each time, so the enum names
            // of AJ, AJ and CJ give 2 construction flaws and 1 function flaw.
            List<String> flawCodes = this.cctvFlawThinService.getCodesByInfoId(cctvMonitorInfo.getId());
            List<String> conThinList = getConThinList(flawCodes);
            retDto.setConstructionFlawCount(conThinList.size());
            List<String> funThinList = getFunThinList(flawCodes);
            retDto.setFunctionFlawCount(funThinList.size());
            retDto.setRoadId(cctvMonitorInfo.getRoadId());
            // The road name is set only when the record's road id is in the map; a road with a
            // blank name shows as an empty string.
            if(rMap.containsKey(cctvMonitorInfo.getRoadId())){
                String  road   = rMap.get(cctvMonitorInfo.getRoadId()).getName();
                retDto.setRoadName(StringUtils.isBlank(road) ? "" : road);
            }
            retDto.setProjectName(cctvMonitorInfo.getProjectName());
            retDto.setMonitorUnit(cctvMonitorInfo.getMonitorUnit());
            retDto.setPipeCount(cctvMonitorInfo.getPipeCount());
            retDto.setReportName(cctvMonitorInfo.getReportName());
            retDto.setTexture(cctvMonitorInfo.getTexture());
            retDto.setLength(cctvMonitorInfo.getLength());
            retDto.setDs(cctvMonitorInfo.getDs());

            ret.add(retDto);
        }

        // Only total and records go into the DataStoreDTO; current and size are set on retPage but
        // are not returned.
        retPage.setCurrent(pageable.getPageNumber());
        retPage.setSize(pageable.getPageSize());
        retPage.setTotal(cctvMonitorInfoPage.getTotal());
        retPage.setRecords(ret);
        return RestResultDTO.newSuccess(new DataStoreDTO<>(retPage.getTotal(), retPage.getRecords()));
    }

    /**
     * Keeps the codes whose text equals the name of CJ, CQ, FZ, JG, SG or ZW in
     * CctvFlawThinCodeEnum, duplicates included, so the list size is the function-flaw count; null
     * or empty input gives an empty list.
     */
    private List<String> getFunThinList(List<String> flawCodes) {
        List<String> result = Lists.newArrayList();
        if (CollUtil.isNotEmpty(flawCodes)) {
            result = flawCodes.stream().filter(e -> e.equals(CctvFlawThinCodeEnum.CJ.getName()) || e.equals(CctvFlawThinCodeEnum.CQ.getName()) || e.equals(CctvFlawThinCodeEnum.FZ.getName()) || e.equals(CctvFlawThinCodeEnum.JG.getName()) || e.equals(CctvFlawThinCodeEnum.SG.getName()) || e.equals(CctvFlawThinCodeEnum.ZW.getName())).collect(Collectors.toList());
        }
        return result;
    }

    /**
     * The same filter for the ten construction codes AJ, BX, CK, CR, FS, PL, QF, SL, TJ and TL;
     * together with the six above, these are the sixteen code names that toDtoWithOutInit checks.
     */
    private List<String> getConThinList(List<String> flawCodes) {
        List<String> result = Lists.newArrayList();
        if (CollUtil.isNotEmpty(flawCodes)) {
            result = flawCodes.stream().filter(e -> e.equals(CctvFlawThinCodeEnum.AJ.getName()) || e.equals(CctvFlawThinCodeEnum.BX.getName()) || e.equals(CctvFlawThinCodeEnum.CK.getName()) || e.equals(CctvFlawThinCodeEnum.CR.getName()) || e.equals(CctvFlawThinCodeEnum.FS.getName()) || e.equals(CctvFlawThinCodeEnum.PL.getName()) || e.equals(CctvFlawThinCodeEnum.QF.getName()) || e.equals(CctvFlawThinCodeEnum.SL.getName()) || e.equals(CctvFlawThinCodeEnum.TJ.getName()) || e.equals(CctvFlawThinCodeEnum.TL.getName())).collect(Collectors.toList());
        }
        return result;
    }

    /**
     * Unpaged variant of getAllPage, driven by a query DTO. The road searches leave out deleted
     * roads, video links are queried per report with that report's flaw ids, no properties are
     * bulk-copied, and texture, length and ds are not filled in.
     */
    @Override
    public RestResultDTO<List<CctvInfoDetailDTO>> getAllList(CctvMonitorInfoQueryDto dto) {
        List<CctvInfoDetailDTO> ret = Lists.newArrayList();
        List<String> roadIds = Lists.newArrayList();
        // An empty result list is returned at once when the road name matches no road.
        if (StringUtils.isNotEmpty(dto.getRoadName())) {
            FacilitySearchDTO roadSearch = new FacilitySearchDTO();
            roadSearch.setTypeCode("road");
            roadSearch.setName(dto.getRoadName());
            Collection<FacilityDTO> roads = jcssService.getList(dto.getTenantId(), roadSearch);
            if (CollUtil.isEmpty(roads)) {
                return RestResultDTO.newSuccess(ret);
            }
            roadIds = roads.stream().map(e -> e.getId()).collect(Collectors.toList());
        }
        List<CctvMonitorInfo> cctvMonitorInfoList = baseMapper.getAllPage(roadIds, dto.getStartTime(), dto.getEndTime(), dto.getCctvLineCode(), dto.getTenantId(), dto.getNetType());
        FacilitySearchDTO allRoadSearch = new FacilitySearchDTO();
        allRoadSearch.setTypeCode("road");
        Collection<FacilityDTO> roads = jcssService.getList(dto.getTenantId(), allRoadSearch);
        Map<String, FacilityDTO> rMap = roads.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));

        for (CctvMonitorInfo cctvMonitorInfo : cctvMonitorInfoList) {
            List<String> flawIds = this.cctvFlawService.getFlawIdsByInfoId(cctvMonitorInfo.getId());
            CctvInfoDetailDTO retDto = new CctvInfoDetailDTO();
            retDto.setId(cctvMonitorInfo.getId());
            retDto.setMonitorTime(cctvMonitorInfo.getMonitorTime());

            // Links are fetched only for reports that have flaws; a report without flaws keeps the
            // DTO's default videoCount and no videos.
            if (CollUtil.isNotEmpty(flawIds)) {
                BusinessFileRelationQueryDTO queryDTO = new BusinessFileRelationQueryDTO();
                queryDTO.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
                queryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
                queryDTO.setBusinessIds(flawIds);
                List<BusinessFileRelationDTO> videos = this.businessFileRelationService.list(queryDTO);
                retDto.setVideoCount(videos.size());
                List<UploadFileDTO> videoFiles = Lists.newArrayList();
                if(CollUtil.isNotEmpty(videos)){
                    for(BusinessFileRelationDTO video: videos){
                        UploadFileDTO file = iFileSdkService.getFileInfoById(video.getCloudFileId());
                        if(file != null){
                            videoFiles.add(file);
                        }
                    }
                    retDto.setVideos(videoFiles);
                }
            }
            List<String> flawCodes = this.cctvFlawThinService.getCodesByInfoId(cctvMonitorInfo.getId());
            List<String> conThinList = getConThinList(flawCodes);

            retDto.setConstructionFlawCount(conThinList.size());
            List<String> funThinList = getFunThinList(flawCodes);
            retDto.setFunctionFlawCount(funThinList.size());
            retDto.setRoadId(cctvMonitorInfo.getRoadId());
            if(rMap.containsKey(cctvMonitorInfo.getRoadId())){
                String  road   = rMap.get(cctvMonitorInfo.getRoadId()).getName();
                retDto.setRoadName(StringUtils.isBlank(road) ? "" : road);
            }
            retDto.setProjectName(cctvMonitorInfo.getProjectName());
            retDto.setMonitorUnit(cctvMonitorInfo.getMonitorUnit());
            retDto.setPipeCount(cctvMonitorInfo.getPipeCount());
            retDto.setReportName(cctvMonitorInfo.getReportName());
            ret.add(retDto);
        }
        return RestResultDTO.newSuccess(ret);
    }

	/**
	 * Rejects a missing id with Hutool's IllegalArgumentException. Returns false without writing
	 * when a required field is missing, rewrites the net-type rows only when they changed, and
	 * then updates the report row. Both writes share one transaction, which rolls back on any
	 * exception.
	 */
	@Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean update(CctvMonitorInfoSaveUpdateDto queryInfo) {
        Assert.isTrue(queryInfo.getId() != null, "id为空");
        if (!validCctvMonitorInfo(queryInfo)) {
            return false;
        }
        CctvMonitorInfo retInfo = new CctvMonitorInfo();
        BeanUtils.copyProperties(queryInfo, retInfo);
        List<Integer> netTypes = queryInfo.getNetType();
        List<CctvInfoNetType> cctvInfoNetTypeList = cctvInfoNetTypeService.listByInfoId(queryInfo.getId());
        List<Integer> collect = cctvInfoNetTypeList.stream().map(CctvInfoNetType::getNetType).collect(Collectors.toList());
        // List.equals is order-sensitive, so a request of [2, 1] against stored [1, 2] still
        // deletes and re-inserts the rows; an identical list leaves them untouched.
        if (!netTypes.equals(collect)) {
            cctvInfoNetTypeService.deleteByInfoId(queryInfo.getId());
            for (Integer netType : netTypes) {
                CctvInfoNetType cctvInfoNetType = new CctvInfoNetType();
                cctvInfoNetType.setInfoId(queryInfo.getId());
                cctvInfoNetType.setNetType(netType);
                cctvInfoNetTypeService.save(cctvInfoNetType);
            }
        }

        // retInfo was filled from the request by copyProperties, so updateById writes the report
        // fields sent with it and returns its own boolean.
        return this.updateById(retInfo);
    }

    /**
     * Loads a report with its road name and net types. Each net-type key is turned into its label
     * through CctvInfoNetTypeEnum, and a key without an enum entry makes requireNonNull throw
     * NullPointerException.
     */
    @Override
    public CctvInfoDetailDTO getDetailById(String id, String tenantId) {
        CctvMonitorInfo cctvMonitorInfo = this.getById(id);
        CctvInfoDetailDTO ret = new CctvInfoDetailDTO();
        BeanUtils.copyProperties(cctvMonitorInfo, ret);
        if (StringUtils.isNotBlank(ret.getRoadId())) {
            FacilityDTO road = this.jcssService.get(tenantId, ret.getRoadId());
            if (road != null) {
                ret.setRoadName(road.getName());
            }
        }
        List<CctvInfoNetType> netTypeList = cctvInfoNetTypeService.listByInfoId(id);
        StringBuilder buffer = new StringBuilder();
        if (!netTypeList.isEmpty()) {
            List<Integer> netTypeInt = Lists.newArrayList();
            for (CctvInfoNetType netType : netTypeList) {
                String value = Objects.requireNonNull(CctvInfoNetTypeEnum.getValueByKey(netType.getNetType())).getValue();
                netTypeInt.add(netType.getNetType());
                buffer.append(value).append(" ");
            }
            ret.setNetType(netTypeInt);
        }
        // Each label is followed by a space, so two types labelled A and B read "A B "; with no
        // net types, netTypeStr is the empty string and netType keeps whatever copyProperties set.
        ret.setNetTypeStr(buffer.toString());
        return ret;
    }

    /**
     * Deletes each report id in turn: first its net types, then the thin items of its flaws before
     * the flaws themselves, then file links of business type QXXX whose business id is the report
     * id, and finally the report row. Everything runs in one transaction, so an exception on a
     * later id also undoes the earlier ones; the method returns true whenever it finishes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteByIds(List<String> ids) {
        for (String infoId : ids) {
            cctvInfoNetTypeService.deleteByInfoId(infoId);
            List<String> flawIds = cctvFlawService.getFlawIdsByInfoId(infoId);
            if (!flawIds.isEmpty()) {
                cctvFlawThinService.remove(new LambdaQueryWrapper<CctvFlawThin>().in(CctvFlawThin::getFlawId, flawIds));
                cctvFlawService.removeByIds(flawIds);
            }
            BusinessFileRelationQueryDTO queryDTO = new BusinessFileRelationQueryDTO();
            queryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
            queryDTO.setBusinessId(infoId);
            businessFileRelationService.deleteByParams(queryDTO);
            this.removeById(infoId);
        }
        return true;
    }

    /**
     * Returns the cloud file ids of links with file type 3 and business type CCTV that are
     * attached directly to the report id.
     */
    @Override
    public List<String> listVideosByMonitorId(String infoId) {
        BusinessFileRelationQueryDTO fileRelationQueryDTO = new BusinessFileRelationQueryDTO();
        fileRelationQueryDTO.setFileType(3);
        fileRelationQueryDTO.setBusinessType(BusinessFileRelationTypeEnum.CCTV.getKey());
        fileRelationQueryDTO.setBusinessId(infoId);
        List<BusinessFileRelationDTO> listRet = this.businessFileRelationService.list(fileRelationQueryDTO);
        return listRet.stream().map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList());
    }

    /**
     * Counts a report's thin items per code and per level. thinCodeMap first gets an initialised
     * FlawToDTO for every code name in CctvFlawThinCodeEnum, so codes with no items still appear.
     * The thin items of all the report's flaws are then grouped by code and by level, and the
     * entry of each known code is replaced with the counts.
     */
    @Override
    public FlawTotalDTO constitutiveTotal(String infoId) {
        FlawTotalDTO result = new FlawTotalDTO();
        Map<String, FlawToDTO> thinCodeMap = new HashMap<>(16);
        for (CctvFlawThinCodeEnum thinCode : CctvFlawThinCodeEnum.values()) {
            FlawToDTO flawToDTO = new FlawToDTO();
            flawToDTO.init();
            thinCodeMap.put(thinCode.getName(), flawToDTO);
        }
        List<String> flawIds = cctvFlawService.getFlawIdsByInfoId(infoId);
        if (CollUtil.isNotEmpty(flawIds)) {
            List<CctvFlawThin> cctvFlawThins = cctvFlawThinService.list(new LambdaQueryWrapper<CctvFlawThin>().in(CctvFlawThin::getFlawId, flawIds));
            if (CollUtil.isNotEmpty(cctvFlawThins)) {
                // Items with an empty code are dropped, and groups whose code is not an enum name
                // are skipped by the containsKey check below.
                Map<String, List<CctvFlawThin>> cMap = cctvFlawThins.stream().filter(e -> StringUtils.isNotEmpty(e.getThinCode())).collect(Collectors.groupingBy(CctvFlawThin::getThinCode));
                for (Map.Entry<String, List<CctvFlawThin>> entry : cMap.entrySet()) {
                    if (thinCodeMap.containsKey(entry.getKey())) {
                        List<CctvFlawThin> thins = entry.getValue();
                        // Only the four enum levels ONE to FOUR are counted; empty levels and
                        // other level strings are skipped. Items PL/ONE, PL/ONE and PL/THREE give
                        // the PL entry one=2 and three=1, and the other levels stay as init() left
                        // them.
                        Map<String, List<CctvFlawThin>> lMap = thins.stream().filter(e -> StringUtils.isNotEmpty(e.getThinLevel())).collect(Collectors.groupingBy(CctvFlawThin::getThinLevel));
                        FlawToDTO levelDto = new FlawToDTO();
                        levelDto.init();
                        for (Map.Entry<String, List<CctvFlawThin>> levelEntry : lMap.entrySet()) {
                            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.ONE.getLevel())) {
                                levelDto.setOne(levelEntry.getValue().size());
                            }
                            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.TWO.getLevel())) {
                                levelDto.setTwo(levelEntry.getValue().size());
                            }
                            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.THREE.getLevel())) {
                                levelDto.setThree(levelEntry.getValue().size());
                            }
                            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.FOUR.getLevel())) {
                                levelDto.setFour(levelEntry.getValue().size());
                            }
                        }
                        thinCodeMap.put(entry.getKey(), levelDto);
                    }
                }
            }
        }
        // toDto copies the map into the sixteen named fields and then calls result.init().
        toDto(result, thinCodeMap);
        return result;
    }

    /**
     * Fills the named fields first and runs result.init() after them; constitutiveStatistics calls
     * toDtoWithOutInit directly and so skips that init step.
     */
    private void toDto(FlawTotalDTO result, Map<String, FlawToDTO> thinCodeMap) {
        toDtoWithOutInit(result, thinCodeMap);
        result.init();
    }

    /**
     * Walks every CctvFlawThinCodeEnum constant and compares its name with sixteen literal names,
     * copying the map entry into the field that matches. A constant whose name matches no literal
     * is not copied, so these literals must stay equal to the enum names for their fields to be
     * filled.
     */
    private void toDtoWithOutInit(FlawTotalDTO result, Map<String, FlawToDTO> thinCodeMap) {
        for (CctvFlawThinCodeEnum thinCode : CctvFlawThinCodeEnum.values()) {
            if ("(AJ)支管暗接".equals(thinCode.getName())) {
                result.setAJ(thinCodeMap.get(thinCode.getName()));
            }
            if ("(BX)变形".equals(thinCode.getName())) {
                result.setBX(thinCodeMap.get(thinCode.getName()));
            }
            if ("(CK)错口".equals(thinCode.getName())) {
                result.setCK(thinCodeMap.get(thinCode.getName()));
            }
            if ("(CR)异物穿入".equals(thinCode.getName())) {
                result.setCR(thinCodeMap.get(thinCode.getName()));
            }
            if ("(FS)腐蚀".equals(thinCode.getName())) {
                result.setFS(thinCodeMap.get(thinCode.getName()));
            }
            if ("(PL)破裂".equals(thinCode.getName())) {
                result.setPL(thinCodeMap.get(thinCode.getName()));
            }
            if ("(QF)起伏".equals(thinCode.getName())) {
                result.setQF(thinCodeMap.get(thinCode.getName()));
            }
            if ("(SL)渗漏".equals(thinCode.getName())) {
                result.setSL(thinCodeMap.get(thinCode.getName()));
            }
            if ("(TJ)脱节".equals(thinCode.getName())) {
                result.setTJ(thinCodeMap.get(thinCode.getName()));
            }
            if ("(TL)接口材料脱落".equals(thinCode.getName())) {
                result.setTL(thinCodeMap.get(thinCode.getName()));
            }
            if ("(CJ)沉积".equals(thinCode.getName())) {
                result.setCJ(thinCodeMap.get(thinCode.getName()));
            }
            if ("(CQ)残墙、坝根".equals(thinCode.getName())) {
                result.setCQ(thinCodeMap.get(thinCode.getName()));
            }
            if ("(FZ)浮渣".equals(thinCode.getName())) {
                result.setFZ(thinCodeMap.get(thinCode.getName()));
            }
            if ("(JG)结垢".equals(thinCode.getName())) {
                result.setJG(thinCodeMap.get(thinCode.getName()));
            }
            if ("(SG)树根".equals(thinCode.getName())) {
                result.setSG(thinCodeMap.get(thinCode.getName()));
            }
            if ("(ZW)障碍物".equals(thinCode.getName())) {
                result.setZW(thinCodeMap.get(thinCode.getName()));
            }
        }
    }


    /**
     * Builds the export workbook for one report; response is not used. Each builder after the
     * first receives the previous workbook, so the four sheets land in one workbook in the order
     * report, assessment, well, thin item, which are the sheet indexes 0 to 3 that
     * importMonitorInfo reads.
     */
    @Override
    public Workbook exportMonitorInfo(HttpServletResponse response, String id, String tenantId) {

        List<CctvMonitorInfoImportDTO> infoList = getCctvMonitorInfoImportDTO(id, tenantId);
        List<CctvFlawAccessImportDto> accessImportDtoList = getCctvAccessImportDTO(id);
        List<CctvMonitorWellImportDTO> wellList = getCctvMonitorWellImportDTO(id);
        List<CctvFlawThinImportDTO> thinImportList = getFlawThinImportDTO(id);


        Workbook workbook1 = DefaultExcelBuilder.of(CctvMonitorInfoImportDTO.class)
                .sheetName("cctv报告")
                .build(infoList);
        Workbook workbook2 = DefaultExcelBuilder.of(CctvFlawAccessImportDto.class, workbook1)
                .sheetName("缺陷评估")
                .build(accessImportDtoList);
        Workbook workbook3 = DefaultExcelBuilder.of(CctvMonitorWellImportDTO.class, workbook2)
                .sheetName("检查井")
                .build(wellList);
        Workbook workbook4 = DefaultExcelBuilder.of(CctvFlawThinImportDTO.class, workbook3)
                .sheetName("缺陷细项")
                .build(thinImportList);

        return workbook4;

    }

    /**
     * 获取细项 缺陷信息
     * @param infoId
     * @return
     */
    private List<CctvFlawThinImportDTO> getFlawThinImportDTO(String infoId) {
        // Turns every thin item of every flaw in the report into one row. The thin item is copied
        // first and the flaw second, so a property present on both ends up with the flaw's value,
        // even a null one. Net type and lay time have different types on the flaw and the row, so
        // copyProperties skips them; they are converted here to the enum label and a yyyy-MM-dd
        // string. id becomes a running number across all flaws: two items on the first flaw and
        // one on the second give 1, 2, 3.
        List<CctvFlawThinImportDTO> ret = Lists.newArrayList();

        List<CctvFlaw> list = cctvFlawService.listByInfoId(infoId);
        if(CollUtil.isNotEmpty(list)){
            int seri=1;
            for (CctvFlaw cctvFlaw:list) {

                String flawId=cctvFlaw.getId();
                List<CctvFlawThinDTO> thinDtoList = cctvFlawThinService.listByFlawId(cctvFlaw.getTenantId(),flawId,null,null);
                if(CollUtil.isNotEmpty(thinDtoList)){
                    for (CctvFlawThinDTO thinDto: thinDtoList) {
                        CctvFlawThinImportDTO dto = new CctvFlawThinImportDTO();
                        BeanUtils.copyProperties(thinDto,dto);
                        BeanUtils.copyProperties(cctvFlaw,dto);
                        if(cctvFlaw.getNetType()!= null){
                            dto.setNetType(Objects.requireNonNull(CctvInfoNetTypeEnum.getValueByKey(cctvFlaw.getNetType())).getValue());
                        }

                        if(cctvFlaw.getLayTime()!= null){
                            dto.setLayTime(cctvFlaw.getLayTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));

                        }
                        dto.setId(String.valueOf(seri));

                        seri++;
                        ret.add(dto);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 获取检查井信息
     * @param infoId
     * @return
     */
    private List<CctvMonitorWellImportDTO> getCctvMonitorWellImportDTO(String infoId) {
        // Copies each well of the report into a row and replaces its id with a sequence starting
        // at 1, so exported ids are sheet positions rather than database ids.
        List<CctvMonitorWellImportDTO> ret=  Lists.newArrayList();
        List<CctvMonitorWell> list = cctvMonitorWellService.listByInfoId(infoId);
        int seri=1;
        if (CollUtil.isNotEmpty(list)) {
            for (CctvMonitorWell e : list) {
                CctvMonitorWellImportDTO dto = new CctvMonitorWellImportDTO();
                BeanUtils.copyProperties(e,dto);
                dto.setId(String.valueOf(seri));
                seri++;
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * 获取缺陷评估信息
     * @param infoId
     * @return
     */
    private List<CctvFlawAccessImportDto> getCctvAccessImportDTO(String infoId) {
        // Uses the same numbering for the report's assessments, taken from the DTOs that
        // cctvFlawAccessService returns.
        List<CctvFlawAccessImportDto> ret=  Lists.newArrayList();
        List<CctvFlawAccessDTO> list = cctvFlawAccessService.listByInfoId(infoId);
        int seri=1;
        if (CollUtil.isNotEmpty(list)) {
            for (CctvFlawAccessDTO e : list) {
                CctvFlawAccessImportDto dto = new CctvFlawAccessImportDto();
                BeanUtils.copyProperties(e,dto);
                dto.setId(String.valueOf(seri));
                seri++;
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * 获取cctv检测报告信息
     * @return
     */
    private List<CctvMonitorInfoImportDTO> getCctvMonitorInfoImportDTO(String infoId, String tenantId) {
        // Produces the single report row, with id "1". The road name goes into projectLocation,
        // which disposeCctvProject maps back to a road id by name on import; monitorTime becomes
        // yyyy-MM-dd and the net-type labels are joined with commas into pipeType. An unknown
        // report id gives a null entity, which makes copyProperties throw
        // IllegalArgumentException.
        List<CctvMonitorInfoImportDTO> list = Lists.newArrayList();

            CctvMonitorInfoImportDTO importDTO = new CctvMonitorInfoImportDTO();
            CctvMonitorInfo cctvMonitorInfo = this.getById(infoId);
            BeanUtils.copyProperties(cctvMonitorInfo,importDTO);

            if(cctvMonitorInfo.getMonitorTime()!= null){
                importDTO.setMonitorTime(cctvMonitorInfo.getMonitorTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            }
            if (StringUtils.isNotBlank(cctvMonitorInfo.getRoadId())) {
                FacilityDTO road = this.jcssService.get(tenantId, cctvMonitorInfo.getRoadId());
                if (road != null) {
                    importDTO.setProjectLocation(road.getName());
                }
            }
            List<CctvInfoNetType> netTypeList =   cctvInfoNetTypeService.listByInfoId(infoId);
            List<String> pipeType=Lists.newArrayList();
            if(CollUtil.isNotEmpty(netTypeList)){
                for (CctvInfoNetType cctvInfoNetType: netTypeList)
                {
                    pipeType.add(Objects.requireNonNull(CctvInfoNetTypeEnum.getValueByKey(cctvInfoNetType.getNetType())).getValue());
                }
            }

            importDTO.setPipeType(StrUtil.join(",",pipeType));
            importDTO.setId("1");

            list.add(importDTO);
        return list;
    }

    /**
     * Writes an empty import template straight into the response: four sheets with no data rows,
     * drop-down lists on chosen positions, and an attachment header. Any exception is printed and
     * swallowed, so the caller never receives an error.
     */
    @Override
    public void exportCctvTemplate(HttpServletResponse response) {
        try {

            List<CctvMonitorInfoTempImportDTO> data = new ArrayList<>();
            Workbook workbook = DefaultExcelBuilder.of(CctvMonitorInfoTempImportDTO.class)
                    .sheetName("工程概括")
                    .build(data);

            // The remaining sheets are added to the same workbook object, so the builders' return
            // values are not needed.
            List<CctvFlawAccessTempImportDto> accessImportDtoList = new ArrayList<>();
            DefaultExcelBuilder.of(CctvFlawAccessTempImportDto.class, workbook)
                    .sheetName("缺陷状况评估")
                    .build(accessImportDtoList);

            List<CctvMonitorWellTempImportDTO> wellList = new ArrayList<>();
            DefaultExcelBuilder.of(CctvMonitorWellTempImportDTO.class, workbook)
                    .sheetName("检查井排查情况")
                    .build(wellList);

            List<CctvFlawThinTempImportDTO> thinImportList = new ArrayList<>();
            DefaultExcelBuilder.of(CctvFlawThinTempImportDTO.class, workbook)
                    .sheetName("缺陷细项")
                    .build(thinImportList);

            // Each map pairs an integer position with the option list that
            // ExportServiceImpl.selectList applies. The third argument below follows the sheet
            // order built above: 0 for the report sheet, 1 for assessments and 3 for thin items,
            // where positions 19 and 21 take the sixteen code names and the four levels. Sheet 2
            // gets no lists.
            HashMap<Integer, String[]> cctvInfoMap = new HashMap<Integer, String[]>(16) {{
                put(12, new String[]{"雨水管道","污水管道","雨污合流"});
            }};

            HashMap<Integer, String[]> accessMap = new HashMap<Integer, String[]>(16) {{
                put(8, new String[]{"I", "II", "III", "IV"});
                put(14, new String[]{"I", "II", "III", "IV"});
            }};

            HashMap<Integer, String[]> thinMap = new HashMap<Integer, String[]>(16) {{
                put(6, new String[]{"雨水管道","污水管道","雨污合流"});
                put(9, new String[]{"顺流","逆流"});
                put(19, new String[]{CctvFlawThinCodeEnum.PL.getName(), CctvFlawThinCodeEnum.BX.getName(), CctvFlawThinCodeEnum.FS.getName(), CctvFlawThinCodeEnum.CK.getName(), CctvFlawThinCodeEnum.QF.getName(), CctvFlawThinCodeEnum.TL.getName(), CctvFlawThinCodeEnum.TJ.getName(), CctvFlawThinCodeEnum.AJ.getName(), CctvFlawThinCodeEnum.CR.getName(), CctvFlawThinCodeEnum.SL.getName(), CctvFlawThinCodeEnum.CJ.getName(), CctvFlawThinCodeEnum.JG.getName(), CctvFlawThinCodeEnum.ZW.getName(), CctvFlawThinCodeEnum.CQ.getName(), CctvFlawThinCodeEnum.SG.getName(), CctvFlawThinCodeEnum.FZ.getName()});
                put(21, new String[]{CctvFlawThinLevelEnum.ONE.getLevel(), CctvFlawThinLevelEnum.TWO.getLevel(), CctvFlawThinLevelEnum.THREE.getLevel(), CctvFlawThinLevelEnum.FOUR.getLevel()});
            }};

            // 为各sheet的指定列设置下拉选项
            ExportServiceImpl.selectList(workbook, cctvInfoMap, 0);
            ExportServiceImpl.selectList(workbook, accessMap, 1);
            ExportServiceImpl.selectList(workbook, thinMap, 3);
            // 设置HTTP请求metadata
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // 设置文件名
            String fileName = "检测报告模板";
            fileName = fileName + "." + "xls";
            //防止中文目录，乱码
            fileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            // URLEncoder output is plain ASCII, so re-reading its bytes as ISO-8859-1 on an
            // ASCII-compatible default charset leaves the text unchanged; the header then uses the
            // filename* form with a UTF-8 charset, which tells the client how to decode the
            // percent-encoded name.
            fileName = new String(fileName.getBytes(), StandardCharsets.ISO_8859_1.name());
            // 设置文件名称
            response.setHeader("Content-disposition", "attachment;filename*=utf-8'zh_cn'" + fileName);
            response.setCharacterEncoding("UTF-8");
            OutputStream outputStream = response.getOutputStream();
            workbook.write(outputStream);
            outputStream.flush();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件上传
     *
     * @param files 入参
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void uploadFile(CctvFileUploadDTO files) {
        // Links every uploaded file to the report as a CCTV-type relation; the links are saved one
        // by one inside a single transaction.
        for (UploadFileDTO file : files.getFiles()) {
            BusinessFileRelationDTO save = new BusinessFileRelationDTO();
            save.setCloudFileId(file.getId());
            save.setBusinessId(files.getInfoId());
            save.setBusinessType(BusinessFileRelationTypeEnum.CCTV.getKey());
            businessFileRelationService.save(save);
        }
    }

    /**
     * 根据id获取缺陷详情信息
     *
     * @param thinId 缺陷id
     * @return 结果
     */
    @Override
    public CctvFlawThinDTO thinInfo(String thinId) {
        // Returns an empty DTO and logs an error when the thin item does not exist. Otherwise it
        // copies the item and, when the item has a flaw id, adds the parent flaw's line codes,
        // net-type label, texture, ds, line length and report id.
        CctvFlawThinDTO res = new CctvFlawThinDTO();
        CctvFlawThin flawThin = cctvFlawThinService.getById(thinId);
        if (null == flawThin) {
            log.error("缺陷细项为空，id为{}", thinId);
            return res;
        }
        BeanUtils.copyProperties(flawThin, res);
        if (null != flawThin.getFlawId()) {
            CctvFlaw flaw = cctvFlawService.getById(flawThin.getFlawId());
            res.setLineCode(flaw.getLineCode());
            res.setCctvLineCode(flaw.getCctvLineCode());
            if (flaw.getNetType() != null) {
                String value = Objects.requireNonNull(CctvInfoNetTypeEnum.getValueByKey(flaw.getNetType())).getValue();
                res.setNetworkTypeStr(value);
            }
            res.setLineTextureStr(flaw.getTexture());
            res.setDs(flaw.getDs());
            res.setLength(flaw.getLineLength());
            res.setInfoId(flaw.getInfoId());
        }

        return res;
    }

    /**
     * 检测是否是yyyy年MM月dd日格式
     *
     * @param dateString
     * @return
     */
    private Boolean isValidDate(String dateString) {
        // Non-lenient parsing rejects calendar-invalid values such as month 13 or day 30 in
        // February instead of rolling them into the next month. A new SimpleDateFormat is made per
        // call because that class is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        format.setLenient(false); // 设置为非宽松模式，严格匹配格式

        try {
            format.parse(dateString);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }


    /**
     * Imports one workbook in one transaction. Sheet 0 is read with a row validator, and any
     * validation message aborts the import before anything is written. The rows then become
     * reports, and the first report created receives the thin items of sheet 3, the assessments of
     * sheet 1 and the wells of sheet 2, in that order. Any exception thrown along the way rolls
     * back every database write.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importMonitorInfo(MultipartFile file, String addPeople, String tenantId) {
        List<CctvMonitorInfoImportDTO> monitorInfoImports = Lists.newArrayList();

        ExcelReadDTO<CctvMonitorInfoImportDTO> readDTO = ExcelUtils.readExcel(file, CctvMonitorInfoImportDTO.class,
                0, 1, item -> {
                    CctvMonitorInfoImportDTO entity = (CctvMonitorInfoImportDTO) item;

                    List<String> errors = Lists.newArrayList();
                    if (StringUtils.isBlank(entity.getMonitorTime()) || !isValidDate(entity.getMonitorTime())) {
                        errors.add("检测时间格式异常应为：yyyy年MM月dd日");
                    }

                    if (StringUtils.isBlank(entity.getProjectName())) {
                        errors.add("工程名为空");
                    }

                    if (StringUtils.isBlank(entity.getProjectLocation())) {
                        errors.add("工程地点为空");
                    }

                    // This check runs after the format check, so a row without a time gets both
                    // messages.
                    if (entity.getMonitorTime() == null) {
                        errors.add("检测时间为空");
                    }
                    if (StringUtils.isBlank(entity.getMonitorUnit())) {
                        errors.add("检测单位为空");
                    }
                    if (StringUtils.isBlank(entity.getPipeType())) {
                        errors.add("管线类型为空");
                    }


                    return errors;
                }, null, null);

        // The messages of all rows are flattened and joined with commas into one RuntimeException
        // message.
        if (!(Objects.isNull(readDTO.getMessages()) || CollUtil.isEmpty(readDTO.getMessages()))) {
            List<String> strings = new ArrayList<>();
            readDTO.getMessages().forEach((l) -> {
                if (!CollUtil.isEmpty(l.getMessages())) {
                    strings.addAll(l.getMessages());
                }
            });

            throw new RuntimeException(String.join(",", strings));
        }

        if (readDTO != null) {
            monitorInfoImports = readDTO.getDatas();
        }

        // One report is saved per sheet-0 row; the later sheets are tied only to infos.get(0).
        List<CctvMonitorInfo> infos = disposeCctvProject(monitorInfoImports,tenantId);

        if (CollUtil.isNotEmpty(infos)) {
            CctvMonitorInfo info = infos.get(0);

            List<CctvFlawThinImportDTO> cctvFlawThinImports = Lists.newArrayList();

            // Thin rows are read without a validator; disposeFlaw skips or rejects bad rows
            // itself.
            ExcelReadDTO<CctvFlawThinImportDTO> cctvFlawThinExcels = ExcelUtils.readExcel(file, CctvFlawThinImportDTO.class,
                    3, 1, null, null, null);

            if (cctvFlawThinExcels != null) {
                cctvFlawThinImports = cctvFlawThinExcels.getDatas();
            }

            if (cctvFlawThinImports != null) {
                disposeFlaw(info.getId(), cctvFlawThinImports, tenantId, info);
            }


            List<CctvFlawAccessImportDto> cctvFlawAccessImports = Lists.newArrayList();
            try {
                // Any failure while reading or saving assessments is replaced by a
                // RuntimeException without message or cause, which still rolls the import back.
                ExcelReadDTO<CctvFlawAccessImportDto> accessReadDto = ExcelUtils.readExcel(file, CctvFlawAccessImportDto.class,
                        1, 1,
                        null, null, null);
                if (accessReadDto != null) {
                    cctvFlawAccessImports = accessReadDto.getDatas();
                }

                if (!CollUtil.isEmpty(cctvFlawAccessImports)) {
                    disposeAssess(info.getId(), cctvFlawAccessImports, tenantId);
                }
            } catch (Exception e) {
                throw new RuntimeException();
            }

            List<CctvMonitorWellImportDTO> cctvMonitorWellImportDtoList = Lists.newArrayList();
            try {
                ExcelReadDTO<CctvMonitorWellImportDTO> wellImportDtoExcelReadDTO = ExcelUtils.readExcel(file, CctvMonitorWellImportDTO.class,
                        2, 1,
                        null, null, null);
                cctvMonitorWellImportDtoList = wellImportDtoExcelReadDTO.getDatas();
            } catch (Exception e) {
                throw new RuntimeException();
            }
            // Wells are saved whether or not the assessment sheet had rows; an empty list saves
            // nothing.
            disposeMonitorWell(info.getId(), cctvMonitorWellImportDtoList,tenantId);

        }
    }

    // 检查井排查情况
    private void disposeMonitorWell(String infoId, List<CctvMonitorWellImportDTO> cctvMonitorWellImportDtoList,String tenantId) {
        // Turns well rows into entities for the report. id is left out of the copy, so
        // saveOrUpdateBatch inserts every row as a new well.
        List<CctvMonitorWell> wells = new ArrayList<>();
        if (CollUtil.isNotEmpty(cctvMonitorWellImportDtoList)) {
            for (CctvMonitorWellImportDTO a : cctvMonitorWellImportDtoList) {
                CctvMonitorWell well = new CctvMonitorWell();
                BeanUtils.copyProperties(a, well, "id");
                well.setInfoId(infoId);
                well.setTenantId(tenantId);
                wells.add(well);
            }
        }
        if (CollUtil.isNotEmpty(wells)) {
            cctvMonitorWellService.saveOrUpdateBatch(wells);
        }

    }

    // 缺陷评估
    private void disposeAssess(String infoId, List<CctvFlawAccessImportDto> cctvFlawAccessImports,String tenantId) {
        // Reloads the saved report so that each assessment's monitorEndTime equals the report's
        // monitor time; ids are left out of the copy, so the rows are inserted.
        CctvMonitorInfo info = getById(infoId);

        List<CctvFlawAccess> assesses = new ArrayList<>();
        if (CollUtil.isNotEmpty(cctvFlawAccessImports)) {
            for (CctvFlawAccessImportDto a : cctvFlawAccessImports) {
                CctvFlawAccess assess = new CctvFlawAccess();
                BeanUtils.copyProperties(a, assess, "id");
                assess.setMonitorEndTime(info.getMonitorTime());
                assess.setInfoId(infoId);
                assess.setTenantId(tenantId);

                assesses.add(assess);
            }
        }
        if (CollUtil.isNotEmpty(assesses)) {
            cctvFlawAccessService.saveOrUpdateBatch(assesses);
        }

    }

    // 缺陷细项
    private void disposeFlaw(String infoId, List<CctvFlawThinImportDTO> cctvFlawThinImports, String tenantId, CctvMonitorInfo info) {
        // Groups thin rows by cctvLineCode, dropping rows where it is null, and builds one flaw
        // per group from the group's first row. The flaw is linked to the matching line when one
        // is found, saved so it gets an id, and given the row's video; then every row of the group
        // becomes a thin item placed along the line. A failure on any thin item aborts the whole
        // import.
        if (CollUtil.isNotEmpty(cctvFlawThinImports)) {
            Map<String, List<CctvFlawThinImportDTO>> importMap = cctvFlawThinImports.stream().filter(e1 -> null != e1.getCctvLineCode()).collect(Collectors.groupingBy(CctvFlawThinImportDTO::getCctvLineCode));
            for (String a : importMap.keySet()) {
                List<CctvFlawThinImportDTO> list = importMap.get(a);
                CctvFlawThinImportDTO dto = list.get(0);
                CctvFlaw flaw = new CctvFlaw();
                BeanUtils.copyProperties(dto, flaw, "id");
                flaw.setInfoId(infoId);
                flaw.setTenantId(tenantId);
                flaw.setRoadId(info.getRoadId());
                // Lay time must be yyyy-MM-dd; any other format throws DateTimeParseException,
                // which propagates and rolls back the import.
                if (StringUtils.isNotEmpty(dto.getLayTime())) {
                    flaw.setLayTime(LocalDate.parse(dto.getLayTime(),DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                }
                flaw.setMonitorTime(dto.getMonitorTime());
                flaw.setLineCode(dto.getCctvLineCode());

                if (StringUtils.isNotEmpty(dto.getNetType())) {
                    // The net-type label is mapped back to its key; an unknown label makes
                    // requireNonNull throw NullPointerException.
                    flaw.setNetType(Objects.requireNonNull(CctvInfoNetTypeEnum.getKeyByValue(dto.getNetType())).getKey());
                }

                // The line is looked up by the group's code and, failing that, by end well code,
                // underscore, start well code, so a line recorded in the other direction is still
                // found; start W1 and end W2 try the code first and then W2_W1.
                LineDTO line = this.lineService.getByCode(tenantId, a);

                if(line == null) {
                    line = this.lineService.getByCode(tenantId, dto.getEndWellCode() + "_" + dto.getStartWellCode());
                }
                // With a line, its code replaces the imported one and the flaw takes the line's
                // district and geometry; without one, the flaw keeps cctvLineCode as its line code
                // and has no district or location.
                if (line != null) {
                    flaw.setLineCode(line.getCode());
                    flaw.setDistrictId(line.getDistrictId());
                    GeometryInfoDTO geometryInfoDTO = line.getGeometryInfo();
                    Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(geometryInfoDTO.getType().toLowerCase()), geometryInfoDTO.getLngLats());
                    flaw.setLocation(location);
                }

                // saveOrUpdate inserts the new flaw and assigns the id that the video link and the
                // thin items below need.
                this.cctvFlawService.saveOrUpdate(flaw);
                // 保存缺陷的录像文件
                if(StrUtil.isNotBlank(dto.getVideoPath())){
                    saveFile(dto.getVideoPath(),flaw.getId());
                }
                for (CctvFlawThinImportDTO b : list) {

                    // Rows whose line code is blank or "/" are skipped. Rows are grouped by that
                    // code, so a group keyed "" or "/" yields a flaw with no thin items.
                    if(!StrUtil.isNotBlank(b.getCctvLineCode()) || b.getCctvLineCode().equals("/")){
                        continue;
                    }

                    try {

                        CctvFlawThin cctvFlawThin = new CctvFlawThin();
                        if(Objects.isNull(b.getThinCode())){
                            continue;
                        }
                        // Rows whose thin code is null, or that CctvFlawThinCodeEnum.getNameByName
                        // does not resolve, are skipped without error.
                        String nameByName = CctvFlawThinCodeEnum.getNameByName(b.getThinCode());
                        if(Objects.isNull(nameByName)){
                            continue;
                        }
                        cctvFlawThin.setCode(nameByName);
                        // id is left out of the copy so each item is inserted; the fields set next
                        // override whatever the row carried for them.
                        BeanUtils.copyProperties(b, cctvFlawThin, "id");

                        cctvFlawThin.setFlawId(flaw.getId());
                        cctvFlawThin.setTenantId(tenantId);
                        cctvFlawThin.setMonitorTime(flaw.getMonitorTime());
                        cctvFlawThin.setDistrictId(flaw.getDistrictId());
                        cctvFlawThin.setLineCode(flaw.getLineCode());
                        cctvFlawThin.setRoadId(flaw.getRoadId());
                        if(line != null && line.getGeometryInfo() != null) {
                            GpsDTO gpsDTO = new GpsDTO();
                            GeometryInfoDTO geometryInfoDTO = line.getGeometryInfo();
                            // Only the first two points of the line geometry are used, passed to
                            // LonLatUtil.getGpsByAngle as start and end. A geometry with a single
                            // point makes the index throw, and the catch turns that into the
                            // import failure.
                            String start = geometryInfoDTO.getLngLats().split(";")[0];
                            String end = geometryInfoDTO.getLngLats().split(";")[1];
                            double v = 0D;
                            // thinDistance may be a range, and only the part before the first
                            // hyphen is used: "12.5-13" gives 12.5. A missing distance gives 0.
                            if(Objects.nonNull(b.getThinDistance())){
                                v = Double.parseDouble(b.getThinDistance() .contains("-")?b.getThinDistance().split("-")[0]:b.getThinDistance());
                            }
                            gpsDTO = LonLatUtil.getGpsByAngle(Double.parseDouble(start.split(",")[0]),
                                    Double.parseDouble(start.split(",")[1]),
                                    Double.parseDouble(end.split(",")[0]),
                                    Double.parseDouble(end.split(",")[1]),
                                    v
                                    );


                            GeometryInfoDTO geometryInfoSave = new GeometryInfoDTO();
                            geometryInfoSave.setCoordType("wgs84");
                            geometryInfoSave.setLngLats(gpsDTO.getLon() + "," + gpsDTO.getLat());
                            geometryInfoSave.setType(GisCategoryEnum.POINT.name().toLowerCase());
                            Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(geometryInfoSave.getType().toLowerCase()), geometryInfoSave.getLngLats());

                            // The point is stored only when neither coordinate printed as NaN;
                            // otherwise the item is saved without a location.
                            if(!geometryInfoSave.getLngLats().contains("NaN")){
                                cctvFlawThin.setLocation(location);
                            }
                        }

                        // The item is saved before its picture, so the picture link can use the
                        // new id.
                        cctvFlawThinService.saveOrUpdate(cctvFlawThin);
                        if(StrUtil.isNotBlank(b.getPicPath())){
                            saveImg(b.getPicPath(), cctvFlawThin.getId());
                        }
                    } catch (Exception e) {
                        // Any exception for one item, such as an unparsable distance, is rethrown
                        // with this fixed message and no cause, and rolls back the whole import.
                        throw new RuntimeException("缺陷详情导入失败");
                    }
                }
            }
        }
    }

    /**
     * Downloads the picture into memory in 8 KB reads, uploads it through the file SDK under a
     * fixed file name, and links it to the thin item as a TP picture with business type QXXQ. A
     * failed download is only logged: content stays null, nothing is uploaded or linked, and the
     * import goes on.
     */
    private void saveImg(String picPath, String id) {
        final int buffSize = 1024;
        HttpURLConnection httpUrl=null;
        byte[] content = null;
        try {
            try (ByteArrayOutputStream os = new ByteArrayOutputStream(buffSize)) {
                httpUrl = (HttpURLConnection) new URL(picPath).openConnection();
                httpUrl.connect();
                final int len = 8 * buffSize;
                byte[] buffer = new byte[len];
                int bytesRead;
                while ((bytesRead = httpUrl.getInputStream().read(buffer, 0, len)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                content = os.toByteArray();
            }
        } catch (Exception e) {
            log.error("文件上传失败");
        }finally {
            if(httpUrl!=null){
                httpUrl.disconnect();
            }
        }

        if(content != null){
            //调用sdk上传文件
            String cloudFileId = iFileSdkService.uploadFile("图片文件.jpg", content);

            BusinessFileRelationDTO save = new BusinessFileRelationDTO();
            save.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
            save.setCloudFileId(cloudFileId);
            save.setBusinessType(BusinessFileRelationTypeEnum.QXXQ.getKey());
            save.setBusinessId(id);
            businessFileRelationService.save(save);
        }
    }

    /**
     * Does the same download and upload as saveImg, but stores the bytes as a video and links them
     * to the flaw id with file type SP and business type QXXX, the links that getAllPage and
     * getAllList count as videos.
     */
    private void saveFile(String videoUrl,String flawId){

        final int buffSize = 1024;
        HttpURLConnection httpUrl=null;
        byte[] content = null;
        try {
            try (ByteArrayOutputStream os = new ByteArrayOutputStream(buffSize)) {
                httpUrl = (HttpURLConnection) new URL(videoUrl).openConnection();
                httpUrl.connect();
                final int len = 8 * buffSize;
                byte[] buffer = new byte[len];
                int bytesRead;
                while ((bytesRead = httpUrl.getInputStream().read(buffer, 0, len)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                content = os.toByteArray();
            }
        } catch (Exception e) {
            log.error("文件上传失败");
        }finally {
            if(httpUrl!=null){
                httpUrl.disconnect();
            }
        }

        if(content != null){
            //调用sdk上传文件
            String cloudFileId = iFileSdkService.uploadFile("录像文件.mp4", content);

            BusinessFileRelationDTO save = new BusinessFileRelationDTO();
            save.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
            save.setCloudFileId(cloudFileId);
            save.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
            save.setBusinessId(flawId);

            businessFileRelationService.save(save);
        }
    }

    /**
     * 数据导入cctv检测报告导入
     *
     * @param monitorInfoImports
     * @return
     */
    private List<CctvMonitorInfo> disposeCctvProject(List<CctvMonitorInfoImportDTO> monitorInfoImports,String tenantId) {
        // Saves one report per sheet-0 row. Roads are loaded once and keyed by name, keeping the
        // first road when names repeat, and projectLocation picks the road id. Each report is
        // saved before its net types so they can carry its id. A ParseException is wrapped in
        // RuntimeException, while an unknown pipe-type label throws NullPointerException directly.
        List<CctvMonitorInfo> infos = new ArrayList<>();
        try{
            if(CollUtil.isNotEmpty(monitorInfoImports)){
                FacilitySearchDTO allRoadSearch = new FacilitySearchDTO();
                allRoadSearch.setTypeCode("road");
                Collection<FacilityDTO> roads = jcssService.getList(tenantId, allRoadSearch);
                Map<String, FacilityDTO> rMap = new HashMap<>(16);
                if (CollUtil.isNotEmpty(roads)) {
                    rMap = roads.stream().collect(Collectors.toMap(FacilityDTO::getName, Function.identity(), (a, b) -> a));
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                for(CctvMonitorInfoImportDTO a:monitorInfoImports){
                    CctvMonitorInfo cctvMonitorInfo = new CctvMonitorInfo();
                    BeanUtils.copyProperties(a,cctvMonitorInfo, "id");
                    String monitorTime = a.getMonitorTime();
                    Date date = format.parse(monitorTime);
                    // Both the parse and this conversion use the system default zone, so the
                    // calendar day read from the cell is kept.
                    LocalDate time = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                    cctvMonitorInfo.setMonitorTime(time);
                    cctvMonitorInfo.setTenantId(tenantId);
                    if (rMap.containsKey(a.getProjectLocation())) {
                        cctvMonitorInfo.setRoadId(rMap.get(a.getProjectLocation()).getId());
                    }
                    // save assigns the id that the net-type rows and the later sheets depend on.
                    save(cctvMonitorInfo);

                    // 管线类型,(以、为分隔符),格式:污水管道、雨水管道
                    String pipeType = a.getPipeType();
                    if (StringUtils.isNotBlank(pipeType)) {
                        // Pipe types are separated by the ideographic comma, so a value with two
                        // types such as A、B yields two net-type rows.
                        String[] split = pipeType.split("、");
                        List<CctvInfoNetType> netTypeList = Lists.newArrayList();
                        for(String type: split){
                            CctvInfoNetType cctvInfoNetType = new CctvInfoNetType();
                            cctvInfoNetType.setTenantId(tenantId);
                            cctvInfoNetType.setInfoId(cctvMonitorInfo.getId());
                            cctvInfoNetType.setNetType(Objects.requireNonNull(CctvInfoNetTypeEnum.getKeyByValue(type)).getKey());
                            netTypeList.add(cctvInfoNetType);
                        }
                        if (CollUtil.isNotEmpty(netTypeList)) {
                            cctvInfoNetTypeService.saveBatch(netTypeList);
                        }
                    }


                    infos.add(cctvMonitorInfo);
                }
            }
            return infos;
        }catch (ParseException e){
            throw  new RuntimeException(e);
        }



    }

    /**
     * Requires a road id, project name, monitor unit, monitor time and at least one net type; any
     * missing one makes update return false.
     */
    private Boolean validCctvMonitorInfo(CctvMonitorInfoSaveUpdateDto info) {
        if (StringUtils.isBlank(info.getRoadId())) {
            return false;
        }
        if (StringUtils.isBlank(info.getProjectName())) {
            return false;
        }
        if (StringUtils.isBlank(info.getMonitorUnit())) {
            return false;
        }
        if (info.getMonitorTime() == null) {
            return false;
        }
        if (info.getNetType().isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public String selectLastInfoId(String tenantId) {
        return baseMapper.selectLastInfoId(tenantId);
    }


    /**
     * Starts a background export and returns its id at once. The export log row is saved
     * synchronously first, so a failure there reaches the caller as VortexException; the workbook
     * itself is produced later by exportAsync on the thread pool.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension,
                                 String uniqueKey, String fileName, String id) {

        // The id is generated here, so it can be returned before the background work ends, and it
        // is the id the log row is saved under.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // Spring's StringUtils is written out in full because the commons-lang3 class of the
            // same name is imported; an empty name falls back to the enum title.
            dto.setFileName((org.springframework.util.StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.CCTV_MONITOR_INFO.getTitle() : fileName));
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }

        org.springframework.util.Assert.notNull(exportLog, "导出失败");

        // exportLog is assigned twice, so the lambda needs this effectively final copy.
        ExportLogDTO finalExportLog = exportLog;
        threadPoolTaskExecutor.execute(() -> {
            this.exportAsync(id, extension, finalExportLog, fileName, tenantId);
        });

        return exportId;
    }

    /**
     * Runs on a pool thread: builds the workbook, writes it to the log's prepared empty file, then
     * marks the log finished with an end time. An IOException on write is logged and the steps
     * after it still run; an exception while building the workbook ends the task before the log is
     * touched.
     */
    private void exportAsync(String id, String extension, ExportLogDTO export, String fileName, String tenantId) {

        Workbook workbook = exportMonitorInfo(null, id, tenantId);

        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            workbook.write(fos);
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
        }

        // The log row is read back by the export DTO's file id; a missing row fails the Spring
        // assertion with IllegalArgumentException.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        org.springframework.util.Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Pages reports for one line code using the mapper's custom sort. For each report it attaches
     * at most one flaw on that line code, with its thin-item count, and at most one assessment for
     * the same line. When the page is empty, no further queries run, and the result has no rows
     * but keeps the page total.
     */
    @Override
    public DataStoreDTO<CctvInfoDetailDTO> pageByCctvLineCode(Pageable pageable, String cctvLineCode, LocalDateTime startTime, LocalDateTime endTime, String tenantId, String userId) {

        List<CctvInfoDetailDTO> ret = Lists.newArrayList();
        IPage<CctvInfoDetailDTO> retPage = new Page<>();
        Page<CctvMonitorInfo> cctvMonitorInfoPage = baseMapper.getAllPageWithCustomSort(PageUtils.transferPage(pageable), null, startTime, endTime, cctvLineCode, tenantId, null);
        List<String> infoIds = cctvMonitorInfoPage.getRecords().stream().map(AbstractBaseModel::getId).collect(Collectors.toList());

        if (CollUtil.isNotEmpty(infoIds)) {
            // 获取所给管线的缺陷
            List<CctvFlaw> flaws = this.cctvFlawService.list(new LambdaQueryWrapper<CctvFlaw>()
                    .eq(CctvFlaw::getLineCode, cctvLineCode)
                    .in(CctvFlaw::getInfoId, infoIds));
            // A report with several flaws on the line keeps only the first one returned.
            Map<String, CctvFlaw> flawMap = flaws.stream().collect(Collectors.toMap(CctvFlaw::getInfoId, Function.identity(), (v1, v2) -> v1));
            // 所有缺陷的细项
            Map<String,Integer> flawThinMap = new HashMap<>();
            // Counts for every flaw are fetched, not only for this page. Entries with a null id
            // are dropped, toMap throws if two entries share an id, and a flaw without an entry
            // gets a null flawCount.
            List<IdCountDTO> idCountList = cctvFlawThinService.getCountMapByFlawId();
            if (CollUtil.isNotEmpty(idCountList)) {
                flawThinMap = idCountList.stream().
                        filter(e -> e.getId() != null).collect(Collectors.toMap(IdCountDTO::getId, IdCountDTO::getCount));
            }
            // 缺陷评估
            List<CctvFlawAccess> flawAccesses = this.cctvFlawAccessService.list(new LambdaQueryWrapper<CctvFlawAccess>()
                    .eq(CctvFlawAccess::getLineCode, cctvLineCode)
                    .in(CctvFlawAccess::getInfoId, infoIds));
            // As with flaws, a report with several assessments on the line keeps the first one
            // returned.
            Map<String, CctvFlawAccess> flawAccessMap = flawAccesses.stream().collect(Collectors.toMap(CctvFlawAccess::getInfoId, Function.identity(), (v1, v2) -> v1));

            for (CctvMonitorInfo cctvMonitorInfo : cctvMonitorInfoPage.getRecords()) {
                CctvInfoDetailDTO dto = new CctvInfoDetailDTO();
                BeanUtils.copyProperties(cctvMonitorInfo, dto);
                CctvFlaw cctvFlaw = flawMap.get(dto.getId());
                if (cctvFlaw != null) {
                    CctvFlawDTO cctvFlawDTO = new CctvFlawDTO();
                    BeanUtils.copyProperties(cctvFlaw, cctvFlawDTO);
                    cctvFlawDTO.setFlawCount(flawThinMap.get(cctvFlawDTO.getId()));
                    dto.setCctvFlaw(cctvFlawDTO);
                }
                CctvFlawAccess cctvFlawAccess = flawAccessMap.get(dto.getId());
                if (cctvFlawAccess != null) {
                    CctvFlawAccessDTO cctvFlawAccessDTO = new CctvFlawAccessDTO();
                    BeanUtils.copyProperties(cctvFlawAccess, cctvFlawAccessDTO);
                    dto.setCctvFlawAccess(cctvFlawAccessDTO);
                }
                ret.add(dto);
            }
        }


        retPage.setCurrent(pageable.getPageNumber());
        retPage.setSize(pageable.getPageSize());
        retPage.setTotal(cctvMonitorInfoPage.getTotal());
        retPage.setRecords(ret);
        return new DataStoreDTO<>(retPage.getTotal(), retPage.getRecords());

    }

    /**
     * 导入检测报告下缺陷的录像压缩包
     *
     * @param file
     * @param infoId 巡检报告id
     * @param tenantId  登录人的租户id
     */
    @Override
    public void importMonitorInfoFlawVideo(MultipartFile file, String infoId, String tenantId) {
        // Hutool's Assert throws IllegalArgumentException when the report has no flaws, since
        // there would be no keys to match the videos against.
        List<CctvFlaw> cctvFlaws = cctvFlawService.listByInfoId(infoId);
        Assert.isTrue(CollUtil.isNotEmpty(cctvFlaws),"该报告下暂无管线缺陷数据");
        // 起始井_终止井
        Map<String, String> collectS = cctvFlaws.stream().collect(Collectors.toMap(t -> t.getStartWellCode() + "_" + t.getEndWellCode(), AbstractBaseModel::getId, (a, b) -> a));
        // 终止井_起始井
        Map<String, String> collected = cctvFlaws.stream().collect(Collectors.toMap(t -> t.getEndWellCode() + "_" + t.getStartWellCode(), AbstractBaseModel::getId, (a, b) -> a));
        // Both directions map to a flaw id, so a video named either way round matches. putAll lets
        // the reversed keys win: flaw X from A to B and flaw Y from B to A end up as A_B to Y and
        // B_A to X.
        collectS.putAll(collected);
        // readZip receives the key-to-flaw-id map and returns the relations it built; if there are
        // none, the method logs and returns without saving.
        List<BusinessFileRelationDTO> list = zipImportService.readZip(tenantId, file, BusinessFileRelationDTO.class, collectS);
        if(CollUtil.isEmpty(list)){
            log.error("未匹配到数据");
            return;
        }else {
            // Each relation is stamped as a flaw video (SP, QXXX) for the tenant before the batch
            // save.
            for (BusinessFileRelationDTO dto:list) {
                dto.setTenantId(tenantId);
                dto.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
                dto.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
            }
            businessFileRelationService.saveList(list);
        }
    }

    /**
     * Reports, per district, the total line length and the covered length in the date range, each
     * divided by 1000 and rounded to two decimals. Without districtId the top level of the tree is
     * used; with one, that district's direct children are used, and an id not found in the tree
     * throws VortexException.
     */
    @Override
    public List<DistrictStatisticsDTO> districtCoverageDegree(DistrictStatisticsQueryDTO queryDTO) {
        List<DistrictStatisticsDTO> dataList = new LinkedList<>();
        org.springframework.util.Assert.hasText(queryDTO.getStartDay(), "开始时间不能为空");
        org.springframework.util.Assert.hasText(queryDTO.getEndDay(), "结束时间不能为空");
        // 查询所有的片区
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(queryDTO.getTenantId());
        List<DistrictDTO> districts = districtService.districtTree(districtQueryDTO);
        if (StrUtil.isNotBlank(queryDTO.getDistrictId())) {
            DistrictDTO districtDTO = findDistrictById(districts, queryDTO.getDistrictId());
            if (Objects.isNull(districtDTO)) {
                throw new VortexException("片区不存在");
            }
            // A district with no children leaves districts null or empty, which returns an empty
            // list just below.
            districts = districtDTO.getChildren();
        }
        if (CollUtil.isEmpty(districts)) {
            return dataList;
        }

        // 设施id
        Map<String, List<String>> districtFacilityIdMap = this.buildDistrictFacilityIdMap(districts);
        // The facility ids of all districts are flattened for the two bulk queries, and results
        // are matched back to districts in memory.
        List<String> fullDistrictFacilityIds = districtFacilityIdMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList());

        // 查询总长度
        LineQueryDTO lineQueryDTO = new LineQueryDTO();
        lineQueryDTO.setTenantId(queryDTO.getTenantId());
        lineQueryDTO.setDistrictIds(fullDistrictFacilityIds);
        List<LineDistrictLengthDTO> districtLengthDTOS = lineService.listDistrictLineLength(lineQueryDTO);

        // 查询数据
        List<DistrictStatisticsDTO> list = cctvFlawMapper.listDistrictStatisticsDTO(queryDTO.getTenantId(), queryDTO.getStartDay(), queryDTO.getEndDay(), fullDistrictFacilityIds);

        // Every district gets a row, created with both lengths at 0 before any matching.
        for (DistrictDTO district : districts) {
            DistrictStatisticsDTO districtStatisticsDTO = new DistrictStatisticsDTO();
            dataList.add(districtStatisticsDTO);
            districtStatisticsDTO.setDistrictId(district.getId());
            districtStatisticsDTO.setDistrictName(district.getName());
            districtStatisticsDTO.setTotalLength(0D);
            districtStatisticsDTO.setCompleteLength(0D);
            List<String> strings = districtFacilityIdMap.get(district.getId());
            // Districts without any facility id stay in the result with both lengths 0.
            if (CollUtil.isEmpty(strings)) {
                continue;
            }
            // A length row's districtId may hold several ids separated by commas. It counts for a
            // district when any of them is among that district's facility ids, so one row can
            // count for two districts. Lengths of 1500 and 2345.6 sum to 3845.6, which is reported
            // as 3.85.
            double sum = districtLengthDTOS.stream().filter(d -> StrUtil.isNotBlank(d.getDistrictId()) && Objects.nonNull(d.getTotalLength()) && CollUtil.containsAny(StrUtil.split(d.getDistrictId(), ','), strings))
                    .mapToDouble(LineDistrictLengthDTO::getTotalLength).sum();
            districtStatisticsDTO.setTotalLength(NumberUtil.round(sum / 1000, 2).doubleValue());

            double completeLength = list.stream().filter(d -> StrUtil.isNotBlank(d.getDistrictId()) && Objects.nonNull(d.getTotalLength()) && CollUtil.containsAny(StrUtil.split(d.getDistrictId(), ','), strings))
                    .mapToDouble(DistrictStatisticsDTO::getTotalLength).sum();
            districtStatisticsDTO.setCompleteLength(NumberUtil.round(completeLength / 1000, 2).doubleValue());
        }
        return dataList;
    }

    /**
     * 在片区树中按id查找片区
     *
     * @param districts
     * @return
     */
    private DistrictDTO findDistrictById(List<DistrictDTO> districts, String districtId) {
        // Depth-first, pre-order search of the tree: each node is checked before its children, and
        // the first match wins.
        if (CollUtil.isEmpty(districts)) {
            return null;
        }
        for (DistrictDTO district : districts) {
            if (district.getId().equals(districtId)) {
                return district;
            }
            List<DistrictDTO> children = district.getChildren();
            DistrictDTO districtById = findDistrictById(children, districtId);
            if (Objects.nonNull(districtById)) {
                return districtById;
            }
        }
        return null;
    }

    /**
     * 片区的设施id
     *
     * @param districts
     * @return key片区id，设施id
     */
    private Map<String, List<String>> buildDistrictFacilityIdMap(List<DistrictDTO> districts) {
        // Maps each given district id to the facility ids of that district and all its
        // descendants, skipping blank facility ids.
        Map<String, List<String>> dataMap = new HashMap<>();
        if (CollUtil.isEmpty(districts)) {
            return dataMap;
        }

        for (DistrictDTO district : districts) {
            List<String> strings = new LinkedList<>();
            this.fillFullFacilityIds(district, strings);
            dataMap.put(district.getId(), strings);
        }
        return dataMap;
    }


    /**
     * 递归遍历片区
     *
     * @param district
     * @param strings
     */
    private void fillFullFacilityIds(DistrictDTO district, List<String> strings) {
        // A parent's facility id is added before those of its children, so the list is in
        // pre-order.
        if (StrUtil.isNotBlank(district.getFacilityId())) {
            strings.add(district.getFacilityId());
        }
        List<DistrictDTO> children = district.getChildren();
        if (CollUtil.isEmpty(children)) {
            return;
        }
        for (DistrictDTO child : children) {
            fillFullFacilityIds(child, strings);
        }
    }

    /**
     * 片区的id
     *
     * @param districts
     * @return
     */
    private Map<String, List<String>> buildDistrictMap(List<DistrictDTO> districts) {
        // Like buildDistrictFacilityIdMap, but collects the district ids of each subtree, with the
        // root's own id first.
        Map<String, List<String>> dataMap = new HashMap<>();
        if (CollUtil.isEmpty(districts)) {
            return dataMap;
        }

        for (DistrictDTO district : districts) {
            List<String> strings = new LinkedList<>();
            this.fillFullIds(district, strings);
            dataMap.put(district.getId(), strings);
        }
        return dataMap;
    }

    /**
     * 递归遍历片区
     *
     * @param district
     * @param strings
     */
    private void fillFullIds(DistrictDTO district, List<String> strings) {
        strings.add(district.getId());
        List<DistrictDTO> children = district.getChildren();
        if (CollUtil.isEmpty(children)) {
            return;
        }
        for (DistrictDTO child : children) {
            fillFullIds(child, strings);
        }
    }

    /**
     * Compares the completed length with the configured target for one monitoring cycle. startDay
     * and endDay on queryDTO are overwritten from cycleStartDate and the cycle type, and the
     * method then walks the districts as districtCoverageDegree does, with target lengths taken
     * from the goal configuration.
     */
    @Override
    public List<DistrictStatisticsDTO> targetCompleteDegree(DistrictStatisticsQueryDTO queryDTO) {
        List<DistrictStatisticsDTO> dataList = new LinkedList<>();
        org.springframework.util.Assert.hasText(queryDTO.getMonitorCycleKey(), "周期不能为空");
        org.springframework.util.Assert.notNull(queryDTO.getCycleStartDate(), "周期开始时间不能为空");
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        queryDTO.setStartDay(queryDTO.getCycleStartDate().format(df));
        // The end is the last day of the start month for a month cycle, and of the month two, five
        // or eleven months later for a quarter, half year or year. A quarter starting in month 1
        // ends on the last day of month 3. An unrecognised key leaves endDay as the caller sent
        // it.
        if (Objects.equals(CctvCycleTypeEnum.MONTH.getKey(), queryDTO.getMonitorCycleKey())) {
            queryDTO.setEndDay(queryDTO.getCycleStartDate().with(TemporalAdjusters.lastDayOfMonth()).format(df));
        } else if (Objects.equals(CctvCycleTypeEnum.QUARTER.getKey(), queryDTO.getMonitorCycleKey())) {
            LocalDate endDate = queryDTO.getCycleStartDate().plusMonths(2);
            queryDTO.setEndDay(endDate.with(TemporalAdjusters.lastDayOfMonth()).format(df));
        } else if (Objects.equals(CctvCycleTypeEnum.HALF_YEAR.getKey(), queryDTO.getMonitorCycleKey())) {
            LocalDate endDate = queryDTO.getCycleStartDate().plusMonths(5);
            queryDTO.setEndDay(endDate.with(TemporalAdjusters.lastDayOfMonth()).format(df));
        } else if (Objects.equals(CctvCycleTypeEnum.YEAR.getKey(), queryDTO.getMonitorCycleKey())) {
            LocalDate endDate = queryDTO.getCycleStartDate().plusMonths(11);
            queryDTO.setEndDay(endDate.with(TemporalAdjusters.lastDayOfMonth()).format(df));
        }

        // 查询所有的片区
        DistrictQueryDTO districtQueryDTO = new DistrictQueryDTO();
        districtQueryDTO.setTenantId(queryDTO.getTenantId());
        List<DistrictDTO> districts = districtService.districtTree(districtQueryDTO);
        if (StrUtil.isNotBlank(queryDTO.getDistrictId())) {
            DistrictDTO districtDTO = findDistrictById(districts, queryDTO.getDistrictId());
            if (Objects.isNull(districtDTO)) {
                throw new VortexException("片区不存在");
            }
            districts = districtDTO.getChildren();
        }
        if (CollUtil.isEmpty(districts)) {
            return dataList;
        }

        // 设施id

        Map<String, List<String>> districtFacilityIdMap = this.buildDistrictFacilityIdMap(districts);
        List<String> fullDistrictFacilityIds = districtFacilityIdMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList());

        // 查询数据
        List<DistrictStatisticsDTO> list = cctvFlawMapper.listDistrictStatisticsDTO(queryDTO.getTenantId(), queryDTO.getStartDay(), queryDTO.getEndDay(), fullDistrictFacilityIds);

        // 查询目标配置
        List<DistrictStatisticsDTO> configList = cctvMonitorGoalConfigMapper.listDistrictStatistics(queryDTO.getTenantId(), queryDTO.getMonitorCycleKey(), queryDTO.getCycleStartDate(), fullDistrictFacilityIds);

        for (DistrictDTO district : districts) {
            DistrictStatisticsDTO districtStatisticsDTO = new DistrictStatisticsDTO();
            dataList.add(districtStatisticsDTO);
            districtStatisticsDTO.setDistrictId(district.getId());
            districtStatisticsDTO.setDistrictName(district.getName());
            districtStatisticsDTO.setTotalLength(0D);
            districtStatisticsDTO.setCompleteLength(0D);
            List<String> strings = districtFacilityIdMap.get(district.getId());
            if (CollUtil.isEmpty(strings)) {
                continue;
            }

            double sum = configList.stream().filter(d -> StrUtil.isNotBlank(d.getDistrictId()) && Objects.nonNull(d.getTotalLength()) && CollUtil.containsAny(StrUtil.split(d.getDistrictId(), ','), strings))
                    .mapToDouble(DistrictStatisticsDTO::getTotalLength).sum();
            // Target lengths are only rounded to two decimals, while the completed lengths below
            // are divided by 1000 first.
            districtStatisticsDTO.setTotalLength(NumberUtil.round(sum, 2).doubleValue());

            double completeLength = list.stream().filter(d -> StrUtil.isNotBlank(d.getDistrictId()) && Objects.nonNull(d.getTotalLength()) && CollUtil.containsAny(StrUtil.split(d.getDistrictId(), ','), strings))
                    .mapToDouble(DistrictStatisticsDTO::getTotalLength).sum();
            districtStatisticsDTO.setCompleteLength(NumberUtil.round(completeLength / 1000, 2).doubleValue());
        }
        return dataList;
    }

    /**
     * Counts flaws per code and level over a date range, optionally narrowed by districts, road
     * and a line-code pattern, with the counting done in the database by listCodeLevelCount. Every
     * enum code starts with an initialised FlawToDTO, and the codes the query returns replace
     * theirs. Only the sixteen codes that toDtoWithOutInit knows reach the result, which is not
     * passed through result.init().
     */
    @Override
    public FlawTotalDTO constitutiveStatistics(DistrictStatisticsQueryDTO queryDTO) {
        org.springframework.util.Assert.hasText(queryDTO.getStartDay(), "开始时间不能为空");
        org.springframework.util.Assert.hasText(queryDTO.getEndDay(), "结束时间不能为空");
        FlawTotalDTO result = new FlawTotalDTO();
        Map<String, FlawToDTO> thinCodeMap = new HashMap<>(16);
        for (CctvFlawThinCodeEnum thinCode : CctvFlawThinCodeEnum.values()) {
            FlawToDTO flawToDTO = new FlawToDTO();
            flawToDTO.init();
            thinCodeMap.put(thinCode.getName(), flawToDTO);
        }
        List<CctvThinCodeLevelCountDto> countDtos = cctvFlawThinMapper.listCodeLevelCount(queryDTO.getTenantId(), queryDTO.getStartDay(), queryDTO.getEndDay(), queryDTO.getDistrictIdList(), queryDTO.getRoadId(), queryDTO.getLineCodeLike());
        Map<String, List<CctvThinCodeLevelCountDto>> map = countDtos.stream().collect(Collectors.groupingBy(CctvThinCodeLevelCountDto::getThinCode));
        for (Map.Entry<String, List<CctvThinCodeLevelCountDto>> entry : map.entrySet()) {
            String key = entry.getKey();
            FlawToDTO flawToDTO = new FlawToDTO();
            flawToDTO.init();

            List<CctvThinCodeLevelCountDto> value = entry.getValue();
            // Within one code, a repeated level keeps the first row's count, and empty levels are
            // ignored.
            Map<String, CctvThinCodeLevelCountDto> lMap = value.stream().filter(e -> StringUtils.isNotEmpty(e.getThinLevel())).collect(Collectors.toMap(CctvThinCodeLevelCountDto::getThinLevel, Function.identity(), (a, b) -> a));
            for (Map.Entry<String, CctvThinCodeLevelCountDto> levelEntry : lMap.entrySet()) {
                if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.ONE.getLevel())) {
                    flawToDTO.setOne(levelEntry.getValue().getCountNum());
                }
                if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.TWO.getLevel())) {
                    flawToDTO.setTwo(levelEntry.getValue().getCountNum());
                }
                if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.THREE.getLevel())) {
                    flawToDTO.setThree(levelEntry.getValue().getCountNum());
                }
                if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.FOUR.getLevel())) {
                    flawToDTO.setFour(levelEntry.getValue().getCountNum());
                }
            }
            // A returned code that is not an enum name is added to the map too, but
            // toDtoWithOutInit never reads it.
            thinCodeMap.put(key, flawToDTO);
        }
        this.toDtoWithOutInit(result, thinCodeMap);

        return result;
    }

    /**
     * Requires districtId and fills a single FlawToDTO from listLevelCount across all codes;
     * levels with no row stay as init() left them.
     */
    @Override
    public FlawToDTO districtStatisticConstitutiveStatistic(DistrictStatisticsQueryDTO queryDTO) {
        org.springframework.util.Assert.hasText(queryDTO.getDistrictId(), "片区id不能为空");
        List<CctvThinCodeLevelCountDto> countDtos = cctvFlawThinMapper.listLevelCount(queryDTO.getTenantId(), queryDTO.getDistrictId());
        // A repeated level keeps the first count; level names other than ONE to FOUR match none of
        // the checks below.
        Map<String, CctvThinCodeLevelCountDto> lMap = countDtos.stream().filter(e -> StringUtils.isNotEmpty(e.getThinLevel())).collect(Collectors.toMap(CctvThinCodeLevelCountDto::getThinLevel, Function.identity(), (a, b) -> a));
        FlawToDTO flawToDTO = new FlawToDTO();
        flawToDTO.init();

        for (Map.Entry<String, CctvThinCodeLevelCountDto> levelEntry : lMap.entrySet()) {
            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.ONE.getLevel())) {
                flawToDTO.setOne(levelEntry.getValue().getCountNum());
            }
            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.TWO.getLevel())) {
                flawToDTO.setTwo(levelEntry.getValue().getCountNum());
            }
            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.THREE.getLevel())) {
                flawToDTO.setThree(levelEntry.getValue().getCountNum());
            }
            if (levelEntry.getKey().equals(CctvFlawThinLevelEnum.FOUR.getLevel())) {
                flawToDTO.setFour(levelEntry.getValue().getCountNum());
            }
        }

        return flawToDTO;
    }


}

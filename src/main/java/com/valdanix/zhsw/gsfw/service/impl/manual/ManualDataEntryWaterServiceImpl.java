/*
 * Stores and reads manual water-quality records for facilities through the MyBatis-Plus mapper,
 * and imports one record at a time from a legacy Word (.doc) table form. Records arrive either as
 * DTOs, which are validated and then inserted or updated, or as an uploaded file. The uploaded
 * file is first sent to the file service, then its tables are parsed with Apache POI and each
 * factor value is graded through StandardHelper before a single row is saved with the stored file
 * id. Every read path converts entities with getDto and then fills in facility names from the
 * facility list service and creator names from the user list service. getWaterLevel combines the
 * remote water-source list with the latest manual record for each source.
 */
package com.valdanix.zhsw.gsfw.service.impl.manual;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.gsfw.mapper.manual.ManualDataEntryWaterMapper;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSourceQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSourceDTO;
import com.valdanix.zhsw.gcgl.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.WaterQualityEnum;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IWaterSourceFeignClient;
import com.valdanix.cloud.zhsw.jcyj.dto.response.NameValueDTO;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWater;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWaterSort;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryWaterDTO;
import com.valdanix.zhsw.gsfw.dto.response.manual.ManualDataContainWaterLevelDTO;
import com.valdanix.zhsw.gcgl.enums.IBaseEnum;
import com.valdanix.zhsw.gsfw.enums.manual.BoolenValueEnum;
import com.valdanix.zhsw.gsfw.enums.manual.DataFieldEnum;
import com.valdanix.zhsw.gsfw.enums.manual.DataSourceEnum;
import com.valdanix.zhsw.gsfw.enums.manual.TypeSourceEnum;
import com.valdanix.zhsw.gsfw.enums.manual.WaterFacilityTypeEnum;
import com.valdanix.zhsw.gsfw.enums.manual.WaterSourceManualDataEnum;
import com.valdanix.zhsw.gsfw.service.api.manual.ManualDataEntryWaterService;
import com.valdanix.zhsw.gsfw.service.api.manual.ManualDataEntryWaterSortService;
import com.valdanix.zhsw.gsfw.support.StandardHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableIterator;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * Inherits saveBatch, updateById, removeByIds and the single-row save from ServiceImpl, all of
 * which act on ManualDataEntryWaterMapper, exposed here as baseMapper.
 */
@Service
@Slf4j
public class ManualDataEntryWaterServiceImpl extends ServiceImpl<ManualDataEntryWaterMapper, ManualDataEntryWater> implements ManualDataEntryWaterService {

    @Resource
    IJcssService jcssService;

    @Resource
    IUmsService umsService;

    @Resource
    private IFileSdkService fileSdkService;

    @Resource
    private ManualDataEntryWaterSortService manualDataEntryWaterSortService;

    @Resource
    private StandardHelper standardHelper;

    @Resource
    private IWaterSourceFeignClient waterSourceFeignClient;

    /**
     * Optional sign, optional digits, optional dot, then at least one digit; with matches() the
     * whole string must fit, so "7.5", ".5" and "-3" pass while "5.", "1e3", "<2" and " 7" fail.
     */
    private static final  Pattern PATTERN = Pattern.compile("^[+-]?[0-9]*\\.?[0-9]+");

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(List<ManualDataEntryWaterDTO> dto) {
        List<ManualDataEntryWater> list = new ArrayList<>();
        dto.forEach(l -> {
            validate(l);
            ManualDataEntryWater m = new ManualDataEntryWater();
            // Spring's copyProperties copies properties whose names and types match, so DTO-only
            // fields such as display names are not stored.
            BeanUtils.copyProperties(l, m);
            list.add(m);
        });
        this.saveBatch(list);
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean update(ManualDataEntryWaterDTO dto) {
        validate(dto);
        ManualDataEntryWater m = new ManualDataEntryWater();
        BeanUtils.copyProperties(dto, m);
        updateById(m);
        return true;
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty id collection returns before any database call.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
    }

    @Override
    public ManualDataEntryWaterDTO getById(String id) {
        // Uses the mapper's own getById query rather than the inherited one, and null from it is
        // passed straight back to the caller.
        ManualDataEntryWater m = baseMapper.getById(id);
        if(Objects.isNull(m)){
            return null;
        }
        ManualDataEntryWaterDTO dto = getDto(m);
        // Facilities are looked up by the record's tenant and facility type; a null map leaves the
        // name unset, while a map without this id gives "".
        Map<String, FacilityDTO> map = getFacilityMap(dto.getTenantId(), dto.getFacilityType());
        if(map != null) {
            dto.setFacilityName(map.get(dto.getFacilityId()) == null ? "" : map.get(dto.getFacilityId()).getName());
        }
        List<UserStaffDetailDTO> list = umsService.getusersbycondiction(dto.getTenantId());
        // Collectors.toMap throws IllegalStateException if two users share a key, so duplicate
        // user entries fail the lookup.
        Map<String, UserStaffDetailDTO> userMap = list.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, x -> x));
        // With no creator id the name stays unset; an id not found among the tenant's users gives
        // "".
        if(dto.getCreateUserId() != null) {
            dto.setCreateUserName(userMap.get(dto.getCreateUserId()) == null ? "" : userMap.get(dto.getCreateUserId()).getStaffName());
        }
        return dto;
    }

    @Override
    public IPage<ManualDataEntryWaterDTO> page(String userId, ManualDataEntryQueryDTO query) {
        // The defaults, order type 1 and "desc", are written back into the caller's query object
        // so the mapper's ordering always has values.
        query.setOrderType(query.getOrderType() == null ? 1 : query.getOrderType());
        query.setOrderString(query.getOrderString() == null ? "desc" : query.getOrderString());
        IPage<ManualDataEntryWaterDTO> manualDataEntryWaterResourcePage = new Page<>();
        // current and size are unboxed with intValue, so both must be set on the query or a
        // NullPointerException is thrown.
        IPage<ManualDataEntryWater> page = baseMapper.page(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            // An empty result returns a fresh Page, so total, pages and size from the query are
            // not carried over.
            return manualDataEntryWaterResourcePage;
        }
        manualDataEntryWaterResourcePage.setTotal(page.getTotal());
        manualDataEntryWaterResourcePage.setPages(page.getPages());
        manualDataEntryWaterResourcePage.setSize(page.getSize());
        // Records are converted with getDto first, so the facility and creator names below are
        // filled onto the DTOs, not the entities.
        manualDataEntryWaterResourcePage.setRecords(page.getRecords().stream().map(this::getDto).collect(Collectors.toList()));
        List<UserStaffDetailDTO> list = umsService.getusersbycondiction(query.getTenantId());
        // This map is keyed by user id, like the single-record lookups. CreateUserId holds the
        // signed-in user id and is matched against that key.
        Map<String, UserStaffDetailDTO> userMap = list.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, x -> x));
        // One facility lookup and one user lookup serve the whole page instead of one call per
        // record.
        Map<String, FacilityDTO> map = getFacilityMap(query.getTenantId(), query.getFacilityType());
        manualDataEntryWaterResourcePage.getRecords().forEach(l -> {
            if(map != null) {
                l.setFacilityName(map.get(l.getFacilityId()) == null ? "" : map.get(l.getFacilityId()).getName());
            }
            if(l.getCreateUserId() != null) {
                l.setCreateUserName(userMap.get(l.getCreateUserId()) == null ? "" : userMap.get(l.getCreateUserId()).getStaffName());
            }
        });
        return manualDataEntryWaterResourcePage;
    }

    @Override
    public List<ManualDataEntryWaterDTO> monitorList(ManualDataEntryQueryDTO query) {
        query.setOrderType(query.getOrderType() == null ? 1 : query.getOrderType());
        query.setOrderString(query.getOrderString() == null ? "desc" : query.getOrderString());
        List<ManualDataEntryWater> list = baseMapper.monitorList(query);
        List<ManualDataEntryWaterDTO> dtos = list.stream().map(this::getDto).collect(Collectors.toList());
        List<UserStaffDetailDTO> listUser = umsService.getusersbycondiction(query.getTenantId());
        Map<String, UserStaffDetailDTO> userMap = listUser.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, x -> x));
        Map<String, FacilityDTO> map = getFacilityMap(query.getTenantId(), query.getFacilityType());
        dtos.forEach(l -> {
            if(map != null) {
                l.setFacilityName(map.get(l.getFacilityId()) == null ? "" : map.get(l.getFacilityId()).getName());
            }
            if(l.getCreateUserId() != null) {
                l.setCreateUserName(userMap.get(l.getCreateUserId()) == null ? "" : userMap.get(l.getCreateUserId()).getStaffName());
            }
        });
        return dtos;
    }

    @Override
    public List<NameValueDTO> waterQualityAnalysis(ManualDataEntryQueryDTO query) {
        // Without a factor type there is nothing to select, so Spring Assert throws
        // IllegalArgumentException with this message.
        Assert.isTrue(null != query.getWaterSourceManualDataType(), "水源地手工填报因子为空");
        List<NameValueDTO> res = Lists.newArrayList();
        List<ManualDataEntryWater> list = baseMapper.waterQualityAnalysisList(query);
        List<ManualDataEntryWaterDTO> dtos = list.stream().map(this::getDto).collect(Collectors.toList());
        // Each record becomes a time/value pair; a factor key matching none of the branches leaves
        // the value null.
        res = dtos.stream().map(x -> {
            NameValueDTO dto = new NameValueDTO();
            dto.setTime(x.getMonitorTime());
            // The two yes/no factors use the display names set by getDto, while the numeric
            // factors return the stored strings, which may carry the "_red" suffix added on
            // import, for example "12.0_red".
            if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.NAKED_EYE.getKey())){
                dto.setValue(x.getNakedEyeName());
            } else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.SMELL_AND_TASTE.getKey())){
                dto.setValue(x.getSmellAndTasteName());
            } else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.CHROMINANCE.getKey())){
                dto.setValue(x.getChrominance());
            } else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.TURBIDITY.getKey())){
                dto.setValue(x.getTurbidity());
            }else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.PH.getKey())){
                dto.setValue(x.getPh());
            }else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.CODMN.getKey())){
                dto.setValue(x.getCodMn());
            }else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.AMMONIANITROGEN.getKey())){
                dto.setValue(x.getAmmoniaNitrogen());
            }else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.CFU.getKey())){
                dto.setValue(x.getCfu());
            }else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.TOTAL_COLIFORMS.getKey())){
                dto.setValue(x.getTotalColiforms());
            }else if (query.getWaterSourceManualDataType().equals(WaterSourceManualDataEnum.THERMOTOLETANTCOLIFORMBACTERIA.getKey())){
                dto.setValue(x.getThermotoletantColiformBacteria());
            }
            return dto;
        }).collect(Collectors.toList());
        // Sorted ascending by monitor time; Comparator.comparing throws if a record's monitor time
        // is null.
        res = res.stream().sorted(Comparator.comparing(NameValueDTO::getTime)).collect(Collectors.toList());
        return res;
    }

    @Override
    public HashMap<String, String> getTypeEnum() {
        HashMap<String, String> map = new HashMap<>(10);
        for (DataFieldEnum dataFieldEnum : EnumSet.allOf(DataFieldEnum.class)) {
            map.put(String.valueOf(dataFieldEnum.getKey()),dataFieldEnum.getValue());
        }
        return map;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public RestResultDTO<String> importInlandRiverDetail(MultipartFile file, Integer type, String tenantId, String userId, String facilityId, String facilityType, LocalDateTime monitorTime) {
        // FilenameUtils.getName drops any directory part of the client's file name, so the copy
        // lands in the working directory; a null original name throws here, before the try, and so
        // propagates to the caller.
        File files = new File(FilenameUtils.getName(Objects.requireNonNull(file.getOriginalFilename())));
        try {
            // The upload SDK takes a File, so the multipart content is first written to this local
            // copy.
            FileUtils.copyInputStreamToFile(file.getInputStream(), files);
            //上传文件到文件服务
            RestResultDto dto = fileSdkService.uploadFile(tenantId, files, Objects.requireNonNull(file.getOriginalFilename()), null);
            // Serialising the SDK result and parsing it back lets result, errMsg and data be read
            // by name as JSON fields.
            String response = JSON.toJSONString(dto);
            JSONObject vtxCloudResult = JSON.parseObject(response);
            if (Objects.isNull(vtxCloudResult) || vtxCloudResult.isEmpty()) {
                throw new VortexException("文件上传失败,fileName:" + file.getOriginalFilename());
            }
            Integer result = vtxCloudResult.getInteger("result");
            // Only a result of exactly 0 counts as success; null or any other value raises an
            // exception that the catch below turns into a failure result.
            if (!Objects.equals(result, 0)) {
                String errMsg = vtxCloudResult.getString("errMsg");
                if (Objects.isNull(errMsg)) {
                    errMsg = "";
                }
                throw new VortexException("文件上传失败,fileName:" + file.getOriginalFilename() + "response:" + response);
            }
            // data is parsed as a JSON array and its first element supplies the stored file id; a
            // missing or empty array throws, and that also ends in the failure result.
            JSONArray temp = JSONArray.parseArray(vtxCloudResult.getString("data"));
            JSONObject vtxCloudUploadFileRt = temp.getJSONObject(0);
            if (Objects.isNull(vtxCloudUploadFileRt) || vtxCloudUploadFileRt.isEmpty()) {
                throw new VortexException("文件上传失败,fileName:" + file.getOriginalFilename() + "response:" + response);
            }
            type = IBaseEnum.fromName(WaterFacilityTypeEnum.class, facilityType).getKey();
            // analysisDocWord reads the MultipartFile stream again rather than the local copy.
            analysisDocWord(file, vtxCloudUploadFileRt.getString("id"), type, tenantId, userId, facilityId, facilityType, monitorTime);
            return RestResultDTO.newSuccess("导入成功");
        } catch (Exception e) {
            log.error(e.getMessage());
            return RestResultDTO.newFail("导入失败请检查模板是否正常");
        } finally {
            // Runs on both success and failure so the local copy does not remain; either outcome
            // is logged at error level.
            File f = new File(files.toURI());
            if (f.delete()) { log.error("删除成功"); } else { log.error("删除失败");}
        }
    }

    @Override
    public ManualDataEntryWaterDTO getByFacilityId(String facilityId) {
        ManualDataEntryWater m = baseMapper.getByFacilityId(facilityId);
        if(Objects.isNull(m)){
            return null;
        }
        ManualDataEntryWaterDTO dto = getDto(m);
        Map<String, FacilityDTO> map = getFacilityMap(dto.getTenantId(), dto.getFacilityType());
        if(map != null) {
            dto.setFacilityName(map.get(dto.getFacilityId()) == null ? "" : map.get(dto.getFacilityId()).getName());
        }
        List<UserStaffDetailDTO> list = umsService.getusersbycondiction(dto.getTenantId());
        Map<String, UserStaffDetailDTO> userMap = list.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, x -> x));
        if(dto.getCreateUserId() != null) {
            dto.setCreateUserName(userMap.get(dto.getCreateUserId()) == null ? "" : userMap.get(dto.getCreateUserId()).getStaffName());
        }
        return dto;
    }

    @Override
    public List<ManualDataContainWaterLevelDTO> getWaterLevel(WaterSourceQueryDTO query) {
        List<ManualDataContainWaterLevelDTO> result = Lists.newArrayList();
        // Each water source from the remote list yields exactly one output entry, whether or not
        // it has manual data.
        List<WaterSourceDTO> waterSourceList = waterSourceFeignClient.list(query).getData();
        ManualDataEntryQueryDTO manualDataEntryQuery = new ManualDataEntryQueryDTO();
        manualDataEntryQuery.setTenantId(query.getTenantId());
        // Manual records are limited to the tenant and the lower-cased enum name,
        // "water_resource", and monitorList applies its default ordering.
        manualDataEntryQuery.setFacilityType(FacilityTypeEnum.WATER_RESOURCE.name().toLowerCase());
        List<ManualDataEntryWaterDTO> manualData = monitorList(manualDataEntryQuery);
        // Records without a facility id are dropped before grouping, so they can never match a
        // water source.
        Map<String,List<ManualDataEntryWaterDTO>> manualDataMap = manualData.stream().filter(e-> StringUtils.isNotBlank(e.getFacilityId())).collect(Collectors.groupingBy(ManualDataEntryWaterDTO::getFacilityId));
        waterSourceList.forEach(waterSource->{
            ManualDataContainWaterLevelDTO dto = new ManualDataContainWaterLevelDTO();
            BeanUtils.copyProperties(waterSource,dto);
            if(manualDataMap.containsKey(waterSource.getFacilityId())){
                List<ManualDataEntryWaterDTO> manualDataEntryWaters = manualDataMap.get(waterSource.getFacilityId());
                // Sorting by monitor time in reverse puts the newest record first, and only its
                // water level is used; a null monitor time makes this sort throw.
                manualDataEntryWaters = manualDataEntryWaters.stream().sorted(Comparator.comparing(ManualDataEntryWaterDTO::getMonitorTime).reversed()).collect(Collectors.toList());
                dto.setWaterLevel(manualDataEntryWaters.get(0).getWaterLevel());
                if(null != dto.getWaterLevel()){
                    // The level code is turned into its display text with the WaterQualityEnum
                    // lookup from the jcss enum package, a different IBaseEnum from the one
                    // imported for the other enums.
                    dto.setWaterLevelStr(com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum.fromValue(WaterQualityEnum.class, dto.getWaterLevel()).getValue());
                }
            }
            result.add(dto);
        });

        return result;
    }

    @Transactional(rollbackFor = Exception.class)
    void analysisDocWord(MultipartFile file, String fileId, Integer type, String tenantId, String userId, String facilityId, String facilityType, LocalDateTime monitorTime) throws Exception {
        InputStream inputStream= null;
        try {
            inputStream =  file.getInputStream();
            HWPFDocument doc = new HWPFDocument(inputStream);
            Range range = doc.getRange();
            // The per-tenant sort settings for this type are loaded before the layout is chosen
            // and passed to both readers.
            List<ManualDataEntryWaterSort> sorts =  manualDataEntryWaterSortService.monitorList(tenantId,type);
            if (type == TypeSourceEnum.WATER_SOURCE.getKey()) {
                saveInlandRiverDetailBatch(readTableWaterSource(range,sorts,userId), fileId, type, tenantId, facilityId,facilityType,monitorTime);
            } else if (type == TypeSourceEnum.WATERWORKS.getKey()) {
                saveInlandRiverDetailBatch(readTableWaterWorks(range,sorts,userId), fileId, type, tenantId,facilityId,facilityType,monitorTime);
            }
        }finally {
            // Closes the stream even when parsing fails; it is still null if getInputStream threw,
            // which close tolerates.
            close(inputStream);
        }
    }

    @Transactional(rollbackFor = Exception.class)
    ManualDataEntryWaterDTO readTableWaterWorks(Range range, List<ManualDataEntryWaterSort> sorts, String userId) {
        TableIterator tableIter = new TableIterator(range);
        int tableCount = 0;
        ManualDataEntryWaterDTO detail = new ManualDataEntryWaterDTO();
        // These defaults are set once before the tables are read. The level kept at the end
        // therefore reflects the rows of every table read, and factor fields from earlier
        // tables stay set unless overwritten.
        detail.setWaterLevel(WaterQualityEnum.I.getKey());
        detail.setDataSource(DataSourceEnum.MANUAL.getKey());
        detail.setCreateUserId(userId);
        while(tableIter.hasNext()) {
            Table table = tableIter.next();
            int rowNum = table.numRows();
            // The check runs before any row is read, so the fifth table triggers the break and
            // tables 0 to 3 are processed.
            if (tableCount > 3){
                break;
            }
            for (int j = 0; j < rowNum; j++) {
                TableRow row = table.getRow(j);
                int cellNum = row.numCells();
                TableCell cell = row.getCell(0);
                String text = cell.text().trim();
                // A fresh null level is passed for each row; setValue assigns its own parameter,
                // so nothing comes back through this variable.
                Integer level = null;
                setValue(level, text, detail, row, cell, cellNum);
            }
            tableCount++;
        }
        return detail;
    }

    /**
     * Matches the row label against every factor name with contains, so one label can fill more
     * than one field. Graded factors are parsed to double and rated by StandardHelper; a level
     * above 3 appends "_red". For example turbidity text "12" becomes 12.0, is stored as "12.0",
     * or as "12.0_red" when graded 4. Non-numeric text leaves those fields unchanged.
     */
    private void setValue(Integer level, String text, ManualDataEntryWaterDTO detail, TableRow row, TableCell cell, int cellNum) {
        // cellNum - 1 selects the last cell in the row, which holds the value for both table
        // layouts.
        String s = row.getCell(cellNum - 1).text().trim();
        if (text.contains(WaterSourceManualDataEnum.NAKED_EYE.getValue())) {
            // Only text equal to HAVE's value maps to HAVE's key; any other text, including blank,
            // maps to NOT_HAVE.
            detail.setNakedEye(row.getCell(cellNum - 1).text().trim().equals(BoolenValueEnum.HAVE.getValue())? BoolenValueEnum.HAVE.getKey(): BoolenValueEnum.NOT_HAVE.getKey());
        }
        if (text.contains(WaterSourceManualDataEnum.SMELL_AND_TASTE.getValue())) {
            detail.setSmellAndTaste(row.getCell(cellNum - 1).text().trim().equals(BoolenValueEnum.HAVE.getValue())? BoolenValueEnum.HAVE.getKey(): BoolenValueEnum.NOT_HAVE.getKey());
        }
        if (text.contains(WaterSourceManualDataEnum.CHROMINANCE.getValue()) && isNumeric(s)) {
            double b = Double.parseDouble(row.getCell(cellNum - 1).text().trim());
            level = standardHelper.getLevel(WaterSourceManualDataEnum.CHROMINANCE.getValue(), b);
            detail.setChrominance(b+ (level != null && level > 3 ? "_red":""));
        }
        if (text.contains(WaterSourceManualDataEnum.TURBIDITY.getValue()) && isNumeric(s)) {
            double b = Double.parseDouble(row.getCell(cellNum - 1).text().trim());
            level = standardHelper.getLevel(WaterSourceManualDataEnum.TURBIDITY.getValue(), b);
            detail.setTurbidity(b+ (level != null && level > 3 ? "_red":""));
        }
        if (text.contains(WaterSourceManualDataEnum.PH.getValue()) && isNumeric(s)) {
            double b = Double.parseDouble(row.getCell(cellNum - 1).text().trim());
            level = standardHelper.getLevel(WaterSourceManualDataEnum.PH.getValue(), b);
            detail.setPh(b+ (level != null && level > 3 ? "_red":""));
        }
        if (text.contains(WaterSourceManualDataEnum.CODMN.getValue()) && isNumeric(s)) {
            double b = Double.parseDouble(row.getCell(cellNum - 1).text().trim());
            level = standardHelper.getLevel(WaterSourceManualDataEnum.CODMN.getValue(), b);
            detail.setCodMn(b+ (level != null && level > 3 ? "_red":""));
        }
        if (text.contains(WaterSourceManualDataEnum.CHLORIDE.getValue()) && isNumeric(s)) {
            double b = Double.parseDouble(row.getCell(cellNum - 1).text().trim());
            level = standardHelper.getLevel(WaterSourceManualDataEnum.CHLORIDE.getValue(), b);
            detail.setChloride(b+ (level != null && level > 3 ? "_red":""));
        }
        // Rows labelled as either CFU or fecal coliforms are graded against the CFU standard and
        // stored in the cfu field.
        if ((text.contains(WaterSourceManualDataEnum.CFU.getValue()) || text.contains(WaterSourceManualDataEnum.FECAL_COLIFORMS.getValue())) && isNumeric(s)) {
            double b = Double.parseDouble(row.getCell(cellNum - 1).text().trim());
            level = standardHelper.getLevel(WaterSourceManualDataEnum.CFU.getValue(), b);
            detail.setCfu(b+ (level != null && level > 3 ? "_red":""));
        }
        if (text.contains(WaterSourceManualDataEnum.AMMONIANITROGEN.getValue()) && isNumeric(s)) {
            double b = Double.parseDouble(row.getCell(cellNum - 1).text().trim());
            level = standardHelper.getLevel(WaterSourceManualDataEnum.AMMONIANITROGEN.getValue(), b);
            detail.setAmmoniaNitrogen(b+ (level != null && level > 3? "_red":""));
        }
        // The coliform fields are not graded by the standard. Numeric text forces level 4 and is
        // stored with "_red" appended, while non-numeric text does not raise the level.
        if (text.contains(WaterSourceManualDataEnum.TOTAL_COLIFORMS.getValue())) {
            boolean b = isNumeric(s);
            if (b){
                level = 4;
            }
            detail.setTotalColiforms(b? s + "_red":s);
        }
        if (text.contains(WaterSourceManualDataEnum.THERMOTOLETANTCOLIFORMBACTERIA.getValue())) {
            boolean b = isNumeric(s);
            if (b){
                level = 4;
            }
            detail.setThermotoletantColiformBacteria(b? s + "_red":s);
        }
        // level holds the grade from the last factor matched in this row; the record's level only
        // rises, so a stored 2 becomes 4 after a row graded 4, while a row graded 1 leaves it at
        // 2.
        if (level != null){
            detail.setWaterLevel(detail.getWaterLevel() <= level? level: detail.getWaterLevel());
        }
    }

    @Transactional(rollbackFor = Exception.class)
    ManualDataEntryWaterDTO readTableWaterSource(Range range,List<ManualDataEntryWaterSort> sorts, String userId){
        TableIterator tableIter = new TableIterator(range);
        // Collectors.toMap throws IllegalStateException when two sort entries share a word sort
        // value, which aborts the import.
        Map<Integer, ManualDataEntryWaterSort> map = sorts.stream().collect(Collectors.toMap(ManualDataEntryWaterSort::getWordSort, x -> x));
        ManualDataEntryWaterDTO detail = new ManualDataEntryWaterDTO();
        detail.setWaterLevel(WaterQualityEnum.I.getKey());
        detail.setDataSource(DataSourceEnum.MANUAL.getKey());
        detail.setCreateUserId(userId);
        int tableCount = 0;
        while(tableIter.hasNext()){
            Table table = tableIter.next();
            table.getStartOffset();
            table.getEndOffset();
            int rowNum = table.numRows();
            if (tableCount == 0){
                for (int j = 0; j < rowNum; j++) {
                    TableRow row = table.getRow(j);
                    int cellNum = row.numCells();
                    TableCell cell = row.getCell(1);
                    String text = cell.text().trim();
                    Integer level = null;
                    setValue(level, text, detail, row, cell, cellNum);
                }
            } else {
                // Stopping at the second table means later tables in the document never affect the
                // record.
                break;
            }
            tableCount++;
        }
        return detail;
    }

    /**
     * Null or empty input is rejected before matching; callers trim the text first because
     * surrounding spaces fail the pattern.
     */
    public boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        Matcher isNum = PATTERN.matcher(str);
        return isNum.matches();
    }

    /**
     * Inserts one row: the parsed values are copied with Hutool's BeanUtil, and then the file id,
     * type, tenant, facility and monitor time from the import call overwrite whatever the parse
     * produced.
     */
    private void saveInlandRiverDetailBatch(ManualDataEntryWaterDTO data, String cloudId, Integer type, String tenantId, String facilityId, String facilityType, LocalDateTime monitorTime) {
        ManualDataEntryWater detail = new ManualDataEntryWater();
        BeanUtil.copyProperties(data, detail);
        detail.setCloudFileId(cloudId);
        detail.setType(type);
        detail.setTenantId(tenantId);
        detail.setFacilityId(facilityId);
        detail.setFacilityType(facilityType);
        detail.setMonitorTime(monitorTime);
        save(detail);
    }

    /**
     * A close failure is printed rather than thrown, so it cannot replace the import's own result
     * or exception.
     */
    private static void close(InputStream is){
        if(is != null){
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Spring Assert throws IllegalArgumentException with the message of the first failed check.
     * StrUtil.isNotEmpty rejects null and "" but accepts whitespace, and chloride and water level
     * are not required.
     */
    private void validate(ManualDataEntryWaterDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getFacilityId()), "设施不能为空");
        Assert.isTrue(dto.getMonitorTime() != null, "监测时间不能为空");
        //水源地
        Assert.isTrue(dto.getNakedEye() != null, "肉眼数值不能为空");
        Assert.isTrue(dto.getSmellAndTaste() != null, "臭和味数值不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getChrominance()), "色度不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getTurbidity()), "浑浊度不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getPh()), "ph不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getCodMn()), "cod不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getAmmoniaNitrogen()), "氨氮不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getCfu()), "菌落总数不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getTotalColiforms()), "总大肠杆菌不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getThermotoletantColiformBacteria()), "耐热大肠菌群不能为空");
    }

    /**
     * Copies matching properties, then adds display names for the yes/no factors and the data
     * source only when their codes are non-null.
     */
    private ManualDataEntryWaterDTO getDto(ManualDataEntryWater m) {
        ManualDataEntryWaterDTO dto = new ManualDataEntryWaterDTO();
        BeanUtils.copyProperties(m, dto);
        if(Objects.nonNull(dto.getNakedEye())){
            dto.setNakedEyeName(IBaseEnum.fromValue(BoolenValueEnum.class, dto.getNakedEye()).getValue());
        }
        if(Objects.nonNull(dto.getSmellAndTaste())){
            dto.setSmellAndTasteName(IBaseEnum.fromValue(BoolenValueEnum.class, dto.getSmellAndTaste()).getValue());
        }
        if(Objects.nonNull(dto.getDataSource())){
            dto.setDataSourceName(IBaseEnum.fromValue(DataSourceEnum.class, dto.getDataSource()).getValue());
        }
        return dto;
    }

    /**
     * Returns null rather than an empty map when the tenant has no facilities of this type, and
     * every caller checks for that. Facilities are keyed by id, so a repeated id makes toMap throw
     * IllegalStateException.
     */
    private Map<String, FacilityDTO> getFacilityMap(String tenantId, String type) {
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setTypeCode(type);
        Collection<FacilityDTO> collection = jcssService.getList(tenantId, facilitySearchDTO);
        if(CollUtil.isEmpty(collection)){
            log.error("没有发现基础设施");
            return null;
        }
        return collection.stream().collect(Collectors.toMap(FacilityDTO::getId, x->x));
    }
}

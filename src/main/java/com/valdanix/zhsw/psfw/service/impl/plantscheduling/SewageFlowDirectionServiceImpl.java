/*
 * Manages sewage flow directions, each linking a start pump station facility to an end facility,
 * stored through MyBatis-Plus. Save and update validate the DTO, resolve the pipe-point codes of
 * both ends from the point service, write the entity, and then replace its file attachments in the
 * business-file relation service. Reads add detail: getById attaches file info from the file SDK,
 * page fills start and end names from sewage plant and pump station lookups, and directionList
 * keeps only directions whose start is among the tenant's pump stations. pointList asks the GIS
 * analysis service for the path between the two ends and returns the pipe points on it, each with
 * its facility id.
 */
package com.valdanix.zhsw.psfw.service.impl.plantscheduling;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PumpStationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.PumpStationDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.PumpStationBigTypeEnum;
import com.valdanix.zhsw.device.enums.deviece.FacilityTypeCodeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IBusinessFileRelationService;
import com.valdanix.cloud.zhsw.jcss.ui.api.IPointService;
import com.valdanix.cloud.zhsw.jcss.ui.api.IPumpStationService;
import com.valdanix.zhsw.psfw.domain.plantscheduling.SewageFlowDirection;
import com.valdanix.zhsw.psfw.dto.query.plantscheduling.SewageFlowDirectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.SewageFlowDirectionSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.plantscheduling.SewageFlowDirectionDTO;
import com.valdanix.zhsw.psfw.dto.response.plantscheduling.SewageFlowDirectionPointDTO;
import com.valdanix.zhsw.psfw.mapper.plantscheduling.SewageFlowDirectionMapper;
import com.valdanix.zhsw.psfw.service.api.plantscheduling.SewageFlowDirectionService;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;
import com.valdanix.zhsw.znfx.ui.api.IGisAnalyzeService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SewageFlowDirectionServiceImpl extends ServiceImpl<SewageFlowDirectionMapper, SewageFlowDirection> implements SewageFlowDirectionService {

    /**
     * Holds attachment relations keyed by business id and the WSLX business type; every attachment
     * read and write in this class goes through it.
     */
    @Resource
    private IBusinessFileRelationService fileClient;
    /**
     * Facility directory queried by tenant and type code; it serves the sewage plant, pump station
     * and point lookups and the single-facility fetches in getPointCode.
     */
    @Resource
    private IJcssService iJcssService;
    /**
     * Supplies pump station records whose facilityId matches the start facility ids stored on flow
     * directions.
     */
    @Resource
    private IPumpStationService pumpStationFeignClient;
    /**
     * Used only by pointList to trace the connected line between two point codes.
     */
    @Resource
    private IGisAnalyzeService iGisAnalyzeService;
    /**
     * Finds the pipe point tied to a facility; it fills the start and end codes on save and
     * update.
     */
    @Resource
    private IPointService iPointFeignClient;
    /**
     * Turns cloud file ids into upload file info for detail responses.
     */
    @Resource
    private IFileSdkService fileSdkService;

    /**
     * Runs in a transaction rolled back on any exception, so a failure in the attachment step
     * after the insert also rolls back the insert.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(SewageFlowDirectionSaveDTO dto) {
        //参数校验
        this.validateSave(dto);
        SewageFlowDirection sewageFlowDirection = new SewageFlowDirection();
        BeanUtil.copyProperties(dto, sewageFlowDirection);

        // Must run before the write: hutool Assert throws IllegalArgumentException when either end
        // has no linked point, so nothing is stored.
        setPointCode(dto, sewageFlowDirection);

        // With an entity argument this resolves to the inherited MyBatis-Plus insert, not to this
        // DTO overload; the entity's id read next is the one stored.
        boolean save = this.save(sewageFlowDirection);

        // Attachments are linked only when the insert reports success.
        if (save) {
            this.dealFiles(dto, sewageFlowDirection.getId(), null);
        }
        return save;
    }

    /**
     * Stores the code of the point linked to the start facility as startCode and the code of the
     * point linked to the end facility as endCode; the end lookup runs only after the start one
     * has passed.
     */
    private void setPointCode(SewageFlowDirectionSaveDTO dto, SewageFlowDirection sewageFlowDirection) {
        //1. 根据起点泵站获取起点关联管点编码
        PointDTO startPoint = iPointFeignClient.getByRelationFacilityId(dto.getStartFacilityId());
        Assert.notNull(startPoint, "起点泵站关联管点不存在");
        sewageFlowDirection.setStartCode(startPoint.getCode());

        //2. 根据终点设施获取终点关联管点编码
        PointDTO endPoint = iPointFeignClient.getByRelationFacilityId(dto.getEndFacilityId());
        Assert.notNull(endPoint, "终点泵站关联管点不存在");
        sewageFlowDirection.setEndCode(endPoint.getCode());

    }

    /**
     * Shared by save and update. It checks the required fields, then checks that the name and the
     * start facility are unique among stored rows, leaving out the row with the DTO's own id so
     * that an update does not clash with itself.
     */
    private void validateSave(SewageFlowDirectionSaveDTO dto) {
        Assert.notNull(dto,"保存对象不可为空");
        Assert.notNull(dto.getName(),"流向名称不可为空");
        // Counts UTF-16 chars: a 20-character name passes and a 21-character name fails.
        Assert.isTrue(dto.getName().length()<=20,"流向名称不可超过20");
        // StrUtil.isNotEmpty rejects both null and zero-length ids.
        Assert.isTrue(StrUtil.isNotEmpty(dto.getStartFacilityId())&&StrUtil.isNotEmpty(dto.getStartFacilityId()),"起点泵站不可为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getEndFacilityId())&&StrUtil.isNotEmpty(dto.getEndFacilityId()),"终点污水厂不可为空");


        LambdaQueryWrapper<SewageFlowDirection> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(SewageFlowDirection::getName, dto.getName());
        // Example: when updating row A under its current name, row A is excluded; any other row
        // with that name makes the count 1, and the assert fails.
        if (StrUtil.isNotEmpty(dto.getId())) {
            wrapper.ne(AbstractBaseModel::getId, dto.getId());
        }
        Long nameCount = baseMapper.selectCount(wrapper);
        Assert.isTrue(nameCount.intValue() == 0, "流向名称已存在");

        // Clearing drops the name and id conditions, so the reused wrapper now filters only by
        // start facility and, for updates, by id.
        wrapper.clear();
        wrapper.eq(SewageFlowDirection::getStartFacilityId, dto.getStartFacilityId());
        if (StrUtil.isNotEmpty(dto.getId())) {
            wrapper.ne(AbstractBaseModel::getId, dto.getId());
        }
        Long count=baseMapper.selectCount(wrapper);
        // A start pump station can belong to only one flow direction; end facilities are not
        // checked.
        Assert.isTrue(count.intValue()==0,"起点泵站已存在");
    }

    /**
     * Replaces the attachment set of a direction. When the DTO carries file ids, all existing WSLX
     * relations for the id are deleted, and one relation per file id is saved with the DTO's
     * tenant.
     */
    private void dealFiles(SewageFlowDirectionSaveDTO sewageFlowDirectionSaveDTO, String id, Map<String, BusinessFileRelationDTO> fileMap) {
        // A null or empty list skips both the delete and the inserts, so the current attachments
        // stay as they are.
        if (CollUtil.isNotEmpty(sewageFlowDirectionSaveDTO.getFileList())) {
            //删除之前所有的文件
            BusinessFileRelationQueryDTO deleteQuery = new BusinessFileRelationQueryDTO();
            deleteQuery.setBusinessType(BusinessFileRelationTypeEnum.WSLX.getKey());
            deleteQuery.setBusinessId(id);
            // The delete comes first so that file ids kept across an edit are not stored twice.
            fileClient.deleteByParams(deleteQuery);
            //新增全部的文件
            if (CollUtil.isNotEmpty(sewageFlowDirectionSaveDTO.getFileList())) {
                // Each file id becomes its own relation row, in list order.
                for (String fileId : sewageFlowDirectionSaveDTO.getFileList()) {
                    BusinessFileRelationDTO fileSaveDTO = new BusinessFileRelationDTO();
                    fileSaveDTO.setBusinessId(id);
                    fileSaveDTO.setCloudFileId(fileId);
                    fileSaveDTO.setBusinessType(BusinessFileRelationTypeEnum.WSLX.getKey());
                    fileSaveDTO.setTenantId(sewageFlowDirectionSaveDTO.getTenantId());
                    fileClient.save(fileSaveDTO);
                }
            }
        }
    }

    /**
     * Mirrors save but writes with updateById, so the DTO's id selects the row; it also reads the
     * current relations before they are replaced.
     */
    @Override
    public Boolean update(SewageFlowDirectionSaveDTO dto) {
        //参数校验
        this.validateSave(dto);
        SewageFlowDirection sewageFlowDirection = new SewageFlowDirection();
        BeanUtil.copyProperties(dto, sewageFlowDirection);

        setPointCode(dto, sewageFlowDirection);

        // updateById returns false when no row matches the id, which skips the attachment step
        // below.
        boolean update = this.updateById(sewageFlowDirection);
        //查找所有的附件
        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(dto.getId());
        fileQuery.setBusinessType(BusinessFileRelationTypeEnum.WSLX.getKey());

        List<BusinessFileRelationDTO> fileRet = fileClient.list(fileQuery);
        //      原来附件
        Map<String, BusinessFileRelationDTO> fileMap = null;
        if (CollUtil.isNotEmpty(fileRet)) {
            // Keys the map by cloud file id; when two relations share an id, the merge keeps the
            // first.
            fileMap = fileRet.stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity(),
                    (file1, file2) -> file1));
        }
        if (update){
            this.dealFiles(dto, sewageFlowDirection.getId(), fileMap);
        }
        return update;
    }

    @Override
    public void deleteById(Collection<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数不能为空");

        // Deletes by primary key only; the attachment relations of the removed rows are not
        // touched here.
        removeByIds(ids);
    }

    @Override
    public SewageFlowDirectionDTO getById(String tenantId,String id) {
        // Only the id is checked; tenantId goes to the mapper query as given.
        Assert.isTrue(StrUtil.isNotEmpty(id), "流向id为空");
        SewageFlowDirection sewageFlowDirection = this.baseMapper.getInfoById(tenantId, id);
        // A missing row gives null, not an exception.
        if (null == sewageFlowDirection) {
            return null;
        }
        SewageFlowDirectionDTO dto = this.getDTO(sewageFlowDirection);
        return dto;
    }

    /**
     * Copies the entity's fields, then lists the direction's WSLX relations and resolves each
     * cloud file id through the file SDK, one call per relation, in list order.
     */
    private SewageFlowDirectionDTO getDTO(SewageFlowDirection sewageFlowDirection) {
        SewageFlowDirectionDTO sewageFlowDirectionDTO = new SewageFlowDirectionDTO();
        BeanUtil.copyProperties(sewageFlowDirection, sewageFlowDirectionDTO);

        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(sewageFlowDirection.getId());
        fileQuery.setBusinessType(BusinessFileRelationTypeEnum.WSLX.getKey());
        List<BusinessFileRelationDTO> fileList = fileClient.list(fileQuery);
        List<UploadFileDTO> fileDtoList= Lists.newArrayList();
        fileList.forEach(businessFileRelationDTO->{
            // Relations with a blank cloud file id are skipped, so the result can be shorter than
            // the relation list.
            if (StringUtils.isNotBlank(businessFileRelationDTO.getCloudFileId())) {
                fileDtoList.add(fileSdkService.getFileInfoById(businessFileRelationDTO.getCloudFileId()));
            }
        });
        sewageFlowDirectionDTO.setFileList(fileDtoList);

        return sewageFlowDirectionDTO;

    }


    /**
     * Pages directions through the mapper, then loads the tenant's sewage plants and sewage pump
     * stations once. Start and end names are filled from maps built from those lists rather than
     * by a query per record.
     */
    @Override
    public DataStoreDTO<SewageFlowDirectionDTO> page(Pageable pageable, SewageFlowDirectionQueryDTO query) {
        Page<SewageFlowDirectionDTO> result = new Page<>();
        List<SewageFlowDirectionDTO> directions = Lists.newArrayList();
        IPage<SewageFlowDirection> data = this.baseMapper.pageInfo(PageUtils.transferPage(pageable), query);
        //先获取所有的污水厂
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        // The type code here is the lower-case enum name; getPump uses a code enum value, and
        // pointList uses the enum name unchanged.
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase());
        Collection<FacilityDTO> sewagePlantList = iJcssService.getList(query.getTenantId(), searchDTO);
        // Collectors.toMap without a merge function needs unique facility ids and throws
        // IllegalStateException on a repeated one.
        Map<String, FacilityDTO> sewageEntityMap = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));

        PumpStationQueryDTO pumpStationQueryDTO = new PumpStationQueryDTO();
        pumpStationQueryDTO.setTenantId(query.getTenantId());
        pumpStationQueryDTO.setUserId(query.getUserId());
        //污水泵站
        pumpStationQueryDTO.setBigType(PumpStationBigTypeEnum.WS.getKey());
        pumpStationQueryDTO.setPassPermissionVerify(true);
        // Lists the pump stations of the WS big type for the tenant and user.
        List<PumpStationDTO> listRestResultDTO = pumpStationFeignClient.sdkList(pumpStationQueryDTO);
        List<PumpStationDTO> pumpStationList = Lists.newArrayList();
        // A null or empty result becomes an empty list, so the map below is built without a null
        // check.
        if (CollUtil.isNotEmpty(listRestResultDTO)) {
            pumpStationList.addAll(listRestResultDTO);
        }
        // Stations without a facility id are dropped because the map is keyed by facilityId, the
        // value that directions store as startFacilityId.
        Map<String, PumpStationDTO> pumpEntityMap = pumpStationList.stream().filter(x-> StrUtil.isNotEmpty(x.getFacilityId())).collect(Collectors.toMap(PumpStationDTO::getFacilityId, Function.identity()));

        for (SewageFlowDirection t : data.getRecords()) {
            SewageFlowDirectionDTO sewageFlowDirectionDTO = new SewageFlowDirectionDTO();
            BeanUtil.copyProperties(t, sewageFlowDirectionDTO);
            //获取起点和终点
            if (pumpEntityMap.containsKey(t.getStartFacilityId())) {
                sewageFlowDirectionDTO.setStartFacilityName(pumpEntityMap.get(t.getStartFacilityId()).getName());
            }
            if (sewageEntityMap.containsKey(t.getEndFacilityId())) {
                sewageFlowDirectionDTO.setEndFacilityName(sewageEntityMap.get(t.getEndFacilityId()).getName());
            }
            directions.add(sewageFlowDirectionDTO);
        }
        result.setTotal(data.getTotal());
        result.setRecords(directions);
        return new DataStoreDTO<>(result.getTotal(), result.getRecords());
    }

    /**
     * Runs the paging query with the page built by PageUtils.transferSort and copies each row to a
     * DTO without names. It then filters the copies by the pump stations that getPump returns.
     */
    @Override
    public List<SewageFlowDirectionDTO> directionList(Sort sort, SewageFlowDirectionQueryDTO query) {
        List<SewageFlowDirectionDTO> directions = Lists.newArrayList();
        List<SewageFlowDirection> data = this.baseMapper.pageInfo(PageUtils.transferSort(sort), query).getRecords();
        for (SewageFlowDirection t : data) {
            SewageFlowDirectionDTO sewageFlowDirectionDTO = new SewageFlowDirectionDTO();
            BeanUtil.copyProperties(t, sewageFlowDirectionDTO);
            directions.add(sewageFlowDirectionDTO);
        }
        Collection<FacilityDTO> pump = getPump(query);
        // Filtering by pump station applies when at least one pump facility is returned or a
        // district is given; otherwise an empty result leaves every direction in the list.
        if (CollUtil.isNotEmpty(pump) || Objects.nonNull(query.getDistrictId())) {
            // Example: if getPump returns facilities P1 and P2, a direction starting at P3 is
            // dropped.
            List<String> facilityIds = pump.stream().map(FacilityDTO::getId).collect(Collectors.toList());
            directions = directions.stream().filter(x -> facilityIds.contains(x.getStartFacilityId())).collect(Collectors.toList());
        }
        return directions;
    }

    /**
     * The pump stations of the tenant, within the query's district when one is given.
     */
    private Collection<FacilityDTO> getPump(SewageFlowDirectionQueryDTO query) {
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeCodeEnum.PUMP_STATION.getValue());
        List<FacilityMapperDTO> extendData = Lists.newArrayList();
        FacilityMapperDTO mapperDto = new FacilityMapperDTO();
        // Without a district the extendData list stays empty, so the search uses only the type and
        // the tenant.
        if (Objects.nonNull(query.getDistrictId())) {
            mapperDto.setKey("districtId");
            // The district id is sent as a like condition on the districtId key.
            mapperDto.setOperator("like");
            mapperDto.setValue(query.getDistrictId());
            extendData.add(mapperDto);
        }
        searchDTO.setExtendData(extendData);
        Collection<FacilityDTO> facilityDTOList = iJcssService.getList(query.getTenantId(), searchDTO);
        return facilityDTOList;
    }


    /**
     * Resolves each end facility to the code of its related point, asks the GIS service for the
     * connected elements between the two codes for the given line type, and keeps only the
     * point-category entries, each given the facility id of the point with that code.
     */
    @Override
    public List<SewageFlowDirectionPointDTO> pointList(SewageFlowDirectionQueryDTO query) {
        List<SewageFlowDirectionPointDTO> res = Lists.newArrayList();
        // An unknown id under the tenant returns an empty list and logs an error rather than
        // throwing.
        SewageFlowDirection flowDirection = this.baseMapper.getInfoById(query.getTenantId(), query.getId());
        if (null == flowDirection) {
            log.error("流向信息为空");
            return res;
        }
        // Codes here come from the facility's dataJson link, not from the point service that
        // setPointCode uses.
        String startPoint = getPointCode(query.getTenantId(), flowDirection.getStartFacilityId());
        String endPoint = getPointCode(query.getTenantId(), flowDirection.getEndFacilityId());
        if (null == startPoint || null == endPoint) {
            log.error("起点或终点编号为空");
            return res;
        }
        GisAnalysisReqDTO reqDTO = new GisAnalysisReqDTO();
        reqDTO.setPointStartCode(startPoint);
        reqDTO.setPointEndCode(endPoint);
        reqDTO.setLineType(query.getLineType());
        reqDTO.setTenantId(query.getTenantId());
        List<ConcatLineDTO> data = iGisAnalyzeService.concatAnalysisFeign(reqDTO);
        // A null GIS result becomes an empty list so the start point can still be added.
        if (null == data) {
            data = Lists.newArrayList();
        }
        // Appends the start point as a point-category entry so that it is part of the result; with
        // no traced path, the result is just this one point.
        ConcatLineDTO lineDTO = new ConcatLineDTO();
        lineDTO.setCategory("管点");
        lineDTO.setLineType(query.getLineType());
        lineDTO.setCode(startPoint);
        data.add(lineDTO);
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode(FacilityTypeEnum.POINT.name());
        // Built once per call from all point facilities of the tenant; point codes must be unique
        // for toMap.
        Map<String, String> pointMap = iJcssService.getList(query.getTenantId(), searchDTO).stream().collect(Collectors.toMap(FacilityDTO::getCode, FacilityDTO::getId));
        // distinct keeps the first of any entries that are equal under ConcatLineDTO equals, so
        // the appended start entry survives only if no earlier entry equals it.
        return data.stream().distinct().filter(e -> "管点".equals(e.getCategory())).map(x -> {
            SewageFlowDirectionPointDTO pointDTO = new SewageFlowDirectionPointDTO();
            BeanUtil.copyProperties(x, pointDTO);
            // A code with no matching point facility gives a null facility id; the entry is still
            // returned.
            pointDTO.setFacilityId(pointMap.get(x.getCode()));
            return pointDTO;
        }).collect(Collectors.toList());
    }

    /**
     * Reads relationFacilityId from the facility's dataJson and returns the code of that related
     * facility. It returns null and logs an error when the facility, its dataJson or that key is
     * missing.
     */
    private String getPointCode(String tenantId, String facilityId) {
        FacilityDTO facilityDTO = iJcssService.get(tenantId, facilityId);
        if (null != facilityDTO && !CollUtil.isEmpty(facilityDTO.getDataJson()) && null != facilityDTO.getDataJson().get("relationFacilityId")) {
            String relationFacilityId = facilityDTO.getDataJson().get("relationFacilityId").toString();
            FacilityDTO point = iJcssService.get(tenantId, relationFacilityId);
            return point.getCode();
        }
        log.error("关联设施为空");
        return null;
    }
}

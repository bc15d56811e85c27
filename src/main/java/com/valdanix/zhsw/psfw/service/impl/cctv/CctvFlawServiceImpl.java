/*
 * Stores and serves CCTV flaw records and their child detail rows (the "thin" rows) through a
 * MyBatis-Plus base service. The read paths turn entities into CctvFlawDTO objects and add the
 * first linked video, WGS84 geometry, per-flaw thin counts and thin pictures. updateOne replaces a
 * flaw's video link and each thin row's picture links, and places each thin row on the line
 * between the flaw's start and end points. videoMate links uploaded videos to flaws whose
 * start-and-end code equals the file name without its extension. File links live in
 * IBusinessFileRelationService, keyed by business type, file type and business id, and file
 * metadata comes from IFileSdkService by cloud file id.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.zhsw.psfw.dto.http.zhswjcss.GpsDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationFileTypeEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.zhsw.znfx.enums.gis.GisCategoryEnum;
import com.valdanix.cloud.zhsw.jcss.ui.api.IBusinessFileRelationService;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.cloud.zhsw.jcss.util.LonLatUtil;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlaw;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawThin;
import com.valdanix.zhsw.psfw.dto.request.cctv.VideoMateDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.VideoMateInfoDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawThinDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.IdCountDTO;
import com.valdanix.zhsw.psfw.enums.cctv.CctvFlawThinCodeEnum;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvFlawMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawService;
import com.valdanix.zhsw.psfw.service.cctv.CctvFlawThinService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.locationtech.jts.geom.Geometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class CctvFlawServiceImpl extends ServiceImpl<CctvFlawMapper, CctvFlaw> implements CctvFlawService {
    private static final Logger log = LoggerFactory.getLogger(CctvFlawServiceImpl.class);
    /**
     * Built once and shared. With false as the converter flag, only properties with the same name
     * and type are copied. Only transferFromEntity uses it.
     */
    private static final BeanCopier ENTITY_TO_DTO = BeanCopier.create(CctvFlaw.class,
            CctvFlawDTO.class,
            false);

    @Resource
    private CctvFlawThinService cctvFlawThinService;

    @Resource
    private IBusinessFileRelationService businessFileRelationService;

    @Resource
    private IFileSdkService iFileSdkService;

    @Override
    public List<String> getFlawIdsByInfoId(String infoId) {
        return baseMapper.getFlawIdsByInfoId(infoId);
    }

    @Override
    public DataStoreDTO<CctvFlawDTO> getPage(Pageable pageable, String infoId, String lineCode, String tenantId) {
        // Only total and records reach the caller, so size and current are copied here only to
        // fill the page object.
        Page<CctvFlawDTO> retPage = new Page<>();
        Page<CctvFlaw> data = baseMapper.getPage(PageUtils.transferPage(pageable), infoId, lineCode, tenantId);
        retPage.setTotal(data.getTotal());
        retPage.setSize(data.getSize());
        retPage.setCurrent(data.getCurrent());
        // 返回数据转换为Dto类型
        if (CollUtil.isEmpty(data.getRecords())) {
            log.info("缺陷为空");
            // An empty page returns early and never calls the thin or file services.
            return new DataStoreDTO<>(retPage.getTotal(), retPage.getRecords());
        }
        Map<String, Integer> map = new HashMap<>(16);
        // Called without arguments, so one call serves every record on the page instead of one
        // query per flaw.
        List<IdCountDTO> idCountList = cctvFlawThinService.getCountMapByFlawId();
        if (CollUtil.isNotEmpty(idCountList)) {
            // Entries with a null id are dropped. A repeated id would make Collectors.toMap throw
            // IllegalStateException.
            map = idCountList.stream().filter(e -> e.getId() != null).collect(Collectors.toMap(IdCountDTO::getId, IdCountDTO::getCount));
        }
        List<CctvFlawDTO> dataDto = Lists.newArrayList();
        for (CctvFlaw dto : data.getRecords()) {
            CctvFlawDTO cctvFlawDto = new CctvFlawDTO();
            BeanUtils.copyProperties(dto, cctvFlawDto);
            // 查询关联的缺陷视频
            BusinessFileRelationQueryDTO fileRelationQueryDTO = new BusinessFileRelationQueryDTO();
            fileRelationQueryDTO.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
            fileRelationQueryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
            fileRelationQueryDTO.setBusinessId(cctvFlawDto.getId());
            List<BusinessFileRelationDTO> listRet = businessFileRelationService.list(fileRelationQueryDTO);

            if (CollectionUtils.isNotEmpty(listRet)) {
                // Only the first linked video is shown, even when several relations exist.
                String videoId = listRet.get(0).getCloudFileId();
                if (StrUtil.isNotEmpty(videoId)) {
                    cctvFlawDto.setFile(iFileSdkService.getFileInfoById(videoId));
                }
            }
            if (dto.getLocation() != null) {
                cctvFlawDto.setGeometryInfo(GisSpaceUtils.getGeometryInfoDto("wgs84", dto.getLocation()));
            }
            // Flaws with no thin rows get 0 rather than null.
            cctvFlawDto.setFlawCount(map.getOrDefault(cctvFlawDto.getId(), 0));
            dataDto.add(cctvFlawDto);
        }
        retPage.setRecords(dataDto);
        return new DataStoreDTO<>(retPage.getTotal(), retPage.getRecords());
    }

    @Override
    public List<CctvFlawDTO> list(Sort sort, CctvFlawQueryDto queryDTO) {
        // Sorting is added to the same wrapper after the filters. Results go through the
        // BeanCopier only, so no file, geometry or count is attached here.
        QueryWrapper<CctvFlaw> queryWrapper = buildQuery(queryDTO);

        PageUtils.transferSort(queryWrapper, sort);
        List<CctvFlaw> records = this.list(queryWrapper);
        return transferFromEntity(records);

    }

    @Override
    public CctvFlawDTO getFlawDetail(String flawId, String thinLevel, String thinCode, String facilityId, String lineCode, String tenantId) {
        CctvFlawDTO ret = new CctvFlawDTO();
        // At least one lookup key is required. A null flawId with an empty lineCode throws
        // IllegalArgumentException.
        Assert.isTrue(flawId != null || StringUtils.isNotEmpty(lineCode), "参数为空");
        CctvFlaw flaw = null;
        if (StringUtils.isNotEmpty(lineCode)) {
            // 两端编号按正反两种顺序查询
            String[] lineCodes = lineCode.split("_");
            List<String> lineCodeList = Lists.newArrayList();
            if (lineCodes.length == 2) {
                lineCodeList.add(lineCodes[0] + "_" + lineCodes[1]);
                lineCodeList.add(lineCodes[1] + "_" + lineCodes[0]);
            } else {
                lineCodeList.add(lineCode);
            }
            List<CctvFlaw> cctvFlaws = list(new LambdaQueryWrapper<CctvFlaw>().in(CctvFlaw::getLineCode, lineCodeList)
                    .eq(CctvFlaw::getTenantId, tenantId));
            if (CollUtil.isNotEmpty(cctvFlaws)) {
                // When several flaws match, the first returned one is used.
                flaw = cctvFlaws.get(0);
            }
        }

        // This runs after the line-code lookup and overwrites its result, so flawId wins when both
        // are given, even if no flaw with that id is found.
        if (flawId != null) {
            flaw = getOne(new LambdaQueryWrapper<CctvFlaw>().eq(CctvFlaw::getId, flawId).eq(CctvFlaw::getTenantId, tenantId));
        }

        if (flaw == null) {
            log.info("缺陷不存在");
            // A missing flaw yields an empty DTO, not null.
            return ret;
        }

        BeanUtils.copyProperties(flaw, ret);
        if (flaw.getLocation() != null) {
            ret.setGeometryInfo(GisSpaceUtils.getGeometryInfoDto("wgs84", flaw.getLocation()));
        }

        // 查询关联的缺陷视频
        BusinessFileRelationQueryDTO businessFileRelationQueryVideo = new BusinessFileRelationQueryDTO();
        businessFileRelationQueryVideo.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
        businessFileRelationQueryVideo.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
        businessFileRelationQueryVideo.setBusinessId(flaw.getId());
        List<BusinessFileRelationDTO> video = businessFileRelationService.list(businessFileRelationQueryVideo);

        // 缺陷视频
        if(CollUtil.isNotEmpty(video) && StrUtil.isNotEmpty(video.get(0).getCloudFileId())) {
            ret.setFile(iFileSdkService.getFileInfoById(video.get(0).getCloudFileId()));
        }
        // 查询缺陷点对应的缺陷详情信息
        List<CctvFlawThinDTO> thinDtoList = cctvFlawThinService.listByFlawId(flaw.getTenantId(), ret.getId(), thinLevel, thinCode);
        if (!thinDtoList.isEmpty()) {

            // One query object is reused for all thin rows, and only its business id changes on
            // each pass.
            BusinessFileRelationQueryDTO businessFileRelationQueryDTO = new BusinessFileRelationQueryDTO();
            businessFileRelationQueryDTO.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
            businessFileRelationQueryDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXQ.getKey());

            for (CctvFlawThinDTO thinDto : thinDtoList) {
                // 缺陷细节图
                businessFileRelationQueryDTO.setBusinessId(thinDto.getId());
                List<BusinessFileRelationDTO> pictures = businessFileRelationService.list(businessFileRelationQueryDTO);
                if (CollUtil.isNotEmpty(pictures)) {
                    // Relations with an empty cloud id are skipped, and each remaining id costs
                    // one file-service call.
                    List<String> pictureIds = pictures.stream().filter(x -> StrUtil.isNotEmpty(x.getCloudFileId())).map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList());
                    log.error("pictureIds:{}", pictureIds.toString());
                    List<UploadFileDTO> picturesCloud = Lists.newArrayList();
                    for (String p : pictureIds) {
                        picturesCloud.add(iFileSdkService.getFileInfoById(p));
                    }
                    // Geometry is set only for thin rows that have at least one picture relation.
                    if (thinDto.getLocation() != null) {
                        thinDto.setGeometryInfo(GisSpaceUtils.getGeometryInfoDto("wgs84", thinDto.getLocation()));
                    }
                    thinDto.setPictures(picturesCloud);
                }
            }
        }

        ret.setThins(thinDtoList);
        return ret;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIds(List<String> ids) {
        // A null or empty list throws IllegalArgumentException before anything is removed. Only
        // flaw rows are removed here.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数为空");
        if (CollUtil.isNotEmpty(ids)) {
            removeByIds(ids);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateOne(CctvFlawDTO cctvFlawDto) {
        // The id must be set and must refer to an existing row, otherwise IllegalArgumentException
        // is thrown.
        Assert.isTrue(cctvFlawDto.getId() != null, "id为空");
        CctvFlaw flawExist = getById(cctvFlawDto.getId());
        if (flawExist == null) {
            throw new IllegalArgumentException("缺陷不存在");
        }
        // The DTO is copied onto a new entity, and updateById at the end writes it.
        CctvFlaw flaw = new CctvFlaw();
        BeanUtils.copyProperties(cctvFlawDto, flaw);

        // 缺陷视频修改
        BusinessFileRelationQueryDTO deleteParams = new BusinessFileRelationQueryDTO();
        deleteParams.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
        deleteParams.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
        deleteParams.setBusinessId(cctvFlawDto.getId());
        businessFileRelationService.deleteByParams(deleteParams);

        // 保存视频
        if (cctvFlawDto.getFile() != null) {
            BusinessFileRelationDTO saveDTO = new BusinessFileRelationDTO();
            saveDTO.setCloudFileId(cctvFlawDto.getFile().getId());
            saveDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
            saveDTO.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
            saveDTO.setBusinessId(cctvFlawDto.getId());
            businessFileRelationService.save(saveDTO);
        }
        List<CctvFlawThinDTO> thins = cctvFlawDto.getThins();
        if (!thins.isEmpty()) {
            List<CctvFlawThin> thinList = new ArrayList<>();
            for (CctvFlawThinDTO thinDto : thins) {
                // Each thin row needs a non-blank code and level. A failing assertion throws, and
                // rollbackFor Exception marks the transaction for rollback.
                Assert.isTrue(!StringUtils.isBlank(thinDto.getThinCode()), "名称代码不能为空");
                Assert.isTrue(!StringUtils.isBlank(thinDto.getThinLevel()), "等级不能为空");
                // 缺陷细节图
                BusinessFileRelationQueryDTO deletePicParams = new BusinessFileRelationQueryDTO();
                deletePicParams.setBusinessType(BusinessFileRelationTypeEnum.QXXQ.getKey());
                deletePicParams.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
                deletePicParams.setBusinessId(thinDto.getId());
                businessFileRelationService.deleteByParams(deletePicParams);

                // 保存图片
                if (CollUtil.isNotEmpty(thinDto.getPictures())) {
                    for (UploadFileDTO uploadFile : thinDto.getPictures()) {
                        BusinessFileRelationDTO saveDTO = new BusinessFileRelationDTO();
                        saveDTO.setCloudFileId(uploadFile.getId());
                        saveDTO.setBusinessType(BusinessFileRelationTypeEnum.QXXQ.getKey());
                        saveDTO.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
                        saveDTO.setBusinessId(thinDto.getId());
                        businessFileRelationService.save(saveDTO);
                    }
                }
                CctvFlawThin cctvFlawThin = new CctvFlawThin();
                BeanUtils.copyProperties(thinDto, cctvFlawThin);
                if (Objects.nonNull(cctvFlawThin.getThinCode())) {
                    // The stored code is looked up from the thin code through
                    // CctvFlawThinCodeEnum.
                    cctvFlawThin.setCode(CctvFlawThinCodeEnum.getNameByName(cctvFlawThin.getThinCode()));
                }
                // 缺陷有位置时，生成细节的定位点
                if (flawExist.getLocation() != null) {
                    // 根据缺陷的起止点和细节的距离计算细节的具体点位
                    GpsDTO gpsDTO = new GpsDTO();
                    GeometryInfoDTO geometryInfoDTO = GisSpaceUtils.getGeometryInfoDto("wgs84", flawExist.getLocation());
                    // The flaw geometry string is split on ";" and its first two points are used.
                    // For "120.1,30.2;120.3,30.4", start is 120.1,30.2 and end is 120.3,30.4.
                    String start = geometryInfoDTO.getLngLats().split(";")[0];
                    String end = geometryInfoDTO.getLngLats().split(";")[1];
                    //计算角度,缺陷有start和end,TIN的距离
                    gpsDTO = LonLatUtil.getGpsByAngle(Double.parseDouble(start.split(",")[0]),Double.parseDouble(start.split(",")[1]),Double.parseDouble(end.split(",")[0]),Double.parseDouble(end.split(",")[1]),Double.parseDouble(thinDto.getThinDistance().contains("-")?thinDto.getThinDistance().split("-")[0]:thinDto.getThinDistance()));
                    GeometryInfoDTO geometryInfoSave = new GeometryInfoDTO();
                    geometryInfoSave.setCoordType("wgs84");
                    // The result is stored as a single "lon,lat" point whose type is the
                    // lower-cased POINT name.
                    geometryInfoSave.setLngLats(gpsDTO.getLon()+","+gpsDTO.getLat());
                    geometryInfoSave.setType(GisCategoryEnum.POINT.name().toLowerCase());
                    Geometry location = GisSpaceUtils.getGeoLocation(GisCategoryEnum.findByName(geometryInfoSave.getType().toLowerCase()), geometryInfoSave.getLngLats());
                    cctvFlawThin.setLocation(location);
                }
                thinList.add(cctvFlawThin);
            }
            // Thin rows are written in one batch, after every row has passed its checks.
            cctvFlawThinService.updateBatchById(thinList);
        }
        // Returns the base service's result of updating the flaw row.
        return updateById(flaw);
    }

    @Override
    public List<CctvFlaw> listByInfoId(String infoId) {
        return baseMapper.getListByInfoId(infoId);
    }

    @Override
    public void videoMate(VideoMateInfoDTO dto) {
        // At least one video must be supplied.
        Assert.isTrue(CollUtil.isNotEmpty(dto.getVideoMates()), "视频为空");
        Boolean mateFlag = false;
        Map<String, List<BusinessFileRelationDTO>> fileMap = new HashMap<>(16);
        Map<String, List<CctvFlaw>> fMap = new HashMap<>(16);
        // 之前缺陷已有的关联关系
        BusinessFileRelationQueryDTO query = new BusinessFileRelationQueryDTO();
        query.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
        // Loads every relation of this business type, whatever its file type or business id,
        // grouped by business id for lookup below.
        List<BusinessFileRelationDTO> files = businessFileRelationService.list(query);
        if (CollUtil.isNotEmpty(files)) {
            fileMap = files.stream().collect(Collectors.groupingBy(BusinessFileRelationDTO::getBusinessId));
        }
        // 批次下的所有缺陷
        List<CctvFlaw> flaws = listByInfoId(dto.getInfoId());
        if (CollUtil.isNotEmpty(flaws)) {
            // Flaws without a start-and-end code can never be matched and are left out.
            fMap = flaws.stream().filter(e -> StringUtils.isNotEmpty(e.getStartCodeAndEndCode())).collect(Collectors.groupingBy(CctvFlaw::getStartCodeAndEndCode));
        }
        for (VideoMateDTO videoMate : dto.getVideoMates()) {
            // The key is the text before the first dot, so "W1_W2.mp4" gives "W1_W2" and "a.b.mp4"
            // gives "a".
            String fileName = videoMate.getFileName().split("\\.")[0];
            if (!fMap.containsKey(fileName)) {
                // Videos that match no flaw are skipped silently.
                continue;
            }
            mateFlag = true;
            // 找到文件名对应的缺陷
            List<CctvFlaw> cctvFlaws = fMap.get(fileName);
            List<String> fIds = cctvFlaws.stream().map(CctvFlaw::getId).collect(Collectors.toList());
            for (String i : fIds) {
                // 已有关联视频则更新,否则新增
                if (fileMap.containsKey(i)) {
                    List<BusinessFileRelationDTO> businessFileRelationFiles = fileMap.get(i);
                    for (BusinessFileRelationDTO file : businessFileRelationFiles) {
                        file.setCloudFileId(videoMate.getCloudFileId());
                        businessFileRelationService.update(file);
                    }
                } else {
                    BusinessFileRelationDTO saveFile = new BusinessFileRelationDTO();
                    saveFile.setCloudFileId(videoMate.getCloudFileId());
                    saveFile.setFileType(BusinessFileRelationFileTypeEnum.SP.getKey());
                    saveFile.setBusinessType(BusinessFileRelationTypeEnum.QXXX.getKey());
                    saveFile.setBusinessId(i);
                    businessFileRelationService.save(saveFile);
                }
            }
        }
        // mateFlag stays false only when no video matched, and in that case nothing has been
        // written when this throws.
        Assert.isTrue(mateFlag, "视频匹配失败");
    }

    /**
     * Each condition applies only when its value is present. Both together are joined with AND,
     * and neither present yields no filter.
     */
    private QueryWrapper<CctvFlaw> buildQuery(CctvFlawQueryDto queryDto) {
        QueryWrapper<CctvFlaw> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .in(CollectionUtils.isNotEmpty(queryDto.getInfoIdList()), CctvFlaw::getInfoId, queryDto.getInfoIdList())
                .eq(StrUtil.isNotBlank(queryDto.getInfoId()),CctvFlaw::getInfoId, queryDto.getInfoId());
        return queryWrapper;
    }


    private List<CctvFlawDTO> transferFromEntity(List<CctvFlaw> entities) {
        // A null or empty input returns a new empty list.
        return CollectionUtils.isEmpty(entities) ? Lists.newArrayList() :
                entities.stream().map(entity -> {
                    CctvFlawDTO cctvFlawDTO = new CctvFlawDTO();
                    ENTITY_TO_DTO.copy(entity, cctvFlawDTO, null);
                    return cctvFlawDTO;
                }).collect(Collectors.toList());
    }
}

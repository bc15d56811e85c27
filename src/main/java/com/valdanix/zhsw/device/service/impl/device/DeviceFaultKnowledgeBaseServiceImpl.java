/*
 * Stores device fault knowledge-base records through MyBatis-Plus and keeps their pictures and
 * files in a remote file-relation service, keyed by the record id and the SBGZZSK business type.
 * Save and update both validate the request with checkParams and write the entity. They push file
 * relations only when that write succeeds. Update first reads the stored relations, so that
 * getSaveFiles skips the ones already stored and getDeleteFiles drops the ones the request no
 * longer lists. The single-record read splits stored relations into pictures and files by file
 * type. The list reads fill in user names, device type names and fault type names.
 */
package com.valdanix.zhsw.device.service.impl.device;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.BusinessFileRelationFileTypeEnum;
import com.valdanix.zhsw.gcgl.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IBusinessFileRelationFeignClient;
import com.valdanix.zhsw.device.domain.device.DeviceFaultKnowledgeBase;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultKnowledgeBaseQueryDTO;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultKnowledgeBaseSaveDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultKnowledgeBaseDTO;
import com.valdanix.zhsw.third.enums.IBaseEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceFaultKnowledgeBaseExcelColumnEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceFaultTypeEnum;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.mapper.device.DeviceFaultKnowledgeBaseMapper;
import com.valdanix.zhsw.device.service.api.device.DeviceFaultKnowledgeBaseService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 设备故障知识库 服务实现类
 * </p>
 *
 */
@Service
public class DeviceFaultKnowledgeBaseServiceImpl extends ServiceImpl<DeviceFaultKnowledgeBaseMapper, DeviceFaultKnowledgeBase> implements DeviceFaultKnowledgeBaseService {
    /**
     * Used only to note a missing record in the single-record lookup.
     */
    private static final Logger log = LoggerFactory.getLogger(DeviceFaultKnowledgeBaseServiceImpl.class);

    /**
     * Every relation written or queried through this client here carries the SBGZZSK business
     * type.
     */
    @Resource
    private IBusinessFileRelationFeignClient fileClient;

    /**
     * Turns a staff id into a user id in page, and maps user ids to names when list DTOs are
     * built.
     */
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Supplies the device type list used to name device types in list results.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * Relations are built from the entity's id as read after the insert, and fileMap is passed as
     * null so every picture and file is attached. When the insert reports failure, the method
     * returns false and makes no file call.
     */
    @Override
    public Boolean save(DeviceFaultKnowledgeBaseSaveDTO dto) {
        checkParams(dto);
        DeviceFaultKnowledgeBase deviceFaultKnowledgeBase = new DeviceFaultKnowledgeBase();
        BeanUtil.copyProperties(dto, deviceFaultKnowledgeBase);
        boolean save = save(deviceFaultKnowledgeBase);
        if (save) {
            // 文件保存处理
            List<BusinessFileRelationDTO> saveFiles = getSaveFiles(dto, deviceFaultKnowledgeBase.getId(), null);
            // Skipped when the request has no pictures or files, so no empty remote save is sent.
            if (CollUtil.isNotEmpty(saveFiles)) {
                fileClient.saveList(saveFiles);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the file relations to save. With a null or empty fileMap every picture and file is
     * taken; otherwise only entries whose cloud file id is not already a key of fileMap are kept. Pictures
     * are also tagged with the picture file type, while plain files keep whatever file type they
     * arrived with.
     */
    private List<BusinessFileRelationDTO> getSaveFiles(DeviceFaultKnowledgeBaseSaveDTO dto, String id, Map<String, BusinessFileRelationDTO> fileMap) {
        List<BusinessFileRelationDTO> cloudFileIdList = Lists.newArrayList();
        if (CollUtil.isEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                // The request's own relation objects are changed in place and then added, so after
                // this call the caller's DTO lists also carry the record id and business type.
                dto.getPicList().forEach(file -> {
                    file.setBusinessId(id);
                    file.setBusinessType(BusinessFileRelationTypeEnum.SBGZZSK.getKey());
                    file.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
                });
                cloudFileIdList.addAll(dto.getPicList());
            }

            if (CollUtil.isNotEmpty(dto.getFileList())) {
                dto.getFileList().forEach(file -> {
                    file.setBusinessId(id);
                    file.setBusinessType(BusinessFileRelationTypeEnum.SBGZZSK.getKey());
                });
                cloudFileIdList.addAll(dto.getFileList());
            }
        } else {
            // fileMap is keyed by cloud file id, and this filter tests each entry's cloud file id.
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                // Example: the stored keys are {a}, and the request has pictures a and b. Only b
                // is tagged and returned; a keeps its incoming fields.
                cloudFileIdList.addAll(dto.getPicList().stream()
                        .filter(file -> !fileMap.containsKey(file.getCloudFileId()))
                        .peek(file -> {
                            file.setBusinessId(id);
                            file.setBusinessType(BusinessFileRelationTypeEnum.SBGZZSK.getKey());
                            file.setFileType(BusinessFileRelationFileTypeEnum.TP.getKey());
                        })
                        .collect(Collectors.toList()));
            }

            if (CollUtil.isNotEmpty(dto.getFileList())) {
                cloudFileIdList.addAll(dto.getFileList().stream()
                        .filter(file -> !fileMap.containsKey(file.getCloudFileId()))
                        .peek(file -> {
                            file.setBusinessId(id);
                            file.setBusinessType(BusinessFileRelationTypeEnum.SBGZZSK.getKey());
                        })
                        .collect(Collectors.toList()));
            }
        }
        return cloudFileIdList;
    }

    /**
     * Hutool's Assert throws IllegalArgumentException on the first failed check, before save or
     * update writes anything. The checks test only for null, so an empty name or phenomenon still
     * passes.
     */
    private void checkParams(DeviceFaultKnowledgeBaseSaveDTO dto) {
        Assert.notNull(dto, "请求对象不可为空");
        Assert.notNull(dto.getName(), "故障名称不可为空");
        Assert.notNull(dto.getType(), "故障类型不可为空");
        Assert.notNull(dto.getDeviceType(), "应用设备类型不可为空");
        Assert.notNull(dto.getPhenomenon(), "故障现象不可为空");
        Assert.notNull(dto.getMaintenanceProposal(), "维修建议不可为空");
    }

    /**
     * The steps run in order: validate, require an id, update the row, then load the stored
     * relations. That list is fetched even when the update fails, but files are added or removed
     * only when it succeeds.
     */
    @Override
    public Boolean update(DeviceFaultKnowledgeBaseSaveDTO dto) {
        checkParams(dto);
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "更新时主键id不能为空");
        DeviceFaultKnowledgeBase deviceFaultKnowledgeBase = new DeviceFaultKnowledgeBase();
        // The request's updateTime is not copied onto the entity that gets updated.
        BeanUtil.copyProperties(dto, deviceFaultKnowledgeBase, "updateTime");
        boolean update = updateById(deviceFaultKnowledgeBase);
        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(dto.getId());
        fileQuery.setBusinessType(BusinessFileRelationTypeEnum.SBGZZSK.getKey());
        RestResultDTO<List<BusinessFileRelationDTO>> fileRet = fileClient.list(fileQuery);
        Map<String, BusinessFileRelationDTO> fileMap = null;
        if (CollUtil.isNotEmpty(fileRet.getData())) {
            // The map is keyed by cloud file id, and toMap throws IllegalStateException if two
            // stored relations share one. When nothing is stored, fileMap stays null, so
            // getSaveFiles attaches every request entry.
            fileMap = fileRet.getData().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity()));
        }
        if (update) {
            // 文件保存处理
            List<BusinessFileRelationDTO> saveFiles = getSaveFiles(dto, deviceFaultKnowledgeBase.getId(), fileMap);
            if (CollUtil.isNotEmpty(saveFiles)) {
                fileClient.saveList(saveFiles);
            }

            // 文件删除处理
            List<String> deleteFiles = getDeleteFiles(dto, fileMap);
            if (CollUtil.isNotEmpty(deleteFiles)) {
                // Deletion is narrowed by record id, business type and the chosen cloud file ids,
                // so relations of other records are not matched.
                BusinessFileRelationQueryDTO deleteQuery = new BusinessFileRelationQueryDTO();
                deleteQuery.setBusinessId(dto.getId());
                deleteQuery.setBusinessType(BusinessFileRelationTypeEnum.SBGZZSK.getKey());
                deleteQuery.setCloudFileIds(deleteFiles);
                fileClient.deleteByParams(deleteQuery);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the stored cloud file ids that appear in neither the request's pictures nor its
     * files. Example: stored {a,b,c}, pictures {a}, files {c} gives [b]. If the request lists no
     * pictures or files, every stored id is returned, so an empty request clears all attachments.
     * A null or empty fileMap gives an empty list. A cloud file id repeated within one request
     * list makes toMap throw, while one id in both lists is just merged by putAll.
     */
    private List<String> getDeleteFiles(DeviceFaultKnowledgeBaseSaveDTO dto, Map<String, BusinessFileRelationDTO> fileMap) {
        List<String> cloudFileIdList = Lists.newArrayList();

        Map<String, BusinessFileRelationDTO> inMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(dto.getPicList())) {
            inMap.putAll(dto.getPicList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity())));
        }
        if (CollUtil.isNotEmpty(dto.getFileList())) {
            inMap.putAll(dto.getFileList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity())));
        }
        if (CollUtil.isNotEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(inMap)){
                cloudFileIdList.addAll(fileMap.keySet().stream().filter(key -> !inMap.containsKey(key)).collect(Collectors.toList()));
            } else {
                cloudFileIdList.addAll(fileMap.values().stream().map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList()));
            }
        }
        return cloudFileIdList;
    }

    /**
     * A null or empty id collection throws before any delete. Only knowledge-base rows are
     * removed; this method makes no call to the file-relation service.
     */
    @Override
    public void deleteById(Collection<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数不能为空");
        removeByIds(ids);
    }

    /**
     * The record is looked up by tenant and id through the mapper. A missing record comes back as
     * null from getDTO.
     */
    @Override
    public DeviceFaultKnowledgeBaseDTO getById(String tenantId, String id) {
        Assert.isTrue(StrUtil.isNotEmpty(id), "故障id为空");
        DeviceFaultKnowledgeBase deviceFaultKnowledgeBase = baseMapper.getInfoById(tenantId, id);
        return getDTO(tenantId, deviceFaultKnowledgeBase);
    }

    /**
     * Relations with file type 2 go into picList. All others, including those with no file type,
     * go into fileList, so each stored relation lands in exactly one list. Example: types 2, 1 and
     * null give one picture and two files. With no stored relations, both lists keep whatever the
     * entity copy left there.
     */
    private DeviceFaultKnowledgeBaseDTO getDTO(String tenantId, DeviceFaultKnowledgeBase deviceFaultKnowledgeBase) {
        if (deviceFaultKnowledgeBase == null) {
            log.info("故障知识库对象不存在");
            return null;
        }
        DeviceFaultKnowledgeBaseDTO dto = new DeviceFaultKnowledgeBaseDTO();
        BeanUtils.copyProperties(deviceFaultKnowledgeBase, dto);

        // 获取文件
        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(deviceFaultKnowledgeBase.getId());
        fileQuery.setBusinessType(BusinessFileRelationTypeEnum.SBGZZSK.getKey());
        RestResultDTO<List<BusinessFileRelationDTO>> fileRet = fileClient.list(fileQuery);
        List<BusinessFileRelationDTO> fileList = fileRet.getData();
        if (CollUtil.isEmpty(fileList)) {
            return dto;
        }
        dto.setPicList(fileList.stream().filter(file -> {
            if (Objects.nonNull(file.getFileType())) {
                return file.getFileType() == 2;
            }
            return false;
        }).collect(Collectors.toList()));
        dto.setFileList(fileList.stream().filter(file -> {
            if (Objects.nonNull(file.getFileType())) {
                return file.getFileType() != 2;
            }
            return true;
        }).collect(Collectors.toList()));
        return dto;
    }

    /**
     * A given userId is treated as a staff id and replaced by the matching user's id before
     * querying. The start offset is current times size, so current counts from zero: current 2 and
     * size 10 give start 20. The total comes from a separate count query that uses the same query
     * object.
     */
    @Override
    public DataStoreDTO<DeviceFaultKnowledgeBaseDTO> page(DeviceFaultKnowledgeBaseQueryDTO query) {
        if (StrUtil.isNotEmpty(query.getUserId())) {
            UserStaffDetailDTO userStaffByStaffId = umsManagerService.getUserStaffByStaffId(query.getProjectId(), query.getUserId());
            query.setUserId(userStaffByStaffId.getId());
        }
        query.setStart(query.getCurrent() * query.getSize());
        List<DeviceFaultKnowledgeBase> list = baseMapper.pageInfo(query);
        List<DeviceFaultKnowledgeBaseDTO> dtoList = getDTO(query, list);
        DataStoreDTO<DeviceFaultKnowledgeBaseDTO> page = new DataStoreDTO<>();
        page.setRows(dtoList);
        page.setTotal(baseMapper.getCount(query));
        return page;
    }

    /**
     * The user-name and device-type lookups are each built once per call and then reused for every
     * row. The device types come from getDeviceTypeList(true, null), keyed by id; toMap throws if
     * two types share an id. A row whose user or device type is not found keeps that name unset.
     * The fault type name comes from DeviceFaultTypeEnum through IBaseEnum.fromValue for any
     * non-null type.
     */
    private List<DeviceFaultKnowledgeBaseDTO> getDTO(DeviceFaultKnowledgeBaseQueryDTO query, List<DeviceFaultKnowledgeBase> list) {
        List<DeviceFaultKnowledgeBaseDTO> dtoList = Lists.newArrayList();
        // Collecting into a set means a user id repeated across rows is looked up only once.
        Set<String> userIds = list.stream().map(DeviceFaultKnowledgeBase::getUserId).collect(Collectors.toSet());
        Map<String, String> userMap = umsManagerService.getUserMapByUserIds(query.getProjectId(), userIds);

        List<DeviceTypeSdkVO> deviceTypeList = deviceEntityService.getDeviceTypeList(true, null);
        Map<String, DeviceTypeSdkVO> deviceTypeMap = null;
        if (CollUtil.isNotEmpty(deviceTypeList)) {
            deviceTypeMap = deviceTypeList.stream().collect(Collectors.toMap(DeviceTypeSdkVO::getId, Function.identity()));
        }

        for (DeviceFaultKnowledgeBase deviceFaultKnowledgeBase : list) {
            DeviceFaultKnowledgeBaseDTO dto = new DeviceFaultKnowledgeBaseDTO();
            BeanUtil.copyProperties(deviceFaultKnowledgeBase, dto);

            // 设置人员名称
            boolean hasUser = CollUtil.isNotEmpty(userMap) && userMap.containsKey(deviceFaultKnowledgeBase.getUserId());
            if (hasUser) {
                dto.setUserName(userMap.get(deviceFaultKnowledgeBase.getUserId()));
            }

            boolean hasDeviceType = CollUtil.isNotEmpty(deviceTypeMap) && deviceTypeMap.get(deviceFaultKnowledgeBase.getDeviceType()) != null;
            if (hasDeviceType) {
                DeviceTypeSdkVO deviceType = deviceTypeMap.get(deviceFaultKnowledgeBase.getDeviceType());
                dto.setDeviceTypeName(deviceType.getName());
            }
            if (Objects.nonNull(deviceFaultKnowledgeBase.getType())) {
                dto.setTypeName(IBaseEnum.fromValue(DeviceFaultTypeEnum.class, deviceFaultKnowledgeBase.getType()).getValue());
            }
            dtoList.add(dto);
        }
        return dtoList;
    }

    /**
     * An unpaged list with the same name enrichment as page. Unlike page, userId is passed to the
     * mapper unchanged.
     */
    @Override
    public List<DeviceFaultKnowledgeBaseDTO> knowledgeBaseList(DeviceFaultKnowledgeBaseQueryDTO query) {
        List<DeviceFaultKnowledgeBase> list = baseMapper.knowledgeBaseList(query);
        return getDTO(query, list);
    }

    /**
     * Serializes the export column enum's map into a JSON array of ExcelColumnDTO(key, value), in
     * the map's iteration order.
     */
    @Override
    public String getExportColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        DeviceFaultKnowledgeBaseExcelColumnEnum.getMap().forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Returns the mapper's DTOs directly, without the user, device type or fault type names that
     * the list paths fill in.
     */
    @Override
    public List<DeviceFaultKnowledgeBaseDTO> getKnowledgeBaseListByIds(Collection<String> ids) {
        return baseMapper.getKnowledgeBaseListByIds(ids);
    }
}

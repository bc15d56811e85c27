/*
 * Manages spare-part records through MyBatis-Plus and keeps each part's pictures and documents in
 * step through a remote file-relation client, keyed by the part id and a fixed business type.
 * Writes validate the request and reject a name that is already in use. Updates also compare the
 * submitted file lists with the stored relations to decide which relations to add and which to
 * delete. Reads load parts from the mapper, then fill in readable type, duty-user and organisation
 * names from the spare-type service and the user-management manager. Excel import turns each row's
 * names into ids and saves the row through the same add path, inside one transaction.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelReadDTO;
import com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.gcgl.enums.basic.BusinessFileRelationTypeEnum;
import com.valdanix.cloud.zhsw.jcss.ui.basic.IBusinessFileRelationFeignClient;
import com.valdanix.cloud.zhsw.jcss.util.ExcelUtils;
import com.valdanix.zhsw.device.domain.spare.SparePart;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.query.spare.SpareTypeQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SparePartImportExcelDTO;
import com.valdanix.zhsw.device.dto.request.spare.SparePartSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareTypeDTO;
import com.valdanix.zhsw.device.enums.spare.SpareExcelColumnEnum;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.mapper.spare.SparePartMapper;
import com.valdanix.zhsw.device.service.api.spare.SparePartService;
import com.valdanix.zhsw.device.service.api.spare.SpareTypeService;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SparePartServiceImpl extends ServiceImpl<SparePartMapper, SparePart> implements SparePartService {

    private final static Logger log = LoggerFactory.getLogger(SparePartServiceImpl.class);

    /**
     * Business type set on every file-relation query, save and delete in this class; together with
     * the part id it identifies a part's files.
     */
    private final Integer businessType = BusinessFileRelationTypeEnum.SPARE.getKey();

    @Resource
    private IBusinessFileRelationFeignClient fileClient;

    @Resource
    private SpareTypeService spareTypeService;

    @Resource
    private UmsManagerService umsManagerService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean add(SparePartSaveDTO dto) {
        // checkParam may write a default measuring unit into the request before it is copied into
        // the entity, so that default is what gets persisted.
        checkParam(dto);
        // A count above zero for this name aborts the add with the assertion's exception; unlike
        // updateInfo, no part id is passed with the name.
        Integer count = baseMapper.getCountByName(null,dto.getName());
        Assert.isTrue(count == 0,"备件名称重复");
        SparePart sparePart = new SparePart();
        BeanUtils.copyProperties(dto,sparePart);
        // The code is generated before the insert; getCode explains the format.
        sparePart.setCode(getCode());
        boolean save = this.save(sparePart);
        if (save) {
            // Relations are built only after a successful save, because they need the id that
            // MyBatis-Plus writes back into the entity on insert; the null map means every
            // submitted file is treated as new.
            List<BusinessFileRelationDTO> saveFiles = this.getSaveFiles(dto,sparePart.getId(),null);
            if (CollUtil.isNotEmpty(saveFiles)) {
                fileClient.saveList(saveFiles);
            }
            return true;
        }
        return false;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteByIds(List<String> ids) {
        // An empty or null id list is rejected before any delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids),"参数不能为空");
        return this.removeByIds(ids);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateInfo(SparePartSaveDTO dto) {
        checkParam(dto);
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()),"更新时主键id不能为空");
        // The part's own id is passed with the name here, whereas add passes null; any non-zero
        // count aborts the update.
        Integer count = baseMapper.getCountByName(dto.getId(),dto.getName());
        Assert.isTrue(count == 0,"备件名称重复");

        SparePart sparePart = new SparePart();
        BeanUtils.copyProperties(dto,sparePart);
        // Clears the update time copied from the request; with MyBatis-Plus's default field
        // strategy, updateById leaves null fields out of the SQL.
        sparePart.setUpdateTime(null);
        boolean update = this.updateById(sparePart);

        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(dto.getId());
        fileQuery.setBusinessType(businessType);
        // Stored relations are fetched before the comparison and keyed by cloud file id; toMap
        // throws IllegalStateException if two stored relations share one id, and fileMap stays
        // null when none exist.
        RestResultDTO<List<BusinessFileRelationDTO>> fileRet = fileClient.list(fileQuery);
        Map<String, BusinessFileRelationDTO> fileMap = null;
        if (CollUtil.isNotEmpty(fileRet.getData())) {
            fileMap = fileRet.getData().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId,Function.identity()));
        }
        // Files are only changed when the row update succeeded; otherwise false is returned and
        // nothing is sent to the file client.
        if (update) {
            // Only submitted files whose cloud id is absent from fileMap are saved. For example,
            // with stored pictures {A,B} and submitted pictures {B,C}, C is saved and
            // getDeleteFiles then returns A.
            List<BusinessFileRelationDTO> saveFiles = this.getSaveFiles(dto,sparePart.getId(),fileMap);
            if (CollUtil.isNotEmpty(saveFiles)) {
                fileClient.saveList(saveFiles);
            }
            List<String> deleteFiles = getDeleteFiles(dto,fileMap);
            if (CollUtil.isNotEmpty(deleteFiles)) {
                BusinessFileRelationQueryDTO deleteQuery = new BusinessFileRelationQueryDTO();
                deleteQuery.setBusinessId(dto.getId());
                deleteQuery.setBusinessType(businessType);
                // Deletion is scoped by part id, business type and the exact cloud ids, so
                // relations kept in the request are untouched.
                deleteQuery.setCloudFileIds(deleteFiles);
                fileClient.deleteByParams(deleteQuery);
            }
            return true;
        }
        return false;
    }

    @Override
    public List<SparePartDTO> listInfo(SparePartQueryDTO queryDTO) {
        // A given user id is replaced with that user's staff id before the mapper query, matching
        // how duty users are stored (getDTO resolves dutyUserId through a staff lookup).
        if (StrUtil.isNotEmpty(queryDTO.getUserId())) {
            UserStaffDetailDTO userInfo = umsManagerService.getUserById(queryDTO.getTenantId(), queryDTO.getUserId());
            queryDTO.setUserId(userInfo.getStaffId());
        }
        List<SparePart> spareList= baseMapper.listInfo(queryDTO);

        return getDTO(queryDTO,spareList);
    }

    /**
     * Builds list DTOs with three batch lookups, one each for types, users and orgs, instead of
     * one call per part. Returns null, not an empty list, when no parts are given, and leaves a
     * name unset when its id is missing from the map.
     */
    private List<SparePartDTO> getDTO(SparePartQueryDTO queryDTO, List<SparePart> spareList) {
        if (CollUtil.isEmpty(spareList)) return null;
        List<SparePartDTO> dtoList = Lists.newArrayList();
        Set<String> userIds = spareList.stream().map(SparePart::getDutyUserId).collect(Collectors.toSet());
        Set<String> orgIds = spareList.stream().map(SparePart::getOrgId).collect(Collectors.toSet());
        Set<String> typeIdList = spareList.stream().map(SparePart::getDeviceTypeId).collect(Collectors.toSet());
        Map<String, String> spareTypeMap = spareTypeService.idNameMap(typeIdList);
        Map<String, String> userMap = umsManagerService.getUserMapByIds(queryDTO.getTenantId(),userIds);
        Map<String, String> orgMap = umsManagerService.getOrgMap(queryDTO.getTenantId(),orgIds);
        for (SparePart sparePart : spareList) {
            SparePartDTO dto = new SparePartDTO();
            BeanUtils.copyProperties(sparePart,dto);
            // 处理名字
            boolean hasDeviceType = CollUtil.isNotEmpty(spareTypeMap) && StrUtil.isNotEmpty(spareTypeMap.get(sparePart.getDeviceTypeId()));
            if (hasDeviceType) {
                dto.setDeviceTypeName(spareTypeMap.get(sparePart.getDeviceTypeId()));
            }
            // containsKey is used here, so a key mapped to a null name still copies null into the
            // DTO.
            boolean hasUser = CollUtil.isNotEmpty(userMap) && userMap.containsKey(sparePart.getDutyUserId());
            if (hasUser) {
                dto.setDutyUserName(userMap.get(sparePart.getDutyUserId()));
            }
            boolean hasOrg = CollUtil.isNotEmpty(orgMap) && orgMap.containsKey(sparePart.getOrgId());
            if (hasOrg) {
                dto.setOrgName(orgMap.get(sparePart.getOrgId()));
            }
            dtoList.add(dto);
        }
        return dtoList;
    }

    @Override
    public SparePartDTO getInfoById(String tenantId, String id) {
        Assert.isTrue(StrUtil.isNotEmpty(id),"备件id为空");
        SparePart sparePart = baseMapper.getInfoById(tenantId,id);
        return getDTO(tenantId, sparePart);
    }

    /**
     * Single-part variant: it also attaches file lists, resolves user and organisation one call at
     * a time, and loads the type map with a null id set.
     */
    private SparePartDTO getDTO(String tenantId, SparePart sparePart) {
        if (sparePart == null) return null;

        SparePartDTO dto = new SparePartDTO();
        BeanUtils.copyProperties(sparePart,dto);
        Map<String, String> spareTypeMap = spareTypeService.idNameMap(null);
        boolean hasDeviceType = CollUtil.isNotEmpty(spareTypeMap) && StrUtil.isNotEmpty(spareTypeMap.get(sparePart.getDeviceTypeId()));
        if (hasDeviceType) {
            dto.setDeviceTypeName(spareTypeMap.get(sparePart.getDeviceTypeId()));
        }
        // dutyUserId is resolved as a staff id, and the staff name becomes the display name.
        UserStaffDetailDTO user = umsManagerService.getUserStaffByStaffId(tenantId, sparePart.getDutyUserId());
        if (user != null) {
            dto.setDutyUserName(user.getStaffName());
        }
        // The organisation name is set even when the lookup yields null.
        String orgName = umsManagerService.getOrgNameById(tenantId,sparePart.getOrgId());
        dto.setOrgName(orgName);
        // 查询文件
        BusinessFileRelationQueryDTO fileQuery = new BusinessFileRelationQueryDTO();
        fileQuery.setBusinessId(sparePart.getId());
        fileQuery.setBusinessType(businessType);
        RestResultDTO<List<BusinessFileRelationDTO>> fileRet = fileClient.list(fileQuery);
        List<BusinessFileRelationDTO> fileList = fileRet.getData();
        if (CollUtil.isEmpty(fileList)) {
            return dto;
        }
        // 处理文件，类型2为图片
        dto.setPicList(fileList.stream().filter(a -> a.getFileType() != null).filter(a -> a.getFileType() == 2).collect(Collectors.toList()));
        dto.setFileList(fileList.stream().filter(a -> a.getFileType() != null).filter(a -> a.getFileType() != 2).collect(Collectors.toList()));
        return dto;
    }

    @Override
    public DataStoreDTO<SparePartDTO> pageInfo(SparePartQueryDTO queryDTO) {
        if (StrUtil.isNotEmpty(queryDTO.getUserId())) {
            UserStaffDetailDTO userInfo = umsManagerService.getUserById(queryDTO.getTenantId(), queryDTO.getUserId());
            queryDTO.setUserId(userInfo.getStaffId());
        }
        // current is a zero-based page index: current 2 with size 10 gives start 20, which is the
        // 21st row. Rows and total are read with the same queryDTO, so they share the same
        // filters.
        queryDTO.setStart(queryDTO.getCurrent() * queryDTO.getSize());
        List<SparePart> list = baseMapper.pageInfo(queryDTO);
        List<SparePartDTO> dtoList = getDTO(queryDTO,list);
        DataStoreDTO<SparePartDTO> page = new DataStoreDTO<>();
        page.setRows(dtoList);
        page.setTotal(baseMapper.getCount(queryDTO));
        return page;
    }

    @Override
    public SparePartDTO getNameCodeById(String tenantId, String id) {
        // Logs and returns null for an empty id or no matching row, instead of asserting as
        // getInfoById does.
        if (StrUtil.isEmpty(id)) {
            log.error("备件id为空，备件id{}",id);
            return null;
        }
        SparePart sparePart = baseMapper.getNameCodeById(tenantId,id);
        if (sparePart == null){
            log.error("备件查询为空，备件id{}",id);
            return null;
        }
        SparePartDTO dto = new SparePartDTO();
        BeanUtils.copyProperties(sparePart,dto);
        return dto;
    }

    @Override
    public Map<String, String> idNameMap(SparePartQueryDTO queryDTO) {
        // Returns null when nothing matches; if two rows share an id, the later one's name
        // overwrites the earlier in the map.
        List<SparePart> list = baseMapper.getIdNameCodeList(queryDTO);
        if (CollUtil.isEmpty(list)) {
            log.error("idNameMap查询结果为空");
            return null;
        }
        Map<String, String> map = Maps.newHashMap();
        for (SparePart part : list) {
            map.put(part.getId(),part.getName());
        }
        return map;
    }

    @Override
    public List<SparePartDTO> idNameList(SparePartQueryDTO queryDTO) {
        // Same query as idNameMap, returned as DTO copies; null when empty.
        List<SparePart> list = baseMapper.getIdNameCodeList(queryDTO);
        if (CollUtil.isEmpty(list)) {
            log.error("idNameList查询结果为空");
            return null;
        }
        return list.stream().map(a -> {
            SparePartDTO dto = new SparePartDTO();
            BeanUtils.copyProperties(a,dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public String getColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Each entry of the column enum's map becomes one ExcelColumnDTO of key and value,
        // serialised as a JSON array in the map's iteration order.
        SpareExcelColumnEnum.getMap().forEach((a,b) -> excelColumnDTOList.add(new ExcelColumnDTO(a,b)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String importExcel(String tenantId, String userId, MultipartFile file, String fileName) throws Exception {
        ExcelReadDTO<SparePartImportExcelDTO> readExcel = ExcelUtils.readExcel(file,
                SparePartImportExcelDTO.class,
                0,
                1,
                row -> {
                    // Row validator: returns the list of messages for the row, with one entry each
                    // for an empty name and an empty type name.
                    SparePartImportExcelDTO entity = (SparePartImportExcelDTO) row;
                    List<String> errors = Lists.newArrayList();
                    if (StringUtils.isEmpty(entity.getName())){
                        errors.add("名称为空");
                    }
                    if (StringUtils.isEmpty(entity.getDeviceTypeName())){
                        errors.add("备件类型为空");
                    }
                    return errors;
                }, null, null);
        // An unreadable or empty sheet returns a message string instead of throwing, so nothing is
        // rolled back or saved.
        if (readExcel == null){
            return "解析失败";
        }
        List<SparePartImportExcelDTO> dtoList = readExcel.getDatas();
        if (CollUtil.isEmpty(dtoList)){
            return "excel为空！";
        }
        // ################ 关联项名称到id的映射 ####################
        List<DeptOrgDetailDTO> orgList = umsManagerService.orgsByTenantId(tenantId);
        // Organisations, staff and types are loaded once and grouped by name, so each row is
        // resolved with map lookups; when several share a name, the first in the group supplies
        // the id.
        Map<String, List<DeptOrgDetailDTO>> orgMap = orgList.stream().collect(Collectors.groupingBy(DeptOrgDetailDTO::getName));
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId,null);
        // Users without a staff id are dropped, because the staff id becomes the part's duty user
        // id.
        Map<String, List<UserStaffDetailDTO>> userMap = userList.stream().filter(e-> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffName));
        List<SpareTypeDTO> spareTypeList = spareTypeService.listInfo(new SpareTypeQueryDTO());
        Map<String, List<SpareTypeDTO>> typeMap = spareTypeList.stream().collect(Collectors.groupingBy(SpareTypeDTO::getName));
        // 按名称分组，名称重复的数据不导入
        Map<String, List<SparePartImportExcelDTO>> dataMap = dtoList.stream().collect(Collectors.groupingBy(SparePartImportExcelDTO::getName));
        int success = 0, fail = 0;
        // ################ 转化并存储 ####################
        for (Map.Entry<String, List<SparePartImportExcelDTO>> entry : dataMap.entrySet()) {
            // A name found on two or more rows adds 2 to fail however many rows share it, and none
            // of those rows is saved; three rows named X still add 2.
            if (entry.getValue().size() > 1) {
                fail += 2;
                continue;
            }
            SparePartImportExcelDTO sparePartData = entry.getValue().get(0);
            // 1.将关联项取出转换
            // 任意一项找不到则计为失败，不存入数据库
            if (!orgMap.containsKey(sparePartData.getOrgName())) {
                fail++;
                continue;
            }
            if (!userMap.containsKey(sparePartData.getDutyUserName())) {
                fail++;
                continue;
            }
            if (!typeMap.containsKey(sparePartData.getDeviceTypeName())) {
                fail++;
                continue;
            }
            SparePartSaveDTO saveDTO = new SparePartSaveDTO();
            BeanUtils.copyProperties(sparePartData, saveDTO);
            saveDTO.setTenantId(tenantId);
            // get(0) cannot be empty here, since containsKey passed and groupingBy only creates
            // non-empty lists.
            saveDTO.setDutyUserId(userMap.get(sparePartData.getDutyUserName()).get(0).getStaffId());
            saveDTO.setOrgId(orgMap.get(sparePartData.getOrgName()).get(0).getId());
            saveDTO.setDeviceTypeId(typeMap.get(sparePartData.getDeviceTypeName()).get(0).getId());
            // 2.入库
            this.add(saveDTO);
            success++;
        }
        // ################ 错误逻辑判断 ####################
        if (fail > 0) {
            // Throwing inside this transactional method rolls back every part added in this call.
            // With 5 good rows and 1 bad row, the message reports 5 and 1, yet no row stays in the
            // database.
            throw new RuntimeException("已成功上传" + success + "条,失败" + fail + "条！");
        }
        return "已成功上传" + success + "条,失败" + fail + "条！";
    }

    @Override
    public Integer getCountByTypeId(List<String> typeIds) {
        // Returns null, not 0, for an empty or null id list, without querying.
        if (CollUtil.isEmpty(typeIds)) {
            return null;
        }
        return baseMapper.getCountByTypeId(typeIds);
    }

    /**
     * Name and device type are required; the measuring-unit default is written into the caller's
     * DTO, so the caller sees it after the call.
     */
    private void checkParam(SparePartSaveDTO dto){
        Assert.isTrue(StrUtil.isNotEmpty(dto.getName()),"名称不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getDeviceTypeId()),"设备类型不能为空");
        if (StrUtil.isEmpty(dto.getMeasuringUnit())) {
            dto.setMeasuringUnit("个");
        }
    }

    /**
     * The code is SP, the date as yyyyMMdd, then a daily sequence equal to today's count plus one.
     * With 3 parts already created today the suffix is 0004; %04d pads but never truncates, so
     * after 9999 the suffix grows to five digits.
     */
    private String getCode(){
        StringBuilder code = new StringBuilder("SP");
        // 当天日期加当天序号
        LocalDateTime now = LocalDateTime.now();
        String dateTime = DateUtil.format(now, "yyyyMMdd");
        code.append(dateTime);
        Integer size = baseMapper.getCountByTime(now.with(LocalTime.MIN), now.with(LocalTime.MAX));
        code.append(String.format("%04d", size + 1));
        return code.toString();
    }

    /**
     * 这些是要删除的文件id
     */
    private List<String> getDeleteFiles(SparePartSaveDTO dto, Map<String, BusinessFileRelationDTO> fileMap) {
        // Returns null when nothing is stored, so updateInfo skips the delete call.
        if (CollUtil.isEmpty(fileMap)) {
            log.info("没有要删除的文件，备件id{}",dto.getId());
            return null;
        }
        List<String> cloudFileIdList = Lists.newArrayList();
        // 找出更新数据中没有的文件
        if (CollUtil.isNotEmpty(dto.getPicList())) {
            Map<String, BusinessFileRelationDTO> picMap = dto.getPicList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId, Function.identity()));
            cloudFileIdList.addAll(fileMap.values().stream().filter(a -> Integer.valueOf(2).equals(a.getFileType())).map(BusinessFileRelationDTO::getCloudFileId).filter(a -> !picMap.containsKey(a)).collect(Collectors.toList()));
        } else {
            // With no pictures submitted, every stored relation of type 2 is removed; the type is
            // compared with Integer.valueOf(2) as in the branch above.
            cloudFileIdList.addAll(fileMap.values().stream().filter(a -> Integer.valueOf(2).equals(a.getFileType())).map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList()));
        }
        if (CollUtil.isNotEmpty(dto.getFileList())) {
            Map<String, BusinessFileRelationDTO> newFileMap = dto.getFileList().stream().collect(Collectors.toMap(BusinessFileRelationDTO::getCloudFileId,Function.identity()));
            // Stored relations with a null type count as non-pictures here, so they can be deleted
            // through the file-list comparison.
            cloudFileIdList.addAll(fileMap.values().stream().filter(a -> !Integer.valueOf(2).equals(a.getFileType())).map(BusinessFileRelationDTO::getCloudFileId).filter(a -> !newFileMap.containsKey(a)).collect(Collectors.toList()));
        } else {
            cloudFileIdList.addAll(fileMap.values().stream().filter(a -> !Integer.valueOf(2).equals(a.getFileType())).map(BusinessFileRelationDTO::getCloudFileId).collect(Collectors.toList()));
        }
        return cloudFileIdList;
    }

    /**
     * Returns the submitted relations to create, stamped in place with part id and business type
     * on the request's own objects; returns null when both lists are empty.
     */
    private List<BusinessFileRelationDTO> getSaveFiles(SparePartSaveDTO dto, String id, Map<String, BusinessFileRelationDTO>  fileMap) {
        if (CollUtil.isEmpty(dto.getPicList()) && CollUtil.isEmpty(dto.getFileList())) {
            log.info("没有要新增的文件，备件id{}",id);
            return null;
        }
        List<BusinessFileRelationDTO> cloudFileIdList = Lists.newArrayList();
        // With no stored relations, every submitted picture and file is new.
        if (CollUtil.isEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                dto.getPicList().forEach(a ->{
                    a.setBusinessId(id);
                    a.setBusinessType(businessType);
                });
                cloudFileIdList.addAll(dto.getPicList());
            }
            if (CollUtil.isNotEmpty(dto.getFileList())) {
                dto.getFileList().forEach(a ->{
                    a.setBusinessId(id);
                    a.setBusinessType(businessType);
                });
                cloudFileIdList.addAll(dto.getFileList());
            }

        }
        // With stored relations, only submissions whose cloud id is not already stored are
        // returned; stored entries are not re-saved.
        if (CollUtil.isNotEmpty(fileMap)) {
            if (CollUtil.isNotEmpty(dto.getPicList())) {
                cloudFileIdList.addAll(dto.getPicList().stream().filter(a -> !fileMap.containsKey(a.getCloudFileId())).map(b -> {
                    b.setBusinessId(id);
                    b.setBusinessType(businessType);
                    return b;
                }).collect(Collectors.toList()));
            }
            if (CollUtil.isNotEmpty(dto.getFileList())) {
                cloudFileIdList.addAll(dto.getFileList().stream().filter(a -> !fileMap.containsKey(a.getCloudFileId())).map(b -> {
                    b.setBusinessId(id);
                    b.setBusinessType(businessType);
                    return b;
                }).collect(Collectors.toList()));
            }
        }
        return cloudFileIdList;
    }
}

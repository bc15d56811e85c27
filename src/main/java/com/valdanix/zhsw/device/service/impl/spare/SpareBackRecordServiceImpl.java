/*
 * Handles spare-part return (back) records: creating one after checking it against its outbound
 * access record, editing, deleting, and reading records singly, as a list or as a page with
 * display names filled in. Creating runs in one transaction: validate input, confirm the caller
 * applied for the outbound slip, and compare each returned part with that slip's hold counts. It
 * then inserts the record with a generated number and its part rows, and updates warehouse stock,
 * user spare details and list totals. Single reads fetch each name with its own remote call, while
 * list reads collect the ids first and resolve them with one batch call per kind.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.cloud.zhsw.jcss.ui.facility.IFacilityFeignClient;
import com.valdanix.zhsw.device.domain.spare.SpareBackRecord;
import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackListSaveDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackRecordSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackListDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackRecordDTO;
import com.valdanix.zhsw.device.exception.UnifiedException;
import com.valdanix.zhsw.device.manager.UmsManagerService;
import com.valdanix.zhsw.device.mapper.spare.SpareBackRecordMapper;
import com.valdanix.zhsw.device.service.api.spare.SpareAccessListService;
import com.valdanix.zhsw.device.service.api.spare.SpareAccessRecordService;
import com.valdanix.zhsw.device.service.api.spare.SpareBackListService;
import com.valdanix.zhsw.device.service.api.spare.SpareBackRecordService;
import com.valdanix.zhsw.device.service.api.spare.SpareUserInfoService;
import com.valdanix.zhsw.device.service.api.spare.WarehouseInventoryService;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collection;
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

@Service
public class SpareBackRecordServiceImpl extends ServiceImpl<SpareBackRecordMapper, SpareBackRecord> implements SpareBackRecordService {
    private static final Logger log = LoggerFactory.getLogger(SpareBackRecordServiceImpl.class);
    /**
     * Collaborating services are injected by name; facilityFeignClient serves the batch
     * warehouse-name lookup and facilityService the single one.
     */
    @Resource
    private SpareBackListService backListService;
    @Resource
    private SpareAccessRecordService accessRecordService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private SpareAccessListService accessListService;
    @Resource
    private WarehouseInventoryService inventoryService;
    @Resource
    private SpareUserInfoService spareUserInfoService;
    @Resource
    private IFacilityFeignClient facilityFeignClient;
    @Resource
    private IJcssService facilityService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean add(SpareBackRecordSaveDTO dto) {
        //1、校验参数
        checkParam(dto);
        //2、获取用户对象
        UserStaffDetailDTO userInfo = umsManagerService.getUserById(dto.getTenantId(), dto.getUserId());
        //3、判断出库/入库单申请人是否和用户id一致
        Integer count = accessRecordService.getCountByAppNo(userInfo.getStaffId(), dto.getOutAppNo());
        Assert.isTrue(count == 1, "回库失败,该出库单申请人和当前回库操作人不一样");
        //出入库清单
        List<SpareAccessListDTO> accessList = accessListService.getListByAccessId(dto.getAccessId());
        Assert.isTrue(CollUtil.isNotEmpty(accessList), "出库备件列表为空");
        // Duplicate spare part ids in the access list make Collectors.toMap throw
        // IllegalStateException, which also rolls back.
        Map<String, SpareAccessListDTO> spareMap = accessList.stream()
                .collect(Collectors.toMap(SpareAccessListDTO::getSparePartId, Function.identity()));
        for (SpareBackListSaveDTO saveDTO : dto.getSpareList()) {
            if (!spareMap.containsKey(saveDTO.getSparePartId())) {
                throw new UnifiedException("备件信息错误，该出库单不包含此备件");
            }
            if (saveDTO.getBackCount() == null && saveDTO.getLossCount() == null) {
                throw new UnifiedException("损耗数量和回库数量不能同时为空");
            }
            // Missing counts become 0 only after the both-null check, so either one may be
            // omitted. The zeros are written back onto the DTO and saved with it later.
            saveDTO.setLossCount(saveDTO.getLossCount() == null ? 0 : saveDTO.getLossCount());
            saveDTO.setBackCount(saveDTO.getBackCount() == null ? 0 : saveDTO.getBackCount());
            if (saveDTO.getBackCount() < 0 || saveDTO.getLossCount() < 0) {
                throw new UnifiedException("损耗数量和回库数量不能为负数");
            }
            //在途数量校验
            SpareAccessListDTO accessListDTO = spareMap.get(saveDTO.getSparePartId());
            // Example: with a hold count of 5, back 3 plus loss 2 gives 5 and passes, while back 4
            // plus loss 2 gives 6 and fails.
            int lessCount = saveDTO.getBackCount() + saveDTO.getLossCount();
            if (lessCount > accessListDTO.getHoldCount()) {
                throw new UnifiedException("损耗数量和回库数量之和不能超过在途数量");
            }
        }
        //保存回库单
        SpareBackRecord record = new SpareBackRecord();
        // Copies the DTO fields; the generated number then replaces any app number the DTO
        // carried.
        BeanUtils.copyProperties(dto, record);
        record.setAppNo(getAppNo());
        // After the insert, MyBatis-Plus has set the record id, which is why the part rows below
        // can be tagged with it.
        boolean save = save(record);
        if (save) {
            dto.getSpareList().forEach(a -> {
                a.setBackId(record.getId());
                a.setWarehouseId(dto.getWarehouseId());
            });
            //保存备件列表记录
            backListService.saveList(dto.getSpareList());
            //更新备件信息
            inventoryUpdate(record.getId(), dto.getWarehouseId(),userInfo.getStaffId(), dto.getSpareList(), record.getAccessId());
        }
        return true;
    }

    /**
     * 校验参数
     *
     * @param dto
     */
    private void checkParam(SpareBackRecordSaveDTO dto) {
        Assert.isTrue(StrUtil.isNotEmpty(dto.getOutAppNo()), "出库申请编号不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getUserId()), "用户id不能为空");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getSpareList()), "备件列表清单不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getAccessId()), "出库申请id不能为空");
        Assert.isTrue(StrUtil.isNotEmpty(dto.getWarehouseId()), "仓库id不能为空");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteByIds(List<String> ids) {
        // An empty or null id list fails the assertion instead of deleting nothing.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "参数不能为空");
        return removeByIds(ids);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateInfo(SpareBackRecordSaveDTO dto) {
        // Uses the same checks as add, plus a required primary key; the outbound slip and hold
        // counts are not checked again here.
        checkParam(dto);
        Assert.isTrue(StrUtil.isNotEmpty(dto.getId()), "主键id不能为空");
        //更新回库信息
        SpareBackRecord record = new SpareBackRecord();
        BeanUtils.copyProperties(dto, record);
        boolean update = updateById(record);
        if (update) {
            // Items with an id are treated as existing rows to update and items without one as new
            // rows for this record, so a client adds a part by omitting its id.
            List<SpareBackListSaveDTO> updateList = dto.getSpareList().stream().filter(a -> StrUtil.isNotEmpty(a.getId())).collect(Collectors.toList());
            List<SpareBackListSaveDTO> saveList = dto.getSpareList().stream().filter(a -> StrUtil.isEmpty(a.getId())).collect(Collectors.toList());
            //存在新增列表
            if (CollUtil.isNotEmpty(saveList)) {
                // New rows get the record id; unlike in add, their warehouse id is kept as sent.
                saveList.forEach(a -> a.setBackId(record.getId()));
                backListService.saveList(saveList);
            }
            //更新列表
            if (CollUtil.isNotEmpty(updateList)) {
                backListService.updateList(updateList);
            }
        }
        return true;
    }

    @Override
    public SpareBackRecordDTO getInfoById(String tenantId, String id) {
        // Tenant-scoped lookup; a miss is logged and returned as null.
        SpareBackRecord record = baseMapper.getInfoById(tenantId, id);
        if (record == null) {
            log.error("getInfoById详情信息查询为空,id={}", id);
            return null;
        }
        return getDTO(tenantId, record);
    }

    private SpareBackRecordDTO getDTO(String tenantId, SpareBackRecord record) {
        SpareBackRecordDTO dto = new SpareBackRecordDTO();
        BeanUtils.copyProperties(record, dto);
        // Each name comes from its own remote call. A missing warehouse or user leaves that name
        // unset, while the org name is assigned even when the lookup returns null.
        FacilityDTO facilityDTO = facilityService.get(tenantId,record.getWarehouseId());
        if (facilityDTO != null) {
            dto.setWarehouseName(facilityDTO.getName());
        }
        //获取用户信息
        UserStaffDetailDTO user = umsManagerService.getUserStaffByStaffId(tenantId, record.getUserId());
        if (user != null) {
            dto.setUserName(user.getStaffName());
        }
        //获取组织机构信息
        String orgName = umsManagerService.getOrgNameById(tenantId, record.getOrgId());
        dto.setOrgName(orgName);
        //获取对应备件清单
        List<SpareBackListDTO> infoList = backListService.getListByBackId(record.getId());
        dto.setSpareList(infoList);
        return dto;
    }

    /**
     * Returns null when nothing matches; otherwise names are filled in by the batch getDTO
     * overload.
     */
    @Override
    public List<SpareBackRecordDTO> listInfo(SpareBackQueryDTO queryDTO) {
        List<SpareBackRecord> list = baseMapper.listInfo(queryDTO);
        if (CollUtil.isEmpty(list)) {
            log.error("listInfo列表查询为空");
            return null;
        }
        return getDTO(queryDTO.getTenantId(), list);
    }

    private List<SpareBackRecordDTO> getDTO(String tenantId, List<SpareBackRecord> recordList) {
        List<SpareBackRecordDTO> dtoList = Lists.newArrayList();
        //获取组织机构名称
        Set<String> orgIdList = recordList.stream().map(SpareBackRecord::getOrgId).collect(Collectors.toSet());
        //用户id
        Set<String> userIdList = recordList.stream().map(SpareBackRecord::getUserId).collect(Collectors.toSet());
        //组织科室
        Map<String, String> orgMap = umsManagerService.getOrgMap(tenantId, orgIdList);
        Map<String, String> userMap = umsManagerService.getUserMapByIds(tenantId, userIdList);
        //获取仓库名称信息
        RestResultDTO<List<CommonEnumValueItemDTO>> ret = facilityFeignClient.getFacilityIdNameMap(tenantId, "warehouse", null);
        Map<Object, CommonEnumValueItemDTO> warehouseMap = null;
        // If the call returns no data, warehouseMap stays null and the hasWarehouse check below
        // skips every warehouse name.
        if (CollUtil.isNotEmpty((Collection<CommonEnumValueItemDTO>) ret.getData())) {
            warehouseMap = ret.getData().stream()
                    .collect(Collectors.toMap(CommonEnumValueItemDTO::getKey, Function.identity()));
        }
        for (SpareBackRecord record : recordList) {
            SpareBackRecordDTO dto = new SpareBackRecordDTO();
            BeanUtils.copyProperties(record, dto);
            // Each name is set only when its map exists and contains the id, so records with
            // unknown ids keep null names.
            boolean hasUser = CollUtil.isNotEmpty(userMap) && userMap.containsKey(record.getUserId());
            if (hasUser) {
                dto.setUserName(userMap.get(record.getUserId()));
            }
            boolean hasOrg = CollUtil.isNotEmpty(orgMap) && orgMap.containsKey(record.getOrgId());
            if (hasOrg) {
                dto.setOrgName(orgMap.get(record.getOrgId()));
            }
            boolean hasWarehouse = CollUtil.isNotEmpty(warehouseMap) && warehouseMap.get(dto.getWarehouseId()) != null;
            if (hasWarehouse) {
                dto.setWarehouseName(warehouseMap.get(dto.getWarehouseId()).getValue().toString());
            }
            dtoList.add(dto);
        }
        return dtoList;
    }

    @Override
    public DataStoreDTO<SpareBackRecordDTO> pageInfo(SpareBackQueryDTO queryDTO) {
        DataStoreDTO<SpareBackRecordDTO> page = new DataStoreDTO<>();
        // Start is current times size, so current counts from 0: current 2 with size 10 gives
        // start 20, the 21st row.
        queryDTO.setStart(queryDTO.getCurrent() * queryDTO.getSize());
        List<SpareBackRecord> list = baseMapper.pageInfo(queryDTO);
        // An empty page returns null rather than a result with zero total, and the count query
        // runs only when rows exist.
        if (CollUtil.isEmpty(list)) {
            log.error("pageInfo分页查询为空");
            return null;
        }
        page.setTotal(baseMapper.getCount(queryDTO));
        page.setRows(getDTO(queryDTO.getTenantId(), list));
        return page;
    }

    /**
     * 生成回库编号（HK+时间字符串(8）+ 4位自增数）
     *
     * @return String
     */
    private String getAppNo() {
        // Numbers restart each day: with 3 records already counted for today, the suffix is 0004.
        // Past 9999 the suffix grows longer, because %04d only sets a minimum width.
        String code = "HK";
        StringBuilder appNo = new StringBuilder(code);
        LocalDateTime now = LocalDateTime.now();
        String dateTime = DateUtil.format(now, "yyyyMMdd");
        appNo.append(dateTime);
        // Asks the mapper for the count between midnight and the last instant of the current day.
        Integer size = baseMapper.getCountByTime(now.with(LocalTime.MIN), now.with(LocalTime.MAX));
        appNo.append(String.format("%04d", size + 1));
        return appNo.toString();
    }

    /**
     * 回库后备件信息更新
     *
     * @param backId     回库id
     * @param warehouseId 入库仓库id
     * @param list       回库备件清单
     * @param accessId   出入库id
     */
    private Boolean inventoryUpdate(String backId, String warehouseId, String userId, List<SpareBackListSaveDTO> list, String accessId) {
        //1、更新库存信息
        inventoryService.inventoryBackUpdate(warehouseId, list);
        //2、更新用户备件明细库存
        spareUserInfoService.updateBackSpareUseInfo(warehouseId, userId, list, accessId);
        //3、更新回库列表信息
        backListService.updateInventory(backId, warehouseId,userId, list);
        // Always returns true. Any failure in the three updates surfaces as an exception and rolls
        // back the transaction of add, which calls this method.
        return true;
    }

}

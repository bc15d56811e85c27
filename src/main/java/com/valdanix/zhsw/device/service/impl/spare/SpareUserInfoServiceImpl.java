/*
 * Tracks how many units of each spare part a user holds, keyed by user, warehouse, spare part and
 * access record. updateSpareUseInfo inserts one new holding row per access-list item, taking the
 * held amount from the item's app count. updateBackSpareUseInfo subtracts returned and lost units
 * from the matching existing row. Both run in one transaction that rolls back on any exception. A
 * failure on a later item therefore also undoes the writes for earlier items in the same call.
 */
package com.valdanix.zhsw.device.service.impl.spare;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.device.domain.spare.SpareUserInfo;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;
import com.valdanix.zhsw.device.exception.UnifiedException;
import com.valdanix.zhsw.device.mapper.spare.SpareUserInfoMapper;
import com.valdanix.zhsw.device.service.api.spare.SpareUserInfoService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SpareUserInfoServiceImpl extends ServiceImpl<SpareUserInfoMapper, SpareUserInfo>
        implements SpareUserInfoService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateSpareUseInfo(List<SpareAccessListDTO> param, String tenantId, String userId) {
        // All rows are built first and then written in one saveBatch call, so no insert happens if
        // building fails partway. No existing rows are looked up or merged.
        List<SpareUserInfo> params = Lists.newArrayList();
        for (SpareAccessListDTO dto : param) {
            SpareUserInfo info = new SpareUserInfo();
            info.setTenantId(tenantId);
            info.setUserId(userId);
            info.setAccessId(dto.getAccessId());
            info.setWarehouseId(dto.getWarehouseId());
            info.setSparePartId(dto.getSparePartId());
            // The held amount starts as the item's app count.
            info.setHoldCount(dto.getAppCount());
            params.add(info);
        }
        return saveBatch(params);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateBackSpareUseInfo(String warehouseId, String userId,
                                          List<SpareBackListSaveDTO> param, String accessId) {
        for (SpareBackListSaveDTO dto : param) {
            // The row must match all four keys: user, spare part, warehouse and access record.
            SpareUserInfo info = baseMapper.getInfoByParams(userId, dto.getSparePartId(), warehouseId, accessId);
            if (info == null) {
                // A missing holding aborts the call, and the transaction rolls back updates
                // already made for earlier items.
                throw new UnifiedException("查询不到用户持有的数量");
            }
            int sub = dto.getBackCount() + dto.getLossCount();
            // Returned plus lost may not exceed the amount held. For example, holding 5 with 3
            // back and 2 lost gives 5, which is allowed and leaves 0. Holding 5 with 3 back and 3
            // lost gives 6, which is rejected.
            Assert.isTrue(sub <= info.getHoldCount(), "损耗数量+回库数量大于持有数量");
            info.setHoldCount(info.getHoldCount() - dto.getBackCount() - dto.getLossCount());
            updateById(info);
        }
        // Reaching here means every item passed its checks.
        return true;
    }
}

/*
 * Saves and lists water sort settings through MyBatis-Plus. save first calls the mapper's
 * updateBySort with the type of the first element, then inserts every DTO as a new row in one
 * batch, all inside a single transaction. An empty or null list returns false without touching the
 * table.
 */
package com.valdanix.zhsw.gsfw.service.impl.manual;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.gsfw.mapper.manual.ManualDataEntryWaterSortMapper;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWaterSort;
import com.valdanix.zhsw.gsfw.dto.request.manual.ManualDataEntryWaterSortDTO;
import com.valdanix.zhsw.gsfw.service.api.manual.ManualDataEntryWaterSortService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ManualDataEntryWaterSortServiceImpl extends ServiceImpl<ManualDataEntryWaterSortMapper, ManualDataEntryWaterSort> implements ManualDataEntryWaterSortService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(List<ManualDataEntryWaterSortDTO> dto) {
        if (CollUtil.isEmpty(dto)) {
            return false;
        }
        // Only the first element's type is passed, so the list is expected to share one type; a
        // failed saveBatch rolls this update back.
        baseMapper.updateBySort(dto.get(0).getType());
        List<ManualDataEntryWaterSort> list = new ArrayList<>();
        dto.forEach(l -> {
            ManualDataEntryWaterSort m = new ManualDataEntryWaterSort();
            BeanUtils.copyProperties(l, m);
            list.add(m);
        });
        saveBatch(list);
        return true;
    }

    @Override
    public List<ManualDataEntryWaterSort> monitorList(String tenantId, Integer type) {
        return baseMapper.monitorList(tenantId, type);
    }
}

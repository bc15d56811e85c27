/*
 * Lists rain records by passing the query and the converted sort to the mapper, then copies each
 * entity into a response DTO. Properties are matched by name. A null or empty result is logged as
 * an error and yields an empty mutable list rather than null.
 */
package com.valdanix.zhsw.psfw.service.impl.weather;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.zhsw.psfw.domain.weather.RainData;
import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.dataquery.RainDataDTO;
import com.valdanix.zhsw.psfw.mapper.weather.RainDataMapper;
import com.valdanix.zhsw.psfw.service.api.weather.RainDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class RainDataServiceImpl extends ServiceImpl<RainDataMapper, RainData>
        implements RainDataService {


    @Override
    public List<RainDataDTO> list(Sort sort, RainDataQueryDTO query) {
        List<RainData> list = this.baseMapper.list(PageUtils.transferSort(sort), query);
        if (CollUtil.isEmpty(list)) {
            log.error("没有发现雨量数据");
            return new ArrayList<>();
        }

        // Only properties whose names and types match between the entity and the DTO are copied;
        // any other DTO fields stay at their defaults.
        return list.stream().map(rainData -> {
            RainDataDTO dto = new RainDataDTO();
            BeanUtils.copyProperties(rainData, dto);
            return dto;
        }).collect(Collectors.toList());
    }

}

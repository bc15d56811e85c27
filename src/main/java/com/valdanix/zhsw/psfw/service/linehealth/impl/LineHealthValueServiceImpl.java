/*
 * Stores and reads per-unit health score results through MyBatis-Plus. Deletion and lookup by
 * health id build an IN query on lineHealthId. The tenant and category listing and the model-code
 * deletion pass straight to custom mapper methods. Read results are flattened into NameValueDTO
 * entries.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValue;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthValueMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthValueService;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 管线健康度评分结果 服务实现类
 * </p>
 */
@Service
@Validated
public class LineHealthValueServiceImpl extends ServiceImpl<LineHealthValueMapper, LineHealthValue> implements LineHealthValueService {

    private static final Logger log = LoggerFactory.getLogger(LineHealthValueServiceImpl.class);

    @Override
    public void deleteBatchByLineHealthId(Collection<String> healthIdList) {
        // Removes every result row belonging to any of the given health ids in one delete
        // statement.
        LambdaQueryWrapper<LineHealthValue> in = new LambdaQueryWrapper<LineHealthValue>().in(LineHealthValue::getLineHealthId, healthIdList);
        baseMapper.delete(in);
    }

    @Override
    public List<NameValueDTO> getValueByLineHealthId(Collection<String> healthIdList) {
        List<NameValueDTO> res = Lists.newArrayList();
        LambdaQueryWrapper<LineHealthValue> in = new LambdaQueryWrapper<LineHealthValue>().in(LineHealthValue::getLineHealthId, healthIdList);
        List<LineHealthValue> lineHealthValues = baseMapper.selectList(in);

        // One DTO is built per row. Its name carries the category code rather than a display name,
        // its value is turned into a string, and lid links it back to its health record so callers
        // can regroup results fetched for several ids.
        for (LineHealthValue lineHealthValue : lineHealthValues) {
            NameValueDTO nameValueDTO = new NameValueDTO();
            nameValueDTO.setCode(lineHealthValue.getCode());
            nameValueDTO.setName(lineHealthValue.getCategoryCode());
            nameValueDTO.setValue(lineHealthValue.getValue().toString());
            nameValueDTO.setLid(lineHealthValue.getLineHealthId());
            res.add(nameValueDTO);
        }
        return res;
    }

    @Override
    public List<LineHealthValue> list(String tenantId, String categoryCode) {
        // The tenant and category filtering happens in the mapper's own query.
        return baseMapper.list(tenantId, categoryCode);
    }

    @Override
    public void deleteBatchByModelCode(String tenantId, String categoryCode, String modelCode) {
        // Deletes through the custom mapper method, scoped by tenant, category and model code.
        baseMapper.deleteBatchByModelCode(tenantId,categoryCode,modelCode);
    }
}

/*
 * Serves operation records of drainage task applications: buildDefaultLambdaQuery turns a query
 * DTO into a MyBatis-Plus chain query, and listDto adds the requested ordering to that chain, runs
 * it and copies each entity into a response DTO. The class-level transaction wraps each public
 * method and rolls back on any exception, checked ones included.
 */
package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyOpRecord;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskApplyOpRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.DrainageTaskApplyOpRecordDTO;
import com.valdanix.zhsw.psfw.mapper.drainagetask.DrainageTaskApplyOpRecordMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyOpRecordService;
import com.valdanix.zhsw.psfw.util.ToSFunctionUtil;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* <p>
* DrainageTaskApplyOpRecord(排水任务申请操作记录)服务实现类
* </p>
*
*/
@Service
@Transactional(rollbackFor = Exception.class)
public class DrainageTaskApplyOpRecordServiceImpl extends ServiceImpl<DrainageTaskApplyOpRecordMapper,DrainageTaskApplyOpRecord> implements DrainageTaskApplyOpRecordService{
	@Override
    public LambdaQueryChainWrapper<DrainageTaskApplyOpRecord> buildDefaultLambdaQuery(DrainageTaskApplyOpRecordQueryDTO queryDTO){
		// Each filter is skipped when its field is blank or empty, so a DTO with tenant id, apply
		// id and op type list all empty matches every record; a null queryDTO throws
		// NullPointerException.
		return this.lambdaQuery()
                .eq(StrUtil.isNotBlank(queryDTO.getTenantId()), DrainageTaskApplyOpRecord::getTenantId, queryDTO.getTenantId())
                .eq(StrUtil.isNotBlank(queryDTO.getApplyId()), DrainageTaskApplyOpRecord::getApplyId, queryDTO.getApplyId())
                .in(CollectionUtil.isNotEmpty(queryDTO.getOpTypeCodeList()), DrainageTaskApplyOpRecord::getOpTypeCode, queryDTO.getOpTypeCodeList())
                ;
    }

    @Override
    public List<DrainageTaskApplyOpRecordDTO> listDto(Sort sort, DrainageTaskApplyOpRecordQueryDTO queryDTO){
        LambdaQueryChainWrapper<DrainageTaskApplyOpRecord> chainWrapper = this.buildDefaultLambdaQuery(queryDTO);
        // 加入排序条件
        if (!sort.isUnsorted()) {

            // Orders are added in the Sort's own sequence, so the first is the primary key; for
            // example Sort.by(DESC, "a", "b") yields ORDER BY a DESC, b DESC.
            for (Sort.Order order : sort) {
                String property = order.getProperty();

                boolean ascending = order.isAscending();

                if (ascending) {
                    // ToSFunctionUtil turns the property name into a getter reference on
                    // DrainageTaskApplyOpRecord, which MyBatis-Plus maps to the column to order
                    // by.
                    chainWrapper.orderByAsc(ToSFunctionUtil.getSFunction(DrainageTaskApplyOpRecord.class, property));
                } else {
                    chainWrapper.orderByDesc(ToSFunctionUtil.getSFunction(DrainageTaskApplyOpRecord.class, property));
                }
            }
        }

        // With an unsorted Sort no ORDER BY is added, so row order is left to the database.
        List<DrainageTaskApplyOpRecord> list = chainWrapper.list();;

        // Builds one DTO per entity, copying properties whose names match.
        List<DrainageTaskApplyOpRecordDTO> rows = BeanUtil.copyToList(list, DrainageTaskApplyOpRecordDTO.class);

        return rows;
    }
}

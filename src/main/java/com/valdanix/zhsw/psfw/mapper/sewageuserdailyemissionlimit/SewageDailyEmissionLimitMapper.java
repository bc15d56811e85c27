package com.valdanix.zhsw.psfw.mapper.sewageuserdailyemissionlimit;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.sewageuserdailyemissionlimit.SewageDailyEmissionLimit;
import com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit.SewageDailyEmissionLimitQueryDTO;

import org.apache.ibatis.annotations.Mapper;

/**
 * (SewageDailyEmissionLimit)表数据库访问层
 *
 */
@Mapper
public interface SewageDailyEmissionLimitMapper extends BaseMapper<SewageDailyEmissionLimit> {

    /**
     * 排口超标分析 - 异常点数统计
     *
     * @param query
     * @return java.lang.Integer
     */
    Integer exceptionCount(SewageDailyEmissionLimitQueryDTO query);
}

/*
 * MyBatis-Plus mapper for CCTV-inspected well records: BaseMapper supplies the CRUD calls, and one
 * extra query lists wells by info id and well code.
 */
package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorWell;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV检测窨井 Mapper 接口
 */
@Mapper
public interface CctvMonitorWellMapper extends BaseMapper<CctvMonitorWell> {

    List<CctvMonitorWell> listByInfoId(@Param("infoId") String infoId, @Param("wellCode") String wellCode);
}

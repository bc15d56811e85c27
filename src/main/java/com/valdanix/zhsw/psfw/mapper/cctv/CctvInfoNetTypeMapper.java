/*
 * Keeps the network types linked to a CCTV report; they are read and removed in bulk by report id.
 */
package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.cctv.CctvInfoNetType;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV检测管网类型 Mapper 接口
 */
@Mapper
public interface CctvInfoNetTypeMapper extends BaseMapper<CctvInfoNetType> {

    List<CctvInfoNetType> getListByInfoId(@Param("infoId") String infoId);

    /**
     * Deletes every network-type link of the report at once.
     */
    void removeByInfoId(@Param("infoId") String infoId);
}

/*
 * Supplies the inherited CRUD on SpecialEquipmentLedger and two XML reads that map ledger rows
 * into SpecialEquipmentLedgerDTO.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.SpecialEquipmentLedger;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.SpecialEquipmentLedgerDTO;
import com.valdanix.zhsw.chengfa.dto.query.SpecialEquipmentLedgerQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of SpecialEquipmentLedger: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface SpecialEquipmentLedgerMapper extends BaseMapper<SpecialEquipmentLedger> {

    /**
     * Returns one page of DTOs per call; the Page argument fixes which slice, so current 3 with
     * size 10 asks for rows 21 to 30.
     */
    IPage<SpecialEquipmentLedgerDTO> page(@Param("page") Page<?> page, @Param("query") SpecialEquipmentLedgerQueryDTO query);

    /**
     * Differs from the inherited selectById, which yields the entity, by yielding the DTO; MyBatis
     * returns null when no row matches.
     */
    SpecialEquipmentLedgerDTO getDtoById(@Param("id") String id);
}

/*
 * Service contract for monthly rural sewage station statistics: paged and sorted queries mapped to
 * DTOs, save and update from a DTO, an Excel export returned as a byte response, and generation of
 * one month's statistics for a tenant. Extending IService adds the generic MyBatis-Plus entity
 * CRUD methods.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.RuralSewageStationMonthStatistic;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RuralSewageStationMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.RuralSewageStationMonthStatisticSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.RuralSewageStationMonthStatisticDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;

/**
 * The save and update taking a DTO sit beside IService's entity-taking methods as overloads,
 * resolved by parameter type.
 */
public interface RuralSewageStationMonthStatisticService extends IService<RuralSewageStationMonthStatistic> {
	DataStoreDTO<RuralSewageStationMonthStatisticDTO> page(Pageable pageable, RuralSewageStationMonthStatisticQueryDTO search);

	List<RuralSewageStationMonthStatisticDTO> list(Sort sort, RuralSewageStationMonthStatisticQueryDTO queryDTO);

	/**
	 * 保存
	 *
	 * @param dto
	 */
	void save(RuralSewageStationMonthStatisticSaveUpdateDTO dto);

	/**
	 * 修改
	 *
	 * @param dto
	 */
	void update(RuralSewageStationMonthStatisticSaveUpdateDTO dto);

	/**
	 * 导出
	 * @param sort
	 * @param queryDTO
	 * @param fileName
	 * @param extension
	 * @param hasSeqNo
	 * @return
	 */
	ResponseEntity<byte[]> exportExcel(Sort sort, RuralSewageStationMonthStatisticQueryDTO queryDTO, String fileName, String extension,
                                       Boolean hasSeqNo);

	/**
	 * 计算指定月份的统计数据
	 *
	 * @param tenantId
	 * @param month
	 */
	void generateStatisticData(String tenantId, String month);
}

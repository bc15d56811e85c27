/*
 * Declares the service contract for monthly drainage facility statistics: paged and sorted queries
 * returning DTOs, DTO-based save and update, an Excel export returned as a response body, and
 * generation of one month's statistics for a tenant. Because it extends MyBatis-Plus IService, the
 * generic entity CRUD methods are available alongside these.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.DrainageFacilityMonthStatistic;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.DrainageFacilityMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.DrainageFacilityMonthStatisticSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.DrainageFacilityMonthStatisticDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;

/**
 * The save and update taking a DTO overload IService's entity methods by parameter type, so a call
 * passing the entity still reaches the generic MyBatis-Plus version.
 */
public interface DrainageFacilityMonthStatisticService extends IService<DrainageFacilityMonthStatistic> {
	DataStoreDTO<DrainageFacilityMonthStatisticDTO> page(Pageable pageable, DrainageFacilityMonthStatisticQueryDTO search);

	List<DrainageFacilityMonthStatisticDTO> list(Sort sort, DrainageFacilityMonthStatisticQueryDTO queryDTO);

	/**
	 * 保存
	 *
	 * @param dto
	 */
	void save(DrainageFacilityMonthStatisticSaveUpdateDTO dto);

	/**
	 * 修改
	 *
	 * @param dto
	 */
	void update(DrainageFacilityMonthStatisticSaveUpdateDTO dto);

	/**
	 * 导出
	 * @param sort
	 * @param queryDTO
	 * @param fileName
	 * @param extension
	 * @param hasSeqNo
	 * @return
	 */
	ResponseEntity<byte[]> exportExcel(Sort sort, DrainageFacilityMonthStatisticQueryDTO queryDTO, String fileName, String extension,
                                       Boolean hasSeqNo);

	/**
	 * 计算指定月份的统计数据
	 *
	 * @param tenantId
	 * @param month
	 */
	void generateStatisticData(String tenantId, String month);
}

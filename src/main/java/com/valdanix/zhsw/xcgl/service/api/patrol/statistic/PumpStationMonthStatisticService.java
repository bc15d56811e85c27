/*
 * Service contract for monthly pump station statistics, combining paged and sorted DTO queries,
 * save and update from a DTO, Excel export as a byte response, and computation of a given month's
 * statistics per tenant. The generic MyBatis-Plus CRUD methods come along through IService.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.PumpStationMonthStatistic;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PumpStationMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PumpStationMonthStatisticSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PumpStationMonthStatisticDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;

/**
 * DTO-based save and update are overloads distinct from IService's entity-based ones; which runs
 * is chosen by the argument type.
 */
public interface PumpStationMonthStatisticService extends IService<PumpStationMonthStatistic> {
	DataStoreDTO<PumpStationMonthStatisticDTO> page(Pageable pageable, PumpStationMonthStatisticQueryDTO search);

	List<PumpStationMonthStatisticDTO> list(Sort sort, PumpStationMonthStatisticQueryDTO queryDTO);

	/**
	 * 保存
	 *
	 * @param dto
	 */
	void save(PumpStationMonthStatisticSaveUpdateDTO dto);

	/**
	 * 修改
	 *
	 * @param dto
	 */
	void update(PumpStationMonthStatisticSaveUpdateDTO dto);

	/**
	 * 导出
	 * @param sort
	 * @param queryDTO
	 * @param fileName
	 * @param extension
	 * @param hasSeqNo
	 * @return
	 */
	ResponseEntity<byte[]> exportExcel(Sort sort, PumpStationMonthStatisticQueryDTO queryDTO, String fileName, String extension,
                                       Boolean hasSeqNo);

	/**
	 * 计算指定月份的统计数据
	 *
	 * @param tenantId
	 * @param month
	 */
	void generateStatisticData(String tenantId, String month);
}

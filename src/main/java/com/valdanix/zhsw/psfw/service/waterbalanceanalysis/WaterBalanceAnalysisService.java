/*
 * Declares the service for water balance analysis records. On top of the generic MyBatis-Plus CRUD
 * it inherits, it adds a paged query wrapped in a DataStoreDTO, a sorted list with no paging, and
 * the column JSON used for export. It also declares novaData, which takes a date and a tenant id.
 */
package com.valdanix.zhsw.psfw.service.waterbalanceanalysis;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysis;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisQueryDto;
import com.valdanix.zhsw.psfw.dto.waterbalanceanalysis.WaterBalanceAnalysisVo;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 水系分析表 服务类
 * </p>
 *
 */
public interface WaterBalanceAnalysisService extends IService<WaterBalanceAnalysis> {

    /**
    * 分页查询全部数据
    * @param page
    * @param waterBalanceAnalysisDTO
    * @param sort
    * @return
    */
    DataStoreDTO<WaterBalanceAnalysisVo> getAllPage(Pageable page, WaterBalanceAnalysisQueryDto waterBalanceAnalysisDTO, Sort sort);

    List<WaterBalanceAnalysisVo> list(Sort sort, WaterBalanceAnalysisQueryDto q);

    String getExportColumnJson();

    void novaData(Date date, String tenantId);
}

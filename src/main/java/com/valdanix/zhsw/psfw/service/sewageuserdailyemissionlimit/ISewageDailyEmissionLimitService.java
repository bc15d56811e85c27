/*
 * Service contract for daily emission records: building a day's rows, editing one row, reporting,
 * the export column layout and an exception count, implemented by
 * SewageDailyEmissionLimitServiceImpl.
 */
package com.valdanix.zhsw.psfw.service.sewageuserdailyemissionlimit;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.sewageuserdailyemissionlimit.SewageDailyEmissionLimit;
import com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit.SewageDailyEmissionLimitQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.sewageuserdailyemissionlimit.SewageDailyEmissionLimitSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.sewageuserdailyemissionlimit.SewageDailyEmissionLimitDTO;

import java.time.LocalDate;
import java.util.List;

/**
 * <p>
 * 日排放量 服务类
 * </p>
 */
public interface ISewageDailyEmissionLimitService extends IService<SewageDailyEmissionLimit> {

    /**
     * The implementation stores rows dated the day before date and replaces any existing rows for
     * that tenant and day.
     */
    void saveData(String tenantId, LocalDate date);

    /**
     * Also pushes a new daily limit to the sewage user when the edited row is dated yesterday.
     */
    Boolean update(SewageDailyEmissionLimitSaveDTO dto);

    /**
     * 日排放量报表
     *
     * @return List<SewageDailyEmissionLimitDTO>
     */
    List<SewageDailyEmissionLimitDTO> listReport(SewageDailyEmissionLimitQueryDTO queryDTO);

    /**
     * Returns a JSON list of export column key and label pairs.
     */
    String getExportColumnJson();

    /**
     * The count comes from a mapper query over the same filter type as the report.
     */
    Integer exceptionCount(SewageDailyEmissionLimitQueryDTO dto);
}

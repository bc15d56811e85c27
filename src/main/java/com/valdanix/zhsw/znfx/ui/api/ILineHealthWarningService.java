/*
 * Declares the line health warning lookup: one list call that takes a Spring Data Sort and a query
 * DTO and returns response DTOs, leaving filtering and ordering to implementations.
 */
package com.valdanix.zhsw.znfx.ui.api;

import com.valdanix.zhsw.znfx.dto.query.linehealth.LineHealthWarningQueryDTO;
import com.valdanix.zhsw.znfx.dto.response.lineHealth.LineHealthWarningResDTO;

import java.util.List;

import org.springframework.data.domain.Sort;

public interface ILineHealthWarningService {

    /**
     * 列表查询
     *
     * @param sort  排序
     * @param query 查询条件
     * @return List<LineHealthWarningResDTO>
     */
    List<LineHealthWarningResDTO> list(Sort sort, LineHealthWarningQueryDTO query);
}

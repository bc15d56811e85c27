package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import java.util.Set;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * BusinessTypeSearchDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BusinessTypeSearchDTO extends BaseQuery {

    private Page<CustomFormDTO> size;
    private CharSequence sort;
    private Page<CustomFormDTO> current;
    private Set<String> ids;
}

package com.valdanix.zhsw.psfw.service.api.weather;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.weather.RainData;
import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.dataquery.RainDataDTO;

import java.util.List;

import org.springframework.data.domain.Sort;

/**
 * <p>
 * 雨量记录 服务类
 * </p>
 */
public interface RainDataService extends IService<RainData> {

    /**
     * 查询雨量列表
     * @param sort 排序条件
     * @param rainData 查询条件
     * @return 雨量列表
     */
    List<RainDataDTO> list(Sort sort, RainDataQueryDTO rainData);
}

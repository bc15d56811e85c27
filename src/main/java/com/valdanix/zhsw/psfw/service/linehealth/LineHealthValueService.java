package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValue;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 管线分析值 服务类
 * </p>
 *
 */
public interface LineHealthValueService extends IService<LineHealthValue> {

    /**
     * 根据健康评估ids批量删评估信息
     * @param healthIds         主键id
     */
    void deleteBatchByLineHealthId(Collection<String> healthIds);

    /**
     * Returns name and value pairs for the given health record ids.
     */
    List<NameValueDTO> getValueByLineHealthId(Collection<String> lineHealthIds);

    /**
     * Returns the values of one category within the tenant.
     */
    List<LineHealthValue> list(String tenantId, String categoryCode);

    /**
     * Deletes values matched on tenant, category code and model code.
     */
    void deleteBatchByModelCode(String tenantId, String categoryCode, String modelCode);
}

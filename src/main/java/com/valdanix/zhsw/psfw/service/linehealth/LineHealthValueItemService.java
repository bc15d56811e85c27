package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthValueItem;

/**
 * <p>
 * 管线分析指标 服务类
 * </p>
 *
 */
public interface LineHealthValueItemService extends IService<LineHealthValueItem> {

}

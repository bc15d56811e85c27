package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.NoticeReader;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface NoticeReaderService extends IService<NoticeReader> {

}

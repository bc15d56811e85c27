/*
 * MyBatis-Plus service for upload file log rows, adding nothing to inherited CRUD.
 */
package com.valdanix.zhsw.third.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.third.domain.file.UploadFileLog;

public interface UploadFileLogService extends IService<UploadFileLog> {
}

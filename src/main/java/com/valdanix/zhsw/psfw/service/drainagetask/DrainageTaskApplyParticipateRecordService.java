package com.valdanix.zhsw.psfw.service.drainagetask;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyParticipateRecord;

/**
* <p>
* DrainageTaskApplyParticipateRecord(排水任务申请参与人记录)服务接口
* </p>
*
*/
public interface DrainageTaskApplyParticipateRecordService extends IService<DrainageTaskApplyParticipateRecord>{

}

package com.valdanix.zhsw.psfw.service.drainagetask.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApplyParticipateRecord;
import com.valdanix.zhsw.psfw.mapper.drainagetask.DrainageTaskApplyParticipateRecordMapper;
import com.valdanix.zhsw.psfw.service.drainagetask.DrainageTaskApplyParticipateRecordService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* <p>
* DrainageTaskApplyParticipateRecord(排水任务申请参与人记录)服务实现类
* </p>
*
*/
@Service
@Transactional(rollbackFor = Exception.class)
public class DrainageTaskApplyParticipateRecordServiceImpl extends ServiceImpl<DrainageTaskApplyParticipateRecordMapper,DrainageTaskApplyParticipateRecord> implements DrainageTaskApplyParticipateRecordService{

}

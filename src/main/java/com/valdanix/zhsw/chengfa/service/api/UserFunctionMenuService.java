package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.UserFunctionMenu;

/**
 * 用户功能菜单对照表
 */
public interface UserFunctionMenuService extends IService<UserFunctionMenu> {

}

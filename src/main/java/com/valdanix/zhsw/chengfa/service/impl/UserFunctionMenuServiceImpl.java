/*
 * Exposes the inherited MyBatis-Plus CRUD and batch operations for user function menu rows, which
 * UserFunctionServiceImpl calls for its batch save; it adds no behavior of its own.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.chengfa.mapper.UserFunctionMenuMapper;
import com.valdanix.zhsw.chengfa.domain.UserFunctionMenu;
import com.valdanix.zhsw.chengfa.service.api.UserFunctionMenuService;

import org.springframework.stereotype.Service;

@Service
public class UserFunctionMenuServiceImpl extends ServiceImpl<UserFunctionMenuMapper, UserFunctionMenu> implements UserFunctionMenuService {

}

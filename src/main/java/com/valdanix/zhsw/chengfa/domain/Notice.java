/*
 * Persists one notice with its title, rich-text body, attachment ids, hide and pin flags, release
 * details, and the role and department ids it targets. It is mapped to zhsw_notice both for JPA
 * schema generation and for MyBatis-Plus reads and writes.
 */
package com.valdanix.zhsw.chengfa.domain;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息通知
 */
@Data
@Entity(name = "zhsw_notice")
@TableName(Notice.TABLE_NAME)
@EqualsAndHashCode(callSuper = true)
public class Notice extends AbstractBaseDeleteModel {
	public static final String TABLE_NAME = "zhsw_notice";

	@TableField(value = "title")
	@Column(columnDefinition = "varchar(50) comment '标题'")
	private String title;

	@TableField(value = "sort")
	@Column(columnDefinition = "int comment '排序'")
	private Integer sort;

	/**
	 * Uses 1 for shown and 2 for hidden rather than 0/1; the database default of 1 applies only
	 * when an insert leaves the column out.
	 */
	@TableField(value = "is_hide")
	@Column(columnDefinition = "int default 1 comment '是否隐藏 1不隐藏 2隐藏'")
	private Integer isHide;

	@TableField(value = "is_top")
	@Column(columnDefinition = "int default 1 comment '是否置顶 1不置顶 2置顶'")
	private Integer isTop;

	/**
	 * IGNORED makes MyBatis-Plus updates write this column even when the field is null, so an
	 * update with no role ids clears the stored list instead of keeping it; orgIds below behaves
	 * the same way.
	 */
	@TableField(value = "role_ids", updateStrategy = FieldStrategy.IGNORED)
	@Column(columnDefinition = "text comment '角色id'")
	private String roleIds;

	@TableField(value = "org_ids", updateStrategy = FieldStrategy.IGNORED)
	@Column(columnDefinition = "text comment '部门id'")
	private String orgIds;

	/**
	 * Jackson reads and writes this value in the given pattern at GMT+8, so clients must send
	 * exactly that layout, with no zone suffix.
	 */
	@TableField(value = "release_time")
	@Column(columnDefinition = "datetime comment '发布时间'")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private LocalDateTime releaseTime;

	@TableField(value = "release_user_id")
	@Column(columnDefinition = "varchar(50) comment '发布人'")
	private String releaseUserId;

	@TableField(value = "remark")
	@Column(columnDefinition = "text comment '富文本'")
	private String remark;

	/**
	 * Capped at 500 characters, unlike the text columns above, so a long joined list of ids can
	 * exceed it.
	 */
	@TableField(value = "file_ids")
	@Column(columnDefinition = "varchar(500) comment '文件ids'")
	private String fileIds;
}

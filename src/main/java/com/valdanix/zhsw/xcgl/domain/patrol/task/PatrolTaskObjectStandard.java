/*
 * Persists one checked item of a patrol task object record, mapped both as a JPA/Hibernate entity
 * and as a MyBatis-Plus table through the shared TABLE_NAME constant. Each row links a task object
 * record id to an item configuration and a standard item, and holds the filled-in result as
 * strings and Booleans: a Boolean value, option values, text, memo and media id strings, with a
 * parallel set of abnormal fields. The class has no logic beyond accessors, so callers fill every
 * field through the setters. equals and hashCode are built from the superclass result plus the
 * same set of declared fields, so the two stay consistent with each other.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.task;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.Table;

@Entity(name = PatrolTaskObjectStandard.TABLE_NAME)
@Table(appliesTo = PatrolTaskObjectStandard.TABLE_NAME, comment = "巡检记录-巡检项配置")
@TableName(PatrolTaskObjectStandard.TABLE_NAME)
public class PatrolTaskObjectStandard extends AbstractBaseDeleteModel {

	/**
	 * Single source for the entity name, the Hibernate comment target and the MyBatis-Plus table
	 * name; changing it renames the table for both frameworks at once.
	 */
	public static final String TABLE_NAME = "zhsw_patrol_task_object_standard";

	/**
	 * columnDefinition is copied verbatim into the generated DDL, and the inline comment clause is
	 * MySQL syntax, so these definitions tie schema generation to MySQL. Values longer than 50
	 * characters will not fit the varchar(50) column.
	 */
	@Column(columnDefinition = "varchar(50) comment '任务对象记录表id'")
	private String taskObjectId;

	@Column(columnDefinition = "varchar(50) comment '巡检项配置Id'")
	private String configId;

	@Column(columnDefinition = "varchar(50) comment '巡检项配置名称'")
	private String configName;

	@Column(columnDefinition = "varchar(50) comment '巡检项Id'")
	private String standardId;

	@Column(columnDefinition = "varchar(50) comment '巡检项名称'")
	private String standardName;

	/**
	 * A bit column mapped to a Boolean, so it can hold true, false or null. Null is a distinct
	 * state: equals treats null as matching only null, never false.
	 */
	@Column(columnDefinition = "bit comment '值'")
	private Boolean value;

	@Column(columnDefinition = "varchar(50) comment '编码'")
	private String code;

	/**
	 * Per the column comment, 1 switches the abnormal mode on and 0 switches it off; null is also
	 * possible because the column does not forbid it.
	 */
	@Column(columnDefinition = "bit comment '正异常模式，1-开启 0-关闭'")
	private Boolean enableAbnormalModel;

	@Column(columnDefinition = "varchar(50) comment '字段类型'")
	private String fieldType;

	@Column(columnDefinition = "varchar(50) comment '所属异常类型ID'")
	private String abnormalTypeId;

	@Column(columnDefinition = "varchar(300) comment '所属异常类型'")
	private String abnormalTypeName;

	/**
	 * Option values use longtext rather than varchar because their stored size is not bounded by a
	 * short length; the text answer below is capped at varchar(300).
	 */
	@Column(columnDefinition = "longtext comment '异常选项值'")
	private String abnormalOptionValue;

	@Column(columnDefinition = "longtext comment '选项值'")
	private String optionValue;

	@Column(columnDefinition = "varchar(300) comment '文本框内容'")
	private String textValue;

	/**
	 * voiceIds and pictureIds are held as single text strings, and both are left out of toString,
	 * equals and hashCode. Two rows that differ only in these fields therefore compare equal and
	 * hash alike.
	 */
	@Column(columnDefinition = "text comment '语音'")
	private String voiceIds;

	@Column(columnDefinition = "text comment '图片'")
	private String pictureIds;

	@Column(columnDefinition = "varchar(300) comment '巡检填写项'")
	private String configValue;

	@Column(columnDefinition = "varchar(300) comment '备注'")
	private String memo;

	/**
	 * Photo and video references are each stored in one varchar(3000) string, so the combined text
	 * of all ids must stay within 3000 characters.
	 */
	@Column(columnDefinition = "varchar(3000) comment '照片'")
	private String photoIds;

	@Column(columnDefinition = "varchar(3000) comment '视频'")
	private String videos;

	@Column(columnDefinition = "varchar(300) comment '巡检内容填写项'")
	private String standardValue;

	/**
	 * The abnormal memo, photo and video fields mirror memo, photoIds and videos with the same
	 * column sizes. They are stored separately so that normal and abnormal evidence never share a
	 * column.
	 */
	@Column(columnDefinition = "varchar(300) comment '异常备注'")
	private String abnormalMemo;

	@Column(columnDefinition = "varchar(3000) comment '异常照片'")
	private String abnormalPhotoIds;

	@Column(columnDefinition = "varchar(3000) comment '异常视频'")
	private String abnormalVideos;

	public String getTaskObjectId() {
		return this.taskObjectId;
	}

	public String getConfigId() {
		return this.configId;
	}

	public String getConfigName() {
		return this.configName;
	}

	public String getStandardId() {
		return this.standardId;
	}

	public String getStandardName() {
		return this.standardName;
	}

	public Boolean getValue() {
		return this.value;
	}

	public String getCode() {
		return this.code;
	}

	public Boolean getEnableAbnormalModel() {
		return this.enableAbnormalModel;
	}

	public String getFieldType() {
		return this.fieldType;
	}

	public String getAbnormalTypeId() {
		return this.abnormalTypeId;
	}

	public String getAbnormalTypeName() {
		return this.abnormalTypeName;
	}

	public String getAbnormalOptionValue() {
		return this.abnormalOptionValue;
	}

	public String getOptionValue() {
		return this.optionValue;
	}

	public String getTextValue() {
		return this.textValue;
	}

	public String getConfigValue() {
		return this.configValue;
	}

	public String getMemo() {
		return this.memo;
	}

	public String getPhotoIds() {
		return this.photoIds;
	}

	public String getVideos() {
		return this.videos;
	}

	public String getStandardValue() {
		return this.standardValue;
	}

	public String getAbnormalMemo() {
		return this.abnormalMemo;
	}

	public String getAbnormalPhotoIds() {
		return this.abnormalPhotoIds;
	}

	public String getAbnormalVideos() {
		return this.abnormalVideos;
	}

	public void setTaskObjectId(String taskObjectId) {
		this.taskObjectId = taskObjectId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public void setStandardId(String standardId) {
		this.standardId = standardId;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEnableAbnormalModel(Boolean enableAbnormalModel) {
		this.enableAbnormalModel = enableAbnormalModel;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public void setAbnormalTypeId(String abnormalTypeId) {
		this.abnormalTypeId = abnormalTypeId;
	}

	public void setAbnormalTypeName(String abnormalTypeName) {
		this.abnormalTypeName = abnormalTypeName;
	}

	public void setAbnormalOptionValue(String abnormalOptionValue) {
		this.abnormalOptionValue = abnormalOptionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public String getVoiceIds() {
		return this.voiceIds;
	}

	public void setVoiceIds(String voiceIds) {
		this.voiceIds = voiceIds;
	}

	public String getPictureIds() {
		return this.pictureIds;
	}

	public void setPictureIds(String pictureIds) {
		this.pictureIds = pictureIds;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPhotoIds(String photoIds) {
		this.photoIds = photoIds;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public void setStandardValue(String standardValue) {
		this.standardValue = standardValue;
	}

	public void setAbnormalMemo(String abnormalMemo) {
		this.abnormalMemo = abnormalMemo;
	}

	public void setAbnormalPhotoIds(String abnormalPhotoIds) {
		this.abnormalPhotoIds = abnormalPhotoIds;
	}

	public void setAbnormalVideos(String abnormalVideos) {
		this.abnormalVideos = abnormalVideos;
	}

	/**
	 * Builds the text from the getters in declaration order, omitting voiceIds, pictureIds and any
	 * superclass fields. A null field prints as the word null.
	 */
	public String toString() {
		return "PatrolTaskObjectStandard(taskObjectId=" + getTaskObjectId() + ", configId=" + getConfigId()
				+ ", configName=" + getConfigName() + ", standardId=" + getStandardId() + ", standardName="
				+ getStandardName() + ", value=" + getValue() + ", code=" + getCode() + ", enableAbnormalModel="
				+ getEnableAbnormalModel() + ", fieldType=" + getFieldType() + ", abnormalTypeId="
				+ getAbnormalTypeId() + ", abnormalTypeName=" + getAbnormalTypeName() + ", abnormalOptionValue="
				+ getAbnormalOptionValue() + ", optionValue=" + getOptionValue() + ", textValue=" + getTextValue()
				+ ", configValue=" + getConfigValue() + ", memo=" + getMemo() + ", photoIds=" + getPhotoIds()
				+ ", videos=" + getVideos() + ", standardValue=" + getStandardValue() + ", abnormalMemo="
				+ getAbnormalMemo() + ", abnormalPhotoIds=" + getAbnormalPhotoIds() + ", abnormalVideos="
				+ getAbnormalVideos() + ")";
	}

	/**
	 * Checks run in this order: identity, type, the other side's canEqual, super.equals, then each
	 * field null-safely. The first mismatch returns false. For example, value null on both sides
	 * passes, but null against false fails.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof PatrolTaskObjectStandard)) {
			return false;
		}
		PatrolTaskObjectStandard other = (PatrolTaskObjectStandard) o;
		// Asking the other object's canEqual keeps equals symmetric. A subclass that overrides
		// canEqual to reject plain instances makes both a.equals(b) and b.equals(a) return false.
		if (!other.canEqual(this)) {
			return false;
		} else if (!super.equals(o)) {
			return false;
		}
		// The two Boolean fields are compared first. The order of the field checks only changes
		// how early a mismatch returns, not the result.
		Object this$value = getValue();
		Object other$value = other.getValue();
		// Each check follows the same pattern: if this side is null, it fails when the other side
		// is non-null; otherwise it delegates to equals. Reordering these ternaries would risk
		// calling equals on null.
		if ((this$value == null) ? (other$value != null) : !this$value.equals(other$value)) {
			return false;
		}
		Object this$enableAbnormalModel = getEnableAbnormalModel();
		Object other$enableAbnormalModel = other.getEnableAbnormalModel();
		if ((this$enableAbnormalModel == null) ? (other$enableAbnormalModel != null)
				: !this$enableAbnormalModel.equals(other$enableAbnormalModel)) {
			return false;
		}
		Object this$taskObjectId = getTaskObjectId();
		Object other$taskObjectId = other.getTaskObjectId();
		if ((this$taskObjectId == null) ? (other$taskObjectId != null) : !this$taskObjectId.equals(other$taskObjectId)) {
			return false;
		}
		Object this$configId = getConfigId();
		Object other$configId = other.getConfigId();
		if ((this$configId == null) ? (other$configId != null) : !this$configId.equals(other$configId)) {
			return false;
		}
		Object this$configName = getConfigName();
		Object other$configName = other.getConfigName();
		if ((this$configName == null) ? (other$configName != null) : !this$configName.equals(other$configName)) {
			return false;
		}
		Object this$standardId = getStandardId();
		Object other$standardId = other.getStandardId();
		if ((this$standardId == null) ? (other$standardId != null) : !this$standardId.equals(other$standardId)) {
			return false;
		}
		Object this$standardName = getStandardName();
		Object other$standardName = other.getStandardName();
		if ((this$standardName == null) ? (other$standardName != null) : !this$standardName.equals(other$standardName)) {
			return false;
		}
		Object this$code = getCode();
		Object other$code = other.getCode();
		if ((this$code == null) ? (other$code != null) : !this$code.equals(other$code)) {
			return false;
		}
		Object this$fieldType = getFieldType();
		Object other$fieldType = other.getFieldType();
		if ((this$fieldType == null) ? (other$fieldType != null) : !this$fieldType.equals(other$fieldType)) {
			return false;
		}
		Object this$abnormalTypeId = getAbnormalTypeId();
		Object other$abnormalTypeId = other.getAbnormalTypeId();
		if ((this$abnormalTypeId == null) ? (other$abnormalTypeId != null)
				: !this$abnormalTypeId.equals(other$abnormalTypeId)) {
			return false;
		}
		Object this$abnormalTypeName = getAbnormalTypeName();
		Object other$abnormalTypeName = other.getAbnormalTypeName();
		if ((this$abnormalTypeName == null) ? (other$abnormalTypeName != null)
				: !this$abnormalTypeName.equals(other$abnormalTypeName)) {
			return false;
		}
		Object this$abnormalOptionValue = getAbnormalOptionValue();
		Object other$abnormalOptionValue = other.getAbnormalOptionValue();
		if ((this$abnormalOptionValue == null) ? (other$abnormalOptionValue != null)
				: !this$abnormalOptionValue.equals(other$abnormalOptionValue)) {
			return false;
		}
		Object this$optionValue = getOptionValue();
		Object other$optionValue = other.getOptionValue();
		if ((this$optionValue == null) ? (other$optionValue != null) : !this$optionValue.equals(other$optionValue)) {
			return false;
		}
		Object this$textValue = getTextValue();
		Object other$textValue = other.getTextValue();
		if ((this$textValue == null) ? (other$textValue != null) : !this$textValue.equals(other$textValue)) {
			return false;
		}
		Object this$configValue = getConfigValue();
		Object other$configValue = other.getConfigValue();
		if ((this$configValue == null) ? (other$configValue != null) : !this$configValue.equals(other$configValue)) {
			return false;
		}
		Object this$memo = getMemo();
		Object other$memo = other.getMemo();
		if ((this$memo == null) ? (other$memo != null) : !this$memo.equals(other$memo)) {
			return false;
		}
		Object this$photoIds = getPhotoIds();
		Object other$photoIds = other.getPhotoIds();
		if ((this$photoIds == null) ? (other$photoIds != null) : !this$photoIds.equals(other$photoIds)) {
			return false;
		}
		Object this$videos = getVideos();
		Object other$videos = other.getVideos();
		if ((this$videos == null) ? (other$videos != null) : !this$videos.equals(other$videos)) {
			return false;
		}
		Object this$standardValue = getStandardValue();
		Object other$standardValue = other.getStandardValue();
		if ((this$standardValue == null) ? (other$standardValue != null)
				: !this$standardValue.equals(other$standardValue)) {
			return false;
		}
		Object this$abnormalMemo = getAbnormalMemo();
		Object other$abnormalMemo = other.getAbnormalMemo();
		if ((this$abnormalMemo == null) ? (other$abnormalMemo != null) : !this$abnormalMemo.equals(other$abnormalMemo)) {
			return false;
		}
		Object this$abnormalPhotoIds = getAbnormalPhotoIds();
		Object other$abnormalPhotoIds = other.getAbnormalPhotoIds();
		if ((this$abnormalPhotoIds == null) ? (other$abnormalPhotoIds != null)
				: !this$abnormalPhotoIds.equals(other$abnormalPhotoIds)) {
			return false;
		}
		Object this$abnormalVideos = getAbnormalVideos();
		Object other$abnormalVideos = other.getAbnormalVideos();
		// The last field's mismatch test is negated so that reaching this point with matching
		// values returns true.
		return !((this$abnormalVideos == null) ? (other$abnormalVideos != null)
				: !this$abnormalVideos.equals(other$abnormalVideos));
	}

	/**
	 * Overriding this in a subclass is what lets that subclass opt out of equality with this
	 * class; see the call in equals.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof PatrolTaskObjectStandard;
	}

	/**
	 * Starts from super.hashCode() and folds in the same fields as equals, in the same order, each
	 * as result * 59 + fieldHash. A null field contributes 43. For example, from a super hash h
	 * with value = TRUE (Boolean hash 1231), the first step gives h*59 + 1231. Int overflow simply
	 * wraps, so the result can be any int, including a negative one.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = super.hashCode();
		Object $value = getValue();
		// The constant 43 for null keeps a null field from hashing like a field whose own hash is
		// 0.
		result = result * 59 + (($value == null) ? 43 : $value.hashCode());
		Object $enableAbnormalModel = getEnableAbnormalModel();
		result = result * 59 + (($enableAbnormalModel == null) ? 43 : $enableAbnormalModel.hashCode());
		Object $taskObjectId = getTaskObjectId();
		result = result * 59 + (($taskObjectId == null) ? 43 : $taskObjectId.hashCode());
		Object $configId = getConfigId();
		result = result * 59 + (($configId == null) ? 43 : $configId.hashCode());
		Object $configName = getConfigName();
		result = result * 59 + (($configName == null) ? 43 : $configName.hashCode());
		Object $standardId = getStandardId();
		result = result * 59 + (($standardId == null) ? 43 : $standardId.hashCode());
		Object $standardName = getStandardName();
		result = result * 59 + (($standardName == null) ? 43 : $standardName.hashCode());
		Object $code = getCode();
		result = result * 59 + (($code == null) ? 43 : $code.hashCode());
		Object $fieldType = getFieldType();
		result = result * 59 + (($fieldType == null) ? 43 : $fieldType.hashCode());
		Object $abnormalTypeId = getAbnormalTypeId();
		result = result * 59 + (($abnormalTypeId == null) ? 43 : $abnormalTypeId.hashCode());
		Object $abnormalTypeName = getAbnormalTypeName();
		result = result * 59 + (($abnormalTypeName == null) ? 43 : $abnormalTypeName.hashCode());
		Object $abnormalOptionValue = getAbnormalOptionValue();
		result = result * 59 + (($abnormalOptionValue == null) ? 43 : $abnormalOptionValue.hashCode());
		Object $optionValue = getOptionValue();
		result = result * 59 + (($optionValue == null) ? 43 : $optionValue.hashCode());
		Object $textValue = getTextValue();
		result = result * 59 + (($textValue == null) ? 43 : $textValue.hashCode());
		Object $configValue = getConfigValue();
		result = result * 59 + (($configValue == null) ? 43 : $configValue.hashCode());
		Object $memo = getMemo();
		result = result * 59 + (($memo == null) ? 43 : $memo.hashCode());
		Object $photoIds = getPhotoIds();
		result = result * 59 + (($photoIds == null) ? 43 : $photoIds.hashCode());
		Object $videos = getVideos();
		result = result * 59 + (($videos == null) ? 43 : $videos.hashCode());
		Object $standardValue = getStandardValue();
		result = result * 59 + (($standardValue == null) ? 43 : $standardValue.hashCode());
		Object $abnormalMemo = getAbnormalMemo();
		result = result * 59 + (($abnormalMemo == null) ? 43 : $abnormalMemo.hashCode());
		Object $abnormalPhotoIds = getAbnormalPhotoIds();
		result = result * 59 + (($abnormalPhotoIds == null) ? 43 : $abnormalPhotoIds.hashCode());
		Object $abnormalVideos = getAbnormalVideos();
		result = result * 59 + (($abnormalVideos == null) ? 43 : $abnormalVideos.hashCode());
		// Because this covers exactly the fields equals compares, objects that are equal here also
		// get equal hashes, provided the superclass pair is consistent too.
		return result;
	}
}

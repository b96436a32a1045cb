/*
 * Holds one list row as plain String fields, each with a getter, a setter or both. There is only
 * the default constructor, so every field is null until its setter is called. Setters store the
 * given value as is, with no checks or conversion, so flags, dates and numbers all stay text and
 * callers compare or parse them themselves. No rule ties one field to another, so any subset may
 * be filled for a given kind of row.
 */
package com.elnenia;

/**
 * One row of the lists: a saved alarm (users table), a workflow, a system message, a reminder
 * or a contact. All values are kept as text.
 */
public class User {
	private String address1_name;
	private String connectorName;
	private String contactName;
	private String content;
	private String createdon;
	/**
	 * The field and its accessors keep the spelling descritpion, so callers must use
	 * getDescritpion and setDescritpion exactly.
	 */
	private String descritpion;
	private String genderCode;
	private String hg_phone;
	/**
	 * id, remind_id and userid are separate fields, and setting one leaves the others unchanged.
	 */
	private String id;
	private String isApp;
	private String isSMS;
	/**
	 * isApp, isSMS, isShowMap and isread are text, not booleans, so tests on them need equals
	 * against the expected string, and a null field fails any such comparison.
	 */
	private String isShowMap;
	private String isread;
	private String lastName;
	private String management_LaoRenId;
	private String management_LaoRenName;
	private String management_LaoRenZhuanTai;
	private String management_ProcessType;
	private String management_ProcessUserId;
	private String management_ProcessUserName;
	private String management_ProcessWFId;
	private String management_Processed;
	private String management_ProcessedNote;
	private String management_ProcessedTime;
	private String management_ResponseLevel;
	private String management_UserType;
	private String mobilePhone;
	private String mphone;
	private String phone1;
	private String phone2;
	/**
	 * The capitalisation differs between the pair: remind_begindate goes with getRemind_begindate,
	 * while remind_endDate goes with getRemind_endDate.
	 */
	private String remind_begindate;
	private String remind_description;
	private String remind_endDate;
	private String remind_id;
	private String remind_jizhu;
	private String remind_type;
	private String remindtime;
	private String roleName;
	private String roleType;
	private String sfcl;
	private String town;
	private String type;
	private String userage;
	private String userid;
	private String username;
	private String verify;
	/**
	 * xlatitudex and xlongitudex are text, so numeric use needs parsing, such as
	 * Double.parseDouble, which throws on null or non-numeric text.
	 */
	private String xlatitudex;
	private String xlongitudex;
	private String yl;

	public void setAddress1_name(String address1_name) {
		this.address1_name = address1_name;
	}

	public String getConnectorName() {
		return connectorName;
	}

	public void setConnectorName(String connectorName) {
		this.connectorName = connectorName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getDescritpion() {
		return descritpion;
	}

	public void setDescritpion(String descritpion) {
		this.descritpion = descritpion;
	}

	public String getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(String genderCode) {
		this.genderCode = genderCode;
	}

	public void setHg_phone(String hg_phone) {
		this.hg_phone = hg_phone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsApp() {
		return isApp;
	}

	public void setIsApp(String isApp) {
		this.isApp = isApp;
	}

	public String getIsSMS() {
		return isSMS;
	}

	public void setIsSMS(String isSMS) {
		this.isSMS = isSMS;
	}

	public String getIsShowMap() {
		return isShowMap;
	}

	public void setIsShowMap(String isShowMap) {
		this.isShowMap = isShowMap;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setManagement_LaoRenId(String management_LaoRenId) {
		this.management_LaoRenId = management_LaoRenId;
	}

	public String getManagement_LaoRenName() {
		return management_LaoRenName;
	}

	public void setManagement_LaoRenName(String management_LaoRenName) {
		this.management_LaoRenName = management_LaoRenName;
	}

	public String getManagement_LaoRenZhuanTai() {
		return management_LaoRenZhuanTai;
	}

	public void setManagement_LaoRenZhuanTai(String management_LaoRenZhuanTai) {
		this.management_LaoRenZhuanTai = management_LaoRenZhuanTai;
	}

	public void setManagement_ProcessType(String management_ProcessType) {
		this.management_ProcessType = management_ProcessType;
	}

	public String getManagement_ProcessUserId() {
		return management_ProcessUserId;
	}

	public void setManagement_ProcessUserId(String management_ProcessUserId) {
		this.management_ProcessUserId = management_ProcessUserId;
	}

	public void setManagement_ProcessUserName(String management_ProcessUserName) {
		this.management_ProcessUserName = management_ProcessUserName;
	}

	public String getManagement_ProcessWFId() {
		return management_ProcessWFId;
	}

	public void setManagement_ProcessWFId(String management_ProcessWFId) {
		this.management_ProcessWFId = management_ProcessWFId;
	}

	public String getManagement_Processed() {
		return management_Processed;
	}

	public void setManagement_Processed(String management_Processed) {
		this.management_Processed = management_Processed;
	}

	public void setManagement_ProcessedNote(String management_ProcessedNote) {
		this.management_ProcessedNote = management_ProcessedNote;
	}

	public void setManagement_ProcessedTime(String management_ProcessedTime) {
		this.management_ProcessedTime = management_ProcessedTime;
	}

	public void setManagement_ResponseLevel(String management_ResponseLevel) {
		this.management_ResponseLevel = management_ResponseLevel;
	}

	public void setManagement_UserType(String management_UserType) {
		this.management_UserType = management_UserType;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getMphone() {
		return mphone;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getRemind_begindate() {
		return remind_begindate;
	}

	public void setRemind_begindate(String remind_begindate) {
		this.remind_begindate = remind_begindate;
	}

	public String getRemind_description() {
		return remind_description;
	}

	public void setRemind_description(String remind_description) {
		this.remind_description = remind_description;
	}

	public String getRemind_endDate() {
		return remind_endDate;
	}

	public void setRemind_endDate(String remind_endDate) {
		this.remind_endDate = remind_endDate;
	}

	public String getRemind_id() {
		return remind_id;
	}

	public void setRemind_id(String remind_id) {
		this.remind_id = remind_id;
	}

	public String getRemind_jizhu() {
		return remind_jizhu;
	}

	public void setRemind_jizhu(String remind_jizhu) {
		this.remind_jizhu = remind_jizhu;
	}

	public void setRemind_type(String remind_type) {
		this.remind_type = remind_type;
	}

	public String getRemindtime() {
		return remindtime;
	}

	public void setRemindtime(String remindtime) {
		this.remindtime = remindtime;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getSfcl() {
		return sfcl;
	}

	public void setSfcl(String sfcl) {
		this.sfcl = sfcl;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserage() {
		return userage;
	}

	public void setUserage(String userage) {
		this.userage = userage;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getXlatitudex() {
		return xlatitudex;
	}

	public void setXlatitudex(String xlatitudex) {
		this.xlatitudex = xlatitudex;
	}

	public String getXlongitudex() {
		return xlongitudex;
	}

	public void setXlongitudex(String xlongitudex) {
		this.xlongitudex = xlongitudex;
	}

	public void setYl(String yl) {
		this.yl = yl;
	}
}

/*
 * Keeps one device entry (id, two phone numbers, name, zt, longitude, latitude) in static fields,
 * so the whole process shares a single copy. Every setter overwrites the value all readers see,
 * and each getter returns null until its setter has run; creating an instance adds no state.
 */
package cn.com.daldenia.test.vo;

/**
 * 录入类别VO
 */
public class LRVO {
    /**设备id*/
	private static String shebeiid;
    /**电话1*/
	private static String phone1;
    /**电话2*/
	private static String phone2;
    /**设备名称*/
	private static String name;
	private static String zt;
    /**经度*/
	private static String jingdu;
    /**纬度*/
	private static String weidu;
	public static String getShebeiid() {
		return shebeiid;
	}
	public static void setShebeiid(String shebeiid) {
		LRVO.shebeiid = shebeiid;
	}
	public static String getPhone1() {
		return phone1;
	}
	public static void setPhone1(String phone1) {
		LRVO.phone1 = phone1;
	}
	public static String getPhone2() {
		return phone2;
	}
	public static void setPhone2(String phone2) {
		LRVO.phone2 = phone2;
	}
	public static String getName() {
		return name;
	}
	public static void setName(String name) {
		LRVO.name = name;
	}
	public static String getZt() {
		return zt;
	}
	public static void setZt(String zt) {
		LRVO.zt = zt;
	}
	public static String getJingdu() {
		return jingdu;
	}
	public static void setJingdu(String jingdu) {
		LRVO.jingdu = jingdu;
	}
	public static String getWeidu() {
		return weidu;
	}
	public static void setWeidu(String weidu) {
		LRVO.weidu = weidu;
	}
	
}

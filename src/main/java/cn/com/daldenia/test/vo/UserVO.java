/*
 * Holds the signed-in user's details and the chosen city, district and area in static fields
 * shared by the whole process. Each value is null until its setter runs and is replaced by the
 * next call. The city and district fields use the same names as the extras districtActivity passes
 * to areaActivity.
 */
package cn.com.daldenia.test.vo;

/**
 * 当前用户VO
 */
public class UserVO {
	/**用户ID*/
	private static String userid;
	/**用户名*/
	private static String name;
	/**用户密码*/
	private static String password;
	/**用户类型*/
	private static String type;
	/**最后返回数据 */
	private static String json;

	/**地区ID*/
    private static String areaid;
    /**地区名称*/
    private static String areaname;
    /**区县名称*/
    private static String districtname;
    /**市区ID*/
    private static String cityid;
    /**城市名称*/
    private static String cityName;
    /**区县ID*/
    private static String distriid;
    /**权限*/
    private static String usertype;

    /**
     * usertype and type are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    public static String getUsertype() {
        return usertype;
    }

    public static void setUsertype(String usertype) {
        UserVO.usertype = usertype;
    }

    public static String getCityName() {
        return cityName;
    }

    public static void setCityName(String cityName) {
        UserVO.cityName = cityName;
    }

    public static String getDistriid() {
        return distriid;
    }

    public static void setDistriid(String distriid) {
        UserVO.distriid = distriid;
    }

    public static String getCityid() {
        return cityid;
    }

    public static void setCityid(String cityid) {
        UserVO.cityid = cityid;
    }

    public static String getDistrictname() {
        return districtname;
    }

    public static void setDistrictname(String districtname) {
        UserVO.districtname = districtname;
    }

    public static String getAreaid() {
        return areaid;
    }

    public static void setAreaid(String areaid) {
        UserVO.areaid = areaid;
    }

    public static String getAreaname() {
        return areaname;
    }

    public static void setAreaname(String areaname) {
        UserVO.areaname = areaname;
    }


    public static String getJson() {
		return json;
	}

	public static void setJson(String json) {
		UserVO.json = json;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		UserVO.name = name;
	}

	public static String getPassword() {
		return password;
	}

	/**
	 * The password is held as the string passed in, in memory for the life of the process.
	 */
	public static void setPassword(String password) {
		UserVO.password = password;
	}

	public static String getType() {
		return type;
	}

	public static void setType(String type) {
		UserVO.type = type;
	}

	public static String getUserid() {
		return userid;
	}

	public static void setUserid(String userid) {
		UserVO.userid = userid;
	}
	
}

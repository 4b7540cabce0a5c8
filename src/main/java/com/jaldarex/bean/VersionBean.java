/*
 * Holds a version record as five strings: code, number, detail text, platform and path.
 * App.LoginSuccessful uses it only as the response type of the open-work update request, and its
 * success handler reads none of its fields.
 */
package com.jaldarex.bean;

public class VersionBean {

	private String VersionCode;
	private String VersionNum;
	private String Detail;
	private String PlatForm;
	private String Path;

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionNum() {
		return VersionNum;
	}

	public void setVersionNum(String versionNum) {
		VersionNum = versionNum;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getPlatForm() {
		return PlatForm;
	}

	public void setPlatForm(String platForm) {
		PlatForm = platForm;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	
}

/*
 * Holds the host names a client uses for each backend service group, one mutable string field per
 * service, filled through setters and read through getters. No field is validated or defaulted on
 * set, so every getter can return null until its setter runs. The only exception on read is the
 * route host: obtainRouteDomain substitutes a fixed default host when none was set, while
 * getRouteDomain still returns the raw, possibly null value. toString renders every field for
 * logging.
 */
package com.brirevan.httplib.bean;

/**
 * 手表App的域名
 *
 */
public class AppDomain {
	/**
	 * 手表Web服务域名
	 */
	private String watchDomain;
	/**
	 * 聊天服务器
	 */
	private String chatDomain;
	/**
	 * 定位相关服务器
	 */
	private String locationDomain;
	/**
	 * 积分相关域名
	 */
	private String pointsDomain;
	/**
	 * 活动中心相关域名
	 */
	private String activityDomain;
	/**
	 * 运动相关域名
	 */
	private String sportDomain;
	/**
	 * 天气域名
	 */
	private String weatherDomain;
	/**
	 * 商城相关域名
	 */
	private String storeDomain;
	/**
	 * 第三方相关域名
	 */
	private String thirdPartyDomain;
	/**
	 * 游戏相关域名
	 */
	private String gameDomain;
	/**
	 * 主题域名
	 */
	private String themeDomain;
	/**
	 * 圈子域名
	 */
	private String momentDomain;
	/**
	 * 网关域名。
	 */
	private String gatewayDomain;
	/**
	 * 内部系统域名。
	 */
	private String routeDomain;

	/**
	 * The getter and setter pairs below are plain field access; a null or empty string passes
	 * straight through and is returned unchanged.
	 */
	public String getWatchDomain() {
		return watchDomain;
	}
	
	public void setWatchDomain(String watchDomain) {
		this.watchDomain = watchDomain;
	}
	
	public String getChatDomain() {
		return chatDomain;
	}
	
	public void setChatDomain(String chatDomain) {
		this.chatDomain = chatDomain;
	}
	
	public String getLocationDomain() {
		return locationDomain;
	}
	
	public void setLocationDomain(String locationDomain) {
		this.locationDomain = locationDomain;
	}
	
	public String getPointsDomain() {
		return pointsDomain;
	}
	
	public void setPointsDomain(String pointsDomain) {
		this.pointsDomain = pointsDomain;
	}
	
	public String getActivityDomain() {
		return activityDomain;
	}
	
	public void setActivityDomain(String activityDomain) {
		this.activityDomain = activityDomain;
	}
	
	public String getSportDomain() {
		return sportDomain;
	}
	
	public void setSportDomain(String sportDomain) {
		this.sportDomain = sportDomain;
	}
	
	public String getWeatherDomain() {
		return weatherDomain;
	}
	
	public void setWeatherDomain(String weatherDomain) {
		this.weatherDomain = weatherDomain;
	}
	
	public String getStoreDomain() {
		return storeDomain;
	}
	
	public void setStoreDomain(String storeDomain) {
		this.storeDomain = storeDomain;
	}
	
	public String getThirdPartyDomain() {
		return thirdPartyDomain;
	}
	
	public void setThirdPartyDomain(String thirdPartyDomain) {
		this.thirdPartyDomain = thirdPartyDomain;
	}
	
	public String getGameDomain() {
		return gameDomain;
	}
	
	public void setGameDomain(String gameDomain) {
		this.gameDomain = gameDomain;
	}

	public String getThemeDomain() {
		return themeDomain;
	}

	public void setThemeDomain(String themeDomain) {
		this.themeDomain = themeDomain;
	}

	public String getMomentDomain() {
		return momentDomain;
	}

	public void setMomentDomain(String momentDomain) {
		this.momentDomain = momentDomain;
	}

	public String getGatewayDomain() {
		return gatewayDomain;
	}

	public void setGatewayDomain(String gatewayDomain) {
		this.gatewayDomain = gatewayDomain;
	}

	/**
	 * Returns exactly what was set, including null; use obtainRouteDomain when a usable host is
	 * always required.
	 */
	public String getRouteDomain() {
		return routeDomain;
	}

	/**
	 * Falls back only on null: an unset field yields route.service.example, while a value set
	 * explicitly, even an empty string, is returned as is because only null is tested.
	 */
	public String obtainRouteDomain(){
		return routeDomain == null ? "route.service.example" : routeDomain;
	}

	public void setRouteDomain(String routeDomain) {
		this.routeDomain = routeDomain;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes and null prints as the text null; the route field
		// appears under the label routeUrl rather than its field name, which matters when
		// searching logs.
		return "AppDomain{" +
				"watchDomain='" + watchDomain + '\'' +
				", chatDomain='" + chatDomain + '\'' +
				", locationDomain='" + locationDomain + '\'' +
				", pointsDomain='" + pointsDomain + '\'' +
				", activityDomain='" + activityDomain + '\'' +
				", sportDomain='" + sportDomain + '\'' +
				", weatherDomain='" + weatherDomain + '\'' +
				", storeDomain='" + storeDomain + '\'' +
				", thirdPartyDomain='" + thirdPartyDomain + '\'' +
				", gameDomain='" + gameDomain + '\'' +
				", themeDomain='" + themeDomain + '\'' +
				", momentDomain='" + momentDomain + '\'' +
				", gatewayDomain='" + gatewayDomain + '\'' +
				", routeUrl='" + routeDomain + '\'' +
				'}';
	}

}

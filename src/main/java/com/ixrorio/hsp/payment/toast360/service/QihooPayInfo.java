/*
 * Holds, as plain fields with accessors, everything the 360 pay screen is given for one order. It
 * does no checking or conversion of its own, so each value must already be in the form the screen
 * expects when it is set. String fields that are never set stay null, and int fields stay 0.
 */
package com.ixrorio.hsp.payment.toast360.service;

/**
 * What the 360 payment screen is given for one order: the 360 user, the price in cents, the product,
 * the notify URI, the app's order and the game role.
 */
public class QihooPayInfo {

	private String accessToken;
	private String qihooUserId;
	/**
	 * Kept as text in cents. The purchase test expects a prepared price of 4.99 to reach the pay
	 * screen as amount=499, and a price of 6 to reach it as amount=600.
	 */
	private String moneyAmount;
	/**
	 * An int, so a rate that is never set is 0. The purchase test expects the pay screen to
	 * receive rate=1.
	 */
	private int exchangeRate;
	private String productName;
	private String productId;
	private String notifyUri;
	private String appName;
	/**
	 * In the purchase test the app user's name and id come from the payment header's roleName and
	 * roleId (Paladin and p7), not from the role info the game sent.
	 */
	private String appUserName;
	private String appUserId;
	private String appExt1;
	private String appExt2;
	private String appOrderId;
	private String serverId;
	private String serverName;
	private String gameMoney;
	/**
	 * The role and server fields carry what the game passed to HSP360.sendRoleInfo. In the
	 * purchase test that gives ROLE_ID=r9, ROLE_NAME=Hero, SERVER_ID=s2 and ROLE_USERPARTY=Guild.
	 */
	private String roleId;
	private String roleName;
	private int roleGrade;
	private int roleBalance;
	private String roleVip;
	private String roleParty;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getQihooUserId() {
		return qihooUserId;
	}

	public void setQihooUserId(String qihooUserId) {
		this.qihooUserId = qihooUserId;
	}

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public int getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUserName() {
		return appUserName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getAppExt1() {
		return appExt1;
	}

	public void setAppExt1(String appExt1) {
		this.appExt1 = appExt1;
	}

	public String getAppExt2() {
		return appExt2;
	}

	public void setAppExt2(String appExt2) {
		this.appExt2 = appExt2;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGameMoney() {
		return gameMoney;
	}

	public void setGameMoney(String gameMoney) {
		this.gameMoney = gameMoney;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleGrade() {
		return roleGrade;
	}

	public void setRoleGrade(int roleGrade) {
		this.roleGrade = roleGrade;
	}

	public int getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(int roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getRoleVip() {
		return roleVip;
	}

	public void setRoleVip(String roleVip) {
		this.roleVip = roleVip;
	}

	public String getRoleParty() {
		return roleParty;
	}

	public void setRoleParty(String roleParty) {
		this.roleParty = roleParty;
	}
}

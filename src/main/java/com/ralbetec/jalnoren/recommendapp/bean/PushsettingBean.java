/*
 * Holds a user's notification settings as six int switches plus a long update time, each with a
 * plain getter and setter. It does not extend DataSupport, so unlike NoticeBean it is not a
 * LitePal record.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * 提醒设置
 */
public class PushsettingBean {
	/**
	 * The switches are ints, not booleans, and the setters accept any int without a range check; a
	 * switch that is never set reads as 0.
	 */
	private int setting_bycomment;//被评论是否推送
	private int setting_bythumpuppost;//被点赞
	private int setting_bythumpupcomment;//评论被点赞
	private int setting_systemnotify;//系统消息
	private int setting_nodisturb;//勿扰模式
	private int setting_app;//应用推荐
	/**
	 * Starts at 0 and changes only through setUpdatetime; no setter here refreshes it when a
	 * switch changes.
	 */
	private long updatetime;//更新时间

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public int getSetting_bycomment() {
		return setting_bycomment;
	}

	public void setSetting_bycomment(int setting_bycomment) {
		this.setting_bycomment = setting_bycomment;
	}

	public int getSetting_bythumpuppost() {
		return setting_bythumpuppost;
	}

	public void setSetting_bythumpuppost(int setting_bythumpuppost) {
		this.setting_bythumpuppost = setting_bythumpuppost;
	}

	public int getSetting_bythumpupcomment() {
		return setting_bythumpupcomment;
	}

	public void setSetting_bythumpupcomment(int setting_bythumpupcomment) {
		this.setting_bythumpupcomment = setting_bythumpupcomment;
	}

	public int getSetting_systemnotify() {
		return setting_systemnotify;
	}

	public void setSetting_systemnotify(int setting_systemnotify) {
		this.setting_systemnotify = setting_systemnotify;
	}

	public int getSetting_nodisturb() {
		return setting_nodisturb;
	}

	public void setSetting_nodisturb(int setting_nodisturb) {
		this.setting_nodisturb = setting_nodisturb;
	}

	public int getSetting_app() {
		return setting_app;
	}

	public void setSetting_app(int setting_app) {
		this.setting_app = setting_app;
	}
}

/*
 * Maps one saved favorite to a row of its own table through ORMLite annotations.
 * OrmModel.getFavorites reads these rows ordered by sort, and update writes this object's current
 * fields back through the shared store.
 */
package com.pritatra.healthbank.coredata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class Favorite {

	/**
	 * Assigned by the database on create; update finds the row by it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int sort;
	@DatabaseField
	private String favoriteTitle;
	@DatabaseField
	private String iconTitle;
	@DatabaseField
	private Date createTime;
	// The favorite menu node as the server's JSON sends it.
	@DatabaseField
	String appInfo;

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getFavoriteTitle() {
		return favoriteTitle;
	}

	public String getIconTitle() {
		return iconTitle;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Reads OrmModel.instance directly, so OrmModel.initInstance must have run first.
	 */
	public void update() {
		OrmModel.instance.getRuntimeExceptionDao(Favorite.class).update(this);
	}
}

/*
 * Opens the SQLite database healthbank.db at schema version 1 and keeps one shared helper in a
 * static field that Favorite.update and User.update also use. On first creation it makes both
 * tables and inserts a default User, which getUser later fetches by id 1.
 */
package com.pritatra.healthbank.coredata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The app's store: the one User row and the favorites. One instance per application context.
 */
public class OrmModel extends OrmLiteSqliteOpenHelper {

	/**
	 * Package-visible so the entity classes can reach the DAOs; null until initInstance runs.
	 */
	static OrmModel instance;
	private final Context context;
	public boolean isFavoriteUpdateChagned = false;

	private OrmModel(Context context) {
		super(context, "healthbank.db", null, 1);
		this.context = context;
	}

	public static synchronized OrmModel initInstance(Context context) {
		// A different Context object replaces the shared helper, even when it belongs to the same
		// app.
		if (instance == null || instance.context != context) {
			instance = new OrmModel(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, Favorite.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// As the first row of a new table, it gets generated id 1, the id getUser asks for.
		getRuntimeExceptionDao(User.class).create(new User());
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	public User getUser() {
		RuntimeExceptionDao<User, Integer> userDao = getRuntimeExceptionDao(User.class);
		return userDao.queryForId(1);
	}

	public List<Favorite> getFavorites() {
		try {
			// Ascending by the sort column, so a favorite with sort 0 comes before one with sort
			// 1.
			return getRuntimeExceptionDao(Favorite.class).queryBuilder()
					.orderBy("sort", true).query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(Favorite favorite) {
		getRuntimeExceptionDao(Favorite.class).delete(favorite);
	}
}

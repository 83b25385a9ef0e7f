// Working replacement for xUtils' Selector: which bean class DbUtils reads and the WHERE terms.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector and(String column, String op, Object value) {
		if (where == null) {
			return where(column, op, value);
		}
		where.and(column, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** Null when every row is selected. */
	public WhereBuilder getWhere() {
		return where;
	}
}

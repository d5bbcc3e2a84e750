/*
 * Stand-in for xUtils 2's Selector (com.lidroid.xutils), part of the small replacement of
 * xUtils 2's DbUtils on android.database.sqlite in stubs/. Own code written from the callers.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * Holds a query's entity type, WHERE builder, comma-joined ORDER BY terms and limit (-1 when
 * unset) for getters; and/or with no WHERE yet start one.
 */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.where = whereBuilder;
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		this.where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (where == null) {
			return where(columnName, op, value);
		}
		where.and(columnName, op, value);
		return this;
	}

	public Selector or(String columnName, String op, Object value) {
		if (where == null) {
			return where(columnName, op, value);
		}
		where.or(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector orderBy(String columnName, boolean desc) {
		String term = columnName + (desc ? " DESC" : " ASC");
		orderBy = orderBy == null ? term : orderBy + ", " + term;
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhere() {
		return where;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public int getLimit() {
		return limit;
	}
}

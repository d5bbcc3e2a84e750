/*
 * Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils), part of the small replacement of
 * xUtils 2's DbUtils on android.database.sqlite in stubs/. Own code written from the callers.
 * Builds a WHERE clause with '?' placeholders; the values go as SQL parameters. A null value
 * with "=" or "==" means IS NULL, with "!=" or "<>" IS NOT NULL. "IN" takes a collection or array.
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.append(null, columnName, op, value);
		return builder;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		append("AND", columnName, op, value);
		return this;
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		append("OR", columnName, op, value);
		return this;
	}

	private void append(String conj, String columnName, String op, Object value) {
		if (conj != null && sql.length() > 0) {
			sql.append(' ').append(conj).append(' ');
		}
		String o = op.trim().toUpperCase();
		sql.append(columnName);
		if (value == null) {
			if (o.equals("=") || o.equals("==") || o.equals("IS")) {
				sql.append(" IS NULL");
				return;
			}
			if (o.equals("!=") || o.equals("<>") || o.equals("IS NOT")) {
				sql.append(" IS NOT NULL");
				return;
			}
		}
		sql.append(' ').append(o).append(' ');
		if (o.equals("IN") || o.equals("NOT IN")) {
			List<Object> values = new ArrayList<Object>();
			if (value instanceof Collection) {
				values.addAll((Collection<?>) value);
			} else if (value != null && value.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(value); i++) {
					values.add(Array.get(value, i));
				}
			} else {
				values.add(value);
			}
			sql.append('(');
			for (int i = 0; i < values.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
				args.add(values.get(i));
			}
			sql.append(')');
		} else {
			sql.append('?');
			args.add(value);
		}
	}

	/** The clause, without "WHERE". */
	public String getSql() {
		return sql.toString();
	}

	/** The values, as strings (booleans as 1/0), in placeholder order. */
	public String[] getArgs() {
		String[] result = new String[args.size()];
		for (int i = 0; i < result.length; i++) {
			Object value = args.get(i);
			if (value instanceof Boolean) {
				value = ((Boolean) value) ? 1 : 0;
			}
			result[i] = value == null ? null : value.toString();
		}
		return result;
	}
}

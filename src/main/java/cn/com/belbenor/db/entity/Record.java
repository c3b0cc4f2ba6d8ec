/*
 * Maps one row of the "record" table: string key, content and guid, plus a millisecond timestamp.
 * The generated id comes from BaseModel. Records sort by key, ignoring case.
 */
package cn.com.belbenor.db.entity;

import cn.com.belbenor.db.entity.base.BaseModel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Record.DATABASE_TABLE_NAME)
public class Record extends BaseModel implements Comparable<Record> {

	private static final long serialVersionUID = 7827554045593774881L;

	public static final String DATABASE_TABLE_NAME = "record";

	/**
	 * Column names, also used by RecordHandler's query builders.
	 */
	public static final String FIELD_NAME_KEY = "key";
	public static final String FIELD_NAME_CONTENT = "content";
	public static final String FIELD_NAME_GUID = "guid";
	public static final String FIELD_NAME_RECORD_TIME = "record_time";

	@DatabaseField(columnName = FIELD_NAME_KEY, dataType = DataType.STRING)
	public String key;

	@DatabaseField(columnName = FIELD_NAME_CONTENT, dataType = DataType.STRING)
	public String content;

	@DatabaseField(columnName = FIELD_NAME_GUID, dataType = DataType.STRING)
	public String guid;

	@DatabaseField(columnName = FIELD_NAME_RECORD_TIME, dataType = DataType.LONG)
	public long record_time;


	@Override
	public int compareTo(Record another) {
		// Throws NullPointerException if either key is null; "abc" and "ABC" compare as equal.
		return key.compareToIgnoreCase(another.key);
	}

}

/*
 * Base for ORM entities, supplying an integer id column that the database generates on insert.
 */
package cn.com.belbenor.db.entity.base;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String FIELD_NAME_ID = "id";

	/**
	 * Stays 0 on a new object until the row is created.
	 */
	@DatabaseField(columnName = FIELD_NAME_ID, generatedId = true,dataType = DataType.INTEGER)
	public int id;

	protected BaseModel() {
	}
}

/*
 * Holds the progress of one block of a download that is split into blocks, linked to its download
 * by a parent id, and converts it to and from rows of the kb_download_block SQLite table.
 * getContentValues(ChildThreadInfo) turns a record into column values for an insert or update.
 * getContentValues(Cursor) rebuilds a record from the row a cursor points at. Table supplies the
 * table and column names plus the CREATE statement that both conversions rely on, with every size
 * and position stored in an INTEGER column.
 */
package com.brarano.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 子线程下载信息储存
 */
public class ChildThreadInfo {

	/**
	 * Row id from the _id column. Neither constructor sets it, so it stays 0 until it is read back
	 * from a cursor or set explicitly.
	 */
	private long _id;

	/**
	 * 父ID - id
	 */
	private String mParentId;

	/**
	 * 下载大小
	 */
	private long mDownloadedSize;

	/**
	 * 下载开始位置
	 */
	private long mStartPos;

	/**
	 * 下载结束位置
	 */
	private long mEndPos;

	/**
	 * 分块大小
	 */
	private long mBlockSize;

	/**
	 * 分块初始位置
	 */
	private long mInitPos;


	/**
	 * Sets every field except _id, which SQLite assigns when the row is inserted.
	 */
	public ChildThreadInfo(String parent_id, long downloaded_size, long start_pos, long end_pos, long block_size, long init_pos) {
		mParentId = parent_id;
		mDownloadedSize = downloaded_size;
		mStartPos = start_pos;
		mEndPos = end_pos;
		mBlockSize = block_size;
		mInitPos = init_pos;
	}

	public ChildThreadInfo() {
	}

	public String getParentId() {
		return mParentId;
	}

	public void setParentId(String parent_id) {
		mParentId = parent_id;
	}

	public long getDownloadedSize() {
		return mDownloadedSize;
	}

	public void setDownloadedSize(long downloaded_size) {
		mDownloadedSize = downloaded_size;
	}

	public long getStartPos() {
		return mStartPos;
	}

	public void setStartPos(long start_pos) {
		mStartPos = start_pos;
	}

	public long getEndPos() {
		return mEndPos;
	}

	public void setEndPos(long end_pos) {
		mEndPos = end_pos;
	}

	public long getBlockSize() {
		return mBlockSize;
	}

	public void setBlockSize(long block_size) {
		mBlockSize = block_size;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	/**
	 * Reads only from the argument, not from this object. It leaves out _id so the AUTOINCREMENT
	 * key is assigned by SQLite on insert, and it writes the parent id into the app_id column.
	 */
	public ContentValues getContentValues(ChildThreadInfo info) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(Table.COLUMN_NAME_OF_FIELD_appId, info.getParentId());
		contentValues.put(Table.COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE, info.getDownloadedSize());
		contentValues.put(Table.COLUMN_NAME_OF_FIELD_INIT_POS, info.getInitPos());
		contentValues.put(Table.COLUMN_NAME_OF_BLOCK_SIZE, info.getBlockSize());
		contentValues.put(Table.COLUMN_NAME_OF_START_POS, info.getStartPos());
		contentValues.put(Table.COLUMN_NAME_OF_END_POS, info.getEndPos());
		return contentValues;
	}


	/**
	 * Reads the row the cursor already points at without moving it, so the caller must position
	 * the cursor first. A null or closed cursor gives null. Any column missing from the query is
	 * skipped and its field keeps 0 or null; for example, a query that selects only app_id and
	 * downloaded_size returns a record whose start, end, block size and initial position are all
	 * 0.
	 */
	public ChildThreadInfo getContentValues(Cursor cursor) {
		ChildThreadInfo info = null;
		if (cursor != null && !cursor.isClosed()) {
			info = new ChildThreadInfo();
			int index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_ID);
			if (index != -1) {
				info.set_id(cursor.getLong(index));
			}
			index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_appId);
			if (index != -1) {
				info.setParentId(cursor.getString(index));
			}
			index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_BLOCK_SIZE);
			if (index != -1) {
				info.setBlockSize(cursor.getLong(index));
			}
			index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE);
			if (index != -1) {
				info.setDownloadedSize(cursor.getLong(index));
			}
			index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_START_POS);
			if (index != -1) {
				info.setStartPos(cursor.getLong(index));
			}
			index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_END_POS);
			if (index != -1) {
				info.setEndPos(cursor.getLong(index));
			}
			index = cursor.getColumnIndex(Table.COLUMN_NAME_OF_FIELD_INIT_POS);
			if (index != -1) {
				info.setInitPos(cursor.getLong(index));
			}
		}
		return info;
	}

	public long getInitPos() {
		return mInitPos;
	}

	public void setInitPos(long mInitPos) {
		this.mInitPos = mInitPos;
	}

	// 分块表的表名、列名及建表语句。
	public static final class Table {
		public static final String TABLE_DOWNLOAD_BLOCK_NAME = "kb_download_block";
		public static final String COLUMN_NAME_OF_FIELD_ID = "_id";

		public static final String COLUMN_NAME_OF_FIELD_appId = "app_id";
		public static final String COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE = "downloaded_size";
		public static final String COLUMN_NAME_OF_BLOCK_SIZE = "block_size";
		public static final String COLUMN_NAME_OF_FIELD_INIT_POS = "init_pos";
		public static final String COLUMN_NAME_OF_START_POS = "start_pos";
		public static final String COLUMN_NAME_OF_END_POS = "end_pos";


		/**
		 * IF NOT EXISTS means that running the statement again, when the table already exists,
		 * does nothing and raises no error.
		 */
		public static String getCreateTableSql() {
			StringBuilder stringBuilder = new StringBuilder();

			stringBuilder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_DOWNLOAD_BLOCK_NAME).append("(")
					.append(COLUMN_NAME_OF_FIELD_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
					.append(COLUMN_NAME_OF_FIELD_appId).append(" INTEGER,")
					.append(COLUMN_NAME_OF_FIELD_DOWNLOADED_SIZE).append(" INTEGER,")
					.append(COLUMN_NAME_OF_BLOCK_SIZE).append(" INTEGER,")
					.append(COLUMN_NAME_OF_FIELD_INIT_POS).append(" INTEGER,")
					.append(COLUMN_NAME_OF_START_POS).append(" INTEGER,")
					.append(COLUMN_NAME_OF_END_POS).append(" INTEGER")
					.append(")");
			return stringBuilder.toString();
		}
	}

}

/*
 * Keeps four CircleRecord histories, one each for query, delete, insert and update operations, all
 * created with the same detailRecordMax, and renders them as labelled text. getPreviewString
 * prints only each history's preview, while getDetailString also adds its latest times on an
 * indented, bracketed line under each preview.
 */
package com.taobao.steelorm.dao;

/**
 * 表格操作记录,记录表格的历史操作
 * <li>SQL语句: 操作的SQL语句
 * <li>operation : 表格的操作类型</br>
 * <li>Time : 操作的时间, 耗时</br>
 * <br>{@code <br>insert into t(a,b,c) values(1,'a','yes');3ms<br>}
 */
class TableTraceRecord {
	/** 查询记录 **/
	CircleRecord queryRecord;
	/** 删除记录 **/
	CircleRecord deleteRecord;
	/** 插入记录 **/
	CircleRecord insertRecord;
	/** 更新记录 **/
	CircleRecord updateRecord;

	public TableTraceRecord(int detailRecordMax) {
		queryRecord = new CircleRecord(detailRecordMax);
		deleteRecord = new CircleRecord(detailRecordMax);
		insertRecord = new CircleRecord(detailRecordMax);
		updateRecord = new CircleRecord(detailRecordMax);
	}

	public String getDetailString() {
		StringBuilder sb = new StringBuilder();
		// The space in "<@QUERY> " pads that label to the nine characters of "<@DELETE>", so the
		// "::" separators line up; each detail block reads as the label, "::", the preview, then a
		// newline, a tab and "[ times ]".
		sb.append("<@QUERY> ::").append(queryRecord.previewString()).append(
				"\n\t[ ").append(queryRecord.getLatestTimes()).append(" ]");
		sb.append("\n<@DELETE>::").append(deleteRecord.previewString()).append(
				"\n\t[ ").append(deleteRecord.getLatestTimes()).append(" ]");
		sb.append("\n<@INSERT>::").append(insertRecord.previewString()).append(
				"\n\t[ ").append(insertRecord.getLatestTimes()).append(" ]");
		sb.append("\n<@UPDATE>::").append(updateRecord.previewString()).append(
				"\n\t[ ").append(updateRecord.getLatestTimes()).append(" ]\n");
		return sb.toString();
	}

	public String getPreviewString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<@QUERY> ::").append(queryRecord.previewString());
		sb.append("\n<@DELETE>::").append(deleteRecord.previewString());
		sb.append("\n<@INSERT>::").append(insertRecord.previewString());
		sb.append("\n<@UPDATE>::").append(updateRecord.previewString()).append(
				"\n");
		return sb.toString();
	}
}

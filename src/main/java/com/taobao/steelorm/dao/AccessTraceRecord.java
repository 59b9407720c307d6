/*
 * Counts, for each monitored view, how many times each data table is accessed, using a
 * view-by-table int matrix that grows in fixed steps. addRow registers a view as a row,
 * accessTable raises the table's column for every view registered at that moment, and
 * getAndClearAccessData reads one view's counts and frees its row. Free row and column slots are
 * reused from the first null entry before the arrays grow. Every public method locks this
 * instance, so the expand methods can be called re-entrantly from the add paths.
 */
package com.taobao.steelorm.dao;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问次数监控
 * 使用二维数组做为访问记录表，该表所占空间较大，但在查询提取访问记录时，速度较快
 * 第一个维度为被监控视图，第二个维度为数据表
 * 以访问数据表为单元
 */
public class AccessTraceRecord{

	private final static int ROW_EXPAND_SIZE = 5;
	
	private final static int COLUMN_EXPAND_SIZE = 10;

	/**被监控视图*/
	private String[] rows_view;
	
	/**数据表*/
	private String[] columns_table;
	
	/**访问次数*/
	private int[][] access;
	
	/**
	 * Starts with room for 5 views and 10 tables; the two expand methods keep access sized
	 * rows_view.length by columns_table.length.
	 */
	public AccessTraceRecord(){
		rows_view = new String[ROW_EXPAND_SIZE];
		columns_table = new String[COLUMN_EXPAND_SIZE];
		access = new int[ROW_EXPAND_SIZE][COLUMN_EXPAND_SIZE];
	}

    /**
     * 访问表格
     * @param table_id 访问表格标识
     */
    public void accessTable(String table_id){
		synchronized (this) {
			// table_position stays -1 when the table is unknown, and yNullPosition keeps the first
			// free column in case a new one is needed.
			int table_position = -1,yNullPosition = -1;
			for(int i = 0,len = columns_table.length; i < len; i++){
				if(columns_table[i] == null){
					if(yNullPosition == -1){
						yNullPosition = i;
					}
					continue;
				}
				if(columns_table[i].equals(table_id)){
					table_position = i;
					break;
				}
			}
			// Only rows that hold a registered view are counted, so a table access made while no
			// view is registered adds nothing to any row.
			if(table_position > -1){
				for(int j = 0,len2 = rows_view.length; j < len2; j++){
					if(rows_view[j] != null)
						access[j][table_position]++;
				}
			}else if(yNullPosition > -1){
				// A new table takes the first free column, and its cells start at 1 for registered
				// views because this call is itself the first access.
				columns_table[yNullPosition] = table_id;
				for(int j = 0,len2 = rows_view.length; j < len2; j++){
					if(rows_view[j] != null)
						access[j][yNullPosition] = 1;
				}
			}else{
				// With every column used, lastSize is the first index of the grown part; for
				// example, with 10 tables known the 11th lands at index 10 after the table grows
				// to 20 columns.
				int lastSize = columns_table.length;
				expandColumn();
				columns_table[lastSize] = table_id;
				for(int j = 0,len2 = rows_view.length; j < len2; j++){
					if(rows_view[j] != null)
						access[j][lastSize] = 1;
				}
			}
		}
	}

    /**
     * 添加视图
     * @param view_id 需要被监控的视图
     * @return 被监控的视图所在行坐标
     */
    public int addRow(String view_id){
		synchronized (this) {
			int view_position = -1,xNullPosition = -1;
			for(int i = 0,len = rows_view.length; i < len; i++){
				if(rows_view[i] == null){
					if(xNullPosition == -1){
						xNullPosition = i;
					}
					continue;
				}
				if(rows_view[i].equals(view_id)){
					view_position = i;
					break;
				}
			}
			// An already registered view keeps its current counts and its position.
			if(view_position != -1){
				StringBuilder builder = new StringBuilder();
				builder.append(view_id).append(" has already in access trace list.");
				return view_position;
			}else if(xNullPosition > -1){
				// Zeroing the reused row clears counts left in it, so a newly registered view
				// starts from zero.
				rows_view[xNullPosition] = view_id;
				int len = columns_table.length;
				for(int i = 0; i < len; i++){
					access[xNullPosition][i] = 0;
				}
				return xNullPosition;
			}else{
				int lastSize = rows_view.length;
				expandRow();
				rows_view[lastSize] = view_id;
				int len = columns_table.length;
				for(int i = 0; i < len; i++){
					access[lastSize][i] = 0;
				}
				return lastSize;
			}
		}
	}

    /**
     * 扩展表格列大小
     * 在新的二维数组分配新内存后，将就的数据复制到新数组
     * 新的X轴维度，Y轴维度的数据将默认为0
     */
    public void expandColumn(){
		synchronized (this) {
			String[] yTemp = columns_table;
			columns_table = new String[yTemp.length + COLUMN_EXPAND_SIZE];
			System.arraycopy(yTemp, 0, columns_table, 0, yTemp.length);
			// Each row keeps its old counts in the first yTemp.length columns, and the new columns
			// start at 0.
			int[][] accessTemp = new int[rows_view.length][columns_table.length];
			for(int i = 0,xLen = rows_view.length; i < xLen; i++){
				System.arraycopy(access[i], 0, accessTemp[i], 0, yTemp.length);
			}
			access = accessTemp;
		}
	}

    /**
     * 扩展行大小
     */
    public void expandRow(){
		synchronized (this) {
			String[] xTemp = rows_view;
			rows_view = new String[xTemp.length + ROW_EXPAND_SIZE];
			System.arraycopy(xTemp, 0, rows_view, 0, xTemp.length);
			// Rows past xTemp.length are new and stay all zero; existing rows copy their full
			// width.
			int[][] accessTemp = new int[rows_view.length][columns_table.length];
			for(int i = 0,xLen = xTemp.length; i < xLen; i++){
				System.arraycopy(access[i], 0, accessTemp[i], 0, columns_table.length);
			}
			access = accessTemp;
		}
	}

    /**
     * 获取并且清空指定对象的访问记录
     * 如果没有发现指定记录，将返回NULL
     * @param view_id 视图名称
     * @return 每一条记录对应List的一个数据
     */
    public List<Pair<String,Integer>> getAndClearAccessData(String view_id) {
		synchronized (this) {
			int xIndex = -1;
			for(int i = 0,len = rows_view.length; i < len; i++){
				if(rows_view[i] != null && rows_view[i].equals(view_id)){
					xIndex = i;
					break;
				}
			}
			// An unregistered view gives null rather than an empty list.
			if(xIndex < 0) 
				return null;
			
			List<Pair<String,Integer>> recordList = new ArrayList<Pair<String,Integer>>(columns_table.length);
	
			for(int j = 0,yLen = columns_table.length; j < yLen; j++){
				if(columns_table[j] != null){
					// Every known table is listed, including ones with a count of 0, and each cell
					// is reset as it is read.
					recordList.add(new Pair<String,Integer>(columns_table[j], access[xIndex][j]));
					access[xIndex][j] = 0;
				}
			}
			// Nulling the view frees its row for reuse by addRow; table columns are never freed.
			rows_view[xIndex] = null;
			return recordList;
		}
	}
}

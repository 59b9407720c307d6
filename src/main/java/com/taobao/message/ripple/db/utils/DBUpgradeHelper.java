/*
 * Brings an SQLite schema in line with the greenDAO entity definitions without a per-version
 * migration script. tableUpgradeAuto finds the registered DAO classes through reflection on
 * DaoMaster, then reads each DAO's table name and Properties column list and compares them with
 * the tables and columns SQLite reports. A table missing from the database is created through the
 * DAO's static createTable. A table whose column list differs in names or order is rebuilt in one
 * transaction: it is renamed to a temp table, recreated, and the shared columns are copied back.
 * The static tableDaoClassMap is written by tableUpgradeAuto and read by upgradeTable, so an
 * upgrade only works after that map is filled.
 */
package com.taobao.message.ripple.db.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.orm_common.model.DaoMaster;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DBUpgradeHelper {

  private static final String TAG = "DBUpgradeHelper";
  /**
   * Maps table name to DAO class. tableUpgradeAuto fills it, and upgradeTable reads it to find the
   * DAO that recreates a table.
   */
  private static HashMap<String, Class<? extends AbstractDao<?, ?>>> tableDaoClassMap;

  /**
   * execute sql
   *
   * @param db
   * @param sql
   */
  private static void dbExecSQL(SQLiteDatabase db, String sql) throws SQLException {

    // A null database or empty SQL is skipped without error.
    if (db != null && !TextUtils.isEmpty(sql)) {
      db.execSQL(sql);
    }
  }

  /**
   * get old and new tables Intersection fields
   */
  private static List<String> getCommonColumns(List<String> entityColumns,
      List<String> dbColumns) {

    // Keeps the entity's column order, so the copy list follows the new schema. For example,
    // entity [a, b, c] and database [c, a] give [a, c].
    List<String> allColumns = new ArrayList<>();
    for (String entityColumn : entityColumns) {
      if (dbColumns.contains(entityColumn)) {
        allColumns.add(entityColumn);
      }
    }
    return allColumns;
  }

  /**
   * get all table and all columns, store as a map(key :table name, value :columns)
   */
  private static HashMap<String, List<String>> getDBAllTableColumns(SQLiteDatabase db) {

    // Covers every table in sqlite_master, including ones no entity describes. Only tables that
    // have an entity are compared later.
    HashMap<String, List<String>> tableColumns = new HashMap<>();
    List<String> allTables = getDBTables(db);
    for (String tableName : allTables) {
      List<String> columns = getDBTableColumns(db, tableName);
      tableColumns.put(tableName, columns);
    }
    return tableColumns;
  }

  /**
   * get columns of table
   */
  private static List<String> getDBTableColumns(SQLiteDatabase db, String tableName) {

    List<String> columns = new ArrayList<>();
    Cursor cursor = null;
    try {
      // Each result row describes one column, and index 1 holds its name. The table name is
      // spliced in, coming from sqlite_master.
      cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          do {
            columns.add(cursor.getString(1));
          } while (cursor.moveToNext());
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return columns;
  }

  /**
   * get all tables
   */
  private static List<String> getDBTables(SQLiteDatabase db) {

    List<String> allTables = new ArrayList<>();
    Cursor cursor = null;
    try {
      // Returns every table SQLite lists, including internal ones, in cursor order.
      cursor = db.rawQuery("select name from sqlite_master where type = 'table';", null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          do {
            allTables.add(cursor.getString(0));
          } while (cursor.moveToNext());
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return allTables;
  }

  private static ArrayList<Class<? extends AbstractDao<?, ?>>> getDaoClassList(
      SQLiteDatabase db) {
    ArrayList<Class<? extends AbstractDao<?, ?>>> daoClassList = new ArrayList<>();
    // A DaoMaster is built only so that daoConfigMap, a private field declared on its superclass,
    // can be read; the map's keys are the registered DAO classes. If the field cannot be read, the
    // list comes back empty and neither creation nor upgrade happens.
    DaoMaster devOpenHelper = new DaoMaster(db);
    Class<?> clazz = DaoMaster.class.getSuperclass();
    Map<Class<? extends AbstractDao<?, ?>>, ?> daoConfigMap = null;
    Field daoConfigMapField;
    try {
      daoConfigMapField = clazz.getDeclaredField("daoConfigMap");
      daoConfigMapField.setAccessible(true);
      daoConfigMap = (Map<Class<? extends AbstractDao<?, ?>>, ?>) daoConfigMapField.get(devOpenHelper);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    if (daoConfigMap != null) {
      daoClassList.addAll(daoConfigMap.keySet());
    }
    return daoClassList;
  }

  private static HashMap<String, List<String>> getEntityAllColumns(SQLiteDatabase db,
      HashMap<String, Class<? extends AbstractDao<?, ?>>> tableDaoClassHashMap) {
    HashMap<String, List<String>> tableColumns = new HashMap<>();
    Iterator<Entry<String, Class<? extends AbstractDao<?, ?>>>> iter = tableDaoClassHashMap
        .entrySet().iterator();
    while (iter.hasNext()) {
      Entry<String, Class<? extends AbstractDao<?, ?>>> tableName = iter.next();
      // getEntityColumns gives null when the Properties class cannot be read, and that null is
      // stored for the table as is.
      List<String> entityColumns = getEntityColumns(tableName.getValue());
      tableColumns.put(tableName.getKey(), entityColumns);
    }
    return tableColumns;
  }

  /**
   * get entity all columns, maybe one of get value method has a problem
   */
  private static List<String> getEntityColumns(Class<? extends AbstractDao<?, ?>> clazz) {

    // get all columns by Reflected from Properties 's declaredFields
    try {
      // Properties come back indexed by ordinal, so the column list follows the entity's declared
      // order.
      Property[] properties = reflectProperties(clazz);
      List<String> columns = new ArrayList<>();
      for (int i = 0; i < properties.length; i++) {
        Property property = properties[i];
        columns.add(property.columnName);
      }
      return columns;
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * get entity tableName
   */
  private static String getEntityTableName(Class<? extends AbstractDao<?, ?>> clazz) {
    String tableName = "";
    try {
      // TABLENAME is a public static field, hence get(null). If it is missing, the empty string is
      // returned and becomes the map key.
      Field staticField = clazz.getField("TABLENAME");

      Object o = staticField.get(null);
      tableName = (String) o;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e1) {
      e1.printStackTrace();
    }
    return tableName;
  }

  private static HashMap<String, Class<? extends AbstractDao<?, ?>>> getTableNameDaoClassMap(
      SQLiteDatabase db) {
    ArrayList<Class<? extends AbstractDao<?, ?>>> classList = getDaoClassList(db);
    HashMap<String, Class<? extends AbstractDao<?, ?>>> classMap = new HashMap<>();
    for (Class<? extends AbstractDao<?, ?>> clazz : classList) {
      // Keyed by table name, so two DAO classes reporting the same name leave only the later one
      // in the map.
      classMap.put(getEntityTableName(clazz), clazz);
    }
    return classMap;
  }

  /**
   * insert temp table data into new table
   */
  private static void insertToNewTable(SQLiteDatabase db, String allColumns,
      String tableName, String tempTableName) throws Exception {

    // Copies only the shared columns; columns new to the table take the defaults of the new
    // definition. Because of INSERT OR REPLACE, a copied row that clashes with one already copied
    // on a unique key replaces it. The temp table is dropped only after the copy succeeds.
    String copy = "INSERT OR REPLACE INTO " + tableName + " ("
        + allColumns + ")  SELECT " + allColumns + " FROM " + tempTableName;
    db.execSQL(copy);
    db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
  }

  /**
   * question:new table column order may be different from old table,  this will cause data insert error
   * <p/>
   * so entityColumns.equals(dbColumns) is used to verify if the two have different columns, order included
   */
  private static boolean isColumnModified(List<String> entityColumns,
      List<String> dbColumns) {

    // Compares whole lists, so order counts: [a, b] against [b, a] is reported as modified and
    // triggers a rebuild even though no column was added or removed.
    List<String> entityColumns_ = new ArrayList<>(entityColumns);
    List<String> dbColumns_ = new ArrayList<>(dbColumns);
    return !entityColumns_.equals(dbColumns_);
  }

  private static boolean isTableExists(SQLiteDatabase db, String tableName) {
    if (db == null || TextUtils.isEmpty(tableName)) {
      return false;
    }
    int count = 0;
    Cursor cursor = null;
    String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?";
    try {
      cursor = db.rawQuery(sql, new String[] {tableName});
      if (cursor != null && cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return count > 0;
  }

  private static boolean reflectCreateTable(SQLiteDatabase db,
      Class<? extends AbstractDao<?, ?>> clazz) {
    // Passed to createTable as ifNotExists, so calling it for a table that already exists changes
    // nothing.
    boolean ifNotExists = true;
    try {
      Method method = clazz
          .getDeclaredMethod("createTable", Database.class, boolean.class);
      StandardDatabase database;

      database = new StandardDatabase(db);
      // createTable is static, hence the null receiver. The raw SQLiteDatabase is wrapped in
      // StandardDatabase because the DAO method takes greenDAO's Database type. Reflection
      // failures are printed and reported as false.
      method.invoke(null, database, ifNotExists);
      return true;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * get XXXDao's Properties columns
   */
  private static Property[] reflectProperties(Class<? extends AbstractDao<?, ?>> clazz)
      throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException {
    // Properties is the class nested in each DAO whose public static Property fields describe the
    // table's columns.
    Field[] nestedClasses = Class.forName(clazz.getName() + "$Properties")
        .getDeclaredFields();
    ArrayList<Property> staticFields = new ArrayList<>();
    for (Field field : nestedClasses) {
      int modifiers = field.getModifiers();
      // only public static fields
      if ((modifiers & (Modifier.STATIC | Modifier.PUBLIC)) == (Modifier.STATIC | Modifier.PUBLIC)) {
        Object fieldObj = field.get(null);
        if (fieldObj instanceof Property) {
          staticFields.add((Property) fieldObj);
        }
      }
    }
    // The array is sized by field count and indexed by ordinal, so ordinals must run 0..n-1
    // without gaps. A repeated ordinal throws DaoException, and an ordinal of n or more throws
    // ArrayIndexOutOfBoundsException.
    Property[] props = new Property[staticFields.size()];
    for (Property prop : staticFields) {
      int ordinal = prop.ordinal;
      if (props[ordinal] != null) {
        throw new DaoException("Duplicate property ordinals");
      }
      props[ordinal] = prop;
    }
    return props;
  }

  public static void tableUpgradeAuto(SQLiteDatabase db) {

    // Stored in the static field before any upgrade runs, because upgradeTable reads the DAO class
    // from it rather than taking it as a parameter.
    tableDaoClassMap = getTableNameDaoClassMap(db);
    HashMap<String, List<String>> entityTableColumns = getEntityAllColumns(db,
        tableDaoClassMap);
    HashMap<String, List<String>> dbTableColumns = getDBAllTableColumns(db);

    //create new table first
    for (String tableName : entityTableColumns.keySet()) {
      // Tables absent from the database are created first. Since they are not in dbTableColumns,
      // the second loop does not touch them.
      if (!dbTableColumns.containsKey(tableName)) {
        MessageLog.d(TAG, "reflectCreateTable: " + tableName);
        reflectCreateTable(db, tableDaoClassMap.get(tableName));
      }
    }

    // now table structure maybe modified
    for (String tableName : entityTableColumns.keySet()) {
      // Only tables that already existed are compared. For example, entity [id, name, age] against
      // database [id, name] counts as modified, so the table is rebuilt and id and name are copied
      // over.
      if (dbTableColumns.containsKey(tableName)) {
        List<String> entityColumns = entityTableColumns.get(tableName);
        List<String> dbColumns = dbTableColumns.get(tableName);
        if (isColumnModified(entityColumns, dbColumns)) {
          MessageLog.d(TAG, "upgradeTable: " + tableName + " entityColumns: "
              + entityColumns.toString() + " dbColumns: " + dbColumns.toString());
          upgradeTable(db, tableName, entityColumns, dbColumns);
        }
      }
    }
  }

  private static void upgradeTable(SQLiteDatabase db, String tableName,
      List<String> entityColumns, List<String> dbColumns) {

    // All steps share one transaction. Any exception skips setTransactionSuccessful, so
    // endTransaction rolls back the rename, create and copy, and the original table remains.
    db.beginTransaction();
    try {

      List<String> allCommonColumns = getCommonColumns(entityColumns, dbColumns);
      // With no shared column there is nothing to copy, so the rebuild is abandoned before the
      // table is renamed.
      if (allCommonColumns == null || allCommonColumns.size() < 1) {
        throw new Exception("commonColumns null");
      }

      if (DBUpgradeHelper.tableDaoClassMap == null) {
        throw new Exception("tableDaoClassMap null");
      }

      // The DAO class for this table, used to recreate the table under its original name after the
      // rename.
      Class tableDaoClass = DBUpgradeHelper.tableDaoClassMap.get(tableName);

      // back up data into a temp table
      String tempTableName = tableName + "_temp";

      //drop old temp table if exist!!!
      db.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
      // rename table
      db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);

      // create new table
      if (!reflectCreateTable(db, tableDaoClass)) {
        throw new Exception("reflectCreateTable failed");
      }

      // insert temp data into new table and drop temp table
      String allColumns = TextUtils.join(",", allCommonColumns);
      // The temp table is dropped inside the same transaction, so a failure here also restores the
      // original table.
      insertToNewTable(db, allColumns, tableName, tempTableName);

      // With ifNotExists set, this second call leaves the table just filled as it is, and only
      // creates it if it is absent.
      if (!reflectCreateTable(db, tableDaoClass)) {
        throw new Exception("reflectCreateTable failed");
      }
      MsgMonitor.commitSuccess("im","amp_db_upgrade");
      db.setTransactionSuccessful();

    } catch (Exception e) {
      e.printStackTrace();
      // Failure is reported to the monitor and not rethrown, so tableUpgradeAuto goes on to the
      // next table.
      MsgMonitor.commitFail("im","amp_db_upgrade", "12", e.getMessage());

    } finally {
      db.endTransaction();
    }

  }

  /**
   * drop a table named tableName.
   */
  public static void dropTable(SQLiteDatabase db, String tableName) {
    // Uses IF EXISTS, so dropping a table that is not there is not an error; a null database is
    // skipped by dbExecSQL.
    String sql = getDropTableStatements(tableName);
    dbExecSQL(db, sql);
  }

  private static String getDropTableStatements(String tableName) {
    return "DROP TABLE IF EXISTS " + tableName;
  }
}

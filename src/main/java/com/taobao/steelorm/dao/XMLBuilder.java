/*
 * Builds or upgrades the database from SQL statements read from two asset XML files. create parses
 * the create file with SAX through XMLContentHandler and runs each collected sql statement in
 * order. upgrade walks one version step at a time, reading the matching FromXToY element from the
 * upgrade file with DOM and running its CDATA statements in a transaction. If a step fails, or no
 * step runs at all, it falls back to recreating all tables from the create file.
 */
package com.taobao.steelorm.dao;

import android.content.Context;
import android.util.Log;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.taobao.steelorm.dao.utils.ProviderUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML创建器，从配置的XML文件中读取创建表格的语句和升级表格的语句
 * <li>XML类似于下面的格式</br>
 * <table class="JElementProperties">
 * <tr>
 * <th>元素名称</th>
 * <th>属性说明</th>
 * </tr>
 * <tr>
 * <td>statements节点下面的XML元素</td>
 * <td>statements下面的元素可以自定义</td>
 * </tr>
 * <tr>
 * <td>sql</td>
 * <td>代表一个SQL片段</td>
 * </tr>
 * </table>
 * 
 * <pre>
 * &lt;xml>
 * 	&lt;statements>
 * 		&lt;From2To3>
 * 		&lt;/From2To3>
 * 		&lt;CreateTableSql>
 * 		&lt;/CreateTableSql>
 * 	&lt;/statements>
 * &lt;/xml>
 * </pre>
 * <br/>
 * XML文件说明：</br>
 * <li>当数据库要从低版本升级到高版本的时候，XMLBuilder会从statemets下面查找
 * 标签为FromXToY这样的节点，若数据库核对失败，则会重新创建表格</li></BR>
 * <li>statements下面定义的标签都是自定义的，但是必须与Java里面的定义的XMLBuilder
 * 的属性对应起来，这样的XMLBuilder能正常读取创建数据库的语句</li>
 * <li>平常应用中，会有一个升级数据库的XML和创建数据库的XML，XMLBuilder通过字段的重新
 * 赋值的特征可以重用代码，使用新的配置来创建数据库</li>
 * </BR>
 * </BR>
 */
@SuppressWarnings("deprecation")
public class XMLBuilder implements IDataBaseBuilder {
	/** 升级数据库语句的Key */
	private static final String UPGRADE_SQL_KEY = "From%1$dTo%2$d";
	private static final String sTAG = "XMLBuilder";

	/**
	 * Asset paths handed to context.getAssets().open; the two setters replace them before create
	 * or upgrade reads them.
	 */
	private String CREATE_TABLE_FILE = "CreateSQL.xml";
	private String UPGRADE_SQL_FILE = "UpgradeSQL.xml";

	private boolean debugFlag = false;

	private Context context;

	public XMLBuilder(Context ctx) {
		this.context = ctx;
	}

	/**
	 * 重新创建所有数据库数据
	 */
	private void recreateAllTables(SQLiteDatabase db) {
		InputStream is = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			is = context.getAssets().open(CREATE_TABLE_FILE);
			XMLContentHandler xmlContentHandler = new XMLContentHandler();
			parser.parse(is, xmlContentHandler);
			List<String> sqls = xmlContentHandler.getSQLList();
			// Statements run one by one without a transaction, and any parse or SQL failure is
			// rethrown wrapped in a RuntimeException.
			for (String sql : sqls) {
				log(sql);
				db.execSQL(sql);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeStream(is);
		}
	}

	private void closeStream(InputStream is) {
		if (null != is) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void create(SQLiteDatabase db) {
		recreateAllTables(db);
	}

	/**
	 * 升级数据库
	 * 
	 * @param db
	 * @see com.taobao.steelorm.dao.XMLBuilder#recreateAllTables(SQLiteDatabase)
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int from, int to) {
		StringBuilder sb = new StringBuilder();
		sb.append("数据库版本升级，版本从[").append(from).append("]至[").append(to)
				.append("]");
		// Number of single-version steps: from 2 to 4 gives 2, running From2To3 and then From3To4.
		int updateTime = (to - from);
		int count = 0;
		boolean upgradeSuccess = false;
		while (count < updateTime) {
			// from++ yields the old value before the second argument is read, so with from 2 the
			// key is From2To3 and from becomes 3.
			String updateSqlKey = String.format(UPGRADE_SQL_KEY, from++, from);
			if (!upgradeUseXmlFile(updateSqlKey, db)) {
				upgradeSuccess = false;
				break;
			}
			upgradeSuccess = true;
			count++;
		}
		// Also true when to is not greater than from, because the loop never runs and
		// upgradeSuccess stays false, so the tables are recreated.
		if (!upgradeSuccess) {
			Log.e(sTAG, "数据库升级失败，重新构建数据库...");
			recreateAllTables(db);
		}
	}

	/**
	 * 使用XML配置来升级数据库
	 * 
	 * @param updateSqlKey
	 * @param db
	 * @return
	 */
	private boolean upgradeUseXmlFile(String updateSqlKey, SQLiteDatabase db) {
		InputStream is = null;
		try {
			List<String> sqls = new ArrayList<String>();
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			is = context.getAssets().open(UPGRADE_SQL_FILE);
			Document doc = factory.newDocumentBuilder().parse(is);
			Element docEle = doc.getDocumentElement();
			docEle.normalize();
			NodeList statementsNodes = docEle
					.getElementsByTagName(updateSqlKey);
			// A missing FromXToY element counts as a successful step, so the upgrade goes on to
			// the next version.
			if (statementsNodes == null || statementsNodes.getLength() < 1) {
				StringBuilder sb = new StringBuilder();
				sb.append(updateSqlKey).append(" not exit or child item is empty.");
				return true;
			}
			Node ele = statementsNodes.item(0);
			// Only the first matching element is used, and among its children only sql elements
			// are read.
			NodeList sqlNodes = ele.getChildNodes();
			for (int i = 0; i < sqlNodes.getLength(); i++) {
				Node node = sqlNodes.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE
						|| !ProviderUtils.equalsIgnoreCase("sql",
								node.getNodeName())) {
					continue;
				}
				NodeList cdataNodes_Sql = node.getChildNodes();
				for (int j = 0; j < cdataNodes_Sql.getLength(); j++) {
					Node node_sql_cdata = cdataNodes_Sql.item(j);
					// Only CDATA sections are read here, so plain text inside an upgrade sql
					// element is ignored, unlike the SAX path used for the create file.
					if (node_sql_cdata.getNodeType() == Node.CDATA_SECTION_NODE) {
						// Tabs and newlines are replaced by spaces; a null result from trimToNull
						// drops the statement.
						String sql = ProviderUtils.trimToNull(ProviderUtils
								.replaceEach(node_sql_cdata.getNodeValue(),
										new String[] { "\t", "\n" },
										new String[] { " ", " " }));
						if (null != sql) {
							sqls.add(sql);
						}
					}
				}
			}
			// An element with no usable statements also counts as success.
			if (sqls.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				sb.append(updateSqlKey).append(" parse sqls is empty.");
				return true;
			}
			// All statements of one step commit together; if one throws, endTransaction runs
			// without setTransactionSuccessful, so the step is rolled back before the exception
			// reaches the outer catch.
			db.beginTransaction();
			try {
				for (String sql : sqls) {
					log(sql);
					db.execSQL(sql);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		} catch (Exception e) {
			Log.e(sTAG, "升级数据库失败！upgradeSqlKey：" + updateSqlKey, e);
			// Returning false makes upgrade stop at this step and rebuild the tables.
			return false;
		} finally {
			closeStream(is);
		}
	}

	/**
	 * 设置创建数据库的XML文件
	 * 
	 * @param filePath
	 *            XML文件路径
	 */
	public void setCreateTableFile(String filePath) {
		this.CREATE_TABLE_FILE = filePath;
	}

	/**
	 * 设置升级数据库的XML文件路径
	 * 
	 * @param filePath
	 *            升级数据文件
	 */
	public void setUpgradeTableFile(String filePath) {
		this.UPGRADE_SQL_FILE = filePath;
	}

	public void setDebugFlag(boolean debugFlag) {
		this.debugFlag = debugFlag;
	}

	private void log(String sql) {
	}

	/**
	 * SAX handler that gathers the character data of each sql element into one statement;
	 * startDocument creates the list, so getSQLList has results only after a parse.
	 */
	public static class XMLContentHandler extends DefaultHandler {

		private List<String> sqlList;
		private StringBuilder sql = new StringBuilder();

		private XMLContentHandler() {

		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// sql is null outside sql elements, so text belonging to other elements is discarded.
			if (null != sql) {
				sql.append(ch, start, length);
			}
		}

		/**
		 * 名字为sql的节点在结束的时候，代表的是一条完整的SQL语句，则解析SQL节点
		 * <li>若当前已经扫描到一个SQL节点，并且当前的字段已经扫描完成，则说明改条SQL语句已经扫描到。</li>
		 * </p> 进行解析，然后加入到SQL语句集合中
		 */
		public void endElement(java.lang.String uri, java.lang.String localName,
				java.lang.String qName) throws SAXException {
			if (null != sql) {
				// Text may arrive over several characters calls; it is joined in sql, then tabs
				// and newlines are replaced by spaces and blank statements are left out.
				if (ProviderUtils.equalsIgnoreCase("sql", qName)) {
					String sqlStr = ProviderUtils.replaceEach(sql.toString(),
							new String[] { "\t", "\n" }, new String[] { " ",
									" " });
					if (!ProviderUtils.isBlank(sqlStr)) {
						sqlList.add(sqlStr);
					}
				}
			}
		}

		/**
		 * 发现SQL节点，进行初始化sql，保存每次解析sql节点时产生的字符串
		 */
		public void startElement(java.lang.String uri,
				java.lang.String localName, java.lang.String qName,
				Attributes attributes) throws SAXException {
			// Each start tag resets the buffer: a fresh builder for sql, null for any other
			// element.
			if (ProviderUtils.equalsIgnoreCase("sql", qName)) {
				sql = new StringBuilder();
			} else {
				sql = null;
			}
		}

		/**
		 * 获类SQL语句的列表
		 */
		public List<String> getSQLList() {
			return sqlList;
		}

		@Override
		public void startDocument() throws SAXException {
			sqlList = new ArrayList<String>();
		}
	}
}

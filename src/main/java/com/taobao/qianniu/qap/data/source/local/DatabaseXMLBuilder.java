/*
 * Builds and migrates the QAP SQLite schema from two XML files in the app's assets. create streams
 * the creation file through a SAX handler that collects the text of each sql element, then
 * executes those statements one by one. upgrade steps one version at a time. For each step it
 * looks up an element named FromXToY in the upgrade file and runs that element's CDATA statements
 * in one transaction. If a step fails, or if no step runs, the walk stops and the whole creation
 * script is executed again. The Context passed in is kept only to open the asset files.
 */
package com.taobao.qianniu.qap.data.source.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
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

public class DatabaseXMLBuilder {

    private static final String sTAG = "DatabaseXMLBuilder";

    /**
     * Asset read by recreateAllTables, both for create and as the fallback after a failed upgrade.
     */
    private String              CREATE_TABLE_FILE = "QAP_CreateSQL.xml";

    /**
     * Opened and parsed again for every version step, because each step calls upgradeUseXmlFile
     * separately.
     */
    private String              UPGRADE_SQL_FILE  = "QAP_UpgradeSQL.xml";

    private Context             context;

    public DatabaseXMLBuilder(Context context) {
        this.context = context;
    }

    /**
     * Close errors are ignored so they cannot replace the result or exception of the parse and SQL
     * work in the caller's finally block.
     */
    private void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    private void log(String sql) {
        QAPLogUtils.i(sTAG, sql);
    }

    /**
     * 重新创建所有的QAP数据库表结构
     */
    private void recreateAllTables(SQLiteDatabase database) {
        InputStream inputStream = null;
        try {
            QAPLogUtils.v(sTAG, "初始化QAP数据库表...");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler matches elements by local name, which only a namespace-aware parser
            // reports.
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();
            inputStream = context.getAssets().open(CREATE_TABLE_FILE);
            XMLContentHandler handler = new XMLContentHandler();
            saxParser.parse(inputStream, handler);
            List<String> sqlList = handler.getSQLList();
            // Statements run one at a time in document order, outside any transaction.
            for (String sql : sqlList) {
                log(sql);
                database.execSQL(sql);
            }
            QAPLogUtils.v(sTAG, "完成初始化QAP数据库");
        } catch (Exception e) {
            QAPLogUtils.e(sTAG, "Create QAP Database encountered exception!", e);
            // Rethrown unchecked, so a failed creation propagates out of create, and out of
            // upgrade when it falls back to the rebuild.
            throw new RuntimeException(e);
        } finally {
            closeStream(inputStream);
        }

    }

    /**
     * xml文件解析，并执行其中对应升级key下的sql语句
     */
    private boolean upgradeUseXmlFile(String upgradeSqlKey, SQLiteDatabase database) {
        InputStream is = null;
        try {
            ArrayList<String> parseSqls = new ArrayList<>();
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            //忽略注释处理
            dbFactory.setIgnoringComments(true);
            //忽略元素内容中的空白
            dbFactory.setIgnoringElementContentWhitespace(true);
            is = context.getAssets().open(UPGRADE_SQL_FILE);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);
            //获取根节点
            Element rootElement = doc.getDocumentElement();
            rootElement.normalize();
            // Only the first element with this tag is used. For example, the step from 3 to 4
            // looks for From3To4.
            NodeList sqlsNodes = rootElement.getElementsByTagName(upgradeSqlKey);
            // A missing step counts as success, so a version with nothing to change does not
            // trigger a rebuild.
            if (sqlsNodes == null || sqlsNodes.getLength() < 1) {
                QAPLogUtils.w(sTAG, upgradeSqlKey + " not exit or child item is empty.");
                return true;
            }
            Node sqlsNode = sqlsNodes.item(0);
            NodeList sqls = sqlsNode.getChildNodes();
            for (int j = 0; j < sqls.getLength(); j++) {
                Node nodeItem = sqls.item(j);
                // Only element children named sql are read, and inside them only CDATA sections.
                // Plain text in an sql element is ignored on this path.
                if ((nodeItem.getNodeType() == Node.ELEMENT_NODE) && "sql".equalsIgnoreCase(nodeItem.getNodeName())) {
                    NodeList nodeItemChilds = nodeItem.getChildNodes();
                    for (int k = 0; k < nodeItemChilds.getLength(); k++) {
                        Node newPropertyChild = nodeItemChilds.item(k);
                        if (newPropertyChild.getNodeType() == Node.CDATA_SECTION_NODE) {
                            String cDataValue = newPropertyChild.getNodeValue();
                            if (cDataValue == null) continue;
                            cDataValue = cDataValue.trim();
                            if (TextUtils.isEmpty(cDataValue)) continue;
                            // Each tab and each newline becomes one space. For example, "ALTER
                            // TABLE\n\tX" becomes "ALTER TABLE  X"; carriage returns are left as
                            // they are.
                            cDataValue = cDataValue.replaceAll("[\\t\\n]", " ");
                            if (cDataValue != null) {
                                parseSqls.add(cDataValue);
                            }
                        }
                    }
                }
            }
            // A step that yields no statements is also treated as success.
            if (parseSqls.isEmpty()) {
                QAPLogUtils.w(sTAG, upgradeSqlKey + " parse sqls is empty.");
                return true;
            }
            // All statements of one step commit together. endTransaction without
            // setTransactionSuccessful, reached when execSQL throws, rolls the step back.
            database.beginTransaction();
            try {
                for (String sql : parseSqls) {
                    log(sql);
                    database.execSQL(sql);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        } catch (Exception e) {
            QAPLogUtils.e(sTAG, "升级QAP数据库失败！upgradeSqlKey：" + upgradeSqlKey, e);
            // Returning false makes upgrade stop walking and rebuild the tables.
            return false;
        } finally {
            closeStream(is);
        }
        return true;
    }

    /**
     * 创建新的数据库表
     */
    public void create(SQLiteDatabase database) {
        recreateAllTables(database);
    }

    /**
     * 数据库升级，未执行任何升级或升级失败时重新构建数据库
     *
     * @param currentVer 存在数据库版本
     * @param newVer     新的数据库版本
     */
    public void upgrade(SQLiteDatabase database, int currentVer, int newVer) {
        QAPLogUtils.v(sTAG, "QAP数据库版本升级，版本从[" + currentVer + "]至[" + newVer + "]");
        boolean upgradeResult = false;
        // dbVersion is never changed, so each step starts at currentVer plus count.
        int dbVersion = currentVer;
        // For example, 2 to 5 runs From2To3, From3To4 and From4To5. If newVer is not above
        // currentVer the loop never runs, upgradeResult stays false, and the tables are rebuilt.
        for (int count = 0; count < (newVer - currentVer); ++count) {
            int from = dbVersion + count;
            int to = from + 1;
            String upgradeSqlKey = String.format("From%1$sTo%2$s", from, to);
            QAPLogUtils.w(sTAG, upgradeSqlKey);
            upgradeResult = upgradeUseXmlFile(upgradeSqlKey, database);
            if (!upgradeResult) {
                break;
            }
        }
        if (!upgradeResult) {
            QAPLogUtils.e(sTAG, "QAP数据库升级失败，重新构建数据库...");
            // Runs the creation script against the existing database. What happens to old tables
            // depends on the statements in that script.
            recreateAllTables(database);
        }
    }

    /**
     * Collects the text of each sql element. The buffer is non-null only while the parser is
     * inside an sql element.
     */
    public static class XMLContentHandler extends DefaultHandler {
        private StringBuilder sql = new StringBuilder();

        private List<String>  sqlList;

        /**
         * Private, so only the enclosing builder can create a handler.
         */
        private XMLContentHandler() {
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Text outside sql elements is dropped, because the buffer is null there.
            if (sql != null) {
                sql.append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // A child element inside sql nulls the buffer, so that statement is lost. Unlike the
            // upgrade path, the text is not trimmed, and only a zero-length result is skipped.
            if (sql != null && "sql".equalsIgnoreCase(localName)) {
                String cdata = sql.toString();
                cdata = cdata.replaceAll("[\\t\\n]", " ");
                if (!TextUtils.isEmpty(cdata)) {
                    sqlList.add(cdata);
                }
            }
        }

        /**
         * Null until startDocument has run.
         */
        public List<String> getSQLList() {
            return sqlList;
        }

        @Override
        public void startDocument() throws SAXException {
            // Resets the list at the start of each document.
            sqlList = new ArrayList<String>();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if ("sql".equalsIgnoreCase(localName)) {
                // Starts a fresh buffer, so text from an earlier sql element does not carry over.
                sql = new StringBuilder();
            } else {
                sql = null;
            }
        }
    }

}

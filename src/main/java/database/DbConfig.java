package database;

/** The middleware store's database: the provider's authority and the file's name. */
public class DbConfig {

    public static String authority = "com.alibaba.icbu.app.aliexpress.seller.middleware.db";

    public static String dbName = "middleware.db";
}

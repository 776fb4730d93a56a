/*
 * Holds process-wide MySQL connection settings as static fields and rebuilds the JDBC URL from
 * them. DB reads connectionUrl, username and password when it connects and dbName when naming
 * tables, so config must run before those calls.
 */
package Core.Database;

public class Database {

    public static String hostname = "localhost";
    public static String port = "3306";
    public static String username = "dbuser";
    public static String password = "YOUR_DB_PASSWORD";
    public static String dbName = "project_database";
    public static String connectionUrl = "jdbc:mysql://" + hostname + ":" + port + "/" + dbName;

    public static void config(String hostname, String username, String password, String dbName){
        Database.hostname = hostname;
        Database.username = username;
        Database.password = password;
        Database.dbName = dbName;
        // The four-argument form always resets the port to 3306, discarding any port set earlier.
        port = "3306";
        connectionUrl = "jdbc:mysql://" + Database.hostname + ":" + Database.port + "/" + Database.dbName;
    }

    public static void config(String hostname, String username, String password, String dbName, String port){
        Database.hostname = hostname;
        Database.username = username;
        Database.password = password;
        Database.dbName = dbName;
        Database.port = port;
        connectionUrl = "jdbc:mysql://" + Database.hostname + ":" + Database.port + "/" + Database.dbName;
    }

}

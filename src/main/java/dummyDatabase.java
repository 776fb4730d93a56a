/*
 * Builds a two-table join query with a MIN column, conditions and an ordering, then prints the SQL
 * without running it.
 */
import Core.Database.DB;
import Core.Database.Database;

import java.sql.SQLException;

public class dummyDatabase {
    public static void main(String[] args) throws SQLException {
        DB db = new DB(true);

        Database.config("localhost", "dbuser", "YOUR_DB_PASSWORD", "project_database");

        db.joinTables(new String[] {"t1", "t2"});
        db.select_min("A.id");
        db.where("A.x", "A.dd");
        db.where("B.year", ">= 90");
        db.orderBy(new String[] {"N.eo"});

        System.out.println(db.getQueryString());
    }
}

/*
 * Tests the DB query builder in two ways: by comparing built SQL text from getQueryString with
 * expected strings, and by running statements against a live MariaDB and comparing the fetched
 * rows. Before each test, makeTables recreates and fills the authors and books tables, so every
 * test starts from the same data; dropTables removes them once all tests finish. The connect and
 * run helpers talk to the server over plain JDBC using Database's static settings, not through DB.
 * The rows helper flattens a result set into strings, so assertions can compare plain lists.
 */
import Core.Database.DB;
import Core.Database.Database;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Runs against the local MariaDB that setup-db.sh starts, with the defaults of Database.java.
class DBTest {

    /**
     * Reads Database's static fields at call time, so it follows whatever config last set; the
     * caller must close the connection it gets back.
     */
    private static Connection connect() throws SQLException {
        return DriverManager.getConnection(Database.connectionUrl, Database.username, Database.password);
    }

    /**
     * Binds each parameter to a 1-based placeholder in order, letting setObject pick the SQL type
     * from the Java type, so Integer 1 binds as a number; executeUpdate suits only statements that
     * return no result set.
     */
    private static void run(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                st.setObject(i + 1, params[i]);
            st.executeUpdate();
        }
    }

    /**
     * Dropping and recreating the tables resets AUTO_INCREMENT, so ids restart at 1;
     * insertThenFindWithWhere relies on the next new author getting id 4.
     */
    @BeforeEach
    void makeTables() throws SQLException {
        try (Connection c = connect()) {
            // IF EXISTS keeps the very first run from failing when the tables are not there yet.
            run(c, "DROP TABLE IF EXISTS books, authors");
            run(c, "CREATE TABLE authors (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50))");
            run(c, "CREATE TABLE books (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(50), author_id INT)");
            // Inserting one name at a time, in this order, gives Ada id 1, Herbert id 2 and
            // Tolkien id 3.
            for (String name : new String[] {"Ada", "Herbert", "Tolkien"})
                run(c, "INSERT INTO authors (name) VALUES (?)", name);
            // The author ids pair Notes with Ada, Dune with Herbert and Hobbit with Tolkien.
            run(c, "INSERT INTO books (title, author_id) VALUES (?, ?), (?, ?), (?, ?)", "Notes", 1, "Dune", 2, "Hobbit", 3);
        }
    }

    /**
     * JUnit 5 needs AfterAll methods to be static under the default per-method test lifecycle.
     */
    @AfterAll
    static void dropTables() throws SQLException {
        try (Connection c = connect()) {
            run(c, "DROP TABLE IF EXISTS books, authors");
        }
    }

    /**
     * Joins each row's columns with "|" in column order, so an id of 4 and the name O'Brien give
     * "4|O'Brien"; an empty result gives an empty list, and the result set is consumed.
     */
    private static List<String> rows(ResultSet rs) throws SQLException {
        List<String> rows = new ArrayList<>();
        int columns = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            String row = rs.getString(1);
            for (int i = 2; i <= columns; i++)
                row += "|" + rs.getString(i);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Reads every name in id order through DB itself, so insert, update and delete tests can check
     * what actually changed in the table.
     */
    private static List<String> names() throws SQLException {
        return rows(new DB(true).access("SELECT name FROM authors ORDER BY id"));
    }

    // =============================== Connect =============================== //
    @Test
    void configThenConnect() throws SQLException {
        // Covers both config forms, four arguments and then five with the port; CURRENT_USER()
        // returns user@host.
        Database.config("localhost", "dbuser", "YOUR_DB_PASSWORD", "project_database");
        assertEquals(List.of("dbuser@localhost"), rows(new DB(true).access("SELECT CURRENT_USER()")));

        Database.config("localhost", "dbuser", "YOUR_DB_PASSWORD", "project_database", "3306");
        DB db = new DB();
        // The no-argument DB gets init before access here, whereas the tests that run queries use
        // DB(true) without calling init.
        db.init();
        assertEquals(List.of("project_database"), rows(db.access("SELECT DATABASE()")));
    }

    // =============================== Building =============================== //
    @Test
    void selects() {
        // A later select keeps the table from the first call and replaces only the columns; names
        // come out upper-cased and backquoted, and WHERE 1 stands in when no condition is added.
        DB db = new DB();
        db.select("books", new String[] {"id", "title"});
        assertEquals("SELECT `ID`, `TITLE` FROM project_database.books WHERE 1", db.getQueryString());
        db.select(new String[] {"*"});
        assertEquals("SELECT * FROM project_database.books WHERE 1", db.getQueryString());
        db.select_distinct(new String[] {"title"});
        assertEquals("SELECT DISTINCT `TITLE` FROM project_database.books WHERE 1", db.getQueryString());
        db.select_count("*");
        assertEquals("SELECT COUNT('') AS 'COUNT' FROM project_database.books WHERE 1", db.getQueryString());
        db.select_max("id");
        assertEquals("SELECT MAX(`ID`) AS 'MAX' FROM project_database.books WHERE 1", db.getQueryString());
        db.select_min("id");
        assertEquals("SELECT MIN(`ID`) AS 'MIN' FROM project_database.books WHERE 1", db.getQueryString());
    }

    @Test
    void whereConditions() {
        DB db = new DB();
        db.select("authors", new String[] {"*"});
        // The expected text shows the quote and the backslash each doubled inside the quotes; a
        // leading operator such as "<= 5" becomes the operator plus the quoted '5', and a bare
        // value gets "=".
        db.where("name", "O'Brien \\");
        db.where("id", "<= 5");
        db.where("id", ">= 1");
        // where joins with AND and or_where with OR, in call order, without grouping parentheses.
        db.or_where("id", "< 9");
        db.or_where("id", "> 0");
        assertEquals("SELECT * FROM project_database.authors  WHERE (`NAME` = 'O''Brien \\\\') AND (`ID` <= '5')"
                + " AND (`ID` >= '1') OR (`ID` < '9') OR (`ID` > '0')", db.getQueryString());

        // LinkedHashMap keeps name before id; a map becomes one parenthesized group whose pairs
        // join with AND by default or with the given "or", and the group joins earlier ones as
        // where or or_where does.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("name", "Ada");
        map.put("id", "> 1");
        db = new DB();
        db.select("authors", new String[] {"*"});
        db.where(map);
        db.or_where(map, "or");
        db.where(map, "or");
        db.where_like("name", "A%");
        db.or_where_like("name", "%t");
        assertEquals("SELECT * FROM project_database.authors  WHERE (`NAME` = 'Ada' AND `ID` > '1' )"
                + " OR (`NAME` = 'Ada' OR `ID` > '1' ) AND (`NAME` = 'Ada' OR `ID` > '1' )"
                + " AND (`NAME` LIKE 'A%') OR (`NAME` LIKE '%t')", db.getQueryString());
    }

    @Test
    void joins() {
        DB db = new DB();
        // Tables get aliases A and B in array order, and an alias prefix keeps its case while the
        // column is upper-cased.
        db.joinTables(new String[] {"books", "authors"});
        db.select(new String[] {"A.title", "B.name"});
        // A value in alias.column form such as B.id stays an unquoted column reference, while a
        // plain value like Ada is upper-cased and quoted, though LIKE patterns keep their case.
        db.where("A.author_id", "B.id");
        db.or_where("B.name", "Ada");
        db.where_like("A.title", "%o%");
        db.or_where_like("B.name", "H%");
        db.groupBy(new String[] {"B.name", "title"});
        db.orderBy(new String[] {"A.title"});
        assertEquals("SELECT A.`TITLE`, B.`NAME` FROM project_database.books AS A, project_database.authors AS B"
                + "  WHERE (A.`AUTHOR_ID` = B.`ID`) OR (B.`NAME` = 'ADA') AND (A.`TITLE` LIKE '%o%')"
                + " OR (B.`NAME` LIKE 'H%') GROUP BY B.`NAME`, `TITLE`  ORDER BY A.`TITLE` ", db.getQueryString());

        db = new DB();
        db.joinTables(new String[] {"books", "authors"});
        db.select(new String[] {"B.name"});
        // Dots inside a value do not make it a column reference, so it is still quoted as a
        // string.
        db.where("B.name", "J. R. R. Tolkien");
        db.where_like("B.name", "J.%");
        assertEquals("SELECT B.`NAME` FROM project_database.books AS A, project_database.authors AS B"
                + "  WHERE (B.`NAME` = 'J. R. R. TOLKIEN') AND (B.`NAME` LIKE 'J.%')", db.getQueryString());
    }

    /**
     * Only an A. or B. prefix counts as an alias, so NAME is simply backquoted; ordering by title
     * returns Dune, Hobbit, Notes.
     */
    @Test
    void joinSelectTakesOnlyAliasDotAsAlias() throws SQLException {
        DB db = new DB(true);
        db.joinTables(new String[] {"books", "authors"});
        db.select(new String[] {"A.title", "NAME"});
        db.where("A.author_id", "B.id");
        db.orderBy(new String[] {"A.title"});
        assertEquals("SELECT A.`TITLE`, `NAME` FROM project_database.books AS A, project_database.authors AS B"
                + "  WHERE (A.`AUTHOR_ID` = B.`ID`)  ORDER BY A.`TITLE` ", db.getQueryString());
        assertEquals(List.of("Dune|Herbert", "Hobbit|Tolkien", "Notes|Ada"), rows(db.access()));

        // Calling joinTables again clears the earlier conditions and ordering, as the plain WHERE
        // 1 shows.
        db.joinTables(new String[] {"books", "authors"});
        db.select_distinct(new String[] {"NAME"});
        assertEquals("SELECT DISTINCT `NAME` FROM project_database.books AS A, project_database.authors AS B WHERE 1",
                db.getQueryString());
        // With no join condition, each of the 3 books pairs with each of the 3 authors, giving 3 ×
        // 3 = 9 rows.
        db.select_count("NAME");
        assertEquals(List.of("9"), rows(db.access()));
    }

    @Test
    void joinWhereLessAndGreaterDropTheSpace() throws SQLException {
        // The space after > and < is dropped, so the value is 'H' rather than ' H'; Herbert sorts
        // above 'H', Ada does not, and Tolkien is below 'U'.
        DB db = new DB(true);
        db.joinTables(new String[] {"books", "authors"});
        db.select(new String[] {"B.name"});
        db.where("A.author_id", "B.id");
        db.where("B.name", "> H");
        db.where("B.name", "< U");
        db.orderBy(new String[] {"B.name"});
        assertEquals("SELECT B.`NAME` FROM project_database.books AS A, project_database.authors AS B  WHERE (A.`AUTHOR_ID` = B.`ID`)"
                + " AND (B.`NAME` > 'H') AND (B.`NAME` < 'U')  ORDER BY B.`NAME` ", db.getQueryString());
        assertEquals(List.of("Herbert", "Tolkien"), rows(db.access()));
    }

    @Test
    void groupAndOrder() {
        DB db = new DB();
        db.select("books", new String[] {"title"});
        // GROUP BY lists the columns separated by commas with a trailing space; ORDER BY is
        // appended after it.
        db.groupBy(new String[] {"title", "author_id"});
        assertEquals("SELECT `TITLE` FROM project_database.books WHERE 1 GROUP BY `TITLE`, `AUTHOR_ID` ", db.getQueryString());
        db.orderBy(new String[] {"id"});
        assertEquals("SELECT `TITLE` FROM project_database.books WHERE 1 GROUP BY `TITLE`, `AUTHOR_ID`  ORDER BY `ID` ",
                db.getQueryString());
    }

    // =============================== Running =============================== //
    @Test
    void insertThenFindWithWhere() throws SQLException {
        // Each insert runs only when access is called; the second insert takes its table from
        // selectTable, and the new rows receive ids 4 and 5.
        DB db = new DB(true);
        db.insert("authors", Map.of("name", "O'Brien"));
        db.access();
        db.selectTable("authors");
        db.insert(Map.of("name", "Lem"));
        db.access();
        db.select("authors", new String[] {"id", "name"});
        db.where("name", "O'Brien");
        assertEquals(List.of("4|O'Brien"), rows(db.access()));
        assertEquals(List.of("Ada", "Herbert", "Tolkien", "O'Brien", "Lem"), names());
    }

    @Test
    void updateWithWhere() throws SQLException {
        DB db = new DB(true);
        // The where added after update limits the change to id 2, so only Herbert becomes Lem.
        db.update("authors", Map.of("name", "Lem"));
        db.where("id", "2");
        db.access();
        assertEquals(List.of("Ada", "Lem", "Tolkien"), names());
    }

    @Test
    void deleteWithWhere() throws SQLException {
        DB db = new DB(true);
        // delete acts on the table chosen by selectTable, narrowed by the where that follows it.
        db.selectTable("authors");
        db.delete();
        db.where("name", "Ada");
        db.access();
        assertEquals(List.of("Herbert", "Tolkien"), names());
    }

    @Test
    void runBuiltSelect() throws SQLException {
        DB db = new DB(true);
        db.select("authors", new String[] {"name"});
        db.where("id", "> 1");
        db.orderBy(new String[] {"name"});
        assertEquals(List.of("Herbert", "Tolkien"), rows(db.access()));
    }

    @Test
    void rawAndPreparedSql() throws SQLException {
        DB db = new DB(true);
        assertEquals(List.of("3"), rows(db.access("SELECT COUNT(*) FROM authors")));
        // The string array fills the ? placeholder in order.
        assertEquals(List.of("Tolkien"), rows(db.access("SELECT name FROM authors WHERE id = ?", new String[] {"3"})));
    }

    // =============================== Example =============================== //
    @Test
    void exampleMainPrintsJoinQuery() throws SQLException {
        // Swaps System.out for a buffer, and the finally block restores the real stream even if
        // main throws.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            dummyDatabase.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // The output must not contain the text "here ree" and must end with this join query plus a
        // line separator, so the query is the last thing main prints.
        String printed = out.toString();
        assertFalse(printed.contains("here ree"), printed);
        assertTrue(printed.endsWith("SELECT MIN(A.`ID`) AS 'MIN' FROM project_database.t1 AS A, project_database.t2 AS B"
                + "  WHERE (A.`X` = A.`DD`) AND (B.`YEAR` >= '90')  ORDER BY N.`EO` " + System.lineSeparator()), printed);
    }
}

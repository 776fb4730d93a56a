/*
 * Builds MySQL statements as text from a series of calls that write shared fields, then runs them
 * over a JDBC connection. A caller picks a table with selectTable or joinTables and adds one
 * statement head (select, select_count, insert, update or delete). Optional where, group and order
 * parts follow, then getQueryString shows the SQL and access() runs it. Flags record which parts
 * were set and decide how the text is assembled and whether executeQuery or executeUpdate runs.
 * After a run, clear resets the per-query parts but keeps the connection and table name, so one
 * instance serves one query at a time.
 */
package Core.Database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class DB extends Database {

    // =============================== Class Members =============================== //
    private Connection conn = null;
    /**
     * Written by insert(tablename, params) and nowhere reset by clear.
     */
    private Boolean hasTableName = false;
    /**
     * Qualified as dbName.table, or a comma list of aliased tables after joinTables; clear leaves
     * it, so the next query reuses it.
     */
    private String tableName = "";
    private Boolean hasSelectStatement = false;
    private Boolean hasInsertStatement = false;
    private String insertClause = "";
    private Boolean hasUpdateStatement = false;
    private Boolean hasDeleteStatement = false;
    private Boolean hasWhereClause = false;
    /**
     * The default "WHERE 1" matches every row, so getQueryString can always append this part; the
     * first condition replaces it with " WHERE (...)" and later ones append with AND or OR.
     */
    private String whereClause = "WHERE 1";
    private Boolean hasOrderClause = false;
    private String orderClause = "";
    private Boolean hasGroupClause = false;
    private Boolean hasJoinStatement = false;
    private String groupClause = "";
    /**
     * Holds the statement head, such as the SELECT list, "INSERT INTO", "UPDATE `t` SET ..." or
     * "DELETE", which getQueryString places first.
     */
    private String query = "";

    // =============================== Instantiation =============================== //
    public DB() {

    }

    /**
     * With true, the connection opens at once using the static Database settings as they stand at
     * this moment; later config calls do not reconnect it.
     */
    public DB(boolean connect) {
        this();
        if (connect)
            init();
    }

    /**
     * Resets every per-query flag and clause but keeps conn, tableName and hasTableName, so a
     * following query on the same table needs no new selectTable call.
     */
    private void clear() {
        hasSelectStatement = false;
        hasInsertStatement = false;
        insertClause = "";
        hasUpdateStatement = false;
        hasDeleteStatement = false;
        hasWhereClause = false;
        whereClause = "WHERE 1";
        hasGroupClause = false;
        groupClause = "";
        hasOrderClause = false;
        orderClause = "";
        hasJoinStatement = false;
        query = "";
    }

    // escape a value for use inside a single-quoted SQL string literal
    private static String escapeLiteral(String value) {
        // A null value stays null, so callers that concatenate it produce the text null inside
        // quotes, while callers that call contains on it throw NullPointerException.
        if (value == null)
            return null;
        // Backslashes are doubled first so the backslashes added here are not doubled again; a
        // single quote becomes two, which MySQL reads as one quote inside the literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    // ================================== Methods ================================== //
    public void init() {
        // If loading the driver or connecting fails, the error is only printed and conn stays
        // null, so a later access call throws NullPointerException at prepareStatement.
        conn = null;
        try {
            try {
                Class.forName("com.mysql.cj.jdbc.Driver");
            } catch (Exception e) {
                System.out.println("here ree   ||||||  " + e);
            }

            conn = DriverManager.getConnection(connectionUrl + "?serverTimezone=UTC", username, password);
        } catch (SQLException e) {
            System.out.println("here ree" + e);
        }
    }

    // for prepared-stmts
    public ResultSet access(String query, String[] params) throws SQLException {
        PreparedStatement preparedStatement = conn.prepareStatement(query);
        // JDBC parameter indexes start at 1, so params[0] binds the first question mark; every
        // value is bound as a string.
        for (int i = 0; i < params.length; i++) {
            preparedStatement.setString(i + 1, params[i]);
        }
        // The choice between a read and a write rests on the builder flags, not on the text passed
        // in, so a raw write statement runs through executeUpdate only if insert, update or delete
        // was called first.
        if (!hasInsertStatement && !hasUpdateStatement && !hasDeleteStatement) {
            clear();
            // closeOnCompletion lets the statement close itself once the caller closes the
            // returned ResultSet, so the caller must close it.
            preparedStatement.closeOnCompletion();
            return preparedStatement.executeQuery();
        } else {
            preparedStatement.executeUpdate();
            preparedStatement.close();
            clear();
            return null;
        }
    }

    // for regular-stmts
    public ResultSet access(String query) throws SQLException {
        PreparedStatement preparedStatement = conn.prepareStatement(query);
        if (!hasInsertStatement && !hasUpdateStatement && !hasDeleteStatement) {
            clear();
            preparedStatement.closeOnCompletion();
            return preparedStatement.executeQuery();
        } else {
            preparedStatement.executeUpdate();
            preparedStatement.close();
            clear();
            return null;
        }
    }

    // accept the query from getQueryString function

    public ResultSet access() throws SQLException {
        // The SQL is read from the fields before clear runs, since clear empties them.
        PreparedStatement preparedStatement = conn.prepareStatement(getQueryString());
        // The select flag is checked first, so if both a select and a write head were set, the
        // select runs.
        if (hasSelectStatement) {
            clear();
            preparedStatement.closeOnCompletion();
            return preparedStatement.executeQuery();
        } else if (hasInsertStatement || hasUpdateStatement || hasDeleteStatement) {
            preparedStatement.executeUpdate();
            clear();
        }
        // With no statement head set, nothing runs, the builder state is left as it was and null
        // is returned.
        preparedStatement.close();
        return null;
    }

    public String getQueryString() {
        // Insert example: table project_database.users with {name=Bo} gives "INSERT INTO
        // project_database.users (`NAME`) VALUES ('Bo')".
        if (hasInsertStatement) {
            return query + " " + tableName + " " + insertClause;
        } else if (hasUpdateStatement) {
            // An update carries its own table in query, so only the where part is added, e.g.
            // "UPDATE `users` SET `AGE` = '3' WHERE 1" when no condition was set.
            return query + " " + whereClause;
        } else {
            // Delete falls into this branch too, giving "DELETE FROM db.t WHERE ...". With an
            // order clause the group clause is placed before it even when empty, which only adds
            // spaces.
            if (hasOrderClause) {
                return query + " FROM " + tableName + " " + whereClause + " " + groupClause + " " + orderClause;
            } else if (hasGroupClause) {
                return query + " FROM " + tableName + " " + whereClause + " " + groupClause;
            } else {
                return query + " FROM " + tableName + " " + whereClause;
            }
        }
    }

    public void selectTable(String name) {
        // Qualifying with dbName makes the name follow the database set by the last
        // Database.config call.
        tableName = dbName + "." + name;
    }

    // SET tableNames for JOIN table statements
    public void joinTables(String[] tables) {
        hasJoinStatement = true;
        // tableNames for joins are set like T1 AS A, T2 AS B
        tableName = "";
        // Aliases are consecutive letters from A, so ["t1","t2"] becomes "db.t1 AS A, db.t2 AS B"
        // once the trailing comma is removed; where, select, group and order calls then refer to
        // columns as A.col.
        char c = 'A';
        for (String table : tables) {
            tableName += dbName + "." + table + " AS " + c + ", ";
            c++;
        }
        // remove the last occurence of comma from the string
        tableName = tableName.replaceAll(", $", "");
    }

    // need separate function for WHERE CONDITIONS on JOIN TABLES
    public void whereOnJoin(String key, String value, String connector) {
        String tempWhereStr = "";

        // A value like "B.year" or ">= B.year" (optional operator, space, alias letter, dot, word)
        // is a column reference and gets backticks. Anything else is escaped and quoted as a
        // literal, e.g. ">= 90" becomes "'>= 90'".
        if (value.matches("([<>]=? )?[A-Z]\\.\\w+"))
            value = value.replace(".", ".`") + "`";
        else
            value = "'" + escapeLiteral(value) + "'";

        // Any key containing an uppercase letter followed by a dot is taken as alias.column; A.x
        // becomes A.`x`.
        if (key.matches("(.*)[A-Z]\\.(.*)"))
            key = key.replace(".", ".`").trim() + "`";
        else
            key = "`" + key + "`";

        // The operator is found and stripped inside the already quoted value, so "'>= 90'" turns
        // into "'90'" and the condition reads B.`YEAR` >= '90'. Both sides are upper-cased,
        // literals included, so 'abc' is compared as 'ABC'.
        if (value.contains("<= ")) {
            value = value.replace("<= ", "").trim();
            tempWhereStr += key.toUpperCase() + " <= " + value.toUpperCase();
        } else if (value.contains(">= ")) {
            value = value.replace(">= ", "").trim();
            tempWhereStr += key.toUpperCase() + " >= " + value.toUpperCase();
            System.out.println(tempWhereStr);
        } else if (value.contains("< ")) {
            value = value.replace("< ", "").trim();
            tempWhereStr += key.toUpperCase() + " < " + value.toUpperCase();
        } else if (value.contains("> ")) {
            value = value.replace("> ", "").trim();
            tempWhereStr += key.toUpperCase() + " > " + value.toUpperCase();
        } else {
            tempWhereStr += key.toUpperCase() + " = " + value.toUpperCase();
        }

        // The first condition replaces the "WHERE 1" default; later ones join with the given
        // connector, each in its own parentheses, so "AND" then "OR" gives (a) AND (b) OR (c) with
        // MySQL's usual precedence.
        if (hasWhereClause) {
            whereClause = whereClause + " " + connector + " (" + tempWhereStr + ")";
        } else {
            whereClause = " WHERE (" + tempWhereStr + ")";
            hasWhereClause = true;
        }
    }

    public void where(String key, String value) {
        // Once joinTables has run, conditions go through whereOnJoin so alias.column keys and
        // column-to-column values are recognised.
        if (hasJoinStatement) {
            // change the where conditions to currently follow with the join conditions
            whereOnJoin(key, value, "AND");
        } else {
            String tempWhereStr = "";
            // The value must be non-null, since contains is called on the escaped result. A value
            // such as "<= 5" loses its operator text and is trimmed, giving `KEY` <= '5'.
            value = escapeLiteral(value);
            if (value.contains("<= ")) {
                value = value.replace("<=", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` <= " + "'" + value + "'";
            } else if (value.contains(">= ")) {
                value = value.replace(">=", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` >= " + "'" + value + "'";
            } else if (value.contains("< ")) {
                value = value.replace("<", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` < " + "'" + value + "'";
            } else if (value.contains("> ")) {
                value = value.replace(">", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` > " + "'" + value + "'";
            } else {
                tempWhereStr += "`" + key.toUpperCase() + "` = " + "'" + value + "'";
            }
            if (hasWhereClause) {
                whereClause = whereClause + " AND (" + tempWhereStr + ")";
            } else {
                whereClause = " WHERE (" + tempWhereStr + ")";
                hasWhereClause = true;
            }

        }
    }

    public void where(Map<String, String> data) {
        // default is AND
        where(data, "AND");
    }

    /**
     * Same as where(key, value) except that the condition joins the existing ones with OR.
     */
    public void or_where(String key, String value) {
        if (hasJoinStatement) {
            // change the where conditions to currently follow with the join conditions
            whereOnJoin(key, value, "OR");
        } else {
            String tempWhereStr = "";
            value = escapeLiteral(value);
            if (value.contains("<= ")) {
                value = value.replace("<=", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` <= " + "'" + value + "'";
            } else if (value.contains(">= ")) {
                value = value.replace(">=", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` >= " + "'" + value + "'";
            } else if (value.contains("< ")) {
                value = value.replace("<", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` < " + "'" + value + "'";
            } else if (value.contains("> ")) {
                value = value.replace(">", "").trim();
                tempWhereStr += "`" + key.toUpperCase() + "` > " + "'" + value + "'";
            } else {
                tempWhereStr += "`" + key.toUpperCase() + "` = " + "'" + value + "'";
            }
            if (hasWhereClause) {
                whereClause = whereClause + " OR (" + tempWhereStr + ")";
            } else {
                whereClause = " WHERE (" + tempWhereStr + ")";
                hasWhereClause = true;
            }
        }
    }

    /**
     * Every map entry becomes one comparison joined by separator inside one parenthesised group,
     * which joins earlier conditions with AND. {a=1, b=2} with "OR" gives " WHERE (`A` = '1' OR
     * `B` = '2' )". Entry order follows the map's iteration order. This path does not check
     * hasJoinStatement, so keys are always wrapped whole in backticks.
     */
    public void where(Map<String, String> data, String separator) {
        String whereString = "";
        if (hasWhereClause) {
            whereString = " AND (";
        } else {
            whereString = " WHERE (";
        }
        for (Map.Entry<String, String> d : data.entrySet()) {
            String value = escapeLiteral(d.getValue());
            if (value.contains("<= ")) {
                value = value.replace("<=", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` <= " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else if (value.contains(">= ")) {
                value = value.replace(">=", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` >= " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else if (value.contains("< ")) {
                value = value.replace("<", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` < " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else if (value.contains("> ")) {
                value = value.replace(">", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` > " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else {
                whereString += "`" + d.getKey().toUpperCase() + "` = " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            }
        }
        // Removes only the separator left after the last entry; with an empty map the group stays
        // empty and the result is " WHERE ()".
        whereString = whereString.replaceAll(" " + separator.toUpperCase() + " $", " ");
        if (hasWhereClause) {
            whereClause = whereClause + whereString + ")";
        } else {
            whereClause = whereString + ")";
            hasWhereClause = true;
        }
    }

    // pass the HashMap (data), and the disjunction separator (separator)
    public void or_where(Map<String, String> data, String separator) {
        String whereString = "";
        if (hasWhereClause) {
            whereString = " OR (";
        } else {
            whereString = " WHERE (";
        }
        for (Map.Entry<String, String> d : data.entrySet()) {
            String value = escapeLiteral(d.getValue());
            if (value.contains("<= ")) {
                value = value.replace("<=", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` <= " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else if (value.contains(">= ")) {
                value = value.replace(">=", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` >= " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else if (value.contains("< ")) {
                value = value.replace("<", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` < " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else if (value.contains("> ")) {
                value = value.replace(">", "").trim();
                whereString += "`" + d.getKey().toUpperCase() + "` > " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            } else {
                whereString += "`" + d.getKey().toUpperCase() + "` = " + "'" + value + "' "
                        + separator.toUpperCase() + " ";
            }
        }
        whereString = whereString.replaceAll(" " + separator.toUpperCase() + " $", " ");
        if (hasWhereClause) {
            whereClause = whereClause + whereString + ")";
        } else {
            whereClause = whereString + ")";
            hasWhereClause = true;
        }
    }

    /**
     * The pattern is used as given after escaping, so the caller supplies any % or _ wildcards.
     */
    public void where_like(String key, String value) {
        if (hasJoinStatement) {
            or_where_like_onJoin(key, value, "AND");
             // change the where conditions to currently follow with the join conditions
        } else {
            if (hasWhereClause) {
                whereClause = whereClause + " AND (`" + key.toUpperCase() + "` LIKE '" + escapeLiteral(value) + "')";
            } else {
                whereClause = " WHERE (`" + key.toUpperCase() + "` LIKE '" + escapeLiteral(value) + "')";
                hasWhereClause = true;
            }
        }
    }

    public void or_where_like(String key, String value) {
        if (hasJoinStatement) {
            or_where_like_onJoin(key, value, "OR");
             // change the where conditions to currently follow with the join conditions
        } else {
            if (hasWhereClause) {
                whereClause = whereClause + " OR (`" + key.toUpperCase() + "` LIKE '" + escapeLiteral(value) + "')";
            } else {
                whereClause = " WHERE (`" + key.toUpperCase() + "` LIKE '" + escapeLiteral(value) + "')";
                hasWhereClause = true;
            }
        }
    }

    /**
     * Unlike whereOnJoin, the key must start with the alias letter and dot, and the value is not
     * upper-cased; an alias.column value such as B.name is compared as a column rather than a
     * pattern.
     */
    public void or_where_like_onJoin(String key, String value, String connector) {
        if (key.matches("[A-Z]\\.(.*)"))
            key = key.replace(".", ".`") + "`";
        else
            key = "`" + key + "`";

        if (value.matches("[A-Z]\\.\\w+"))
            value = value.replace(".", ".`") + "`";
        else
            value = "'" + escapeLiteral(value) + "'";

        if (hasWhereClause) {
            whereClause = whereClause + " " + connector + " (" + key.toUpperCase() + " LIKE " + value + ")";
        } else {
            whereClause = " WHERE (" + key.toUpperCase() + " LIKE " + value + ")";
            hasWhereClause = true;
        }
    }
    // =============================== CLAUSES =================================== //
    public void groupBy(String[] data) {
        // Each call replaces any earlier group list. ["A.name","id"] after a join gives "GROUP BY
        // A.`NAME`, `ID` ". Every dot in an entry gains a backtick after it.
        hasGroupClause = true;
        // Group By Clause is here
        groupClause = "GROUP BY ";
        for (String p : data) {
            if (hasJoinStatement) {
                if (p.matches("[A-Z]\\.(.*)")) {
                    groupClause += p.replace(".", ".`").toUpperCase() + "`, ";
                } else {
                    groupClause += "`" + p.toUpperCase() + "`, ";
                }
            } else
                groupClause += "`" + p.toUpperCase() + "`, ";
        }
        // remove last comma
        groupClause = groupClause.replaceAll(", $", " ");
    }

    /**
     * Built the same way as groupBy; each entry is wrapped whole in backticks, and each call
     * replaces the previous order list.
     */
    public void orderBy(String[] data) {
        hasOrderClause = true;
        // Order By Clause is here
        orderClause = "ORDER BY ";
        for (String p : data) {
            if (hasJoinStatement) {
                if (p.matches("[A-Z]\\.(.*)")) {
                    orderClause += p.replace(".", ".`").toUpperCase() + "`, ";
                } else {
                    orderClause += "`" + p.toUpperCase() + "`, ";
                }
            } else
                orderClause += "`" + p.toUpperCase() + "`, ";
        }
        // remove last comma
        orderClause = orderClause.replaceAll(", $", " ");
    }

    // ============================= STATEMENTS ====================================//

    public void select(String[] params) {
        // Select queries

        String qry = "SELECT ";
        for (String p : params) {
            // A "*" entry is copied as is and stops the loop, so any entries after it are dropped.
            if ("*".equals(p)) {
                qry += p;
                break;
            }
            // After a join, "A.name" becomes A.`NAME`; names without an alias letter are wrapped
            // whole, as in the single-table case.
            if (hasJoinStatement) {
                if (p.matches("[A-Z]\\.(.*)")) {
                    qry += p.replace(".", ".`").toUpperCase() + "`, ";
                } else {
                    qry += "`" + p.toUpperCase() + "`, ";
                }
            } else
                qry += "`" + p.toUpperCase() + "`, ";
        }
        // remove last comma
        qry = qry.replaceAll(", $", "");
        query = qry;
        hasSelectStatement = true;
    }
    public void select_distinct(String[] params) {
        // Select Distinct queries

        String qry = "SELECT DISTINCT ";
        for (String p : params) {
            if ("*".equals(p)) {
                qry += p;
                break;
            }
            if (hasJoinStatement) {
                if (p.matches("[A-Z]\\.(.*)")) {
                    qry += p.replace(".", ".`").toUpperCase() + "`, ";
                } else {
                    qry += "`" + p.toUpperCase() + "`, ";
                }
            } else
                qry += "`" + p.toUpperCase() + "`, ";
        }
        // remove last comma
        qry = qry.replaceAll(", $", "");
        query = qry;
        hasSelectStatement = true;
    }
     /**
      * Sets the table and the column list in one call, for single-table selects.
      */
     public void select(String tablename, String[] params) {
        selectTable(tablename);
        select(params);
    }
    public void select_count(String column) {
        String qry = "";
        if ("*".equals(column))
            qry = "SELECT COUNT('') AS 'COUNT'";
        else {
            if (hasJoinStatement) {
                if (column.matches("[A-Z]\\.(.*)")) {
                    // With a join, "A.id" becomes COUNT(A.`ID`); the column form counts only rows
                    // where that column is not NULL.
                    qry += "SELECT COUNT(" + column.replace(".", ".`").toUpperCase() + "`) AS 'COUNT'";
                } else {
                    qry += "SELECT COUNT(`" + column.toUpperCase() + "`) AS 'COUNT'";
                }
            } else
                qry += "SELECT COUNT(`" + column.toUpperCase() + "`) AS 'COUNT'";
        }
        query = qry;
        hasSelectStatement = true;
    }

    public void select_max(String column) {
        String qry = "";
        if ("*".equals(column))
            qry = "SELECT MAX('') AS 'MAX'";
        else {
            if (hasJoinStatement) {
                if (column.matches("[A-Z]\\.(.*)")) {
                    // In the main method's join, select_min("A.id") takes the matching path in
                    // select_min and gives "SELECT MIN(A.`ID`) AS 'MIN'"; select_max builds its
                    // text the same way.
                    qry += "SELECT MAX(" + column.replace(".", ".`").toUpperCase() + "`) AS 'MAX'";
                } else {
                    qry += "SELECT MAX(`" + column.toUpperCase() + "`) AS 'MAX'";
                }
            } else
                qry += "SELECT MAX(`" + column.toUpperCase() + "`) AS 'MAX'";
        }
        query = qry;
        hasSelectStatement = true;
    }

    public void select_min(String column) {
        String qry = "";
        if ("*".equals(column))
            qry = "SELECT MIN('') AS 'MIN'";
        else {
            if (hasJoinStatement) {
                if (column.matches("[A-Z]\\.(.*)")) {
                    qry += "SELECT MIN(" + column.replace(".", ".`").toUpperCase() + "`) AS 'MIN'";
                } else {
                    qry += "SELECT MIN(`" + column.toUpperCase() + "`) AS 'MIN'";
                }
            } else
                qry += "SELECT MIN(`" + column.toUpperCase() + "`) AS 'MIN'";
        }
        query = qry;
        hasSelectStatement = true;
    }

    /**
     * Column names and values stay paired because both lists are built in the same map iteration.
     * Every value is sent as a quoted string, so a number 5 is written '5'.
     */
    public void insert(Map<String, String> data) {
        query = "INSERT INTO";
        String qry = "(";
        String valuesString = " VALUES (";
        for (Map.Entry<String, String> d : data.entrySet()) {
            qry += "`" + d.getKey().toUpperCase() + "`, ";
            valuesString += "'" + escapeLiteral(d.getValue()) + "', ";
        }
        // close the brackets
        qry = qry.replaceAll(", $", ")");
        valuesString = valuesString.replaceAll(", $", "");
        valuesString += ")";
        qry += valuesString;
        insertClause = qry;
        hasInsertStatement = true;
    }
    public void insert(String tablename, Map<String, String> params) {
        selectTable(tablename);
        hasTableName = true;
        insert(params);
    }

    public void update(String tablename, Map<String, String> data) {
        // The table name is used without the dbName prefix that selectTable adds, so it resolves
        // against the database named in the connection URL; conditions still come from where calls
        // made afterwards.
        String qry = "UPDATE `" + tablename + "` SET ";
        for (Map.Entry<String, String> d : data.entrySet()) {
            qry += "`" + d.getKey().toUpperCase() + "` = '" + escapeLiteral(d.getValue()) + "', ";
        }
        // remove last comma
        qry = qry.replaceAll(", $", "");
        query = qry;
        hasUpdateStatement = true;
    }

    public void delete() {
        // DELETE needs a table from selectTable and takes the where part through the select branch
        // of getQueryString.
        hasDeleteStatement = true;
        query = "DELETE";
    }

}

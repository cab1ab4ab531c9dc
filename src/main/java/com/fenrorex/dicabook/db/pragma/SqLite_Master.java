/*
 * Holds one row shaped like SQLite's sqlite_master table. rootpage is kept as an int, while the
 * other columns are strings.
 */
package com.fenrorex.dicabook.db.pragma;

public class SqLite_Master {
    public String type;
    public String name;
    public String tbl_name;
    public int rootpage;
    public String sql;

    @Override
    public String toString() {
        return "SqLite_Master{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", tbl_name='" + tbl_name + '\'' +
                ", rootpage=" + rootpage +
                ", sql='" + sql + '\'' +
                '}';
    }
}

package com.fenrorex.dicabook.db.pragma;

public class PragmaTable {

    public String cid;
    public String name;
    public String type;
    public String notnull;
    public String dflt_value;
    public String pk;

    /**
     * Turns the column into a Java field line, using the SQLite type as written, e.g. INTEGER and
     * id give "public INTEGER id;".
     */
    public String toStringTypeName() {
        return "public " + type + " " + name + ";";
    }

    @Override
    public String toString() {
        return "{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", notnull='" + notnull + '\'' +
                ", dflt_value='" + dflt_value + '\'' +
                ", pk='" + pk + '\'' +
                '}';
    }
}

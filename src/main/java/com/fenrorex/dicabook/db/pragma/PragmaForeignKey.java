package com.fenrorex.dicabook.db.pragma;

public class PragmaForeignKey {
    public String id;
    public String seq;
    public String table;
    public String from;
    public String to;
    public String on_update;
    public String on_delete;
    public String match;

    @Override
    public String toString() {
        return "PragmaForeignKey{" +
                "id='" + id + '\'' +
                ", seq='" + seq + '\'' +
                ", table='" + table + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", on_update='" + on_update + '\'' +
                ", on_delete='" + on_delete + '\'' +
                ", match='" + match + '\'' +
                '}';
    }
}
